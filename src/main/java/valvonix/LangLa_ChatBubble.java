/*
 * A speech bubble over an entity's head that stays four seconds.
 */
package valvonix;

import java.util.Vector;

public class LangLa_ChatBubble {
    private final Vector lines;
    private final long until = Utlis.time() + 4000;
    private int x, y;

    public LangLa_ChatBubble(String text) {
        lines = mFont.splitToLines(mFont.small, text, 120);
    }

    /** Follows the point above the head; true once its time is up. */
    public boolean update(int x, int y) {
        this.x = x;
        this.y = y;
        return Utlis.time() > until;
    }

    public void paint(Graphics g) {
        int w = 0;
        for (Object line : lines) w = Math.max(w, mFont.getWidth(mFont.small, (String) line));
        int h = lines.size() * 11 + 6, top = y - h - 14;
        PanelSkin.surface(g, x - w / 2 - 5, top, w + 10, h);
        for (int i = 0; i < lines.size(); i++) mFont.drawString(mFont.small, g, (String) lines.elementAt(i), x, top + 8 + i * 11, 2, -1);
    }
}
