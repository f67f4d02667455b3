/*
 * A bobbing marker that points down at a spot: the guide arrow and the NPC focus marker.
 */
package valvonix;

public class LangLa_Arrow extends XYEntity {
    public boolean visible;

    public void paint(Graphics g, int dx, int dy) {
        int x = cx + dx, y = cy + dy - Math.abs(DataCenter.gI().tick / 3 % 8 - 4);
        PanelSkin.fill(g, x - 5, y - 9, 11, 3, PanelSkin.GOLD);
        PanelSkin.fill(g, x - 3, y - 6, 7, 3, PanelSkin.GOLD);
        PanelSkin.fill(g, x - 1, y - 3, 3, 3, PanelSkin.GOLD);
    }
}
