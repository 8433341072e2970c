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
    public byte map;
    public ArrayList<Player> players;

    public MapManager(Map parent, int id, byte map) {
        this.parent = parent;
        this.id = id;
        this.map = map;
        this.players = new ArrayList<>();
    }

    public void enterMapOver(User us, short X, short Y) throws IOException {
        synchronized (this.players) {
            for (Player player : players) {
                if (player.idNV == us.getIDDB()) {
                    us.service.serverMessage("Bạn đã ở khu vực này rồi. Vui lòng chọn khu vực khác");
                    return;
                }
            }
            us.pl.leave(false);
            us.pl.parent = this;
            us.pl.us = us;
            us.pl.idNV = us.getIDDB();
            us.pl.X = X;
            us.pl.Y = Y;
            us.pl.items = us.getUseItem();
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
            int numUser = 0;
            for (Player player : players) {
                if (player.idNV != us.getIDDB()) {
                    numUser++;
                }
            }
            ds.writeByte((byte) numUser);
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
            if (map == (byte) 17) {
                ds.writeShort(224);
                short[] objectID = new short[]{(short) 1119, (short) 1120, (short) 1121, (short) 1099, (short) 1090, (short) 1091,
                    (short) 1092, (short) 1093, (short) 1094, (short) 1095, (short) 1161, (short) 1162, (short) 1163,
                    (short) 1164, (short) 1165, (short) 1166};
                short[] objectX = new short[]{(short) -8, (short) -9, (short) -15, (short) 0, (short) 0, (short) -20, (short) 0,
                    (short) -26, (short) 0, (short) 0, (short) 0, (short) -10, (short) -2, (short) -22, (short) -4, (short) -5};
                short[] objectY = new short[]{(short) -37, (short) -58, (short) -8, (short) -33, (short) 0, (short) -6, (short) 0,
                    (short) -23, (short) 0, (short) 0, (short) -9, (short) -12, (short) -15, (short) -22, (short) -13, (short) -9};
                byte[][] objectA = new byte[][]{new byte[]{(byte) 0, (byte) 1, (byte) -1, (byte) 2}, new byte[]{}, new byte[]{},
                    new byte[]{(byte) 0}, new byte[]{(byte) 0, (byte) 3}, new byte[]{}, new byte[]{}, new byte[]{}, new byte[]{},
                    new byte[]{}, new byte[]{(byte) 0}, new byte[]{(byte) 0}, new byte[]{(byte) 0, (byte) 1},
                    new byte[]{(byte) -1, (byte) 0, (byte) 1, (byte) 2}, new byte[]{(byte) 0}, new byte[]{(byte) 0}};
                byte[][] objectB = new byte[][]{new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0}, new byte[]{}, new byte[]{},
                    new byte[]{(byte) 0}, new byte[]{(byte) 0, (byte) 0}, new byte[]{}, new byte[]{}, new byte[]{},
                    new byte[]{}, new byte[]{}, new byte[]{(byte) 0}, new byte[]{(byte) 0}, new byte[]{(byte) 0, (byte) 0},
                    new byte[]{(byte) 0, (byte) 0, (byte) 0, (byte) 0}, new byte[]{(byte) 0}, new byte[]{(byte) 0}};
                int numObject = objectID.length;
                ds.writeByte(numObject);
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
                byte[] mapItemA = new byte[]{(byte) 70, (byte) 71, (byte) 72, (byte) 111, (byte) 112, (byte) 113, (byte) 114, (byte) 115, (byte) 116, (byte) 117, (byte) 118};
                byte[] mapItemB = new byte[]{(byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 11, (byte) 11, (byte) 11, (byte) 10, (byte) 10, (byte) 10, (byte) 12};
                byte[] mapItemC = new byte[]{(byte) 1, (byte) 18, (byte) 10, (byte) 23, (byte) 2, (byte) 9, (byte) 21, (byte) 5, (byte) 24, (byte) 17, (byte) 13};
                byte[] mapItemD = new byte[]{(byte) 1, (byte) 1, (byte) 1, (byte) 1, (byte) 4, (byte) 4, (byte) 4, (byte) 4, (byte) 4, (byte) 4, (byte) 3};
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
