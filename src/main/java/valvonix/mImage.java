/*
 * An image: its pixels in a Pixmap, and the texture made from them the first time it is drawn.
 */
package valvonix;

import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;

public class mImage {
    public Pixmap pixmap;
    public int width, height;
    private Texture texture;

    public mImage(Pixmap pixmap) {
        this.pixmap = pixmap;
        this.width = pixmap.getWidth();
        this.height = pixmap.getHeight();
    }

    Texture getTexture() {
        if (texture == null) texture = new Texture(pixmap);
        return texture;
    }

    void dispose() {
        if (texture != null) texture.dispose();
        pixmap.dispose();
        texture = null;
    }
}
