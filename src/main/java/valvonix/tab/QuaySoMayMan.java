/*
 * Runs a lucky-draw panel that shows twelve reward items on a square ring and animates a highlight
 * around it to land on the winning slot. Clicks on the pool and spin buttons call sendAction and
 * set waitingServer, so only one request can be outstanding at a time. The server replies through
 * read with pool contents and prices (sub-action 0), a spin result (1) or an abort (2). Each
 * frame, update moves the highlight until the step budget from read runs out, and paint draws the
 * same shared fields. Every change to spinning, waitingServer, poolType or the costs is followed
 * by updateButtonState, so buttons and price labels stay in step.
 */
package valvonix.tab;

import valvonix.Char;
import valvonix.DataCenter;
import valvonix.Graphics;
import valvonix.Item;
import valvonix.LangLa_Widget;
import valvonix.LangLa_ItemTooltip;
import valvonix.LangLa_Button;
import valvonix.LangLa_Tab;
import valvonix.LangLa_Hotspot;
import valvonix.MainScreen;
import valvonix.Message;
import valvonix.Utlis;
import valvonix.mFont;

import java.util.Vector;

public class QuaySoMayMan extends LangLa_Tab {
    private static final int SLOT_COUNT = 12;
    private static final int SLOT_SIZE = 28;
    /**
     * A step of 34 with a slot size of 28 leaves a 6-pixel gap between neighbouring slots.
     */
    private static final int SLOT_STEP = 34;
    // Grid position of each slot along the border of a 4x4 ring, clockwise from the top-left corner
    private static final int[] SLOT_COLS = {0, 1, 2, 3, 3, 3, 3, 2, 1, 0, 0, 0};
    /**
     * Read index by index with SLOT_COLS: indices 0-3 run along the top row, 4-6 down the right
     * side, 7-9 back along the bottom and 10-11 up the left side. Consecutive indices are
     * therefore neighbours, and index 11 wraps to 0.
     */
    private static final int[] SLOT_ROWS = {0, 0, 0, 0, 1, 2, 3, 3, 3, 3, 2, 1};
    private static final int BTN_CAI_TRANG = 1001;
    private static final int BTN_HAO_QUANG = 1002;
    private static final int BTN_QUAY_1 = 1003;
    private static final int BTN_QUAY_5 = 1004;
    /**
     * Slot click areas use ids 3000 to 3011, which keeps them apart from the button ids 1001 to
     * 1004 in onTouch.
     */
    private static final int SLOT_BASE_ID = 3000;

    /**
     * Indexed by ring slot; a null entry is drawn as an empty slot and gets no tooltip.
     */
    private Item[] items = new Item[SLOT_COUNT];
    private int[] slotX = new int[SLOT_COUNT];
    private int[] slotY = new int[SLOT_COUNT];
    private byte poolType = 0;
    /**
     * Placeholder prices shown on the spin buttons until a sub-action 0 message replaces them.
     */
    private int costX1 = 200;
    private int costX5 = 900;

    private LangLa_Button btnCaiTrang;
    private LangLa_Button btnHaoQuang;
    private LangLa_Button btnQuay1;
    private LangLa_Button btnQuay5;

    private boolean spinning = false;
    /**
     * Set from the moment a request is sent until the server replies, so a second click cannot
     * send a duplicate request.
     */
    private boolean waitingServer = false;
    private int highlightIdx = 0;
    /**
     * -1 means no result has arrived yet.
     */
    private int targetIdx = -1;
    private int stepsRemaining = 0;
    private int tickCounter = 0;
    /**
     * Set by clicking a slot; drawn as focused and never cleared except by a new pool load.
     */
    private int selectedSlot = -1;
    private boolean showWin = false;
    private String statusText = "";

    private int ringStartX;
    private int ringStartY;

