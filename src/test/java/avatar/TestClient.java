/*
 * Starts the game server once per JVM on a daemon thread and talks to it over a plain socket,
 * framing each message as a command byte, an unsigned short length and a body. The static port is
 * set once by startServer and also marks that the server has started. send buffers the body to
 * learn its length, read returns a Message, and read(int) also asserts the command. login runs the
 * whole handshake and can switch handler, and close waits until the server drops the user, so the
 * same name can log in again.
 */
package avatar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import avatar.server.ServerManager;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileReader;
import java.io.IOException;
import java.net.Socket;
import java.util.Properties;

import network.Message;

/** Test client: starts the server once in this JVM and speaks its framing over a real socket. */
public class TestClient implements AutoCloseable {

    /**
     * Writes a message body; send runs it against an in-memory stream.
     */
    public interface Body {
        void write(DataOutputStream ds) throws IOException;
    }

    /**
     * Stays zero until startServer reads the config, so a nonzero value means the server thread is
     * already running.
     */
    private static int port;

    private final Socket socket;
    private final DataInputStream in;
    private final DataOutputStream out;
    /**
     * Set by login from the first reply; zero makes waitOnline return at once.
     */
    public int userId;
    public int xu;

    public TestClient() throws Exception {
        startServer();
        socket = new Socket("localhost", port);
        // The 6-second read timeout turns a missing reply into a SocketTimeoutException instead of
        // a hung test.
        socket.setSoTimeout(6000);
        in = new DataInputStream(socket.getInputStream());
        out = new DataOutputStream(socket.getOutputStream());
    }

    /**
     * synchronized, together with the port check, so that concurrent constructors start the server
     * only once.
     */
    private static synchronized void startServer() throws Exception {
        if (port != 0) {
            return;
        }
        Properties config = new Properties();
        try (FileReader reader = new FileReader("config.properties")) {
            config.load(reader);
        }
        // A missing port property makes parseInt throw NumberFormatException.
        port = Integer.parseInt(config.getProperty("port"));
        Thread server = new Thread(() -> {
            try {
                ServerManager.main(new String[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        server.setDaemon(true);
        server.start();
        // Polls ServerManager.active every 100 ms for at most 10 seconds, then waits 300 ms more;
        // it never fails on its own, so a server that never starts shows up as a failed connect.
        for (int i = 0; i < 100 && !ServerManager.active; i++) {
            Thread.sleep(100);
        }
        Thread.sleep(300);
    }

    /** Logs in with the seed password, reads the -4 and the notice, then switches to the handler if one is given. */
    public static TestClient login(String username, int handler) throws Exception {
        TestClient client = new TestClient();
        DataInputStream ds = client.login(username, "123456").reader();
        client.userId = ds.readInt();
        // Skips a count-prefixed list of shorts plus 3 bytes between the id and xu, so a count of
        // 2 skips 7 bytes.
        ds.skipBytes(ds.readByte() * 2 + 3);
        client.xu = ds.readInt();
        client.read(-6);
        // The user can become visible in ServerManager only after the replies, so this waits for
        // getOnlineUser to find it.
        client.waitOnline(true);
        // A negative handler keeps the server's default handler.
        if (handler >= 0) {
            client.send(-1, w -> w.writeByte(handler));
            client.read(-1);
        }
        return client;
    }

    public Message login(String username, String password) throws IOException {
        send(-2, ds -> {
            ds.writeUTF(username);
            ds.writeUTF(password);
        });
        return read();
    }

    public void send(int command, Body body) throws IOException {
        // The body is built first because its length is written ahead of it, as a short.
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        body.write(new DataOutputStream(data));
        out.writeByte(command);
        out.writeShort(data.size());
        out.write(data.toByteArray());
        out.flush();
    }

    public Message read() throws IOException {
        byte command = in.readByte();
        // The length is read unsigned (0 to 65535), and readFully blocks until every byte arrives
        // or the timeout fires.
        byte[] data = new byte[in.readUnsignedShort()];
        in.readFully(data);
        return new Message(command, data);
    }

    public DataInputStream read(int command) throws IOException {
        Message ms = read();
        // Casting to byte lets negative codes such as -63 compare equal to the received command
        // byte.
        assertEquals((byte) command, ms.getCommand());
        return ms.reader();
    }

    public String readServerMessage() throws IOException {
        return read(-9).readUTF();
    }

    /**
     * End of stream counts as closed, any message fails the test, and a read timeout propagates as
     * an IOException.
     */
    public void assertClosed() throws IOException {
        try {
            Message ms = read();
            fail("expected the server to close, got " + ms.getCommand());
        } catch (EOFException e) {
            // closed by the server
        }
    }

    @Override
    public void close() throws Exception {
        // The socket is closed first so the server sees the disconnect, then waitOnline(false)
        // waits up to 5 seconds for the user to be dropped.
        socket.close();
        waitOnline(false);
    }

    /** Waits until the server has (or no longer has) this client's user online. */
    public void waitOnline(boolean online) throws InterruptedException {
        // Gives up without failing after 50 sleeps of 100 ms, and a userId of 0 skips the wait.
        for (int i = 0; i < 50 && userId != 0 && (ServerManager.getOnlineUser(userId) != null) != online; i++) {
            Thread.sleep(100);
        }
    }
}
