/*
 * Asks for a gift code and sends it as message 79.
 */
package valvonix;

import com.tgame.model.Caption;

public class LangLa_GiftDialog extends LangLa_InputDialog {
    public LangLa_GiftDialog(GameSrc screen) {
        super(screen, Caption.giftTitle, (byte) 79);
    }
}
