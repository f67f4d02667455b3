/*
 * One body frame: images placed at offsets from the feet.
 */
package valvonix;

public class LangLa_Frame {
    public Part[] parts;

    public static class Part {
        public short imageId;
        public byte transform;
        public short dx, dy;
    }
}
