/*
 * The game server to connect to; arrayData holds its address fields as text.
 */
package valvonix;

public class Server {
    public String host;
    public int port;
    public int typeServer;
    public String[] arrayData;

    public Server(String host, int port) {
        this.host = host;
        this.port = port;
        this.arrayData = new String[]{host, String.valueOf(port)};
    }
}
