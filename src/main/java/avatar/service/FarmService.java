/*
 * Serves the farm screens for one session. It sends a farm's lands with the minutes since
 * planting, the list and bytes of the PNG images under res/farm, image infos, tree kinds and the
 * user's farm store. Most list replies go through writeRows, which writes a row count and then the
 * encoded rows. Each public method reads its request, builds a reply with the same command and
 * sends it. An unknown farm or image gets a server message instead, and SQL errors are printed
 * with no reply.
 */
package avatar.service;

import avatar.db.DbManager;
import avatar.model.ImageInfo;

import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;

import network.Message;
import network.Session;

public class FarmService extends Service {
    private static final File BIG_FOLDER = new File("res/farm/big");
    private static final File IMG_FOLDER = new File("res/farm/img");

    /**
     * Encodes one result row into the stream that writeRows supplies.
     */
    private interface RowWriter {
        void write(DataOutputStream ds, ResultSet res) throws IOException, SQLException;
    }

    public FarmService(Session session) {
        super(session);
    }

    private void writeRows(DataOutputStream ds, ResultSet res, RowWriter row) throws IOException, SQLException {
        // Rows go into a scratch message first, because the count must come before them but is
        // only known after the loop.
        Message rows = new Message(0);
        int count = 0;
        for (; res.next(); count++) {
            row.write(rows.writer(), res);
        }
        res.close();
        // The count is written as one byte, so 256 rows would read back as 0.
        ds.writeByte(count);
        ds.write(rows.getData());
    }

    public void joinFarm(Message ms) throws IOException {
        try {
            int ownerId = ms.reader().readInt();
            String name = session.user.getNameByID(ownerId);
            // An empty name counts as a farm that does not exist.
            if (name.isEmpty()) {
                session.getService().serverMessage("Không tìm thấy nông trại này.");
                return;
            }
            // The minutes since planting are capped at 32767, the largest short, so the value fits
            // the writeShort below.
            String GET_LANDS = "SELECT `tree_id`, LEAST(TIMESTAMPDIFF(MINUTE, `planted_at`, NOW()), 32767) AS `minutes` FROM `farm_lands` WHERE `user_id` = ? ORDER BY `id`";
            try (PreparedStatement ps = DbManager.getInstance().getConnectionForGame().prepareStatement(GET_LANDS)) {
                ps.setInt(1, ownerId);
                ms = new Message(ms.getCommand());
                DataOutputStream ds = ms.writer();
                ds.writeInt(ownerId);
                ds.writeUTF(name);
                writeRows(ds, ps.executeQuery(), (rs, res) -> {
                    rs.writeByte(res.getByte("tree_id"));
                    // A land with tree id -1 has its minutes sent as 0.
                    rs.writeShort(res.getByte("tree_id") == -1 ? 0 : res.getShort("minutes"));
                });
                ds.flush();
                sendMessage(ms);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void setBigFarm(Message ms) throws IOException {
        // listFiles returns null when the folder is missing or cannot be read, and that case
        // becomes an empty list.
        File[] files = BIG_FOLDER.listFiles((dir, name) -> name.endsWith(".png"));
        if (files == null) {
            files = new File[0];
        }
        // Files sort by path text, so 10.png comes before 2.png.
        Arrays.sort(files);
        ms = new Message(ms.getCommand());
        DataOutputStream ds = ms.writer();
        ds.writeByte(files.length);
        for (File file : files) {
            // Each file name must be a short number followed by .png. For example, 12.png gives id
            // 12. Any other name throws NumberFormatException out of this method.
            ds.writeShort(Short.parseShort(file.getName().replace(".png", "")));
            ds.writeInt((int) file.length());
        }
        ds.flush();
        sendMessage(ms);
    }

    public void getBigFarm(Message ms) throws IOException {
        sendImage(ms, BIG_FOLDER);
    }

    public void getImgFarm(Message ms) throws IOException {
        sendImage(ms, IMG_FOLDER);
    }

    private void sendImage(Message ms, File folder) throws IOException {
        short id = ms.reader().readShort();
        File file = new File(folder, id + ".png");
        if (!file.isFile()) {
            session.getService().serverMessage("Không tìm thấy hình ảnh " + id + ".");
            return;
        }
        byte[] data = Files.readAllBytes(file.toPath());
        ms = new Message(ms.getCommand());
        DataOutputStream ds = ms.writer();
        ds.writeShort(id);
        // The whole payload must fit Session's 16-bit frame length. With the two shorts written
        // before the data, the file can be at most 65531 bytes.
        ds.writeShort(data.length);
        ds.write(data);
        ds.flush();
        sendMessage(ms);
    }

    public void getImageFarm(Message ms) throws IOException {
        try (PreparedStatement ps = DbManager.getInstance().getConnectionForGame().prepareStatement("SELECT * FROM `farm_image_infos` ORDER BY `id`")) {
            ArrayList<ImageInfo> infos = getImageInfos(ps.executeQuery());
            ms = new Message(ms.getCommand());
            DataOutputStream ds = ms.writer();
            // The count here is a short, unlike the one-byte count that writeRows writes.
            ds.writeShort(infos.size());
            writeImageInfos(ds, infos);
            ds.flush();
            sendMessage(ms);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void getTreeInfo(Message ms) throws IOException {
        try (PreparedStatement ps = DbManager.getInstance().getConnectionForGame().prepareStatement("SELECT * FROM `trees` ORDER BY `id`")) {
            ms = new Message(ms.getCommand());
            DataOutputStream ds = ms.writer();
            writeRows(ds, ps.executeQuery(), (rs, row) -> {
                rs.writeByte(row.getByte("id"));
                rs.writeUTF(row.getString("name"));
                rs.writeShort(row.getShort("grow_minutes"));
                rs.writeInt(row.getInt("price"));
            });
            ds.flush();
            sendMessage(ms);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void getInventory(Message ms) throws IOException {
        try (PreparedStatement ps = DbManager.getInstance().getConnectionForGame().prepareStatement("SELECT * FROM `farm_stores` WHERE `user_id` = ? ORDER BY `item_id`")) {
            // Rows are filtered by the logged-in user, not by an id from the request.
            ps.setInt(1, session.user.getIDDB());
            ms = new Message(ms.getCommand());
            DataOutputStream ds = ms.writer();
            writeRows(ds, ps.executeQuery(), (rs, res) -> {
                rs.writeByte(res.getByte("item_id"));
                rs.writeShort(res.getShort("quantity"));
            });
            // The user's xu follows the count and all store rows.
            ds.writeInt(session.user.getXu());
            ds.flush();
            sendMessage(ms);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
