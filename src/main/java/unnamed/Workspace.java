package unnamed;

import java.sql.Connection;
import java.sql.SQLException;

/** The running program's workspace: the open project and its database. */
public class Workspace {

    private static Workspace instance;

    public static Workspace getInstance() {
        return instance;
    }

    /** Takes back a database connection that a connector is done with: commits its work and closes it. */
    public void returnConnection(Connection connection) {
        try {
            if (!connection.getAutoCommit()) {
                connection.commit();
            }
            connection.close();
        } catch (SQLException e) {
            DatabaseConnector.logSqlException(e);
        }
    }
}
