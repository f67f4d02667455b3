/*
 * ScreenLogin.paint with a countdown of 2 draws on the first frame. The second frame draws nothing
 * and opens one connection to a local ServerSocket, and the frame after that draws again. A second
 * accept that times out shows the client connected only once.
 */
package valvonix;

import org.junit.jupiter.api.Test;

import java.net.ServerSocket;
import java.net.SocketTimeoutException;

import static org.junit.jupiter.api.Assertions.*;

class LoginTest {
    @Test
    void countdownEndConnectsOnceAndDrawsNothingOnThatFrame() throws Exception {
        TestSupport.start();
        try (ServerSocket server = new ServerSocket(0)) {
            server.setSoTimeout(3000);
            DataCenter.gI().currentServer = new Server("127.0.0.1", server.getLocalPort());
            // A 4x4 image gives paint a background to draw, so that draws can be counted without
            // real assets.
            AppListener.defaultBackground = Binary.createImage(4, 4);
            ScreenLogin login = new ScreenLogin();
            TestSupport.CountingGraphics g = new TestSupport.CountingGraphics();
            AppListener.gI().countdown = 2;
            login.paint(g);
            assertTrue(g.draws > 0);
            g.draws = 0;
            login.paint(g);
            assertEquals(0, g.draws);
            server.accept().close();
            login.paint(g);
            assertTrue(g.draws > 0);
            server.setSoTimeout(300);
            assertThrows(SocketTimeoutException.class, server::accept);
        }
    }
}
