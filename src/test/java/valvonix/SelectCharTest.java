/*
 * Tests SelectCharScreen, fed a -126 character list directly. Entering with a character waits
 * until data is loaded, sends -127 once and shows a BusyScreen. Creating a character focuses an
 * empty name box and then sends the class and the tidied name. The slot entered follows the stage
 * rotation.
 */
package valvonix;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import java.io.IOException;

import static org.junit.jupiter.api.Assertions.*;

class SelectCharTest {
    private SelectCharScreen screen;

    @BeforeEach
    void setUp() throws Exception {
        TestSupport.start();
        // These statics persist across tests in one JVM, so they are reset before each test.
        DataCenter.autoSelectStage = 0;
        DataCenter.gI().reloadPending = false;
    }

    /**
     * Reads the list without a socket, runs 300 updates so the slots and hotspots exist, and then
     * drains whatever those updates queued.
     */
    private void open(String... names) throws IOException {
        screen = new SelectCharScreen();
        DataCenter.gI().currentScreen = screen;
        screen.read(TestSupport.in(-126, TestSupport.list(names)));
        for (int i = 0; i < 300; i++) screen.update();
        TestSupport.sent();
    }

    private int enteredSlot() throws IOException {
        return TestSupport.only(-127).readByte();
    }

    @Test
    void enteringWaitsForDataSendsOnceAndShowsTheWait() throws Exception {
        open("Naruko", "Sasuki");
        // While data isn't loaded, the tap is held. The first update after dataLoaded turns true
        // sends -127 with slot 1 (Sasuki, second in the list), and later taps send nothing.
        DataCenter.gI().dataLoaded = false;
        LangLa_Hotspot second = null;
        for (Object o : screen.getHotspots()) {
            LangLa_Hotspot h = (LangLa_Hotspot) o;
            if (h.id == 3001 && ((CharSlot) h.data).character.name.equals("Sasuki")) second = h;
        }
        screen.onTouch(second, 0, 0);
        screen.update();
        assertTrue(TestSupport.sent().isEmpty());
        DataCenter.gI().dataLoaded = true;
        screen.update();
        assertEquals(1, enteredSlot());
        assertTrue(screen.activeScreen instanceof BusyScreen);
        screen.onTouch(TestSupport.hotspot(screen, 3001), 0, 0);
        assertTrue(TestSupport.sent().isEmpty());
    }

    @Test
    void creatingFocusesAnEmptyNameAndSendsClassAndTidiedName() throws Exception {
        open("Naruko", "Sasuki");
        screen.onAction(2007, null, null);
        mTextBox box = null;
        for (Object o : screen.items) if (o instanceof mTextBox) box = (mTextBox) o;
        screen.onTouch(new LangLa_Hotspot(1003, 0, 0, 1, 1, null, screen), 0, 0);
        // After hotspot 1003 is touched, action 2007 with an empty name focuses the box and sends
        // nothing.
        screen.onAction(2007, null, null);
        assertTrue(box.focused);
        assertTrue(TestSupport.sent().isEmpty());
        // Leading and trailing spaces are trimmed and inner runs collapse to one space. The create
        // message carries 3 as its class byte.
        box.setText("  Thử   Nghiệm ");
        screen.onAction(2007, null, null);
        Message create = TestSupport.only(-128);
        assertEquals(3, create.readByte());
        assertEquals("Thử Nghiệm", create.readUTF());
    }

    @Test
    void stagePositionsFollowTheRotationAndWrap() throws Exception {
        // Each case is the number of 2005 rotations, the selected stage position and the expected
        // slot, with four characters. Slots wrap past 3 to 0: two rotations at position 0 give
        // slot 0, while one rotation gives slot 3.
        int[][] cases = {{0, 0, 2}, {0, 1, 0}, {1, 0, 3}, {1, 2, 2}, {2, 0, 0}, {2, 2, 3}};
        for (int[] c : cases) {
            open("A", "B", "C", "D");
            for (int i = 0; i < c[0]; i++) screen.onAction(2005, null, null);
            LangLa_Hotspot stage = TestSupport.hotspot(screen, 3000);
            stage.view.selectedIndex = c[1];
            screen.onTouch(stage, 0, 0);
            assertEquals(c[2], enteredSlot(), "rotation " + c[0] + " position " + c[1]);
        }
    }
}
