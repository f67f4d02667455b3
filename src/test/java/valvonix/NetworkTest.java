/*
 * Runs a full connection against a local ServerSocket. onCountdownEnd connects and sends the
 * handshake frame, and a -126 reply listing two characters ends up on SelectCharScreen through the
 * session's receive thread.
 */
package valvonix;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import org.junit.jupiter.api.Test;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import static org.junit.jupiter.api.Assertions.*;

class NetworkTest {
    @Test
    void handshakeGoesOutAndTheCharacterListReachesTheCharacterScreen() throws Exception {
        TestSupport.start();
        CheckVersionScreen.charSelectOpened = false;
        try (ServerSocket server = new ServerSocket(0)) {
            server.setSoTimeout(5000);
            DataCenter.gI().currentServer = new Server("127.0.0.1", server.getLocalPort());
            Application app = Gdx.app;
            // On a desktop window the data folder lies under the external storage folder.
            Gdx.app = (Application) Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{Application.class},
                (p, m, a) -> m.getName().equals("getType") ? Application.ApplicationType.Desktop : m.invoke(app, a));
            // The proxy answers getType as Desktop and forwards every other call to the real app.
            // It is in place only until the first byte arrives, long enough for dataPath to be
            // set.
            DataCenter.gI().onCountdownEnd();
            Socket socket = server.accept();
            DataInputStream in = new DataInputStream(socket.getInputStream());
            // The handshake starts with command -113. The int after it is skipped along with two
            // bytes, and then come the shorts 800 and 480.
            assertEquals(-113, in.readByte());
            Gdx.app = app;
            assertEquals(Gdx.files.getExternalStoragePath() + "LangLa/" + Binary.readUTF("arr_binary"), Session.gI().dataPath);
            in.readInt();
            in.readByte();
            in.readByte();
            assertEquals(800, in.readShort());
            assertEquals(480, in.readShort());
            byte[] bytes = TestSupport.payload(TestSupport.list("Naruko", "Sasuki"));
            DataOutputStream out = new DataOutputStream(socket.getOutputStream());
            // An inbound frame is a command byte, an int length and the payload. This is the same
            // layout TestSupport.sent cuts open at byte 5.
            out.writeByte(-126);
            out.writeInt(bytes.length);
            out.write(bytes);
            out.flush();
            // Polls for up to 100 × 50 ms = 5 s, because the screen is switched on the receive
            // thread.
            for (int i = 0; i < 100 && !(DataCenter.gI().currentScreen instanceof SelectCharScreen); i++) Thread.sleep(50);
            SelectCharScreen screen = (SelectCharScreen) DataCenter.gI().currentScreen;
            // As in SelectCharTest.open, the character hotspots (id 3001) are read only after 300
            // updates.
            for (int i = 0; i < 300; i++) screen.update();
            List<String> names = new ArrayList<>();
            for (Object h : screen.getHotspots()) if (((LangLa_Hotspot) h).id == 3001) names.add(((CharSlot) ((LangLa_Hotspot) h).data).character.name);
            assertEquals(List.of("Naruko", "Sasuki"), names);
            socket.close();
        }
    }
}
