/*
 * The TCP connection to the game server.
 */
package valvonix;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class mSocket {
    private final Socket socket;

    public mSocket(String host, int port) throws IOException {
        // Connects in the constructor, so a failed connect throws IOException to the caller and no
        // mSocket is made.
        socket = new Socket(host, port);
        // Turns off Nagle's algorithm, so small frames go out at once instead of waiting to be
        // combined.
        socket.setTcpNoDelay(true);
    }

    public OutputStream outputStream() throws IOException {
        return socket.getOutputStream();
    }

    public InputStream inputStream() throws IOException {
        return socket.getInputStream();
    }

    public void close() {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }
}
