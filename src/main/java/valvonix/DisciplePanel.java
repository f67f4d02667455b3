/*
 * Shows a disciple's stats, one of four gear groups and a paged view of the owner's bag, and sends
 * equip or unequip requests. receive parses the server payload into the display strings and the
 * sets arrays, then opens the panel or refreshes the one already open. Clicks update group, page
 * and selection. The equip and unequip buttons call send, which echoes the stored token and
 * revision. Drawing reads sets, so receive must run before the panel is shown.
 */
package valvonix;

import java.io.IOException;
import java.util.Vector;

/**
 * Disciple gear preview and swap. The payload carries an opaque token, a revision, four gear groups and the bag;
 * the token (and, for swaps, the revision) is echoed back to the server with each request.
 */
final class DisciplePanel extends LangLa_Tab {
	/**
	 * One page is 5 columns × 4 rows of 28-px cells, so it holds 20 items.
	 */
	private static final int COLS = 5, ROWS = 4, CELL = 28, PAGE = COLS * ROWS;
	private static final String[] GROUP = {"Chính", "Dự phòng", "Thú nuôi", "Phụ trợ"};
	private static final String[] CLASS = {"", "Kiếm", "Ám khí", "Gậy", "Đao", "Dao"};
	private final LangLa_GridView gearGrid, bagGrid;
	private long token;
	private long revision;
	private String title, stats, secondary;
	/**
	 * Five arrays: indices 0–3 follow GROUP and index 4 is the bag.
	 */
	private Item[][] sets;
	/**
	 * selection indexes the array chosen by fromBag, or is -1 for none; for the bag it is
	 * absolute, so the page offset is already added.
	 */
	private int group, page, selection = -1;
	private boolean fromBag;

	private DisciplePanel(MainScreen screen) {
		this.screen = screen;
		setSize(316, 242);
		gearGrid = grid(9);
		bagGrid = grid(166);
		for (int i = 0; i < GROUP.length; i++) button(8 + i * 49, 43, 47, GROUP[i], 10 + i);
		button(223, 43, 34, "<", 20);
		button(268, 43, 34, ">", 21);
		button(74, 214, 76, "Mặc", 30);
		button(165, 214, 76, "Tháo", 31);
	}

	private LangLa_GridView grid(int x) {
		return new LangLa_GridView((byte) 1, x, 79, CELL * COLS, CELL * ROWS, CELL, ROWS, COLS);
	}

	private void button(int x, int y, int w, String text, int id) {
		addButton(x, y, text, this, id, 7).setSize(w, 19);
	}

	static void receive(Message message) throws IOException {
		GameSrc game = GameSrc.gI();
		LangLa_Tab open = game.currentDialog();
		// A DisciplePanel that is already open is reused, and game.showDialog is called only for a newly
		// built one.
		DisciplePanel panel = open instanceof DisciplePanel ? (DisciplePanel) open : new DisciplePanel(game);
		// Fields must be read in exactly the order the server writes them.
		long token = message.readLong(), revision = message.readLong();
		String name = message.readUTF();
		// cls indexes CLASS directly, so it must be 0–5.
		int cls = message.readByte(), gender = message.readByte();
		boolean merged = message.readBoolean();
		int hp = message.readInt(), mp = message.readInt(), atk = message.readInt(), def = message.readInt();
		int crit = message.readInt(), speed = message.readInt(), resist = message.readInt();
		Item[][] items = new Item[5][];
		for (int set = 0; set < items.length; set++) {
			// Each set starts with a short count; an entry with a negative id carries no more
			// bytes and leaves its slot null.
			items[set] = new Item[message.readShort()];
			for (int i = 0; i < items[set].length; i++) {
				short id = message.readShort();
				if (id >= 0) {
					Item it = new Item();
					it.id = id;
					it.level = message.readByte();
					it.strOptions = message.readUTF();
					items[set][i] = it;
				}
			}
		}
		panel.title = name + " · " + CLASS[cls] + (gender == 0 ? " nữ" : " nam") + (merged ? " · Hợp thể" : "");
		panel.stats = "HP " + hp + "   MP " + mp + "   Công " + atk + "   Thủ " + def;
		panel.secondary = "Chí mạng " + crit + "   Tốc độ " + speed + "   Kháng " + resist;
		panel.token = token;
		panel.revision = revision;
		panel.sets = items;
		// The arrays were replaced, so an old index could point at a different item.
		panel.selection = -1;
		panel.page = Math.min((items[4].length - 1) / PAGE, panel.page);
		if (open != panel) game.showDialog(panel);
	}

