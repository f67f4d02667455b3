/*
 * Static drawing helpers paint the client's panels, tabs, buttons, keycaps, HUD cards and portrait
 * frames. The Graphics helpers all go through fill, so any width or height that works out to zero
 * or less simply draws nothing. The Pixmap helpers multiply every coordinate by DataCenter's
 * zoomLevel because they paint in raw pixmap pixels. The header landscape is generated once and
 * cached in a static field. buttonArt changes the pixmap it receives. portraitFrame lays a HUD
 * card and nested octagons, and drawPortrait then centres an icon inside the 37 by 38 unit area
 * those octagons cover.
 */
package valvonix;

import com.badlogic.gdx.graphics.Pixmap;

final class PanelSkin {
    static final int INK = 1056297;
    static final int PAPER = 2110530;
    static final int EDGE = 4414565;
    static final int JADE = -8857152;
    static final int GOLD = 15715212;
    static final int TEXT = -1510932;
    static final int MUTED = -5455939;

    private static mImage landscape;
    private PanelSkin() {}

    /**
     * Callers pass sizes such as w - 6 without checking them; with w = 5 that gives -1, and the
     * early return skips the fill.
     */
    static void fill(Graphics g, int x, int y, int w, int h, int color) {
        if (w <= 0 || h <= 0) return;
        g.setColor(color); g.fillRect(x, y, w, h);
    }

    /**
     * Builds the 192 by 28 art on first use and keeps it. If Binary.createImage returns null, null
     * is returned and the field stays null, so the next call tries again.
     */
    private static mImage landscape() {
        if (landscape == null) {
            mImage image = Binary.createImage(192, 28);
            if (image == null) return null;
            Pixmap p = image.pixmap;
            // Layers are painted back to front: the background fill, then a circle, then three
            // pairs of triangles, each pair overlapping the ones before it. Some triangles reach
            // past the 192-pixel width.
            p.setColor(557664511); p.fill();
            p.setColor(-1282713089); p.fillCircle(165, 12, 7);
            p.setColor(877943551); p.fillTriangle(78, 28, 119, 9, 157, 28);
            p.fillTriangle(117, 28, 151, 5, 190, 28);
            p.setColor(692210687); p.fillTriangle(86, 28, 135, 13, 163, 28);
            p.fillTriangle(145, 28, 178, 10, 211, 28);
            p.setColor(439368703); p.fillTriangle(0, 28, 26, 16, 82, 28);
            p.fillTriangle(115, 28, 165, 19, 199, 28);
            landscape = image;
        }
        return landscape;
    }

    static void window(Graphics g, int w, int h, boolean footer) {
        fill(g, 1, 2, w - 2, h - 2, INK);
        fill(g, 3, 3, w - 6, h - 6, PAPER);
        // The header band is at most 26 pixels but never taller than h - 4. With h = 20 it is 16;
        // with h = 4 it is 0 and the art is skipped.
        int header = Math.min(26, h - 4);
        mImage art = landscape();
        if (art != null && header > 0 && w > 6) {
            int zoom = DataCenter.gI().zoomLevel;
            // Only this draw multiplies its target width and height by zoomLevel; the fill calls
            // pass raw values.
            g.drawRegion(art, 0, 0, art.width, art.height, 0, 3, 2, (w - 6) * zoom, header * zoom, 20);
        }
        // The separator sits two pixels below the header band, so it follows the clamped header
        // height.
        fill(g, 4, header + 2, w - 8, 1, EDGE);
        fill(g, 3, 1, w - 6, 1, 10653289);
        // Gold corner brackets: a 16-pixel horizontal stroke plus a short vertical one at the top
        // left, mirrored at the bottom right.
        fill(g, 2, 2, 16, 1, GOLD); fill(g, 2, 3, 2, 8, GOLD);
        fill(g, w - 19, h - 3, 16, 1, GOLD); fill(g, w - 4, h - 10, 1, 7, GOLD);
        // The 27-pixel footer strip is reserved only when the window is taller than 60 pixels.
        if (footer && h > 60) {
            fill(g, 4, h - 31, w - 8, 27, INK);
            fill(g, 6, h - 32, w - 12, 1, EDGE);
        }
    }

    /**
     * A one-pixel EDGE border around an INK interior. With w or h below 3 the interior size is
     * zero or less, so only the border shows.
     */
    static void surface(Graphics g, int x, int y, int w, int h) {
        fill(g, x, y, w, h, EDGE);
        fill(g, x + 1, y + 1, w - 2, h - 2, INK);
    }

    static void tab(Graphics g, int x, int y, int w, int h, boolean selected, boolean hover) {
        // Selected takes precedence over hover. The bottom rail is two pixels of JADE when
        // selected and one pixel of EDGE otherwise.
        fill(g, x + 1, y + 1, w - 2, h - 2, selected ? 2579808 : hover ? 3163987 : PAPER);
        fill(g, x + 2, y + h - 3, w - 4, selected ? 2 : 1, selected ? JADE : EDGE);
    }

