/*
 * Builds and runs a popup option menu with wrapped detail text above a scrollable list of choices.
 * initMenu parses the raw option strings into display labels and submenu titles, then sizes and
 * places the dialog and its list box. paint draws the frame, the text and the visible rows. A tap
 * on a row only arms a short countdown in onTouch, and update performs the chosen action when
 * that countdown ends. Which action runs depends on actionCode: server-driven menus send messages
 * or open nested menus, two negative codes drive a two-step stone discard, and the default path
 * maps each row through optionActions to a local function.
 */
package valvonix;

import com.tgame.model.Caption;

import java.util.Vector;

/**
 * One class serves every menu kind. The constructor used decides which of actionCode,
 * optionActions, parentRow and target are filled in, and update branches on them.
 */
public class LangLa_MenuDialog extends LangLa_Tab {
    /**
     * Stays -1 for a top-level menu. Only the private constructor sets it, to the index of the
     * parent row that opened this submenu, and that index is then sent ahead of the chosen row.
     */
    public int parentRow = -1;
    /**
     * -1 routes a pick through optionActions. Values of 0 or more send server messages. -2 to -6
     * select the special branches in update.
     */
    public int actionCode = -1;
    /**
     * Wrapped lines of the detail text, drawn 14 px apart above the list.
     */
    private Vector detailLines; // Vector<String>
    /**
     * Labels of the non-empty option entries, in list row order; paint and update show and parse
     * only the part before the first ','.
     */
    private String[] options;
    /**
     * Indexed like options, by list row; holds the middle '#' field of an entry or "", and becomes
     * the header text of the submenu that entry opens.
     */
    private String[] optionTitles;
    /**
     * Local action code per row, read by the switch in update when actionCode is -1.
     */
    private int[] optionActions;
    private LangLa_ScrollView optionList;
    public Entity target;
    /**
     * Frames left before the selected row's action runs; onTouch sets it to 3 and update
     * counts it down.
     */
    private int actionDelay;
    /**
     * Set when more than 10 rows would be needed; it shifts the text, the list and the guide arrow
     * upward.
     */
    private boolean compact;

