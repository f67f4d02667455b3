/*
 * Tests three things: the per-character flags and pickup history kept by PlayerJournal, the mount
 * list and seat heights from JadeFox.drawSpecies, and FittingRoom dressing a copy of the player.
 * The journal test writes files through Binary, so it uses an id derived from the clock to keep
 * its "guide_" file apart from other tests in the same run.
 */
package valvonix;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class JournalTest {
    @BeforeEach
    void setUp() throws Exception {
        TestSupport.start();
    }

    @Test
    void flagsAndPickupsAreKeptPerCharacterCappedAndWrittenOnlyOnChange() throws Exception {
        int id = (int) (System.nanoTime() % 100000);
        Char.gI().idEntity = id;
        PlayerJournal.mark(PlayerJournal.WON);
        // The file is overwritten with 0 between two marks of the same flag. Reading 0 back shows
        // that marking a flag that is already set doesn't rewrite the file.
        Binary.write("guide_" + id, new byte[]{0});
        PlayerJournal.mark(PlayerJournal.WON);
        assertEquals(0, Binary.read("guide_" + id)[0]);
        for (int i = 0; i < 104; i++) PlayerJournal.pickup(new Item(100), i + 1, "Làng Lá");
        PlayerJournal.pickup(new Item(1239), 1, "Làng Lá");
        PlayerJournal.pickup(new Item(1201), 1, "Làng Lá");
        PlayerJournal.pickup(new Item(100), 0, "Làng Lá");
        // Under another idEntity the history is empty, so entries are stored per character.
        Char.gI().idEntity = id + 1;
        assertEquals("Chưa nhặt được vật phẩm nào.", PlayerJournal.history());
        Char.gI().idEntity = id;
        String[] lines = PlayerJournal.history().split("\n");
        assertEquals(100, lines.length);
        assertEquals("[Hiếm] Món 1201 x1 · Làng Lá", lines[0]);
        assertTrue(lines[1].startsWith("[Hiếm] Món 1239"));
        assertEquals("Món 100 x7 · Làng Lá", lines[99]);
        assertTrue(PlayerJournal.titles()[2].startsWith("[ ]"));
        GameSrc game = TestSupport.enterGame(1);
        Char.gI().idEntity = id;
        // The journal titles become menu rows with codes -1, -1, -1, 17 and 18. Picking row 4
        // opens a menu of the 100 history lines that still fits within the screen height.
        game.showDialog(new LangLa_MenuDialog(game, "", PlayerJournal.titles(), new int[]{-1, -1, -1, 17, 18}));
        TestSupport.pick((LangLa_MenuDialog) game.currentDialog(), 4);
        LangLa_MenuDialog history = (LangLa_MenuDialog) game.currentDialog();
        assertEquals(100, ((String[]) TestSupport.field(history, "options")).length);
        assertTrue(history.cy + history.height <= DataCenter.gI().heightScreen);
    }

    @Test
    void mountsAndTheirSeatsForIdleAndRunning() {
        for (int id : new int[]{1194, 1201, 1223, 1239, 1242}) assertTrue(JadeFox.isMount(id), "" + id);
        for (int id : new int[]{1200, 1224, 1238, 1243}) assertFalse(JadeFox.isMount(id), "" + id);
        Graphics g = new TestSupport.CountingGraphics();
        // drawSpecies returns the y of the seat. With a base y of 100, the idle seat of 1201 is 33
        // pixels up, 1240 with the first flag set is 59 up, and 1194 is 21 up. A running mount
        // bobs between 33 and 35 up.
        assertEquals(100 - 33, JadeFox.drawSpecies(g, 1201, 50, 100, false, false, true));
        assertEquals(100 - 59, JadeFox.drawSpecies(g, 1240, 50, 100, true, false, true));
        int running = JadeFox.drawSpecies(g, 1201, 50, 100, false, true, true);
        assertTrue(running <= 100 - 33 && running >= 100 - 35, "" + running);
        assertEquals(100 - 21, JadeFox.drawSpecies(g, 1194, 50, 100, false, false, true));
    }

    @Test
    void fittingRoomDressesItsModelAndNeverThePlayer() throws Exception {
        GameSrc game = TestSupport.enterGame(1);
        Char player = Char.gI();
        // These clones are taken before the room is built; comparing against them afterwards
        // proves that the room's touches left the player's body and mount slots unchanged.
        Item[] body = player.arrItemBody.clone(), mounts = player.mountSlots.clone();
        FittingRoom room = new FittingRoom(game);
        Char model = (Char) TestSupport.field(room, "model");
        assertEquals(1224, model.arrItemBody[16].id);
        assertEquals(7, model.look);
        // After this series of touches on hotspots 10 to 14 and a last touch on 10, slot 16 is
        // empty. The model's look then falls back to idClass * 2 + gioiTinh.
        for (int id : new int[]{10, 12, 12, 13, 11, 14}) room.onTouch(new LangLa_Hotspot(id, 0, 0, 0, 0, null, room), 0, 0);
        room.onTouch(new LangLa_Hotspot(10, 0, 0, 0, 0, null, room), 0, 0);
        assertNull(model.arrItemBody[16]);
        assertEquals(player.idClass * 2 + player.gioiTinh, model.look);
        assertArrayEquals(body, player.arrItemBody);
        assertArrayEquals(mounts, player.mountSlots);
        assertNotSame(player.arrItemBody, model.arrItemBody);
    }
}
