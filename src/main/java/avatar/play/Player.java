/*
 * A participant in a map area: either a user-backed player or a bot, which has no User, an isBot
 * flag and its own name. Client request handlers decode the Message, update state or query the
 * database, then usually lock parent.players and send a packet to each non-bot there. Because only
 * bots are skipped, the sender receives its own broadcasts. leave and leaveAll remove entries by
 * idNV and tell the remaining users. updateAction restarts the idle countdown, whose expiry calls
 * disconnect.
 */
package avatar.play;

import avatar.db.DbManager;
import avatar.item.Item;
import avatar.server.ServerManager;
import avatar.server.User;

import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import network.Cmd;
import network.Message;

public class Player {
    public MapManager parent;
    /**
     * Null for bots, which is why every broadcast loop checks isBot before using pl.us.
     */
    protected User us;
    /**
     * Identity used to match entries in area lists: the database id for users, the given botID for
     * bots.
     */
    public int idNV;
    protected byte index;
    protected ArrayList<Item> items;
    public short X;
    public short Y;
    public byte direct;
    public boolean isBot;
    public String botName;
    public CountDown countdown;

    public Player() {
    }

    /**
     * Does not add the player to parent.players, and the countdown it creates is not started.
     */
    public Player(MapManager parent, short X, short Y, User us) {
        this.parent = parent;
        this.us = us;
        this.idNV = us.getIDDB();
        this.X = X;
        this.Y = Y;
        this.items = us.getUseItem();
        this.countdown = new CountDown(this, 300);
    }
    /**
     * Bot constructor: us and countdown stay null, so bots never time out and must not reach
     * methods that use us.
     */
    public Player(MapManager parent, short X, short Y,ArrayList<Item> items, String botName, int botID) {
        this.parent = parent;
        this.idNV = botID;
        this.botName = botName;
        this.isBot = true;
        this.X = X;
        this.Y = Y;
        this.items = items;
    }

    public User getUser() {
        return us;
    }

    /**
     * With leaveAll true, this delegates to leaveAll. With no parent set it does nothing;
     * otherwise it leaves only the current area. parent is not cleared here; enterMapOver
     * overwrites it.
     */
    public synchronized void leave(boolean leaveAll) throws IOException {
        if (leaveAll) {
            leaveAll();
            return;
        }
        if (this.parent == null)
            return;
        // The area is looked up in ServerManager.maps by map id and area index, so this relies on
        // each Map's id equalling its index in that array.
        byte _map = this.parent.parent.id;
        byte _area = (byte) this.parent.id;
        // The state becomes Waiting even when the player turns out not to be in the list.
        us.setState(User.State.Waiting);
        synchronized (ServerManager.maps[_map].entrys[_area].players) {
            //send message to other in map
            Message ms;
            DataOutputStream ds;
            ArrayList<Player> pls = ServerManager.maps[_map].entrys[_area].players;
            boolean checkRun = false;
            // First pass only checks membership; if the player is absent, nothing is sent and the
            // method returns.
            for (int i = 0; i < pls.size(); i++) {
                if (pls.get(i).idNV == this.idNV)
                    checkRun = true;
            }
            if (!checkRun)
                return;
            // Removes every entry with this idNV (i-- re-checks the shifted slot) and sends
            // PLAYER_LEAVE_PARK with the id to each remaining non-bot, whether it sits before or
            // after the removed entry.
            for (int i = 0; i < pls.size(); i++) {
                if (pls.get(i).idNV == this.idNV) {
                    pls.remove(i);
                    i--;
                }
                else if(!pls.get(i).isBot){
                    ms = new Message(Cmd.PLAYER_LEAVE_PARK);
                    ds = ms.writer();
                    ds.writeInt(this.idNV);
                    ds.flush();
                    pls.get(i).us.sendMessage(ms);
                }
            }
        }
    }

