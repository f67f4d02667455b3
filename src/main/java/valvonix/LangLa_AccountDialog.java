/*
 * Shows the character in play and the server it is on.
 */
package valvonix;

import com.tgame.model.Caption;

public class LangLa_AccountDialog extends LangLa_MenuDialog {
    public LangLa_AccountDialog(MainScreen screen) {
        super(screen, Caption.accountTitle + "\n" + Caption.character + " " + Char.gI().name + " (#" + Char.gI().idEntity + ")\n"
                + Caption.server + " " + DataCenter.gI().currentServer.host + ":" + DataCenter.gI().currentServer.port, new String[0], new int[0]);
    }
}
