/*
 * Icon codes that may lead a text: ":-!" and ":-?" mark quest rows, ":-chat" a talk row. Text
 * drawing shows the code's icon in place of the code.
 */
package valvonix;

public class LangLa_IconText {
    private static final String[] CODES = {":-chat", ":-!", ":-?"};
    private static final int[] ICONS = {4101, 4102, 4103};

    static int codeLength(String text) {
        for (String code : CODES) if (text.startsWith(code)) return code.length();
        return 0;
    }

    /** The icon of the text's leading code, or null when it has none. */
    public static mImage getIcon(String label) {
        for (int i = 0; i < CODES.length; i++) if (label.startsWith(CODES[i])) return LangLa_Sprites.get(ICONS[i]);
        return null;
    }
}