    /**
     * Shared by every constructor and always called first, because the constructors size
     * optionActions from options.length.
     */
    private void initMenu(final MainScreen screen, final String text, final String[] optionData) {
        this.screen = screen;
        focused = false;
        // Filled with "" so an entry without a title field gives an empty submenu header rather
        // than null.
        optionTitles = new String[optionData.length];
        for (int i = 0; i < optionData.length; ++i) {
            optionTitles[i] = "";
        }
        Vector optNames = new Vector();
        for (int i = 0; i < optionData.length; ++i) {
            // Empty entries are skipped, so options can be shorter than optionData.
            if (optionData[i].length() > 0) {
                // For an entry with fields A, T and B separated by '#', the label becomes "AB" and
                // T is stored as the title. With fewer than three fields the first field is used
                // alone and the title stays "".
                final String[] optParts = Utlis.split(optionData[i], "#");
                String optLabel = optParts[0];
                if (optParts.length > 2) {
                    optLabel = optParts[0] + optParts[2];
                    optionTitles[optNames.size()] = optParts[1];
                }
                // Labels that LangLa_IconText.getIcon does not recognize get the ":-chat" prefix.
                // Such labels can never match the ":-!" or ":-?" prefixes that update looks for.
                if (LangLa_IconText.getIcon(optLabel) == null) {
                    optLabel = ":-chat" + optLabel;
                    optNames.addElement(optLabel);
                } else {
                    optNames.addElement(optLabel);
                }
            }
        }
        options = new String[optNames.size()];
        for (int i = 0; i < optNames.size(); ++i) {
            options[i] = (String) optNames.elementAt(i);
        }
        optionActions = new int[options.length];
        // Starts at 160 by 200; the width can only grow in the next loop, and the height is
        // replaced further down.
        setSize(160, 200);
        // Each entry without a '#' is measured up to its first ','. If the text is 130 px wide,
        // 130 + 50 = 180 exceeds 160, so the dialog widens to 180.
        for (int i = 0; i < optionData.length; ++i) {
            final String[] fields = Utlis.split(optionData[i], ",");
            String label = fields[0];
            if (!label.contains("#")) {
                final int w = mFont.getWidth(mFont.normal, label);
                if (w + 50 > width) {
                    setSize(w + 50, height);
                }
            }
        }
        // Wrapped only after the widening, so the wrap width width - 18 uses the final width.
        if (text.length() > 0) {
            detailLines = mFont.splitToLines(mFont.normal, text, width - 18);
        } else {
            detailLines = new Vector();
        }
        // Counts every raw entry, including empty ones, plus the detail lines, capped at 11.
        // Example: 3 detail lines and 9 entries give 12, capped to 11; maxVisible becomes 10 and
        // compact is set; the height is 10 * 17 + 68 = 238 and listRows is 11 - 3 = 8.
        int lineCount = optionData.length + detailLines.size();
        if (lineCount > 11) {
            lineCount = 11;
        }
        int maxVisible = lineCount;
        if (maxVisible > 10) {
            maxVisible = 10;
            compact = true;
        }
        int dialogHeight = maxVisible * 17 + 68;
        // Worked out from the capped count before the height floor below, so the list height
        // follows its rows and not the dialog height. Example: 2 lines and 3 entries give 5 * 17 +
        // 68 = 153, which is raised to 172, and listRows stays 3.
        final int listRows = lineCount - detailLines.size();
        if (dialogHeight < 172) {
            dialogHeight = 172;
        }
        setSize(width, dialogHeight);
        // Anchored at the bottom left of the screen: x is 5 px plus the app offset, and y puts the
        // bottom edge 5 px above the screen bottom.
        setXY(5 + AppListener.gI().offsetX, DataCenter.gI().heightScreen - height - 5);
        // The list starts right below the detail block (lines * 14), moved up 8 px when compact
        // and down 8 px otherwise. Rows are 17 px high.
        if (compact) {
            optionList = new LangLa_ScrollView((byte) 1, 15, contentTop() + detailLines.size() * 14 - 8, width - 20, 17 * listRows, 17, optionData.length);
        } else {
            optionList = new LangLa_ScrollView((byte) 1, 15, contentTop() + detailLines.size() * 14 + 8, width - 20, 17 * listRows, 17, optionData.length);
        }
        // Close button with id 1000, placed 67 px from the right edge and 30 px from the bottom;
        // onTouch closes the dialog on it.
        addButton(width - 67, height - 30, Caption.close, this, 1000, -8);
    }

    /**
     * Top-level menu with local actions. actions needs at least options.length entries, or the
     * copy throws; extra entries are ignored. actionCode stays -1, so picks go through the switch.
     */
    public LangLa_MenuDialog(final MainScreen screen, final String text, final String[] optionData, final int[] actions) {
        initMenu(screen, text, optionData);
        optionActions = new int[options.length];
        for (int i = 0; i < optionActions.length; ++i) {
            optionActions[i] = actions[i];
        }
    }

    /**
     * Same as the constructor above but also stores the entity that cases 50 to 62 cast to Char
     * and act on.
     */
    public LangLa_MenuDialog(final MainScreen screen, final String text, final String[] optionData, final int[] actions, final Entity entity) {
        initMenu(screen, text, optionData);
        target = entity;
        optionActions = new int[options.length];
        for (int i = 0; i < optionActions.length; ++i) {
            optionActions[i] = actions[i];
        }
    }

    /**
     * Server or special menu. optionActions stays all zeros, and code picks the branch in update.
     */
    public LangLa_MenuDialog(final MainScreen screen, final String text, final String[] optionData, final int code) {
        initMenu(screen, text, optionData);
        actionCode = code;
    }

    /**
     * Used only by update to open a submenu. index is the parent row, so a later pick sends both
     * the parent row and the sub row.
     */
    private LangLa_MenuDialog(final MainScreen screen, final String text, final String[] optionData, final int code, final int index) {
        initMenu(screen, text, optionData);
        parentRow = index;
        actionCode = code;
    }

    /**
     * Both callbacks are ignored; all interaction goes through onTouch and update.
     */
    @Override
    public void onAction(final int id, final Object data, final LangLa_Widget tab) {
    }

    @Override
    public void onCommand(final int id, final Object data) {
    }

