/*
 * Shows a shop window with a row of tabs. The shop type passed to the constructor picks the tab
 * captions and the shop type each tab stands for. A tab's items, scroll grid, price buttons and
 * touch regions are built by loadTab from the shop item list in GameSrc, three per row. refreshTab
 * asks for data for a tab that has no items yet and marks that tab empty; while it is empty,
 * paint, update and getHotspots handle only the tab bar. Touch ids are 1001 for the tab bar, 2000
 * + slot to open a buy dialog, and 3000 + slot to show item info.
 */
package valvonix;

import com.tgame.model.Caption;

import java.util.Arrays;
import java.util.Vector;

public class LangLa_ShopPanel extends LangLa_TabPanel
{
    private LangLa_TabBar tabBar;
    /**
     * Per tab, null until loadTab fills it. A null entry tells refreshTab that the tab's data
     * still has to be requested.
     */
    public Item[][] itemsByTab;
    private LangLa_GridView[] gridsByTab;
    /**
     * Per-item touch regions; getHotspots moves each one onto its button's current screen
     * position.
     */
    private LangLa_ScrollView[][] slotsByTab;
    private LangLa_Button[][] buttonsByTab;
    private int cellWidth = 96;
    private int cellHeight = 50;
    /**
     * Slot whose info popup is open (selectedSlot) or whose buy dialog was opened (buyingSlot);
     * -1 means none. Both are reset on every touch and tab refresh.
     */
    private int selectedSlot = -1;
    private int buyingSlot = -1;
    private String[] tabNames;
    /**
     * Starts as the constructor's type, then refreshTab overwrites it with the selected tab's
     * entry in tabTypes.
     */
    public byte tabType;
    private byte[] tabTypes;
    /**
     * True from the moment a tab's data is requested until loadTab builds that tab.
     */
    private boolean[] tabEmpty;

    public LangLa_ShopPanel(MainScreen screen, byte type, String title, int tab) {
        super(screen, new String[]{title});
        this.tabType = type;
        byte tabBarStyle = 87;
        // Types 0 to 5 come in pairs, and both members of a pair open the same two tabs, e.g. type
        // 3 gives tab types {2, 3}.
        switch (type) {
            case 0:
            case 1:
                this.tabNames = Caption.pairTabs;
                this.tabTypes = new byte[]{0, 1};
                break;
            case 2:
            case 3:
                this.tabNames = Caption.pairTabs;
                this.tabTypes = new byte[]{2, 3};
                break;
            case 4:
            case 5:
                this.tabNames = Caption.pairTabs;
                this.tabTypes = new byte[]{4, 5};
                break;
            case 8:
            case 20:
                // A negative tab picks the alternate captions and falls back to tab 0.
                if (tab < 0) {
                    this.tabNames = Caption.altPageTabs;
                    tab = 0;
                } else {
                    this.tabNames = Caption.pageTabs;
                }

                tabBarStyle = 57;
                // All five tabs share one type; refreshTab tells them apart by sending the page
                // number (selected + 1).
                this.tabTypes = new byte[]{type, type, type, type, type};
                break;
            case 9:
            case 10:
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
            case 16:
            case 17:
            case 21:
            case 22:
            case 23:
            case 24:
            case 25:
            case 26:
            case 27:
            case 28:
            case 29:
            case 32:
            case 33:
            case 34:
            case 35:
            case 36:
                this.tabNames = Caption.pageTabs;
                tabBarStyle = 57;
                this.tabTypes = new byte[]{type, type, type, type, type};
                break;
            case 18:
            case 19:
            case 30:
            case 37:
            case 38:
            case 41:
                // Six tabs, each with its own type. The copy is six long, so slot 5 can be given
                // its own caption.
                this.tabNames = Arrays.copyOf(Caption.wearTabs, 6);
                this.tabNames[5] = "Th\u1eddi trang";
                this.tabTypes = new byte[]{18, 30, 19, 37, 38, 41};
                tabBarStyle = 57;
                break;
            default:
                break;
        }

        this.screen = screen;
        this.showBag = false;
        this.tabBar = new LangLa_TabBar(new LangLa_TabList(1001, this.tabNames), 5, this.contentTop(), this.width - 8 - 2, 23, tabBarStyle, this);
        this.tabEmpty = new boolean[this.tabNames.length];
        this.itemsByTab = new Item[this.tabNames.length][];
        this.buttonsByTab = new LangLa_Button[this.tabNames.length][];
        this.slotsByTab = new LangLa_ScrollView[this.tabNames.length][];
        this.gridsByTab = new LangLa_GridView[this.tabNames.length];
        // All per-tab arrays are still null here, so loadTab builds the chosen tab from the
        // current shop list. refreshTab then finds items present and sends no request.
        this.tabBar.select(tab);
        this.loadTab(this.tabBar.tabs.selected);
        this.refreshTab();
    }

