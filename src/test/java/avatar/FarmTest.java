/*
 * End-to-end tests that log in a test client through TestClient and send farm commands. They check
 * that FarmService's replies match fixed database rows and image files, byte by byte in reply
 * order.
 */
package avatar;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.DataInputStream;

import org.junit.jupiter.api.Test;

class FarmTest {

    @Test
    void joinFarmShowsOwnerLands() throws Exception {
        try (TestClient nam = TestClient.login("nam", 10)) {
            nam.send(61, ds -> ds.writeInt(3));
            DataInputStream farm = nam.read(61);
            assertEquals(3, farm.readInt());
            assertEquals("nam", farm.readUTF());
            // Three lands follow: tree 1 planted about 30 minutes ago, an empty land with id -1
            // whose minutes are skipped, and tree 2 whose minutes are at the 32767 cap.
            assertEquals(3, farm.readByte());
            assertEquals(1, farm.readByte());
            short minutes = farm.readShort();
            assertTrue(minutes >= 29 && minutes <= 31, "minutes " + minutes);
            assertEquals(-1, farm.readByte());
            farm.readShort();
            assertEquals(2, farm.readByte());
            assertEquals(Short.MAX_VALUE, farm.readShort());
            // Owner 999 has no name, so the reply is a server message.
            nam.send(61, ds -> ds.writeInt(999));
            nam.readServerMessage();
        }
    }

    @Test
    void farmImages() throws Exception {
        try (TestClient nam = TestClient.login("nam", 10)) {
            nam.send(51, ds -> { });
            DataInputStream list = nam.read(51);
            assertEquals(1, list.readByte());
            // The big list holds one image with id 1. Its size is kept to check the length prefix
            // of the image bytes.
            assertEquals(1, list.readShort());
            int size = list.readInt();
            nam.send(54, ds -> ds.writeShort(1));
            DataInputStream big = nam.read(54);
            assertEquals(1, big.readShort());
            assertEquals(size, big.readShort());
            // 0x89 is the first byte of the PNG signature, so the payload starts with the file's
            // data.
            assertEquals(0x89, big.readUnsignedByte());
            nam.send(82, ds -> ds.writeShort(2));
            assertEquals(2, nam.read(82).readShort());
            // Image 9 has no file, which yields a server message.
            nam.send(82, ds -> ds.writeShort(9));
            nam.readServerMessage();
        }
    }

    @Test
    void imageInfos() throws Exception {
        try (TestClient nam = TestClient.login("nam", 10)) {
            nam.send(55, ds -> { });
            DataInputStream infos = nam.read(55);
            assertEquals(2, infos.readShort());
            // Skips the rest of the first info entry to reach the second entry's fields.
            infos.skipBytes(8);
            assertEquals(2, infos.readShort());
            assertEquals(1, infos.readShort());
            assertEquals(24, infos.readByte());
        }
    }

    @Test
    void treeKinds() throws Exception {
        try (TestClient nam = TestClient.login("nam", 10)) {
            nam.send(56, ds -> { });
            DataInputStream trees = nam.read(56);
            assertEquals(2, trees.readByte());
            assertEquals(1, trees.readByte());
            assertEquals("Cà rốt", trees.readUTF());
            assertEquals(60, trees.readShort());
            assertEquals(100, trees.readInt());
        }
    }

    @Test
    void inventory() throws Exception {
        try (TestClient nam = TestClient.login("nam", 10)) {
            nam.send(60, ds -> { });
            DataInputStream store = nam.read(60);
            assertEquals(2, store.readByte());
            assertEquals(1, store.readByte());
            assertEquals(5, store.readShort());
            // Skips the second store row's byte id and short quantity to reach the xu that follows
            // the rows.
            store.skipBytes(3);
            assertEquals(nam.xu, store.readInt());
        }
    }
}
