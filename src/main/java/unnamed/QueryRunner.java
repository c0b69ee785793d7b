/*
 * Builds and runs the SQL for tables described by a flat array of column name and type pairs. It
 * covers creating a table, adding a column, writing a row by trying UPDATE and falling back to
 * INSERT, updating several rows at once, selecting rows, reading the current row into a map and
 * exporting a table to an Excel sheet. Each method takes its connection or statement from the
 * connector for the given key. The private helpers names, typeOf and bind turn the column array
 * into a select list, look up a column's type and bind parameters in order. Write methods log an
 * SQLException and return false, while query and queryField return null.
 */
package unnamed;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.WorkbookUtil;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The SQL of the record tables, built from a table's column list ({@code columns}: column name and column type,
 * pair after pair) and run on the connector's connection for the database {@code key}. Values are bound as
 * parameters. {@code label} names the table in the log.
 */
public class QueryRunner {

    /** Creates the table with a primary key on {@code keyColumn} when it doesn't exist yet. */
    public static boolean execute(DatabaseConnector db, String key, String label, String table, String[] columns,
            String keyColumn) {
        // Wrapping the one key column in an array lets single and composite keys share one CREATE
        // path.
        return execute(db, key, label, table, columns, new String[] {keyColumn});
    }

    /** Creates the table with a primary key on {@code keyColumns} when it doesn't exist yet. */
    public static boolean execute(DatabaseConnector db, String key, String label, String table, String[] columns,
            String[] keyColumns) {
        try {
            // An existing table counts as success without its columns being checked; columns added
            // later need addMissingColumn.
            if (db.tableExists(key, table)) {
                return true;
            }
            List<String> definitions = new ArrayList<>();
            // The condition i + 1 < length skips a trailing name that has no type, so
            // {"id","INTEGER","name","TEXT"} yields "id INTEGER" and "name TEXT".
            for (int i = 0; i + 1 < columns.length; i += 2) {
                definitions.add(columns[i] + " " + columns[i + 1]);
            }
            // With table T and key {"id"} this gives "CREATE TABLE T (id INTEGER, name TEXT,
            // PRIMARY KEY (id))".
            String sql = "CREATE TABLE " + table + " (" + String.join(", ", definitions) + ", PRIMARY KEY ("
                    + String.join(", ", keyColumns) + "))";
            db.getStatement(key, ExecMode.SIMPLE).execute(sql);
            return true;
        } catch (SQLException e) {
            Log.logger.fatal("Can't create the table {} ({}): {}", table, label, e.getMessage());
            return false;
        }
    }

    /** Adds {@code column} with its type from {@code columns} to the table when the table lacks it. */
    public static boolean addMissingColumn(DatabaseConnector db, String key, String label, String table,
            String[] columns, String column) {
        try {
            // Names are compared ignoring case, so a column reported as ID matches id and nothing
            // is added.
            for (String name : db.getColumnNames(table)) {
                if (name.equalsIgnoreCase(column)) {
                    return true;
                }
            }
            // typeOf throws IllegalArgumentException, which is not caught here, when the column
            // isn't in the array.
            String sql = "ALTER TABLE " + table + " ADD COLUMN " + column + " " + typeOf(columns, column);
            db.getStatement(key, ExecMode.SIMPLE).execute(sql);
            return true;
        } catch (SQLException e) {
            Log.logger.fatal("Can't add the column {} to {} ({}): {}", column, table, label, e.getMessage());
            return false;
        }
    }

    /** Writes a row: updates the row whose first column holds the value's, or inserts it. */
    public static boolean insertPlain(DatabaseConnector db, String key, String table, String[] columns,
            PropertyMap values) {
        // The first entry of the array is always a column name, so it serves as the key column.
        return insertWithKey(db, key, table, columns, columns[0], values);
    }

