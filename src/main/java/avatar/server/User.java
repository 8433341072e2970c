/*
 * Holds one connected account's state: role, gender, four currency counters and a lazily loaded
 * list of worn items, tied to a network Session and a Player. The static login method checks the
 * maintenance flag, the credentials, the ban JSON and the active flag. It then loads the players
 * row, turns away an account already marked online, sends the LOGIN_SUCESS message and marks the
 * row online. The update methods change counters in memory and push a money update through
 * service; saveData writes the counters back and close calls it once the player has left. Item
 * methods query and update the chests table on every call.
 */
package avatar.server;

import avatar.db.DbManager;
import avatar.item.Item;
import avatar.play.Player;
import avatar.service.AvatarService;

import java.io.DataOutputStream;
import java.io.IOException;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import network.Cmd;
import network.Message;
import network.Session;

import org.apache.log4j.Logger;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class User {

    /**
     * Only the constructor assigns a value here (Waiting); any later state comes from setState
     * callers.
     */
    public static enum State {

        Waiting,
        InMap,
        InSpecical
    }

    static final Logger logger = Logger.getLogger(User.class);

    /**
     * Final link to the network session, used for sending, for closing on failed logins and as the
     * monitor owner in notifyNetWaitMessage.
     */
    public final Session client;
    public Player pl;
    private State state;

    /**
     * Filled from users.id during login and used as the key in every players and chests query
     * below.
     */
    private int user_id;
    private String username;
    private byte gender;

    /**
     * Public counters; the synchronized update methods below change them, and saveData persists
     * all four.
     */
    public int xu;
    public int luong;
    public int luongKhoa;
    public int xeng;

    private short clan_id;
    private byte role;

    private byte star;
    private int levelMain, xpMain;
    private byte levelMainPercent;
    private int levelFarm, xpFarm;
    private byte levelPercent;

    private byte friendly;
    private byte crazy;
    private byte stylish;
    private byte happy;
    private byte hunger;

    private byte chest_slot;
    private byte chest_home_slot;

    /**
     * Null until getUseItem loads it, after which that method returns this cached list instead of
     * querying again.
     */
    private ArrayList<Item> items;

    public AvatarService service;

    /**
     * Private, so instances come only from login; role stays -1 until login reads users.role.
     */
    private User(Session client, Player player) {
        this.client = client;
        this.state = State.Waiting;
        pl = player;

        this.role = -1;
    }

    public State getState() {
        return this.state;
    }

    public void setState(State st) {
        this.state = st;
    }

    public int getIDDB() {
        return this.user_id;
    }

    public byte getRole() {
        return role;
    }

    public void setRole(byte role) {
        this.role = role;
    }

    public String getUserName() {
        return this.username;
    }

    /**
     * Looks up any account by id, not this one; returns an empty name when no row matches or an
     * SQLException occurs.
     */
    public String getNameByID(int userID) {
        try {
            String GET_ACCOUNT_BY_ID = "SELECT * FROM `users` WHERE `id` = ? LIMIT 1;";
            try (PreparedStatement ps = DbManager.getInstance().getConnectionForGame().prepareStatement(GET_ACCOUNT_BY_ID)) {
                ps.setInt(1, userID);
                ResultSet red = ps.executeQuery();
                if (red.next()) {
                    return red.getString("username");
                }
                red.close();
            }
        } catch (SQLException ex) {

        }
        return "";
    }

    public byte getGender() {
        return gender;
    }

    public void setGender(byte gender) {
        this.gender = gender;
    }

    public int getXu() {
        return xu;
    }

    /**
     * Adds the delta first, then skips the client notification when it is zero. For example, xu
     * 100 and updateXu(-30) leaves 70 and calls updateMoney with 0. Because the call goes through
     * service, service must be assigned before any nonzero update.
     */
    public synchronized void updateXu(int xuUp) {
        this.xu += xuUp;
        if (xuUp == 0) {
            return;
        }
        System.out.println("xu: " + this.xu);
        service.updateMoney((byte) 0);
    }

    public int getLuong() {
        return luong;
    }

    public synchronized void updateLuong(int luongUp) {
        this.luong += luongUp;
        if (luongUp == 0) {
            return;
        }
        service.updateMoney((byte) 0);
    }

    public int getLuongKhoa() {
        return luongKhoa;
    }

    public synchronized void updateLuongKhoa(int luongUp) {
        this.luongKhoa += luongUp;
        if (luongUp == 0) {
            return;
        }
        service.updateMoney((byte) 0);
    }

    /**
     * Same pattern as the other currency updates, but it tells the client about the change with
     * code 5 instead of 0.
     */
    public synchronized void updateXeng(int xengUp) {
        this.xeng += xengUp;
        if (xengUp == 0) {
            return;
        }
        service.updateMoney((byte) 5);
    }

    public int getHunger() {
        return hunger;
    }

    /**
     * Both the delta and the sum are narrowed to byte, so values wrap around: hunger 120 plus 10
     * gives 130, which becomes -126; a delta of 300 is first cut to 44.
     */
    public synchronized void updateHunger(int hunger) {
        this.hunger = (byte) (this.hunger + (byte) hunger);
    }

    public void sendMessage(Message ms) {
        client.sendMessage(ms);
    }

    public ArrayList<Item> getItems() {
        return items;
    }

    public void setItems(ArrayList<Item> items) {
        this.items = items;
    }

    /**
     * Persists only the four currency counters plus the offline marker; gender, stats and items
     * are not written here.
     */
    protected void saveData() {
        // mark the player offline
        DbManager.getInstance().update("UPDATE `players` SET `is_online` = 0, `client_id` = -1, `xu` = " + this.xu + ", `luong` = " + this.luong + ", `luong_khoa` = " + this.luongKhoa + ", `xeng` = " + this.xeng + " WHERE `user_id` = " + this.user_id + " LIMIT 1;");
        System.out.println("Save data user " + this.getUserName());
    }

    /**
     * Returns the logged-in User, or null on every failure. Most failure paths send a server
     * message and sleep for several seconds on the calling thread before closing the session, so
     * the client can show the text before it is disconnected.
     */
    public static User login(Session cl, String username, String password) {
        PreparedStatement ps = null;
        try {
            if (!ServerManager.active) {
                cl.getService().serverMessage("Máy chủ đang bảo trì. Vui lòng quay lại sau!");
                Thread.sleep(2000);
                cl.close();
                return null;
            }
            User user = new User(cl, new Player());
            String ACCOUNT_LOGIN = "SELECT * FROM `users` WHERE `username` = ? AND `password` = ? LIMIT 1;";
            ps = DbManager.getInstance().getConnectionForGame().prepareStatement(ACCOUNT_LOGIN);
            ps.setString(1, username);
            // The password is hashed with Utils.md5 before the comparison, so users.password must
            // hold hashes in that same form.
            ps.setString(2, Utils.md5(password));

            ResultSet red = ps.executeQuery();
            if (red.next()) {
                user.user_id = red.getInt("id");
                user.username = username;
                user.role = (byte) red.getInt("role");
                boolean active = red.getBoolean("active");
                // A null ban column becomes an empty object and skips every check. Text that does
                // not parse to an object throws, and the outer catch then returns null.
                JSONObject banData = (red.getString("ban") != null) ? (JSONObject) JSONValue.parse(red.getString("ban")) : new JSONObject();
                if (banData.size() != 0) {
                    // json-simple parses integers as Long, hence the cast; only ban type 2 blocks
                    // login here.
                    int banType = ((Long) banData.get("type")).intValue();
                    if (banType == 2) {
                        if (banData.get("forever") != null) {
                            cl.getService().serverMessage(GameString.userLoginLockForever());
                            Thread.sleep(10000);
                            cl.close();
                            return null;
                        } else {
                            int minutes = ((Long) banData.get("minutes")).intValue();
                            Date now = new Date();
                            Date banStart = Utils.getDate((String) banData.get("start"));
                            // Example: start 10:00 with minutes 60 gives an end of 11:00; at 10:15
                            // the client is told 45 minutes remain. Once the end has passed, login
                            // simply continues.
                            Date banEnd = new Date(banStart.getTime() + (1000L * 60 * minutes));

                            if (banEnd.after(now)) {
                                minutes = (int) ((banEnd.getTime() - now.getTime()) / (1000L * 60));
                                cl.getService().serverMessage(GameString.userLoginLock(minutes));
                                Thread.sleep(10000);
                                cl.close();
                                return null;
                            }
                        }
                    }
                }
                red.close();
                if (!active) {
                    cl.getService().serverMessage(String.format(GameString.userLoginActive(), user.user_id));
                    Thread.sleep(10000);
                    cl.close();
                    return null;
                }

                String GET_PLAYER_DATA = "SELECT * FROM `players` WHERE `user_id` = ? LIMIT 1;";
                // The first statement is closed before the variable is reused, because the finally
                // block only closes whichever statement ps holds last.
                ps.close();
                ps = DbManager.getInstance().getConnectionForGame().prepareStatement(GET_PLAYER_DATA);
                ps.setInt(1, user.user_id);
                ResultSet res = ps.executeQuery();
                if (res.next()) {

                    boolean login = res.getBoolean("is_online");
                    // When the row is already online, any session found in ServerManager is closed
                    // after three seconds on a separate thread. The row is reset to offline, and
                    // this attempt returns null without closing its own session, so a retry can
                    // succeed.
                    if (login) {
                        User otherUser = ServerManager.getOnlineUser(user.user_id);
                        if (otherUser != null) {
                            new Thread(() -> {
                                try {
                                    cl.getService().serverMessage(GameString.userLoginMany());
                                    Thread.sleep(3000);
                                    otherUser.client.close();
                                } catch (InterruptedException ex) {
                                    ex.printStackTrace();
                                }
                            }).start();
                        }
                        DbManager.getInstance().update("UPDATE `players` SET `is_online` = 0, `client_id` = -1 WHERE `user_id` = " + user.user_id + " LIMIT 1;");
                        cl.getService().serverMessage(GameString.loginErr1());
                        return null;
                    }
                    user.gender = res.getByte("gender");
                    user.xu = res.getInt("xu");
                    user.luong = res.getInt("luong");
                    user.luongKhoa = res.getInt("luong_khoa");
                    user.xeng = res.getInt("xeng");
                    Message msg = new Message(Cmd.LOGIN_SUCESS);
                    DataOutputStream out = msg.writer();
                    out.writeInt(user.user_id);
                    // Loads and caches the worn items into user.items. The query caps them at 20,
                    // so the count fits in the byte written next.
                    user.getUseItem();
                    byte numPlayerItem = (byte) user.items.size();
                    out.writeByte(numPlayerItem);
                    for (int i = 0; i < numPlayerItem; i++) {
                        out.writeShort(user.items.get(i).id);
                    }
                    // The client decodes these fields strictly in order, so every write from here
                    // to the flush must keep its position and width.
                    out.writeByte(res.getByte("gender")); //isMale
                    out.writeByte(2); // levelBody
                    out.writeByte(14); // levelBag
                    out.writeInt(user.xu);// xu
                    out.writeByte(res.getByte("friendly")); //Friendly
                    out.writeByte(res.getByte("crazy")); // Crazy
                    out.writeByte(res.getByte("stylish")); // Stylish
                    out.writeByte(res.getByte("happy")); // Happy
                    // Sent inverted against 100: a stored hunger of 30 goes out as 70.
                    out.writeByte(100 - res.getByte("hunger")); //Hunger
                    out.writeInt(user.luong);
                    out.writeByte(res.getByte("star"));
                    // Writes one fixed byte and one fixed text per worn item, using the same count
                    // as the id list above.
                    for (int i = 0; i < numPlayerItem; i++) {
                        out.writeByte(3);
                        out.writeUTF("Ngày hết hạn :18-4-2020");
                    }
                    out.writeShort(2206);
                    int sidebar = 1;
                    out.writeByte(sidebar);
                    for (int i = 0; i < sidebar; i++) {
                        out.writeUTF("Chức năng");
                        out.writeShort(2);
                    }
                    // chucNangID, chucNangName, chucNangImage and chucNangFlags are parallel
                    // arrays indexed together up to numChucNang. An added entry needs all four
                    // arrays extended and the count raised.
                    byte numChucNang = 10;
                    short[] chucNangID = {0, 4, 33, 34, 35, 48, 47, 8, 23, 36};
                    String[] chucNangName = {"Hội nhóm", "Oan Tu Xi", "Hô phong hoán vũ", "Triệu hồi bia mộ",
                        "Cánh thần hiển linh", "pháo sinh nhật(5 lượng)", "Pháo hạnh phúc (5 lượng)",
                        "Pháo thịnh vượng (5 lượng)", "Cuốc", "Hẹn hò",};
                    short[] chucNangImage = {41, 44, 1053, 1053, 1055, 1115, 242, 241, 869, 1096};
                    out.writeByte(numChucNang);
                    for (int i = 0; i < numChucNang; i++) {
                        out.writeShort(chucNangID[i]);
                        out.writeUTF(chucNangName[i]);
                        out.writeShort(chucNangImage[i]);
                    }
                    out.writeBoolean(true);
                    byte[] chucNangFlags = {1, 1, 1, 1, 0, 0, 0, 0, 0, 1};
                    for (int i = 0; i < numChucNang; i++) {
                        out.writeByte(chucNangFlags[i]);
                    }
                    out.writeByte(1);
                    out.writeShort(2);
                    out.writeShort(-1);
                    out.writeBoolean(true);
                    out.writeInt(user.xeng);
                    // IDAction, actionName, IDIcon, money and typeMoney are parallel arrays of
                    // length actionCount; money[i] is priced in the currency kind given by
                    // typeMoney[i].
                    int actionCount = 4;
                    out.writeByte(actionCount);
                    short[] IDAction = {103, 102, 104, 107};
                    String[] actionName = {"Tặng Hoa Violet", "Hôn", "Tặng cánh hoa", "Tặng Hoa Tuyết"};
                    short[] IDIcon = {1124, 1188, 1187, 1173};
                    int[] money = {20000, 2000, 10000, 5};
                    byte[] typeMoney = {0, 0, 0, 1};
                    for (int i = 0; i < actionCount; i++) {
                        out.writeShort(IDAction[i]);
                        out.writeUTF(actionName[i]);
                        out.writeShort(IDIcon[i]);
                        out.writeInt(money[i]);
                        out.writeByte(typeMoney[i]);
                    }
                    out.writeInt(user.luong);
                    out.writeInt(user.luongKhoa);
                    out.writeByte(1);
                    out.writeUTF(username);
                    out.flush();
                    cl.sendMessage(msg);
                    
                    // alert message
                    if (ServerManager.thongBao != null) {
                        // The optional server-wide notice is delivered to each player right after
                        // a successful login.
                        cl.getService().chatTo("admin", ServerManager.thongBao);
                    }

                    // The row is marked online with this session's id only after the success
                    // message has gone out; saveData later reverses both columns.
                    DbManager.getInstance().update("UPDATE `players` SET `is_online` = 1, `client_id`=" + cl.id + " WHERE `user_id`=" + user.user_id + " LIMIT 1;");
                    
                    return user;
                } else {
                    cl.getService().serverMessage("Hãy dăng nhập lại nhé !!!");
                    Thread.sleep(5000);
                    cl.close();
                    return null;
                }
            } else {
                cl.getService().serverMessage(GameString.loginPassFail());
                Thread.sleep(10000);
                cl.close();
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (ps != null)
                    ps.close();
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * The player leaves its surroundings first, and only then are the counters saved and the row
     * marked offline.
     */
    public void close() throws IOException {
        pl.leave(true);
        this.saveData();
    }

    @Override
    public String toString() {
        return "User " + username;
    }

    /**
     * Returns worn chest items (is_use = 1) ordered by the item zorder, at most 20. The result is
     * cached in items, so later calls skip the database. If the query fails before anything is
     * cached, it returns null.
     */
    public ArrayList<Item> getUseItem() {
        if (items == null) {
            try {
                String GET_ITEMS_IN_CHEST = "SELECT `chests`.*, `items`.`zorder` FROM `chests`, `items` WHERE `chests`.`user_id` = ? AND `chests`.`is_use` = 1 AND `chests`.`item_id` = `items`.`id` ORDER BY `items`.`zorder` ASC LIMIT 20";
                PreparedStatement ps = DbManager.getInstance().getConnectionForGame().prepareStatement(GET_ITEMS_IN_CHEST);
                ps.setInt(1, user_id);
                ResultSet res = ps.executeQuery();
                ArrayList<Item> chest = new ArrayList<>();
                while (res.next()) {
                    Item item = new Item();
                    item.id = res.getInt("item_id");
                    item.date_expired = res.getString("date_expired");
                    chest.add(item);
                }
                ps.close();
                this.items = chest;

                return chest;
            } catch (SQLException ex) {

            }
        }
        return items;
    }

    /**
     * Queried fresh each time with no caching: shown, unworn chest rows, at most 120. It yields an
     * empty list when there are none and null on an SQLException.
     */
    public ArrayList<Item> getChestItem() {
        try {
            String GET_ITEMS_IN_CHEST = "SELECT * FROM `chests` WHERE `user_id` = ? AND `is_show` = 1 AND `is_use` = 0 LIMIT 120";
            PreparedStatement ps = DbManager.getInstance().getConnectionForGame().prepareStatement(GET_ITEMS_IN_CHEST);
            ps.setInt(1, user_id);
            ResultSet res = ps.executeQuery();
            ArrayList<Item> chest = new ArrayList<>();
            while (res.next()) {
                Item item = new Item();
                item.id = res.getInt("item_id");
                item.date_expired = res.getString("date_expired");
                chest.add(item);
            }
            return chest;
        } catch (SQLException ex) {

        }
        return null;
    }

    /**
     * Clears is_use on every worn chest row whose item shares the zorder of itemID, which leaves
     * at most one worn item per zorder slot. Example: while wearing item A with zorder 5, calling
     * this for item B with zorder 5 unwears A. The cached items list is not touched.
     */
    public void updateUsingItem(int itemID) {
        try {
            String UPDATE_REMOVE_USE_ITEM = "UPDATE `chests` SET `is_use` = 0 WHERE `id` IN (SELECT `chests`.`id` FROM `chests`, `items` WHERE `chests`.`user_id` = ? AND `chests`.`is_use` = 1 AND `chests`.`item_id` = `items`.`id` AND `items`.`zorder` = (SELECT `items`.`zorder` FROM `items` WHERE `id` = ? LIMIT 1))";
            PreparedStatement ps = DbManager.getInstance().getConnectionForGame().prepareStatement(UPDATE_REMOVE_USE_ITEM);
            ps.setInt(1, user_id);
            ps.setInt(2, itemID);
            int result_remove = ps.executeUpdate();
            System.out.println("unused item " + result_remove);
            ps.close();
        } catch (SQLException e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
        }
    }

    /**
     * Type 0 unequips: it checks that a worn row for the item exists, then clears that item's
     * zorder slot. Type 1 equips, and any other type returns false. True means the database was
     * changed; the cached items list is not refreshed.
     */
    public boolean usingItem(short itemID, byte type) {
        try {
            switch (type) {
                case 0: { //Tháo đồ
                    String GET_ITEMS_USE_IN_CHEST = "SELECT * FROM `chests` WHERE `user_id` = ? AND `is_use` = 1 AND `item_id` = ? LIMIT 1";
                    PreparedStatement ps = DbManager.getInstance().getConnectionForGame().prepareStatement(GET_ITEMS_USE_IN_CHEST);
                    ps.setInt(1, user_id);
                    ps.setShort(2, itemID);
                    ResultSet res = ps.executeQuery();
                    if (res.next()) {
                        updateUsingItem(itemID);
                        return true;
                    } else {
                        return false;
                    }
                }
                case 1: { //Thay đồ
                    // The LEFT JOIN leaves type null when no matching items row exists; getByte
                    // then reads 0, which fails the -1 check below.
                    String GET_ITEMS_IN_CHEST = "SELECT `chests`.`id`, `items`.`type` FROM `chests` LEFT JOIN `items` ON `chests`.`item_id` = `items`.`id` WHERE `chests`.`user_id` = ? AND `chests`.`is_show` = 1 AND `chests`.`is_use` = 0 AND `chests`.`item_id` = ? LIMIT 1";
                    PreparedStatement ps = DbManager.getInstance().getConnectionForGame().prepareStatement(GET_ITEMS_IN_CHEST);
                    ps.setInt(1, user_id);
                    ps.setShort(2, itemID);
                    ResultSet res = ps.executeQuery();
                    if (res.next()) {
                        int chest_id = res.getInt("id");
                        byte item_type = res.getByte("type");
                        // Only items whose type is -1 can be equipped. The slot is cleared before
                        // this row is set, because clearing afterwards would also unwear the row
                        // just marked, since it shares the same zorder.
                        if (item_type == -1) {
                            updateUsingItem(itemID);
                            String UPDATE_USE_ITEM = "UPDATE `chests` SET `is_use` = 1 WHERE `chests`.`id` = ?";
                            ps = DbManager.getInstance().getConnectionForGame().prepareStatement(UPDATE_USE_ITEM);
                            ps.setInt(1, chest_id);
                            ps.executeUpdate();
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                    break;
                }
                default: {
                    return false;
                }
            }
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
            return false;
        }
    }

    /**
     * Only type 1 is handled; it deletes one chest row holding the item and returns false when
     * nothing was deleted.
     */
    public boolean removeItem(short itemID, byte type) {
        try {
            switch (type) {
                case 1: { //Xoá đồ
                    String REMOVE_ITEM_IN_CHEST = "DELETE FROM `chests` WHERE `chests`.`item_id` = ? AND `user_id` = ? LIMIT 1";
                    PreparedStatement ps = DbManager.getInstance().getConnectionForGame().prepareStatement(REMOVE_ITEM_IN_CHEST);
                    ps.setShort(1, itemID);
                    ps.setInt(2, user_id);
                    int result = ps.executeUpdate();
                    ps.close();
                    if (result <= 0) {
                        return false;
                    }
                    break;
                }
                default: {
                    return false;
                }
            }
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
            System.out.println(e.getMessage());
            return false;
        }
    }

    /**
     * Wakes every thread waiting on the session's obj. Holding that monitor is required for
     * notifyAll, which otherwise throws IllegalMonitorStateException.
     */
    public void notifyNetWaitMessage() throws IOException {
        synchronized (this.client.obj) {
            this.client.obj.notifyAll();
        }
    }
}
