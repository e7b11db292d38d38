/*
 * Uses the same configured address as Database's no-argument constructor, and differs only in
 * createStatement, which turns an SQLException into a logged null.
 */
package unnamed;

import java.sql.SQLException;
import java.sql.Statement;

/** The program's open database connections, by name: the {@link Database} of the setting, whose schemas the names are. */
public class DbConnection extends Database {

    public DbConnection() {
        super(Config.getDatabaseUrl());
    }

    /**
     * A statement on the connection of the name; null where it can't be had, which is logged.
     * @param purpose what the statement is for, which the log tells
     */
    @Override
    public Statement createStatement(String name, String purpose) {
        try {
            // Database.getStatement calls this override on a DbConnection, so a failed plain
            // statement is logged here and comes back as null.
            return super.createStatement(name, purpose);
        } catch (SQLException e) {
            Log.logger.error(name + " " + purpose + " " + e);
            return null;
        }
    }
}
