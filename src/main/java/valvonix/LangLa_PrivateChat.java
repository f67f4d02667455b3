/*
 * The player a private chat writes to.
 */
package valvonix;

public class LangLa_PrivateChat {
    public static String targetName = "";
}