    @Override
    public void paint(final Graphics g) {
        // The frame is drawn first so that the text and the list paint over it.
        drawFrame(g, cx, cy, width, height, "", (byte) 2, focused);
        // In compact mode the text starts 16 px above the content y, otherwise 10 px below it, one
        // line every 14 px.
        if (compact) {
            for (int t = 0; t < detailLines.size(); ++t) {
                mFont.drawString(mFont.normal, g, (String) detailLines.elementAt(t), 10, contentTop() - 16 + t * 14, 0, -1, -16777216);
            }
        } else {
            for (int t = 0; t < detailLines.size(); ++t) {
                mFont.drawString(mFont.normal, g, (String) detailLines.elementAt(t), 10, contentTop() + 10 + t * 14, 0, -1, -16777216);
            }
        }
        // From here to closeGrid, row positions are relative to the list, so row j is drawn at j *
        // cellSize. The two calls must stay paired.
        openGrid(g, optionList);
        // Only rows the list reports as visible are drawn. The pressed row's text is offset one
        // pixel right and down compared with the others.
        for (int j = 0; j < options.length; ++j) {
            if (optionList.isRowVisible(j)) {
                PanelSkin.tab(g, 0, j * optionList.cellSize, optionList.width - 2, optionList.cellSize, j == optionList.selectedIndex, j == optionList.pressedIndex);
                final String[] optParts = Utlis.split(options[j], ",");
                final String content = optParts[0];
                if (j == optionList.pressedIndex) {
                    mFont.drawString(mFont.normal, g, content, 6, 8 + j * optionList.cellSize, 0, -1, -16777216);
                } else {
                    mFont.drawString(mFont.normal, g, content, 5, 7 + j * optionList.cellSize, 0, -1, -16777216);
                }
            }
        }
        closeGrid(g);
    }

