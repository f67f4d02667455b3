/*
 * Asks the server for the current events (message 46) and lists the lines it answers.
 */
package valvonix;

import com.tgame.model.Caption;

public class LangLa_EventDialog extends LangLa_RankingDialog {
    public LangLa_EventDialog(MainScreen screen) {
        super(screen, Caption.eventsTitle, 46);
    }
}
