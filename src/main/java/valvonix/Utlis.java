/*
 * Small static helpers shared by the client's classes.
 */
package valvonix;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;

import java.text.DecimalFormat;
import java.util.Random;
import java.util.Vector;

public class Utlis {
    private static final Random random = new Random();

    public static void println(Object o) {
        if (o instanceof Throwable) ((Throwable) o).printStackTrace();
        else System.out.println(o);
    }

    public static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    public static long time() {
        return System.currentTimeMillis();
    }

    public static int nextInt(int bound) {
        return random.nextInt(bound);
    }

    /** A random string of letters and digits. */
    public static String nextUTF(int length) {
        String chars = "abcdefghijklmnopqrstuvwxyz0123456789";
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < length; i++) out.append(chars.charAt(random.nextInt(chars.length())));
        return out.toString();
    }

    /** A file of the bundled art. */
    public static FileHandle internal(String name) {
        return Gdx.files.internal("resource/" + name);
    }

    public static int ceilDiv(int a, int b) {
        return (a + b - 1) / b;
    }

    /** Fills the # placeholder of a caption. */
    public static String replaceAll(String text, String value) {
        return text.replace("#", value);
    }

    public static String numberFormat(long value) {
        return new DecimalFormat("#,###").format(value).replace(',', '.');
    }

    public static String truncate(String text, int length) {
        return text.length() <= length ? text : text.substring(0, length - 1) + "…";
    }

    public static boolean inRange(int x1, int y1, int x2, int y2, int x, int y) {
        return x >= x1 && x <= x2 && y >= y1 && y <= y2;
    }

    /** Splits on a delimiter, keeping empty fields. */
    public static String[] split(String text, String delimiter) {
        Vector parts = new Vector();
        int start = 0, at;
        while ((at = text.indexOf(delimiter, start)) >= 0) {
            parts.addElement(text.substring(start, at));
            start = at + delimiter.length();
        }
        parts.addElement(text.substring(start));
        return (String[]) parts.toArray(new String[0]);
    }

    public static int getRange2(int x1, int y1, int x2, int y2) {
        return (int) Math.sqrt((double) (x1 - x2) * (x1 - x2) + (double) (y1 - y2) * (y1 - y2));
    }

    /** Drops every other frame's world drawing while frames take longer than a tenth of a second. */
    public static boolean shouldSkipDraw() {
        return Gdx.graphics != null && Gdx.graphics.getDeltaTime() > 0.1f && DataCenter.gI().tick % 2 == 1;
    }

    /** A data transform as a draw transform: 1 mirrors. */
    public static int getTransform(int transform) {
        return transform == 1 ? -360 : 0;
    }

    public static int getMirroredTransform(int transform) {
        return transform == 1 ? 0 : -360;
    }
}
