/*
 * One item: a template id, upgrade level, option text, quantity, lock, and its slot in the list it
 * came in (the bag slot for bag items). Shop items also carry a price and its currency.
 */
package valvonix;

import java.io.IOException;

public class Item {
    public short id;
    public byte level;
    public String strOptions = "";
    public int quantity = 1;
    public boolean isLock;
    public int index;
    public int price;
    public byte priceType;

    public Item() {
    }

    public Item(int id) {
        this.id = (short) id;
    }

    public void read(Message m) throws IOException {
        id = m.readShort();
        level = m.readByte();
        strOptions = m.readUTF();
        quantity = m.readInt();
        isLock = m.readBoolean();
        index = m.readShort();
    }

    public ItemTemplate getItemTemplate() {
        ItemTemplate[] templates = DataCenter.gI().ItemTemplate;
        return id >= 0 && id < templates.length ? templates[id] : null;
    }

    public boolean isSpecial() {
        return getItemTemplate() != null && getItemTemplate().special;
    }

    public boolean WTD() {
        return getItemTemplate() != null && (getItemTemplate().kinds & 2) != 0;
    }

    public boolean WVC() {
        return getItemTemplate() != null && (getItemTemplate().kinds & 4) != 0;
    }

    public int getPrice() {
        return price;
    }

    /** 0 silver, 1 gold; also the style of the price button. */
    public int getPriceType() {
        return priceType;
    }
}
