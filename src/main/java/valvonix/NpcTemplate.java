/*
 * What the server's data table says of an NPC id: names, size, hp and mp, body frames and, per
 * status, the sequence of frames its animation steps through.
 */
package valvonix;

public class NpcTemplate {
    public String name, detail;
    public int width, height, hp, mp, indexData;
    public LangLa_Frame[] frames;
    public byte[][] frameSequences;
}
