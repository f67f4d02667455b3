/*
 * Draws onto the window through a SpriteBatch whose camera has y growing downward. Positions are
 * shifted by translateX/translateY. Anchors follow the J2ME bits (1 horizontal centre, 2 vertical
 * centre, 8 right, 32 bottom; 20 is top-left); transform -360 mirrors an image. Colours are RGB
 * ints; setAlpha dims what follows until resetAlpha.
 */
package valvonix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

public class Graphics {
    private final SpriteBatch batch;
    /**
     * One 1x1 white texture is created on the first fillRect and shared by every Graphics. Each
     * fill tints it through the batch colour.
     */
    private static Texture white;
    public int translateX, translateY;
    private int color;
    private float alpha = 1f;

    public Graphics(SpriteBatch batch) {
        this.batch = batch;
    }

    public SpriteBatch getSpriteBatch() {
        return batch;
    }

    public static int screenWidth() {
        return DataCenter.gI().widthScreen;
    }

    public static int screenHeight() {
        return DataCenter.gI().heightScreen;
    }

    public void setColor(int rgb) {
        color = rgb;
    }

    public void setAlpha(int percent) {
        alpha = percent / 100f;
    }

    public void resetAlpha() {
        alpha = 1f;
    }

    float alpha() {
        return alpha;
    }

    public void fillRect(int x, int y, int w, int h) {
        if (white == null) {
            Pixmap p = new Pixmap(1, 1, Pixmap.Format.RGBA8888);
            p.setColor(-1);
            p.fill();
            white = new Texture(p);
            p.dispose();
        }
        float old = batch.getPackedColor();
        // The RGB int is split into 0..1 channels with the current alpha, so 0xFF8000 becomes
        // about 1, 0.5, 0. The previous packed colour is restored afterwards so later draws are
        // not tinted.
        batch.setColor(((color >> 16) & 255) / 255f, ((color >> 8) & 255) / 255f, (color & 255) / 255f, alpha);
        batch.draw(white, translateX + x, translateY + y, w, h);
        batch.setPackedColor(old);
    }

    public void drawRect(int x, int y, int w, int h) {
        fillRect(x, y, w, 1);
        // The bottom edge is w + 1 wide so it fills the bottom-right corner, which makes the
        // outline cover w + 1 by h + 1 pixels.
        fillRect(x, y + h, w + 1, 1);
        fillRect(x, y, 1, h);
        fillRect(x + w, y, 1, h);
    }

    public void drawRegion(mImage img, int sx, int sy, int sw, int sh, int transform, int x, int y, int anchor) {
        drawRegion(img, sx, sy, sw, sh, transform, x, y, sw, sh, anchor);
    }

    public void drawRegion(mImage img, int sx, int sy, int sw, int sh, int transform, int x, int y, int w, int h, int anchor) {
        if (img == null) return;
        // The horizontal centre bit is tested before the right bit, so anchor 9 centres. Anchor 3
        // centres on both axes, and 33 centres x with the point at the bottom.
        if ((anchor & 1) != 0) x -= w / 2;
        else if ((anchor & 8) != 0) x -= w;
        if ((anchor & 2) != 0) y -= h / 2;
        else if ((anchor & 32) != 0) y -= h;
        float old = batch.getPackedColor();
        // Alpha scales the batch's own alpha only when it is below 1, and the old colour is
        // restored after the draw.
        if (alpha < 1f) {
            Color c = batch.getColor();
            batch.setColor(c.r, c.g, c.b, c.a * alpha);
        }
        // Passing true for flipY keeps the image upright under the y-down camera, and transform
        // -360 sets flipX.
        batch.draw(img.getTexture(), translateX + x, translateY + y, w, h, sx, sy, sw, sh, transform == -360, true);
        batch.setPackedColor(old);
    }

    /** Limits drawing to a rectangle given in translated coordinates. */
    public void setClip(int x, int y, int w, int h) {
        // The batch is flushed first so draws queued earlier escape the new scissor. glScissor
        // counts pixels in the back buffer from the bottom, so the top is converted: at scale 1 on
        // a 480 screen, top 100 with h 50 gives y 330.
        batch.flush();
        float sx = Gdx.graphics.getBackBufferWidth() / (float) screenWidth();
        float sy = Gdx.graphics.getBackBufferHeight() / (float) screenHeight();
        int top = translateY + y;
        Gdx.gl.glEnable(GL20.GL_SCISSOR_TEST);
        Gdx.gl.glScissor(Math.round((translateX + x) * sx), Math.round((screenHeight() - top - h) * sy),
                Math.round(w * sx), Math.round(h * sy));
    }

    public void clearClip() {
        // Flushing before disabling keeps the queued draws clipped.
        batch.flush();
        Gdx.gl.glDisable(GL20.GL_SCISSOR_TEST);
    }
}
