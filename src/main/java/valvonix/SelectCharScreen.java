/*
 * Shows the account's characters on a three-position stage so the player can enter the game with
 * one, or switch to a class-picking page to create a new one. read() fills the static characters
 * array and characterList from a server message, and rebuildCarousel lays out the picker;
 * setCreateMode switches between the two pages and moves the shared buttons. Each frame, update()
 * drives advanceSelection, the auto-select check and the list animations, while paint() draws
 * whichever page charCreateMode selects. getHotspots supplies hit regions whose ids onTouch
 * dispatches. A chosen slot waits in pendingSlot until data is loaded and is then sent once;
 * entryStage then blocks further choices and times out after 15 seconds.
 */
package valvonix;

import com.tgame.model.Caption;

import java.io.IOException;
import java.util.Vector;

public class SelectCharScreen extends MainScreen{
    private SlotBackdrop[] slots;
    private boolean charCreateMode;
    private short layoutShift = 22;
    private int leftMargin;
    private int panelX;
    private int gap;
    private LangLa_ScrollView carousel;
    private LangLa_Button confirmButton;
    private LangLa_Button cancelButton;
    private LangLa_Button modeButton;
    private mTextBox nameBox;
    private int bgIndex;
    private int selectedClass;
    private int classIndex;
    private int selectedIndex;
    private CharNames charNames;
    private SlotList leftList;
    private SlotList createList;
    /**
     * Sprite ids drawn beside the createList items on the class page. Row 0 has five entries, one
     * per item; row 1 has four, so the fifth item gets no second sprite.
     */
    private byte[][] classIcons = new byte[][]{{68, 69, 70, 71, 72}, {87, 88, 89, 90}};
    private String[] descLines = null;
    /**
     * Static, so it is shared by every instance. It starts with three empty slots so the
     * constructor's calls can index it before any read(). read() replaces it with an array of at
     * least three entries.
     */
    private static CharSlot[] characters = new CharSlot[3];
    private float scale = 1.0F;
    public static String notice = "";
    private int revealAmount;
    private LangLa_Button prevButton;
    private LangLa_Button nextButton;
    /**
     * Offset into characterList for the character shown in stage position 0. onAction keeps it
     * wrapped within the list size.
     */
    private int rotation;
    /**
     * Holds only the characters actually read, in server order, so its size can be smaller than
     * characters.length.
     */
    private Vector characterList = new Vector();
    private CharSlot previewSlot = null;
    /**
     * Set to 15 under altLayout; it moves the back hotspot, the back sprite and its label down by
     * that amount.
     */
    private int lowOffset = 0;
    /**
     * Time of the last auto-select attempt; update() retries at most once every 5000 ms.
     */
    private long lastNameCheck;

    /**
     * The screen is set up in order: reset the game view, build the class name list, create five
     * backdrops, then list mode. The arrow buttons are placed from carousel, which exists only
     * after setCreateMode(false) has run rebuildCarousel.
     */
    public SelectCharScreen(){
        if (DataCenter.altLayout) this.lowOffset = 15;
        GameSrc.gI().setSize(AppListener.gI().canvas.getWidth(), AppListener.gI().canvas.getHeight());
        GameSrc.gI().reset();
        CheckVersionScreen.charSelectOpened = true;
        this.charNames = new CharNames(0);
        // Entry 0 of DataNameChar is skipped. With 10 entries, names gets 9 values taken from
        // indexes 1..9.
        this.charNames.names = new String[DataCenter.gI().DataNameChar.length - 1];

        int i;
        for(i = 0; i < this.charNames.names.length; ++i) {
            this.charNames.names[i] = DataCenter.gI().DataNameChar[i + 1].name;
        }

        this.charNames.slotCounts = new short[this.charNames.names.length];
        this.slots = new SlotBackdrop[5];

        for(i = 0; i < this.slots.length; ++i) {
            // Each backdrop spans the full screen width and half its height, and is given its
            // index out of five.
            this.slots[i] = new SlotBackdrop(1, 3, 0, 0, i, this.slots.length, DataCenter.gI().widthScreen, DataCenter.gI().heightScreen / 2);
        }

        try {
            this.refreshPreview();
            this.setCreateMode(false);
            this.nextButton = this.addButton(this.carousel.cx-2, this.carousel.cy-27, "", this, 2005, 59);
            this.nextButton.iconTransform = -360;
            this.prevButton = this.addButton(this.carousel.cx - 2 + this.carousel.width-20, this.carousel.cy-27, "", this, 2006, 59);
        } catch (Exception ignored) {
        }

    }

