/*
 * Images by numeric id: <data path>/<id>.png when that file exists, else one shared blank image.
 * Each id is read once and kept until clear.
 */
package valvonix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.util.HashMap;

public class LangLa_Sprites {
    private static final HashMap<Integer, mImage> cache = new HashMap<>();
    private static mImage blank;

    public static mImage get(int id) {
        mImage image = cache.get(id);
        if (image == null) {
            String path = Session.gI().dataPath;
            FileHandle file = path == null ? null : Gdx.files.absolute(path + "/" + id + ".png");
            if (file != null && file.exists()) {
                image = Binary.createImage(file.readBytes());
            } else {
                if (blank == null) blank = Binary.createImage(1, 1);
                image = blank;
            }
            cache.put(id, image);
        }
        return image;
    }

    public static void draw(Graphics g, int id, int transform, int x, int y, int anchor) {
        mImage image = get(id);
        g.drawRegion(image, 0, 0, image.width, image.height, transform, x, y, anchor);
    }

    public static void draw(Graphics g, int id, int transform, int x, int y, int w, int h) {
        mImage image = get(id);
        g.drawRegion(image, 0, 0, image.width, image.height, transform, x, y, w, h, 20);
    }

    /** Drops every loaded image so the next use reads it again. */
    static void clear() {
        for (mImage image : cache.values()) if (image != blank) image.dispose();
        cache.clear();
    }
}
