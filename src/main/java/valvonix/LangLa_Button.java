/*
 * A push button. With text it draws PanelSkin.button and the text; without text it draws
 * PanelSkin.keycap and its icon, the sprite named by a non-negative style passed through
 * PanelSkin.buttonArt, mirrored by iconTransform. A touch plays the click and reports the button to its
 * listener both as a touch and as an action. A disabled button offers no hotspot.
 */
package valvonix;

import java.util.Vector;

public class LangLa_Button extends LangLa_Widget {
    public String text;
    public int id;
    public int style;
    public boolean pressed;
    public int iconTransform;
    private mImage icon;

    public LangLa_Button(int x, int y, int w, int h, String text, LangLa_Listener listener, int id, int style) {
        this.text = text == null ? "" : text;
        this.listener = listener;
        this.id = id;
        this.style = style;
        setXY(x, y);
        setSize(w > 0 ? w : this.text.isEmpty() ? 20 : Math.max(44, mFont.getWidth(mFont.normal, this.text) + 12), h > 0 ? h : 20);
    }

    @Override
    public void paint(Graphics g) {
        boolean down = pressed || UiManager.get().isHeld(this);
        if (text.length() > 0) {
            PanelSkin.button(g, width, height, down, disabled);
            mFont.drawString(mFont.normal, g, text, width / 2 + (down ? 1 : 0), height / 2, 2, disabled ? PanelSkin.MUTED : -1, 0);
            return;
        }
        PanelSkin.keycap(g, width, height, down, disabled);
        if (style >= 0) {
            if (icon == null) icon = PanelSkin.buttonArt(style, LangLa_Sprites.get(style));
            g.drawRegion(icon, 0, 0, icon.width, icon.height, iconTransform, width / 2, height / 2, 3);
        }
    }

    @Override
    public Vector getHotspots() {
        Vector out = new Vector();
        if (!disabled) out.addElement(new LangLa_Hotspot(id, 0, 0, width, height, null, this, this));
        return out;
    }

    @Override
    public void onTouch(LangLa_Hotspot hotspot, int x, int y) {
        LangLa_Sound.getInstance().playClick();
        listener.onTouch(hotspot, x, y);
        listener.onAction(id, text, this);
    }
}