    public QuaySoMayMan(MainScreen parent) {
        screen = parent;
        setSize(240, 234);
        closeable = false;

        btnCaiTrang = addButton(14, 28, "Cải Trang", this, BTN_CAI_TRANG, -8);
        btnCaiTrang.setSize(96, 20);
        btnHaoQuang = addButton(130, 28, "Hào Quang", this, BTN_HAO_QUANG, -8);
        btnHaoQuang.setSize(96, 20);
        btnQuay1 = addButton(24, 204, "Quay x1", this, BTN_QUAY_1, -8);
        btnQuay1.setSize(86, 22);
        btnQuay5 = addButton(130, 204, "Quay x5", this, BTN_QUAY_5, -8);
        btnQuay5.setSize(86, 22);

        // The ring spans three steps plus one slot: 34 * 3 + 28 = 130 pixels, centred horizontally
        // in the tab.
        int ringSize = SLOT_STEP * 3 + SLOT_SIZE;
        ringStartX = (width - ringSize) / 2;
        ringStartY = 52;
        for (int i = 0; i < SLOT_COUNT; i++) {
            // For example, slot 5 (column 3, row 2) lands at ringStartX + 102 and y = 52 + 68 =
            // 120.
            slotX[i] = ringStartX + SLOT_COLS[i] * SLOT_STEP;
            slotY[i] = ringStartY + SLOT_ROWS[i] * SLOT_STEP;
        }

        // Writes the default prices into the spin-button labels, replacing the constructor's
        // captions.
        updateButtonState();
    }

    public void read(Message m) {
        try {
            byte subAct = m.readByte();
            if (subAct == 0) {
                poolType = m.readByte();
                costX1 = m.readInt();
                costX5 = m.readInt();
                int count = m.readByte();
                // A fresh array makes slots beyond count stay null, so items from a previous pool
                // do not linger.
                items = new Item[SLOT_COUNT];
                for (int i = 0; i < count && i < SLOT_COUNT; i++) {
                    Item it = new Item();
                    it.read(m);
                    it.index = i;
                    items[i] = it;
                }
                // A pool load cancels any spin, result or pending request and clears the slot
                // selection.
                spinning = false;
                waitingServer = false;
                showWin = false;
                targetIdx = -1;
                selectedSlot = -1;
                statusText = poolType == 0 ? "Vòng Cải Trang" : "Hào quang có hạn 30 ngày";
                updateButtonState();
            } else if (subAct == 1) {
                byte resPool = m.readByte();
                int winIdx = m.readByte();
                // This value is read only to keep the stream aligned with resText, and is then
                // discarded.
                m.readShort();
                String resText = m.readUTF();
                poolType = resPool;
                // An out-of-range index falls back to slot 0 so the array lookups in paint stay in
                // bounds.
                if (winIdx < 0 || winIdx >= SLOT_COUNT) {
                    winIdx = 0;
                }
                targetIdx = winIdx;
                statusText = resText;
                waitingServer = false;
                spinning = true;
                showWin = false;
                tickCounter = 0;
                // Two full laps, then on to the winning slot
                stepsRemaining = SLOT_COUNT * 2 + ((winIdx - highlightIdx + SLOT_COUNT) % SLOT_COUNT);
                updateButtonState();
            } else if (subAct == 2) {
                // Ends waiting or spinning without showing a win, which unlocks the buttons.
                waitingServer = false;
                spinning = false;
                updateButtonState();
            }
        } catch (Exception ex) {
            // Unlocks the buttons so a malformed message cannot leave the panel stuck in the busy
            // state.
            waitingServer = false;
            spinning = false;
            updateButtonState();
            Utlis.println(ex);
        }
    }

    private void updateButtonState() {
        boolean busy = spinning || waitingServer;
        if (btnCaiTrang != null) {
            // The button for the pool already shown is disabled; poolType 0 disables Cải Trang and
            // 1 disables Hào Quang.
            btnCaiTrang.setDisabled(busy || poolType == 0);
        }
        if (btnHaoQuang != null) {
            btnHaoQuang.setDisabled(busy || poolType == 1);
        }
        if (btnQuay1 != null) {
            btnQuay1.setDisabled(busy);
            btnQuay1.text = "x1 (" + costX1 + "V)";
        }
        if (btnQuay5 != null) {
            btnQuay5.setDisabled(busy);
            btnQuay5.text = "x5 (" + costX5 + "V)";
        }
    }

