/*
 * Previews costumes and mounts on a copy of the player, so the player's own gear arrays are never
 * written. The constructor builds the outfit and mount lists from the item templates and then
 * calls dress. The arrow buttons step through the lists and call dress again. The paint method
 * animates the model standing or running side to side, and draws through JadeFox when a mount is
 * chosen.
 */
package valvonix;

import com.badlogic.gdx.Gdx;

import java.util.ArrayList;

/** Local costume preview - never sends appearance changes to the server or touches real equipment slots. */
final class FittingRoom extends LangLa_Tab {
	/**
	 * model gets clones of the player's gear arrays. dress replaces slots in those clones and
	 * never changes the player's arrays.
	 */
	private final Char model = new Char();
	/**
	 * Index 0 of both lists is null, meaning the default outfit or no mount; outfit and mount are
	 * indices into these lists.
	 */
	private final ArrayList<ItemTemplate> outfits = new ArrayList<>();
	private final ArrayList<ItemTemplate> mounts = new ArrayList<>();
	private int outfit, mount;
	private boolean running;
	private final LangLa_Button motion;

	private static mImage stage;

	FittingRoom(GameSrc screen) {
		this.screen = screen;
		setSize(280, 210);
		Char player = Char.gI();
		model.idClass = player.idClass;
		model.gioiTinh = player.gioiTinh;
		model.idChar = player.idChar;
		model.arrItemBody = player.arrItemBody.clone();
		model.arrItemBody2 = player.arrItemBody2.clone();
		outfits.add(null);
		mounts.add(null);
		for (ItemTemplate template : DataCenter.gI().ItemTemplate) {
			if (template == null) continue;
			if (template.type == 16 && (template.idChar > 0 || template.idMob > 0)) {
				outfits.add(template);
				// 1224 is preselected if present; otherwise the default at index 0 stays.
				if (template.id == 1224) outfit = outfits.size() - 1;
			}
			if (JadeFox.isMount(template.id)) {
				mounts.add(template);
				// 1194 is the JadeFox mount.
				if (template.id == 1194) mount = mounts.size() - 1;
			}
		}
		// Row 0 holds the outfit arrows (ids 10 and 11). Row 1 holds the mount arrows (ids 12 and
		// 13).
		for (int row = 0; row < 2; row++) {
			button(10, 141 + row * 20, 32, "<", 10 + row * 2);
			button(width - 42, 141 + row * 20, 32, ">", 11 + row * 2);
		}
		motion = button(width / 2 - 45, 184, 90, "Chạy thử", 14);
		// Applies the initial selections before the first draw.
		dress();
	}

	private LangLa_Button button(int x, int y, int w, String text, int id) {
		LangLa_Button button = addButton(x, y, text, this, id, 7);
		button.setSize(w, 18);
		return button;
	}

	private void dress() {
		ItemTemplate selected = outfits.get(outfit);
		// Slot 16 is written before look is refreshed from computeLook().
		model.arrItemBody[16] = selected == null ? null : new Item(selected.id);
		model.look = model.computeLook();
		selected = mounts.get(mount);
		model.mountSlots[0] = selected == null ? null : new Item(selected.id);
	}

	@Override
	public void paint(Graphics g) {
		drawFrame(g, cx, cy, width, height, "Phòng thử đồ", (byte) 2, false);
		long t = System.currentTimeMillis();
		// The stage image is loaded once and kept in a static field shared by every instance.
		if (stage == null) {
			byte[] bytes = Gdx.files.internal("resource/fitting-room/stage.png").readBytes();
			stage = Binary.createImage(bytes);
		}
		// drawW keeps the stage's aspect at a 143-px height: a 400×200 image gives 400 × 143 / 200
		// = 286.
		int scale = DataCenter.gI().zoomLevel, drawH = 143, drawW = stage.width * drawH / stage.height;
		g.drawRegion(stage, 0, 0, stage.width, stage.height, 0, width / 2 - drawW / 2, 8, drawW * scale, drawH * scale, 20);
		// While running, x swings ±26 px around the centre, one cycle about every 3.27 s (2π × 520
		// ms).
		model.setXY(width / 2 + (running ? (int) (Math.sin(t / 520.0) * 26) : 0), 125);
		// cos is the slope of the sin sway, so dir is 3 while x is decreasing and 2 otherwise.
		model.dir = (byte) (running && Math.cos(t / 520.0) < 0 ? 3 : 2);
		model.status = (byte) (running ? 2 : 0);
		// Running steps frames 2–7 every 105 ms; standing alternates frames 0 and 1 every 520 ms.
		int frame = running ? 2 + (int) ((t / 105) % 6) : (int) ((t / 520) % 2);
		if (mount > 0) JadeFox.drawMounted(g, model, frame);
		else model.paintLayers(g, model.cx, model.cy, model.look, frame, frame, model.isFlipped(), t / 90);
		PanelSkin.surface(g, 45, 140, width - 90, 18);
		PanelSkin.surface(g, 45, 160, width - 90, 18);
		mFont.drawString(mFont.normal, g, "THỜI TRANG · " + (outfit == 0 ? "Mặc định" : outfits.get(outfit).name), width / 2, 149, 2, PanelSkin.TEXT);
		mFont.drawString(mFont.normal, g, "THÚ CƯỠI · " + (mount == 0 ? "Đi bộ" : mounts.get(mount).name), width / 2, 169, 2, PanelSkin.TEXT);
	}

	@Override
	public void onTouch(LangLa_Hotspot hotspot, int x, int y) {
		switch (hotspot.id) {
			// Adding the size before the modulo keeps a left step from index 0 non-negative: with
			// 5 entries, (0 + 5 − 1) % 5 = 4.
			case 10: case 11: outfit = (outfit + outfits.size() + (hotspot.id == 10 ? -1 : 1)) % outfits.size(); dress(); break;
			case 12: case 13: mount = (mount + mounts.size() + (hotspot.id == 12 ? -1 : 1)) % mounts.size(); dress(); break;
			case 14: running = !running; motion.text = running ? "Đứng yên" : "Chạy thử"; break;
		}
	}

	@Override
	public void update() {
	}

	@Override
	public void onClose() {
	}

	@Override
	public void onAction(int id, Object data, LangLa_Widget control) {
	}

	@Override
	public void onCommand(int id, Object data) {
	}
}
