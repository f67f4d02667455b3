/*
 * Tests the disciple messages under command 124. A received packet fills the open DisciplePanel's
 * title, two stat lines and five item sets, and a second packet refreshes that same panel without
 * opening another. Touches on the panel's cells send equip and unequip requests carrying the id 77
 * and the revision, and closing the panel sends one last message. Each test starts the support
 * harness and enters the game first.
 */
package valvonix;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class DiscipleTest {
    private GameSrc game;

    @BeforeEach
    void setUp() throws Exception {
        TestSupport.start();
        game = TestSupport.enterGame(1);
    }

    /**
     * Payload order: id 77, the revision, the name, two bytes, a flag, seven ints 1 to 7 for the
     * stats, then five sets. Each set starts with a short count: 6 entries for sets 0 to 3 and 23
     * for set 4.
     */
    private void receive(long revision) throws Exception {
        Session.gI().handler.handle(TestSupport.in(124, m -> {
            m.writeLong(77);
            m.writeLong(revision);
            m.writeUTF("Kakashu");
            m.writeByte(3);
            m.writeByte(1);
            m.writeBoolean(true);
            for (int stat = 1; stat <= 7; stat++) m.writeInt(stat);
            for (int set = 0; set < 5; set++) {
                int count = set == 4 ? 23 : 6;
                m.writeShort(count);
                for (int i = 0; i < count; i++) {
                    // In sets 0 to 3 each odd entry is -1 with no extra bytes, which the test
                    // expects as null (sets[0][1]). Every other entry has id 100 + i, so
                    // sets[1][2] is 102.
                    m.writeShort(i % 2 == 1 && set < 4 ? -1 : 100 + i);
                    if (i % 2 == 0 || set == 4) {
                        m.writeByte(i);
                        m.writeUTF("");
                    }
                }
            }
        }));
    }

    private void touch(DisciplePanel panel, int id, int cell) {
        // The grid only carries selectedIndex into the touch, with -1 meaning no cell.
        LangLa_GridView grid = new LangLa_GridView((byte) 1, 0, 0, 1, 1, 1, 1, 1);
        grid.selectedIndex = cell;
        panel.onTouch(new LangLa_Hotspot(id, 0, 0, 0, 0, grid, panel), 0, 0);
    }

    @Test
    void receiveBuildsTheTextsAndSetsAndRefreshesTheOpenPanel() throws Exception {
        receive(5);
        DisciplePanel panel = (DisciplePanel) game.currentDialog();
        assertEquals("Kakashu · Gậy nam · Hợp thể", TestSupport.field(panel, "title"));
        assertEquals("HP 1   MP 2   Công 3   Thủ 4", TestSupport.field(panel, "stats"));
        assertEquals("Chí mạng 5   Tốc độ 6   Kháng 7", TestSupport.field(panel, "secondary"));
        Item[][] sets = (Item[][]) TestSupport.field(panel, "sets");
        assertEquals(23, sets[4].length);
        assertNull(sets[0][1]);
        assertEquals(102, sets[1][2].id);
        // A second packet with revision 6 must update the panel already open: the same dialog, and
        // still one on the stack.
        receive(6);
        assertSame(panel, game.currentDialog());
        assertEquals(1, game.dialogStack.size());
    }

    @Test
    void swapsCarryTheTokenRevisionAndAbsoluteBagIndex() throws Exception {
        receive(5);
        DisciplePanel panel = (DisciplePanel) game.currentDialog();
        // Touching 21, then cell 2 under 41, then 30 must send one equip message: action 1, 77,
        // revision 5, byte 0, then 22 and 122.
        touch(panel, 21, -1);
        touch(panel, 41, 2);
        touch(panel, 30, -1);
        Message equip = TestSupport.only(124);
        assertEquals(1, equip.readByte());
        assertEquals(77, equip.readLong());
        assertEquals(5, equip.readLong());
        assertEquals(0, equip.readByte());
        assertEquals(22, equip.readShort());
        assertEquals(122, equip.readShort());
        // The reverse order, 12, then cell 2 under 40, then 31, sends action 2 with slot 2 and
        // index 2.
        touch(panel, 12, -1);
        touch(panel, 40, 2);
        touch(panel, 31, -1);
        Message unequip = TestSupport.only(124);
        assertEquals(2, unequip.readByte());
        unequip.readLong();
        unequip.readLong();
        assertEquals(2, unequip.readByte());
        assertEquals(2, unequip.readShort());
        // Closing sends action 0 and id 77 with nothing after them, which available() == 0 checks.
        panel.close();
        Message closed = TestSupport.only(124);
        assertEquals(0, closed.readByte());
        assertEquals(77, closed.readLong());
        assertEquals(0, closed.reader.dis.available());
    }
}
