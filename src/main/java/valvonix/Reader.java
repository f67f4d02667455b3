/*
 * A data stream to read from: the socket for the receive thread, or one message's payload.
 */
package valvonix;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

public class Reader {
    public DataInputStream dis;

    public Reader(InputStream in) {
        dis = new DataInputStream(new BufferedInputStream(in));
    }
}
