package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RecordDao {
	/**
	 * @param db connector to run the statement with
	 * @param tabName table name
	 */
	public static void clearRecords(final DatabaseConnector db, final String tabName) {
		QueryRunner.execute(db, tabName, RecordDao.messages[11], RecordDao.messages[13], RecordDao.columnNames, RecordDao.messages[12]);
	}

	public static boolean checkRecords(final DatabaseConnector db, final String tabName) {
		QueryRunner.execute(db, tabName, RecordDao.messages[9], RecordDao.messages[7], RecordDao.columnNames, new String[] {RecordDao.messages[5]});
		return QueryRunner.addMissingColumn(db, tabName, RecordDao.messages[11], RecordDao.messages[13], RecordDao.columnNames, RecordDao.messages[15]);
	}

	public static boolean updateRecord(final DatabaseConnector db, final String tabName, final PropertyMap props) {
		return QueryRunner.insertPlain(db, tabName, RecordDao.messages[13], RecordDao.columnNames, props);
	}

	/**
	 * Load records from database
	 */
	public static List<PropertyMap> loadRecords(final DatabaseConnector db, final String tabName, final boolean notzero) {
		ResultSet rs;
		boolean ok;
		List<PropertyMap> results= null;
		ok= DatabaseConnector.getScope() == null;
		rs= QueryRunner.query(db, tabName, RecordDao.messages[11], RecordDao.messages[13], RecordDao.columnNames, notzero, RecordDao.messages[12]);
		if (rs != null) {
			results= new ArrayList<>();
			try {
				// without a scope the current row is read once before the cursor is advanced
				while (ok || rs.next()) {
					ok= false;
					results.add(RecordDao.readRecord(rs));
				}
			} catch (final Exception e) {
				Log.logger.fatal(RecordDao.messages[18] + e.getMessage());
			}
			try {
				rs.close();
			} catch (final Exception e) {
				Log.logger.fatal(RecordDao.messages[17] + e.getMessage());
			}
		}
		return results;
	}
	/**
	 * Updates the row of the given record.
	 *
	 * @param db connector to get the statement from
	 * @param rec record to update
	 */
	public static boolean updateEntry(final DatabaseConnector db, final String tabName, final DocumentData rec) {
		PreparedStatement pstmt;
		boolean success = true;
		// UPDATE
		pstmt=(PreparedStatement) db.getStatement(tabName, ExecMode.UPDATE_DE);
		if (pstmt == null) {
			return false;
		}
		int i= 1;
		try {
			// Parameters start with 1
			pstmt.setInt(i++, rec.getId());
			pstmt.setString(i++, rec.getName());
			int codigo= 0;
			final DataSet des = rec.getDataSet(false);
			if (des != null) {
				codigo= (int) des.getValue();
			}
			pstmt.setInt(i++, codigo);
			pstmt.setInt(i++, rec.getId());
			// Actual save
			pstmt.executeUpdate();
		} catch (final Exception e) {
			Log.logger.fatal(RecordDao.messages[14] + e.getMessage());
			success= false;
		}
		return success;
	}

	/**
	 * Parses a result set and returns a record object.
	 *
	 * @param result result set to read
	 * @return row instance
	 */
	public static PropertyMap readRecord(final ResultSet result) {
		PropertyMap row= null;
		try {
			if (result != null) {
				row= new PropertyMap();
				row.put(RecordDao.messages[12], result.getInt(1));
				row.put((Object) RecordDao.messages[6], (Object) result.getString(2));
				row.put(RecordDao.messages[8], result.getInt(3));
			}
		} catch (final Exception e) {
			Log.logger.debug(Log.stackTrace(e));
		}
		return row;
	}

	/**
	 * executestatement SQL SELECT to fetch data from database.
	 *
	 * @param code code to match
	 * @return Record instance
	 */
	public static PropertyMap findRecord(final DatabaseConnector db, final String tabName, final int code) {
		Statement stmt;
		ResultSet rs= null;
		PropertyMap rec= null;
		final boolean noScope= DatabaseConnector.getScope() == null;
		stmt=db.getStatement(tabName, ExecMode.SIMPLE);
		String sql= RecordDao.messages[3];
		for (int i= 0; i < columnNames.length / 2; i++) {
			String campo= columnNames[2*i];
			if(i != 0) {
				campo= RecordDao.messages[4] + campo;
			} else if (noScope) {
				// without a scope the first column is written twice
				campo= campo + RecordDao.messages[4] + campo;
			}
			sql += campo;
		}
		sql += RecordDao.messages[2] + code;
		try {
			rs= stmt.executeQuery(sql);
		} catch (final Exception se) {
			Log.logger.fatal(RecordDao.messages[10] + se.getMessage());
		}
		if(rs != null) {
			boolean ok= noScope;
			try {
				rec = new PropertyMap();
				while (ok || rs.next()) {
					ok = false;
					rec = RecordDao.readRecord(rs);
				}
			} catch (final Exception e) {
				Log.logger.debug(Log.stackTrace(e));
			}
		}
		return rec;
	}

	/** Registers the prepared UPDATE that {@link #updateEntry} runs: the id, name and code of the row of an id. */
	public static boolean prepareUpdate(final DatabaseConnector db, final String tabName) {
		return db.registerPreparedStatement(tabName, ExecMode.UPDATE_DE, "UPDATE " + tableName + " SET " + columnNames[0]
				+ " = ?, " + columnNames[2] + " = ?, " + columnNames[4] + " = ? WHERE " + columnNames[0] + " = ?");
	}

	/** The row of a document for {@link #updateRecord}: its id, its name and its data set's value (0 without one). */
	public static PropertyMap toRecord(final DocumentData rec) {
		final PropertyMap row= new PropertyMap();
		row.put(columnNames[0], rec.getId());
		row.put(columnNames[2], rec.getName());
		final DataSet des= rec.getDataSet(false);
		row.put(columnNames[4], des == null ? 0 : (int) des.getValue());
		return row;
	}

	public static boolean writeWorkbook(DatabaseConnector dbc, String tableName, XSSFWorkbook wb) {
		return QueryRunner.writeSheet(dbc, tableName, RecordDao.messages[11], RecordDao.messages[13], RecordDao.columnNames, wb);
	}

	private static String[] columnNames= null;
	private final static String tableName;
	/** Strings decoded when the class is loaded */
	private static final String[] messages;

	static {
		final String[] decoded= new String[20];
		int count= 0;
		// two encoded blocks of length-prefixed segments, each block XOR-ed with its own key
		String data= "";
		int dataLength= data.length();
		int segmentLength= 12;
		int key= 49;
		boolean lastBlock= false;
		int position= -1;
		while (true) {
			position++;
			final char[] chars= data.substring(position, position + segmentLength).toCharArray();
			int index= 0;
			do {
				final int mask;
				switch (index % 7) {
				case 0:
					mask= 46;
					break;
				case 1:
					mask= 116;
					break;
				case 2:
					mask= 102;
					break;
				case 3:
					mask= 7;
					break;
				case 4:
					mask= 17;
					break;
				case 5:
					mask= 75;
					break;
				default:
					mask= 35;
					break;
				}
				chars[index]= (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++]= new String(chars).intern();
			position += segmentLength;
			if (position < dataLength) {
				segmentLength= data.charAt(position);
			} else if (!lastBlock) {
				lastBlock= true;
				data= "";
				dataLength= data.length();
				segmentLength= 32;
				key= 43;
				position= -1;
			} else {
				break;
			}
		}
		messages= decoded;
		tableName= RecordDao.messages[13];
		RecordDao.columnNames= new String[] { RecordDao.messages[12], RecordDao.messages[0], RecordDao.messages[16], RecordDao.messages[1],
				RecordDao.messages[8], RecordDao.messages[19] };
	}
}
