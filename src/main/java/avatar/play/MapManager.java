/*
 * One area of a map, holding the players currently inside it. enterMapOver moves a user's player
 * into the area while holding the lock on the players list. It first takes the player out of its
 * previous area, then adds it and arms a fresh idle countdown. It sends the joiner a weather
 * message and a snapshot of the area, then sends a join notice to each other non-bot player.
 * Player's broadcast methods lock the same list, so every reader and writer of players
 * synchronizes on the list itself.
 */
package avatar.play;

import avatar.item.Item;
import avatar.server.User;

import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import network.Cmd;
import network.Message;

public class MapManager {
    public Map parent;
    public int id;
    /**
     * Copy of the owning map's id, written into the join packet and matched by Npc.getNPCInMap.
     */
    public byte map;
    /**
     * Shared with Player; every access in the shown code synchronizes on this list object.
     */
    public ArrayList<Player> players;

    public MapManager(Map parent, int id, byte map) {
        this.parent = parent;
        this.id = id;
        this.map = map;
        this.players = new ArrayList<>();
    }

    /**
     * Requires us.pl to be non-null; X and Y become the player's position and are echoed to the
     * others in the area.
     */
    public void enterMapOver(User us, short X, short Y) throws IOException {
        synchronized (this.players) {
            // A player with the same database id already in this area aborts the join with a
            // message, before the previous area is left.
            for (Player player : players) {
                if (player.idNV == us.getIDDB()) {
                    us.service.serverMessage("Bạn đã ở khu vực này rồi. Vui lòng chọn khu vực khác");
                    return;
                }
            }
            // Removes the player from its previous area and notifies the players there; while this
            // area's lock is held, it also takes the player's lock and the old area's list lock.
            us.pl.leave(false);
            us.pl.parent = this;
            us.pl.us = us;
            us.pl.idNV = us.getIDDB();
            us.pl.X = X;
            us.pl.Y = Y;
            us.pl.items = us.getUseItem();
            // The old timer is cancelled so it cannot disconnect the player later; the new
            // countdown is created but not started until updateAction calls resetCount.
            if (us.pl.countdown != null)
                us.pl.countdown.stopCount();
            us.pl.countdown = new CountDown(us.pl, 300);
            us.setState(User.State.InMap);
            players.add(us.pl);

            //them nguoi vao
            Message ms = new Message(Cmd.WEATHER);
            DataOutputStream ds = ms.writer();
            ds.writeByte(1);
            ds.flush();
            us.sendMessage(ms);

            //thong tin map
            ms = new Message(Cmd.AVATAR_JOIN_PARK);
            ds = ms.writer();
            ds.writeByte(map);
            ds.writeByte(id);
            ds.writeShort(-1);
            ds.writeShort(-1);
            // The joiner is already in the list, so it is excluded: with three players including
            // the joiner, numUser is 2.
            int numUser = 0;
            for (Player player : players) {
                if (player.idNV != us.getIDDB()) {
                    numUser++;
                }
            }
            ds.writeByte(numUser);
            // Record per other player: id, name (botName for bots, else the username), item count
            // as a byte, each item id, X, Y, then role (0 for bots).
            for (Player player : players) {
                if (player.idNV != us.getIDDB()) {
                    ds.writeInt(player.idNV);
                    ds.writeUTF(player.isBot ? player.botName : player.us.getUserName());
                    ds.writeByte((byte) player.items.size());
                    for (Item item : player.items) {
                        ds.writeShort(item.id);
                    }
                    ds.writeShort(player.X);
                    ds.writeShort(player.Y);
                    ds.writeByte(player.isBot ? 0 : player.us.getRole());
                }
            }
            // The three per-player arrays that follow the records must each hold exactly numUser
            // entries, matching the count byte written above.
            for (int i = 0; i < numUser; i++) {
                ds.writeByte(0);
            }
            for (int i = 0; i < numUser; i++) {
                ds.writeByte(101);
            }
            for (int i = 0; i < numUser; i++) {
                ds.writeShort(-1);
            }
            ds.writeByte(0);
            ds.writeByte(0);
            // Only map 17 gets a table of objects and map items; every other map writes a single
            // short 0 in its place.
            if (map == 17) {
                ds.writeShort(224);
                // Parallel tables of 16 objects indexed together; for each object, the objectA and
                // objectB rows must be the same length, because the inner loop reads objectB[i][j]
                // for every j in objectA[i].
                short[] objectID = new short[]{1119, 1120, 1121, 1099, 1090, 1091,
                    1092, 1093, 1094, 1095, 1161, 1162, 1163,
                    1164, 1165, 1166};
                short[] objectX = new short[]{-8, -9, -15, 0, 0, -20, 0,
                    -26, 0, 0, 0, -10, -2, -22, -4, -5};
                short[] objectY = new short[]{-37, -58, -8, -33, 0, -6, 0,
                    -23, 0, 0, -9, -12, -15, -22, -13, -9};
                byte[][] objectA = new byte[][]{new byte[]{0, 1, -1, 2}, new byte[]{}, new byte[]{},
                    new byte[]{0}, new byte[]{0, 3}, new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{},
                    new byte[]{}, new byte[]{0}, new byte[]{0}, new byte[]{0, 1},
                    new byte[]{-1, 0, 1, 2}, new byte[]{0}, new byte[]{0}};
                byte[][] objectB = new byte[][]{new byte[]{0, 0, 0, 0}, new byte[]{}, new byte[]{},
                    new byte[]{0}, new byte[]{0, 0}, new byte[]{}, new byte[]{}, new byte[]{},
                    new byte[]{}, new byte[]{}, new byte[]{0}, new byte[]{0}, new byte[]{0, 0},
                    new byte[]{0, 0, 0, 0}, new byte[]{0}, new byte[]{0}};
                int numObject = objectID.length;
                ds.writeByte(numObject);
                // Each object is written as its index byte, id short, a 0 byte, X and Y shorts,
                // then the count of pairs followed by (A, B) byte pairs.
                for (int i = 0; i < numObject; i++) {
                    ds.writeByte(i);
                    ds.writeShort(objectID[i]);
                    ds.writeByte(0);
                    ds.writeShort(objectX[i]);
                    ds.writeShort(objectY[i]);
                    byte nObj = (byte) objectA[i].length;
                    ds.writeByte(nObj);
                    for (int j = 0; j < nObj; j++) {
                        ds.writeByte(objectA[i][j]);
                        ds.writeByte(objectB[i][j]);
                    }
                }
                // Four parallel arrays of 11 entries, written as one 4-byte row per index after
                // the row count.
                byte[] mapItemA = new byte[]{70, 71, 72, 111, 112, 113, 114, 115, 116, 117, 118};
                byte[] mapItemB = new byte[]{1, 1, 1, 1, 11, 11, 11, 10, 10, 10, 12};
                byte[] mapItemC = new byte[]{1, 18, 10, 23, 2, 9, 21, 5, 24, 17, 13};
                byte[] mapItemD = new byte[]{1, 1, 1, 1, 4, 4, 4, 4, 4, 4, 3};
                ds.writeByte(mapItemA.length);
                for (int i = 0; i < mapItemA.length; i++) {
                    ds.writeByte(mapItemA[i]);
                    ds.writeByte(mapItemB[i]);
                    ds.writeByte(mapItemC[i]);
                    ds.writeByte(mapItemD[i]);
                }
            } else {
                ds.writeShort(0);
            }
            // A further trailing array of numUser shorts, again sized to the count of other
            // players.
            for (int i = 0; i < numUser; i++) {
                ds.writeShort(-1);
            }
            ds.flush();
            us.sendMessage(ms);
            //thong tin nguoi vao
            for (Player player : players) {
                if (!player.isBot && player.us.getIDDB() != us.getIDDB()) {
                    System.out.println("Nguoi thong tin nguoi vao cho " +player.us.getUserName());
                    ms = new Message(Cmd.PLAYER_JOIN_PARK);
                    ds = ms.writer();
                    ds.writeInt(us.getIDDB());
                    ds.writeUTF(us.getUserName());
                    ds.writeByte((byte) us.pl.items.size());
                    for (Item item : us.pl.items) {
                        ds.writeShort(item.id);
                    }
                    ds.writeShort(X);
                    ds.writeShort(Y);
                    ds.writeByte(us.getRole());
                    ds.writeByte(-1);
                    ds.writeShort(-1);
                    ds.writeShort(-1);
                    ds.flush();
                    player.us.sendMessage(ms);
                }
            }
        }
    }
}
