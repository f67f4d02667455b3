/*
 * The session's handler. Every server message is handled on the render thread: data tables, the
 * character list, entering the game, notices, menus, shops, money, trade, disciple, lucky draw,
 * chat, lists, pickups, fights and NPC speech. A lost connection goes back to the login screen,
 * unless the client closed the session itself.
 */
package valvonix;

import com.badlogic.gdx.Gdx;
import com.tgame.model.Caption;
import valvonix.tab.QuaySoMayMan;

import java.io.IOException;
import java.util.Vector;

/**
 * Turns each server message into client state by its command code, and tells a deliberate close
 * apart from a lost connection.
 */
public class Controller {
    /**
     * True only while closeQuietly runs, so a disconnect reported during that window skips the
     * return to login.
     */
    private boolean quiet;

    public void onConnected() {
        Utlis.println("connected to " + DataCenter.gI().currentServer.host + ":" + DataCenter.gI().currentServer.port);
    }

    public void onMessage(Message message) {
        // Handling is posted to the render thread so screens and shared state are only touched
        // there; any exception is logged, so one bad message does not stop later ones.
        Gdx.app.postRunnable(() -> {
            try {
                handle(message);
            } catch (Exception e) {
                Utlis.println(e);
            }
        });
    }

    public void onDisconnected() {
        if (!quiet) Gdx.app.postRunnable(() -> DataCenter.gI().returnToLogin());
    }

    /** Closes the session without the lost-connection path. */
    void closeQuietly() {
        // Set before closing so onDisconnected sees it; the finally resets it even if close
        // throws, so a later real disconnect still goes back to login.
        quiet = true;
        try {
            Session.gI().close();
        } finally {
            quiet = false;
        }
    }

    private static String[] readLines(Message m) throws IOException {
        // The count is a signed byte, so at most 127 lines; a negative count throws when the array
        // is made, and onMessage logs it.
        String[] lines = new String[m.readByte()];
        for (int i = 0; i < lines.length; i++) lines[i] = m.readUTF();
        return lines;
    }

    /** Reads a count and that many items, each put into the bag at its own index. */
    private static void readBag(Message m, Item[] bag) throws IOException {
        for (int n = m.readByte(); n > 0; n--) {
            Item item = readItem(m);
            // Each item lands at its own index and replaces what was there; slots not named in the
            // message keep their items, and an index outside the bag throws.
            bag[item.index] = item;
        }
    }

    private static Item readItem(Message m) throws IOException {
        Item item = new Item();
        item.read(m);
        return item;
    }