    public void loadTab(int tab) {
        // The guard checks the selected tab, not the argument, so a call does nothing while the
        // selected tab is already loaded.
        if (this.itemsByTab[this.tabBar.tabs.selected] == null) {
            this.tabEmpty[tab] = false;
            // Sized to the current shop list and marks the tab non-empty. Items are copied from
            // the list by position.
            this.itemsByTab[tab] = new Item[GameSrc.gI().shopItems.size()];
            // Three columns, 96 wide by 50 tall; rows = ceilDiv(n, 3), so 7 items give 3 rows with
            // one item in the last row.
            this.gridsByTab[tab] = new LangLa_GridView((byte)1, 7, this.contentTop() + 3 + 22, this.cellWidth * 3, this.cellHeight * 3, this.cellHeight, Utlis.ceilDiv(this.itemsByTab[tab].length, 3), 3);
            this.buttonsByTab[tab] = new LangLa_Button[this.itemsByTab[tab].length];
            this.slotsByTab[tab] = new LangLa_ScrollView[this.itemsByTab[tab].length];
            int index = 0;

            for (int row = 0; row < this.gridsByTab[tab].rows; ++row) {
                int rowY = row * this.cellHeight;

                for (int col = 0; col < this.gridsByTab[tab].columns; ++col) {
                    int colX = col * this.cellWidth;
                    this.itemsByTab[tab][index] = (Item)GameSrc.gI().shopItems.elementAt(index);
                    // Price button sits 40 px right and 14 px down inside its cell; its style
                    // comes from the item's price type.
                    this.buttonsByTab[tab][index] = new LangLa_Button(colX + 40, rowY + 14, 0, 0, "", this, 1000, this.itemsByTab[tab][index].getPriceType());
                    this.slotsByTab[tab][index] = new LangLa_CellView((byte)1, 0, 0, this.buttonsByTab[tab][index].width, this.buttonsByTab[tab][index].height, this.buttonsByTab[tab][index].height, 1, this.gridsByTab[tab]);
                    ++index;
                    // Leaves both loops after the last item, so a partly filled last row never
                    // indexes past the list.
                    if (index >= this.buttonsByTab[tab].length) {
                        break;
                    }
                }

                if (index >= this.buttonsByTab[tab].length) {
                    break;
                }
            }
        }

    }

    @Override
    public void selectTab(int tab) {
        super.selectTab(tab);
        // Does nothing until tabBar exists, and only for the content tab. It reselects the current
        // shop tab and refreshes it.
        if (this.tabBar != null && currentTab() == 0) {
            this.tabBar.select(this.tabBar.tabs.selected);
            this.refreshTab();
        }

    }

    /**
     * Clearing the selection keeps slot indices from an earlier tab from pointing into this tab's
     * arrays.
     */
    private void refreshTab() {
        this.buyingSlot = -1;
        this.selectedSlot = -1;
        this.tabType = this.tabTypes[this.tabBar.tabs.selected];
        if (this.itemsByTab[this.tabBar.tabs.selected] == null) {
            this.tabEmpty[this.tabBar.tabs.selected] = true;
            // Paged shop types request one page by its 1-based number; every other type opens
            // through openFunc with the type alone.
            switch (this.tabType) {
                case 8:
                case 9:
                case 10:
                case 11:
                case 12:
                case 13:
                case 14:
                case 15:
                case 16:
                case 17:
                case 20:
                case 21:
                case 22:
                case 23:
                case 24:
                case 25:
                case 26:
                case 27:
                case 28:
                case 29:
                case 32:
                case 33:
                case 34:
                case 35:
                case 36:
                    GameSrc.requestShop(this.tabType, this.tabBar.tabs.selected + 1);
                    break;
                default:
                    GameSrc.openFunc(this.tabType);
            }
        }

    }

