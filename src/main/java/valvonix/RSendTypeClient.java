/*
 * Opens the connection for a Session. It creates the socket, writer and reader, waits until the
 * send and receive threads are alive, then clears isConnecting and wakes the waiter on
 * lockTimeOut. Next it chooses the data path and sends the opening message, type -113, carrying
 * client type, OS, screen, version and client parameters, and only then calls the handler's
 * onConnected. Any exception along the way closes the session.
 */
package valvonix;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;

public class RSendTypeClient implements Runnable {
    public String      ip;
    public int         port;
    public Session     session;

    public RSendTypeClient(Session session, String ip, int port){
        this.session = session;
        this.ip = ip;
        this.port = port;
    }

    @Override
    public void run() {
        //Khoi tao ket noi
        try {
            this.session.socket = new mSocket(this.ip, this.port);
            this.session.writer = new Writer(this.session.socket.outputStream());
            this.session.reader = new Reader(this.session.socket.inputStream());

            // If the session is not marked connected once the streams exist, it is closed and no
            // handshake is sent.
            if (!this.session.isConnected) {
                this.session.close();
                return;
            }
            //Doi luong gui va nhan khoi dong
            while (this.session.threadSendMessage == null || !this.session.threadSendMessage.isAlive() ||
                    this.session.threadRecvMessage == null || !this.session.threadRecvMessage.isAlive()) {
                Utlis.sleep(100);
            }
            Utlis.sleep(100);
            this.session.isConnecting = false;

            // Only one thread waiting on lockTimeOut is woken, and only after isConnecting is
            // false.
            synchronized (this.session.lockTimeOut) {
                this.session.lockTimeOut.notify();
            }

            String dir;
            // Off desktop the external storage path is used as is. On desktop a 15-length string
            // from Utlis.nextUTF is saved under "arr_binary" and reused, so every run gets the
            // same folder name. Without external storage the local storage path is used.
            if (Gdx.files.isExternalStorageAvailable()) {
                if (Gdx.app.getType() != Application.ApplicationType.Desktop) {
                    Session.setDataPath(this.session, Gdx.files.getExternalStoragePath());
                } else {
                    dir = Binary.readUTF("arr_binary");
                    if (dir == null || dir.length() == 0) {
                        dir = Utlis.nextUTF(15);
                        Binary.writeUTF("arr_binary",dir);
                    }
                    Session.setDataPath(this.session, Gdx.files.getExternalStoragePath() + "LangLa/" + dir);
                }
            } else {
                Session.setDataPath(this.session, Gdx.files.getLocalStoragePath());
            }
            DataCenter center = DataCenter.gI();
            Message message = new Message((byte)-113);
            message.writeByte(center.typeClient);
            if (center.overrideOsType)
                message.writeByte(5);
            else
                message.writeByte(center.typeOS);

            message.writeShort(center.widthScreen);
            message.writeShort(center.heightScreen);
            message.writeByte(center.zoomLevelScreen);
            message.writeByte(mConfig.gI().readByte(2));
            message.writeShort(center.VER1);
            message.writeShort(center.VER2);
            message.writeByte(center.typeArr);
            message.writeInt(center.clientParam1);
            message.writeInt(center.clientParam2);
            message.writeInt(center.clientParam4);
            message.writeInt(center.clientParam3);
            message.writeShort(2);
            message.writeInt(1);

            // The handshake is queued before onConnected runs.
            this.session.sendMessage(message);
            this.session.handler.onConnected();
        } catch (Exception e) {
            this.session.close();
            Thread.currentThread().interrupt();
        }
    }
}
