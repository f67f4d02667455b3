/*
 * Keeps per-character checklist flags and a pickup history in static state, read lazily from
 * Binary storage under keys built from Char's idEntity. Every public method is synchronized and
 * calls load first, so switching characters reloads both before any read or write. Flags are
 * stored as one byte. The history is stored as newline-joined UTF-8 text, newest first, capped at
 * 100 lines.
 */
package valvonix;

import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;

/** Client-local progression flags and pickup history, stored per character. */
final class PlayerJournal {
    /**
     * Bit flags combined with OR into the single stored byte.
     */
    static final int EQUIPPED = 1, HP_SET = 2, WON = 4;

    /**
     * The starting sentinel makes the first call load from storage unless idEntity itself equals
     * Integer.MIN_VALUE.
     */
    private static int owner = Integer.MIN_VALUE;
    private static int flags;
    private static final ArrayDeque<String> drops = new ArrayDeque<>();

    private static void load() {
        int id = Char.gI().idEntity;
        if (owner == id) return;
        owner = id;
        byte[] d = Binary.read("guide_" + id);
        // Only the first byte is read; a missing or empty record means no flags.
        flags = d == null || d.length == 0 ? 0 : d[0];
        drops.clear();
        byte[] raw = Binary.read("loot_" + id);
        // Empty lines are dropped, and lines past the hundredth are ignored.
        if (raw != null) for (String s : new String(raw, StandardCharsets.UTF_8).split("\n"))
            if (!s.isEmpty() && drops.size() < 100) drops.addLast(s);
    }

    static synchronized void mark(int flag) {
        load();
        // A flag that is already set returns without writing, so storage is written only when
        // something changes.
        if ((flags & flag) != 0) return;
        flags |= flag;
        Binary.write("guide_" + owner, new byte[]{(byte) flags});
    }

    static synchronized String[] titles() {
        load();
        // Wearing any item sets EQUIPPED for good; nothing here ever clears a flag.
        for (Item i : Char.gI().arrItemBody)
            if (i != null) { mark(EQUIPPED); break; }
        return new String[]{
                title(EQUIPPED, "Trang bị một món đồ"),
                title(HP_SET, "Cài ngưỡng bình HP"),
                title(WON, "Thắng trận đầu tiên"),
                "Phòng thử đồ và thú cưỡi",
                "Lịch sử nhặt đồ"
        };
    }

    private static String title(int flag, String base) {
        return ((flags & flag) != 0 ? "[X] " : "[ ] ") + base;
    }

    /** Records a pickup at the front of the history; special items and mounts get a tag. */
    static synchronized void pickup(Item item, int quantity, String map) {
        if (quantity <= 0) return;
        load();
        String tag = item.isSpecial() || item.WTD() || item.WVC() || JadeFox.isMount(item.id)
                ? "[Hiếm] " : "";
        // Newest entries go to the front, and removeLast drops the oldest once there are more than
        // 100. The whole history is rewritten on each pickup; since drops is never empty at that
        // point, the placeholder text is never stored.
        drops.addFirst(tag + item.getItemTemplate().name + " x" + quantity + " · " + map);
        if (drops.size() > 100) drops.removeLast();
        Binary.write("loot_" + owner, history().getBytes(StandardCharsets.UTF_8));
    }

    static synchronized String history() {
        load();
        if (drops.isEmpty()) return "Chưa nhặt được vật phẩm nào.";
        StringBuilder out = new StringBuilder();
        for (String s : drops) {
            if (out.length() > 0) out.append('\n');
            out.append(s);
        }
        return out.toString();
    }
}