    /**
     * Runs every frame: it updates the list, places the guide arrow, then fires any pending
     * action. Exceptions are logged and the next frame runs as usual.
     */
    @Override
    public void update() {
        try {
            optionList.updateScroll();
            // The first row whose label starts with ":-!" or ":-?" becomes the arrow target.
            int arrowRow = -1;
            for (int j = 0; j < options.length; ++j) {
                final String[] optCheck = Utlis.split(options[j], ",");
                final String label = optCheck[0];
                if (label.startsWith(":-!") || label.startsWith(":-?")) {
                    arrowRow = j;
                    break;
                }
            }
            // during some task steps the guide arrow points at the second option
            if (arrowRow < 0) {
                if (GameSrc.gI().idTask == 3 && GameSrc.gI().idStep == 0) {
                    arrowRow = 1;
                } else if (GameSrc.gI().idTask == 9) {
                    arrowRow = 1;
                } else if (GameSrc.gI().idTask == 10 && (GameSrc.gI().idStep == 0 || GameSrc.gI().idStep == 2)) {
                    arrowRow = 1;
                }
            }
            // The NPC for the arrow comes from the current step, or from the current task when
            // there is no step or its idNpc is -1.
            int idNpc = -1;
            final Step step = GameSrc.gI().getCurrentStep();
            if (step != null) {
                idNpc = step.idNpc;
            }
            if (idNpc == -1) {
                final Task task = GameSrc.gI().getCurrentTask();
                if (task != null) {
                    idNpc = task.idNpc;
                }
            }
            final Npc npc = GameSrc.gI().findNpc(idNpc);
            // The arrow is shown only when this dialog is on top of dialogStack, a target row
            // exists, the NPC is found, and the player is within range 40 of it. Nothing in this
            // method hides the arrow again.
            if (screen.dialogStack.lastElement().equals(this) && arrowRow >= 0 && npc != null && Utlis.getRange2(Char.gI().cx, Char.gI().cy, npc.cx, npc.cy) < 40) {
                if (compact) {
                    // Example: row 1 in normal mode puts the arrow at cy + contentTop() + 26 + 14
                    // = cy + contentTop() + 40, and 60 px to the right of cx.
                    DataCenter.gI().guideArrow.setXY(cx + 60, cy + contentTop() + 10 + arrowRow * 14);
                } else {
                    DataCenter.gI().guideArrow.setXY(cx + 60, cy + contentTop() + 26 + arrowRow * 14);
                }
                DataCenter.gI().guideArrow.visible = true;
            }
            // A tap sets the count to 3, so the action fires on the third update after it. If the
            // selection is then out of range, nothing fires and the count stays at 0.
            if (actionDelay > 0) {
                --actionDelay;
                if (actionDelay == 0 && optionList.selectedIndex >= 0 && optionList.selectedIndex < options.length) {
                    // Server-driven menus close first and then send.
                    if (actionCode >= 0) {
                        close();
                        // Submenu pick: the message carries the parent row and then the chosen
                        // row. Code 30000 sends message -25 led by the NPC menu id; any other code
                        // sends message 53 led by actionCode.
                        if (parentRow >= 0) {
                            if (actionCode == 30000) {
                                final Message request = new Message((byte) -25);
                                request.writeShort(GameSrc.gI().getNpcMenuId());
                                request.writeByte(parentRow);
                                request.writeByte(optionList.selectedIndex);
                                request.send();
                            } else {
                                final Message request = new Message((byte) 53);
                                request.writeShort(actionCode);
                                request.writeByte(parentRow);
                                request.writeByte(optionList.selectedIndex);
                                request.send();
                            }
                        } else {
                            // Top-level pick: if the label has no ',' the row index is sent
                            // directly. Otherwise the remaining fields become a submenu. Example:
                            // "Buy,One,Two" opens a menu of "One" and "Two", titled with
                            // optionTitles of that row and carrying the row as parentRow.
                            final String[] parts = Utlis.split(options[optionList.selectedIndex], ",");
                            if (parts.length < 2) {
                                if (actionCode == 30000) {
                                    final Message request = new Message((byte) -25);
                                    request.writeShort(GameSrc.gI().getNpcMenuId());
                                    request.writeByte(optionList.selectedIndex);
                                    request.send();
                                } else {
                                    final Message request = new Message((byte) 53);
                                    request.writeShort(actionCode);
                                    request.writeByte(optionList.selectedIndex);
                                    request.send();
                                }
                            } else {
                                final String[] subOptions = new String[parts.length - 1];
                                for (int s = 0; s < subOptions.length; ++s) {
                                    subOptions[s] = parts[s + 1];
                                }
                                GameSrc.gI().showDialog(new LangLa_MenuDialog(screen, optionTitles[optionList.selectedIndex], subOptions, actionCode, optionList.selectedIndex));
                            }
                        }
                    } else if (actionCode == SELECT_STONE_LEVEL) {
                        // stoneLevels maps the row to its stone level, and that level is passed
                        // into the -6 confirmation dialog through discardLevel.
                        final int level = stoneLevels[optionList.selectedIndex];
                        close();
                        final LangLa_MenuDialog confirm = new LangLa_MenuDialog(screen, "Bỏ hết đá cấp " + level + " chưa khóa trong túi?", new String[]{"Bỏ", "Hủy"}, DISCARD_STONES);
                        confirm.discardLevel = level;
                        screen.showDialog(confirm);
                    } else if (actionCode == DISCARD_STONES) {
                        // Row 0 is the first button and confirms; any other row cancels. Message
                        // 120 is sent only on confirm.
                        final boolean confirmed = optionList.selectedIndex == 0;
                        close();
                        if (confirmed) {
                            final Message request = new Message((byte) 120);
                            request.writeByte(discardLevel);
                            request.send();
                        }
                    } else if (actionCode == -2) {
                        final Message request = new Message((byte) 5);
                        request.writeByte(optionList.selectedIndex);
                        request.send();
                    } else if (actionCode == -3 || actionCode == -4) {
                        final Message request = new Message((byte) 53);
                        request.writeShort(actionCode);
                        request.writeByte(optionList.selectedIndex);
                        request.send();
                    } else {
                        close();
                        switch (optionActions[optionList.selectedIndex]) {
                            // Cases 0, 1 and 2 open a two-option submenu only at rank 2, 1 or 3,
                            // and the same number is filled into the requireRank message.
                            case 0: {
                                try {
                                    if (Char.gI().rank < 2) {
                                        DataCenter.gI().currentScreen.showMessage(Utlis.replaceAll(Caption.requireRank, "2"), -1);
                                    } else {
                                        screen.showDialog(new LangLa_MenuDialog(screen, "", Caption.rankTwoOptions, new int[]{100, 101}));
                                    }
                                    break;
                                } catch (Exception ex) {
                                    Utlis.println(ex);
                                    break;
                                }
                            }
                            case 1: {
                                try {
                                    if (Char.gI().rank < 1) {
                                        DataCenter.gI().currentScreen.showMessage(Utlis.replaceAll(Caption.requireRank, "1"), -1);
                                    } else {
                                        screen.showDialog(new LangLa_MenuDialog(screen, "", Caption.rankOneOptions, new int[]{102, 103}));
                                    }
                                    break;
                                } catch (Exception ex) {
                                    Utlis.println(ex);
                                    break;
                                }
                            }
                            case 2: {
                                try {
                                    if (Char.gI().rank < 3) {
                                        DataCenter.gI().currentScreen.showMessage(Utlis.replaceAll(Caption.requireRank, "3"), -1);
                                    } else {
                                        screen.showDialog(new LangLa_MenuDialog(screen, "", Caption.rankThreeOptions, new int[]{104, 105}));
                                    }
                                    break;
                                } catch (Exception ex) {
                                    Utlis.println(ex);
                                    break;
                                }
                            }
                            // Cases 3 to 6 open nested menus whose action codes are handled
                            // further down, from 106 to 121 and 127.
                            case 3: {
                                try {
                                    screen.showDialog(new LangLa_MenuDialog(screen, "", Caption.extraFuncOptions, new int[]{106, 107, 127}));
                                    break;
                                } catch (Exception ex) {
                                    Utlis.println(ex);
                                    break;
                                }
                            }
                            case 4: {
                                try {
                                    screen.showDialog(new LangLa_MenuDialog(screen, Caption.itemShopTitle, Caption.itemShopOptions, new int[]{108, 109, 110, 111, 112}));
                                    break;
                                } catch (Exception ex) {
                                    Utlis.println(ex);
                                    break;
                                }
                            }
                            case 5: {
                                try {
                                    screen.showDialog(new LangLa_MenuDialog(screen, Caption.equipShopTitle, Caption.equipShopOptions, new int[]{113, 114, 115, 116, 117}));
                                    break;
                                } catch (Exception ex) {
                                    Utlis.println(ex);
                                    break;
                                }
                            }
                            case 6: {
                                try {
                                    screen.showDialog(new LangLa_MenuDialog(screen, Caption.jewelShopTitle, Caption.jewelShopOptions, new int[]{118, 119, 120, 121}));
                                    break;
                                } catch (Exception ex) {
                                    Utlis.println(ex);
                                    break;
                                }
                            }
                            // Cases 7 and 9 run the same function, the one openDefaultFunc opens.
                            case 7: {
                                openDefaultFunc();
                                break;
                            }
                            case 8: {
                                GameSrc.requestShop(8, 0);
                                break;
                            }
                            case 9: {
                                openDefaultFunc();
                                break;
                            }
                            // Case 206 runs the same rank-gated menu as this one.
                            case 10: {
                                openAdvancedMenu();
                                break;
                            }
                            case 11: {
                                GameSrc.openFunc(86);
                                break;
                            }
                            case 13: {
                                try {
                                    screen.showDialog(new LangLa_InputDialog(screen, Caption.inputTitle, (byte) 78));
                                    break;
                                } catch (Exception ex) {
                                    Utlis.println(ex);
                                    break;
                                }
                            }
                            case 14: {
                                try {
                                    screen.showDialog(new LangLa_RankingDialog(screen));
                                    break;
                                } catch (Exception ex) {
                                    Utlis.println(ex);
                                    break;
                                }
                            }
                            case 15: {
                                try {
                                    screen.showDialog(new LangLa_EventDialog(screen));
                                    break;
                                } catch (Exception ex) {
                                    Utlis.println(ex);
                                    break;
                                }
                            }
                            // Walks to the first NPC whose idd is 59. The inner break leaves only
                            // the loop, and the outer break leaves the switch. Nothing happens if
                            // there is no match.
                            case 16: {
                                for (int index = 0; index < GameSrc.gI().vNpc.size(); ++index) {
                                    final Npc candidate = (Npc) GameSrc.gI().vNpc.get(index);
                                    if (candidate.idd == 59) {
                                        GameSrc.gI().goToNpc(candidate);
                                        break;
                                    }
                                }
                                break;
                            }
                            // Cases 100 to 127 call openFunc with fixed ids. Cases 108 to 112 call
                            // shop 8 with a second argument of 1 to 5, while case 8 passes 0.
                            case 100: {
                                GameSrc.openFunc(0);
                                break;
                            }
                            case 101: {
                                GameSrc.openFunc(1);
                                break;
                            }
                            case 102: {
                                GameSrc.openFunc(2);
                                break;
                            }
                            case 103: {
                                GameSrc.openFunc(3);
                                break;
                            }
                            case 104: {
                                GameSrc.openFunc(4);
                                break;
                            }
                            case 105: {
                                GameSrc.openFunc(5);
                                break;
                            }
                            case 106: {
                                GameSrc.openFunc(18);
                                break;
                            }
                            case 107: {
                                GameSrc.openFunc(19);
                                break;
                            }
                            case 108: {
                                GameSrc.requestShop(8, 1);
                                break;
                            }
                            case 109: {
                                GameSrc.requestShop(8, 2);
                                break;
                            }
                            case 110: {
                                GameSrc.requestShop(8, 3);
                                break;
                            }
                            case 111: {
                                GameSrc.requestShop(8, 4);
                                break;
                            }
                            case 112: {
                                GameSrc.requestShop(8, 5);
                                break;
                            }
                            // Cases 113 to 121 pass the player's idhe as the second argument, so
                            // the same case can open different contents for different players.
                            case 113: {
                                GameSrc.requestShop(9, Char.gI().idhe);
                                break;
                            }
                            case 114: {
                                GameSrc.requestShop(10, Char.gI().idhe);
                                break;
                            }
                            case 115: {
                                GameSrc.requestShop(11, Char.gI().idhe);
                                break;
                            }
                            case 116: {
                                GameSrc.requestShop(12, Char.gI().idhe);
                                break;
                            }
                            case 117: {
                                GameSrc.requestShop(13, Char.gI().idhe);
                                break;
                            }
                            case 118: {
                                GameSrc.requestShop(14, Char.gI().idhe);
                                break;
                            }
                            case 119: {
                                GameSrc.requestShop(15, Char.gI().idhe);
                                break;
                            }
                            case 120: {
                                GameSrc.requestShop(16, Char.gI().idhe);
                                break;
                            }
                            case 121: {
                                GameSrc.requestShop(17, Char.gI().idhe);
                                break;
                            }
                            case 122: {
                                GameSrc.openFunc(81);
                                break;
                            }
                            case 123: {
                                GameSrc.openFunc(82);
                                break;
                            }
                            case 124: {
                                GameSrc.openFunc(83);
                                break;
                            }
                            case 125: {
                                GameSrc.openFunc(84);
                                break;
                            }
                            case 126: {
                                GameSrc.openFunc(85);
                                break;
                            }
                            case 127: {
                                GameSrc.openFunc(30);
                                break;
                            }
                            case 200: {
                                GameSrc.gI().showDialog(new LangLa_GiftDialog(GameSrc.gI()));
                                break;
                            }
                            // Opens function 50 only at rank 4 or higher. openDefaultFunc opens
                            // the same id without a rank check.
                            case 201: {
                                try {
                                    if (Char.gI().rank < 4) {
                                        DataCenter.gI().currentScreen.showMessage(Utlis.replaceAll(Caption.requireRank, "4"), -1);
                                    } else {
                                        GameSrc.openFunc(50);
                                    }
                                    break;
                                } catch (Exception ex) {
                                    Utlis.println(ex);
                                    break;
                                }
                            }
                            case 202: {
                                GameSrc.openFunc(87);
                                break;
                            }
                            case 203: {
                                GameSrc.openFunc(90);
                                break;
                            }
                            case 204: {
                                GameSrc.openFunc(94);
                                break;
                            }
                            case 205: {
                                GameSrc.openFunc(95);
                                break;
                            }
                            case 206: {
                                openAdvancedMenu();
                                break;
                            }
                            case 207: {
                                try {
                                    if (Char.gI().rank < 2) {
                                        DataCenter.gI().currentScreen.showMessage(Utlis.replaceAll(Caption.requireRank, "2"), -1);
                                    } else {
                                        GameSrc.openFunc(49);
                                    }
                                    break;
                                } catch (Exception ex) {
                                    Utlis.println(ex);
                                    break;
                                }
                            }
                            case 208: {
                                GameSrc.openFunc(99);
                                break;
                            }
                            // Cases 50 to 62 cast target to Char. When target is null or not a
                            // Char, the wrapped cases log the exception. Case 51 has no inner try,
                            // so its exception reaches the outer catch of update, which also logs
                            // it.
                            case 50: {
                                try {
                                    final Char character = (Char) target;
                                    GameSrc.gI().addFriend(character.name);
                                    break;
                                } catch (Exception ex) {
                                    Utlis.println(ex);
                                    break;
                                }
                            }
                            case 51: {
                                final Char character = (Char) target;
                                GameSrc.gI().inviteParty(character.name);
                                break;
                            }
                            // The static target name is set before the chat tab is created and
                            // opened.
                            case 53: {
                                try {
                                    final Char character = (Char) target;
                                    LangLa_PrivateChat.targetName = character.name;
                                    final LangLa_ChatTab chatTab = new LangLa_ChatTab(GameSrc.gI(), 6);
                                    GameSrc.gI().openChat(character.name, chatTab);
                                    break;
                                } catch (Exception ex) {
                                    Utlis.println(ex);
                                    break;
                                }
                            }
                            case 52: {
                                try {
                                    final Char character = (Char) target;
                                    final Message request = new Message((byte) 32);
                                    request.writeUTF(character.name);
                                    request.send();
                                    break;
                                } catch (Exception ex) {
                                    Utlis.println(ex);
                                    break;
                                }
                            }
                            case 54: {
                                try {
                                    final Char character = (Char) target;
                                    GameSrc.gI().viewInfo(character.name);
                                    break;
                                } catch (Exception ex) {
                                    Utlis.println(ex);
                                    break;
                                }
                            }
                            case 55: {
                                try {
                                    final Char character = (Char) target;
                                    GameSrc.gI().inviteClan(character.name);
                                    break;
                                } catch (Exception ex) {
                                    Utlis.println(ex);
                                    break;
                                }
                            }
                            case 58: {
                                try {
                                    final Char character = (Char) target;
                                    final Message request = new Message((byte) 19);
                                    request.writeUTF(character.name);
                                    request.send();
                                    break;
                                } catch (Exception ex) {
                                    Utlis.println(ex);
                                    break;
                                }
                            }
                            case 59: {
                                try {
                                    final Char character = (Char) target;
                                    GameSrc.gI().requestTrade(character.name);
                                    break;
                                } catch (Exception ex) {
                                    Utlis.println(ex);
                                    break;
                                }
                            }
                            // Cases 60 and 61 build their messages with commands -104 and -105
                            // through the constructor.
                            case 60: {
                                try {
                                    final Char character = (Char) target;
                                    final Message request = new Message((byte) -104);
                                    request.writeUTF(character.name);
                                    request.send();
                                    break;
                                } catch (Exception ex) {
                                    Utlis.println(ex);
                                    break;
                                }
                            }
                            case 61: {
                                try {
                                    final Char character = (Char) target;
                                    final Message request = new Message((byte) -105);
                                    request.writeUTF(character.name);
                                    request.send();
                                    break;
                                } catch (Exception ex) {
                                    Utlis.println(ex);
                                    break;
                                }
                            }
                            case 62: {
                                try {
                                    final Char character = (Char) target;
                                    GameSrc.gI().challenge(character.name);
                                    break;
                                } catch (Exception ex) {
                                    Utlis.println(ex);
                                    break;
                                }
                            }
                            // The journal's fourth and fifth rows: the fitting room and the pickup history.
                            case 17: {
                                screen.showDialog(new FittingRoom(GameSrc.gI()));
                                break;
                            }
                            // The history's entries are the rows of a menu, so they scroll; a pick does nothing.
                            case 18: {
                                final String[] drops = Utlis.split(PlayerJournal.history(), "\n");
                                final int[] none = new int[drops.length];
                                java.util.Arrays.fill(none, -1);
                                screen.showDialog(new LangLa_MenuDialog(screen, Caption.journalTitle, drops, none));
                                break;
                            }
                            // Cases 900 to 905 cover settings, reload, exit, account and info.
                            case 900: {
                                screen.showDialog(new LangLa_SettingDialog(screen));
                                break;
                            }
                            // Clears the system chat tab, then sets CheckVersionScreen.reload and
                            // a restart delay of 50 on AppListener. Other code reads these values.
                            case 901: {
                                GameSrc.gI().getChatTab(Caption.systemTab).messages.clear();
                                CheckVersionScreen.reload = true;
                                AppListener.gI().restartDelay = 50;
                                break;
                            }
                            // The confirmation uses id 2991 and is routed back to the current
                            // screen.
                            case 902: {
                                DataCenter.gI().currentScreen.showConfirm(Caption.exitConfirm, 2991, DataCenter.gI().currentScreen);
                                break;
                            }
                            case 903: {
                                GameSrc.openFunc(56);
                                break;
                            }
                            case 904: {
                                screen.showDialog(new LangLa_AccountDialog(screen));
                                break;
                            }
                            case 905: {
                                screen.showDialog(new LangLa_InfoDialog(screen));
                                break;
                            }
                            // Unknown codes do nothing. The dialog has already been closed, and
                            // nothing after the switch remains to run.
                            default: {
                                return;
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            Utlis.println(ex);
        }
    }

    @Override
    public Vector getHotspots() {
        // Adds the list as button 1001 to the base buttons, which include Close (1000).
        final Vector buttons = super.getHotspots();
        buttons.addElement(optionList.hotspot(1001, this));
        return buttons;
    }

    /**
     * Button 1000 closes the dialog. Button 1001 only arms the 3-frame delay when a row is
     * selected; the action itself runs later in update.
     */
    @Override
    public void onTouch(final LangLa_Hotspot hotspot, final int x, final int y) {
        switch (hotspot.id) {
            case 1000: {
                close();
                break;
            }
            case 1001: {
                if (hotspot.view.selectedIndex >= 0) {
                    actionDelay = 3;
                    break;
                }
                break;
            }
        }
    }

    /**
     * Codes for the two steps of the stone discard: first pick a level, then confirm.
     */
    private static final int SELECT_STONE_LEVEL = -5;
    private static final int DISCARD_STONES = -6;
    /**
     * Stone level for each picker row, parallel to its labels; set only on the picker dialog.
     */
    private int[] stoneLevels;
    /**
     * Level carried from the picker into the confirmation dialog, and sent in message 120.
     */
    private int discardLevel;

    /**
     * Scans unlocked bag items. Ids 0 to 11 map to levels 1 to 12 and ids 1005 to 1012 map to
     * levels 13 to 20; other ids are skipped. For example, id 3 gives level 4 and id 1007 gives
     * level 15. Each level is counted once. The array has 21 slots so index 20 fits, and index 0
     * is never set.
     */
    static void chooseDiscardLevel(final MainScreen screen) {
        final boolean[] present = new boolean[21];
        int count = 0;
        for (final Item item : Char.gI().arrItemBag) {
            if (item == null || item.isLock) continue;
            int level = -1;
            if (item.id >= 0 && item.id <= 11) {
                level = item.id + 1;
            } else {
                if (item.id < 1005 || item.id > 1012) continue;
                level = item.id - 1005 + 13;
            }
            if (present[level]) continue;
            present[level] = true;
            ++count;
        }
        // With no unlocked stones a message is shown and no dialog opens.
        if (count == 0) {
            screen.showMessage("Túi không có đá chưa khóa để bỏ", -1);
            return;
        }
        final String[] labels = new String[count];
        final int[] values = new int[count];
        int i = 0;
        // Rows are listed in ascending level order, so row i's level is values[i].
        for (int j = 1; j < present.length; ++j) {
            if (present[j]) {
                labels[i] = "Đá cấp " + j;
                values[i++] = j;
            }
        }
        // stoneLevels must be set before the picker is shown, because update reads it when a row
        // is picked.
        final LangLa_MenuDialog picker = new LangLa_MenuDialog(screen, "Chọn cấp đá muốn bỏ", labels, SELECT_STONE_LEVEL);
        picker.stoneLevels = values;
        screen.showDialog(picker);
    }

    /**
     * Exceptions from openFunc are logged so that update goes on.
     */
    private static void openDefaultFunc() {
        try {
            GameSrc.openFunc(50);
        } catch (Exception ex) {
            Utlis.println(ex);
        }
    }

    /**
     * Requires rank 5. Its nine action codes mean Caption.rankFiveOptions may have at most nine
     * non-empty entries, or the constructor's copy throws and the exception is logged here.
     */
    private void openAdvancedMenu() {
        try {
            if (Char.gI().rank < 5) {
                DataCenter.gI().currentScreen.showMessage(Utlis.replaceAll(Caption.requireRank, "5"), -1);
            } else {
                screen.showDialog(new LangLa_MenuDialog(screen, "", Caption.rankFiveOptions, new int[]{122, 123, 124, 125, 126, 202, 203, 204, 205}));
            }
        } catch (Exception ex) {
            Utlis.println(ex);
        }
    }
}
