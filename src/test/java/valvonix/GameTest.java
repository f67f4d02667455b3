/*
 * Tests that the map-entry message built by TestSupport.enterGame fills the player, the bag, the
 * NPCs, the other characters and the task state. It also checks that tapping an NPC first walks
 * the player up to it and only then asks the server for the NPC's menu.
 */
package valvonix;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class GameTest {
    private GameSrc game;

    @BeforeEach
    void setUp() throws Exception {
        TestSupport.start();
        game = TestSupport.enterGame(1);
    }

    @Test
    void enterMessageBuildsTheWorld() {
        Char player = Char.gI();
        assertSame(game, DataCenter.gI().currentScreen);
        assertEquals(1194, player.mountSlots[0].id);
        assertEquals(1068, player.arrItemBody[FootAura.SLOT].id);
        // The look of 7 comes from costume 1224, worn in slot 16 by enterGame, whose template in
        // TestSupport.tables has idChar 7.
        assertEquals(7, player.look);
        // Bag slot 9 holds item 5, the only item enterGame writes with its lock flag set.
        assertTrue(player.arrItemBag[9].isLock);
        assertEquals(2, player.arrItemBag[4].id);
        Npc npc = game.findNpc(28);
        assertEquals(440, npc.cy);
        assertEquals(86, game.mapID);
        assertEquals("Shikamo", ((Char) game.vChar.get(0)).name);
        assertEquals(28, game.getCurrentStep().idNpc);
        assertEquals(3, game.idTask);
    }

    @Test
    void tappingAnNpcWalksThereThenAsksForItsMenu() throws Exception {
        Char player = Char.gI();
        Npc npc = game.findNpc(28);
        // Hotspot 5000 is the one that focuses an NPC here; the walk starts on the next update,
        // not in the touch itself.
        game.onTouch(TestSupport.hotspot(game, 5000), 0, 0);
        assertSame(npc, game.focusedEntity);
        game.update();
        assertEquals(2, player.status);
        assertFalse(player.isFlipped());
        assertTrue(TestSupport.sent().isEmpty());
        // Thirty more updates are enough to arrive, and the player stops 30 pixels short of the
        // NPC's cx. Only then does message 41, carrying NPC id 28, go out.
        for (int i = 0; i < 30; i++) game.update();
        assertEquals(npc.cx - 30, player.cx);
        assertEquals(0, player.status);
        assertEquals(28, TestSupport.only(41).readShort());
    }
}
