/*
 * The class names offered on the create page, with a slot count per class.
 */
package valvonix;

public class CharNames {
    public String[] names;
    public short[] slotCounts;

    public CharNames(int count) {
        names = new String[count];
        slotCounts = new short[count];
    }
}
