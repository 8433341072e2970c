/*
 * Wraps one client socket. The constructor assigns an increasing id, installs the default
 * MessageHandler and starts a reader thread. That thread decodes frames of one command byte, an
 * unsigned 16-bit length and that many payload bytes, and hands each frame to the current handler.
 * sendMessage writes the same frame format, and close runs only once, closing the socket and
 * telling the handler.
 */
package network;

import avatar.message.MessageHandler;
import avatar.server.User;
import avatar.service.AvatarService;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicInteger;

public class Session implements ISession {
    private static final AtomicInteger baseId = new AtomicInteger();

    public User user;
    public int id;
    public final Object obj = new Object();

    private final Socket socket;
    private final DataInputStream dis;
    private final DataOutputStream dos;
    private final AvatarService service;
    private IMessageHandler handler;
    private boolean connected;

    public Session(Socket socket) throws IOException {
        this.socket = socket;
        this.id = baseId.incrementAndGet();
        this.dis = new DataInputStream(socket.getInputStream());
        // The stream is buffered, so each frame reaches the socket only at the flush that ends
        // sendMessage.
        this.dos = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
        this.service = new AvatarService(this);
        this.connected = true;
        // The handler is set before the thread starts, so the first frame already has a handler.
        setHandler(new MessageHandler(this));
        new Thread(this::read, "session-" + id).start();
    }

    public AvatarService getService() {
        return service;
    }

    private void read() {
        try {
            while (isConnected()) {
                byte command = dis.readByte();
                // The length is read unsigned, so payloads of 0 to 65535 bytes are accepted.
                byte[] data = new byte[dis.readUnsignedShort()];
                dis.readFully(data);
                handler.onMessage(new Message(command, data));
            }
        } catch (IOException e) {
            System.out.println("Session " + id + " disconnected: " + e.getMessage());
        }
        // Reached after any read failure, so a broken socket still runs the disconnect path.
        close();
    }

    @Override
    public synchronized boolean isConnected() {
        return connected;
    }

    @Override
    public void setHandler(IMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void sendMessage(Message message) {
        byte[] data = message.getData();
        // The lock keeps frames sent by two threads from interleaving on the stream.
        synchronized (dos) {
            try {
                dos.writeByte(message.getCommand());
                dos.writeShort(data.length);
                dos.write(data);
                dos.flush();
            } catch (IOException e) {
                System.out.println("Session " + id + " send failed: " + e.getMessage());
            }
        }
    }

    @Override
    public void close() {
        synchronized (this) {
            // The flag is checked and cleared under the lock, so onDisconnected runs at most once
            // even when two threads close together.
            if (!connected) {
                return;
            }
            connected = false;
        }
        try {
            socket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        handler.onDisconnected();
    }
}
