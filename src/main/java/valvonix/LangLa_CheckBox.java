/*
 * Draws a labelled toggle: a 14 px box followed by the label, with a total width of 20 plus the
 * label width. Touching it flips checked, reports the event id and the new value to the listener,
 * and plays a click. While focused or disabled it offers no hotspot and ignores touches. Hovering,
 * by pointer or by the highlighted flag, dims the box and moves the label one pixel.
 */
package valvonix;

import java.util.Vector;

public class LangLa_CheckBox extends LangLa_Widget
{
    private String label;
    private int eventId;
    public boolean checked;
    private short boxSize;
    public boolean highlighted;

    public LangLa_CheckBox(int x, int y, String label, LangLa_Listener listener, int id) {
        this.boxSize = 8;
        this.label = label;
        this.listener = listener;
        this.eventId = id;
        this.setXY(x, y);
        this.setSize(20 + mFont.getWidth(mFont.normal, label), 16);
    }

    @Override
    public void setFocused(boolean flag) {
        this.focused = flag;
    }

    @Override
    public void setDisabled(boolean flag) {
        this.disabled = flag;
    }

    @Override
    public void update() {
    }

    @Override
    public void paint(Graphics g) {
        // A disabled box draws nothing at all.
        if (!this.disabled) {
            if (this.isHovered()) {
                g.setAlpha(30);
            }

            PanelSkin.field(g, 1, 1, 14, 14, this.checked);
            if (this.isHovered()) {
                g.resetAlpha();
            }

            // Label colour shows the state: white and shifted while hovered, a separate tint while
            // focused, plain white otherwise.
            if (this.isHovered()) {
                mFont.drawString(mFont.normal, g, this.label, 21, 8, 0, -1, -16777216);
            }
            else if (this.focused) {
                mFont.drawString(mFont.normal, g, this.label, 20, 7, 0, -3089954, -16777216);
            }
            else {
                mFont.drawString(mFont.normal, g, this.label, 20, 7, 0, -1, -16777216);
            }

            // When checked, an 8x6 filled mark is drawn inside the box.
            if (this.checked) {
                PanelSkin.fill(g, 4, 5, 8, 6, PanelSkin.JADE);
            }
        }
    }

    @Override
    public void onTouch(LangLa_Hotspot hotspot, int x, int y) {
        if (!this.focused && !this.disabled) {
            this.checked = !this.checked;
            this.listener.onAction(hotspot.id, this.checked, this);
            LangLa_Sound.getInstance().playClick();
        }
    }

    @Override
    public Vector getHotspots() {
        Vector hotspots = new Vector();
        if (!this.focused && !this.disabled) {
            hotspots.addElement(new LangLa_Hotspot(this.eventId, 0, 0, this.width, this.height, null, this));
        }
        return hotspots;
    }

    private boolean isHovered() {
        // Setting highlighted forces the hover look whatever the pointer position, but never while
        // focused or disabled.
        return !this.focused && !this.disabled && (this.highlighted || this.isPointerOver(0));
    }
}
