/*
 * The connection to the game server. connect starts the send thread (RSendMessage), the receive
 * thread (RRecvMessage) and the connect thread (RSendTypeClient), then waits on lockTimeOut until
 * the connection is up or has failed. sendMessage frames a message (command, length, payload)
 * into vMessage and wakes the send thread. close ends both threads and tells the handler once.
 */
package valvonix;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.Vector;

public class Session {
    /**
     * The one session gI returns, made on its first call.
     */
    private static Session instance;
    /**
     * connect sets isConnected and isConnecting true before any thread starts, so the receive
     * loop's wait for the reader and connect's own timed wait both run at once; close clears both.
     */
    public volatile boolean isConnected, isConnecting, waitThreadSend;
    /**
     * Holds whole framed byte arrays, each ready to write as is; sendMessage adds them while
     * holding lockSendMessage.
     */
    public final Vector vMessage = new Vector();
    public final Object lockSendMessage = new Object(), lockTimeOut = new Object();
    public volatile Writer writer;
    public volatile Reader reader;
    public volatile mSocket socket;
    public Thread threadSendMessage, threadRecvMessage;
    public long countSend, countRecv;
    public String dataPath;
    public Controller handler = new Controller();
    /**
     * Starts true, so close before any connect returns at once; connect sets it false.
     */
    private boolean closed = true;

    public static Session gI() {
        if (instance == null) instance = new Session();
        return instance;
    }

    public boolean isConnected() {
        return isConnected;
    }

    public static void setDataPath(Session session, String path) {
        session.dataPath = path;
    }

    public void connect(String host, int port) {
        // close also locks this, so a close cannot run in the middle of this reset.
        synchronized (this) {
            vMessage.clear();
            writer = null;
            reader = null;
            socket = null;
            closed = false;
            isConnected = true;
            isConnecting = true;
        }
        threadSendMessage = new Thread(new RSendMessage(this), "send");
        threadRecvMessage = new Thread(new RRecvMessage(this), "receive");
        threadSendMessage.setDaemon(true);
        threadRecvMessage.setDaemon(true);
        threadSendMessage.start();
        threadRecvMessage.start();
        Thread connect = new Thread(new RSendTypeClient(this, host, port), "connect");
        connect.setDaemon(true);
        connect.start();
        synchronized (lockTimeOut) {
            // Waits at most 5000 ms; the loop checks again after every wake, since wait can return
            // early or be woken by either a connect or a close.
            long end = Utlis.time() + 5000;
            try {
                while (isConnecting && isConnected && Utlis.time() < end) lockTimeOut.wait(Math.max(1, end - Utlis.time()));
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void sendMessage(Message message) {
        byte[] payload = message.getData();
        // A frame is one command byte, a four-byte length, then the payload: a 10-byte payload
        // makes a 15-byte frame, the same 5 extra bytes RRecvMessage counts per message.
        ByteArrayOutputStream frame = new ByteArrayOutputStream(payload.length + 5);
        try {
            DataOutputStream out = new DataOutputStream(frame);
            out.writeByte(message.command);
            out.writeInt(payload.length);
            out.write(payload);
        } catch (IOException ignored) {
        }
        synchronized (lockSendMessage) {
            vMessage.addElement(frame.toByteArray());
            lockSendMessage.notifyAll();
        }
    }

    public void close() {
        synchronized (this) {
            // Only the first close after a connect gets past here, so onDisconnected runs once per
            // connection.
            if (closed) return;
            closed = true;
            isConnected = false;
            isConnecting = false;
        }
        // Closing the socket makes the receive thread's blocked read throw; that thread then calls
        // close, which returns at the closed check.
        if (socket != null) socket.close();
        // Wakes the send thread so it sees isConnected false.
        synchronized (lockSendMessage) {
            lockSendMessage.notifyAll();
        }
        // Ends connect's timed wait early.
        synchronized (lockTimeOut) {
            lockTimeOut.notifyAll();
        }
        handler.onDisconnected();
    }
}
