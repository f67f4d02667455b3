/*
 * The captions of a row of tabs and which one is selected; touches report id with the touched tab
 * as the view's selectedIndex.
 */
package valvonix;

public class LangLa_TabList extends LangLa_ScrollView {
    public int id;
    public String[] names;
    public int selected;

    public LangLa_TabList(int id, String[] names) {
        super((byte) 0, 0, 0, 0, 0, 1, names.length);
        this.id = id;
        this.names = names;
    }

    public void select(int i) {
        selected = Math.max(0, Math.min(names.length - 1, i));
    }

    public LangLa_Hotspot hotspot() {
        return hotspot(id, listener);
    }
}
