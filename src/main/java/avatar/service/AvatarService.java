/*
 * Builds and sends the general replies for one session: a server notice, a private chat line, the
 * user's four balances, and a given user's pet id read from the players table. Each reply is a
 * Message whose payload is written through its writer and then passed to sendMessage.
 */
package avatar.service;

import avatar.db.DbManager;
import avatar.server.User;

import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import network.Cmd;
import network.Message;
import network.Session;

public class AvatarService extends Service {

    public AvatarService(Session session) {
        super(session);
    }

    public void serverMessage(String text) {
        try {
            Message ms = new Message(Cmd.SERVER_MESSAGE);
            DataOutputStream ds = ms.writer();
            ds.writeUTF(text);
            ds.flush();
            sendMessage(ms);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void chatTo(String name, String text) {
        try {
            Message ms = new Message(Cmd.CHAT_TO);
            DataOutputStream ds = ms.writer();
            ds.writeUTF(name);
            ds.writeUTF(text);
            ds.flush();
            sendMessage(ms);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the balances held in memory on the session's user, after the type byte; the database
     * is not read here.
     */
    public void updateMoney(byte type) {
        try {
            User us = session.user;
            Message ms = new Message(Cmd.UPDATE_MONEY);
            DataOutputStream ds = ms.writer();
            ds.writeByte(type);
            ds.writeInt(us.xu);
            ds.writeInt(us.luong);
            ds.writeInt(us.luongKhoa);
            ds.writeInt(us.xeng);
            ds.flush();
            sendMessage(ms);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a user id, looks up that user's pet and replies. SQL errors go to the caller instead
     * of being printed.
     */
    public void doRequestExpicePet(Message ms) throws IOException, SQLException {
        int userId = ms.reader().readInt();
        short petId;
        try (PreparedStatement ps = DbManager.getInstance().getConnectionForGame().prepareStatement("SELECT `pet_id` FROM `players` WHERE `user_id` = ? LIMIT 1")) {
            ps.setInt(1, userId);
            ResultSet res = ps.executeQuery();
            // A user with no players row gets pet id -1.
            petId = res.next() ? res.getShort("pet_id") : -1;
        }
        ms = new Message(Cmd.REQUEST_EXPICE_PET);
        DataOutputStream ds = ms.writer();
        // The reply repeats the requested user id before the pet id.
        ds.writeInt(userId);
        ds.writeShort(petId);
        ds.flush();
        sendMessage(ms);
    }
}
