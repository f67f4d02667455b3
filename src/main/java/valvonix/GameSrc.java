/*
 * The game screen: the map, its NPCs and other players, the player, and the HUD (portrait card,
 * HP and MP meters, minimap, the focused target and the Functions, Journal, Stones and System
 * buttons). Tapping an NPC walks the player to it and then asks the server for its menu; tapping
 * another player opens the player menu. It also sends the requests that menus and panels make.
 */
package valvonix;

import com.badlogic.gdx.graphics.Pixmap;
import com.tgame.model.Caption;

import java.io.IOException;
import java.util.HashMap;
import java.util.Vector;

public class GameSrc extends MainScreen {
    private static GameSrc instance;
    /**
     * NPC and PLAYER tag the world hotspots built in getHotspots. FUNCTIONS to SYSTEM are the HUD
     * button ids: the constructor gives button i the id FUNCTIONS + i, and onAction handles the
     * four that follow in order.
     */
    private static final int NPC = 5000, PLAYER = 5001, FUNCTIONS = 3101, JOURNAL = 3102, STONES = 3103, SYSTEM = 3104;
    static final int[] FUNCTION_CODES = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 13, 14, 15, 16, 200, 201, 202, 203, 204, 205, 206, 207, 208};
    static final int[] PLAYER_CODES = {50, 51, 52, 53, 54, 55, 58, 59, 60, 61, 62};
    public String customNpcName = "", mapName = "";
    /**
     * mapID -1 means no map has been entered, and reset puts it back. On maps other than the
     * school, groundY splits paint's backdrop into a paper band above it and an edge band below
     * it, and it places the ground line on the minimap.
     */
    public int customNpcTemplateId, mapID = -1, mapWidth, mapHeight, groundY;
    public boolean hideNameplates;
    public Entity focusedEntity;
    public LangLa_Arrow focusIndicator = new LangLa_Arrow();
    /**
     * An idTask below zero means there is no task. getCurrentTask and getCurrentStep then return
     * null, although currentTask and currentStep still hold their last objects.
     */
    public int idTask = -1, idStep;
    private Task currentTask;
    private Step currentStep;
    public Vector shopItems = new Vector(), vNpc = new Vector(), vChar = new Vector();
    int npcMenuId;
    /**
     * goToNpc sets this, and arrive and reset clear it. A walk that ends without a target
     * therefore sends no menu request.
     */
    private Npc targetNpc;
    /**
     * paintHud builds both images the first time it runs after a reset, and they are reused until
     * reset frees them.
     */
    private mImage hudCard, minimap;
    /**
     * Chat tabs are kept by name, so a conversation's message history outlives the window that
     * shows it.
     */
    private final HashMap<String, LangLa_ChatTab> chatTabs = new HashMap<>();

    public static GameSrc gI() {
        if (instance == null) instance = new GameSrc();
        return instance;
    }

    private GameSrc() {
        hideNameplates = mConfig.gI().readByte(LangLa_SettingDialog.HIDE_NAMES) == 1;
        // The buttons step 66 px from the right with 62 px widths, so button i starts at width - 4
        // - (4 - i) * 66. For example, i = 3 starts at width - 70 and ends 8 px from the right
        // edge, and each button sits 4 px above the bottom.
        for (int i = 0; i < Caption.hudButtons.length; i++) addButton(width - 4 - (4 - i) * 66, height - 28, Caption.hudButtons[i], this, FUNCTIONS + i, -8).setSize(62, 24);
    }

    /** Empties the world before a map is entered. */
    public void reset() {
        // The world, dialogs, focus, walk target, ground and task all go back to their empty
        // state.
        vNpc.clear();
        vChar.clear();
        dialogStack.clear();
        focusedEntity = null;
        targetNpc = null;
        mapID = -1;
        groundY = 0;
        idTask = -1;
        KonohaSchool.release();
        Binary.cleanImage(hudCard);
        Binary.cleanImage(minimap);
        // Nulling both images makes the next paintHud rebuild them for the new map's size and the
        // player's current look.
        hudCard = minimap = null;
    }

    void setTask(int task, int step, int idNpc) {
        idTask = task;
        idStep = step;
        // Each call replaces both objects, and both are built from the same NPC id.
        currentTask = new Task(task, idNpc);
        currentStep = new Step(idNpc);
    }

    public Task getCurrentTask() {
        return idTask < 0 ? null : currentTask;
    }

    public Step getCurrentStep() {
        return idTask < 0 ? null : currentStep;
    }

    public int getNpcMenuId() {
        return npcMenuId;
    }

    public Npc findNpc(int idd) {
        // This is a linear scan that returns the first NPC with a matching idd, or null when none
        // matches.
        for (Object o : vNpc) if (((Npc) o).idd == idd) return (Npc) o;
        return null;
    }

    private static void send(Message message) {
        // Send failures are only logged, so the callers in this class carry on without knowing the
        // result.
        try {
            message.send();
        } catch (IOException e) {
            Utlis.println(e);
        }
    }

    public static void openFunc(int id) {
        Message message = new Message((byte) 40);
        // A write error is ignored, and the message is still handed to send.
        try {
            message.writeByte(id);
        } catch (IOException ignored) {
        }
        send(message);
    }

    public static void requestShop(int type, int page) {
        Message message = new Message((byte) 33);
        try {
            message.writeByte(type);
            message.writeByte(page);
        } catch (IOException ignored) {
        }
        send(message);
    }

    /** Message 43: 0 friend, 1 party, 2 info, 3 clan, 4 trade, 5 challenge. */
    private static void playerAction(int action, String name) {
        // The action byte is written before the name, both into message 43.
        Message message = new Message((byte) 43);
        try {
            message.writeByte(action);
            message.writeUTF(name);
        } catch (IOException ignored) {
        }
        send(message);
    }

    public void addFriend(String name) {
        playerAction(0, name);
    }

    public void inviteParty(String name) {
        playerAction(1, name);
    }

    public void viewInfo(String name) {
        playerAction(2, name);
    }

    public void inviteClan(String name) {
        playerAction(3, name);
    }

    public void requestTrade(String name) {
        playerAction(4, name);
    }

    public void challenge(String name) {
        playerAction(5, name);
    }

    /** Walks to the NPC; on arrival its menu is asked for. */
    public void goToNpc(Npc npc) {
        focusedEntity = npc;
        targetNpc = npc;
        Char player = Char.gI();
        // The walk target is 30 px on the player's side of the NPC, so the player stops beside it.
        // A player at cx 100 walking to an NPC at 300 heads for 270; update moves only cx, so the
        // target's cy plays no part.
        player.pointMove = new XYEntity(npc.cx + (player.cx < npc.cx ? -30 : 30), npc.cy);
    }

    public void openChat(String name, LangLa_ChatTab tab) {
        tab.title = name;
        // The new tab takes the messages Vector of the tab stored under this name, which
        // getChatTab creates if it is missing, and then replaces that tab in the map, so the
        // earlier lines carry over.
        tab.messages = getChatTab(name).messages;
        chatTabs.put(name, tab);
        showDialog(tab);
    }

    public LangLa_ChatTab getChatTab(String name) {
        LangLa_ChatTab tab = chatTabs.get(name);
        if (tab == null) {
            // A tab created here starts with the name as its title.
            tab = new LangLa_ChatTab(this, 0);
            tab.title = name;
            chatTabs.put(name, tab);
        }
        return tab;
    }

    @Override
    public void update() {
        Char player = Char.gI();
        player.animStep++;
        if (player.pointMove != null) {
            int dx = player.pointMove.cx - player.cx;
            // The player moves 6 px per update and snaps once within 6 px. From 100 to 270 it
            // makes 28 steps to 268, and on the next update it snaps, sets status 0 and calls
            // arrive.
            if (Math.abs(dx) <= 6) {
                player.cx = player.pointMove.cx;
                player.pointMove = null;
                player.status = 0;
                arrive();
            } else {
                // status 2 marks walking, and dir 2 or 3 faces the walk's direction, where 3
                // mirrors the drawing.
                player.cx += dx > 0 ? 6 : -6;
                player.status = 2;
                player.dir = (byte) (dx > 0 ? 2 : 3);
            }
        }
        for (Object npc : vNpc) ((Npc) npc).update();
        // Other players only advance their animation; they are not moved here.
        for (Object other : vChar) ((Char) other).animStep++;
        DataCenter center = DataCenter.gI();
        // The camera centres on the player, clamped to 0..mapWidth - width. With width 800 and
        // mapWidth 2000, a player at 1900 gives min(1200, 1500) = 1200. When the map is narrower
        // than the screen, the outer max keeps the camera at 0.
        center.cameraX = Math.max(0, Math.min(mapWidth - width, player.cx - width / 2));
    }

    private void arrive() {
        if (targetNpc == null) return;
        // The player turns to face the NPC before the menu request, message 41 carrying the NPC's
        // idd as a short, is sent.
        Char.gI().dir = (byte) (targetNpc.cx < Char.gI().cx ? 3 : 2);
        Message message = new Message((byte) 41);
        try {
            message.writeShort(targetNpc.idd);
        } catch (IOException ignored) {
        }
        send(message);
        // The target is cleared so a later walk does not ask for this NPC's menu again.
        targetNpc = null;
    }

    @Override
    public void paint(Graphics g) {
        int camera = DataCenter.gI().cameraX;
        // The world is drawn shifted left by the camera, so the world x camera lands at screen x
        // 0.
        translateTo(g, -camera, 0);
        if (mapID == KonohaSchool.MAP_ID) {
            KonohaSchool.drawBackdrop(g, mapWidth, mapHeight);
        } else {
            // The bands start at the camera x because the translation is active, which puts them
            // at the screen's left edge.
            PanelSkin.fill(g, camera, 0, width, groundY, PanelSkin.PAPER);
            PanelSkin.fill(g, camera, groundY, width, height - groundY, PanelSkin.EDGE);
        }
        for (Object o : vNpc) {
            Npc npc = (Npc) o;
            npc.drawBody(g);
            for (Object effect : npc.effects) ((LangLa_Effect) effect).paint(g);
        }
        // All NPC bodies and effects come first and their nameplates afterwards, so no NPC body
        // covers another NPC's name. Other players follow, and the player is drawn last, on top.
        for (Object o : vNpc) ((Npc) o).drawNameplate(g);
        for (Object o : vChar) {
            ((Char) o).paint(g);
            ((Char) o).drawNameplate(g);
        }
        Char player = Char.gI();
        player.paint(g);
        player.drawNameplate(g);
        // The translation is reset so the HUD is drawn in screen coordinates.
        translateTo(g, 0, 0);
        paintHud(g, player);
        UiManager.get().render(-1);
    }

    private void paintHud(Graphics g, Char player) {
        int z = DataCenter.gI().zoomLevel;
        if (hudCard == null) {
            hudCard = Binary.createImage(124 * z, 40 * z);
            PanelSkin.portraitFrame(hudCard.pixmap);
            // The portrait sprite id depends on the player's look as 10040 + look * 100, so look 2
            // uses 10240.
            Pixmap head = LangLa_Sprites.get(10040 + player.look * 100).pixmap;
            PanelSkin.drawPortrait(hudCard.pixmap, head, z);
            // The minimap is drawn at one tenth of the map's size, with each side at least 1 px,
            // and its ground line runs along row groundY / 10.
            minimap = Binary.createImage(Math.max(1, mapWidth / 10), Math.max(1, mapHeight / 10));
            PanelSkin.hudCard(minimap.pixmap, 0, 0, minimap.width, minimap.height, 1214411007);
            minimap.pixmap.fillRectangle(0, groundY / 10, minimap.width, 1);
        }
        g.drawRegion(hudCard, 0, 0, hudCard.width, hudCard.height, 0, 4, 4, 20);
        mFont.drawString(mFont.bold, g, player.name + "  " + Caption.levelPrefix + player.level(), 46, 12, 0, -1, 0);
        // The fill is hp scaled to 72 px. Math.max guards against an hpFull of 0, and hp 300 of
        // 1200 fills 18 px.
        PanelSkin.meter(g, 46, 21, 74, 7, 72 * player.hp / Math.max(1, player.hpFull), 13649984);
        PanelSkin.meter(g, 46, 30, 74, 7, 72 * player.mp / Math.max(1, player.mpFull), 4227327);
        // The minimap window is 120 px wide and at most 40 px tall. Its source x centres on the
        // player's tenth-scale x, clamped to the image: a 200 px minimap and cx 1900 give min(80,
        // 130) = 80, and a minimap narrower than 120 gives 0.
        int w = 120, h = Math.min(40, minimap.height), sx = Math.max(0, Math.min(minimap.width - w, player.cx / 10 - w / 2));
        PanelSkin.mapViewport(g, minimap, width - w - 8, 8, w, h, sx, 0, w, h);
        // The player is marked by a 3x3 gold dot at its tenth-scale position inside the window,
        // shifted by sx.
        PanelSkin.fill(g, width - w - 8 + player.cx / 10 - sx - 1, 8 + player.cy / 10 - 3, 3, 3, PanelSkin.GOLD);
        mFont.drawString(mFont.small, g, mapName, width - w / 2 - 8, 8 + h + 9, 2, PanelSkin.MUTED);
        if (focusedEntity != null) {
            PanelSkin.surface(g, width / 2 - 80, 4, 160, 30);
            mFont.drawString(mFont.bold, g, focusedEntity.getName(), width / 2, 12, 2, PanelSkin.GOLD);
            mFont.drawString(mFont.small, g, "HP " + focusedEntity.getHpText() + "   MP " + focusedEntity.getMpText(), width / 2, 25, 2, -1);
        }
    }

    @Override
    public Vector getHotspots() {
        Vector out = new Vector();
        int camera = DataCenter.gI().cameraX;
        for (Object o : vNpc) {
            Npc npc = (Npc) o;
            // Hotspots are shifted left by the camera into screen x; y needs no shift because the
            // camera moves only horizontally. NPCs with status 6 offer no hotspot.
            if (npc.status != 6) out.addElement(new LangLa_Hotspot(NPC, npc.getLeft() - camera, npc.getTop(), npc.getRight() - camera, npc.getBottom(), null, this, npc));
        }
        for (Object o : vChar) {
            Char other = (Char) o;
            out.addElement(new LangLa_Hotspot(PLAYER, other.getLeft() - camera, other.getTop(), other.getRight() - camera, other.getBottom(), null, this, other));
        }
        return out;
    }

    @Override
    public void onTouch(LangLa_Hotspot hotspot, int x, int y) {
        if (hotspot.id == NPC) {
            goToNpc((Npc) hotspot.data);
        } else if (hotspot.id == PLAYER) {
            Char other = (Char) hotspot.data;
            focusedEntity = other;
            // The menu receives the touched Char, and PLAYER_CODES fills the same parameter slot
            // that FUNCTION_CODES fills for the Functions menu.
            showDialog(new LangLa_MenuDialog(this, other.name, Caption.playerOptions, PLAYER_CODES, other));
        } else if (hotspot.id == 2991) {
            AppListener.exit();
        }
    }

    @Override
    public void onAction(int id, Object data, LangLa_Widget source) {
        switch (id) {
            case FUNCTIONS:
                showDialog(new LangLa_MenuDialog(this, Caption.functionsTitle, Caption.functionOptions, FUNCTION_CODES));
                break;
            case JOURNAL:
                showDialog(new LangLa_MenuDialog(this, Caption.journalTitle, PlayerJournal.titles(), new int[]{-1, -1, -1, 17, 18}));
                break;
            case STONES:
                LangLa_MenuDialog.chooseDiscardLevel(this);
                break;
            case SYSTEM:
                onBack();
                break;
        }
    }

    /** Escape with no dialog open, and the System button, open the system menu. */
    @Override
    public void onBack() {
        showDialog(new LangLa_MenuDialog(this, Caption.systemTitle, Caption.systemOptions, new int[]{900, 901, 902, 903, 904, 905}));
    }
}