    /**
     * Class ids 5..9 reuse the descriptions of 0..4; class 7, for example, reads description 2.
     * The carousel gets one row more than the description has lines, because row 0 shows the class
     * name in paint.
     */
    private void initClassPage(int classId) {
        this.selectedClass = classId;
        this.descLines = mFont.splitLines(mFont.small, (DataCenter.altLayout ? Caption.classDescriptionsAlt : Caption.classDescriptions)[this.selectedClass - (this.selectedClass >= 5 ? 5 : 0)], 110);
        this.carousel = new LangLa_ScrollView((byte)1, this.width - 119, 9, 110, 84, 14, this.descLines.length + 1);
        // The preview is a fresh Char carrying only the class id, with hp set to 1 of 1 and status
        // 0, the same values read() gives real characters.
        this.previewSlot = new CharSlot(this, null);
        this.previewSlot.character = new Char();
        this.previewSlot.character.idChar =  (byte)this.selectedClass;
        this.previewSlot.character.hpFull = this.previewSlot.character.hp = 1;
        this.previewSlot.character.status = 0;
    }

    /**
     * The first byte is both the loop count and the array size, with the size raised to at least
     * 3. A count of 1 gives three slots with slots 1 and 2 left null and a list of one. A zero or
     * negative count leaves an empty list. If parsing fails midway, the characters read so far are
     * kept.
     */
    public void read(Message message) throws IOException {
        byte count = message.reader.dis.readByte();
        byte size = count;
        if (count < 3) {
            size = 3;
        }
        this.characterList.clear();
        characters = new CharSlot[size];
        int i = 0;
        try{
            for (; i < count; i++) {
                characters[i] = new CharSlot(this, null);
                // Each character is an int id followed by whatever Char.read consumes from the
                // same message.
                characters[i].character = new Char(message.reader.dis.readInt());
                characters[i].character.read(message);
                characters[i].character.hpFull = characters[i].character.hp = 1;
                characters[i].character.status = 0;
                // Cleared so that paint calls load() on the first frame this slot is shown.
                characters[i].loaded = false;
                this.characterList.add(characters[i]);
            }
        } catch (Exception e) {}
        selectedIndex = 0;
        rebuildCarousel();
    }

    /**
     * Copies the class of the selected character into classIndex, but only when that slot exists.
     */
    private void syncSelectedClass() {
        if (characters[selectedIndex] != null) {
            classIndex = characters[selectedIndex].character.idClass;
            refreshPreview();
        }
    }

    /**
     * On the list page this builds a carousel with one row per characters entry, centred
     * horizontally, and clears every loaded flag so sprites reload on the next paint. On the
     * create page it opens a class page for a random id from Utlis.nextInt(9).
     */
    private void rebuildCarousel() {
        if (!charCreateMode) {
            carousel = new LangLa_ScrollView((byte)0, 0, DataCenter.gI().heightScreen - 80, 348, 80, 116, characters.length);
            carousel.setXY((DataCenter.gI().widthScreen - carousel.width) / 2, carousel.cy);
            syncSelectedClass();
            for (int i = 0; i < characters.length; i++) {
                if (characters[i] != null) {
                    characters[i].loaded = false;
                }
            }
        } else {
            initClassPage(Utlis.nextInt(9));
        }
    }

