/*
 * Per-key byte storage: one file per key in the local data folder. Also turns bytes into images,
 * and opens text input: on the desktop the keyboard is always there, so opening input focuses the
 * box and the typed keys go into it.
 */
package valvonix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Pixmap;

import java.nio.charset.StandardCharsets;

public class Binary {
    static String dir = "data/";

    public static byte[] read(String key) {
        FileHandle file = Gdx.files.local(dir + key);
        return file.exists() ? file.readBytes() : null;
    }

    public static void write(String key, byte[] data) {
        Gdx.files.local(dir + key).writeBytes(data, false);
    }

    public static String readUTF(String key) {
        byte[] data = read(key);
        return data == null ? null : new String(data, StandardCharsets.UTF_8);
    }

    public static void writeUTF(String key, String value) {
        write(key, value.getBytes(StandardCharsets.UTF_8));
    }

    public static mImage createImage(byte[] data) {
        return new mImage(new Pixmap(data, 0, data.length));
    }

    /** A blank image to paint into. */
    public static mImage createImage(int w, int h) {
        return new mImage(new Pixmap(w, h, Pixmap.Format.RGBA8888));
    }

    public static void cleanImage(mImage image) {
        if (image != null) image.dispose();
    }

    public static void openTextInput(mTextBox box, String title, String text, int maxLength, int inputMode, boolean password) {
        UiManager.get().focus(box);
    }
}
