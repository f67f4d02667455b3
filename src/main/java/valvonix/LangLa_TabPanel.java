/*
 * A panel with top tabs, one per name plus a bag tab (the player's bag in a grid) when showBag.
 * Buttons given to a tab show only while it is selected and not hidden. Touching a bag cell opens
 * the item's popup.
 */
package valvonix;

import java.util.Vector;

public class LangLa_TabPanel extends LangLa_Tab {
    /**
     * Tab i answers with id TAB + i (900, 901, …). Touches on the bag grid arrive as BAG_GRID.
     */
    static final int TAB = 900, BAG_GRID = 1009;
    public boolean showBag = true;
    /** Bag-tab buttons of panels that sort or sell; none of the current panels offers them, so they stay null. */
    public LangLa_Button sortButton, sellButton;
    private final String[] names;
    /**
     * One button list per tab, indexed by tab number, with the last slot for the bag tab.
     */
    private final Vector[] tabButtons;
    /**
     * Hidden buttons stay hidden on every tab until showButton.
     */
    private final Vector hidden = new Vector();
    private final LangLa_GridView bagGrid;
    /**
     * The index equals names.length while the bag tab is showing.
     */
    private int current;

    public LangLa_TabPanel(MainScreen screen, String[] names) {
        this.screen = screen;
        this.names = names;
        this.closeable = true;
        setSize(300, 250);
        tabButtons = new Vector[names.length + 1];
        for (int i = 0; i < tabButtons.length; i++) tabButtons[i] = new Vector();
        // Eight 32 px columns make the 256 px width. The row count is the bag size divided by 8,
        // rounded up (30 slots give 4 rows). The bag size is read once here, and the 128 px height
        // shows four rows before scrolling.
        bagGrid = new LangLa_GridView((byte) 1, 22, contentTop() + 6, 256, 128, 32, Utlis.ceilDiv(Char.gI().arrItemBag.length, 8), 8);
    }

    public int currentTab() {
        return current;
    }

    public int bagTab() {
        // With showBag false this is -1, which current never equals, so the bag is never drawn or
        // touched.
        return showBag ? names.length : -1;
    }

    private int tabCount() {
        return names.length + (showBag ? 1 : 0);
    }

    public void selectTab(int tab) {
        current = tab;
        // Switching tabs drops any open popup and swaps in that tab's buttons.
        popup = null;
        layout();
    }

    public void addButton(LangLa_Button button, int tab) {
        // The button comes out of items because layout alone decides which buttons are there.
        items.removeElement(button);
        tabButtons[tab].addElement(button);
        layout();
    }

    public void hideButton(LangLa_Button button) {
        if (button != null && !hidden.contains(button)) hidden.addElement(button);
        layout();
    }

    public void showButton(LangLa_Button button) {
        hidden.removeElement(button);
        layout();
    }

    private void layout() {
        // items is rebuilt from scratch, so any widget added to items outside addButton is lost on
        // every layout.
        items.clear();
        for (Object button : tabButtons[current]) if (!hidden.contains(button)) items.addElement(button);
    }

    public int contentHeight() {
        // Leaves out the 33 px header and a 35 px footer; at height 250 this gives 182.
        return height - contentTop() - 35;
    }

    /** Frames a grid and moves the origin into it, scrolled. */
    public void openGridFrame(Graphics g, LangLa_GridView grid) {
        // Resets the origin to the panel first, so the surface is drawn 2 px around the grid. The
        // origin then moves into the grid, shifted up by its scroll. Unlike openGrid, no clip is
        // set.
        translateTo(g, paintX, paintY);
        PanelSkin.surface(g, grid.cx - 2, grid.cy - 2, grid.width + 4, grid.height + 4);
        translateTo(g, paintX + grid.cx, paintY + grid.cy - grid.scrollY);
    }

    public void drawCurrency(Graphics g, int x, int y, String text, byte type) {
        LangLa_Sprites.draw(g, 4120 + type, 0, x + 8, y, 3);
        mFont.drawString(mFont.normal, g, text, x + 18, y, 0, PanelSkin.GOLD);
    }

