/*
 * Puts silver into a trade: an amount up to the player's bac moves from bac to the trade's
 * pendingGoldA.
 */
package valvonix;

import com.tgame.model.Caption;

public class LangLa_TradeInput extends LangLa_Tab {
    private final LangLa_TradePanel trade;
    private final mTextBox amount;

    public LangLa_TradeInput(MainScreen screen, LangLa_TradePanel trade) {
        this.screen = screen;
        this.trade = trade;
        this.closeable = true;
        setSize(220, 130);
        amount = new mTextBox(20, 42, 180, Caption.goldHint, this, 1);
        // At most 10 characters are typed into the amount box.
        amount.maxLength = 10;
        items.addElement(amount);
        addButton(80, height - 29, Caption.ok, this, 2, -8).setSize(60, 22);
        UiManager.get().focus(amount);
    }

    @Override
    public void paint(Graphics g) {
        drawFrame(g, cx, cy, width, height, Caption.tradeInput, (byte) 2, closeable);
        mFont.drawString(mFont.normal, g, Caption.tradeInput + ": " + Utlis.numberFormat(Char.gI().bac), 20, 78, 0, PanelSkin.GOLD);
    }

    @Override
    public void onAction(int id, Object data, LangLa_Widget source) {
        long value;
        try {
            // Text that is not a number becomes -1, so it fails the check below.
            value = Long.parseLong(amount.getText().trim());
        } catch (NumberFormatException e) {
            value = -1;
        }
        Char player = Char.gI();
        // Rejects zero or less, more than the player's bac, and any amount whose sum with
        // pendingGoldA would overflow an int. For example, 2,147,000,000 pending plus 1,000,000 is
        // refused. The dialog stays open after a rejection.
        if (value <= 0 || value > player.bac || value + trade.pendingGoldA > Integer.MAX_VALUE) {
            screen.showMessage(Caption.invalidAmount, -65536);
            return;
        }
        // The check above makes the int cast exact. The silver moves locally, and nothing is sent
        // to the server here.
        trade.pendingGoldA += (int) value;
        player.bac -= value;
        close();
    }
}
