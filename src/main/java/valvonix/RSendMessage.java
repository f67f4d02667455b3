/*
 * Runs a Session's send loop. It drains the vMessage queue, writing each byte array to the
 * writer's stream, flushing after every message and adding its length to countSend. It then waits
 * on lockSendMessage until the queue has messages or the session is no longer connected. wait
 * returns only on a notify, so whoever appends to vMessage has to notify lockSendMessage.
 */
package valvonix;

public class RSendMessage implements Runnable {
    public Session session;

    public RSendMessage(Session session) { this.session = session; }

    @Override
    public void run() {
        while (this.session.isConnected) {
            try {
                boolean waited = false;
                // waitThreadSend is cleared at the start of every pass.
                this.session.waitThreadSend = false;
                while (this.session.vMessage.size() > 0) {
                    byte[] msg = (byte[]) this.session.vMessage.firstElement();
                    // Arrays compare by identity, so this removes exactly the element just taken.
                    this.session.vMessage.removeElement(msg);

                    for (int i = 0; i < msg.length; i++)
                        this.session.writer.dos.writeByte(msg[i]);

                    // Each message is flushed before the next is taken, so messages go out one at
                    // a time and in order.
                    this.session.writer.dos.flush();
                    this.session.countSend += msg.length;
                }

                synchronized (this.session.lockSendMessage) {
                    try {
                        // The loop rechecks both conditions after every wake-up, so a stray notify
                        // with an empty queue waits again.
                        while (this.session.isConnected && this.session.vMessage.isEmpty())
                            this.session.lockSendMessage.wait();
                    } catch (Exception e) {
                        // An exception while waiting ends the thread without closing the session.
                        Thread.currentThread().interrupt();
                        return;
                    }
                }
            } catch (Exception e) {
                // A write failure closes the session; the outer loop then rechecks isConnected.
                this.session.close();
                Thread.currentThread().interrupt();
            }
        }
    }
}