    /** The popup of an item, beside the touched cell of the hotspot's view; null for an empty cell. */
    public LangLa_ItemTooltip showItemInfo(LangLa_Hotspot hotspot, LangLa_Listener listener, Item item) {
        LangLa_ScrollView view = hotspot.view;
        // The popup's x is the right edge of the touched column, and its y is the top of the
        // touched row, minus the scroll. For a 256 px view with 8 columns of 32, cell 10 is column
        // 2 of row 1: x = cx + 96, y = cy + 32 - scrollY.
        int index = view.selectedIndex, columns = view.columns(), cellWidth = view.width / columns;
        return LangLa_ItemTooltip.create(listener, view.cx + (index % columns + 1) * cellWidth,
                view.cy + index / columns * view.cellSize - view.scrollY, view.cellSize, item);
    }

    @Override
    public void paint(Graphics g) {
        // With a single tab, names[0] is the title and no tab strip is drawn. With more, the title
        // is blank and the strip shows.
        drawFrame(g, cx, cy, width, height, tabCount() > 1 ? "" : names[0], (byte) 2, closeable);
        if (tabCount() > 1) {
            // Tabs share the width minus 40 px; at 300 px with two names plus the bag, each is 86
            // px.
            int w = (width - 40) / tabCount();
            for (int i = 0; i < tabCount(); i++) {
                String name = i == bagTab() ? com.tgame.model.Caption.bagTab : names[i];
                PanelSkin.tab(g, 8 + i * w, 4, w, 24, i == current, false);
                mFont.drawString(mFont.normal, g, name, 8 + i * w + w / 2, 15, 2, i == current ? -1 : PanelSkin.MUTED);
            }
        }
        if (current == bagTab()) {
            Item[] bag = Char.gI().arrItemBag;
            openGridFrame(g, bagGrid);
            // Each slot is placed by its index in 32 px steps from the grid origin, with the
            // selected cell highlighted.
            for (int i = 0; i < bag.length; i++) drawItemSlot(g, i % 8 * 32 + 2, i / 8 * 32 + 2, bag[i], i == bagGrid.selectedIndex);
            closeGrid(g);
            // The player's bac is drawn under the grid at contentTop() + 150, with currency sprite
            // 4120.
            drawCurrency(g, 22, contentTop() + 150, Utlis.numberFormat(Char.gI().bac), (byte) 0);
        }
    }

    @Override
    public void update() {
        bagGrid.updateScroll();
    }

    @Override
    public Vector getHotspots() {
        Vector out = super.getHotspots();
        // While a popup is open, the base class returns only the popup's hotspots, so tabs and
        // grid take no touches.
        if (popup != null) return out;
        int w = (width - 40) / tabCount();
        if (tabCount() > 1) for (int i = 0; i < tabCount(); i++) out.addElement(new LangLa_Hotspot(TAB + i, 8 + i * w, 4, 8 + (i + 1) * w, 28, null, this));
        if (current == bagTab()) out.addElement(bagGrid.hotspot(BAG_GRID, this));
        return out;
    }

    @Override
    public void onTouch(LangLa_Hotspot hotspot, int x, int y) {
        // The base class handles the close key before tab and grid ids are checked.
        super.onTouch(hotspot, x, y);
        if (hotspot.id >= TAB && hotspot.id < TAB + tabCount()) selectTab(hotspot.id - TAB);
        Item[] bag = Char.gI().arrItemBag;
        int index = hotspot.view == null ? -1 : hotspot.view.selectedIndex;
        // UiManager sets the cell index as the view's selectedIndex. An out-of-range index is
        // ignored, and an empty slot gives a null popup because create returns null for a null
        // item.
        if (hotspot.id == BAG_GRID && index >= 0 && index < bag.length) popup = showItemInfo(hotspot, this, bag[index]);
    }
}