    /**
     * Switching pages drops any queued selection and restarts the frame reveal animation. The
     * confirm and cancel buttons are created once and afterwards only repositioned. On the very
     * first call, panelX is still 0 when cancelButton is placed.
     */
    private void setCreateMode(boolean createMode) {
        pendingSlot = -1;
        this.charCreateMode = createMode;
        this.revealAmount = 0;
        refreshPreview();
        if (this.confirmButton == null) {
            this.confirmButton = this.addButton(0, 0, Caption.createLabel, this, 2007, 15);
            this.confirmButton.setSize(48, 20);
        }

        if (this.cancelButton == null) {
            this.cancelButton = this.addButton(this.panelX + 17, this.height - 28, Caption.backLabel, this, 2008, 15);
            this.cancelButton.setSize(48, 20);
        }

        if (!createMode) {
            this.selectedIndex = 0;
            this.leftMargin = 20 + AppListener.gI().insetLeft;
            // Narrow screens under 350 px ignore the inset and use a fixed 5 px margin.
            if (DataCenter.gI().widthScreen < 350) {
                this.leftMargin = 5;
            }

            this.gap = 8;
            this.confirmButton.setXY(this.leftMargin, this.height - 23);
            this.cancelButton.setXY(this.leftMargin + 82, this.height - 23);
            this.leftList = new SlotList(0, 0, DataCenter.gI().heightScreen + 100, 1, (byte)7, characters.length, 80);
            // The name box exists only on the create page, so it is removed when returning to the
            // list.
            if (this.nameBox != null) {
                this.removeWidget(this.nameBox);
                this.nameBox = null;
            }

            this.rebuildCarousel();
        } else {
            this.layoutShift = 16;
            this.classIndex = Utlis.nextInt(this.charNames.names.length);
            // bgIndex is 0 only for classIndex 2, and 1 otherwise.
            this.bgIndex = this.classIndex == 2 ? 0 : 1;
            this.refreshPreview();
            this.gap = 20;
            this.leftMargin = 15 + AppListener.gI().insetLeft;
            this.panelX = this.width - 110;
            this.nameBox = this.addTextBox(DataCenter.gI().widthScreen / 2 - 50, this.height - 29, 100, Caption.nameHint, this, 0);
            this.nameBox.maxLength = 12;
            this.confirmButton.setXY(DataCenter.gI().widthScreen - 57, this.height - 26);
            this.cancelButton.setXY(9 + AppListener.gI().insetLeft, this.height - 26);
            // A single item is enough here, because the create page reads leftList only for the
            // dais offset.
            this.leftList = new SlotList(0,0, DataCenter.gI().heightScreen + 100, 1, (byte)7, 1, 80);
            // Five items in two columns, matching the two classIcons rows and the 1000+i and 1005+i
            // hotspots.
            this.createList = new SlotList(AppListener.gI().insetLeft,  0, 0, 2, (byte)1, 5, 34);
            this.rebuildCarousel();
        }
    }

    @Override
    public void onHide() {
    }

    @Override
    public void onCommand(int id, Object data) {
    }

    @Override
    public Vector getHotspots() {
        Vector widgets = new Vector();
        if (!this.charCreateMode) {
            // Id 4000 is the back area near the bottom left; onTouch treats it like leaving the
            // screen.
            widgets.addElement(new LangLa_Hotspot(4000, 5, DataCenter.gI().heightScreen - (123 - this.lowOffset), 60, DataCenter.gI().heightScreen - (103 - this.lowOffset), null, this, null));
            // Character hotspots are left out while the list is animating, so clicks count only
            // once it has settled.
            if (!this.leftList.moving) {
                widgets.addElement(this.carousel.hotspot(3000, this));

                for(int i = 0; i < characters.length; ++i) {
                    if (characters[i] != null) {
                        Char character = characters[i].character;
                        // Each region is the character's own box shifted by the carousel origin.
                        // It carries the CharSlot, which onTouch looks up in characterList.
                        widgets.addElement(
                            new LangLa_Hotspot(3001, this.carousel.cx + character.getLeft(),
                                this.carousel.cy + character.getTop(),
                                this.carousel.cx + character.getRight(),
                                this.carousel.cy + character.cy, this.carousel, this, characters[i]
                            )
                        );
                    }
                }
            }
        } else {
            widgets.addElement(
                new LangLa_Hotspot(2001, this.carousel.cx, this.carousel.cy, this.carousel.cx + this.carousel.width,
                    this.carousel.cy + this.carousel.height,
                    this.carousel, this
                )
            );
            if (!this.createList.moving) {
                for(int i = 0; i < this.createList.items.size(); ++i) {
                    LayoutItem item = (LayoutItem)this.createList.items.elementAt(i);
                    // Ids 1000+i and 1005+i map to class i and class i+5. Item 2's right column,
                    // for example, gives 1007, which is class 7.
                    widgets.addElement(new LangLa_Hotspot(1000 + i, 5 + item.cx, 4, AppListener.gI().insetLeft + 5 + item.width, 5 + item.cy + item.height, null, this));
                    widgets.addElement(new LangLa_Hotspot(1005 + i, 42 + item.cx, 4, AppListener.gI().insetLeft + 42 + item.width, 5 + item.cy + item.height, null, this));
                }
            }
        }

        return widgets;
    }

