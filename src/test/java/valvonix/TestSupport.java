/*
 * Shared harness for these tests. start boots a headless libGDX app once per JVM and points Binary
 * at a new folder. On every call it resets the Session, so sends queue in vMessage as raw frames
 * instead of going out, and reloads a small item and NPC table. in and payload build inbound
 * messages, sent and only decode the queue, and enterGame feeds a full map entry through the
 * session handler.
 */
package valvonix;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A headless libGDX app, a small data table, and the messages the client queues while offline. */
final class TestSupport {
    /**
     * Fills a message body; payload, in and list take one of these so a test can write the fields
     * inline.
     */
    interface Writes {
        void write(Message m) throws IOException;
    }

    /**
     * Static, so the app and data folder are set up once for the whole JVM while each later start
     * call only resets state.
     */
    private static boolean started;

    /** Starts the app once; afterwards messages sent are queued in the session for sent(). */
    static void start() throws InterruptedException {
        if (!started) {
            started = true;
            // A new folder per run means files saved through Binary start out absent.
            Binary.dir = "target/test-data/" + System.nanoTime() + "/";
            new HeadlessApplication(new ApplicationAdapter() {
            });
            AppListener.gI().canvas = Gdx.graphics;
        }
        Session session = Session.gI();
        // Closes any connection left open by an earlier test, such as NetworkTest. It then waits
        // up to 2 s each for the send and receive threads to end before resetting the session.
        session.handler.closeQuietly();
        for (Thread t : new Thread[]{session.threadSendMessage, session.threadRecvMessage}) if (t != null) t.join(2000);
        session.isConnected = true;
        session.vMessage.clear();
        tables();
        // Handlers get a current screen even when no test has set one.
        if (DataCenter.gI().currentScreen == null) DataCenter.gI().currentScreen = GameSrc.gI();
    }

    static byte[] payload(Writes writes) throws IOException {
        Message m = new Message((byte) 0);
        writes.write(m);
        return m.getData();
    }

    static Message in(int command, Writes writes) throws IOException {
        return new Message((byte) command, payload(writes));
    }

    /** The messages queued since the last call, readable. */
    static List<Message> sent() {
        List<Message> out = new ArrayList<>();
        for (Object frame : Session.gI().vMessage.toArray()) {
            byte[] bytes = (byte[]) frame;
            // Byte 0 of a queued frame is the command, and bytes 1 to 4 are the length int that
            // NetworkTest also writes, so the body starts at byte 5.
            out.add(new Message(bytes[0], Arrays.copyOfRange(bytes, 5, bytes.length)));
        }
        Session.gI().vMessage.clear();
        return out;
    }

    static Message only(int command) {
        List<Message> out = sent();
        // Fails on zero frames, more than one, or the wrong command. The queue is already cleared
        // by sent either way.
        if (out.size() != 1 || out.get(0).command != command) throw new AssertionError("expected one " + command + ", got " + out.size());
        return out.get(0);
    }

    /**
     * Item layout: short id, byte 0, empty text, int quantity, lock flag, short index. The index
     * decides the bag slot, as in ShopTest.
     */
    static void writeItem(Message m, int id, int quantity, boolean lock, int index) throws IOException {
        m.writeShort(id);
        m.writeByte(0);
        m.writeUTF("");
        m.writeInt(quantity);
        m.writeBoolean(lock);
        m.writeShort(index);
    }

    /** A character: name, class, level, then worn items as slot, id pairs. */
    static void writeChar(Message m, String name, int cls, int level, int... worn) throws IOException {
        // The class byte is written twice, followed by a 0 byte, the level short, and the number
        // of slot and item pairs. Each worn item also uses its slot as its index.
        m.writeUTF(name);
        m.writeByte(cls);
        m.writeByte(cls);
        m.writeByte(0);
        m.writeShort(level);
        m.writeByte(worn.length / 2);
        for (int i = 0; i < worn.length; i += 2) {
            m.writeByte(worn[i]);
            writeItem(m, worn[i + 1], 1, false, worn[i]);
        }
    }

    /**
     * A count byte, then for character i the int 100 + i and a class-1 character of level 10 + i.
     */
    static Writes list(String... names) {
        return m -> {
            m.writeByte(names.length);
            for (int i = 0; i < names.length; i++) {
                m.writeInt(100 + i);
                writeChar(m, names[i], 1, 10 + i);
            }
        };
    }

