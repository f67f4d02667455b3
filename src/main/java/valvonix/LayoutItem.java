/*
 * One place of a SlotList: where it is now (cx, cy), its size, and the y it slides to.
 */
package valvonix;

public class LayoutItem {
    /** Set when the account has no character yet, so the character screen shows its hint. */
    public static boolean hintVisible;
    public int cx, cy, width, height, targetY;

    public LayoutItem(int x, int y, int w, int h) {
        cx = x;
        targetY = cy = y;
        width = w;
        height = h;
    }

    /** Drops the loaded images, so a reload reads them again. */
    public static void reloadData() {
        LangLa_Sprites.clear();
    }
}
