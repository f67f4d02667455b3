/*
 * Base of panels and dialogs opened over a screen. Setting the size centres it. It paints at its
 * own origin: drawFrame draws PanelSkin.window with the title and, when asked, a close key; item
 * cells are PanelSkin.slot with the item's icon and quantity. An open item popup takes every touch
 * until it closes; a touch outside it closes it.
 */
package valvonix;

import java.util.Vector;

public class LangLa_Tab extends LangLa_Widget {
    static final int CLOSE = 999;
    public MainScreen screen;
    public boolean closeable;
    public LangLa_ItemTooltip popup;

    @Override
    public void setSize(int w, int h) {
        super.setSize(w, h);
        setXY((Graphics.screenWidth() - w) / 2, (Graphics.screenHeight() - h) / 2);
    }

    public void close() {
        screen.dialogStack.removeElement(this);
        onClose();
    }

    public int contentTop() {
        return 33;
    }

    /** The frame at the tab's origin; style 2 keeps a footer strip for the bottom buttons. */
    public void drawFrame(Graphics g, int x, int y, int w, int h, String title, byte style, boolean closeButton) {
        PanelSkin.window(g, w, h, style == 2);
        if (title != null && title.length() > 0) mFont.drawString(mFont.bold, g, title, w / 2, 14, 2, PanelSkin.TEXT, 0);
        if (closeButton) {
            g.translateX += w - 24;
            g.translateY += 5;
            PanelSkin.keycap(g, 18, 18, false, false);
            mFont.drawString(mFont.normal, g, "X", 9, 8, 2, -1);
            g.translateX -= w - 24;
            g.translateY -= 5;
        }
    }

    public void drawItemSlot(Graphics g, int x, int y, Item item, boolean selected) {
        PanelSkin.slot(g, x, y, selected);
        if (item == null) return;
        LangLa_Sprites.draw(g, item.id, 0, x + 14, y + 14, 3);
        mFont.drawString(mFont.small, g, String.valueOf(item.quantity), x + 26, y + 21, 1, -1, 0);
    }

    @Override
    public Vector getHotspots() {
        Vector out = new Vector();
        if (popup != null) {
            for (Object h : popup.getHotspots()) out.addElement(((LangLa_Hotspot) h).shifted(popup.cx, popup.cy));
            out.addElement(new LangLa_Hotspot(-1, -cx, -cy, Graphics.screenWidth() - cx, Graphics.screenHeight() - cy, null, popup));
            return out;
        }
        out = childHotspots();
        if (closeable) out.addElement(new LangLa_Hotspot(CLOSE, width - 24, 5, width - 6, 23, null, this));
        return out;
    }

    @Override
    public void onTouch(LangLa_Hotspot hotspot, int x, int y) {
        if (hotspot.id == CLOSE) close();
    }
}