    @Override
    public void onTouch(LangLa_Hotspot hotspot, int x, int y) {
        // The notice is shown, then exitCountdown counts down 50 painted frames before paint
        // returns to login.
        if (hotspot.id == 4000) {
            this.pendingSlot = -1;
            showNotice(Caption.reloginMessage).items.clear();
            CheckVersionScreen.backFromCharSelect = true;
            AppListener.gI().exitCountdown = 50;
            UiManager.get().flush();
        } else if (hotspot.id >= 1000 && hotspot.id < 2000) {
            int classId = hotspot.id - 1000;
            // Only class ids below 9 open a page, so 1009 (item 4, right column) is ignored.
            if (classId < 9) {
                this.initClassPage(classId);
                this.revealAmount = 0;
            }
            UiManager.get().flush();
        } else {
            CharSlot slot;
            int index;
            switch(hotspot.id) {
            case 3000:
                if (hotspot.view.selectedIndex >= 0) {
                    // Hover position 0 maps to rotation+2 and the others to rotation-1, matching
                    // paint, which draws stage slot 2 at the far left. With rotation 0: hover 0
                    // gives 2, hover 1 gives 0, hover 2 gives 1.
                    if (hotspot.view.selectedIndex == 0) {
                        index = hotspot.view.selectedIndex + this.rotation + 2;
                    } else {
                        index = hotspot.view.selectedIndex + this.rotation - 1;
                    }

                    // Wrapping is applied only with more than three characters. With fewer, an
                    // out-of-range index means the player clicked an empty position.
                    if (this.characterList.size() > 3) {
                        if (index >= this.characterList.size()) {
                            index -= this.characterList.size();
                        }
                    }

                    // If there are two characters and position 0 is clicked, index 2 is out of
                    // range, so create mode opens.
                    if (index >= 0 && index < this.characterList.size()) {
                        this.selectSlot(index);
                    } else {
                        this.setCreateMode(true);
                    }
                }
                break;
            case 3001:
                slot = (CharSlot)hotspot.data;
                // indexOf returns -1 for an unknown slot, and selectSlot rejects that.
                index = this.characterList.indexOf(slot);
                this.selectSlot(index);
                break;
            }
        }
    }

    private void refreshPreview() {
        if (!this.charCreateMode && characters[selectedIndex] != null) {
            Char char_ = characters[selectedIndex].character;
            char_ = characters[selectedIndex].character;
        }
    }

    @Override
    public void onAction(int id, Object data, LangLa_Widget event) {
        switch(id) {
        // Moves the rotation forward one character, wrapping to 0 at the list size.
        case 2005:
            ++this.rotation;
            if (this.rotation >= characterList.size()) {
                this.rotation = 0;
            }
            break;
        // Moves the rotation back one character, wrapping to the last index.
        case 2006:
            --this.rotation;
            if (this.rotation < 0) {
                this.rotation = characterList.size() - 1;
            }
            break;
        case 2007:
            try {
                if (!this.charCreateMode) {
                    // Create mode opens only if at least one slot is null. When every slot is
                    // filled, a message is shown instead.
                    int count = 0;
                    for(int i = 0; i < characters.length; ++i) {
                        if (characters[i] != null) {
                            ++count;
                        }
                    }
                    if (count != characters.length) {
                        this.setCreateMode(true);
                        return;
                    }
                    DataCenter.gI().currentScreen.showMessage(Caption.slotsFullMessage, -65536);
                } else if (this.nameBox.getText().length() == 0) {
                    Binary.openTextInput(this.nameBox, "", "", this.nameBox.maxLength, this.nameBox.inputMode, false);
                } else {
                    this.submitName();
                }
            } catch (Exception ignored) {
            }
            break;
        // Behaves like onBack, except that pendingSlot is left as it is.
        case 2008:
            if (!this.charCreateMode) {
                this.showNotice(Caption.leaveMessage).items.clear();
                CheckVersionScreen.backFromCharSelect = true;
                AppListener.gI().exitCountdown = 50;
            } else {
                this.setCreateMode(false);
            }
            break;
        }

    }

    private static mImage selectionBackdrop;
    private static mImage dais;

    /**
     * The image is decoded once into a static field; if that yields null, the default background
     * is used. It is drawn scaled to scaledWidth by scaledHeight, centred on the screen.
     */
    private static void drawBackdrop(Graphics g) {
        if (selectionBackdrop == null) selectionBackdrop = Binary.createImage(Utlis.internal("character-selection.jpg").readBytes());
        mImage bg = selectionBackdrop != null ? selectionBackdrop : AppListener.defaultBackground;
        DataCenter v = DataCenter.gI();
        if (bg != null) g.drawRegion(bg, 0, 0, bg.width, bg.height, 0, v.widthScreen / 2, v.heightScreen / 2, v.scaledWidth, v.scaledHeight, 3);
    }

