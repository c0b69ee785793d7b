/*
 * Keeps a project's named values, media rows, collection items, data sets and options in database
 * tables reached through one JDBC connection. Most reads and writes go through three helpers:
 * update, column and count. Each failed statement is logged and treated as zero rows or an empty
 * result, so callers go on instead of seeing an exception. Writes that may meet an existing row
 * first try an UPDATE and INSERT only when it changes no row. Media methods that take an index
 * re-read the rows each call, ordered by IDX then ID, and count positions from 0 in that order.
 */
package unnamed;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * The media and collection store of a project, in the project's database. Its tables, made when missing:
 * {@code DS_VALUES} (named texts), {@code DS_MEDIA} and any other table of named rows (position, name, owning
 * document or album, label, tags), {@code DS_ITEMS} (collection items: name, description, tags, records),
 * {@code DS_SETS} (data sets: value, saved) and {@code DS_OPTIONS} (a data set's options). Values are bound as
 * parameters; table names come from the program.
 */
public class JdbcDataStore implements DataStore {

    /**
     * Media rows use the same named-row layout as tables made by insertRow, so findId and the
     * other table-name methods work on it too.
     */
    static final String MEDIA = "DS_MEDIA";
    /** The key of the position of the current item. */
    static final String CURRENT = "current";

    /**
     * Held for the store's life and closed only by close. Commits happen only when auto-commit is
     * off.
     */
    private final Connection connection;
    /**
     * Used by create to find a new data set's parent by id, and as the parent when none matches.
     */
    private final DataSet root;

    public JdbcDataStore(Connection connection) throws SQLException {
        this(connection, new DataSet("root"));
    }

    /** The store of the document whose data-set tree starts at {@code root}. */
    public JdbcDataStore(Connection connection, DataSet root) throws SQLException {
        // Fields are set before the tables are made because create reads the connection. An
        // SQLException from making a table ends construction.
        this.connection = connection;
        this.root = root;
        create("DS_VALUES", "NAME VARCHAR(255) PRIMARY KEY, VAL VARCHAR(4000)");
        createRows(MEDIA);
        create("DS_ITEMS", "ID BIGINT PRIMARY KEY, NAME VARCHAR(1024), DESCRIPTION VARCHAR(4000), "
                + "TAGS VARCHAR(4000), RECORDS VARCHAR(4000)");
        create("DS_SETS", "ID BIGINT PRIMARY KEY, VAL DOUBLE, SAVED SMALLINT");
        create("DS_OPTIONS", "SET_ID BIGINT, NAME VARCHAR(255), FLAG SMALLINT, PRIMARY KEY (SET_ID, NAME)");
    }

    @Override
    public Connection getConnection() {
        return connection;
    }

    @Override
    public EntryHandle getRoot() {
        return root.getHandle();
    }

    @Override
    public EntryHandle create(String name, int value, long parentId, PropertyMap values) {
        DataSet[] parent = { null };
        root.visit(set -> {
            if (parent[0] == null && set.getId() == parentId) {
                parent[0] = set;
            }
        });
        if (parent[0] == null) {
            parent[0] = root;
        }
        List<String> ids = column("SELECT MAX(ID) FROM DS_SETS");
        // MAX over an empty table gives one row holding null, so the first id is 1. Otherwise the
        // id is one more than the highest, e.g. 7 gives 8.
        long id = ids.isEmpty() || ids.get(0) == null ? 1 : Long.parseLong(ids.get(0)) + 1;
        DataSet set = new DataSet(id, value);
        set.setName(name);
        EntryHandle entry = EntryHandle.create(set, values, Workspace.getInstance(), name, null, null,
                parent[0].getHandle(), false, false);
        // Stores the new set's value with saved set to 0.
        applyItem(set, false);
        return entry;
    }

    @Override
    public void putValue(String key, String value) {
        if (update("UPDATE DS_VALUES SET VAL = ? WHERE NAME = ?", value, key) == 0) {
            update("INSERT INTO DS_VALUES (NAME, VAL) VALUES (?, ?)", key, value);
        }
    }

    @Override
    public boolean hasKey(String key) {
        return count("SELECT COUNT(*) FROM DS_VALUES WHERE NAME = ?", key) > 0;
    }

    @Override
    public int findId(String in, String row) {
        // If several rows share the name, the one with the lowest id wins. No match, or a failed
        // query, gives -1.
        List<String> ids = column("SELECT ID FROM " + in + " WHERE NAME = ? ORDER BY ID", row);
        return ids.isEmpty() ? -1 : Integer.parseInt(ids.get(0));
    }

    @Override
    public String nameOf(String key, int row) {
        List<String> names = column("SELECT NAME FROM " + key + " WHERE ID = ?", row);
        return names.isEmpty() ? null : names.get(0);
    }

    /** The number of rows of {@code tab} that the document or album {@code in} holds. */
    @Override
    public int countRows(String tab, String in) {
        return count("SELECT COUNT(*) FROM " + tab + " WHERE OWNER = ?", in);
    }

    /** Adds a row named {@code recordName} at {@code index} to {@code documentName}; returns its id, or -1. */
    @Override
    public int insertRow(String tabName, int index, String recordName, String documentName) {
        try {
            // Makes the table on first use, so any table name can get rows without being set up
            // first.
            createRows(tabName);
            try (PreparedStatement insert = connection.prepareStatement(
                    "INSERT INTO " + tabName + " (IDX, NAME, OWNER) VALUES (?, ?, ?)",
                    Statement.RETURN_GENERATED_KEYS)) {
                bind(insert, index, recordName, documentName);
                insert.executeUpdate();
                try (ResultSet keys = insert.getGeneratedKeys()) {
                    // The id comes from the table's IDENTITY column, returned as the generated
                    // key.
                    return keys.next() ? keys.getInt(1) : -1;
                }
            }
        } catch (SQLException e) {
            Log.logger.error("Data store: {}", e.getMessage());
            // A failure to make the table or insert the row gives -1 and leaves no exception to
            // the caller.
            return -1;
        }
    }

    /** Renames the row {@code id} to {@code key}; returns the number of rows changed. */
    @Override
    public int updateRow(String table, String key, int id) {
        return update("UPDATE " + table + " SET NAME = ? WHERE ID = ?", key, id);
    }

    /** Deletes the row {@code id} at position {@code rownum}; returns the number of rows deleted. */
    @Override
    public int deleteRow(String table, int rownum, int id) {
        // Both the position and the id must match, so a stale position deletes nothing and returns
        // 0.
        return update("DELETE FROM " + table + " WHERE IDX = ? AND ID = ?", rownum, id);
    }

    @Override
    public void applyItem(DataSet item, boolean saved) {
        // SAVED is a SMALLINT, so the flag is stored as 1 or 0.
        if (update("UPDATE DS_SETS SET VAL = ?, SAVED = ? WHERE ID = ?", item.getValue(), saved ? 1 : 0,
                item.getId()) == 0) {
            update("INSERT INTO DS_SETS (ID, VAL, SAVED) VALUES (?, ?, ?)", item.getId(), item.getValue(),
                    saved ? 1 : 0);
        }
    }

    @Override
    public void addItems(List<DataSet> items) {
        for (DataSet item : items) {
            applyItem(item, false);
        }
    }

    /** Sets the option {@code m} of the data set on or off ({@code on}). */
    @Override
    public void setOption(DataSet item, String m, boolean on) {
        // Each (set id, option name) pair is one row, as the table's primary key requires, so
        // setting an option again overwrites its flag.
        if (update("UPDATE DS_OPTIONS SET FLAG = ? WHERE SET_ID = ? AND NAME = ?", on ? 1 : 0, item.getId(),
                m) == 0) {
            update("INSERT INTO DS_OPTIONS (SET_ID, NAME, FLAG) VALUES (?, ?, ?)", item.getId(), m, on ? 1 : 0);
        }
    }

    @Override
    public void setOptions(DataSet item, List<String> optionNames, boolean on) {
        for (String name : optionNames) {
            setOption(item, name, on);
        }
    }

    /** Writes the item's row: its name and comments; {@code outer} items keep the description they have. */
    @Override
    public void processItem(CollectionItem item, boolean outer) throws Exception {
        // Passing null makes writeItem skip the DESCRIPTION column, which leaves it unchanged.
        writeItem(item, outer ? null : item.getComments());
    }

    @Override
    public void addEntries(List<CollectionItem> items, String desc) {
        for (CollectionItem item : items) {
            writeItem(item, desc);
        }
    }

    @Override
    public void assignTags(CollectionItem item, List<String> tags) {
        // Writing the item first makes sure its row exists, so the tag update has a row to change.
        // Tags are stored joined by commas, e.g. [a, b] as "a,b".
        writeItem(item, null);
        update("UPDATE DS_ITEMS SET TAGS = ? WHERE ID = ?", String.join(",", tags), item.getId());
    }

    @Override
    public void attachRecords(List<CollectionItem> docData, PropertyMap props) {
        for (CollectionItem item : docData) {
            writeItem(item, null);
            // The whole property map is stored as its toString text in RECORDS.
            update("UPDATE DS_ITEMS SET RECORDS = ? WHERE ID = ?", props.toString(), item.getId());
        }
    }

    @Override
    public void commit() {
        try {
            // With auto-commit on, each statement is already committed and calling commit would be
            // an error, so nothing is done.
            if (!connection.getAutoCommit()) {
                connection.commit();
            }
        } catch (SQLException e) {
            Log.logger.error("Data store: {}", e.getMessage());
        }
    }

    /** The media item at {@code itemIndex} in the store's order, or null. */
    @Override
    public Object getItem(int itemIndex) {
        // Positions count from 0 in IDX, then ID, order across all owners, the same order getLabel
        // and removeAt use.
        List<String> names = column("SELECT NAME FROM " + MEDIA + " ORDER BY IDX, ID");
        return itemIndex < names.size() ? new ImageLoader2(names.get(itemIndex)) : null;
    }

    @Override
    public String getLabel(int itemIndex) {
        List<String> labels = column("SELECT LABEL FROM " + MEDIA + " ORDER BY IDX, ID");
        return itemIndex < labels.size() ? labels.get(itemIndex) : null;
    }

    @Override
    public boolean isPresent(ImageLoader2 store) {
        return findId(MEDIA, store.getName()) >= 0;
    }

    @Override
    public void renameItem(ImageLoader2 store, String newName) {
        // Every row with the old name is renamed, not only the first.
        update("UPDATE " + MEDIA + " SET NAME = ? WHERE NAME = ?", newName, store.getName());
    }

    @Override
    public void setTags(ImageLoader2 store, List<String> tags) {
        update("UPDATE " + MEDIA + " SET TAGS = ? WHERE NAME = ?", String.join(",", tags), store.getName());
    }

    @Override
    public boolean removeItem(ImageLoader2 store) {
        return update("DELETE FROM " + MEDIA + " WHERE NAME = ?", store.getName()) > 0;
    }

    @Override
    public boolean moveItem(ImageLoader2 store, Document3 target) {
        return update("UPDATE " + MEDIA + " SET OWNER = ? WHERE NAME = ?", target.getName(), store.getName()) > 0;
    }

    @Override
    public void removeAt(int itemIndex) {
        // The position is turned into a row id, and the row is then deleted by that id.
        List<String> ids = column("SELECT ID FROM " + MEDIA + " ORDER BY IDX, ID");
        if (itemIndex < ids.size()) {
            update("DELETE FROM " + MEDIA + " WHERE ID = ?", Integer.parseInt(ids.get(itemIndex)));
        }
    }

    /** Keeps {@code itemIdx} as the position of the current item. */
    @Override
    public void scrollTo(int itemIdx) {
        // The position is kept as text in DS_VALUES under CURRENT, replacing any earlier one.
        putValue(CURRENT, String.valueOf(itemIdx));
    }

    @Override
    public List<ImageLoader2> listItems(Album album) {
        List<ImageLoader2> items = new ArrayList<>();
        for (String name : column("SELECT NAME FROM " + MEDIA + " WHERE OWNER = ? ORDER BY IDX, ID",
                album.getName())) {
            items.add(new ImageLoader2(name));
        }
        return items;
    }

    /** A change of the model is kept: the store commits. */
    @Override
    public void onModelEvent(ModelEvent event) {
        commit();
    }

    /** Commits, then closes the connection. */
    @Override
    public void close() throws IOException {
        // Committing first keeps pending changes when auto-commit is off. Closing without a commit
        // would leave them to the driver.
        commit();
        try {
            connection.close();
        } catch (SQLException e) {
            // Wrapped so close fits the IOException of the interface it implements.
            throw new IOException(e);
        }
    }

    private void writeItem(CollectionItem item, String description) {
        // Adds the row with only id and name when no row has this id. Its other columns stay null
        // until set.
        if (update("UPDATE DS_ITEMS SET NAME = ? WHERE ID = ?", item.getName(), item.getId()) == 0) {
            update("INSERT INTO DS_ITEMS (ID, NAME) VALUES (?, ?)", item.getId(), item.getName());
        }
        if (description != null) {
            update("UPDATE DS_ITEMS SET DESCRIPTION = ? WHERE ID = ?", description, item.getId());
        }
    }

    private void createRows(String table) throws SQLException {
        create(table, "ID INT GENERATED ALWAYS AS IDENTITY PRIMARY KEY, IDX INT, NAME VARCHAR(1024), "
                + "OWNER VARCHAR(1024), LABEL VARCHAR(1024), TAGS VARCHAR(4000)");
    }

    private void create(String table, String columns) throws SQLException {
        DatabaseMetaData meta = connection.getMetaData();
        // The name is looked up in upper case, the form unquoted SQL identifiers take. If the
        // table is found nothing is made, so opening an existing database keeps its tables and
        // data.
        try (ResultSet tables = meta.getTables(null, null, table.toUpperCase(), null)) {
            if (tables.next()) {
                return;
            }
        }
        try (Statement statement = connection.createStatement()) {
            statement.execute("CREATE TABLE " + table + " (" + columns + ")");
        }
    }

    private int update(String sql, Object... values) {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            bind(statement, values);
            return statement.executeUpdate();
        } catch (SQLException e) {
            Log.logger.error("Data store: {}", e.getMessage());
            // A failure counts as no row changed, so an upsert caller goes on to try its INSERT.
            return 0;
        }
    }

    private int count(String sql, Object... values) {
        List<String> counts = column(sql, values);
        // The first cell of the first row is parsed. No row, or a failed query, gives 0.
        return counts.isEmpty() ? 0 : Integer.parseInt(counts.get(0));
    }

    /** The first column of the query's rows, as texts. */
    private List<String> column(String sql, Object... values) {
        List<String> texts = new ArrayList<>();
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            bind(statement, values);
            try (ResultSet rs = statement.executeQuery()) {
                while (rs.next()) {
                    texts.add(rs.getString(1));
                }
            }
        } catch (SQLException e) {
            Log.logger.error("Data store: {}", e.getMessage());
        }
        return texts;
    }

    private static void bind(PreparedStatement statement, Object... values) throws SQLException {
        for (int i = 0; i < values.length; i++) {
            // JDBC parameters are numbered from 1, so the first value fills the first "?".
            statement.setObject(i + 1, values[i]);
        }
    }
}
