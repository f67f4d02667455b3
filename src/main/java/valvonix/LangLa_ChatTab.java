/*
 * A chat window: its lines, newest at the bottom, and a box whose text goes out as message 44 to
 * LangLa_PrivateChat.targetName.
 */
package valvonix;

import com.tgame.model.Caption;

import java.io.IOException;
import java.util.Vector;

public class LangLa_ChatTab extends LangLa_Tab {
    public Vector messages = new Vector();
    public String title;
    private final mTextBox box;

    /** type 6 is a private chat with the current target; the title is set by whoever keeps the tab. */
    public LangLa_ChatTab(GameSrc screen, int type) {
        this.screen = screen;
        this.closeable = true;
        this.title = type == 6 ? LangLa_PrivateChat.targetName : "";
        setSize(300, 200);
        box = new mTextBox(10, height - 29, 212, Caption.chatHint, this, 1);
        box.maxLength = 80;
        items.addElement(box);
        addButton(228, height - 29, Caption.send, this, 2, -8).setSize(62, 20);
    }

    @Override
    public void paint(Graphics g) {
        drawFrame(g, cx, cy, width, height, title, (byte) 2, closeable);
        int rows = (height - contentTop() - 40) / 14;
        for (int i = Math.max(0, messages.size() - rows), row = 0; i < messages.size(); i++, row++)
            mFont.drawString(mFont.normal, g, (String) messages.elementAt(i), 10, contentTop() + 8 + row * 14, 0, -1);
    }

    @Override
    public void onAction(int id, Object data, LangLa_Widget source) {
        String text = box.getText().trim();
        if (text.isEmpty()) return;
        Message message = new Message((byte) 44);
        try {
            message.writeUTF(LangLa_PrivateChat.targetName);
            message.writeUTF(text);
            message.send();
        } catch (IOException e) {
            Utlis.println(e);
        }
        messages.addElement(Char.gI().name + ": " + text);
        box.setText("");
    }
}