    void handle(Message m) throws IOException {
        DataCenter center = DataCenter.gI();
        GameSrc game = GameSrc.gI();
        // The dialog on top when this message is handled; several commands act only if it has the
        // expected type.
        LangLa_Tab top = center.currentScreen.currentDialog();
        switch (m.command) {
            case -125:
                readTables(m);
                break;
            case -126: {
                // An existing character screen is reused only when one was opened in this login
                // and is still current; otherwise a fresh one replaces whatever is shown.
                if (!CheckVersionScreen.charSelectOpened || !(center.currentScreen instanceof SelectCharScreen)) center.currentScreen = new SelectCharScreen();
                SelectCharScreen screen = (SelectCharScreen) center.currentScreen;
                screen.activeScreen = null;
                // Peeks at the first byte without consuming it: the hint shows when it is zero or
                // less, and reset rewinds so screen.read sees the same byte.
                m.reader.dis.mark(1);
                LayoutItem.hintVisible = m.readByte() <= 0;
                m.reader.dis.reset();
                screen.read(m);
                break;
            }
            case -124:
                enterGame(m);
                break;
            case -123: {
                String text = m.readUTF();
                center.currentScreen.activeScreen = null;
                // The notice is shown and also kept in the system chat tab.
                center.currentScreen.showMessage(text, -1);
                game.getChatTab(Caption.systemTab).messages.addElement(text);
                break;
            }
            case -25:
            case 53: {
                int code = m.readShort();
                String text = m.readUTF();
                String[] options = readLines(m);
                // For -25 the code is remembered as npcMenuId and the dialog gets 30000; for 53
                // the code itself goes to the dialog.
                if (m.command == -25) game.npcMenuId = code;
                game.showDialog(new LangLa_MenuDialog(game, text, options, m.command == -25 ? 30000 : code));
                break;
            }
            case 33: {
                byte type = m.readByte(), tab = m.readByte();
                String title = m.readUTF();
                // The shop list is replaced on every shop message, not merged.
                game.shopItems = new Vector();
                for (int n = m.readShort(); n > 0; n--) {
                    Item item = readItem(m);
                    item.price = m.readInt();
                    item.priceType = m.readByte();
                    game.shopItems.addElement(item);
                }
                // An open shop panel only switches to the new tab; otherwise a new panel is
                // opened.
                if (top instanceof LangLa_ShopPanel) ((LangLa_ShopPanel) top).loadTab(tab);
                else game.showDialog(new LangLa_ShopPanel(game, type, title, tab));
                break;
            }
            case 42:
                Char.gI().bac = m.readLong();
                Char.gI().vang = m.readLong();
                // Money is read before the bag changes because the message sends them in that
                // order.
                readBag(m, Char.gI().arrItemBag);
                break;
            case 80:
                game.showDialog(new LangLa_TradePanel(game, m.readUTF()));
                break;
            case 82:
                if (top instanceof LangLa_TradePanel) {
                    LangLa_TradePanel trade = (LangLa_TradePanel) top;
                    trade.pendingGoldB = m.readInt();
                    // Stops at the length of itemsB, so extra offered items are not read.
                    for (int i = 0, n = m.readByte(); i < n && i < trade.itemsB.length; i++) trade.itemsB[i] = readItem(m);
                    trade.stateB = 1;
                    // The other side's offer stays valid for 6000 ms from now.
                    trade.deadline = Utlis.time() + 6000L;
                }
                break;
            case 81:
                if (top instanceof LangLa_TradePanel) ((LangLa_TradePanel) top).stateB = 2;
                break;
            case 83:
                if (top instanceof LangLa_TradePanel) finishTrade((LangLa_TradePanel) top, m.readBoolean());
                break;
            case 124:
                DisciplePanel.receive(m);
                break;
            case 122:
                // Only subcommand 106 is handled; any other value is dropped.
                if (m.readByte() == 106) {
                    // Another one-byte peek: zero means the answer carries a pool, and reset
                    // leaves the byte for draw.read.
                    m.reader.dis.mark(1);
                    boolean pool = m.readByte() == 0;
                    m.reader.dis.reset();
                    // Only a pool answer opens the panel; a result or a refusal with none open is dropped.
                    QuaySoMayMan draw = top instanceof QuaySoMayMan ? (QuaySoMayMan) top : pool ? new QuaySoMayMan(game) : null;
                    if (draw == null) break;
                    if (draw != top) game.showDialog(draw);
                    draw.read(m);
                }
                break;
            case 44: {
                String from = m.readUTF();
                game.getChatTab(from).messages.addElement(from + ": " + m.readUTF());
                break;
            }
            case 45:
            case 46:
                if (top != null) top.onCommand(m.command, readLines(m));
                break;
            case 47: {
                // Only the item id is sent; the name comes from the loaded templates.
                Item item = new Item(m.readShort());
                int quantity = m.readInt();
                PlayerJournal.pickup(item, quantity, game.mapName);
                ItemTemplate template = item.getItemTemplate();
                // With no template the name is empty, e.g. quantity 3 gives "Nhặt được  x3" with a
                // double space.
                game.showMessage(Caption.pickedUp + " " + (template == null ? "" : template.name) + " x" + quantity, -1);
                break;
            }
            case 48: {
                boolean won = m.readBoolean();
                if (won) PlayerJournal.mark(PlayerJournal.WON);
                // A won fight is shown in gold; any other result uses -1.
                game.showMessage(m.readUTF(), won ? PanelSkin.GOLD : -1);
                break;
            }
            case 49: {
                Npc npc = game.findNpc(m.readShort());
                String text = m.readUTF();
                // Speech for an NPC not on the current map is dropped.
                if (npc != null) npc.bubble = new LangLa_ChatBubble(text);
                break;
            }
            case 120: {
                int level = m.readByte();
                Item[] bag = Char.gI().arrItemBag;
                for (int i = 0; i < bag.length; i++) {
                    Item it = bag[i];
                    // Maps an unlocked bag item to a stone level: ids 0 to 11 give 1 to 12 (id 4
                    // gives 5), ids 1005 to 1012 give 13 to 20 (1007 gives 15), anything else
                    // gives -1. Items matching the sent level are removed.
                    int stone = it == null || it.isLock ? -1 : it.id <= 11 ? it.id + 1 : it.id >= 1005 && it.id <= 1012 ? it.id - 992 : -1;
                    if (stone == level) bag[i] = null;
                }
                break;
            }
            default:
                Utlis.println("unhandled message " + m.command);
        }
    }

