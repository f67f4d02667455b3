/*
 * One protocol message: a command byte and a payload. Made with a command it is written and sent
 * (framed as command, length, payload); made from a received frame it is read through reader.
 */
package valvonix;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Message {
    public byte command;
    public Reader reader;
    private ByteArrayOutputStream bytes;
    private DataOutputStream out;

    /**
     * An outgoing message: reader stays null, so the read methods apply only to received messages.
     */
    public Message(byte command) {
        this.command = command;
        bytes = new ByteArrayOutputStream();
        out = new DataOutputStream(bytes);
    }

    /**
     * A received message: bytes and out stay null, so writing and getData need the other
     * constructor.
     */
    public Message(byte command, byte[] payload) {
        this.command = command;
        reader = new Reader(new ByteArrayInputStream(payload));
    }

    public byte[] getData() {
        // Only the payload written so far; no command or length.
        return bytes.toByteArray();
    }

    public void writeByte(int value) throws IOException {
        // DataOutputStream writes big-endian and keeps only the low bits. writeByte keeps 8 bits,
        // and writeShort keeps 16, so writeShort(70000) sends 4464.
        out.writeByte(value);
    }

    public void writeBoolean(boolean value) throws IOException {
        out.writeBoolean(value);
    }

    public void writeShort(int value) throws IOException {
        out.writeShort(value);
    }

    public void writeInt(int value) throws IOException {
        out.writeInt(value);
    }

    public void writeLong(long value) throws IOException {
        out.writeLong(value);
    }

    public void writeUTF(String value) throws IOException {
        // Writes a 2-byte length and then modified UTF-8. A string over 65535 encoded bytes throws
        // UTFDataFormatException.
        out.writeUTF(value);
    }

    public byte readByte() throws IOException {
        // Reading past the end of the payload throws EOFException.
        return reader.dis.readByte();
    }

    public boolean readBoolean() throws IOException {
        return reader.dis.readBoolean();
    }

    public short readShort() throws IOException {
        return reader.dis.readShort();
    }

    public int readInt() throws IOException {
        return reader.dis.readInt();
    }

    public long readLong() throws IOException {
        return reader.dis.readLong();
    }

    public String readUTF() throws IOException {
        return reader.dis.readUTF();
    }

    public void send() throws IOException {
        Session.gI().sendMessage(this);
    }

    /**
     * Closes whichever stream this message has, ignoring any error.
     */
    public void close() {
        try {
            if (out != null) out.close();
            if (reader != null) reader.dis.close();
        } catch (IOException ignored) {
        }
    }
}
