/*
 * Dims the screen and says the client is waiting for the server; while it shows, touches are
 * ignored.
 */
package valvonix;

import com.tgame.model.Caption;

public class BusyScreen extends LangLa_Widget {
    public BusyScreen() {
        setSize(Graphics.screenWidth(), Graphics.screenHeight());
    }

    @Override
    public void paint(Graphics g) {
        g.setAlpha(55);
        PanelSkin.fill(g, 0, 0, width, height, 0);
        g.resetAlpha();
        String dots = "...".substring(0, DataCenter.gI().tick / 20 % 4);
        mFont.drawString(mFont.bold, g, Caption.waiting + dots, width / 2, height / 2, 2, -1, 0);
    }
}
