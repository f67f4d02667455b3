/*
 * Runs a two-sided trade window: grid A shows the local player's offered items and gold, grid B
 * the partner's. stateA moves from 0 (editing) to 1 (locked, which sends message 82 with the gold
 * and the items' bag indices) and then to 2 (accepted, which sends message 81). stateB,
 * pendingGoldB and itemsB show the partner's side and are read here but set from outside. While
 * both sides are locked, update() turns the confirm button into a countdown toward deadline and
 * then into an accept button that onTouch honours. Closing puts offered items and silver back
 * and sends message 83.
 */
package valvonix;

import com.tgame.model.Caption;

import java.util.Vector;

public class LangLa_TradePanel extends LangLa_TabPanel
{
    /**
     * Set to 1 or 2 just before an item popup opens, recording whether the item came from grid A
     * or grid B.
     */
    public int mode;
    private LangLa_GridView itemGridA;
    private LangLa_GridView itemGridB;
    private LangLa_Button confirmButton;
    private LangLa_Button goldButton;
    private LangLa_Button refundButton;
    /**
     * 0 = still editing, 1 = offer locked, 2 = accepted. paint fills one progress marker per stage
     * reached.
     */
    public int stateA = 0;
    public int stateB = 0;
    /**
     * Gold placed on offer. Touching 1002 on tab 0 while stateA is 0 refunds it to the player.
     */
    public int pendingGoldA = 0;
    public int pendingGoldB = 0;
    private int cellSize = 32;
    /**
     * Twelve slots shown four per row, giving ceilDiv(12, 4) = 3 rows.
     */
    public Item[] itemsA = new Item[12];
    public Item[] itemsB = new Item[12];
    public String title = "";
    /**
     * Countdown target in milliseconds; it is reset to about six seconds ahead when both sides
     * have locked.
     */
    public long deadline = Utlis.time() + 6000L;

    /**
     * Returns the selected tab index, not the trade stage.
     */
    public int getSelectedTab() {
        return currentTab();
    }

    /**
     * Grid B starts five cells (160 px) to the right of grid A. refundButton and goldButton share id
     * 1002, and onTouch tells them apart by the current tab.
     */
    public LangLa_TradePanel(MainScreen screen, String partnerName) {
        super(screen, new String[]{Caption.tradeTitle});
        this.title = partnerName;
        this.confirmButton = this.addButton(width / 2 - 29, this.height - 31, Caption.tradeLock, this, 1001, -8);
        this.goldButton = this.addButton(this.width - 70, this.height - 33, Caption.tradeInput, this, 1002, -8);
        this.itemGridA = new LangLa_GridView((byte)1, 7, this.contentTop() + this.cellSize / 2, this.cellSize * 4, this.cellSize * 4, this.cellSize, Utlis.ceilDiv(this.itemsA.length, 4), 4);
        this.itemGridB = new LangLa_GridView((byte)1, 7 + 5 * this.cellSize, this.contentTop() + this.cellSize / 2, this.cellSize * 4, this.cellSize * 4, this.cellSize, Utlis.ceilDiv(this.itemsB.length, 4), 4);
        this.refundButton = this.addButton(112, 145, "", this, 1002, 288);
        this.addButton(this.refundButton, 0);
        this.addButton(this.confirmButton, 0);
        this.addButton(this.goldButton, bagTab());
        this.selectTab(0);
    }