    /**
     * Does nothing for bots. Otherwise it scans every area of every map, locking each list in
     * turn, and applies the same two-pass remove-and-notify as leave, so duplicates in several
     * areas are all cleared.
     */
    public synchronized void leaveAll() throws IOException {
        if (this.us == null)
            return;
        for(int i = 0;i < ServerManager.maps.length;i++)
            for(int j = 0;j < ServerManager.maps[i].entrys.length;j++){
                us.setState(User.State.Waiting);
                synchronized (ServerManager.maps[i].entrys[j].players) {
                    //send message to other in map
                    Message ms;
                    DataOutputStream ds;
                    ArrayList<Player> pls = ServerManager.maps[i].entrys[j].players;
                    boolean checkRun = false;
                    for (int k = 0; k < pls.size(); k++) {
                        if (pls.get(k).idNV == this.idNV)
                            checkRun = true;
                    }
                    if (checkRun) {
                        for (int k = 0; k < pls.size(); k++) {
                            if (pls.get(k).idNV == this.idNV){
                                pls.remove(k);
                                k--;
                            }
                            else if(!pls.get(k).isBot) {
                                ms = new Message(Cmd.PLAYER_LEAVE_PARK);
                                ds = ms.writer();
                                ds.writeInt(this.idNV);
                                ds.flush();
                                pls.get(k).us.sendMessage(ms);
                            }
                        }
                    }
                }
            }
    }

