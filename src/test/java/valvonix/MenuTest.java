/*
 * Tests menus sent by the server under commands -25 and 53, including rows that open nested menus.
 * It also tests the rank gate on the first row of the function menu.
 */
package valvonix;

import com.tgame.model.Caption;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class MenuTest {
    private GameSrc game;

    @BeforeEach
    void setUp() throws Exception {
        TestSupport.start();
        game = TestSupport.enterGame(1);
    }

    /**
     * Builds a menu with code 700, a title, and two rows. The row ":-!Mua#Chọn món#,Một,Hai" holds
     * a nested menu: the part between the # marks is cut from its label, and the names after the
     * commas become its rows.
     */
    private LangLa_MenuDialog serverMenu(int command, int code) throws Exception {
        Session.gI().handler.handle(TestSupport.in(command, m -> {
            m.writeShort(code);
            m.writeUTF("Chào");
            m.writeByte(2);
            m.writeUTF("Nói");
            m.writeUTF(":-!Mua#Chọn món#,Một,Hai");
        }));
        return (LangLa_MenuDialog) game.currentDialog();
    }

    @Test
    void serverMenuRowsAndNestedRowsSendTheirPayloads() throws Exception {
        for (int command : new int[]{-25, 53}) {
            LangLa_MenuDialog menu = serverMenu(command, 700);
            // The plain row gets the ":-chat" prefix. Picking it sends exactly the short 700 and
            // the row byte 0, with no bytes left over.
            assertArrayEquals(new String[]{":-chatNói", ":-!Mua,Một,Hai"}, (String[]) TestSupport.field(menu, "options"));
            TestSupport.pick(menu, 0);
            Message plain = TestSupport.only(command);
            assertEquals(700, plain.readShort());
            assertEquals(0, plain.readByte());
            assertEquals(0, plain.reader.dis.available());
            // Picking the nested row sends nothing and opens a submenu. Its row 1 sends 700, the
            // parent row 1 and the sub-row 1, then closes every dialog.
            TestSupport.pick(serverMenu(command, 700), 1);
            assertTrue(TestSupport.sent().isEmpty());
            LangLa_MenuDialog sub = (LangLa_MenuDialog) game.currentDialog();
            assertArrayEquals(new String[]{":-chatMột", ":-chatHai"}, (String[]) TestSupport.field(sub, "options"));
            TestSupport.pick(sub, 1);
            Message nested = TestSupport.only(command);
            assertEquals(700, nested.readShort());
            assertEquals(1, nested.readByte());
            assertEquals(1, nested.readByte());
            assertNull(game.currentDialog());
        }
    }

    @Test
    void rankGatedRowOpensOnlyAtItsRank() throws Exception {
        game.showDialog(new LangLa_MenuDialog(game, "", Caption.functionOptions, GameSrc.FUNCTION_CODES));
        // At rank 1, from enterGame(1), row 0 just closes the menu. At rank 2 it opens a submenu
        // whose row 1 sends message 40 with byte 1.
        TestSupport.pick((LangLa_MenuDialog) game.currentDialog(), 0);
        assertNull(game.currentDialog());
        Char.gI().rank = 2;
        game.showDialog(new LangLa_MenuDialog(game, "", Caption.functionOptions, GameSrc.FUNCTION_CODES));
        TestSupport.pick((LangLa_MenuDialog) game.currentDialog(), 0);
        TestSupport.pick((LangLa_MenuDialog) game.currentDialog(), 1);
        assertEquals(1, TestSupport.only(40).readByte());
    }
}
