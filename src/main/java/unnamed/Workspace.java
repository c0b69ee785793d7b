package unnamed;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

/** The running program's workspace: the open project and its database. */
public class Workspace {

    private static Workspace instance;
    private static Account context;
    private DatabaseConnector database;

    public static Workspace getInstance() {
        return instance;
    }

    /** The open project. */
    public static Account getContext() {
        return context;
    }

    /** The open project's database, or null before a project is open. */
    public DatabaseConnector getDatabase() {
        return database;
    }

    /**
     * Opens {@code project}: its database in its folder (created when missing), keyed by its location, with its
     * pool of plain statements, and the document's media store in it.
     */
    public void openProject(Account project, Document3 document) {
        context = project;
        String location = project.getDirectory().resolve(DatabaseConnector.DATABASE_NAME).toString();
        DatabaseConnector db = new DatabaseConnector(document, location, System.getProperty("user.name"));
        db.urlsByKey.put(location, location);
        db.propertiesByKey.put(location, new Properties());
        db.connectionsByKey.put(location, db.openConnection(location, false));
        db.registerStatement(location, ExecMode.SIMPLE);
        database = db;
        try {
            document.setDataStore(new JdbcDataStore(db.getConnection(location)));
        } catch (SQLException e) {
            Log.logger.error("Can't open the media store of {}: {}", location, e.getMessage());
        }
    }

    /** Closes the open project's database: commits its work, then closes its statements and connection. */
    public void closeProject() {
        if (database != null) {
            database.closeAllConnections();
            database.releaseResources(database.getUrl());
            database = null;
        }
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
