/*
 * Tests LangLa_ShopPanel. A tab fetches its items from the server once and fills when the reply
 * arrives, and a type-9 shop asks for a page with message 33. Buying goes through
 * LangLa_BuyDialog, which sends the shop type, item id and quantity and then applies the server's
 * reply to money and the bag.
 */
package valvonix;

import com.tgame.model.Caption;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.util.Vector;

import static org.junit.jupiter.api.Assertions.*;

class ShopTest {
    private GameSrc game;

    @BeforeEach
    void setUp() throws Exception {
        TestSupport.start();
        game = TestSupport.enterGame(1);
    }

    /**
     * Each item's index is its position, and its price is 100 × (position + 1).
     */
    private static Vector items(int... ids) {
        Vector out = new Vector();
        for (int i = 0; i < ids.length; i++) {
            Item item = new Item(ids[i]);
            item.index = i;
            item.price = 100 * (i + 1);
            out.add(item);
        }
        return out;
    }

    /**
     * Selects a tab the way a click does, by setting the index on tab-bar hotspot 1001 and
     * touching it.
     */
    private static void selectTab(LangLa_ShopPanel shop, int tab) {
        LangLa_Hotspot bar = TestSupport.hotspot(shop, 1001);
        bar.view.selectedIndex = tab;
        shop.onTouch(bar, 0, 0);
    }

    @Test
    void eachTabAsksForItsOwnTypeOnceAndFillsWhenAnswered() throws Exception {
        game.shopItems = items(100, 104, 2);
        LangLa_ShopPanel shop = new LangLa_ShopPanel(game, (byte) 3, "Cửa hàng", 1);
        game.showDialog(shop);
        // Showing the panel sends nothing. Selecting tab 0 sends message 40 with byte 2.
        assertTrue(TestSupport.sent().isEmpty());
        selectTab(shop, 0);
        assertEquals(2, TestSupport.only(40).readByte());
        // Until the reply arrives, tab 0 has no item hotspots, and TestSupport.hotspot throws for
        // a missing id.
        assertThrows(AssertionError.class, () -> TestSupport.hotspot(shop, 2000));
        // The reply is type 2 for tab 0, a title, and a count of 2. Each item is followed by the
        // int 300 and a byte.
        Session.gI().handler.handle(TestSupport.in(33, m -> {
            m.writeByte(2);
            m.writeByte(0);
            m.writeUTF("Cửa hàng");
            m.writeShort(2);
            for (int id : new int[]{5, 11}) {
                TestSupport.writeItem(m, id, 1, false, 0);
                m.writeInt(300);
                m.writeByte(1);
            }
        }));
        assertSame(shop, game.currentDialog());
        assertEquals(2, shop.itemsByTab[0].length);
        // Hotspot 2001 belongs to the second item of the filled tab.
        TestSupport.hotspot(shop, 2001);
        selectTab(shop, 1);
        selectTab(shop, 0);
        // Re-selecting tabs 1 and 0 sends nothing, so tab 0 isn't fetched a second time.
        assertTrue(TestSupport.sent().isEmpty());

        game.shopItems = items(100);
        LangLa_ShopPanel paged = new LangLa_ShopPanel(game, (byte) 9, "Trang bị", 0);
        selectTab(paged, 2);
        Message page = TestSupport.only(33);
        assertEquals(9, page.readByte());
        // For the type-9 panel, tab 2 sends message 33 with the shop type 9 and the byte 3.
        assertEquals(3, page.readByte());
        // A type-8 shop uses Caption.altPageTabs for its tab names.
        assertSame(Caption.altPageTabs, TestSupport.field(new LangLa_ShopPanel(game, (byte) 8, "", -1), "tabNames"));
    }

    @Test
    void buyingSendsShopTypeItemAndQuantity() throws Exception {
        game.shopItems = items(100, 104);
        LangLa_ShopPanel shop = new LangLa_ShopPanel(game, (byte) 5, "Cửa hàng", 1);
        game.showDialog(shop);
        shop.onTouch(TestSupport.hotspot(shop, 2001), 0, 0);
        LangLa_BuyDialog buy = (LangLa_BuyDialog) game.currentDialog();
        // Two of action 2 and one of action 1 leave the quantity at 2, as if starting at 1 and
        // stepping by one. Action 3 sends message 42 with type 5, item 104 and quantity 2, and the
        // shop panel comes back on top.
        buy.onAction(2, null, null);
        buy.onAction(2, null, null);
        buy.onAction(1, null, null);
        buy.onAction(3, null, null);
        Message out = TestSupport.only(42);
        assertEquals(5, out.readByte());
        assertEquals(104, out.readShort());
        assertEquals(2, out.readShort());
        assertSame(shop, game.currentDialog());
        // The reply holds two longs, the first of which becomes bac, then a count of 1 and the
        // item. The item lands in the bag slot named by its index, here 7.
        Session.gI().handler.handle(TestSupport.in(42, m -> {
            m.writeLong(4000);
            m.writeLong(300);
            m.writeByte(1);
            TestSupport.writeItem(m, 104, 2, false, 7);
        }));
        assertEquals(4000, Char.gI().bac);
        assertEquals(104, Char.gI().arrItemBag[7].id);
        assertEquals(2, Char.gI().arrItemBag[7].quantity);
    }
}