    private static void drawDais(Graphics g, int centerX, int feetY) {
        if (dais == null) dais = Binary.createImage(Utlis.internal("jade-dais.png").readBytes());
        // Width is 94 times the zoom level, and height keeps the image's aspect. For zoom 2 and a
        // 188x94 image: 188x94, raised by 94/6 = 15 px above feetY.
        int drawW = 94 * DataCenter.gI().zoomLevel;
        int drawH = drawW * dais.height / dais.width;
        g.drawRegion(dais, 0, 0, dais.width, dais.height, 0, centerX, feetY - drawH / (3 * DataCenter.gI().zoomLevel), drawW, drawH, 17);
    }

    @Override
    public void paint(Graphics g) {
        int x;
        // exitCountdown is consumed here, one per frame. When it reaches 0, the screen returns to
        // login and nothing else is drawn.
        if (AppListener.gI().exitCountdown > 0) {
            AppListener.gI().exitCountdown--;
            if (AppListener.gI().exitCountdown == 0) {
                DataCenter.gI().returnToLogin();
                return;
            }
        }
        drawBackdrop(g);

        int i;
        for(i = 0; i < this.slots.length; ++i) {
                this.slots[i].draw(g);
        }
            if (!this.charCreateMode) {
                // Nút quay về.
                LangLa_Sprites.draw(g, 29, -360, 32, DataCenter.gI().heightScreen - (60 - this.lowOffset), 33);
                mFont.drawString(mFont.small, g, "Cút", 36, (DataCenter.gI().heightScreen - (112 - this.lowOffset)), 2, -1, -2560);

                this.drawCarousel(g, this.carousel.cx, this.carousel.cy);
                int slotIndex;
                for(slotIndex = 0; slotIndex < this.leftList.items.size() && slotIndex < 3; ++slotIndex) {
                    LayoutItem item = (LayoutItem)this.leftList.items.elementAt(slotIndex);
                    // (slotIndex+1)%3 places slot 0 in column 1, slot 1 in column 2 and slot 2 in
                    // column 0. Each column is cellSize wide and the dais is centred in it.
                    drawDais(g, this.carousel.cellSize * ((slotIndex + 1) % 3) + this.carousel.cellSize / 2, item.cy + 8);
                }
                for(slotIndex = 0; slotIndex < this.leftList.items.size(); ++slotIndex) {
                    LayoutItem item = (LayoutItem)this.leftList.items.elementAt(slotIndex);
                    x = this.carousel.cellSize * (slotIndex + 1) + this.carousel.cellSize / 2;
                    int y = item.cy + 8;
                    // Ô thứ ba được vẽ ở vị trí đầu tiên bên trái.
                    if (slotIndex == 2) {
                        x = this.carousel.cellSize / 2;
                    }
                    if (!this.leftList.moving) {
                        // Stage position p shows characterList[(p+rotation) mod size]. A single
                        // subtraction is enough while rotation stays below the size.
                        if (slotIndex < this.characterList.size()) {
                            int index = slotIndex + this.rotation;
                            if (index >= this.characterList.size()) {
                                index -= this.characterList.size();
                            }
                            CharSlot slot = (CharSlot)this.characterList.get(index);
                            slot.character.setXY(x, y);
                            // Sprites load lazily on the first frame a slot is shown;
                            // rebuildCarousel clears the flag to force a reload.
                            if (!slot.loaded) {
                                slot.loaded = true;
                                slot.load();
                            }
                            if (slot.sprite.isReady()) {
                                mFont.drawString(mFont.bold, g, slot.character.name, x, slot.character.cy - 56, 2, -1, -16777216);
                                mFont.drawString(mFont.small, g, Caption.levelPrefix + slot.character.level(), x, slot.character.cy - 66, 2, -2560, -16777216);
                                LangLa_Sprites.draw(g, 642, 0, slot.character.cx, slot.character.cy, 3);
                                slot.character.paint(g);
                            } else {
                                slot.sprite.draw(g);
                            }
                        } else {
                            // Positions beyond the list size draw an empty-slot sprite and label.
                            LangLa_Sprites.draw(g, 57, 0, x, y + 40, 3);
                            mFont.drawString(mFont.bold, g, Caption.emptySlotLabel, x, y + 55, 2, -1, -16777216);
                        }
                    }
                }
            } else {

                LayoutItem item = (LayoutItem)this.leftList.items.firstElement();
                // The dais follows the cy of the single leftList item, so it moves with that
                // list's animation.
                drawDais(g, DataCenter.gI().widthScreen / 2, DataCenter.gI().heightScreen - 72 + item.cy);

                for(i = 0; i < this.createList.items.size(); ++i) {
                    item = (LayoutItem)this.createList.items.elementAt(i);
                    LangLa_Sprites.draw(g, this.classIcons[0][i], 0, 5 + item.cx, 6 + item.cy, 20);
                    if (i < 4) LangLa_Sprites.draw(g, this.classIcons[1][i], 0, 45 + item.cx, 6 + item.cy, 20);
                }

                // Classes 0..4 mark the left column of item selectedClass. Classes 5..9 mark the
                // right column, 40 px further right, of item selectedClass-5.
                if (this.selectedClass < 5) {
                    item = (LayoutItem)this.createList.items.get(this.selectedClass);
                    LangLa_Sprites.draw(g, 97, 0, 4 + item.cx, 5 + item.cy, 20);
                } else {
                    item = (LayoutItem)this.createList.items.get(this.selectedClass - 5);
                    LangLa_Sprites.draw(g, 97, 0, 44 + item.cx, 5 + item.cy, 20);
                }
                    // The frame grows 10 px per frame until both dimensions are revealed. For a
                    // 110x84 carousel, width reaches 120 and height stops at 94, and growth ends
                    // once revealAmount reaches 120.
                    if (this.revealAmount < this.carousel.width + 10
                        || this.revealAmount < this.carousel.height + 10) {
                        this.revealAmount += 10;
                    }

                    i = this.revealAmount;
                    int frameHeight = this.revealAmount;
                    if (i > this.carousel.width + 10) {
                        i = this.carousel.width + 10;
                    }

                    if (frameHeight > this.carousel.height + 10) {
                        frameHeight = this.carousel.height + 10;
                    }

                    this.drawCell(g, this.carousel.cx - 5, this.carousel.cy - 5, i, frameHeight, 61, 55, 56);

                    // The preview, the panel and the text are drawn only after the reveal has
                    // finished and both lists have stopped moving.
                    if (!this.leftList.moving && !this.createList.moving && this.revealAmount >= this.carousel.width + 10 && this.revealAmount >= this.carousel.height + 10) {
                        x = DataCenter.gI().widthScreen / 2;
                        int centerY = DataCenter.gI().heightScreen - 72;
                        CharSlot preview = this.previewSlot;
                        preview.character.setXY(x, centerY);
                        if (!preview.loaded) {
                            preview.loaded = true;
                            preview.load();
                        }

                        if (preview.sprite.isReady()) {
                            LangLa_Sprites.draw(g, 642, 0, preview.character.cx, preview.character.cy, 3);
                            preview.character.paint(g);
                        } else {
                            preview.sprite.draw(g);
                        }

                        openGrid(g, this.carousel);

                mFont.drawString(mFont.bold, g, (DataCenter.altLayout ? Caption.classNamesAlt : Caption.classNames)[this.selectedClass], 3, this.carousel.cellSize / 2, 0, -3407617, 0);
                for(i = 0; i < this.descLines.length; ++i) {
                    // Description line i sits in row i+1, below the class name in row 0, and is
                    // drawn only while its row is highlighted.
                    if (this.carousel.isRowVisible(i + 1)) {
                        mFont.drawString(mFont.small, g, this.descLines[i], 3, (i + 1) * this.carousel.cellSize + this.carousel.cellSize / 2, 0, -6488, 0);
                    }
                }
                        closeGrid(g);
                    }
        }
        if (LayoutItem.hintVisible) {
            // The list page leaves the origin on the carousel; the hint is placed on the screen.
            this.translateTo(g, 0, 0);
            mFont.drawStyledString(mFont.small, g, Caption.hintMessage, DataCenter.gI().widthScreen / 2, DataCenter.gI().heightScreen - 52, 2, -2560, 2, 1);
        }
        UiManager.get().render(-1);
    }

