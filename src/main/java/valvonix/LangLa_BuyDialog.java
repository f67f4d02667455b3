/*
 * Buying a shop item: the quantity is stepped with - and +, and Mua sends message 42 (shop type,
 * item id, quantity).
 */
package valvonix;

import com.tgame.model.Caption;

import java.io.IOException;

public class LangLa_BuyDialog extends LangLa_Tab {
    private final Item item;
    private final int shopType;
    /**
     * onAction keeps the quantity between 1 and 99.
     */
    private int quantity = 1;

    public LangLa_BuyDialog(MainScreen screen, Item item, int shopType) {
        this.screen = screen;
        this.item = item;
        this.shopType = shopType;
        this.closeable = true;
        setSize(220, 160);
        // Button ids 1, 2 and 3 are -, + and Mua, and onAction tells them apart by these ids.
        addButton(40, 84, "-", this, 1, -8).setSize(30, 22);
        addButton(150, 84, "+", this, 2, -8).setSize(30, 22);
        addButton(80, height - 29, Caption.buy, this, 3, -8).setSize(60, 22);
    }

    @Override
    public void paint(Graphics g) {
        drawFrame(g, cx, cy, width, height, Caption.buyTitle, (byte) 2, closeable);
        ItemTemplate template = item.getItemTemplate();
        mFont.drawString(mFont.bold, g, template == null ? "#" + item.id : template.name, width / 2, 44, 2, PanelSkin.GOLD);
        // The multiplication is done as a long so a large price times 99 cannot overflow int.
        mFont.drawString(mFont.normal, g, Caption.price + " " + Utlis.numberFormat((long) item.getPrice() * quantity), width / 2, 62, 2, -1);
        mFont.drawString(mFont.bold, g, String.valueOf(quantity), width / 2, 95, 2, -1);
    }

    @Override
    public void onAction(int id, Object data, LangLa_Widget source) {
        if (id == 1) quantity = Math.max(1, quantity - 1);
        if (id == 2) quantity = Math.min(99, quantity + 1);
        // The - and + buttons only change the quantity, which the next paint shows. Only Mua sends
        // the order.
        if (id != 3) return;
        Message message = new Message((byte) 42);
        try {
            message.writeByte(shopType);
            message.writeShort(item.id);
            message.writeShort(quantity);
            message.send();
        } catch (IOException e) {
            Utlis.println(e);
        }
        // The dialog closes after Mua whether or not the send failed, since a failure is only
        // logged.
        close();
    }
}
