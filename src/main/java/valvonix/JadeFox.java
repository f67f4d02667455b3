/*
 * Draws mounts and their seated riders. drawMounted picks between a plain paint and a mounted one.
 * drawSpecies draws either the eight-frame JadeFox or a species strip, with glow particles before
 * and after the sprite, and returns the seat Y. rider then paints the character at that height.
 * Every image is loaded lazily into a static cache on first use and kept.
 */
package valvonix;

import com.badlogic.gdx.Gdx;

/**
 * Mount renderer: the JadeFox (item 1194) uses eight single frames, {@code 0 0 1 1 2 3 3 0} idle and
 * {@code 4..7} run; other mounts use one sprite strip per species. Right-side mirroring is a draw transform.
 */
final class JadeFox {
	private static final mImage[] frames = new mImage[8];
	/**
	 * draw returns y minus the height for the current frame.
	 */
	private static final int[] seatHeight = {21, 21, 21, 21, 17, 20, 20, 19};
	private static final int[] seatedIdle = {8, 9, 4, 9};
	private static final int[] seatedRun = {8, 4, 9, 7};
	/**
	 * Eight steps of 180 ms, a 1.44 s idle loop.
	 */
	private static final int[] idle = {0, 0, 1, 1, 2, 3, 3, 0};

	private static mImage frame(int index) {
		if (frames[index] == null) {
			byte[] bytes = Gdx.files.internal("resource/mount/jade-fox/" + index + ".png").readBytes();
			frames[index] = Binary.createImage(bytes);
		}
		return frames[index];
	}

	/** Draws one JadeFox frame and returns its seat Y. */
	static int draw(Graphics graphics, int x, int y, boolean flip, boolean moving) {
		return draw(graphics, x, y, flip, moving, false);
	}

	private static int draw(Graphics graphics, int x, int y, boolean flip, boolean moving, boolean front) {
		long time = System.currentTimeMillis();
		// Moving cycles frames 4–7, 95 ms each.
		int index = moving ? 4 + (int) ((time / 95) % 4) : idle[(int) ((time / 180) % idle.length)];
		int scale = DataCenter.gI().zoomLevel;
		mImage image = frame(index);
		// The front flag shifts the sprite 7 px toward the facing side; drawSpecies passes
		// highQuality here.
		int drawX = x + (front ? (flip ? -7 : 7) : 0);
		graphics.drawRegion(image, 0, 0, image.width, image.height, flip ? -360 : 0, drawX, y, 88 * scale, 44 * scale, 33);
		return y - seatHeight[index];
	}

	/** Draws a 60×60 region of the first frame as an icon. */
	static void icon(Graphics graphics, int x, int y) {
		int scale = DataCenter.gI().zoomLevel;
		// The source offset is divided by the zoom level.
		graphics.drawRegion(frame(0), 158 / scale, 14 / scale, 60, 60, 0, x, y, 24 * scale, 24 * scale, 3);
	}

	// One sprite strip per species: idle poses in the top row, run poses in the second.
	private static final String[] vipSpecies = {
		"royal-moon-tiger", "ember-stag", "storm-drake", "eclipse-wolf", "frost-bear",
		"thunder-boar", "solar-lion", "lotus-kirin", "abyss-panther", "reef-shark",
		"jade-turtle", "cinder-ram", "mist-manta", "gilded-griffin", "magma-salamander",
		"opal-moth", "iron-rhino", "celestial-crane", "prism-scorpion", "storm-raptor",
		"ember-elkhorse", "neon-bike", "inferno-bike", "desert-fennec", "amethyst-ibex",
		"thunder-runner", "lotus-gator"
	};
	/**
	 * Items 1201–1223 map to species 0–22. Items from FIRST_GIFT_MOUNT map to the entries after
	 * them.
	 */
	private static final int ORIGINAL_SPECIES_COUNT = 23;
	private static final int FIRST_GIFT_MOUNT = 1239;
	private static final mImage[] vipFrames = new mImage[vipSpecies.length];
	private static final mImage[] glows = new mImage[vipSpecies.length];
	// Seat heights per species, standing and running.
	private static final int[] idleSeatHeight = {33, 34, 23, 32, 36, 32, 30, 27, 29, 27, 41, 34, 26, 19, 25, 22, 34, 16, 30, 31, 31, 33, 32, 50, 59, 52, 36};
	private static final int[] runSeatHeight = {33, 35, 23, 32, 38, 33, 31, 27, 30, 31, 44, 35, 28, 34, 25, 40, 35, 32, 31, 32, 32, 33, 33, 50, 59, 52, 36};
	// Extra seat lift per run frame.
	private static final int[] runLift = {0, 2, 5, 2};

	private static int speciesIndex(int idItem) {
		if (idItem >= 1201 && idItem < 1201 + ORIGINAL_SPECIES_COUNT) return idItem - 1201;
		// 1239 gives 23 and 1242 gives 26; 1243 gives 27, which is past the array, so it returns
		// -1. Ids 1224–1238 fail the idItem check.
		int index = idItem - FIRST_GIFT_MOUNT + ORIGINAL_SPECIES_COUNT;
		return idItem >= FIRST_GIFT_MOUNT && index < vipSpecies.length ? index : -1;
	}

	/** Item 1194 is the JadeFox; other mount items map to a species strip. */
	static boolean isMount(int idItem) {
		return idItem == 1194 || speciesIndex(idItem) >= 0;
	}