    @Override
    public void update() {
        // Runs before everything else so that a pending selection and its timeouts advance every
        // frame.
        this.advanceSelection();
        try {
            long now = Utlis.time();
            // Auto-select retries every 5 s while autoSelectStage is above 0. With an empty player
            // name it takes the first character; otherwise it takes the first case-insensitive
            // name match. The guards in selectSlot stop a second send while one is pending.
            if (DataCenter.autoSelectStage > 0 && now - this.lastNameCheck > 5000L) {
                this.lastNameCheck = now;
                // Tự chọn nhân vật trùng tên với người chơi hiện tại.
                if (Char.gI().name.length() == 0 && this.characterList.size() > 0) {
                    DataCenter.autoSelectStage = 2;
                    this.selectSlot(0);
                } else {
                    for(int index = 0; index < this.characterList.size(); ++index) {
                        if (((CharSlot)this.characterList.get(index)).character.name.toLowerCase().equals(Char.gI().name.toLowerCase())) {
                            DataCenter.autoSelectStage = 2;
                            this.selectSlot(index);
                            break;
                        }
                    }
                }
            }
        } catch (Exception ignored) {}
        int i;
        for(i = 0; i < this.slots.length; ++i) {
            this.slots[i].update();
        }

        if (this.carousel != null) {
            this.carousel.updateScroll();
        }

        if (this.leftList != null) {
            this.leftList.speed = 5;
            this.leftList.step();
        }

        if (this.createList != null) {
            this.createList.speed = 5;
            this.createList.step();
        }

        // Arrows get setDisabled(false) only on the settled list page with more than three
        // characters, and setDisabled(true) in every other case.
        if (!this.charCreateMode && this.leftList != null && !this.leftList.moving) {
            if (this.characterList.size() > 3) {
                this.nextButton.setDisabled(false);
                this.prevButton.setDisabled(false);
            } else {
                this.nextButton.setDisabled(true);
                this.prevButton.setDisabled(true);
            }
        } else {
            this.nextButton.setDisabled(true);
            this.prevButton.setDisabled(true);
        }

        // The buttons wait while the lists of the page shown are moving; createList counts only on
        // the create page.
        if ((this.leftList == null || this.leftList.moving) || (this.charCreateMode && (this.createList == null || this.createList.moving))) {
            if (this.nameBox != null) {
                this.nameBox.setDisabled(true);
            }

            if (this.cancelButton != null) {
                this.cancelButton.setDisabled(true);
            }

            if (this.confirmButton != null) {
                this.confirmButton.setDisabled(true);
            }

            if (this.modeButton != null) {
                this.modeButton.setDisabled(this.charCreateMode);
            }
        } else {
            if (this.nameBox != null) {
                this.nameBox.setDisabled(false);
            }

            if (this.cancelButton != null) {
                this.cancelButton.setDisabled(false);
            }

            if (this.confirmButton != null) {
                this.confirmButton.setDisabled(false);
            }
            if (this.modeButton != null) {
                this.modeButton.setDisabled(this.charCreateMode);
            }
        }
            // Đưa nhân vật của từng ô ra ngoài màn hình.
            for(i = 0; i < characters.length; ++i) {
                if (characters[i] != null) {
                    characters[i].character.setXY(-100, -100);
                    characters[i].update(i);
                }
            }
            if (this.previewSlot != null) {
                this.previewSlot.update(3);
                this.previewSlot.character.displayMode = 2;
            }
    }

