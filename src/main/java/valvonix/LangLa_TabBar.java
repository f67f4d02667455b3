/*
 * Lays a tab list out as equal tabs across a bar and draws them with PanelSkin.tab.
 */
package valvonix;

public class LangLa_TabBar extends LangLa_Widget {
    public LangLa_TabList tabs;

    /**
     * Takes over the list: its touches report to this listener, and it is placed and sized to the
     * bar. Each tab gets an equal share of the width, at least 1 px; a 240 px bar with 4 names
     * gives 60 px cells.
     */
    public LangLa_TabBar(LangLa_TabList tabs, int x, int y, int w, int h, int style, LangLa_Listener listener) {
        this.tabs = tabs;
        tabs.listener = listener;
        tabs.setXY(x, y);
        tabs.setSize(w, h);
        tabs.cellSize = Math.max(1, w / Math.max(1, tabs.names.length));
    }

    public void select(int i) {
        tabs.select(i);
    }

    @Override
    public void update() {
        // The list is horizontal, so updateScroll pins its scroll at 0.
        tabs.updateScroll();
    }

    @Override
    public void paint(Graphics g) {
        for (int i = 0; i < tabs.names.length; i++) {
            int x = tabs.cx + i * tabs.cellSize;
            PanelSkin.tab(g, x, tabs.cy, tabs.cellSize, tabs.height, i == tabs.selected, i == tabs.pressedIndex);
            // The caption is cut with Utlis.truncate at 14 and centred in its cell. It is muted
            // unless its tab is selected.
            mFont.drawString(mFont.small, g, Utlis.truncate(tabs.names[i], 14), x + tabs.cellSize / 2, tabs.cy + tabs.height / 2 - 1, 2, i == tabs.selected ? -1 : PanelSkin.MUTED, 0);
        }
    }

    /**
     * One hotspot covers the whole bar under the list's id. The touched tab arrives as the list's
     * selectedIndex.
     */
    public LangLa_Hotspot hotspot() {
        return tabs.hotspot();
    }
}