    /**
     * There are no x or y parameters, so the button is always drawn from the current origin with
     * the given size.
     */
    static void button(Graphics g, int w, int h, boolean pressed, boolean disabled) {
        fill(g, 1, 0, w - 2, h - 1, disabled ? EDGE : 7514525);
        fill(g, 2, 1, w - 4, h - 3, disabled ? PAPER : pressed ? 3765612 : 2643025);
        fill(g, 3, h - 4, w - 6, 1, disabled ? EDGE : 1654336);
    }

    /** Draws a keycap; released caps keep a raised base below the face. */
    static void keycap(Graphics g, int w, int h, boolean pressed, boolean disabled) {
        // A released cap's face is two rows shorter, exposing more of the darker base. With h = 20
        // the face covers rows 1 to 16 and the base shows in rows 17 to 19; pressed, the face
        // reaches row 18 and only row 19 shows.
        int depth = pressed ? 0 : 2;
        fill(g, 1, 1, w - 2, h - 1, disabled ? EDGE : 1263940);
        fill(g, 2, 1, w - 4, h - depth - 2,
             disabled ? EDGE : pressed ? 3048566 : 2648414);
        fill(g, 3, 1, w - 6, 1, disabled ? MUTED : JADE);
    }

    /** Recolours the reddish opaque pixels of selected button icons in place. */
    static mImage buttonArt(int id, mImage source) {
        // Only the listed ids are recoloured; every other id gets its source back untouched.
        switch (id) {
        case 6: case 7: case 12: case 13:
        case 14: case 15: case 17: case 19:
        case 20: case 57: case 58: case 67:
        case 76: case 78: case 457: case 554:
            break;
        default:
            return source;
        }
        // The recolouring writes into source.pixmap and returns the same object, so processing one
        // image twice recolours it twice.
        if (source == null || source.pixmap == null) return source;
        Pixmap p = source.pixmap;
        Pixmap.Blending old = p.getBlending();
        // With blending off, drawPixel replaces the pixel including its alpha instead of mixing
        // with it. The previous mode is restored afterwards.
        p.setBlending(Pixmap.Blending.None);
        for (int y = 0; y < source.height; y++) for (int x = 0; x < source.width; x++) {
            int px = p.getPixel(x, y);
            // Pixmap pixels are RGBA8888, so the top byte is red and the low byte is alpha. Fully
            // transparent pixels are skipped, as are pixels whose red is not more than 8 above
            // their blue.
            int r = px >>> 24, gr = (px >>> 16) & 255, b = (px >>> 8) & 255;
            if ((px & 255) == 0 || r <= b + 8) continue;
            // Icon 17 keeps its greenish centre untouched.
            if (id == 17 && x > source.width / 6 && x < source.width * 5 / 6
                    && y > source.height / 6 && y < source.height * 5 / 6 && gr * 2 > r) continue;
            // Example: red 200, green 40, blue 30 gives luma (200 + 80 + 30) / 4 = 77 and a new
            // colour of 51, 91, 81, with alpha kept. Even at luma 255 the channels reach only 170,
            // 251 and 224, so none overflows a byte.
            int luma = (r + gr * 2 + b) / 4;
            p.drawPixel(x, y, ((luma * 2 / 3) << 24) | ((22 + luma * 9 / 10) << 16)
                    | ((20 + luma * 4 / 5) << 8) | (px & 255));
        }
        p.setBlending(old);
        return source;
    }

    /** An edit field with a bottom line that marks focus. */
    static void field(Graphics g, int x, int y, int w, int h, boolean focused) {
        surface(g, x, y, w, h);
        // The focus line sits at h - 2, inside the surface border, replacing one row of the INK
        // interior.
        fill(g, x + 1, y + h - 2, w - 2, 1, focused ? JADE : EDGE);
    }

    /** Translucent HUD plate with an accent rail on its left edge. */
    static void hudCard(Pixmap p, int x, int y, int w, int h, int rail) {
        // Coordinates are in unzoomed units and multiplied by z here. SourceOver is left set on p
        // after return, so later draws on the same pixmap also blend.
        int z = DataCenter.gI().zoomLevel;
        p.setBlending(Pixmap.Blending.SourceOver);
        p.setColor(304295662); p.fillRectangle(x * z, y * z, w * z, h * z);
        p.setColor(1416657407); p.drawRectangle(x * z, y * z, w * z, h * z);
        p.setColor(rail); p.fillRectangle(x * z, (y + 2) * z, 2 * z, (h - 4) * z);
    }

    /** Frames a map region and draws it inside the frame. */
    static void mapViewport(Graphics g, mImage map, int x, int y, int w, int h,
            int sx, int sy, int sw, int sh) {
        // The frame starts three pixels out on every side. That leaves a one-pixel EDGE border and
        // a two-pixel INK margin around the map region drawn at x, y.
        surface(g, x - 3, y - 3, w + 6, h + 6);
        g.drawRegion(map, sx, sy, sw, sh, 0, x, y, 0);
    }

