/*
 * Drives the game server end to end through real sockets, with TestClient logins as hoang and
 * linh, and checks what each client receives. Each test logs in, usually switches to handler 9,
 * joins an area through join, and then reads replies in the exact order the server sends them;
 * read(int) asserts each command, so a read out of order fails the test. The assertions assume
 * hoang has user id 1 and linh has id 2. Most tests use their own map number on the one shared
 * server, whose online users and countdowns persist between tests.
 */
package avatar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import avatar.play.Npc;
import avatar.server.ServerManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ParkTest {

    /**
     * Sends command 50 with map, area and the short pair 50 and 60, then reads the -63 reply and
     * returns the body of the following 50 reply.
     */
    private static DataInputStream join(TestClient client, int map, int area) throws IOException {
        client.send(50, ds -> {
            ds.writeByte(map);
            ds.writeByte(area);
            ds.writeShort(50);
            ds.writeShort(60);
        });
        client.read(-63);
        return client.read(50);
    }

    /**
     * Parses a command 50 reply by skipping a 6-byte header and then reading count entries, each
     * an int id and a name followed by a count-prefixed list of shorts.
     */
    private static List<String> names(DataInputStream ds) throws IOException {
        ds.skipBytes(6);
        List<String> names = new ArrayList<>();
        for (int n = ds.readByte(); n > 0; n--) {
            ds.readInt();
            names.add(ds.readUTF());
            // Skips the shorts plus 5 more bytes, so an entry with 3 shorts skips 3*2+5 = 11 bytes
            // before the next id.
            ds.skipBytes(ds.readByte() * 2 + 5);
        }
        return names;
    }

    @Test
    void joinAreaShowsOthersAndNpcs() throws Exception {
        try (TestClient hoang = TestClient.login("hoang", 9); TestClient linh = TestClient.login("linh", 9)) {
            // The first joiner sees only the area's NPC, and the second sees the NPC before hoang,
            // so the expected order puts NPCs ahead of players.
            assertEquals(List.of("Bác bảo vệ"), names(join(hoang, 0, 0)));
            assertEquals(List.of("Bác bảo vệ", "hoang"), names(join(linh, 0, 0)));
            // Command 51 tells hoang that linh has arrived, carrying id 2, the name, the shorts
            // list plus 4 bytes, and then a byte that must be 0.
            DataInputStream joined = hoang.read(51);
            assertEquals(2, joined.readInt());
            assertEquals("linh", joined.readUTF());
            joined.skipBytes(joined.readByte() * 2 + 4);
            assertEquals(0, joined.readByte());

            // A raw 6-byte body (map 0, area 0, then shorts 1 and 1) gets a -9 text reply from the
            // server instead of a join.
            linh.send(50, ds -> ds.write(new byte[]{0, 0, 0, 1, 0, 1}));
            linh.readServerMessage();
            join(linh, 0, 1);
            // When linh moves to area 1, hoang receives command 53 with linh's id.
            assertEquals(2, hoang.read(53).readInt());
            assertEquals("Cô bán hoa", Npc.getNPCInMap((byte) 17).get(0).botName);
        }
    }

    @Test
    void actionsReachEveryoneInArea() throws Exception {
        try (TestClient hoang = TestClient.login("hoang", 9); TestClient linh = TestClient.login("linh", 9)) {
            join(hoang, 1, 0);
            join(linh, 1, 0);
            // Reads linh's arrival notice so that hoang's next read is the relayed move.
            hoang.read(51);
            linh.send(54, ds -> {
                ds.writeShort(70);
                ds.writeShort(80);
                ds.writeByte(2);
            });
            // The move request (shorts 70 and 80, byte 2) reaches hoang as command 54 with linh's
            // id and then x.
            DataInputStream move = hoang.read(54);
            assertEquals(2, move.readInt());
            assertEquals(70, move.readShort());
            // The empty chat is sent first, and hoang's next 55 must carry the second text, so the
            // empty one must reach hoang as nothing.
            linh.send(55, ds -> ds.writeUTF(""));
            linh.send(55, ds -> ds.writeUTF("xin chào"));
            DataInputStream chat = hoang.read(55);
            assertEquals(2, chat.readInt());
            assertEquals("xin chào", chat.readUTF());
            linh.send(57, ds -> ds.writeByte(3));
            DataInputStream feel = hoang.read(57);
            assertEquals(2, feel.readInt());
            assertEquals(3, feel.readByte());
            linh.send(59, ds -> {
                ds.writeInt(1);
                ds.writeShort(5);
            });
            DataInputStream action = hoang.read(59);
            assertEquals(2, action.readInt());
            assertEquals(1, action.readInt());
            assertEquals(5, action.readShort());
        }
    }

    @Test
    void requestYourInfoReadsStats() throws Exception {
        // Handler -1 skips the handler switch.
        try (TestClient linh = TestClient.login("linh", -1)) {
            linh.send(-22, ds -> ds.writeInt(1));
            // The -22 reply echoes id 1, then holds 20 at body offset 6 and 30 and 60 at offsets 9
            // and 10, after the 4-byte id and the 2-byte skips.
            DataInputStream info = linh.read(-22);
            assertEquals(1, info.readInt());
            info.skipBytes(2);
            assertEquals(20, info.readByte());
            info.skipBytes(2);
            assertEquals(30, info.readByte());
            assertEquals(60, info.readByte());
        }
    }

    @Test
    void wearAndTakeOffItems() throws Exception {
        try (TestClient hoang = TestClient.login("hoang", 9); TestClient linh = TestClient.login("linh", 9)) {
            join(hoang, 2, 0);
            join(linh, 2, 0);
            hoang.read(51);
            linh.send(-48, ds -> {
                ds.writeShort(11);
                ds.writeByte(1);
            });
            // Wearing item 11 (flag 1) reaches hoang as -48 with id 2, and linh gets its own -48,
            // which is drained before the -47 request.
            DataInputStream worn = hoang.read(-48);
            assertEquals(2, worn.readInt());
            assertEquals(11, worn.readShort());
            linh.read(-48);
            linh.send(-47, ds -> ds.writeInt(2));
            // The -47 reply lists a count and then an id, a byte and a text for each entry; the
            // worn item 11 must be missing while 10 is still listed.
            DataInputStream chest = linh.read(-47);
            List<Short> ids = new ArrayList<>();
            for (int n = chest.readShort(); n > 0; n--) {
                ids.add(chest.readShort());
                chest.skipBytes(1);
                chest.readUTF();
            }
            assertTrue(ids.contains((short) 10) && !ids.contains((short) 11), ids.toString());

            linh.send(-48, ds -> {
                ds.writeShort(99);
                ds.writeByte(1);
            });
            // Wearing item 99 gets a -9 message instead of a broadcast.
            linh.readServerMessage();
            linh.send(-48, ds -> {
                ds.writeShort(20);
                ds.writeByte(0);
            });
            // Flag 0 takes item 20 off, and this is also broadcast to hoang as -48.
            DataInputStream off = hoang.read(-48);
            assertEquals(2, off.readInt());
            assertEquals(20, off.readShort());
        }
    }

    @Test
    void removeItemDeletesOnce() throws Exception {
        try (TestClient linh = TestClient.login("linh", -1)) {
            // Sends the same -36 request for item 13 twice, but only one -9 message is read before
            // the client closes.
            for (int i = 0; i < 2; i++) {
                linh.send(-36, ds -> {
                    ds.writeShort(13);
                    ds.writeByte(1);
                });
            }
            linh.readServerMessage();
        }
    }

    @Test
    void petOfAskedPlayer() throws Exception {
        try (TestClient linh = TestClient.login("linh", 8)) {
            linh.send(-70, ds -> ds.writeInt(1));
            // The -70 reply for user 1 gives the id and then the short 5.
            DataInputStream pet = linh.read(-70);
            assertEquals(1, pet.readInt());
            assertEquals(5, pet.readShort());
        }
    }

    @Test
    void idlePlayerIsDisconnected() throws Exception {
        try (TestClient hoang = TestClient.login("hoang", -1)) {
            // Shortens hoang's countdown to 4 seconds; the three -1 requests span 4.5 seconds, and
            // the test expects them not to keep the connection open.
            ServerManager.getOnlineUser(1).pl.countdown.setCountSecond((byte) 4);
            for (int i = 0; i < 3; i++) {
                hoang.send(-1, ds -> ds.writeByte(9));
                hoang.read(-1);
                Thread.sleep(1500);
            }
            hoang.assertClosed();
        }
    }

    @Test
    void replacedCountdownStops() throws Exception {
        try (TestClient hoang = TestClient.login("hoang", 9)) {
            // Sets a 3-second countdown and then joins map 3; after sleeping 3 seconds the socket
            // must still answer -1, so the earlier countdown must not close it.
            ServerManager.getOnlineUser(1).pl.countdown.setCountSecond((byte) 3);
            hoang.send(-1, ds -> ds.writeByte(9));
            hoang.read(-1);
            join(hoang, 3, 0);
            Thread.sleep(3000);
            hoang.send(-1, ds -> ds.writeByte(9));
            hoang.read(-1);
        }
    }

    @Test
    void disconnectLeavesAreaAndAllowsLogin() throws Exception {
        try (TestClient hoang = TestClient.login("hoang", 9)) {
            join(hoang, 4, 0);
            try (TestClient linh = TestClient.login("linh", 9)) {
                join(linh, 4, 0);
                hoang.read(51);
            }
            // Closing linh's client makes hoang receive command 53 with id 2, and because close
            // waited for logout, linh can log in again at once.
            assertEquals(2, hoang.read(53).readInt());
            TestClient.login("linh", -1).close();
        }
    }
}
