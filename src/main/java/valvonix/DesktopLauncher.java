/*
 * Starts the client in an 800x480 window.
 */
package valvonix;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle("valvonix");
        // The window is sized from DataCenter's widthScreen and heightScreen, the same logical
        // size that Graphics.setClip divides the back buffer by, so clipping is scaled against
        // this window's size.
        config.setWindowedMode(DataCenter.gI().widthScreen, DataCenter.gI().heightScreen);
        config.setResizable(false);
        config.setForegroundFPS(60);
        new Lwjgl3Application(AppListener.gI(), config);
    }
}