    @Override
    public void onCommand(int command, Object data) {
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        if (currentTab() == 0) {
            this.tabBar.paint(g);
            // An empty tab draws only the tab bar until its data has been loaded.
            if (this.tabEmpty[this.tabBar.tabs.selected]) {
                return;
            }

            this.openGrid(g, this.gridsByTab[this.tabBar.tabs.selected]);
            int index = 0;
            int originX = g.translateX;
            int originY = g.translateY;

            for (int row = 0; row < this.gridsByTab[this.tabBar.tabs.selected].rows; ++row) {
                int rowY = row * this.cellHeight;

                for (int col = 0; col < this.gridsByTab[this.tabBar.tabs.selected].columns; ++col) {
                    int colX = col * this.cellWidth;
                    // Rows scrolled out of view are skipped, but index still advances so every
                    // drawn item stays matched to its slot.
                    if (this.gridsByTab[this.tabBar.tabs.selected].isRowVisible(row)) {
                        this.drawCell(g, colX, rowY, this.cellWidth - 3, 47, -22, 55, 56);
                        this.drawItemSlot(g, colX + 5, rowY + 5, this.itemsByTab[this.tabBar.tabs.selected][index], this.selectedSlot == index);
                        // Saves the cell-relative origin so the translation to the button can be
                        // undone after drawing it.
                        int saveX = g.translateX;
                        int saveY = g.translateY;
                        // Item name, cut to 28, drawn under the icon at the cell's bottom.
                        mFont.drawString(mFont.small, g, Utlis.truncate(this.itemsByTab[this.tabBar.tabs.selected][index].getItemTemplate().name, 28), colX + 5, rowY + 39, 0, -6488, -10275328);
                        this.translateTo(g, saveX + this.buttonsByTab[this.tabBar.tabs.selected][index].cx, saveY + this.buttonsByTab[this.tabBar.tabs.selected][index].cy);
                        // Price drawn 6 px above the button's origin, then the button itself.
                        mFont.drawString(mFont.small, g, Caption.price + " " + Utlis.numberFormat(this.itemsByTab[this.tabBar.tabs.selected][index].getPrice()), 0, -6, 0, -1, -11184811);
                        this.buttonsByTab[this.tabBar.tabs.selected][index].paint(g);
                        this.translateTo(g, saveX, saveY);
                    }

                    ++index;
                    if (index >= this.buttonsByTab[this.tabBar.tabs.selected].length) {
                        break;
                    }
                }

                if (index >= this.buttonsByTab[this.tabBar.tabs.selected].length) {
                    break;
                }
            }

            this.closeGrid(g);
        }
    }

    @Override
    public void update() {
        super.update();
        if (currentTab() == 0) {
            this.tabBar.update();
            if (this.tabEmpty[this.tabBar.tabs.selected]) {
                return;
            }

            this.gridsByTab[this.tabBar.tabs.selected].updateScroll();

            // A button shows as pressed while its slot's touch region reports a pressed index.
            for (int slot = 0; slot < this.buttonsByTab[this.tabBar.tabs.selected].length; ++slot) {
                this.buttonsByTab[this.tabBar.tabs.selected][slot].update();
                this.slotsByTab[this.tabBar.tabs.selected][slot].updateScroll();
                if (this.slotsByTab[this.tabBar.tabs.selected][slot].pressedIndex != -1) {
                    this.buttonsByTab[this.tabBar.tabs.selected][slot].pressed = true;
                } else {
                    this.buttonsByTab[this.tabBar.tabs.selected][slot].pressed = false;
                }
            }

            // During task 3 in a type 4 or 5 shop, the guide arrow points into the item grid on
            // step 0. On step 1 it points near the panel's top-right corner.
            if (GameSrc.gI().idTask == 3 && (this.tabType == 4 || this.tabType == 5)) {
                if (GameSrc.gI().idStep == 0) {
                    DataCenter.gI().guideArrow.setXY(this.cx + 80, this.cy + 80);
                } else if (GameSrc.gI().idStep == 1) {
                    DataCenter.gI().guideArrow.setXY(this.cx + this.width - 10, this.cy + 10);
                }

                DataCenter.gI().guideArrow.visible = true;
                return;
            }
        }

    }

