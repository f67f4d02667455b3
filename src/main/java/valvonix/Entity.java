/*
 * Something standing in the world: its box has its feet at cy, centred on cx. dir 3 faces left,
 * which mirrors its drawing.
 */
package valvonix;

public abstract class Entity extends XYEntity {
    public int width, height;
    public byte status;
    public byte dir = 2;
    public int animStep;

    public void setSize(int w, int h) {
        this.width = w;
        this.height = h;
    }

    public int getLeft() {
        return cx - width / 2;
    }

    public int getTop() {
        return cy - height;
    }

    public int getRight() {
        return cx + width / 2;
    }

    public int getBottom() {
        return cy;
    }

    public boolean isFlipped() {
        return dir == 3;
    }

    public int getDisplayX() {
        return cx;
    }

    public abstract void drawBody(Graphics g);

    public abstract void drawNameplate(Graphics g);

    public abstract String getName();

    public abstract String getHpText();

    public abstract String getMpText();

    public abstract int getKind();
}
