/*
 * Text input. On the desktop the keyboard is always there, so opening input focuses the box and
 * the typed keys go into it.
 */
package valvonix;

public class Binary2 {
    public static void openTextInput(mTextBox box, String title, String text, int maxLength, int inputMode, boolean password) {
        UiManager.get().focus(box);
    }
}
