/*
 * Manages a user's home: it shows house types and object image infos, builds one home, and buys,
 * moves and removes furniture at grid positions. Building and buying call pay first, which finds
 * the price row, checks the xu and deducts it. Only after that is the row inserted, so a refused
 * payment writes nothing. Move and delete match an item by owner, item id and old position, and
 * send a server message when no row changed. Replies reuse the request's command, and SQL errors
 * are printed with no reply.
 */
package avatar.service;

import avatar.db.DbManager;
import avatar.model.ImageInfo;

import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import network.Message;
import network.Session;

public class HomeService extends Service {

    public HomeService(Session session) {
        super(session);
    }

    /**
     * Returns the result already on its first row, or null when the query finds nothing.
     */
    private ResultSet findRow(String sql, int id) throws SQLException {
        PreparedStatement ps = DbManager.getInstance().getConnectionForGame().prepareStatement(sql);
        ps.setInt(1, id);
        // Closing the result also closes the statement, so callers only have to close the
        // ResultSet they get back.
        ps.closeOnCompletion();
        ResultSet res = ps.executeQuery();
        if (res.next()) {
            return res;
        }
        res.close();
        return null;
    }

    private boolean hasHome() throws SQLException {
        ResultSet res = findRow("SELECT * FROM `homes` WHERE `user_id` = ? LIMIT 1", session.user.getIDDB());
        if (res != null) {
            res.close();
        }
        // res stays non-null after close, so this still reports whether a row was found.
        return res != null;
    }

    /** Takes the price of the row found by sql from the user's xu; refuses an unknown row or too few xu. */
    private boolean pay(String sql, int id, String notFound, String notEnough) throws SQLException {
        ResultSet res = findRow(sql, id);
        if (res == null) {
            session.getService().serverMessage(notFound);
            return false;
        }
        int price = res.getInt("price");
        res.close();
        // For example, with 15000 xu and a price of 20000 the request is refused and nothing is
        // deducted.
        if (session.user.getXu() < price) {
            session.getService().serverMessage(notEnough);
            return false;
        }
        session.user.updateXu(-price);
        return true;
    }

    /**
     * Binds each value in order to placeholders 1, 2, 3 and so on, and returns the number of rows
     * affected. Move and delete use that count to detect a missing item.
     */
    private int updateItem(String sql, int... values) throws SQLException {
        PreparedStatement ps = DbManager.getInstance().getConnectionForGame().prepareStatement(sql);
        for (int i = 0; i < values.length; i++) {
            ps.setInt(i + 1, values[i]);
        }
        int result = ps.executeUpdate();
        ps.close();
        return result;
    }