    private static void readTables(Message m) throws IOException {
        DataCenter center = DataCenter.gI();
        // Class names, flags and slot counts, kept in the order sent.
        DataNameChar[] classes = new DataNameChar[m.readByte()];
        for (int i = 0; i < classes.length; i++) {
            classes[i] = new DataNameChar(i);
            classes[i].name = m.readUTF();
            classes[i].flags = m.readByte();
            classes[i].slotCount = m.readShort();
        }
        ItemTemplate[] items = new ItemTemplate[m.readShort()];
        // Templates are indexed by their own id, so the table is sized to the largest id plus one
        // and ids not sent stay null; a negative id throws.
        int maxItem = 0;
        for (int i = 0; i < items.length; i++) {
            ItemTemplate t = items[i] = new ItemTemplate();
            t.id = m.readShort();
            t.type = m.readByte();
            t.name = m.readUTF();
            t.idChar = m.readShort();
            t.idMob = m.readShort();
            t.kinds = m.readByte();
            t.special = (t.kinds & 1) != 0;
            maxItem = Math.max(maxItem, t.id);
        }
        center.ItemTemplate = new ItemTemplate[maxItem + 1];
        for (ItemTemplate t : items) center.ItemTemplate[t.id] = t;
        // NPC ids are read into a separate array because the final table is sized only after every
        // id is known.
        int count = m.readShort(), maxNpc = 0;
        NpcTemplate[] npcs = new NpcTemplate[count];
        short[] ids = new short[count];
        for (int i = 0; i < count; i++) {
            ids[i] = m.readShort();
            maxNpc = Math.max(maxNpc, ids[i]);
            NpcTemplate t = npcs[i] = new NpcTemplate();
            t.name = m.readUTF();
            t.detail = m.readUTF();
            t.width = m.readShort();
            t.height = m.readShort();
            t.hp = m.readInt();
            t.mp = m.readInt();
            t.indexData = m.readShort();
            t.frames = new LangLa_Frame[m.readByte()];
            for (int f = 0; f < t.frames.length; f++) {
                LangLa_Frame frame = t.frames[f] = new LangLa_Frame();
                frame.parts = new LangLa_Frame.Part[m.readByte()];
                for (int p = 0; p < frame.parts.length; p++) {
                    LangLa_Frame.Part part = frame.parts[p] = new LangLa_Frame.Part();
                    part.imageId = m.readShort();
                    part.transform = m.readByte();
                    part.dx = m.readShort();
                    part.dy = m.readShort();
                }
            }
            t.frameSequences = new byte[m.readByte()][];
            for (int s = 0; s < t.frameSequences.length; s++) {
                t.frameSequences[s] = new byte[m.readByte()];
                // Raw frame bytes are read straight from the underlying stream.
                m.reader.dis.readFully(t.frameSequences[s]);
            }
        }
        center.NpcTemplate = new NpcTemplate[maxNpc + 1];
        for (int i = 0; i < count; i++) center.NpcTemplate[ids[i]] = npcs[i];
        // The class table and dataLoaded are set last, so isDataLoaded is true only after every
        // table was read without an exception.
        center.DataNameChar = classes;
        center.dataLoaded = true;
    }

