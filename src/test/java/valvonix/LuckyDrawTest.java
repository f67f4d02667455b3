/*
 * Drives the QuaySoMayMan lucky-draw panel. setUp opens it with message 122, sub-command 106,
 * reply 0 and a pool of 12 copies of item 1201. The tests cover the spin request, the highlight
 * stopping on the slot the server picks, reply 1 failing to open the panel on its own, and the x5
 * button locking while a reply is pending.
 */
package valvonix;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import valvonix.tab.QuaySoMayMan;

import static org.junit.jupiter.api.Assertions.*;

class LuckyDrawTest {
    private GameSrc game;
    private QuaySoMayMan draw;

    @BeforeEach
    void setUp() throws Exception {
        TestSupport.start();
        game = TestSupport.enterGame(1);
        // Layout of this pool reply: sub-command 106, reply 0, pool 0, two ints, a count byte of
        // 12, then the items.
        Session.gI().handler.handle(TestSupport.in(122, m -> {
            m.writeByte(106);
            m.writeByte(0);
            m.writeByte(0);
            m.writeInt(200);
            m.writeInt(900);
            m.writeByte(12);
            for (int i = 0; i < 12; i++) TestSupport.writeItem(m, 1201, 1, false, i);
        }));
        draw = (QuaySoMayMan) game.currentDialog();
    }

    private void touch(int id) {
        draw.onTouch(new LangLa_Hotspot(id, 0, 0, 0, 0, null, draw), 0, 0);
    }

    private LangLa_Button spinX5() {
        // Child 3 of the panel is the button that hotspot 1004 triggers; the test checks its
        // disabled flag.
        return (LangLa_Button) ((LangLa_Widget) draw).items.get(3);
    }

    /** The server's spin result: pool 0, slot 7, one item. */
    private static void winSlot7() throws Exception {
        Session.gI().handler.handle(TestSupport.in(122, m -> {
            m.writeByte(106);
            m.writeByte(1);
            m.writeByte(0);
            m.writeByte(7);
            m.writeShort(1);
            m.writeUTF("Nhận được");
        }));
    }

    @Test
    void theHighlightStopsOnTheWinningSlot() throws Exception {
        for (int i = 0; i < 9; i++) draw.update();
        touch(1003);
        Message spin = TestSupport.only(122);
        // The spin request is sub-command 106, reply 1 and pool 0, sent before any result is
        // known.
        assertArrayEquals(new byte[]{106, 1, 0}, new byte[]{spin.readByte(), spin.readByte(), spin.readByte()});
        winSlot7();
        int steps = 0;
        int last = (int) TestSupport.field(draw, "highlightIdx");
        while ((boolean) TestSupport.field(draw, "spinning")) {
            draw.update();
            int now = (int) TestSupport.field(draw, "highlightIdx");
            if (now != last) steps++;
            last = now;
        }
        assertEquals(7, last);
        // The highlight moves 31 times, which is two full laps of 12 plus 7, and ends on slot 7.
        // This agrees with starting at index 0.
        assertEquals(24 + 7, steps);
        assertTrue((boolean) TestSupport.field(draw, "showWin"));
    }

    @Test
    void onlyThePoolAnswerOpensThePanel() throws Exception {
        // With the panel closed, a spin result alone opens nothing; only the pool reply (reply 0)
        // creates the panel.
        draw.close();
        winSlot7();
        assertNull(game.currentDialog());
    }

    @Test
    void aSecondClickWhileWaitingSendsNothingAndABrokenReplyUnlocks() throws Exception {
        touch(1004);
        TestSupport.only(122);
        assertTrue(spinX5().disabled);
        touch(1004);
        assertTrue(TestSupport.sent().isEmpty());
        // A reply cut off after the reply byte still re-enables the button, so a third click sends
        // one request again.
        Session.gI().handler.handle(TestSupport.in(122, m -> {
            m.writeByte(106);
            m.writeByte(1);
        }));
        assertFalse(spinX5().disabled);
        touch(1004);
        TestSupport.only(122);
    }
}
