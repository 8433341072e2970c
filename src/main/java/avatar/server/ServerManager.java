/*
 * Starts the server. It reads config.properties as UTF-8, sets the optional notice and the
 * database credentials, and loads all maps and NPCs from the database. It then accepts sockets
 * forever and wraps each one in a Session held in the shared sessions list. NPCs go into both
 * their area's player list and Npc.entrys. getOnlineUser scans the sessions for the user with a
 * given database id.
 */
package avatar.server;

import avatar.db.DbManager;
import avatar.item.Item;
import avatar.play.Map;
import avatar.play.MapManager;
import avatar.play.Npc;
import avatar.play.Player;

import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import network.Session;

public class ServerManager {
    public static boolean active;
    public static String thongBao;
    public static Map[] maps;
    /**
     * The list is synchronized, but iterating over it still needs an explicit lock on the list, as
     * getOnlineUser takes.
     */
    public static final List<Session> sessions = Collections.synchronizedList(new ArrayList<>());

    public static User getOnlineUser(int userId) {
        synchronized (sessions) {
            for (Session session : sessions) {
                // Sessions without a logged-in user are skipped. The scan returns the first match
                // in the order the sessions were added.
                if (session.user != null && session.user.getIDDB() == userId) {
                    return session.user;
                }
            }
        }
        return null;
    }

    public static void main(String[] args) throws Exception {
        Properties config = new Properties();
        try (Reader reader = new InputStreamReader(new FileInputStream("config.properties"), StandardCharsets.UTF_8)) {
            config.load(reader);
        }
        String notice = config.getProperty("notice", "");
        // An empty or missing notice is stored as null, not as an empty string.
        thongBao = notice.isEmpty() ? null : notice;
        DbManager.getInstance().init(config.getProperty("db.url"), config.getProperty("db.user"), config.getProperty("db.password"));

        ResultSet res = DbManager.getInstance().getConnectionForGame().prepareStatement("SELECT * FROM `maps` ORDER BY `id`").executeQuery();
        ArrayList<Map> list = new ArrayList<>();
        while (res.next()) {
            Map map = new Map(res.getInt("id"), res.getInt("type"), res.getInt("areas"));
            map.name = res.getString("name");
            list.add(map);
        }
        res.close();
        maps = new Map[list.size()];
        for (Map map : list) {
            // Ids are used directly as array slots, so they must run from 0 to the count minus
            // one. For example, ids 0, 1 and 2 fill an array of length 3.
            maps[map.id] = map;
        }
        System.out.println("Load " + maps.length + " maps");

        Npc.entrys = new ArrayList<>();
        res = DbManager.getInstance().getConnectionForGame().prepareStatement("SELECT * FROM `npcs`").executeQuery();
        while (res.next()) {
            ArrayList<Item> items = new ArrayList<>();
            for (String itemId : res.getString("items").split(",")) {
                Item item = new Item();
                // The items column holds a comma-separated list of ids. For example, "1, 4,7"
                // gives ids 1, 4 and 7 after trimming.
                item.id = Integer.parseInt(itemId.trim());
                items.add(item);
            }
            MapManager area = maps[res.getInt("map")].entrys[res.getInt("area")];
            Player npc = new Player(area, res.getShort("x"), res.getShort("y"), items, res.getString("name"), res.getInt("id"));
            area.players.add(npc);
            Npc.entrys.add(npc);
        }
        res.close();
        System.out.println("Load " + Npc.entrys.size() + " npcs");

        active = true;
        int port = Integer.parseInt(config.getProperty("port"));
        try (ServerSocket server = new ServerSocket(port)) {
            System.out.println("Server started on port " + port);
            while (true) {
                sessions.add(new Session(server.accept()));
            }
        }
    }
}