    /** Writes a row: updates the row whose {@code keyColumn} holds the value's, or inserts it. */
    public static boolean insertWithKey(DatabaseConnector db, String key, String table, String[] columns,
            String keyColumn, PropertyMap values) {
        // A null map gives false before the database is touched.
        if (values == null) {
            return false;
        }
        List<String> names = new ArrayList<>();
        List<Object> row = new ArrayList<>();
        // Only columns the map contains are written, and a key that maps to null still counts. The
        // key column is left out of SET because it goes in the WHERE clause.
        for (int i = 0; i < columns.length; i += 2) {
            if (values.containsKey(columns[i]) && !columns[i].equals(keyColumn)) {
                names.add(columns[i]);
                row.add(values.get(columns[i]));
            }
        }
        Connection connection = db.getConnection(key);
        try {
            int updated = 0;
            // When the map holds only the key, no UPDATE runs, updated stays 0 and a row with just
            // the key is inserted.
            if (!names.isEmpty()) {
                // With names [name, x] this builds "UPDATE T SET name = ?, x = ? WHERE id = ?",
                // and the key is bound last at index row.size() + 1, here 3.
                String sql = "UPDATE " + table + " SET " + String.join(" = ?, ", names) + " = ? WHERE " + keyColumn
                        + " = ?";
                try (PreparedStatement update = connection.prepareStatement(sql)) {
                    bind(update, row);
                    update.setObject(row.size() + 1, values.get(keyColumn));
                    updated = update.executeUpdate();
                }
            }
            // No changed row means no row with that key, so the key goes to the front of both
            // lists and the INSERT lists "id, name, x" with three placeholders.
            if (updated == 0) {
                names.add(0, keyColumn);
                row.add(0, values.get(keyColumn));
                String sql = "INSERT INTO " + table + " (" + String.join(", ", names) + ") VALUES ("
                        + String.join(", ", Collections.nCopies(names.size(), "?")) + ")";
                try (PreparedStatement insert = connection.prepareStatement(sql)) {
                    bind(insert, row);
                    insert.executeUpdate();
                }
            }
            return true;
        } catch (SQLException e) {
            Log.logger.fatal("Can't write the row {} of {}: {}", values.get(keyColumn), table, e.getMessage());
            return false;
        }
    }

    /** Sets {@code fields} to {@code values} in the rows whose {@code keyColumn} is one of {@code ids}. */
    public static boolean updateRows(DatabaseConnector db, String key, String label, String table, String[] columns,
            String[] fields, String[] values, String keyColumn, String[] ids) {
        // Empty fields or ids give false without building SQL that would have an empty SET or IN
        // list.
        if (fields.length == 0 || ids.length == 0) {
            return false;
        }
        // With fields {a, b} and ids {1, 2, 3} this builds "UPDATE T SET a = ?, b = ? WHERE id IN
        // (?, ?, ?)". values must therefore hold one entry per field, in the same order.
        String sql = "UPDATE " + table + " SET " + String.join(" = ?, ", fields) + " = ? WHERE " + keyColumn
                + " IN (" + String.join(", ", Collections.nCopies(ids.length, "?")) + ")";
        try (PreparedStatement update = db.getConnection(key).prepareStatement(sql)) {
            // The values come first and the ids after them, matching the order of the
            // placeholders.
            List<Object> parameters = new ArrayList<>(List.of(values));
            parameters.addAll(List.of(ids));
            bind(update, parameters);
            // The count of changed rows is ignored, so the result is true even when no id matched.
            update.executeUpdate();
            return true;
        } catch (SQLException e) {
            Log.logger.fatal("Can't update the rows of {} ({}): {}", table, label, e.getMessage());
            return false;
        }
    }

    /** Sets {@code column} to {@code value} in the row whose first column is {@code id}. */
    public static boolean setColumnValue(DatabaseConnector db, String key, String table, String[] columns,
            String column, Object value, int id) {
        // The value is bound first and the id second, and the result is true only if at least one
        // row changed.
        String sql = "UPDATE " + table + " SET " + column + " = ? WHERE " + columns[0] + " = ?";
        try (PreparedStatement update = db.getConnection(key).prepareStatement(sql)) {
            bind(update, List.of(value, id));
            return update.executeUpdate() > 0;
        } catch (SQLException e) {
            Log.logger.fatal("Can't set {} of the row {} of {}: {}", column, id, table, e.getMessage());
            return false;
        }
    }

    /** All rows ordered by {@code idColumn}; with {@code notZero} those whose {@code idColumn} isn't 0. */
    public static ResultSet query(DatabaseConnector db, String key, String label, String table, String[] columns,
            boolean notZero, String idColumn) {
        // With notZero this builds, for example, "SELECT id, name FROM T WHERE id <> 0 ORDER BY
        // id". The caller reads and closes the returned result set.
        String sql = "SELECT " + names(columns) + " FROM " + table + (notZero ? " WHERE " + idColumn + " <> 0" : "")
                + " ORDER BY " + idColumn;
        try {
            return db.getStatement(key, ExecMode.SIMPLE).executeQuery(sql);
        } catch (SQLException e) {
            Log.logger.fatal("Can't read {} ({}): {}", table, label, e.getMessage());
            return null;
        }
    }

