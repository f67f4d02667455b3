/*
 * A touch region in the coordinates of the widget that returns it. A region tied to a scroll view
 * gets that view's selectedIndex set to the cell under the pointer before the listener is told.
 */
package valvonix;

public class LangLa_Hotspot {
    public int id, x1, y1, x2, y2;
    public LangLa_ScrollView view;
    public LangLa_Listener listener;
    public Object data;

    public LangLa_Hotspot(int id, int x1, int y1, int x2, int y2, LangLa_ScrollView view, LangLa_Listener listener) {
        this(id, x1, y1, x2, y2, view, listener, null);
    }

    public LangLa_Hotspot(int id, int x1, int y1, int x2, int y2, LangLa_ScrollView view, LangLa_Listener listener, Object data) {
        this.id = id;
        this.x1 = x1;
        this.y1 = y1;
        this.x2 = x2;
        this.y2 = y2;
        this.view = view;
        this.listener = listener;
        this.data = data;
    }

    boolean contains(int x, int y) {
        return x >= x1 && x < x2 && y >= y1 && y < y2;
    }

    LangLa_Hotspot shifted(int dx, int dy) {
        return new LangLa_Hotspot(id, x1 + dx, y1 + dy, x2 + dx, y2 + dy, view, listener, data);
    }
}
