/*
 * Holds one character-class entry and resolves a class id to its name in the DataCenter table,
 * falling back to a dash for ids outside it.
 */
package valvonix;

public class DataNameChar {
	public byte id;//id class
	public String name;
	public byte flags;
	public short slotCount;
	
	public DataNameChar(int id) {
		this.id = (byte)id;
	}

	/** Class name from the DataCenter class table, or a dash when the id is unknown. */
	public static String displayName(int id) {
		DataNameChar[] t = DataCenter.gI().DataNameChar;
		if (t != null && id >= 0 && id < t.length && t[id] != null) return t[id].name;
		return "—";
	}
}