    private static void enterGame(Message m) throws IOException {
        Char player = Char.gI();
        player.idEntity = m.readInt();
        player.read(m);
        player.bac = m.readLong();
        player.vang = m.readLong();
        player.hp = m.readInt();
        player.hpFull = m.readInt();
        // MP is not sent; it is derived from level, e.g. level 12 gives 50 + 120 = 170.
        player.mp = player.mpFull = 50 + player.level() * 10;
        player.rank = m.readByte();
        player.idhe = m.readByte();
        player.auroraMount = m.readBoolean();
        // Mount slots are cleared first so a mount from a previous session does not remain; only
        // slot 0 comes from the message.
        player.mountSlots = new Item[4];
        if (m.readBoolean()) player.mountSlots[0] = readItem(m);
        // The bag size comes from the message; readBag then fills the listed indexes.
        player.arrItemBag = new Item[m.readShort()];
        readBag(m, player.arrItemBag);
        // Java evaluates arguments left to right, so the first short read is x and the second y.
        player.setXY(m.readShort(), m.readShort());
        player.status = 0;
        player.pointMove = null;
        // Records progress through entering the game; stage 3 follows once the map fields below
        // are read.
        SelectCharScreen.noteEntryStage(2);
        GameSrc game = GameSrc.gI();
        // Reset runs before the map fields and lists are filled, so entries added below are not
        // affected by it.
        game.reset();
        game.mapID = m.readShort();
        game.mapName = m.readUTF();
        game.mapWidth = m.readShort();
        game.mapHeight = m.readShort();
        game.groundY = m.readShort();
        SelectCharScreen.noteEntryStage(3);
        for (int n = m.readByte(); n > 0; n--) {
            byte status = m.readByte();
            // The status byte is read before the three shorts, which are evaluated left to right
            // in argument order.
            Npc npc = new Npc(status, m.readShort(), m.readShort(), m.readShort());
            npc.snapToGround();
            game.vNpc.addElement(npc);
        }
        for (int n = m.readByte(); n > 0; n--) {
            Char other = new Char(m.readInt());
            other.read(m);
            other.setXY(m.readShort(), m.readShort());
            game.vChar.addElement(other);
        }
        game.setTask(m.readByte(), m.readByte(), m.readShort());
        game.customNpcName = m.readUTF();
        game.customNpcTemplateId = m.readShort();
        // The game screen becomes current only after the whole message is read, so a failure
        // midway leaves the previous screen shown.
        DataCenter.autoSelectStage = 0;
        DataCenter.gI().currentScreen = game;
    }

    private static void finishTrade(LangLa_TradePanel trade, boolean done) {
        if (done) {
            Char player = Char.gI();
            // Our own offer is cleared, and each received item goes into the first free bag slot;
            // an item finds no slot when the bag is full and is then not placed.
            java.util.Arrays.fill(trade.itemsA, null);
            for (Item item : trade.itemsB) {
                for (int slot = 0; item != null && slot < player.arrItemBag.length; slot++) if (player.arrItemBag[slot] == null) {
                    item.index = slot;
                    player.arrItemBag[slot] = item;
                    break;
                }
            }
            // The other side's gold is added and our own pending gold is cleared.
            player.bac += trade.pendingGoldB;
            trade.pendingGoldA = 0;
        }
        // The panel closes whether or not the trade went through.
        trade.close();
    }
}
