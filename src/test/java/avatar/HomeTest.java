/*
 * End-to-end tests of HomeService for one test user. The ordered tests rely on the database state
 * left by the earlier ones: reading a house type, building a home, buying, moving and deleting an
 * item, then checking xu on a fresh login. The image info test has no Order and does not change
 * that state.
 */
package avatar;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.DataInputStream;

import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class HomeTest {

    private static void buy(TestClient client, int itemId) throws Exception {
        client.send(-74, ds -> {
            ds.writeShort(itemId);
            ds.writeByte(2);
            ds.writeByte(3);
        });
    }

    @Test
    @Order(1)
    void typeHouse() throws Exception {
        try (TestClient mai = TestClient.login("mai", 11)) {
            mai.send(-67, ds -> ds.writeByte(1));
            DataInputStream type = mai.read(-67);
            assertEquals(1, type.readByte());
            assertEquals("Nhà gỗ", type.readUTF());
            assertEquals(10, type.readByte());
            assertEquals(8, type.readByte());
            assertEquals(20000, type.readInt());
            // Type 9 does not exist and gets a server message.
            mai.send(-67, ds -> ds.writeByte(9));
            mai.readServerMessage();
        }
    }

    @Test
    @Order(2)
    void createHome() throws Exception {
        try (TestClient mai = TestClient.login("mai", 11)) {
            // Buying before owning a home is refused with a server message.
            buy(mai, 1);
            mai.readServerMessage();
            // Types 9 and 2 each yield a server message. The first type 1 builds the home for
            // 20000 xu, and the repeated type 1 is refused with a server message because a home
            // now exists.
            for (int type : new int[]{9, 2, 1, 1}) {
                mai.send(-46, ds -> ds.writeByte(type));
            }
            mai.readServerMessage();
            mai.readServerMessage();
            // The balance update arrives before the create reply, because pay deducts xu before
            // the reply is built.
            DataInputStream money = mai.read(-33);
            money.readByte();
            assertEquals(mai.xu - 20000, money.readInt());
            assertEquals(1, mai.read(-46).readByte());
            mai.readServerMessage();
        }
    }

    @Test
    @Order(3)
    void buyItem() throws Exception {
        try (TestClient mai = TestClient.login("mai", 11)) {
            buy(mai, 1);
            DataInputStream money = mai.read(-33);
            money.readByte();
            // Item 1 costs 500 xu.
            assertEquals(mai.xu - 500, money.readInt());
            DataInputStream item = mai.read(-74);
            assertEquals(1, item.readShort());
            assertEquals(2, item.readByte());
            assertEquals(3, item.readByte());
            // Items 99 and 3 are both refused, each with a server message.
            buy(mai, 99);
            mai.readServerMessage();
            buy(mai, 3);
            mai.readServerMessage();
        }
    }

    @Test
    @Order(4)
    void sortAndDeleteItem() throws Exception {
        try (TestClient mai = TestClient.login("mai", 11)) {
            for (int i = 0; i < 2; i++) {
                // Bytes 0 and 1 form item id 1, followed by old position 2, 3, new position 4, 5
                // and rotation 1. The second identical request finds nothing at 2, 3 and gets a
                // server message.
                mai.send(-71, ds -> ds.write(new byte[]{0, 1, 2, 3, 4, 5, 1}));
            }
            DataInputStream sorted = mai.read(-71);
            assertEquals(1, sorted.readShort());
            assertEquals(4, sorted.readByte());
            assertEquals(5, sorted.readByte());
            assertEquals(1, sorted.readByte());
            mai.readServerMessage();
            for (int i = 0; i < 2; i++) {
                // Deletes item 1 at 4, 5, and the repeated request then finds nothing there.
                mai.send(-66, ds -> ds.write(new byte[]{0, 1, 4, 5}));
            }
            assertEquals(1, mai.read(-66).readShort());
            mai.readServerMessage();
        }
    }

    @Test
    @Order(5)
    void paidXuStaysPaidAfterLogout() throws Exception {
        try (TestClient mai = TestClient.login("mai", -1)) {
            // The balance read on a fresh login is 100000 minus the 20000 home and the 500 item,
            // which is 79500.
            assertEquals(100000 - 20000 - 500, mai.xu);
        }
    }

    @Test
    void objectImageInfos() throws Exception {
        try (TestClient mai = TestClient.login("mai", 11)) {
            mai.send(-43, ds -> ds.writeShort(1));
            DataInputStream infos = mai.read(-43);
            assertEquals(1, infos.readShort());
            assertEquals(2, infos.readByte());
            assertEquals(1, infos.readShort());
            assertEquals(1, infos.readShort());
            // Skips two bytes of the entry to reach its byte field.
            infos.skipBytes(2);
            assertEquals(16, infos.readByte());
        }
    }
}
