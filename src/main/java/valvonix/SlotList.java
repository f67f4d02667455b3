/*
 * A row (direction 1) or column (direction 2) of places spacing apart that slide in from startY
 * to their own y, each starting stagger frames after the one before and closing a speed-th of the
 * remaining distance a frame. moving stays true until every place has arrived.
 */
package valvonix;

import java.util.Vector;

public class SlotList {
    public Vector items = new Vector();
    public boolean moving = true;
    public int speed = 5;
    private final int stagger;
    private int frame;

    public SlotList(int x, int y, int startY, int direction, byte stagger, int count, int spacing) {
        this.stagger = stagger;
        for (int i = 0; i < count; i++) {
            LayoutItem item = new LayoutItem(direction == 1 ? x + i * spacing : x, direction == 1 ? y : y + i * spacing, spacing, spacing);
            item.cy = startY;
            items.addElement(item);
        }
    }

    public void step() {
        frame++;
        moving = false;
        for (int i = 0; i < items.size(); i++) {
            LayoutItem item = (LayoutItem) items.elementAt(i);
            int distance = item.targetY - item.cy;
            if (distance == 0) continue;
            moving = true;
            if (frame > i * stagger) item.cy += distance / speed != 0 ? distance / speed : Integer.signum(distance);
        }
    }
}