	@Override
	public void paint(Graphics g) {
		drawFrame(g, cx, cy, width, height, title, (byte) 2, false);
		mFont.drawString(mFont.normal, g, stats, width / 2, 30, 2, PanelSkin.TEXT);
		mFont.drawString(mFont.small, g, secondary, width / 2, 39, 2, PanelSkin.MUTED);
		mFont.drawString(mFont.bold, g, GROUP[group], gearGrid.cx, 69, 0, PanelSkin.JADE);
		// The page count rounds up: 23 bag items give (23 + 19) / 20 = 2.
		mFont.drawString(mFont.bold, g, "Túi chủ   " + (page + 1) + "/" + ((sets[4].length + PAGE - 1) / PAGE), bagGrid.cx, 69, 0, PanelSkin.JADE);
		drawGrid(g, gearGrid, sets[group], 0, false);
		drawGrid(g, bagGrid, sets[4], page * PAGE, true);
		Item it = selected();
		if (it != null && it.getItemTemplate() != null) mFont.drawString(mFont.normal, g, it.getItemTemplate().name + (it.level > 0 ? " +" + it.level : ""), width / 2, 201, 2, PanelSkin.TEXT);
	}

	private void drawGrid(Graphics g, LangLa_GridView grid, Item[] items, int offset, boolean bag) {
		// Draws at most one page starting at offset. Cell i goes to column i % 5 and row i / 5, so
		// i = 7 lands 56 px right and 28 px down.
		for (int i = 0; i < PAGE && offset + i < items.length; i++) {
			int index = offset + i;
			// A cell is highlighted only when both the grid and the index match the selection.
			drawItemSlot(g, grid.cx + i % COLS * CELL, grid.cy + i / COLS * CELL, items[index], fromBag == bag && selection == index);
		}
	}

	private Item selected() {
		Item[] items = fromBag ? sets[4] : sets[group];
		return selection >= 0 && selection < items.length ? items[selection] : null;
	}

	@Override
	public void update() {
		gearGrid.updateScroll();
		bagGrid.updateScroll();
	}

	@Override
	public Vector getHotspots() {
		Vector controls = super.getHotspots();
		controls.add(gearGrid.hotspot(40, this));
		controls.add(bagGrid.hotspot(41, this));
		return controls;
	}

	@Override
	public void onTouch(LangLa_Hotspot hotspot, int x, int y) {
		int id = hotspot.id;
		if (id >= 10 && id <= 13) {
			group = id - 10;
			selection = -1;
		} else if (id == 20 || id == 21) {
			// Clamps to 0 through the last page index. With 45 items the last index is 44 / 20 =
			// 2; an empty bag gives -1 / 20 = 0 under Java's truncating division.
			page = Math.max(0, Math.min((sets[4].length - 1) / PAGE, page + (id == 20 ? -1 : 1)));
			selection = -1;
		} else if (id == 40 || id == 41) {
			fromBag = id == 41;
			// A negative cell index clears the selection. A bag cell adds the page offset, which
			// keeps selection absolute for selected() and send.
			selection = hotspot.view.selectedIndex < 0 ? -1 : hotspot.view.selectedIndex + (fromBag ? page * PAGE : 0);
		} else if ((id == 30 && fromBag || id == 31 && !fromBag) && selected() != null) send(id == 30 ? 1 : 2);
	}

	/**
	 * Opcode 124. Action 0 carries only the token. Other actions add the revision, gear group,
	 * selected slot and item id.
	 */
	private void send(int action) {
		try {
			Message message = new Message((byte) 124);
			message.writeByte(action);
			message.writeLong(token);
			if (action != 0) {
				message.writeLong(revision);
				message.writeByte(group);
				message.writeShort(selection);
				message.writeShort(selected().id);
			}
			message.send();
		} catch (IOException e) {
			// An I/O failure is only printed, so the request is dropped.
			Utlis.println(e);
		}
	}

	@Override
	public void onClose() {
		// Sends action 0, which carries only the token.
		send(0);
	}

	@Override
	public void onAction(int id, Object data, LangLa_Widget control) {
	}

	@Override
	public void onCommand(int id, Object data) {
	}
}