    private void sendAction(byte act, byte pool) {
        try {
            // Sends command 122 with sub-command 106, then the action (0 to switch pool, 1 to spin
            // x1, 2 to spin x5) and the pool byte.
            Message m = new Message((byte) 122);
            m.writeByte(106);
            m.writeByte(act);
            m.writeByte(pool);
            m.send();
        } catch (Exception ex) {
            waitingServer = false;
            updateButtonState();
            Utlis.println(ex);
        }
    }

    @Override
    public void onAction(int cmd, Object data, LangLa_Widget dlg) {
    }

    @Override
    public void onCommand(int cmd, Object data) {
    }

    @Override
    public void paint(Graphics g) {
        String title = poolType == 0 ? "Quay Số - Cải Trang" : "Quay Số - Hào Quang";
        drawFrame(g, cx, cy, width, height, title, (byte) 2, closeable);

        for (int i = 0; i < SLOT_COUNT; i++) {
            boolean isFocused = (i == selectedSlot);
            drawItemSlot(g, slotX[i], slotY[i], items[i], isFocused);
            // The moving highlight is drawn as a two-pixel frame around the slot the animation is
            // on.
            if (spinning && i == highlightIdx) {
                g.setColor(-2560);
                g.drawRect(slotX[i] - 1, slotY[i] - 1, SLOT_SIZE + 2, SLOT_SIZE + 2);
                g.drawRect(slotX[i], slotY[i], SLOT_SIZE, SLOT_SIZE);
            } else if (showWin && i == targetIdx && (DataCenter.gI().tick % 10) > 3) {
                g.setColor(-2560);
                g.drawRect(slotX[i] - 1, slotY[i] - 1, SLOT_SIZE + 2, SLOT_SIZE + 2);
                g.drawRect(slotX[i], slotY[i], SLOT_SIZE, SLOT_SIZE);
            }
        }

        // The centre panel starts one step in and is 62 pixels wide. It ends at +96, leaving the
        // same 6-pixel gap before the third column at +102.
        int centerX = ringStartX + SLOT_STEP;
        int centerY = ringStartY + SLOT_STEP;
        int centerSize = SLOT_STEP * 2 - 6;
        g.setColor(-13421773);
        g.fillRect(centerX, centerY, centerSize, centerSize);
        g.setColor(-2560);
        g.drawRect(centerX, centerY, centerSize, centerSize);
        // While spinning, the centre previews the slot under the highlight; after a win it shows
        // the target.
        int displayIdx = spinning ? highlightIdx : (showWin && targetIdx >= 0 ? targetIdx : highlightIdx);
        if (displayIdx >= 0 && displayIdx < SLOT_COUNT && items[displayIdx] != null) {
            // Centred horizontally: (62 - 28) / 2 = 17 pixels in from the panel edge.
            drawItemSlot(g, centerX + (centerSize - SLOT_SIZE) / 2, centerY + 8, items[displayIdx], false);
        }
        String centerLabel;
        int centerColor;
        if (spinning) {
            centerLabel = "Đang quay...";
            centerColor = -2560;
        } else if (showWin) {
            centerLabel = "TRÚNG!";
            // Alternates between two colours every four ticks.
            centerColor = (DataCenter.gI().tick % 8) > 3 ? -2560 : -16711936;
        } else {
            centerLabel = poolType == 0 ? "Cải Trang" : "Hào Quang";
            centerColor = -1;
        }
        mFont.drawString(mFont.normal, g, centerLabel, centerX + centerSize / 2, centerY + centerSize - 11, 2, centerColor, -16777216);

        String goldText = "Vàng: " + Utlis.numberFormat(Char.gI().vang);
        mFont.drawString(mFont.bold, g, goldText, width / 2, 192, 2, -2560, -16777216);

        // The winning item's name takes the place of the status line, and statusText is hidden
        // during a spin.
        if (showWin && targetIdx >= 0 && items[targetIdx] != null && items[targetIdx].getItemTemplate() != null) {
            String winName = items[targetIdx].getItemTemplate().name;
            mFont.drawString(mFont.normal, g, winName, width / 2, 182, 2, -16711936, -16777216);
        } else if (statusText != null && statusText.length() > 0 && !spinning) {
            mFont.drawString(mFont.normal, g, statusText, width / 2, 182, 2, -1, -16777216);
        }
    }