    /** Enters map 86 as a character of the given rank, with a mount, an aura, a costume and a small bag. */
    static GameSrc enterGame(int rank) throws IOException {
        // Naruko wears 1224 in slot 16 and 1068 in slot 19. The rank goes in the byte before the
        // mount item 1194. The bag holds items 2, 5 (locked) and 100 at slots 4, 9 and 12, on map
        // 86 "Làng Lá", followed by two NPC entries. Shikamo, class 2, level 30, is the one other
        // character, followed by task fields naming NPC 28.
        Session.gI().handler.handle(in(-124, m -> {
            m.writeInt(7);
            writeChar(m, "Naruko", 1, 12, 16, 1224, 19, 1068);
            m.writeLong(5000);
            m.writeLong(300);
            m.writeInt(900);
            m.writeInt(1000);
            m.writeByte(rank);
            m.writeByte(2);
            m.writeBoolean(false);
            m.writeBoolean(true);
            writeItem(m, 1194, 1, false, 0);
            m.writeShort(30);
            m.writeByte(3);
            writeItem(m, 2, 1, false, 4);
            writeItem(m, 5, 1, true, 9);
            writeItem(m, 100, 1, false, 12);
            m.writeShort(400);
            m.writeShort(440);
            m.writeShort(86);
            m.writeUTF("Làng Lá");
            m.writeShort(2500);
            m.writeShort(480);
            m.writeShort(440);
            m.writeByte(2);
            for (int[] npc : new int[][]{{28, 520, 300}, {10, 250, 440}}) {
                m.writeByte(0);
                m.writeShort(npc[0]);
                m.writeShort(npc[1]);
                m.writeShort(npc[2]);
            }
            m.writeByte(1);
            m.writeInt(9);
            writeChar(m, "Shikamo", 2, 30);
            m.writeShort(700);
            m.writeShort(440);
            m.writeByte(3);
            m.writeByte(0);
            m.writeShort(28);
            m.writeUTF("Hộ Vệ");
            m.writeShort(28);
        }));
        // Drains whatever the handler queued while entering, so each test starts with an empty
        // queue.
        sent();
        return GameSrc.gI();
    }

    static void tables() {
        DataCenter center = DataCenter.gI();
        center.DataNameChar = new DataNameChar[10];
        for (int i = 0; i < 10; i++) {
            center.DataNameChar[i] = new DataNameChar(i);
            center.DataNameChar[i].name = "Lớp " + i;
        }
        // There are 1300 template slots, but only the listed ids are filled and the rest stay
        // null. Template 1224 has type 16 and idChar 7, and 1239 is the only one marked special.
        center.ItemTemplate = new ItemTemplate[1300];
        for (int id : new int[]{0, 2, 3, 5, 11, 100, 104, 1005, 1012, 1068, 1194, 1201, 1224, 1239}) {
            ItemTemplate t = center.ItemTemplate[id] = new ItemTemplate();
            t.id = (short) id;
            t.name = "Món " + id;
            t.type = (byte) (id == 1224 ? 16 : 0);
            t.idChar = (short) (id == 1224 ? 7 : 0);
            t.special = id == 1239;
        }
        center.NpcTemplate = new NpcTemplate[30];
        for (int id : new int[]{10, 28}) {
            NpcTemplate t = center.NpcTemplate[id] = new NpcTemplate();
            t.name = "NPC " + id;
            t.detail = "";
            t.width = 30;
            t.height = 60;
            t.frames = new LangLa_Frame[]{new LangLa_Frame()};
            t.frames[0].parts = new LangLa_Frame.Part[0];
            // Every NPC has one empty frame, and all three of its frame sequences point at frame
            // 0.
            t.frameSequences = new byte[][]{{0, 0}, {0}, {0}};
        }
        // SelectCharTest turns this off to test waiting for data.
        center.dataLoaded = true;
    }

    /** Picks a row of a shown menu the way a click does, and lets its delay run out. */
    static void pick(LangLa_MenuDialog menu, int row) {
        for (Object o : menu.getHotspots()) {
            LangLa_Hotspot h = (LangLa_Hotspot) o;
            // Hotspot 1001 is the menu's row list. The row is chosen through its view's
            // selectedIndex, as a click would set it.
            if (h.id == 1001) {
                h.view.selectedIndex = row;
                menu.onTouch(h, 0, 0);
            }
        }
        for (int i = 0; i < 3; i++) menu.update();
    }

    static LangLa_Hotspot hotspot(LangLa_Widget widget, int id) {
        for (Object o : widget.getHotspots()) if (((LangLa_Hotspot) o).id == id) return (LangLa_Hotspot) o;
        // ShopTest relies on this throw to prove that a hotspot is absent.
        throw new AssertionError("no hotspot " + id);
    }

    static Object field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class itself, so fields declared in a
        // superclass can't be read this way.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** Graphics that count what would be drawn, without a GL context. */
    static class CountingGraphics extends Graphics {
        int draws;

        CountingGraphics() {
            super(null);
        }

        @Override
        public void fillRect(int x, int y, int w, int h) {
            draws++;
        }

        @Override
        public void drawRegion(mImage img, int sx, int sy, int sw, int sh, int transform, int x, int y, int w, int h, int anchor) {
            draws++;
        }
    }
}
