package unnamed;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashMap;
import java.util.Map;

/** The program's open database connections, by name. */
public class DbConnection {

    private final Map<String, Connection> connections = new HashMap<>();

    /** Opens the connection of the JDBC address under the name. */
    public void open(String name, String url) throws SQLException {
        connections.put(name, DriverManager.getConnection(url));
    }

    /** The connection of the name, or null where none is open under it. */
    public Connection getConnection(String name) {
        return connections.get(name);
    }

    /**
     * A statement on the connection of the name; null where it can't be had, which is logged.
     * @param purpose what the statement is for, which the log tells
     */
    public Statement createStatement(String name, String purpose) {
        Connection connection = connections.get(name);
        if (connection == null) {
            Log.logger.error(name + " " + purpose);
            return null;
        }
        try {
            return connection.createStatement();
        } catch (SQLException e) {
            Log.logger.error(name + " " + purpose + " " + e);
            return null;
        }
    }
}