    @Override
    public void update() {
        if (spinning) {
            tickCounter++;
            // The highlight slows down as it nears the winning slot
            int delay;
            // Steps get slower near the end. From 29 steps, the 15 steps while above 14 take 2
            // ticks each and the next 7 take 4. The next 4 take 7 ticks and the last 3 take 11, so
            // about 119 ticks in all.
            if (stepsRemaining > 14) {
                delay = 2;
            } else if (stepsRemaining > 7) {
                delay = 4;
            } else if (stepsRemaining > 3) {
                delay = 7;
            } else {
                delay = 11;
            }
            if (tickCounter >= delay) {
                tickCounter = 0;
                highlightIdx = (highlightIdx + 1) % SLOT_COUNT;
                stepsRemaining--;
                if (stepsRemaining <= 0) {
                    spinning = false;
                    showWin = true;
                    if (targetIdx >= 0) {
                        // Snaps to the target in case the highlight started from a position the
                        // step count did not account for.
                        highlightIdx = targetIdx;
                    }
                    updateButtonState();
                }
            }
        }
    }

    @Override
    public void onTouch(LangLa_Hotspot hotspot, int x, int y) {
        // The base handler runs first; the checks below only add this panel's own actions.
        super.onTouch(hotspot, x, y);
        if (hotspot.id == BTN_CAI_TRANG) {
            // The guard repeats the disabled state, so a click that reaches here while busy or on
            // the current pool sends nothing.
            if (!spinning && !waitingServer && poolType != 0) {
                waitingServer = true;
                updateButtonState();
                sendAction((byte) 0, (byte) 0);
            }
        } else if (hotspot.id == BTN_HAO_QUANG) {
            if (!spinning && !waitingServer && poolType != 1) {
                waitingServer = true;
                updateButtonState();
                sendAction((byte) 0, (byte) 1);
            }
        } else if (hotspot.id == BTN_QUAY_1) {
            if (!spinning && !waitingServer) {
                waitingServer = true;
                // Clears the previous win so its blink stops while the new result is awaited.
                showWin = false;
                updateButtonState();
                // Spins the pool currently shown; a pool switch must be confirmed by a sub-action
                // 0 reply before poolType changes.
                sendAction((byte) 1, poolType);
            }
        } else if (hotspot.id == BTN_QUAY_5) {
            if (!spinning && !waitingServer) {
                waitingServer = true;
                showWin = false;
                updateButtonState();
                sendAction((byte) 2, poolType);
            }
        } else if (hotspot.id >= SLOT_BASE_ID && hotspot.id < SLOT_BASE_ID + SLOT_COUNT) {
            int idx = hotspot.id - SLOT_BASE_ID;
            selectedSlot = idx;
            if (items[idx] != null) {
                // The tooltip is anchored at the slot's right edge so it opens beside the item.
                popup = LangLa_ItemTooltip.create(this, slotX[idx] + SLOT_SIZE, slotY[idx], SLOT_SIZE, items[idx]);
            }
        }
    }

    @Override
    public Vector getHotspots() {
        // Appends one click area per slot to the base areas, with ids SLOT_BASE_ID + index
        // matching the range check in onTouch.
        Vector vec = super.getHotspots();
        for (int i = 0; i < SLOT_COUNT; i++) {
            vec.addElement(new LangLa_Hotspot(SLOT_BASE_ID + i, slotX[i], slotY[i], slotX[i] + SLOT_SIZE, slotY[i] + SLOT_SIZE, null, this));
        }
        return vec;
    }
}
