/*
 * A one-line edit field drawn with PanelSkin.field. While focused it takes the keys UiManager
 * passes on; Enter reports the text to the listener as an action with the box's id.
 */
package valvonix;

import java.util.Vector;

public class mTextBox extends LangLa_Widget {
    public int maxLength = 40;
    public int inputMode;
    public int id;
    private String text = "";
    private final String hint;

    public mTextBox(int x, int y, int w, String hint, LangLa_Listener listener, int id) {
        this.hint = hint;
        this.listener = listener;
        this.id = id;
        setXY(x, y);
        // The height is fixed at 20 pixels; only the width comes from the caller.
        setSize(w, 20);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    void type(char c) {
        // Backspace removes the last character and does nothing on empty text.
        if (c == '\b') {
            if (text.length() > 0) text = text.substring(0, text.length() - 1);
        } else if (c == '\r' || c == '\n') {
            listener.onAction(id, text, this);
        } else if (c >= ' ' && text.length() < maxLength) {
            text += c;
        }
    }

    @Override
    public void paint(Graphics g) {
        PanelSkin.field(g, 0, 0, width, height, focused);
        boolean empty = text.isEmpty() && !focused;
        // The caret shows for 15 ticks and then hides for 15, since tick / 15 % 2 flips every 15
        // ticks.
        String shown = empty ? hint : text + (focused && DataCenter.gI().tick / 15 % 2 == 0 ? "|" : "");
        // -1 has all colour bits set and draws white; the last 0 gives a black one-pixel outline.
        mFont.drawString(mFont.normal, g, shown, 5, height / 2, 0, disabled || empty ? PanelSkin.MUTED : -1, 0);
    }

    @Override
    public Vector getHotspots() {
        Vector out = new Vector();
        // A disabled box returns no hotspot, so a touch cannot focus it.
        if (!disabled) out.addElement(new LangLa_Hotspot(id, 0, 0, width, height, null, this));
        return out;
    }

    @Override
    public void onTouch(LangLa_Hotspot hotspot, int x, int y) {
        // Runs on release through UiManager, which also drops focus when a press lands outside
        // this box.
        UiManager.get().focus(this);
    }
}
