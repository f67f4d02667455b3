/*
 * The client's settings: a row of bytes kept with Binary and written on every change.
 */
package valvonix;

public class mConfig {
    private static mConfig instance;
    private final byte[] data = new byte[32];

    public static mConfig gI() {
        if (instance == null) {
            instance = new mConfig();
            byte[] stored = Binary.read("config");
            if (stored != null) System.arraycopy(stored, 0, instance.data, 0, Math.min(stored.length, instance.data.length));
        }
        return instance;
    }

    public byte readByte(int index) {
        return data[index];
    }

    public void writeByte(int index, int value) {
        data[index] = (byte) value;
        Binary.write("config", data);
    }
}
