package avatar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import avatar.server.GameString;
import avatar.server.ServerManager;

import java.io.DataInputStream;

import org.junit.jupiter.api.Test;

class LoginTest {

    @Test
    void serverAcceptsClient() throws Exception {
        try (TestClient client = new TestClient()) {
            // Sent before any login; the -1 reply echoes the byte back.
            client.send(-1, ds -> ds.writeByte(0));
            assertEquals(0, client.read(-1).readByte());
        }
    }

    @Test
    void loginSendsPlayerAndNotice() throws Exception {
        try (TestClient client = new TestClient()) {
            // The -4 reply starts with the user id, then a count byte and that many shorts (2: 10
            // and 20); 3 bytes on comes 5000, and 5 bytes after that 40000.
            DataInputStream ds = client.login("hoang", "123456").reader();
            client.userId = ds.readInt();
            assertEquals(1, client.userId);
            assertEquals(2, ds.readByte());
            assertEquals(10, ds.readShort());
            assertEquals(20, ds.readShort());
            ds.skipBytes(3);
            assertEquals(5000, ds.readInt());
            ds.skipBytes(5);
            assertEquals(40000, ds.readInt());
            DataInputStream notice = client.read(-6);
            assertEquals("admin", notice.readUTF());
            assertEquals(ServerManager.thongBao, notice.readUTF());
        }
    }

    @Test
    void loginRefusals() throws Exception {
        String[][] cases = {
            {"hoang", "sai", GameString.loginPassFail()},
            {"huong", "123456", String.format(GameString.userLoginActive(), 4)},
            {"tuan", "123456", GameString.userLoginLockForever()},
        };
        for (String[] c : cases) {
            // Each refusal uses a fresh connection.
            try (TestClient client = new TestClient()) {
                assertEquals(c[2], client.login(c[0], c[1]).reader().readUTF());
            }
        }
        try (TestClient client = new TestClient()) {
            assertEquals((byte) -9, client.login("minh", "123456").getCommand());
        }
        try (TestClient client = TestClient.login("mai", -1)) {
            assertEquals(7, client.userId);
        }
    }

    @Test
    void secondLoginClosesTheFirst() throws Exception {
        try (TestClient first = TestClient.login("linh", -1); TestClient second = new TestClient()) {
            // The refused second login answers with -9, then sends one more -9 message, which must
            // be drained before the next reply can be read.
            assertEquals((byte) -9, second.login("linh", "123456").getCommand());
            second.readServerMessage();
            first.assertClosed();
            // The retry succeeds only once the server has dropped the first session.
            first.waitOnline(false);
            assertEquals((byte) -4, second.login("linh", "123456").getCommand());
            // The string login leaves userId unset; setting it makes close wait until user 2 is
            // offline.
            second.userId = 2;
        }
    }

    @Test
    void loginRefusedWhileServerInactive() throws Exception {
        ServerManager.active = false;
        try (TestClient client = new TestClient()) {
            assertTrue(client.login("hoang", "123456").reader().readUTF().contains("bảo trì"));
        } finally {
            // Every test in this JVM shares the server, so the flag must be restored even when the
            // assertion fails.
            ServerManager.active = true;
        }
    }

    @Test
    void handlerSwitchRoutesNextMessage() throws Exception {
        try (TestClient client = TestClient.login("nam", -1)) {
            client.send(-67, ds -> ds.writeByte(1));
            client.send(-1, ds -> ds.writeByte(11));
            // The first -67 gets no reply ahead of the -1 echo; only the second -67 is answered,
            // with 1.
            assertEquals(11, client.read(-1).readByte());
            client.send(-67, ds -> ds.writeByte(1));
            assertEquals(1, client.read(-67).readByte());
        }
    }
}
