/*
 * A line of text sent to the server as a message of the dialog's type.
 */
package valvonix;

import com.tgame.model.Caption;

import java.io.IOException;

public class LangLa_InputDialog extends LangLa_Tab {
    private final String title;
    private final byte type;
    private final mTextBox box;

    public LangLa_InputDialog(MainScreen screen, String title, byte type) {
        this.screen = screen;
        this.title = title;
        this.type = type;
        this.closeable = true;
        setSize(240, 110);
        // A single-line box with id 1 and no hint; it is focused in the last constructor step so
        // typing goes straight into it.
        box = new mTextBox(20, 42, 200, "", this, 1);
        items.addElement(box);
        // The send button is 60 px wide at x 90, which centres it in the 240 px dialog ((240 - 60)
        // / 2 = 90), and sits 29 px above the bottom.
        addButton(90, height - 29, Caption.send, this, 2, -8).setSize(60, 22);
        UiManager.get().focus(box);
    }

    @Override
    public void paint(Graphics g) {
        drawFrame(g, cx, cy, width, height, title, (byte) 2, closeable);
    }

    @Override
    public void onAction(int id, Object data, LangLa_Widget source) {
        // Any action reaches here, from the box (id 1) or the button (id 2). Text of only spaces
        // sends nothing and leaves the dialog open.
        if (box.getText().trim().isEmpty()) return;
        Message message = new Message(type);
        // The trimmed text goes as one UTF string under the dialog's type. A send failure is only
        // logged, and the dialog still closes.
        try {
            message.writeUTF(box.getText().trim());
            message.send();
        } catch (IOException e) {
            Utlis.println(e);
        }
        close();
    }
}
