/*
 * The player's own information beside the player standing on the portrait stage.
 */
package valvonix;

import com.tgame.model.Caption;

public class LangLa_InfoDialog extends LangLa_Tab {
    public LangLa_InfoDialog(MainScreen screen) {
        this.screen = screen;
        this.closeable = true;
        setSize(280, 160);
    }

    @Override
    public void paint(Graphics g) {
        drawFrame(g, cx, cy, width, height, Caption.infoTitle, (byte) 0, closeable);
        Char player = Char.gI();
        // The stage and the player are drawn at the same point. Utlis.time() / 90 advances the
        // animation every 90 ms, whatever the frame rate.
        PanelSkin.portraitStage(g, 60, 130);
        player.paintLayers(g, 60, 130, player.look, 0, 0, false, Utlis.time() / 90);
        String[] lines = {player.name, DataNameChar.displayName(player.idClass) + " · " + Caption.levelPrefix + player.level(),
                "HP " + player.getHpText(), "Bạc " + Utlis.numberFormat(player.bac), "Vàng " + Utlis.numberFormat(player.vang)};
        // The first line, the name, is bold and gold; the others use the normal font in -1. Lines
        // are 18 px apart, starting at y 50, to the right of the stage.
        for (int i = 0; i < lines.length; i++) mFont.drawString(i == 0 ? mFont.bold : mFont.normal, g, lines[i], 120, 50 + i * 18, 0, i == 0 ? PanelSkin.GOLD : -1);
    }
}
