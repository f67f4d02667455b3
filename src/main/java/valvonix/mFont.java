/*
 * Text in libGDX's default bitmap font at three sizes. Widths and line splits come from the font's
 * glyph table, so they work before any texture exists; the drawable font is made on first draw.
 * Glyphs the font lacks are skipped. y is the middle of the line; align 0 is left, 1 right and 2
 * centre. A leading icon code (see LangLa_IconText) is drawn as its icon.
 */
package valvonix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

import java.text.Normalizer;
import java.util.Vector;

public class mFont {
    public static final mFont normal = new mFont(0.8f), small = new mFont(0.68f), bold = new mFont(0.9f);
    private static BitmapFont.BitmapFontData data;
    private static BitmapFont font;
    private final float scale;

    private mFont(float scale) {
        this.scale = scale;
    }

    private static BitmapFont.BitmapFontData data() {
        if (data == null) data = new BitmapFont.BitmapFontData(Gdx.files.classpath("com/badlogic/gdx/utils/lsans-15.fnt"), true);
        return data;
    }

    private int advance(String text) {
        float w = 0;
        for (int i = 0; i < text.length(); i++) {
            BitmapFont.Glyph glyph = data().getGlyph(text.charAt(i));
            if (glyph != null) w += glyph.xadvance;
        }
        return Math.round(w * scale);
    }

    /** Letters the font lacks fall back to their base letter: "ệ" is drawn as "e". */
    private static String drawable(String text) {
        StringBuilder out = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (data().getGlyph(c) == null) c = c == 'đ' ? 'd' : c == 'Đ' ? 'D' : Normalizer.normalize(String.valueOf(c), Normalizer.Form.NFD).charAt(0);
            out.append(c);
        }
        return out.toString();
    }

    public static int getWidth(mFont font, String text) {
        int code = LangLa_IconText.codeLength(text);
        return font.advance(drawable(text.substring(code))) + (code > 0 ? 14 : 0);
    }

    public static void drawString(Graphics g, String text, int x, int y, int align, int color) {
        drawString(normal, g, text, x, y, align, color);
    }

    public static void drawString(mFont font, Graphics g, String text, int x, int y, int align, int color) {
        if (text == null) return;
        int code = LangLa_IconText.codeLength(text);
        int w = getWidth(font, text);
        int left = align == 2 ? x - w / 2 : align == 1 ? x - w : x;
        if (code > 0) {
            mImage icon = LangLa_IconText.getIcon(text);
            g.drawRegion(icon, 0, 0, icon.width, icon.height, 0, left, y, 12, 12, 6);
            left += 14;
        }
        if (mFont.font == null) mFont.font = new BitmapFont(data(), (TextureRegion) null, true);
        BitmapFont f = mFont.font;
        f.getData().setScale(font.scale);
        f.setColor(((color >> 16) & 255) / 255f, ((color >> 8) & 255) / 255f, (color & 255) / 255f, g.alpha());
        f.draw(g.getSpriteBatch(), drawable(text.substring(code)), g.translateX + left, g.translateY + y - Math.round(Math.abs(f.getCapHeight()) / 2) - 1);
    }

    /** Text over a one-pixel outline in borderColor. */
    public static void drawString(mFont font, Graphics g, String text, int x, int y, int align, int color, int borderColor) {
        drawString(font, g, text, x + 1, y + 1, align, borderColor);
        drawString(font, g, text, x - 1, y, align, borderColor);
        drawString(font, g, text, x, y, align, color);
    }

    /** Text over a dark shadow style pixels deep, each layer lighter by step. */
    public static void drawStyledString(mFont font, Graphics g, String text, int x, int y, int align, int color, int style, int step) {
        for (int i = style; i > 0; i--) drawString(font, g, text, x, y + i, align, (i - 1) * step * 0x202020);
        drawString(font, g, text, x, y, align, color);
    }

    /** Splits text into lines no wider than width, breaking between words and at newlines. */
    public static Vector splitToLines(mFont font, String text, int width) {
        Vector lines = new Vector();
        for (String paragraph : text.split("\n")) {
            String line = "";
            for (String word : paragraph.split(" ")) {
                String next = line.isEmpty() ? word : line + " " + word;
                if (!line.isEmpty() && getWidth(font, next) > width) {
                    lines.addElement(line);
                    line = word;
                } else {
                    line = next;
                }
            }
            lines.addElement(line);
        }
        return lines;
    }

    public static String[] splitLines(mFont font, String text, int width) {
        Vector lines = splitToLines(font, text, width);
        return (String[]) lines.toArray(new String[0]);
    }
}
