/*
 * One translucent band of a drifting backdrop. Band index of count gets its own row of the area
 * (w by h from originX, originY), its own length and speed; it moves speed pixels a frame and
 * wraps around. thickness divides the row height between band and gap.
 */
package valvonix;

public class SlotBackdrop {
    private final int speed, thickness, originX, originY, index, count, w, h;
    private int offset;

    public SlotBackdrop(int speed, int thickness, int originX, int originY, int index, int count, int w, int h) {
        this.speed = speed;
        this.thickness = thickness;
        this.originX = originX;
        this.originY = originY;
        this.index = index;
        this.count = count;
        this.w = w;
        this.h = h;
        this.offset = w * index / count;
    }

    public void update() {
        offset = (offset + speed * (index % 3 + 1)) % (w * 2);
    }

    public void draw(Graphics g) {
        int row = h / count, band = row / (thickness + 1), length = w * (index + 2) / (count + 2);
        int x = originX + offset - length, y = originY + row * index + (row - band) / 2;
        g.setAlpha(10 + index * 3);
        PanelSkin.fill(g, x, y, length, band, index % 2 == 0 ? PanelSkin.JADE : PanelSkin.GOLD);
        PanelSkin.fill(g, x - w * 2, y, length, band, index % 2 == 0 ? PanelSkin.JADE : PanelSkin.GOLD);
        g.resetAlpha();
    }
}