    @Override
    public void onSoftKey() {
        // Key 12 toggles between the list and create pages.
        if (this.keyState.pressed[12]) {
            this.setCreateMode(!this.charCreateMode);
        }

    }

    public void submitName() {
        Message message = null;
        try {
            String name = this.nameBox.getText().trim();

            // Runs of spaces shrink until none remain, so "a   b" becomes "a  b" and then "a b".
            // The trimmed result is written back into the box before sending.
            while(name.contains("  ")) {
                name = name.replaceAll("  ", " ");
            }

            this.nameBox.setText(name);
            // The request carries the selected class as one byte followed by the name. The message
            // is closed in finally, even when sending fails.
            message = new Message((byte)-128);
            message.writeByte(this.selectedClass);
            message.writeUTF(name);
            message.send();
            showWaiting();
        } catch (Exception ex) {
            Utlis.println(ex);
        } finally {
            if (message != null) {
                message.close();
            }

        }

    }

    /**
     * Slot waiting to be sent, or -1 when none is queued.
     */
    private int pendingSlot = -1;
    /**
     * Start time for both the 30 s data wait and the 15 s entry wait; it is reset when the request
     * is sent.
     */
    private long selectionStarted;
    /**
     * Volatile, so a write made through noteEntryStage from another thread is seen on the next
     * frame.
     */
    private volatile int entryStage; // 1 = đang chờ dữ liệu nhân vật, 2 = đang chờ bản đồ

