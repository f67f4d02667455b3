/*
 * The login screen shown while the client logs in again after a reload; it draws the background
 * only. Its static flags tell how the character screen was reached and left.
 */
package valvonix;

public class CheckVersionScreen extends ScreenLogin {
    /** Set by the reload menu row; AppListener reloads when its restartDelay runs out. */
    public static boolean reload;
    /** A character screen was made in this login; the next character list reuses it. */
    public static boolean charSelectOpened;
    /** The player chose to leave the character screen, so the return to login is quiet. */
    public static boolean backFromCharSelect;
}
