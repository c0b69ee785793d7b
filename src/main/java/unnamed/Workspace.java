package unnamed;

import java.io.IOException;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

/** The running program's workspace: the open project and its database. */
public class Workspace {

    /** The folder of a project's media store, in the project's folder. */
    static final String MEDIA_STORE = "media";

    private static Workspace instance;
    private static Account context;
    private Document3 document;
    private DatabaseConnector database;

    public static Workspace getInstance() {
        return instance;
    }

    /** The open project. */
    public static Account getContext() {
        return context;
    }

    /** Opens {@code project}, and the document's media store in the project's folder (made when missing). */
    public void openProject(Account project, Document3 document) {
        context = project;
        this.document = document;
        Path store = project.getDirectory().resolve(MEDIA_STORE);
        try {
            Connection connection = DriverManager.getConnection("jdbc:derby:" + store + ";create=true");
            connection.setAutoCommit(false);
            document.setDataStore(new JdbcDataStore(connection));
        } catch (SQLException e) {
            Log.logger.error("Can't open the media store {}: {}", store, e.getMessage());
        }
    }

    /**
     * The open project's database, opened when first asked for: in the project's folder (made when missing),
     * keyed by its location, with its pool of plain statements and its record tables made or brought up to date.
     * Null when no project is open.
     */
    public DatabaseConnector getDatabase() {
        if (database == null && context != null) {
            String location = context.getDirectory().resolve(DatabaseConnector.DATABASE_NAME).toString();
            DatabaseConnector db = new DatabaseConnector(document, location, System.getProperty("user.name"));
            db.urlsByKey.put(location, location);
            db.propertiesByKey.put(location, new Properties());
            db.connectionsByKey.put(location, db.openConnection(location, false));
            db.registerStatement(location, ExecMode.SIMPLE);
            RecordDbHelper.checkRecord(db, location);
            RecordDao.checkRecords(db, location);
            RecordStore.removeAll(db, location);
            RecordExporter.exportFields(db, location);
            database = db;
        }
        return database;
    }

    /**
     * Closes the open project's media store and database: commits their work, then closes their statements and
     * connections.
     */
    public void closeProject() throws IOException {
        if (document != null && document.getDataStore() != null) {
            document.getDataStore().close();
        }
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