	/** Draws the selected mount and returns the rider's seat Y. */
	static int drawSpecies(Graphics graphics, int idItem, int x, int y, boolean flip, boolean moving, boolean highQuality) {
		int species = speciesIndex(idItem);
		// 1194 is handled before the species test, because speciesIndex returns -1 for it.
		if (idItem == 1194) return draw(graphics, x, y, flip, moving, highQuality);
		if (species < 0) return y;

		// The time is captured once so the back and front particle passes share the same animation
		// phase.
		long nanos = System.nanoTime();
		if (vipFrames[species] == null) {
			byte[] bytes = Gdx.files.internal("resource/mount/" + vipSpecies[species] + "/anime.png").readBytes();
			vipFrames[species] = Binary.createImage(bytes);
		}
		mImage image = vipFrames[species];
		int scale = DataCenter.gI().zoomLevel;
		long time = System.currentTimeMillis();
		// Running uses strip columns 0–3 in the second row; standing follows the idle table in the
		// top row.
		int index = moving ? (int) ((time / 95) % 4) : idle[(int) ((time / 180) % idle.length)];
		// Species 0–2 have no particles. For the rest, the back half is drawn before the sprite
		// and the front half after it.
		if (species >= 3) particles(graphics, species, x, y, flip, moving, false, nanos);
		graphics.drawRegion(image, index * 420 / scale, moving ? 336 / scale : 0, 420, 336, flip ? -360 : 0,
				x, y + 2, 140 * scale, 112 * scale, 33);
		if (species >= 3) particles(graphics, species, x, y, flip, moving, true, nanos);
		// A running seat adds (runLift + 1) / 3, which gives lifts 0, 1, 2, 1 for the four run
		// frames.
		return y - (moving ? runSeatHeight[species] + (runLift[index] + 1) / 3 : idleSeatHeight[species]);
	}

	private static void particles(Graphics graphics, int species, int x, int y, boolean flip, boolean moving,
			boolean front, long nanos) {
		if (glows[species] == null) {
			byte[] bytes = Gdx.files.internal("resource/mount/" + vipSpecies[species] + "/fx.png").readBytes();
			glows[species] = Binary.createImage(bytes);
		}
		mImage image = glows[species];
		int scale = DataCenter.gI().zoomLevel;
		// animation is the fraction of a 24 s window. Multiplied by 12 it loops every 2 s, and the
		// six particles are spaced 1/6 of a loop apart.
		double animation = (nanos % 24_000_000_000L) / 24_000_000_000D;
		int direction = flip ? -1 : 1;
		boolean hooves = species == 21 || species == 22;
		for (int i = 0; i < 6; i++) {
			double phase = (animation * 12D + i / 6D + species * 0.037D) % 1D;
			double angle = phase * Math.PI * 2D;
			double depth = Math.sin(angle);
			// Particles on the near half of the loop are drawn in the front pass, the rest behind the mount.
			if (depth >= 0 != front) continue;
			double localX = Math.cos(angle) * 40D;
			double localY = -22D + depth * 11D + Math.sin(angle * 2D + species) * 4D;
			// Particles on the near side are larger: depth -1 gives 4 px, 0 gives 6 px, 1 gives 8
			// px.
			int width = 4 + (int) ((depth + 1D) * 2D), height = width;
			// Species 21 and 22 swap the orbit for a flat trail starting 29 px behind the mount,
			// longer and wider while moving.
			if (hooves) {
				localX = -29D - phase * (moving ? 34 : 16);
				localY = -12D + Math.sin(angle + i) * (species == 21 ? 2 : 5);
				width = (moving ? 19 : 10) - (int) (phase * 7);
				height = species == 21 ? 3 : 5;
			} else if (species % 3 == 0) {
				localY -= 6.5D * (1D - Math.cos(angle));
			} else if (species % 3 == 1) {
				width += moving ? 7 : 2;
			}
			graphics.drawRegion(image, 0, 0, image.width, image.height, 0, x + direction * (int) localX,
					y + (int) localY, width * scale, height * scale, 3);
		}
	}

	static void drawMounted(Graphics graphics, Char character, int frame) {
		// Without a slot-0 item, or with a non-mount item, the character is painted normally with
		// no seat offset.
		int mountId = character.mountSlots[0] == null ? -1 : character.mountSlots[0].id;
		if (!isMount(mountId)) {
			character.paintLayers(graphics, character.cx, character.cy, character.look, frame, character.lowerFrame,
					character.isFlipped(), System.currentTimeMillis() / 90);
			return;
		}
		int seatY;
		// The batch colour is restored in finally, so the 1205 tint never carries over to later
		// draws, even if drawSpecies throws.
		float oldColor = graphics.getSpriteBatch().getPackedColor();
		try {
			if (character.auroraMount && mountId == 1205) {
				graphics.getSpriteBatch().setColor(0.52F, 1F, 0.83F, 1F);
			}
			// highQuality is true here, so the JadeFox gets its 7-px front shift.
			seatY = drawSpecies(graphics, mountId, character.cx, character.cy, character.isFlipped(),
					character.status == 2 || character.pointMove != null, true);
		} finally {
			graphics.getSpriteBatch().setPackedColor(oldColor);
		}
		rider(graphics, character, seatY, frame);
	}

	private static void rider(Graphics graphics, Char character, int seatY, int poseFrame) {
		long time = System.currentTimeMillis();
		boolean running = character.status == 2 || character.pointMove != null;
		int[] table = running ? seatedRun : seatedIdle;
		int index = table[(int) ((time / (running ? 95 : 185)) % table.length)];
		// For any status other than 0, 1 or 2, the rider keeps the caller's frame and lowerFrame
		// instead of the seated pose table.
		boolean airborne = character.status != 0 && character.status != 2 && character.status != 1;
		int upper = airborne ? poseFrame : index;
		int lower = airborne ? character.lowerFrame : index;
		// The rider is painted 9 px below the seat Y that the mount returned.
		character.paintLayers(graphics, character.cx, seatY + 9, character.look, upper, lower,
				character.isFlipped(), time / 90);
	}
}