    /** The rows whose {@code field} equals {@code value}, ordered by {@code orderColumn}. */
    public static ResultSet queryField(DatabaseConnector db, String key, String label, String table,
            String[] columns, String field, Object value, FieldType type, boolean ascending, String orderColumn) {
        String sql = "SELECT " + names(columns) + " FROM " + table + " WHERE " + field + " = ? ORDER BY "
                + orderColumn + (ascending ? " ASC" : " DESC");
        // The statement is held here so that the finally block can close it when preparing,
        // binding or executing fails.
        PreparedStatement select = null;
        try {
            select = db.getConnection(key).prepareStatement(sql);
            // An INT field needs a Number value, or the cast throws ClassCastException, while any
            // other type binds the value's text.
            if (type == FieldType.INT) {
                select.setInt(1, ((Number) value).intValue());
            } else {
                select.setString(1, String.valueOf(value));
            }
            ResultSet rs = select.executeQuery();
            // After closeOnCompletion the statement closes together with the result set. It is
            // then set to null so the finally block leaves it open, since closing a statement also
            // closes its result set.
            select.closeOnCompletion();
            select = null;
            return rs;
        } catch (SQLException e) {
            Log.logger.fatal("Can't read {} ({}): {}", table, label, e.getMessage());
            return null;
        } finally {
            if (select != null) {
                try {
                    select.close();
                } catch (SQLException ignored) {
                }
            }
        }
    }

    /** The current row of {@code rs}: each column's value under its name. */
    public static PropertyMap readRow(ResultSet rs, String[] columns) {
        PropertyMap row = new PropertyMap();
        try {
            // Columns are read by name from every even index. If a read fails, the map keeps the
            // columns read so far and the error is logged only at debug level.
            for (int i = 0; i < columns.length; i += 2) {
                row.put(columns[i], rs.getObject(columns[i]));
            }
        } catch (SQLException e) {
            Log.logger.debug(Log.stackTrace(e));
        }
        return row;
    }

    /** Writes the table into a new sheet of {@code wb} named after it: a row of column names, then its rows. */
    public static boolean writeSheet(DatabaseConnector db, String key, String label, String table, String[] columns,
            XSSFWorkbook wb) {
        // createSafeSheetName replaces characters that Excel forbids in sheet names. createSheet
        // throws if the workbook already has a sheet of that name.
        Sheet sheet = wb.createSheet(WorkbookUtil.createSafeSheetName(table));
        Row header = sheet.createRow(0);
        for (int i = 0; i < columns.length; i += 2) {
            // i / 2 turns a pair index into a cell column, so names at 0, 2 and 4 go into cells 0,
            // 1 and 2.
            header.createCell(i / 2).setCellValue(columns[i]);
        }
        try (Statement statement = db.getConnection(key).createStatement();
                ResultSet rs = statement.executeQuery("SELECT " + names(columns) + " FROM " + table)) {
            while (rs.next()) {
                // getLastRowNum() + 1 appends after the header in row 0, so data starts at row 1.
                Row row = sheet.createRow(sheet.getLastRowNum() + 1);
                for (int i = 0; i < columns.length; i += 2) {
                    Object value = rs.getObject(columns[i]);
                    // Numbers become numeric cells holding a double. A null leaves no cell, and
                    // any other value is written as its text.
                    if (value instanceof Number) {
                        row.createCell(i / 2).setCellValue(((Number) value).doubleValue());
                    } else if (value != null) {
                        row.createCell(i / 2).setCellValue(value.toString());
                    }
                }
            }
            return true;
        } catch (SQLException e) {
            Log.logger.fatal("Can't export {} ({}): {}", table, label, e.getMessage());
            return false;
        }
    }

    /**
     * Joins every even-index entry, giving for example "id, name" for
     * {"id","INTEGER","name","TEXT"}.
     */
    private static String names(String[] columns) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < columns.length; i += 2) {
            names.add(columns[i]);
        }
        return String.join(", ", names);
    }

    /**
     * Matches ignoring case, as addMissingColumn does, and throws when the array lacks the column.
     */
    private static String typeOf(String[] columns, String column) {
        for (int i = 0; i + 1 < columns.length; i += 2) {
            if (columns[i].equalsIgnoreCase(column)) {
                return columns[i + 1];
            }
        }
        throw new IllegalArgumentException("No column " + column);
    }

    /**
     * JDBC parameter indices start at 1, hence i + 1 below.
     */
    private static void bind(PreparedStatement statement, List<Object> values) throws SQLException {
        for (int i = 0; i < values.size(); i++) {
            Object value = values.get(i);
            // A plain java.util.Date is turned into a Timestamp with the same milliseconds so the
            // driver gets a JDBC date type. java.sql.Date and Timestamp are passed on unchanged.
            if (value instanceof java.util.Date && !(value instanceof java.sql.Date)
                    && !(value instanceof java.sql.Timestamp)) {
                value = new java.sql.Timestamp(((java.util.Date) value).getTime());
            }
            statement.setObject(i + 1, value);
        }
    }
}
