/*
 * Base of every screen: the stack of open dialogs (the top one takes the input), toasts, notices
 * and confirms, the busy overlay in activeScreen, and the screen's own widgets in items.
 */
package valvonix;

import com.tgame.model.Caption;

import java.util.Vector;

public abstract class MainScreen extends LangLa_Widget {
    public Vector dialogStack = new Vector();
    public LangLa_Widget activeScreen;
    public UiManager keyState = UiManager.get();
    private final Vector toasts = new Vector();

    public MainScreen() {
        setSize(Graphics.screenWidth(), Graphics.screenHeight());
    }

    public void onHide() {
    }

    public void onShow() {
    }

    public void onPause() {
    }

    /** The screen's own touch regions; its widgets' come on top of them. */
    @Override
    public Vector getHotspots() {
        return new Vector();
    }

    public void showDialog(LangLa_Tab tab) {
        dialogStack.addElement(tab);
    }

    public LangLa_Tab currentDialog() {
        return dialogStack.isEmpty() ? null : (LangLa_Tab) dialogStack.lastElement();
    }

    /** A line of text shown for three seconds at the top of the screen. */
    public void showMessage(String text, int color) {
        toasts.addElement(new Object[]{text, color, Utlis.time() + 3000});
    }

    /** A text dialog with a close button, which also ends a busy wait. */
    public LangLa_Tab showNotice(String text) {
        activeScreen = null;
        LangLa_MenuDialog notice = new LangLa_MenuDialog(this, text, new String[0], new int[0]);
        showDialog(notice);
        return notice;
    }

    public void showWaiting() {
        activeScreen = new BusyScreen();
    }

    /** A notice with a yes button that reports id to the listener. */
    public void showConfirm(String text, int id, LangLa_Listener listener) {
        LangLa_Tab confirm = showNotice(text);
        confirm.addButton(confirm.width - 125, confirm.height - 30, Caption.yes, listener, id, -8);
    }

    public mTextBox addTextBox(int x, int y, int w, String hint, LangLa_Listener listener, int id) {
        mTextBox box = new mTextBox(x, y, w, hint, listener, id);
        items.addElement(box);
        return box;
    }

    public void removeWidget(LangLa_Widget widget) {
        items.removeElement(widget);
    }

    public void onBack() {
        showConfirm(Caption.exitConfirm, 2002, this);
    }

    public void onSoftKey() {
    }

    /** Moves the origin onto the carousel, where the stage is drawn. */
    public void drawCarousel(Graphics g, int x, int y) {
        translateTo(g, x, y);
    }

    void updateDialogs() {
        for (Object dialog : dialogStack.toArray()) ((LangLa_Tab) dialog).update();
    }

    void paintOverlays(Graphics g) {
        for (Object dialog : dialogStack.toArray()) UiManager.paintWidget(g, (LangLa_Widget) dialog, 0, 0);
        translateTo(g, 0, 0);
        LangLa_Arrow arrow = DataCenter.gI().guideArrow;
        if (arrow.visible) arrow.paint(g, 0, 0);
        for (int i = toasts.size() - 1; i >= 0; i--) if ((Long) ((Object[]) toasts.elementAt(i))[2] < Utlis.time()) toasts.removeElementAt(i);
        for (int i = 0; i < toasts.size(); i++) {
            Object[] toast = (Object[]) toasts.elementAt(i);
            String text = (String) toast[0];
            int w = mFont.getWidth(mFont.normal, text) + 16, y = 60 + i * 22;
            PanelSkin.surface(g, (width - w) / 2, y - 9, w, 19);
            mFont.drawString(mFont.normal, g, text, width / 2, y, 2, (Integer) toast[1]);
        }
        if (activeScreen != null) UiManager.paintWidget(g, activeScreen, 0, 0);
    }
}
