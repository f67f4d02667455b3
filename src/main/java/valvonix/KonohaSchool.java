/*
 * Draws this map's background as four vertical image slices, then overlays trees cut from one
 * shared sprite sheet. Both slices and trees are culled against the camera's horizontal range, so
 * a slice image is read from its file only once it first comes into view. The slice images and the
 * sheet are cached in static fields, and drawBackdrop fills those caches on demand. release()
 * frees every cached image and nulls its field, so the next drawBackdrop call loads everything
 * again.
 */
package valvonix;

final class KonohaSchool
{
    static final int MAP_ID = 86;
    /**
     * One cached image per slice; the array length sets the slice count and each slice's share of
     * the map width.
     */
    private static final mImage[] backdrop = new mImage[4];
    private static mImage foliage;
    /**
     * Source rectangles in the tree sheet: x, y, width and height. The width-to-height ratio also
     * scales each tree.
     */
    private static final int[][] frames = {
        { 0, 0, 101, 110 },
        { 156, 0, 48, 68 },
        { 0, 120, 113, 141 },
        { 156, 120, 121, 263 },
        { 300, 0, 468, 697 }
    };
    // Each entry: frame index, center x, bottom y, drawn height.
    private static final int[][] garden = {
        { 4, 347, 377, 109 },
        { 3, 580, 378, 62 },
        { 4, 875, 378, 94 },
        { 3, 1410, 379, 68 },
        { 4, 1870, 317, 121 },
        { 3, 2344, 316, 76 },
        { 1, 279, 413, 19 },
        { 2, 355, 456, 32 },
        { 0, 545, 456, 15 },
        { 2, 622, 412, 22 },
        { 0, 1152, 443, 27 },
        { 0, 1218, 454, 21 },
        { 0, 1412, 454, 18 },
        { 0, 1670, 412, 23 },
        { 1, 2034, 413, 21 },
        { 0, 2120, 456, 27 },
        { 1, 2474, 441, 23 },
        { 0, 153, 553, 18 },
        { 0, 502, 571, 25 },
        { 0, 994, 565, 24 },
        { 2, 1245, 572, 22 },
        { 1, 1582, 554, 21 },
        { 2, 2018, 555, 33 },
        { 4, 52, 676, 146 },
        { 0, 304, 676, 33 },
        { 1, 499, 645, 30 },
        { 4, 780, 676, 157 },
        { 0, 1090, 676, 25 },
        { 3, 1290, 676, 73 },
        { 4, 1718, 676, 164 },
        { 2, 1925, 676, 36 },
        { 4, 2350, 676, 149 },
        { 0, 2440, 676, 21 }
    };

    static void drawBackdrop(Graphics graphics, int mapWidth, int mapHeight) {
        DataCenter center = DataCenter.gI();
        // Integer division: a 2500-wide map gives 625 per slice. When the width is not a multiple
        // of four, the last few columns fall outside every slice.
        int sliceWidth = mapWidth / backdrop.length;
        int zoom = center.zoomLevel;

        for (int slice = 0; slice < backdrop.length; ++slice) {
            int sliceX = slice * sliceWidth;
            // Draws a slice only if it overlaps the window from cameraX to cameraX + widthScreen,
            // so slices that are never seen are never loaded.
            if (sliceX + sliceWidth > center.cameraX && sliceX < center.cameraX + center.widthScreen) {
                if (backdrop[slice] == null) {
                    backdrop[slice] = Binary.createImage(Utlis.internal("konoha-school-" + slice + ".png").readBytes());
                }

                mImage image = backdrop[slice];
                graphics.drawRegion(image, 0, 0, image.width, image.height, 0, sliceX, 0,
                        sliceWidth * zoom, mapHeight * zoom, 20);
            }
        }

        if (foliage == null) {
            foliage = Binary.createImage(Utlis.internal("tree_sheet.png").readBytes());
        }

        for (int[] tree : garden) {
            int[] frame = frames[tree[0]];
            int treeHeight = tree[3];
            // Keeps the frame's aspect ratio: frame 4 (468x697) drawn 109 high gives 468*109/697 ≈
            // 73.19, rounded to 73.
            int treeWidth = Math.round((float) frame[2] * treeHeight / frame[3]);
            // Centres the tree on its x: 347 - 73/2 = 311.
            int treeX = tree[1] - treeWidth / 2;
            if (treeX + treeWidth > center.cameraX && treeX < center.cameraX + center.widthScreen) {
                // Top edge is the bottom y minus the drawn height: 377 - 109 = 268.
                graphics.drawRegion(foliage, frame[0] / zoom, frame[1] / zoom,
                        frame[2], frame[3], 0, treeX, tree[2] - treeHeight,
                        treeWidth * zoom, treeHeight * zoom, 20);
            }
        }
    }

    /**
     * Cleans every slot, including ones never loaded, then nulls it so drawBackdrop reloads it on
     * demand.
     */
    static void release() {
        for (int slice = 0; slice < backdrop.length; ++slice) {
            Binary.cleanImage(backdrop[slice]);
            backdrop[slice] = null;
        }

        Binary.cleanImage(foliage);
        foliage = null;
    }
}
