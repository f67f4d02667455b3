/*
 * The client's shared state: screen and handshake figures, the data tables the server sends, the
 * current screen, the camera and the server to connect to (system properties server.host and
 * server.port).
 */
package valvonix;

import com.tgame.model.Caption;

public class DataCenter {
    private static DataCenter instance;
    public static boolean altLayout;
    public static int autoSelectStage;
    public int widthScreen = 800, heightScreen = 480, scaledWidth = 800, scaledHeight = 480;
    public int zoomLevel = 1, zoomLevelScreen = 1;
    public byte typeClient = 4, typeOS = 1, typeArr;
    public boolean overrideOsType;
    public short VER1 = 1, VER2;
    public int clientParam1, clientParam2, clientParam3, clientParam4;
    public DataNameChar[] DataNameChar = new DataNameChar[0];
    public ItemTemplate[] ItemTemplate = new ItemTemplate[0];
    public NpcTemplate[] NpcTemplate = new NpcTemplate[0];
    boolean dataLoaded;
    public MainScreen currentScreen;
    public LangLa_Arrow guideArrow = new LangLa_Arrow();
    public int tick, cameraX;
    public boolean reloadPending;
    public Server currentServer = new Server(System.getProperty("server.host", "127.0.0.1"), Integer.getInteger("server.port", 19128));

    public static DataCenter gI() {
        if (instance == null) instance = new DataCenter();
        return instance;
    }

    public static boolean isDataLoaded() {
        return gI().dataLoaded;
    }

    public void onCountdownEnd() {
        dataLoaded = false;
        Session.gI().connect(currentServer.host, currentServer.port);
    }

    /**
     * Back to a login screen (a login screen already shown stays, with its dialogs) that counts
     * down and connects again. Unless the player chose to leave the character screen, a notice
     * says the connection was lost, when no other dialog is open.
     */
    public void returnToLogin() {
        boolean chosen = CheckVersionScreen.backFromCharSelect;
        CheckVersionScreen.backFromCharSelect = false;
        CheckVersionScreen.charSelectOpened = false;
        if (!(currentScreen instanceof ScreenLogin)) currentScreen = new ScreenLogin();
        AppListener.gI().countdown = 60;
        if (!chosen && currentScreen.currentDialog() == null) currentScreen.showNotice(Caption.connectionLost);
        Session.gI().handler.closeQuietly();
    }
}