    /** Draws an octagonal portrait frame over an attached HUD card. */
    static void portraitFrame(Pixmap p) {
        int z = DataCenter.gI().zoomLevel;
        hudCard(p, 1, 2, 121, 34, 1214411007);
        int[] fill = {405023999, -995986433, 1280333311, 456210943};
        for (int i = 0; i < fill.length; i++) {
            // Four nested octagons, each one unit further in with a smaller corner cut: i = 0
            // spans 1 to 36 by 1 to 37 with a cut of 7, and i = 3 spans 4 to 33 by 4 to 34 with a
            // cut of 4, all times z. Each octagon is two crossing rectangles plus four corner
            // triangles.
            int x1 = (1 + i) * z, y1 = (1 + i) * z, x2 = (36 - i) * z, y2 = (37 - i) * z, c = (7 - i) * z;
            p.setColor(fill[i]);
            p.fillRectangle(x1 + c, y1, x2 - x1 - 2 * c, y2 - y1);
            p.fillRectangle(x1, y1 + c, x2 - x1, y2 - y1 - 2 * c);
            p.fillTriangle(x1, y1 + c, x1 + c, y1, x1 + c, y1 + c);
            p.fillTriangle(x2 - c, y1, x2, y1 + c, x2 - c, y1 + c);
            p.fillTriangle(x1, y2 - c, x1 + c, y2, x1 + c, y2 - c);
            p.fillTriangle(x2, y2 - c, x2 - c, y2, x2 - c, y2 - c);
        }
        // The accent strokes come after the octagons so they are drawn on top.
        p.setColor(-2253057);
        p.fillRectangle(9 * z, z, 12 * z, z);
        p.fillRectangle(39 * z, 3 * z, 28 * z, z);
        p.setColor(-2082486017);
        p.fillTriangle(30 * z, 34 * z, 34 * z, 30 * z, 34 * z, 34 * z);
        p.fillRectangle(116 * z, 33 * z, 4 * z, z);
    }

    /** Scales the opaque bounds of an icon into the portrait frame's interior. */
    static void drawPortrait(Pixmap p, Pixmap body, int z) {
        if (body == null || body.getWidth() <= 1) return;
        int left = body.getWidth(), right = -1, top = body.getHeight(), bottom = -1;
        // Scans for the bounding box of every pixel with non-zero alpha.
        for (int y = 0; y < body.getHeight(); y++) for (int x = 0; x < body.getWidth(); x++)
            if ((body.getPixel(x, y) & 255) != 0) {
                left = Math.min(left, x); right = Math.max(right, x);
                top = Math.min(top, y); bottom = Math.max(bottom, y);
            }
        // If no pixel is opaque, right stays at -1, below left, and nothing is drawn.
        if (right < left) return;
        int sw = right - left + 1, sh = bottom - top + 1;
        // The longer side is fitted to 26 units. Example with sw = 13, sh = 20 and z = 2: scale is
        // 2.6, giving w = 34 and h = 52, which are centred at x0 = 20 and y0 = 12 in the 74 by 76
        // pixel area.
        float scale = 26f * z / Math.max(sw, sh);
        int w = Math.max(1, Math.round(sw * scale)), h = Math.max(1, Math.round(sh * scale));
        int x0 = (37 * z - w) / 2, y0 = (38 * z - h) / 2;
        p.setBlending(Pixmap.Blending.SourceOver);
        p.drawPixmap(body, left, top, sw, sh, x0, y0, w, h);
    }

    /** Backdrop panel and floor lines behind a portrait. */
    static void portraitStage(Graphics g, int cx, int feetY) {
        // A 92-pixel panel centred on cx that rises 64 pixels above feetY and ends 11 below it.
        // The floor lines sit just under the feet.
        int x = cx - 46;
        surface(g, x, feetY - 64, 92, 75);
        fill(g, x + 3, feetY - 61, 86, 68, PAPER);
        fill(g, x + 6, feetY - 58, 12, 1, JADE);
        fill(g, x + 6, feetY - 58, 1, 7, JADE);
        fill(g, cx - 28, feetY + 2, 56, 3, EDGE);
        fill(g, cx - 20, feetY + 1, 40, 1, JADE);
    }

    static void meter(Graphics g, int x, int y, int w, int h, int filled, int color) {
        surface(g, x, y, w, h);
        // The filled width is clamped to between 0 and w - 2. With w = 50, a fill of 70 draws 48
        // pixels; a negative fill draws none.
        fill(g, x + 1, y + 1, Math.min(w - 2, Math.max(0, filled)), h - 2, color);
    }

    static void slot(Graphics g, int x, int y, boolean selected) {
        // Slots are always 28 by 28: a one-pixel border, a 26-pixel interior and a small accent
        // tick at the top left.
        fill(g, x, y, 28, 28, selected ? JADE : EDGE);
        fill(g, x + 1, y + 1, 26, 26, selected ? 2312006 : INK);
        fill(g, x + 2, y + 2, 5, 1, selected ? GOLD : 6652032);
    }
}