    /** Cập nhật giai đoạn vào map khi màn chọn nhân vật đang hiện. */
    static void noteEntryStage(int stage) {
        // Has no effect unless this screen is the current one.
        MainScreen cur = DataCenter.gI().currentScreen;
        if (cur instanceof SelectCharScreen) ((SelectCharScreen) cur).entryStage = stage;
    }

    // Chỉ nhận lựa chọn khi chưa có lựa chọn nào đang chờ và không có màn chờ đang hiện.
    private void selectSlot(int slot) {
        // Rejected are: indexes outside characterList, a slot already pending, an entry already in
        // progress, and the busy screen being shown.
        if (slot < 0 || slot >= this.characterList.size()
            || this.pendingSlot >= 0 || this.entryStage != 0
            || this.activeScreen instanceof BusyScreen) {
            return;
        }
        this.pendingSlot = slot;
        this.selectionStarted = Utlis.time();
        if (!DataCenter.isDataLoaded()) {
            this.showMessage("Đang tải dữ liệu nhân vật…", -1);
        }
        // Called at once, so the choice is sent immediately if the data is already loaded.
        advanceSelection();
    }

    // Khi dữ liệu đã tải xong thì gửi lựa chọn lên máy chủ; quá thời gian chờ thì báo lỗi.
    private void advanceSelection() {
        // Once the entry has waited 15 s, it is abandoned with a notice describing the stage
        // reached, and both stage values are reset.
        if (this.entryStage != 0 && Utlis.time() - this.selectionStarted >= 15000L) {
            String detail = this.entryStage == 1 ? "đang chờ máy chủ trả dữ liệu nhân vật"
                : this.entryStage == 2 ? "đã nhận nhân vật, đang chờ bản đồ"
                : "đã nhận dữ liệu bản đồ, đang chờ lệnh vào map";
            this.entryStage = 0;
            DataCenter.autoSelectStage = 0;
            showNotice("Chưa vào được map: " + detail + ". Hãy đăng nhập lại.");
        }
        if (this.pendingSlot < 0) return;
        if (DataCenter.isDataLoaded()) {
            int slot = this.pendingSlot;
            // Cleared before sending, so a failed attempt is never sent again automatically.
            this.pendingSlot = -1;
            if (!Session.gI().isConnected()) {
                this.showMessage("Đã mất kết nối. Hãy đăng nhập lại.", -1);
                return;
            }
            Message out = null;
            try {
                if (DataCenter.gI().reloadPending) {
                    DataCenter.gI().reloadPending = false;
                    LayoutItem.reloadData();
                }
                out = new Message((byte)-127);
                out.writeByte(slot);
                Server server = DataCenter.gI().currentServer;
                // Only servers of type 5 append an int parsed from arrayData[1]. A parse failure
                // lands in the catch and asks the player to choose again.
                if (server.typeServer == 5) {
                    out.writeInt(Integer.parseInt(server.arrayData[1].trim()));
                }
                // The timer restarts and entryStage becomes 1 before sending, so the 15 s limit
                // counts from the request.
                this.selectionStarted = Utlis.time();
                this.entryStage = 1;
                out.send();
                showWaiting();
            } catch (Exception ex) {
                Utlis.println(ex);
                this.entryStage = 0;
                this.showMessage("Chưa vào được game. Hãy chọn lại nhân vật.", -1);
            } finally {
                if (out != null) out.close();
            }
        } else {
            // While data is still loading, the choice is kept for up to 30 s from selection and
            // then dropped.
            if (Utlis.time() - this.selectionStarted >= 30000L) {
                this.pendingSlot = -1;
                DataCenter.autoSelectStage = 0;
                this.showMessage("Dữ liệu chưa tải xong. Hãy chọn lại nhân vật.", -1);
            }
        }
    }

    @Override
    public void onBack() {
        // Unlike the cancel button, back also drops any queued selection before leaving or
        // returning to the list.
        this.pendingSlot = -1;
        if (!this.charCreateMode) {
            this.showNotice(Caption.leaveMessage).items.clear();
            CheckVersionScreen.backFromCharSelect = true;
            AppListener.gI().exitCountdown = 50;
        } else {
            this.setCreateMode(false);
        }

    }
}
