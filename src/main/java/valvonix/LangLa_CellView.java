/*
 * A one-cell view placed over a cell of a parent grid: it reports its own press, and a drag on it
 * scrolls the parent.
 */
package valvonix;

public class LangLa_CellView extends LangLa_ScrollView {
    private final LangLa_ScrollView parent;

    public LangLa_CellView(byte orientation, int x, int y, int w, int h, int cellSize, int rows, LangLa_ScrollView parent) {
        super(orientation, x, y, w, h, cellSize, rows);
        this.parent = parent;
    }

    @Override
    LangLa_ScrollView scroller() {
        return parent;
    }
}