    @Override
    public void onTouch(LangLa_Hotspot hotspot, int x, int y) {
        super.onTouch(hotspot, x, y);
        if (currentTab() == 0) {
            switch (hotspot.id) {
                case 1001:
                    // First press locks the offer; once both sides are locked and the countdown ends, the next press accepts.
                    try {
                        // First press: lock the offer and send its contents.
                        if (this.stateA == 0) {
                            this.stateA = 1;
                            Vector offered = new Vector();

                            int index;
                            for (index = 0; index < this.itemsA.length; ++index) {
                                if (this.itemsA[index] != null) {
                                    offered.add(this.itemsA[index]);
                                }
                            }

                            // Message body is the gold as an int, a one-byte item count, then each
                            // item's bag index as a short.
                            Message message = new Message((byte)82);
                            message.writeInt(this.pendingGoldA);
                            message.writeByte(offered.size());

                            for (index = 0; index < offered.size(); ++index) {
                                message.writeShort(((Item)offered.elementAt(index)).index);
                            }

                            message.send();
                            // stateA is now 1, so equality means the partner had already locked;
                            // that starts a fresh countdown of about six seconds.
                            if (this.stateA == this.stateB) {
                                this.deadline = Utlis.time() + 5999L;
                                return;
                            }
                        } else if (this.stateA == 1 && this.stateB > 0 && this.deadline < Utlis.time() + 999L) {
                            this.stateA = 2;
                            new Message((byte)81).send();
                        }
                    } catch (Exception ex) {
                        Utlis.println(ex);
                    }
                    break;
                case 1002:
                    // The refund is allowed only before locking; once locked, the gold is part of
                    // the sent offer.
                    if (this.stateA == 0 && this.pendingGoldA > 0) {
                        Char player = Char.gI();
                        player.bac += this.pendingGoldA;
                        this.pendingGoldA = 0;
                    }
                    break;
                case 5001:
                    this.mode = 1;
                    // selectedIndex is the grid cell that was touched, used directly as the slot
                    // index in itemsA.
                    this.popup = this.showItemInfo(hotspot, this, this.itemsA[hotspot.view.selectedIndex]);
                    break;
                case 5002:
                    this.mode = 2;
                    this.popup = this.showItemInfo(hotspot, this, this.itemsB[hotspot.view.selectedIndex]);
            }
        } else if (currentTab() == bagTab()) {
            switch (hotspot.id) {
                case 1002:
                    // On the bag tab, 1002 opens the input panel with this panel as its owner.
                    this.screen.showDialog(new LangLa_TradeInput(this.screen, this));
            }
        }
    }

    @Override
    public void onCommand(int command, Object data) {
    }

    @Override
    public void selectTab(int tab) {
        super.selectTab(tab);
        // The gold button is hidden on every tab switch and shown again only on the bag tab
        // while the offer is unlocked.
        this.hideButton(this.goldButton);
        if (tab == bagTab()) {
            if (this.stateA == 0) {
                this.showButton(this.goldButton);
            }

            this.hideButton(this.sortButton);
            this.hideButton(this.sellButton);
        }
    }

