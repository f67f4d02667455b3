/*
 * Base of every widget, panel and screen. Position (cx, cy) is relative to the parent; a panel or
 * screen on top is placed on the screen itself. items holds the child widgets (buttons, text
 * boxes, check boxes) that UiManager paints after the widget and whose hotspots, shifted by the
 * child's position, make up the default getHotspots. paintX and paintY keep where the widget was
 * last painted on the screen.
 */
package valvonix;

import java.util.Vector;

public abstract class LangLa_Widget implements LangLa_Listener {
    public int cx, cy, width, height;
    public boolean focused, disabled;
    public LangLa_Listener listener;
    public Vector items = new Vector();
    int paintX, paintY;

    public void setXY(int x, int y) {
        this.cx = x;
        this.cy = y;
    }

    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;
    }

    public void setFocused(boolean flag) {
        this.focused = flag;
    }

    public void setDisabled(boolean flag) {
        this.disabled = flag;
    }

    public void update() {
    }

    public void paint(Graphics g) {
    }

    public void onClose() {
    }

    @Override
    public void onTouch(LangLa_Hotspot hotspot, int x, int y) {
    }

    @Override
    public void onAction(int id, Object data, LangLa_Widget source) {
    }

    @Override
    public void onCommand(int id, Object data) {
    }

    public Vector getHotspots() {
        return childHotspots();
    }

    Vector childHotspots() {
        Vector out = new Vector();
        for (Object o : items) {
            LangLa_Widget child = (LangLa_Widget) o;
            for (Object h : child.getHotspots()) out.addElement(((LangLa_Hotspot) h).shifted(child.cx, child.cy));
        }
        return out;
    }

    /** True while the pointer lies over the widget where it was last painted. */
    public boolean isPointerOver(int pointer) {
        UiManager ui = UiManager.get();
        return ui.pointerX >= paintX && ui.pointerX < paintX + width && ui.pointerY >= paintY && ui.pointerY < paintY + height;
    }

    public LangLa_Button addButton(int x, int y, String text, LangLa_Listener listener, int id, int style) {
        LangLa_Button button = new LangLa_Button(x, y, 0, 0, text, listener, id, style);
        items.addElement(button);
        return button;
    }

    /** Moves the origin into the view, scrolled, and clips drawing to it until closeGrid. */
    public void openGrid(Graphics g, LangLa_ScrollView view) {
        translateTo(g, paintX + view.cx, paintY + view.cy - view.scrollY);
        g.setClip(0, view.scrollY, view.width, view.height);
    }

    public void closeGrid(Graphics g) {
        g.clearClip();
        translateTo(g, paintX, paintY);
    }

    public void translateTo(Graphics g, int x, int y) {
        g.translateX = x;
        g.translateY = y;
    }

    /** A framed box; the three numbers name the frame's art, of which only the plain surface is drawn. */
    public void drawCell(Graphics g, int x, int y, int w, int h, int frameArt, int edgeArt, int fillArt) {
        PanelSkin.surface(g, x, y, w, h);
    }
}
