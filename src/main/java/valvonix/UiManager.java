/*
 * Input and widget painting. A touch goes to the top dialog of the current screen, or to the
 * screen and its widgets when none is open, and never while the busy overlay shows. The first
 * hotspot under the pointer takes it; a view's selectedIndex follows the cell under the pointer
 * (pressedIndex while held); a drag past a few pixels scrolls the view instead of clicking; the
 * listener is told on release. Escape closes the top dialog or calls the screen's onBack; F1..F12
 * set pressed[1..12] and call onSoftKey; typed keys go to the focused text box.
 */
package valvonix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputAdapter;

import java.util.Vector;

public class UiManager extends InputAdapter {
    private static UiManager instance;
    public boolean[] pressed = new boolean[16];
    public int pointerX, pointerY;
    Graphics graphics;
    private LangLa_Hotspot held;
    private LangLa_Widget heldTarget;
    private boolean dragging;
    private int downX, downY, downScroll;
    private mTextBox focusedBox;

    public static UiManager get() {
        if (instance == null) instance = new UiManager();
        return instance;
    }

    /** Drops the pending press, so its release does nothing. */
    public void flush() {
        if (held != null && held.view != null) held.view.pressedIndex = -1;
        held = null;
    }

    boolean isHeld(LangLa_Widget widget) {
        return held != null && held.listener == widget;
    }

    void focus(mTextBox box) {
        if (focusedBox != null) focusedBox.setFocused(false);
        focusedBox = box;
        if (box != null) box.setFocused(true);
    }

    /** Paints the current screen's widgets. */
    public void render(int layer) {
        Vector items = DataCenter.gI().currentScreen.items;
        for (int i = 0; i < items.size(); i++) paintWidget(graphics, (LangLa_Widget) items.elementAt(i), 0, 0);
    }

    static void paintWidget(Graphics g, LangLa_Widget widget, int ox, int oy) {
        widget.paintX = ox + widget.cx;
        widget.paintY = oy + widget.cy;
        g.translateX = widget.paintX;
        g.translateY = widget.paintY;
        widget.paint(g);
        for (int i = 0; i < widget.items.size(); i++) paintWidget(g, (LangLa_Widget) widget.items.elementAt(i), widget.paintX, widget.paintY);
        if (widget instanceof LangLa_Tab && ((LangLa_Tab) widget).popup != null) paintWidget(g, ((LangLa_Tab) widget).popup, widget.paintX, widget.paintY);
    }

    private static LangLa_Widget target() {
        MainScreen screen = DataCenter.gI().currentScreen;
        if (screen == null || screen.activeScreen != null) return null;
        LangLa_Tab dialog = screen.currentDialog();
        return dialog != null ? dialog : screen;
    }

    /** The hotspot a touch at a screen point reaches, in the coordinates of the target. */
    static LangLa_Hotspot find(LangLa_Widget target, int x, int y) {
        Vector hotspots = target instanceof MainScreen ? target.childHotspots() : target.getHotspots();
        if (target instanceof MainScreen) hotspots.addAll(target.getHotspots());
        for (Object o : hotspots) {
            LangLa_Hotspot h = (LangLa_Hotspot) o;
            if (h.contains(x - target.cx, y - target.cy)) return h;
        }
        return null;
    }

    private void point(int screenX, int screenY) {
        DataCenter center = DataCenter.gI();
        pointerX = screenX * center.widthScreen / Math.max(1, Gdx.graphics.getWidth());
        pointerY = screenY * center.heightScreen / Math.max(1, Gdx.graphics.getHeight());
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        point(screenX, screenY);
        return true;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        point(screenX, screenY);
        press(pointerX, pointerY);
        return true;
    }

    void press(int x, int y) {
        held = null;
        heldTarget = target();
        if (heldTarget == null) return;
        held = find(heldTarget, x, y);
        if (focusedBox != null && (held == null || held.listener != focusedBox)) focus(null);
        downX = x;
        downY = y;
        dragging = false;
        if (held != null && held.view != null) {
            held.view.selectedIndex = held.view.pressedIndex = held.view.indexAt(x - heldTarget.cx, y - heldTarget.cy);
            downScroll = held.view.scroller().scrollY;
        }
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        point(screenX, screenY);
        if (held == null) return true;
        if (Math.abs(pointerY - downY) > 6 || Math.abs(pointerX - downX) > 6) dragging = true;
        if (dragging && held.view != null) {
            held.view.pressedIndex = -1;
            LangLa_ScrollView scroller = held.view.scroller();
            scroller.scrollY = downScroll - (pointerY - downY);
            scroller.updateScroll();
        }
        return true;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        point(screenX, screenY);
        release(pointerX, pointerY);
        return true;
    }

    void release(int x, int y) {
        LangLa_Hotspot h = held;
        held = null;
        if (h == null) return;
        int lx = x - heldTarget.cx, ly = y - heldTarget.cy;
        if (h.view != null) h.view.pressedIndex = -1;
        if (dragging || !h.contains(lx, ly)) return;
        try {
            if (h.view != null) h.view.selectedIndex = h.view.indexAt(lx, ly);
            h.listener.onTouch(h, x, y);
        } catch (Exception e) {
            Utlis.println(e);
        }
    }

    @Override
    public boolean keyDown(int keycode) {
        MainScreen screen = DataCenter.gI().currentScreen;
        if (keycode == Input.Keys.ESCAPE || keycode == Input.Keys.BACK) {
            if (focusedBox != null && focusedBox.focused) focus(null);
            else if (screen.activeScreen == null) {
                LangLa_Tab dialog = screen.currentDialog();
                if (dialog != null) dialog.close();
                else screen.onBack();
            }
        } else if (keycode >= Input.Keys.F1 && keycode <= Input.Keys.F12) {
            pressed[keycode - Input.Keys.F1 + 1] = true;
            screen.onSoftKey();
        }
        return true;
    }

    @Override
    public boolean keyUp(int keycode) {
        if (keycode >= Input.Keys.F1 && keycode <= Input.Keys.F12) pressed[keycode - Input.Keys.F1 + 1] = false;
        return true;
    }

    @Override
    public boolean keyTyped(char character) {
        if (focusedBox != null && focusedBox.focused) focusedBox.type(character);
        return true;
    }
}