    @Override
    public void onClose() {
        super.onClose();

        // Each offered item goes back to the bag array at the index stored in the item, and its
        // trade slot is cleared.
        for (int slot = 0; slot < this.itemsA.length; ++slot) {
            if (this.itemsA[slot] != null) {
                int bagIndex = this.itemsA[slot].index;
                Char.gI().arrItemBag[bagIndex] = this.itemsA[slot];
                this.itemsA[slot] = null;
            }
        }

        // Silver still on offer goes back to the player as well.
        Char.gI().bac += this.pendingGoldA;
        this.pendingGoldA = 0;

        // The close message is sent whatever stage the trade reached; a send failure is only
        // logged.
        try {
            new Message((byte)83).send();
        } catch (Exception ex) {
            Utlis.println(ex);
        }

    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        if (currentTab() == 0) {
            this.openGridFrame(g, this.itemGridA);

            int row;
            int col;
            for (row = 0; row < this.itemGridA.rows; ++row) {
                for (col = 0; col < this.itemGridA.columns; ++col) {
                    // Slot index is row * columns + col, e.g. row 1, col 2 gives slot 6. The cell
                    // is highlighted when it matches the grid's selectedIndex.
                    this.drawItemSlot(g, col * this.itemGridA.cellSize, row * this.itemGridA.cellSize, this.itemsA[row * this.itemGridA.columns + col], row * this.itemGridA.columns + col == this.itemGridA.selectedIndex);
                    // Once a side has locked, the same overlay icon is drawn on every cell of that
                    // side's grid.
                    if (this.stateA > 0) {
                        LangLa_Sprites.draw(g, -13, 0, col * this.itemGridA.cellSize + 2, row * this.itemGridA.cellSize + 2, 25, 25);
                    }
                }
            }

            this.openGridFrame(g, this.itemGridB);

            for (row = 0; row < this.itemGridB.rows; ++row) {
                for (col = 0; col < this.itemGridB.columns; ++col) {
                    this.drawItemSlot(g, col * this.itemGridB.cellSize, row * this.itemGridB.cellSize, this.itemsB[row * this.itemGridB.columns + col], row * this.itemGridB.columns + col == this.itemGridB.selectedIndex);
                    if (this.stateB > 0) {
                        LangLa_Sprites.draw(g, -13, 0, col * this.itemGridB.cellSize + 2, row * this.itemGridB.cellSize + 2, 25, 25);
                    }
                }
            }

            this.translateTo(g, this.cx + 4, this.cy + this.contentTop());

            // Three markers per side at x 27, 57, 87 (own) and 188, 218, 248 (partner). A marker
            // is filled when the state is at least its row, so row 0 is always filled and state 2
            // fills all three.
            for (row = 0; row < 3; ++row) {
                LangLa_Sprites.draw(g, 10, 0, 27 + row * 30, this.contentTop() + this.contentHeight() - 64, 6);
                LangLa_Sprites.draw(g, 10, 0, 188 + row * 30, this.contentTop() + this.contentHeight() - 64, 6);
                if (this.stateA >= row) {
                    LangLa_Sprites.draw(g, 11, 0, 31 + row * 30, this.contentTop() + this.contentHeight() - 64, 6);
                }

                if (this.stateB >= row) {
                    LangLa_Sprites.draw(g, 11, 0, 192 + row * 30, this.contentTop() + this.contentHeight() - 64, 6);
                }
            }

            // Gold boxes under each grid, showing the pending amount for each side.
            PanelSkin.surface(g, 3, 112, 125, 21);
            this.drawCurrency(g, 3, 122, "", (byte)0);
            mFont.drawString(mFont.normal, g, Utlis.numberFormat(this.pendingGoldA), 30, 122, 20, -3089954, -16777216);
            PanelSkin.surface(g, 163, 112, 125, 21);
            this.drawCurrency(g, 163, 122, "", (byte)0);
            mFont.drawString(mFont.normal, g, Utlis.numberFormat(this.pendingGoldB), 190, 122, 20, -3089954, -16777216);
            // Own name centred over the left half; the partner's name (title) over the right half.
            mFont.drawString(mFont.normal, g, Char.gI().name, (width - 8) / 4 - 5, 7, 2, -1, -16777216);
            mFont.drawString(mFont.normal, g, this.title, 3 * (width - 8) / 4 - 10 + this.cellSize / 2, 7, 2, -1, -16777216);
        }
    }

    @Override
    public void update() {
        super.update();
        if (currentTab() == 0) {
            // After locking, the refund and gold buttons are hidden so the sent offer cannot change.
            if (this.stateA > 0) {
                this.hideButton(this.refundButton);
                this.hideButton(this.goldButton);
            }

            this.itemGridA.updateScroll();
            this.itemGridB.updateScroll();
        }

        long now;
        // With both sides locked, e.g. 4500 ms left shows "4" on a locked button. From 1000 ms
        // left onward, the button shows accept and unlocks.
        if (this.stateA > 0 && this.stateB > 0) {
            now = Utlis.time();
            if (this.deadline > now + 1000L) {
                this.confirmButton.text = Utlis.replaceAll(Caption.tradeCountdown, "" + (this.deadline - now) / 1000L);
                this.confirmButton.setDisabled(true);
            } else {
                this.confirmButton.text = Caption.accept;
                this.confirmButton.setDisabled(false);
            }
        } else if (this.stateA > 0) {
            this.confirmButton.setDisabled(true);
        }

        // Runs last so that after accepting it overrides the unlock done in the countdown branch.
        if (this.stateA >= 2) {
            this.confirmButton.disabled = true;
        }

    }

    @Override
    public Vector getHotspots() {
        // Grid touches are reported as 5001 for side A and 5002 for side B, and only on tab 0.
        Vector hotspots = super.getHotspots();
        if (currentTab() == 0) {
            hotspots.addElement(this.itemGridA.hotspot(5001, this));
            hotspots.addElement(this.itemGridB.hotspot(5002, this));
        }

        return hotspots;
    }
}
