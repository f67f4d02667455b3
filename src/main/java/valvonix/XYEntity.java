/*
 * A point in the world.
 */
package valvonix;

public class XYEntity {
    public int cx, cy;

    public XYEntity() {
    }

    public XYEntity(int x, int y) {
        setXY(x, y);
    }

    /**
     * Sets both coordinates; the two-argument constructor also goes through here.
     */
    public void setXY(int x, int y) {
        this.cx = x;
        this.cy = y;
    }
}