    @Override
    public Vector getHotspots() {
        Vector hotspots = super.getHotspots();
        if (currentTab() == 0) {
            // While the tab is empty, only the tab bar can be touched.
            if (this.tabEmpty[this.tabBar.tabs.selected]) {
                hotspots.addElement(this.tabBar.hotspot());
                return hotspots;
            }

            for (int slot = 0; slot < this.buttonsByTab[this.tabBar.tabs.selected].length; ++slot) {
                // Button's screen position: the grid origin plus the button offset, minus the
                // grid's scroll.
                int x = this.gridsByTab[this.tabBar.tabs.selected].cx + this.buttonsByTab[this.tabBar.tabs.selected][slot].cx;
                int y = this.gridsByTab[this.tabBar.tabs.selected].cy + this.buttonsByTab[this.tabBar.tabs.selected][slot].cy - this.gridsByTab[this.tabBar.tabs.selected].scrollY;
                // Both the button's top-left and bottom-right corners must lie in the grid
                // rectangle, so a button that is partly scrolled out gets no touch regions.
                if (Utlis.inRange(this.gridsByTab[this.tabBar.tabs.selected].cx, this.gridsByTab[this.tabBar.tabs.selected].cy, this.gridsByTab[this.tabBar.tabs.selected].cx + this.gridsByTab[this.tabBar.tabs.selected].width, this.gridsByTab[this.tabBar.tabs.selected].cy + this.gridsByTab[this.tabBar.tabs.selected].height, x, y) && Utlis.inRange(this.gridsByTab[this.tabBar.tabs.selected].cx, this.gridsByTab[this.tabBar.tabs.selected].cy, this.gridsByTab[this.tabBar.tabs.selected].cx + this.gridsByTab[this.tabBar.tabs.selected].width, this.gridsByTab[this.tabBar.tabs.selected].cy + this.gridsByTab[this.tabBar.tabs.selected].height, x + this.buttonsByTab[this.tabBar.tabs.selected][slot].width, y + this.buttonsByTab[this.tabBar.tabs.selected][slot].height)) {
                    this.slotsByTab[this.tabBar.tabs.selected][slot].cx = x;
                    this.slotsByTab[this.tabBar.tabs.selected][slot].cy = y;
                    hotspots.addElement(new LangLa_Hotspot(2000 + slot, this.slotsByTab[this.tabBar.tabs.selected][slot].cx, this.slotsByTab[this.tabBar.tabs.selected][slot].cy, this.slotsByTab[this.tabBar.tabs.selected][slot].cx + this.slotsByTab[this.tabBar.tabs.selected][slot].width, this.slotsByTab[this.tabBar.tabs.selected][slot].cy + this.slotsByTab[this.tabBar.tabs.selected][slot].height, this.slotsByTab[this.tabBar.tabs.selected][slot], this));
                    // A 28x28 square starting 35 px left of the button, which lands on the item
                    // icon (button at cell x + 40, icon at cell x + 5).
                    hotspots.addElement(new LangLa_Hotspot(3000 + slot, x - 35, y - 9, x - 35 + 28, y - 9 + 28, this.gridsByTab[this.tabBar.tabs.selected], this));
                }
            }

            hotspots.addElement(this.tabBar.hotspot());
            // The tab bar and the whole grid area are added after the per-item regions.
            hotspots.addElement(new LangLa_Hotspot(1002, this.gridsByTab[this.tabBar.tabs.selected].cx, this.gridsByTab[this.tabBar.tabs.selected].cy, this.gridsByTab[this.tabBar.tabs.selected].cx + this.gridsByTab[this.tabBar.tabs.selected].width, this.gridsByTab[this.tabBar.tabs.selected].cy + this.gridsByTab[this.tabBar.tabs.selected].height, this.gridsByTab[this.tabBar.tabs.selected], this));
            return hotspots;
        } else {
            return hotspots;
        }
    }

    @Override
    public void onTouch(LangLa_Hotspot hotspot, int x, int y) {
        super.onTouch(hotspot, x, y);
        if (currentTab() == 0) {
            this.buyingSlot = -1;
            this.selectedSlot = -1;
            if (!this.tabEmpty[this.tabBar.tabs.selected]) {
                // Ids of 3000 and above are checked first because they are also at least 2000.
                if (hotspot.id >= 3000) {
                    this.selectedSlot = hotspot.id - 3000;
                    // The popup is anchored 30 px right of the icon's left edge, level with the
                    // icon's top.
                    x = this.gridsByTab[this.tabBar.tabs.selected].cx + this.buttonsByTab[this.tabBar.tabs.selected][this.selectedSlot].cx - 35 + 30;
                    y = this.gridsByTab[this.tabBar.tabs.selected].cy + this.buttonsByTab[this.tabBar.tabs.selected][this.selectedSlot].cy - this.gridsByTab[this.tabBar.tabs.selected].scrollY - 9;
                    this.popup = LangLa_ItemTooltip.create(this, x, y, 28, this.itemsByTab[this.tabBar.tabs.selected][this.selectedSlot]);
                } else if (hotspot.id >= 2000) {
                    this.buyingSlot = hotspot.id - 2000;
                    // Opens a buy dialog for the touched item with the current tab's shop type.
                    this.screen.showDialog(new LangLa_BuyDialog(this.screen, this.itemsByTab[this.tabBar.tabs.selected][this.buyingSlot], this.tabType));
                }
            }

            switch (hotspot.id) {
                case 1001:
                    // Negative indexes are ignored. A valid one switches tabs, and refreshTab may
                    // then request that tab's data.
                    if (hotspot.view.selectedIndex >= 0) {
                        this.tabBar.select(hotspot.view.selectedIndex);
                        this.refreshTab();
                    }
                    break;
                default:
                    break;
            }
        }
    }
}
