/*
 * Settings, kept in mConfig: hiding NPC names, and the HP share under which a potion is used (one
 * of three check boxes, or none). Setting the threshold marks it in the player's journal.
 */
package valvonix;

import com.tgame.model.Caption;

public class LangLa_SettingDialog extends LangLa_Tab {
    /**
     * Byte keys in mConfig for the two stored settings.
     */
    static final int HIDE_NAMES = 5, HP_THRESHOLD = 6;
    /**
     * Check box i reports action id 10 + i, so id 10 means 30, id 11 means 50 and id 12 means 70.
     */
    private static final int[] THRESHOLDS = {30, 50, 70};
    private final LangLa_CheckBox[] potion = new LangLa_CheckBox[THRESHOLDS.length];

    public LangLa_SettingDialog(MainScreen screen) {
        this.screen = screen;
        this.closeable = true;
        setSize(240, 140);
        LangLa_CheckBox hideNames = new LangLa_CheckBox(16, 40, Caption.hideNpcNames, this, 1);
        // The hide box starts from the live GameSrc flag, while the potion boxes below start from
        // the stored byte.
        hideNames.checked = GameSrc.gI().hideNameplates;
        items.addElement(hideNames);
        for (int i = 0; i < THRESHOLDS.length; i++) {
            potion[i] = new LangLa_CheckBox(16, 66 + i * 20, Utlis.replaceAll(Caption.hpPotionAt, String.valueOf(THRESHOLDS[i])), this, 10 + i);
            // A box starts checked only when the stored byte equals its threshold, so a stored 0
            // leaves all three unchecked.
            potion[i].checked = mConfig.gI().readByte(HP_THRESHOLD) == THRESHOLDS[i];
            items.addElement(potion[i]);
        }
    }

    @Override
    public void paint(Graphics g) {
        drawFrame(g, cx, cy, width, height, Caption.settingsTitle, (byte) 0, closeable);
    }

    @Override
    public void onAction(int id, Object data, LangLa_Widget source) {
        // The check boxes send their new state as a Boolean.
        boolean checked = (Boolean) data;
        if (id == 1) {
            GameSrc.gI().hideNameplates = checked;
            mConfig.gI().writeByte(HIDE_NAMES, checked ? 1 : 0);
            return;
        }
        // Keeps at most one potion box checked: id 11, for example, clears boxes 0 and 2 and
        // leaves box 1 as the user set it.
        for (int i = 0; i < potion.length; i++) if (i != id - 10) potion[i].checked = false;
        // Unchecking stores 0, meaning no threshold. The journal below is marked on every potion
        // change, unchecks included.
        mConfig.gI().writeByte(HP_THRESHOLD, checked ? THRESHOLDS[id - 10] : 0);
        PlayerJournal.mark(PlayerJournal.HP_SET);
    }
}
