/*
 * Draws a looping 24-frame aura for a style id, with frames taken from consecutive image ids.
 */
package valvonix;

/** Animated aura drawn at a character's feet; each row is {style, first image id, frame ms, width, height, y offset}. */
final class FootAura {
	static final int SLOT = 19;

	private static final int[][] STYLES = {
		{1068, 31401, 80, 56, 20, 2}, {1069, 31501, 72, 78, 36, 6}, {1070, 31601, 62, 80, 38, 7},
		{1071, 31701, 92, 82, 36, 6}, {1072, 31801, 80, 84, 40, 5}, {1073, 31901, 80, 84, 40, 5},
		{1074, 32001, 80, 84, 40, 5}, {1103, 26001, 85, 88, 48, 5}, {1104, 26101, 85, 88, 48, 5},
		{1105, 26201, 85, 88, 48, 5}, {1106, 26301, 85, 88, 48, 5}, {1107, 26401, 85, 88, 48, 5},
		{1108, 26501, 85, 88, 48, 5}, {1141, 27601, 80, 88, 48, 5}, {1142, 27701, 80, 88, 48, 5},
		{1143, 27801, 80, 88, 48, 5}, {1144, 27901, 80, 88, 48, 5}, {1145, 28001, 80, 88, 48, 5},
		{1146, 28101, 80, 88, 48, 5}, {1147, 28201, 80, 88, 48, 5}, {1148, 28301, 80, 88, 48, 5},
		{1149, 28401, 80, 88, 48, 5}, {1150, 28501, 80, 88, 48, 5}, {1151, 28601, 80, 88, 48, 5},
		{1152, 28701, 80, 88, 48, 5},
	};

	static void draw(Graphics graphics, int x, int y, int style) {
		for (int[] it : STYLES) {
			if (it[0] != style) continue;
			// The frame advances every it[2] ms and wraps after 24 images.
			int frame = (int) ((System.currentTimeMillis() / it[2]) % 24);
			mImage image = LangLa_Sprites.get(it[1] + frame);
			// A missing image or one at most 1 px wide draws nothing. An unknown style also draws
			// nothing, because the loop finds no row.
			if (image == null || image.width <= 1) return;
			int scale = DataCenter.gI().zoomLevel;
			// The sprite is raised by the row's y offset, and its size scales with the zoom level.
			graphics.drawRegion(image, 0, 0, image.width, image.height, 0, x, y - it[5], it[3] * scale, it[4] * scale, 3);
			return;
		}
	}
}
