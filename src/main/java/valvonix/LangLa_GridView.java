/*
 * A scroll view whose rows hold several columns; cell i lies in row i / columns.
 */
package valvonix;

public class LangLa_GridView extends LangLa_ScrollView {
    public int columns;

    public LangLa_GridView(byte orientation, int x, int y, int w, int h, int cellSize, int rows, int columns) {
        super(orientation, x, y, w, h, cellSize, rows);
        this.columns = columns;
    }

    @Override
    int columns() {
        return columns;
    }
}
