/*
 * A list of cells, vertical (orientation 1, one cell per row, scrolled by dragging) or horizontal
 * (orientation 0, cells side by side). UiManager sets selectedIndex to the cell under the pointer
 * and pressedIndex while it is held; -1 means none.
 */
package valvonix;

public class LangLa_ScrollView extends LangLa_Widget {
    public byte orientation;
    public int cellSize, rows, scrollY;
    public int selectedIndex = -1, pressedIndex = -1;

    public LangLa_ScrollView(byte orientation, int x, int y, int w, int h, int cellSize, int rows) {
        this.orientation = orientation;
        this.cellSize = cellSize;
        this.rows = rows;
        setXY(x, y);
        setSize(w, h);
    }

    int columns() {
        return 1;
    }

    /** Keeps the scroll inside the content. */
    public void updateScroll() {
        int max = orientation == 0 ? 0 : Math.max(0, rows * cellSize - height);
        scrollY = Math.max(0, Math.min(max, scrollY));
    }

    public boolean isRowVisible(int i) {
        int top = i * cellSize - scrollY;
        return top + cellSize > 0 && top < height;
    }

    public LangLa_Hotspot hotspot(int id, LangLa_Listener listener) {
        return new LangLa_Hotspot(id, cx, cy, cx + width, cy + height, this, listener);
    }

    /** Cell at a point given in the coordinates of cx and cy, or -1. */
    int indexAt(int x, int y) {
        if (x < cx || x >= cx + width || y < cy || y >= cy + height) return -1;
        if (orientation == 0) {
            int i = (x - cx) / cellSize;
            return i < rows ? i : -1;
        }
        int row = (y - cy + scrollY) / cellSize, col = (x - cx) * columns() / width;
        return row < rows ? row * columns() + col : -1;
    }

    /** The view that a drag on this one scrolls. */
    LangLa_ScrollView scroller() {
        return this;
    }
}
