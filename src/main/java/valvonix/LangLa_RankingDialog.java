/*
 * Asks the server for the ranking (message 45) and lists the lines it answers.
 */
package valvonix;

import com.tgame.model.Caption;

import java.io.IOException;

public class LangLa_RankingDialog extends LangLa_Tab {
    private final String title;
    private final int command;
    /**
     * Placeholder line, shown until the server's answer replaces the whole array.
     */
    private String[] lines = {Caption.waiting};

    public LangLa_RankingDialog(MainScreen screen) {
        this(screen, Caption.rankingTitle, 45);
    }

    /**
     * Other dialogs can reuse this listing with their own title and request. The command is cast
     * to a byte, so it must fit -128..127.
     */
    LangLa_RankingDialog(MainScreen screen, String title, int command) {
        this.screen = screen;
        this.title = title;
        this.command = command;
        this.closeable = true;
        setSize(260, 190);
        try {
            // The request goes out with an empty payload as soon as the dialog is built. If
            // sending fails, the error is logged and the waiting line stays.
            new Message((byte) command).send();
        } catch (IOException e) {
            Utlis.println(e);
        }
    }

    @Override
    public void paint(Graphics g) {
        drawFrame(g, cx, cy, width, height, title, (byte) 0, closeable);
        // Lines start at contentTop() + 10 and are 16 px apart, with neither scrolling nor
        // clipping.
        for (int i = 0; i < lines.length; i++) mFont.drawString(mFont.normal, g, lines[i], 16, contentTop() + 10 + i * 16, 0, -1);
    }

    @Override
    public void onCommand(int id, Object data) {
        // Only data for this dialog's own command is taken, cast to a String array. Any other id
        // is ignored.
        if (id == command) lines = (String[]) data;
    }
}
