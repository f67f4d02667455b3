/*
 * An animation attached to an entity: eight frames of consecutive image ids from id * 10, a given
 * number of loops (-1 for ever), drawn at an offset from the entity's feet.
 */
package valvonix;

public class LangLa_Effect {
    private final int id, dx, dy;
    private int loops, frame, x, y;

    public LangLa_Effect(int id, int dx, int dy, int loops) {
        this.id = id;
        this.dx = dx;
        this.dy = dy;
        this.loops = loops;
    }

    public void update(Entity owner) {
        x = owner.cx + dx;
        y = owner.cy + dy;
        if (++frame == 8) {
            frame = 0;
            if (loops > 0) loops--;
        }
    }

    public boolean isFinished() {
        return loops == 0;
    }

    public void paint(Graphics g) {
        LangLa_Sprites.draw(g, id * 10 + frame, 0, x, y, 33);
    }
}
