/*
 * Opens a socket on its own thread and queues each length-prefixed packet it reads. readData
 * drains that queue, routing each packet by its first byte to the NetReply registered under that
 * byte's decimal string. The send methods write a command byte followed by the payload, and each
 * one stamps Delay so getDelay can estimate latency. Read and connect failures are reported to
 * InfoConnect, and the connection is then closed.
 */
package torveRo;

import engineModule.GameCanvas;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.SocketConnection;

import jalteRen.GameDataInputStream;
import jalteRen.GameDataOutputStream;

public class Net implements Runnable {

    private SocketConnection socket;
    private GameDataOutputStream dos;
    private GameDataInputStream dis;
    private boolean runnable;
    private String address;
    private String port;
    private int rcvbuff = 4096;
    private int sndbuff = 4096;
    private InfoConnect nic;
    private Hashtable netHash;
    private Vector buffVec;
    private Delay delay;

    public Net(InfoConnect _nic) {
        nic = _nic;
        netHash = new Hashtable();
        buffVec = new Vector();
        delay = new Delay();
    }

    public void connection(String _address, String _Port) {
        address = _address;
        port = _Port;

        // Returns at once; connecting and reading run on the new thread, and sendData needs the
        // streams that run opens.
        new Thread(this).start();
    }

    public void run() {
        try {
            socket = Connector.open("socket://" + address + ":" + port);
            socket.setSocketOption(SocketConnection.DELAY, 0);
            socket.setSocketOption(SocketConnection.LINGER, 5);
            socket.setSocketOption(SocketConnection.KEEPALIVE, 0);
            socket.setSocketOption(SocketConnection.RCVBUF, rcvbuff);
            socket.setSocketOption(SocketConnection.SNDBUF, sndbuff);

            dis = new GameDataInputStream(socket.openInputStream());
            dos = new GameDataOutputStream(socket.openOutputStream());

            // Registered with GameCanvas only once both streams are open.
            GameCanvas.addNet(this);

            runnable = true;
            while (runnable) {

                try {
                    // The 16-bit length is masked to be unsigned, so 0xFFFF gives 65535 bytes, not
                    // -1.
                    byte[] packet = new byte[dis.readShort() & 0xffff];

                    for (int i = 0; i < packet.length; i++)
                        packet[i] = dis.readByte();

                    ByteArrayInputStream bis = new ByteArrayInputStream(packet);

                    buffVec.addElement(bis);
                    // Each received packet counts as the reply to the oldest outstanding command.
                    delay.delCommandTime();

                }
                catch (EOFException eof) {
                    nic.eofexception(eof);
                    // close sets runnable to false, which ends the read loop.
                    close();
                }
                catch (Exception e) {
                    nic.unbeknown(e);
                    close();
                }
            }
        } catch (Exception e) {
            nic.connectFail(e);
            close();
        }

    }

    public final void readData() {
        String command;
        while (buffVec.size() > 0) {
            ByteArrayInputStream bis = (ByteArrayInputStream) buffVec.firstElement();

            // The key is the first byte as a decimal string, e.g. 12 becomes "12"; an empty packet
            // gives "-1".
            command = String.valueOf(bis.read());

            try {
                GameCanvas.logOut("收到服务器指令  编号:" + command + " 长度:" + bis.available());
                NetReply ec = (NetReply) netHash.get(command);
                // With no handler for the key, get returns null, and the resulting exception goes
                // to replyException.
                ec.readData(bis);
            } catch (Exception e) {
                nic.replyException(e, command);
            } finally {
                // The packet is removed even if its handler throws, so one bad packet cannot stall
                // the queue.
                buffVec.removeElement(bis);
            }
        }
    }

    public final int getDelay() {
        return delay.getDelay();
    }

    public final void close() {
        GameCanvas.removeNet(this);
        try {
            runnable = false;
            if (dis != null)
                dis.close();
            if (dos != null)
                dos.close();
            socket.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Synchronized so that frames and timestamps from concurrent senders do not interleave.
     */
    public synchronized void sendData(byte order, ByteArrayOutputStream bos) throws IOException {
        ByteArrayOutputStream temp = new ByteArrayOutputStream();

        temp.write(order);
        temp.write(bos.toByteArray());

        dos.writeByteArray(temp.toByteArray());
        dos.flush();

        delay.addCommandTime();
    }

    public synchronized void sendData(byte order, byte[] payload) throws IOException {
        ByteArrayOutputStream temp = new ByteArrayOutputStream();

        temp.write(order);
        temp.write(payload);

        dos.writeByteArray(temp.toByteArray());
        dos.flush();

        delay.addCommandTime();
    }

    public synchronized void sendData(byte order, byte payload) throws IOException {
        byte[] payloadBytes = new byte[1];
        ByteArrayOutputStream temp = new ByteArrayOutputStream();

        temp.write(order);
        payloadBytes[0] = payload;
        temp.write(payloadBytes);

        dos.writeByteArray(temp.toByteArray());
        dos.flush();

        delay.addCommandTime();
    }

    // 只传指令
    public synchronized void sendData(byte order) throws IOException {
        ByteArrayOutputStream temp = new ByteArrayOutputStream();
        temp.write(order);
        dos.writeByteArray(temp.toByteArray());
        dos.flush();

        delay.addCommandTime();
    }

    public void clear() {
        netHash.clear();
    }

    public void addReply(NetReply _netReply) {
        // A handler with the same key replaces the earlier one; the key must match the
        // decimal-string form built in readData.
        netHash.put(_netReply.getKey(), _netReply);
    }

    public void removeReply(Object key) {
        netHash.remove(key);
    }

    public int getReplySize() {
        return netHash.size();
    }
}
