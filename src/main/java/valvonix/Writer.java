/*
 * The buffered stream the send thread writes framed messages to.
 */
package valvonix;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.OutputStream;

public class Writer {
    public DataOutputStream dos;

    public Writer(OutputStream out) {
        dos = new DataOutputStream(new BufferedOutputStream(out));
    }
}