    public void getImgObjInfo(Message ms) throws IOException {
        try {
            short objectId = ms.reader().readShort();
            ArrayList<ImageInfo> infos;
            try (PreparedStatement ps = DbManager.getInstance().getConnectionForGame().prepareStatement("SELECT * FROM `house_image_infos` WHERE `item_id` = ? ORDER BY `id`")) {
                ps.setInt(1, objectId);
                infos = getImageInfos(ps.executeQuery());
            }
            ms = new Message(ms.getCommand());
            DataOutputStream ds = ms.writer();
            ds.writeShort(objectId);
            // The info count here is a single byte.
            ds.writeByte(infos.size());
            writeImageInfos(ds, infos);
            ds.flush();
            sendMessage(ms);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void getTypeHouse(Message ms) throws IOException {
        try {
            byte type = ms.reader().readByte();
            ResultSet res = findRow("SELECT * FROM `house_types` WHERE `id` = ? LIMIT 1", type);
            if (res == null) {
                session.getService().serverMessage("Loại nhà này không tồn tại.");
                return;
            }
            ms = new Message(ms.getCommand());
            DataOutputStream ds = ms.writer();
            ds.writeByte(type);
            ds.writeUTF(res.getString("name"));
            ds.writeByte(res.getByte("width"));
            ds.writeByte(res.getByte("height"));
            ds.writeInt(res.getInt("price"));
            ds.flush();
            // All fields are read before close, because closing the result also closes its
            // statement.
            res.close();
            sendMessage(ms);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void createHome(Message ms) throws IOException {
        try {
            byte type = ms.reader().readByte();
            // The home check comes before pay, so a user who already has a home is never charged.
            if (hasHome()) {
                session.getService().serverMessage("Bạn đã có nhà rồi.");
                return;
            }
            // The house type row supplies both the existence check and the price. For example,
            // type 1 priced at 20000 takes 20000 xu.
            if (!pay("SELECT * FROM `house_types` WHERE `id` = ? LIMIT 1", type, "Loại nhà này không tồn tại.", "Bạn không đủ xu để xây nhà.")) {
                return;
            }
            updateItem("INSERT INTO `homes` (`user_id`, `type`) VALUES (?, ?)", session.user.getIDDB(), type);
            ms = new Message(ms.getCommand());
            DataOutputStream ds = ms.writer();
            ds.writeByte(type);
            ds.flush();
            sendMessage(ms);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void buyItemHouse(Message ms) throws IOException {
        try {
            short itemId = ms.reader().readShort();
            byte x = ms.reader().readByte();
            byte y = ms.reader().readByte();
            if (!hasHome()) {
                session.getService().serverMessage("Bạn chưa có nhà.");
                return;
            }
            if (!pay("SELECT * FROM `house_items` WHERE `id` = ? LIMIT 1", itemId, "Vật phẩm này không tồn tại.", "Bạn không đủ xu để mua vật phẩm này.")) {
                return;
            }
            updateItem("INSERT INTO `home_items` (`user_id`, `item_id`, `x`, `y`) VALUES (?, ?, ?, ?)", session.user.getIDDB(), itemId, x, y);
            ms = new Message(ms.getCommand());
            DataOutputStream ds = ms.writer();
            ds.writeShort(itemId);
            ds.writeByte(x);
            ds.writeByte(y);
            ds.flush();
            sendMessage(ms);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void sortItemHouse(Message ms) throws IOException {
        try {
            short itemId = ms.reader().readShort();
            byte x = ms.reader().readByte();
            byte y = ms.reader().readByte();
            byte x2 = ms.reader().readByte();
            byte y2 = ms.reader().readByte();
            byte rotate = ms.reader().readByte();
            String SORT_ITEM = "UPDATE `home_items` SET `x` = ?, `y` = ?, `rotate` = ? WHERE `user_id` = ? AND `item_id` = ? AND `x` = ? AND `y` = ? LIMIT 1";
            // Arguments follow placeholder order: new x, new y and rotation, then owner, item id,
            // old x and old y. LIMIT 1 moves only one of several identical items at the same spot.
            if (updateItem(SORT_ITEM, x2, y2, rotate, session.user.getIDDB(), itemId, x, y) <= 0) {
                session.getService().serverMessage("Không tìm thấy vật phẩm ở vị trí này.");
                return;
            }
            ms = new Message(ms.getCommand());
            DataOutputStream ds = ms.writer();
            ds.writeShort(itemId);
            ds.writeByte(x2);
            ds.writeByte(y2);
            ds.writeByte(rotate);
            ds.flush();
            sendMessage(ms);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delItemHouse(Message ms) throws IOException {
        try {
            short itemId = ms.reader().readShort();
            byte x = ms.reader().readByte();
            byte y = ms.reader().readByte();
            String DEL_ITEM = "DELETE FROM `home_items` WHERE `user_id` = ? AND `item_id` = ? AND `x` = ? AND `y` = ? LIMIT 1";
            // Only one matching row is removed, even when several items share the item id and
            // position.
            if (updateItem(DEL_ITEM, session.user.getIDDB(), itemId, x, y) <= 0) {
                session.getService().serverMessage("Không tìm thấy vật phẩm ở vị trí này.");
                return;
            }
            ms = new Message(ms.getCommand());
            DataOutputStream ds = ms.writer();
            ds.writeShort(itemId);
            ds.writeByte(x);
            ds.writeByte(y);
            ds.flush();
            sendMessage(ms);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
