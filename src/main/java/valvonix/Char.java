/*
 * A player character: the player (gI) and the others on the map and on the character screen.
 * read takes the name, look, class, gender, level and worn items from a message. paint draws a
 * mounted character through JadeFox, else the aura of the item in body slot FootAura.SLOT and the
 * body layers (legs, body, head images by look id).
 */
package valvonix;

import java.io.IOException;

public class Char extends Entity {
    private static Char player;
    public int idEntity;
    public String name = "";
    public byte idChar, idClass, gioiTinh;
    private short level;
    public int hp, hpFull, mp, mpFull;
    public int rank, idhe;
    public long bac, vang;
    public Item[] arrItemBody = new Item[20], arrItemBody2 = new Item[20], arrItemBag = new Item[0];
    public Item[] mountSlots = new Item[4];
    public boolean auroraMount;
    public int look, lowerFrame, displayMode;
    public XYEntity pointMove;

    public Char() {
        setSize(24, 52);
    }

    public Char(int id) {
        this();
        this.idEntity = id;
    }

    public static Char gI() {
        if (player == null) player = new Char();
        return player;
    }

    public void read(Message message) throws IOException {
        name = message.readUTF();
        idChar = message.readByte();
        idClass = message.readByte();
        gioiTinh = message.readByte();
        level = message.readShort();
        arrItemBody = new Item[20];
        for (int n = message.readByte(); n > 0; n--) {
            int slot = message.readByte();
            Item item = new Item();
            item.read(message);
            arrItemBody[slot] = item;
        }
        look = computeLook();
    }

    public int level() {
        return level;
    }

    /** The look: a costume in body slot 16 that names a character or monster look, else class and gender. */
    public int computeLook() {
        Item costume = arrItemBody[16];
        ItemTemplate template = costume == null ? null : costume.getItemTemplate();
        if (template != null && template.idChar > 0) return template.idChar;
        if (template != null && template.idMob > 0) return 500 + template.idMob;
        return idClass * 2 + gioiTinh;
    }

    /** The ground under a point of the current map, or null before a map is loaded. */
    public static XYEntity findGround(int x, int y) {
        int ground = GameSrc.gI().groundY;
        return ground > 0 ? new XYEntity(x, ground) : null;
    }

    public void paint(Graphics g) {
        // Walking, and the preview of the create page (display mode 2), run; standing breathes.
        int frame = status == 2 || displayMode == 2 ? 2 + animStep / 4 % 6 : animStep / 20 % 2;
        lowerFrame = frame;
        if (mountSlots[0] != null) {
            JadeFox.drawMounted(g, this, frame);
            return;
        }
        Item aura = arrItemBody[FootAura.SLOT];
        if (aura != null) FootAura.draw(g, cx, cy, aura.id);
        paintLayers(g, cx, cy, look, frame, lowerFrame, isFlipped(), Utlis.time() / 90);
    }

    public void paintLayers(Graphics g, int x, int y, int look, int upper, int lower, boolean flip, long tick) {
        int base = 10000 + look * 100, transform = flip ? -360 : 0;
        LangLa_Sprites.draw(g, base + lower, transform, x, y, 33);
        LangLa_Sprites.draw(g, base + 20 + upper, transform, x, y - 16, 33);
        LangLa_Sprites.draw(g, base + 40 + (tick % 50 == 0 ? 1 : 0), transform, x, y - 32, 33);
    }

    @Override
    public void drawBody(Graphics g) {
        paint(g);
    }

    @Override
    public void drawNameplate(Graphics g) {
        mFont.drawString(mFont.normal, g, name, cx, getTop() - 8, 2, -1, 0);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getHpText() {
        return hp + "/" + hpFull;
    }

    @Override
    public String getMpText() {
        return mp + "/" + mpFull;
    }

    @Override
    public int getKind() {
        return 1;
    }
}
