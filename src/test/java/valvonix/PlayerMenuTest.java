/*
 * Tests the rows of the menu shown for another player: most rows send a request naming the target,
 * and one row opens a chat tab that keeps messages after it closes. It also tests the stone-level
 * picker built from the bag, and two setting checkboxes whose values are stored in mConfig.
 */
package valvonix;

import com.tgame.model.Caption;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PlayerMenuTest {
    private GameSrc game;

    @BeforeEach
    void setUp() throws Exception {
        TestSupport.start();
        game = TestSupport.enterGame(1);
    }

    @Test
    void playerRowsSendTheirRequestsForTheTargetAndChatRoundTrips() throws Exception {
        Char target = (Char) game.vChar.get(0);
        // Per row: the command, and the action byte of message 43 (-1 for none).
        int[][] expected = {{43, 0}, {43, 1}, {32, -1}, {0, 0}, {43, 2}, {43, 3}, {19, -1}, {43, 4}, {-104, -1}, {-105, -1}, {43, 5}};
        // A fresh menu is shown for each row because picking a row closes or replaces it. Row 3 is
        // the chat row, which sends nothing.
        for (int row = 0; row < expected.length; row++) {
            game.showDialog(new LangLa_MenuDialog(game, target.name, Caption.playerOptions, GameSrc.PLAYER_CODES, target));
            TestSupport.pick((LangLa_MenuDialog) game.currentDialog(), row);
            if (expected[row][0] == 0) {
                assertTrue(TestSupport.sent().isEmpty());
                continue;
            }
            Message out = TestSupport.only(expected[row][0]);
            if (expected[row][1] >= 0) assertEquals(expected[row][1], out.readByte());
            // Every request here ends with the target's name.
            assertEquals("Shikamo", out.readUTF());
        }
        game.showDialog(new LangLa_MenuDialog(game, target.name, Caption.playerOptions, GameSrc.PLAYER_CODES, target));
        TestSupport.pick((LangLa_MenuDialog) game.currentDialog(), 3);
        LangLa_ChatTab chat = (LangLa_ChatTab) game.currentDialog();
        mTextBox box = (mTextBox) chat.items.get(0);
        box.setText("chào bạn");
        // Typing '\r' sends message 44 with the target's name and the text.
        box.type('\r');
        Message out = TestSupport.only(44);
        assertEquals("Shikamo", out.readUTF());
        assertEquals("chào bạn", out.readUTF());
        Session.gI().handler.handle(TestSupport.in(44, m -> {
            m.writeUTF("Shikamo");
            m.writeUTF("ừ");
        }));
        assertEquals("Shikamo: ừ", chat.messages.lastElement());
        chat.close();
        // This message arrives while the tab is closed and is still kept. Reopening shows the 3
        // lines exchanged: the sent one and both replies.
        Session.gI().handler.handle(TestSupport.in(44, m -> {
            m.writeUTF("Shikamo");
            m.writeUTF("còn đó không?");
        }));
        game.showDialog(new LangLa_MenuDialog(game, target.name, Caption.playerOptions, GameSrc.PLAYER_CODES, target));
        TestSupport.pick((LangLa_MenuDialog) game.currentDialog(), 3);
        assertEquals(3, ((LangLa_ChatTab) game.currentDialog()).messages.size());
    }

    @Test
    void stonePickerListsUnlockedLevelsOnceAndDiscardsTheChosenOne() throws Exception {
        Char player = Char.gI();
        // Each pair is an item id and a lock flag (1 means locked). The picker lists the levels 1,
        // 12, 13 and 20, with the duplicate item 0 giving one level.
        int[][] bag = {{0, 0}, {0, 0}, {11, 0}, {1005, 0}, {1012, 0}, {3, 1}, {100, 0}, {1004, 0}};
        player.arrItemBag = new Item[bag.length];
        for (int i = 0; i < bag.length; i++) {
            player.arrItemBag[i] = new Item(bag[i][0]);
            player.arrItemBag[i].isLock = bag[i][1] == 1;
        }
        LangLa_MenuDialog.chooseDiscardLevel(game);
        LangLa_MenuDialog picker = (LangLa_MenuDialog) game.currentDialog();
        assertArrayEquals(new int[]{1, 12, 13, 20}, (int[]) TestSupport.field(picker, "stoneLevels"));
        // Row 2 is level 13, and row 0 of the follow-up menu confirms it, sending message 120 with
        // 13. The server's echo of 13 clears bag slot 3 (item 1005) but leaves slot 4 (item 1012).
        TestSupport.pick(picker, 2);
        TestSupport.pick((LangLa_MenuDialog) game.currentDialog(), 0);
        assertEquals(13, TestSupport.only(120).readByte());
        Session.gI().handler.handle(TestSupport.in(120, m -> m.writeByte(13)));
        assertNull(player.arrItemBag[3]);
        assertNotNull(player.arrItemBag[4]);
        // With only the locked item 3 left, no level qualifies and no picker opens.
        player.arrItemBag = new Item[]{player.arrItemBag[5]};
        LangLa_MenuDialog.chooseDiscardLevel(game);
        assertNull(game.currentDialog());
    }

    @Test
    void checkBoxesReachTheirSettings() throws Exception {
        LangLa_SettingDialog settings = new LangLa_SettingDialog(game);
        game.showDialog(settings);
        LangLa_CheckBox hide = (LangLa_CheckBox) settings.items.get(0), half = (LangLa_CheckBox) settings.items.get(2);
        boolean before = game.hideNameplates;
        // Hotspot 1 of the first checkbox toggles hideNameplates and stores 1 or 0 under
        // HIDE_NAMES.
        hide.onTouch(TestSupport.hotspot(hide, 1), 0, 0);
        assertEquals(!before, game.hideNameplates);
        assertEquals(before ? 0 : 1, mConfig.gI().readByte(LangLa_SettingDialog.HIDE_NAMES));
        // Hotspot 11 of the third child sets HP_THRESHOLD to 50. After these settings, journal
        // title 1 shows as checked.
        half.onTouch(TestSupport.hotspot(half, 11), 0, 0);
        assertEquals(50, mConfig.gI().readByte(LangLa_SettingDialog.HP_THRESHOLD));
        assertTrue(PlayerJournal.titles()[1].startsWith("[X]"));
    }
}
