/*
 * The popup of an item: name and level, its options and quantity. Over a trade panel that is still
 * editing it offers a bag item to the trade (into the first free slot of grid A) or takes an item
 * of grid A back to its bag slot; the panel's mode says where the item was touched (0 the bag,
 * 1 grid A, 2 grid B) and is reset once read. Any touch outside closes it.
 */
package valvonix;

import com.tgame.model.Caption;

import java.util.Vector;

public class LangLa_ItemTooltip extends LangLa_Widget {
    private static final int OFFER = 1, TAKE_BACK = 2;
    private LangLa_Tab owner;
    private LangLa_TradePanel trade;
    private Item item;
    private final Vector lines = new Vector();

    public static LangLa_ItemTooltip create(LangLa_Listener listener, int x, int y, int size, Item item) {
        if (item == null) return null;
        LangLa_ItemTooltip tip = new LangLa_ItemTooltip();
        tip.owner = listener instanceof LangLa_Tab ? (LangLa_Tab) listener : null;
        tip.item = item;
        ItemTemplate template = item.getItemTemplate();
        tip.lines.addElement((template == null ? "#" + item.id : template.name) + (item.level > 0 ? " +" + item.level : ""));
        for (String option : Utlis.split(item.strOptions, ";")) if (option.length() > 0) tip.lines.addElement(option);
        tip.lines.addElement(Caption.quantity + " " + item.quantity + (item.isLock ? " · " + Caption.locked : ""));
        int w = 120;
        for (Object line : tip.lines) w = Math.max(w, mFont.getWidth(mFont.normal, (String) line) + 16);
        tip.setSize(w, 14 + tip.lines.size() * 14);
        if (listener instanceof LangLa_TradePanel) {
            LangLa_TradePanel trade = (LangLa_TradePanel) listener;
            int from = trade.mode;
            trade.mode = 0;
            tip.trade = trade;
            String action = trade.stateA != 0 ? null : from == 0 && Char.gI().arrItemBag[item.index] == item ? Caption.offer : from == 1 ? Caption.takeBack : null;
            if (action != null) {
                tip.setSize(w, tip.height + 26);
                tip.addButton(8, tip.height - 28, action, tip, from == 0 ? OFFER : TAKE_BACK, -8);
            }
        }
        int ox = tip.owner == null ? 0 : tip.owner.cx, oy = tip.owner == null ? 0 : tip.owner.cy;
        tip.setXY(Math.max(-ox, Math.min(x, Graphics.screenWidth() - ox - tip.width)), Math.max(-oy, Math.min(y, Graphics.screenHeight() - oy - tip.height)));
        return tip;
    }

    @Override
    public void paint(Graphics g) {
        PanelSkin.surface(g, 0, 0, width, height);
        for (int i = 0; i < lines.size(); i++) mFont.drawString(i == 0 ? mFont.bold : mFont.normal, g, (String) lines.elementAt(i), 8, 12 + i * 14, 0, i == 0 ? PanelSkin.GOLD : -1);
    }

    @Override
    public void onTouch(LangLa_Hotspot hotspot, int x, int y) {
        Item[] bag = Char.gI().arrItemBag;
        if (hotspot.id == OFFER) {
            for (int slot = 0; slot < trade.itemsA.length; slot++) if (trade.itemsA[slot] == null) {
                trade.itemsA[slot] = item;
                bag[item.index] = null;
                break;
            }
        } else if (hotspot.id == TAKE_BACK) {
            for (int slot = 0; slot < trade.itemsA.length; slot++) if (trade.itemsA[slot] == item) {
                trade.itemsA[slot] = null;
                bag[item.index] = item;
            }
        }
        if (owner != null) owner.popup = null;
    }
}
