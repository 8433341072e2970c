/*
 * Keeps one database connection that the whole process shares. init stores the credentials, and
 * getConnectionForGame opens the connection on first use and opens a new one when the current one
 * fails a two-second validity check.
 */
package avatar.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;

public class DbManager {
    private static final DbManager instance = new DbManager();

    private String url;
    private String user;
    private String password;
    private Connection connection;

    public static DbManager getInstance() {
        return instance;
    }

    public void init(String url, String user, String password) {
        this.url = url;
        this.user = user;
        this.password = password;
    }

    /**
     * Synchronized so that two threads that both find the connection invalid cannot each open a
     * replacement.
     */
    public synchronized Connection getConnectionForGame() throws SQLException {
        if (connection == null || !connection.isValid(2)) {
            connection = DriverManager.getConnection(url, user, password);
        }
        return connection;
    }

    public void update(String sql) {
        try (Statement st = getConnectionForGame().createStatement()) {
            st.executeUpdate(sql);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
