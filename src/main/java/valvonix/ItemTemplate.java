/*
 * What the server's data table says of an item id. kinds: bit 0 special (rare), bit 1 and bit 2
 * the two kinds behind Item.WTD and Item.WVC.
 */
package valvonix;

public class ItemTemplate {
    public short id;
    public byte type;
    public String name;
    public short idChar, idMob;
    public byte kinds;
    public boolean special;
}