    public void move(Message ms) {
        try {
            // Needs at least 5 bytes (two shorts and a byte); an optional trailing short is read
            // and discarded when 2 or more bytes remain.
            if (ms.reader().available() < 5)
                return;
            short x = ms.reader().readShort();
            short y = ms.reader().readShort();
            byte direct = ms.reader().readByte();
            if (ms.reader().available() >= 2)
                ms.reader().readShort();
            // The position is stored even when the player has no area, in which case nothing is
            // broadcast.
            this.X = x;
            this.Y = y;
            this.direct = direct;
            if(this.parent == null)
                return;
            synchronized (this.parent.players) {
                for (Player pl : this.parent.players) {
                    if(pl.isBot)
                        continue;
                    ms = new Message(Cmd.MOVE_PARK);
                    DataOutputStream ds = ms.writer();
                    ds.writeInt(this.idNV);
                    ds.writeShort(x);
                    ds.writeShort(y);
                    ds.writeByte(direct);
                    ds.flush();
                    pl.us.sendMessage(ms);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void chatInArea(Message ms) {
        try {
            // At least 4 bytes are required before readUTF; an empty string is ignored. Unlike
            // move, parent is not null-checked here.
            if (ms.reader().available() < 4)
                return;
            String message = ms.reader().readUTF();
            if ("".equals(message))
                return;
            synchronized (this.parent.players) {
                for (Player pl : this.parent.players) {
                    if(pl.isBot)
                        continue;
                    ms = new Message(Cmd.CHAT_PARK);
                    DataOutputStream ds = ms.writer();
                    ds.writeInt(this.idNV);
                    ds.writeUTF(message);
                    ds.flush();
                    pl.us.sendMessage(ms);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void doAvatarFeel(Message ms) {
        try {
            // Needs one byte, the feel id, which is relayed unchanged with the sender's id to
            // every non-bot in the area.
            if (ms.reader().available() <= 0)
                return;
            byte idFeel = ms.reader().readByte();
            synchronized (this.parent.players) {
                for (Player pl : this.parent.players) {
                    if(pl.isBot)
                        continue;
                    ms = new Message(Cmd.AVATAR_FEEL);
                    DataOutputStream ds = ms.writer();
                    ds.writeInt(this.idNV);
                    ds.writeByte(idFeel);
                    ds.flush();
                    pl.us.sendMessage(ms);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void doAction(Message ms) {
        try {
            // There is no length check; a short message makes readInt throw EOFException, which
            // the IOException handler catches.
            int idTo = ms.reader().readInt();
            short action = ms.reader().readShort();
            System.out.println(us.getUserName() + " " + action + " to " + idTo);
            synchronized (this.parent.players) {
                for (Player pl : this.parent.players) {
                    if(pl.isBot)
                        continue;
                    ms = new Message(Cmd.ACTION);
                    DataOutputStream ds = ms.writer();
                    ds.writeInt(this.idNV);
                    ds.writeInt(idTo);
                    ds.writeShort(action);
                    // Action -1 carries a text message after the header; any other action carries
                    // a short 10 instead.
                    if (action == -1)
                        ds.writeUTF("Có thằng nào vừa làm cái gì đó, thông báo admin biết nhen !");
                    else
                        ds.writeShort(10);
                    ds.flush();
                    pl.us.sendMessage(ms);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void requestYourInfo(Message ms) {
        try {
            int userId = ms.reader().readInt();
            // The same requested id is bound to both players.user_id and users.id; if no row
            // matches, no reply is sent.
            String GET_ACCOUNT_BY_ID = "SELECT `players`.`exp_main`, `players`.`friendly`, `players`.`crazy`, `players`.`stylish`, `players`.`happy`, `players`.`hunger`, `users`.`username` FROM `players`,`users` WHERE `players`.`user_id` = ? AND `users`.`id` = ?";
            try (PreparedStatement ps = DbManager.getInstance().getConnectionForGame().prepareStatement(GET_ACCOUNT_BY_ID)) {
                ps.setInt(1, userId);
                ps.setInt(2, userId);
                ResultSet res = ps.executeQuery();
                if (res.next()) {
                    ms = new Message(Cmd.REQUEST_YOUR_INFO);
                    DataOutputStream ds = ms.writer();
                    ds.writeInt(userId);
                    ds.writeByte(12);
                    ds.writeByte(43);
                    ds.writeByte(res.getByte("friendly"));//friendly
                    ds.writeByte(res.getByte("crazy"));//crazy
                    ds.writeByte(res.getByte("stylish"));//stylish
                    ds.writeByte(res.getByte("happy"));//happy
                    // The stored hunger is inverted before sending: a stored 30 is written as 70.
                    ds.writeByte(100 - res.getByte("hunger"));//hunger
                    ds.writeInt(-1);
                    ds.writeShort(12345);
                    ds.flush();
                    us.sendMessage(ms);
                }
                res.close();
            }
        } catch (IOException | SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads and discards an int, then sends the requester's own chest: a count, then per item its
     * id, a 0 byte and an empty string.
     */
    public void viewChest(Message ms) {
        try {
            ms.reader().readInt();
            ArrayList<Item> items = us.getChestItem();
            ms = new Message(Cmd.CONTAINER);
            DataOutputStream ds = ms.writer();
            ds.writeShort(items.size());
            for (int i = 0; i < items.size(); i++) {
                Item item = items.get(i);
                ds.writeShort(item.id);
                ds.writeByte(0);
                ds.writeUTF("");
            }
            ds.flush();
            us.sendMessage(ms);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void usingItem(Message ms) {
        try {
            short itemID = ms.reader().readShort();
            byte type = ms.reader().readByte();
            // User.usingItem decides whether the item applies; only on success is USING_PART with
            // the item id broadcast to the area, otherwise the requester alone gets an error
            // message.
            if (this.us.usingItem(itemID, type)) {
                synchronized (this.parent.players) {
                    for (Player pl : this.parent.players) {
                        if(pl.isBot)
                            continue;
                        ms = new Message(Cmd.USING_PART);
                        DataOutputStream ds = ms.writer();
                        ds.writeInt(this.us.getIDDB());
                        ds.writeShort(itemID);
                        ds.flush();
                        pl.us.sendMessage(ms);
                    }
                }
            } else
                us.service.serverMessage("Không thể sử dụng vật phẩm này.");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void doRemoveItem(Message ms) {
        try {
            short itemID = ms.reader().readShort();
            byte type = ms.reader().readByte();
            System.out.println("Remove item " + itemID + " type " + type);
            // Nothing is broadcast; the requester is messaged only when User.removeItem reports
            // failure.
            if (!us.removeItem(itemID, type))
                us.service.serverMessage("Có lỗi xảy ra rồi bạn êyyyy ! - [remove-item]");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Called on player activity: cancels the running idle timer and starts a new one from the full
     * count.
     */
    public void updateAction() {
        if (countdown != null)
            countdown.resetCount();
    }
    
    /**
     * Invoked from the countdown's timer thread on expiry; it closes the user's client connection,
     * so it requires us to be non-null.
     */
    public void disconnect() {
        this.us.client.close();
    }
}
