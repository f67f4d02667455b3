/*
 * The three callbacks every widget, panel and screen answers: a touched hotspot, an action raised
 * by a widget (a button, a check box, a text box), and a command with data (server lines for the
 * panel on top).
 */
package valvonix;

public interface LangLa_Listener {
    void onTouch(LangLa_Hotspot hotspot, int x, int y);

    void onAction(int id, Object data, LangLa_Widget source);

    void onCommand(int id, Object data);
}
