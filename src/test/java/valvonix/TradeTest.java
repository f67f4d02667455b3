/*
 * Drives the client's trade panel through its message handler and simulated touches, then checks
 * the bag, the silver and the messages the panel sends. Each test starts by feeding an incoming
 * command 80 that names the partner, which leaves the trade panel as the current dialog. Offered
 * items move from the bag into itemsA, and offered silver moves into pendingGoldA. A touch on 1001
 * first locks the trade and, once the countdown deadline has passed, accepts it.
 */
package valvonix;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class TradeTest {
    private GameSrc game;
    private LangLa_TradePanel trade;

    @BeforeEach
    void setUp() throws Exception {
        TestSupport.start();
        game = TestSupport.enterGame(1);
        Session.gI().handler.handle(TestSupport.in(80, m -> m.writeUTF("Shikamo")));
        trade = (LangLa_TradePanel) game.currentDialog();
    }

    private void offerBagSlot(int slot) {
        trade.selectTab(trade.bagTab());
        LangLa_Hotspot cell = TestSupport.hotspot(trade, LangLa_TabPanel.BAG_GRID);
        cell.view.selectedIndex = slot;
        trade.onTouch(cell, 0, 0);
        // The popup's choice is made by touching a bare hotspot with id 1, and then tab 0 is
        // selected again.
        trade.popup.onTouch(new LangLa_Hotspot(1, 0, 0, 0, 0, null, null), 0, 0);
        trade.selectTab(0);
    }

    private void putSilver(int amount) {
        LangLa_TradeInput input = new LangLa_TradeInput(game, trade);
        game.showDialog(input);
        ((mTextBox) input.items.get(0)).setText(String.valueOf(amount));
        input.onAction(2, null, null);
    }

    private void touch(int id) {
        trade.onTouch(new LangLa_Hotspot(id, 0, 0, 0, 0, null, trade), 0, 0);
    }

    @Test
    void lockSendsSilverAndBagSlotsThenCountsDownToAccept() throws Exception {
        Char player = Char.gI();
        Item offered = player.arrItemBag[4];
        offerBagSlot(4);
        assertSame(offered, trade.itemsA[0]);
        assertNull(player.arrItemBag[4]);
        // Starting silver is 5000. Offering 1200 leaves 3800, and the partner's 1500 brings the
        // total to 5300 at the end.
        putSilver(1200);
        assertEquals(3800, player.bac);
        touch(1001);
        Message lock = TestSupport.only(82);
        assertEquals(1200, lock.readInt());
        assertEquals(1, lock.readByte());
        assertEquals(4, lock.readShort());
        assertEquals(1, trade.stateA);
        Session.gI().handler.handle(TestSupport.in(82, m -> {
            m.writeInt(1500);
            m.writeByte(1);
            TestSupport.writeItem(m, 104, 1, false, 0);
        }));
        assertEquals(1, trade.stateB);
        // Right after both sides lock, a second touch on 1001 sends nothing. Moving the deadline
        // to now and updating lets the same touch send the accept (81) and sets stateA to 2.
        trade.update();
        touch(1001);
        assertTrue(TestSupport.sent().isEmpty());
        trade.deadline = Utlis.time();
        trade.update();
        touch(1001);
        TestSupport.only(81);
        assertEquals(2, trade.stateA);
        Session.gI().handler.handle(TestSupport.in(81, m -> { }));
        // Command 83 carrying true ends the trade: the dialog closes, the partner's item 104 lands
        // in bag slot 0, and the offered slot stays empty.
        Session.gI().handler.handle(TestSupport.in(83, m -> m.writeBoolean(true)));
        assertNull(game.currentDialog());
        assertEquals(104, player.arrItemBag[0].id);
        assertNull(player.arrItemBag[4]);
        assertEquals(5300, player.bac);
    }

    @Test
    void silverComesBackOnlyWhileUnlockedAndClosingReturnsEverything() throws Exception {
        Char player = Char.gI();
        Item offered = player.arrItemBag[12];
        offerBagSlot(12);
        putSilver(1000);
        // While the trade is unlocked, 1002 refunds the pending 1000 silver at once. After a lock,
        // the same touch leaves 700 pending, and only close() returns it along with the offered
        // item.
        touch(1002);
        assertEquals(5000, player.bac);
        assertEquals(0, trade.pendingGoldA);
        putSilver(700);
        touch(1001);
        TestSupport.only(82);
        touch(1002);
        assertEquals(700, trade.pendingGoldA);
        trade.close();
        assertSame(offered, player.arrItemBag[12]);
        assertEquals(5000, player.bac);
        TestSupport.only(83);
    }
}
