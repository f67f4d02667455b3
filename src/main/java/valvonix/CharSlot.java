/*
 * A character shown on the character screen, with the loader of its images: load reads the images
 * of its look, after which sprite is ready and the character is drawn; until then the sprite draws
 * a waiting mark where the character stands.
 */
package valvonix;

public class CharSlot {
    public Char character;
    public boolean loaded;
    public final Sprite sprite = new Sprite();

    /** A slot on the screen; owner is told nothing when it has none. */
    public CharSlot(MainScreen screen, SlotOwner owner) {
    }

    public void load() {
        sprite.ready = false;
        int base = 10000 + character.computeLook() * 100;
        for (int id = base; id <= base + 41; id++) LangLa_Sprites.get(id);
        sprite.ready = true;
    }

    /** Animates the character; state shifts its phase so slots do not move in step. */
    public void update(int state) {
        character.animStep = DataCenter.gI().tick + state * 7;
    }

    public class Sprite {
        private boolean ready;

        public boolean isReady() {
            return ready;
        }

        public void draw(Graphics g) {
            mFont.drawString(mFont.small, g, "...", character.cx, character.cy - 20, 2, -1);
        }
    }
}
