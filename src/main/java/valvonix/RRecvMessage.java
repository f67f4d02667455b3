/*
 * Runs a Session's receive loop: waits for the reader, then reads frames (command, length,
 * payload) until the stream ends and hands each to the handler. The end of the stream, or any
 * error, closes the session.
 */
package valvonix;

public class RRecvMessage implements Runnable {
    public Session session;

    public RRecvMessage(Session session) {
        this.session = session;
    }

    @Override
    public void run() {
        try {
            while (session.isConnected && session.reader == null) Utlis.sleep(20);
            while (session.isConnected) {
                byte command = session.reader.dis.readByte();
                byte[] payload = new byte[session.reader.dis.readInt()];
                session.reader.dis.readFully(payload);
                session.countRecv += payload.length + 5;
                session.handler.onMessage(new Message(command, payload));
            }
        } catch (Exception e) {
            session.close();
        }
    }
}
