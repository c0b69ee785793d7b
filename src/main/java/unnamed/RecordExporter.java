/*
 * Maps data sets to and from rows of a database table whose column names and other literals are
 * all read from the shared strings table built once in the static block. Writers turn a DataSet or
 * PropertyMap into row values, and formatColumn gives each column's value as text. updateIds and
 * exportRecords work on rows matched by id, while loadRecords reads rows back into DataSets.
 * Several methods read the shared scope from DatabaseConnector, which changes how their loops
 * start.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RecordExporter {
	/**
	 * Twenty-six names in a fixed order, shared by every QueryRunner call here; names at indexes 3
	 * and 5, and at 17 and 25, are the same table entry.
	 */
	private static String[] columnNames;
	/**
	 * Literal table filled in order by the static block; every column name, key and log text in
	 * this class is an index into it.
	 */
	private static final String[] strings;
	static {
		// Two packed blocks: the first is read with key 6 and parts starting at length 12,
		// the second with key 34 and parts starting at length 8.
		String[] s = new String[50];
		// Next free slot in s; each decoded piece takes one slot, in block order.
		int l = 0;
		String str = "";
		int strl = "".length();
		char c = (char) 12;
		int i = -1;
		int xorkey = 6;
		boolean lastBlock = false;
		while (true) {
			i++;
			// i points one past the length char, so substring(i, i + c) is exactly the next piece
			// of length c.
			String substr = str.substring(i, i + c);
			char[] chs = substr.toCharArray();
			int len = chs.length;
			int idx = 0;
			do {
				int mask;
				// Mask cycles through seven values by char position, so index 8 uses mask 3, and
				// with key 6 that char is XORed with 6 ^ 3 = 5.
				switch (idx % 7) {
					case 0:
						mask = 87;
						break;
					case 1:
						mask = 3;
						break;
					case 2:
						mask = 89;
						break;
					case 3:
						mask = 12;
						break;
					case 4:
						mask = 16;
						break;
					case 5:
						mask = 108;
						break;
					default:
						mask = 52;
						break;
				}
				chs[idx] ^= xorkey ^ mask;
				idx++;
			} while (idx < len);
			// Interning means equal decoded literals share one String instance.
			String formatted = new String(chs).intern();
			s[l++] = formatted;
			// After a piece, i lands on the char holding the next piece's length; the loop's i++
			// then steps past it.
			if ((i += c) < strl) {
				c = str.charAt(i);
			} else if (!lastBlock) {
				str = "";
				strl = "".length();
				c = (char) 8;
				i = -1;
				xorkey = 34;
				lastBlock = true;
			} else {
				break;
			}
		}
		strings = s;
		// Built only after strings is set, since every entry is read from that table.
		columnNames = new String[] {
				strings[6], strings[0], strings[26], strings[30], strings[32], strings[30], strings[8],
				strings[13], strings[45], strings[31], strings[27], strings[36], strings[42], strings[46],
				strings[49], strings[24], strings[11], strings[5], strings[40], strings[43], strings[33],
				strings[17], strings[10], strings[16], strings[12], strings[5] };
	}

	public static boolean exportFields(DatabaseConnector connector, String tableName) {
		// Runs QueryRunner.execute with strings[6] before any column is added. Then eight
		// addMissingColumn calls follow in a fixed order, and only the last call's result is
		// returned.
		QueryRunner.execute(connector, tableName, strings[39], strings[38], columnNames, new String[] {strings[6]});
		String scope = DatabaseConnector.getScope();
		QueryRunner.addMissingColumn(connector, tableName, strings[39], strings[38], columnNames, strings[48]);
		QueryRunner.addMissingColumn(connector, tableName, strings[39], strings[38], columnNames, strings[47]);
		QueryRunner.addMissingColumn(connector, tableName, strings[39], strings[38], columnNames, strings[34]);
		QueryRunner.addMissingColumn(connector, tableName, strings[39], strings[38], columnNames, strings[41]);
		QueryRunner.addMissingColumn(connector, tableName, strings[39], strings[38], columnNames, strings[21]);
		QueryRunner.addMissingColumn(connector, tableName, strings[39], strings[38], columnNames, strings[2]);
		QueryRunner.addMissingColumn(connector, tableName, strings[39], strings[38], columnNames, strings[28]);
		boolean res = QueryRunner.addMissingColumn(connector, tableName, strings[39], strings[38], columnNames, strings[1]);
		// With no app state, the shared scope is reset to the empty string after the columns are
		// added.
		if (AppState.getState() == null) {
			DatabaseConnector.setScope("");
		}
		return res;
	}

	public static void exportHeader(DatabaseConnector connector, String tableName) {
		QueryRunner.execute(connector, tableName, strings[39], strings[38], columnNames, strings[6]);
	}

	public static boolean writeRow(DatabaseConnector connector, String tableName, PropertyMap properties) {
		// Plain insert of a whole property map; writeRowCells is the keyed variant that also
		// passes strings[6].
		return QueryRunner.insertPlain(connector, tableName, strings[38], columnNames, properties);
	}

	public static boolean writeEntry(DatabaseConnector connector, String tableName, DataSet entry) {
		if (entry == null)
			return false;
		return QueryRunner.insertPlain(connector, tableName, strings[7], columnNames, entry.getValues());
	}

	public static int updateId(DatabaseConnector connector, String tableName, int id, DocumentData source) {
		// Wraps the one id in a list so both paths share the grouping and edited-id handling.
		return updateIds(connector, tableName, CollectionUtils.listOf(new Integer[] { Integer.valueOf(id) }), source);
	}

	public static int updateIds(DatabaseConnector connector, String tableName, List<Integer> ids, DocumentData source) {
		String scope = DatabaseConnector.getScope();
		if (CollectionUtils.isEmpty((Collection<Integer>) ids))
			return 0;
		int editedId = -1;
		// Id of the source's current data set, or -1 when it has none, so that no real id matches.
		if (source.getDataSet(false) != null)
			editedId = (int)(source.getDataSet(false)).getId();
		List<List<String>> stringGroups = new ArrayList<>();
		List<String> stringGroup = new ArrayList<>();
		stringGroups.add(stringGroup);
		Iterator<Integer> idIterator = ids.iterator();
		// without a scope the first element is taken before hasNext() is checked
		for (boolean first = scope == null; first || idIterator.hasNext(); first = false) {
			Integer integer = idIterator.next();
			// When the edited data set is among the ids, the source's data is cleared with
			// setData(null, true).
			if (integer.intValue() == editedId)
				source.setData((DataSet)null, true);
			// A new group starts only when the current one is past 10000 entries, so a group holds
			// at most 10001. For example, 25000 ids give groups of 10001, 10001 and 4998, each
			// sent as a separate update.
			if (stringGroup.size() > 10000) {
				stringGroup = new ArrayList<>();
				stringGroups.add(stringGroup);
			}
			stringGroup.add(String.valueOf(integer));
		}
		int out = 0;
		Iterator<List<String>> groupIterator = stringGroups.iterator();
		for (boolean first = scope == null; first || groupIterator.hasNext(); first = false) {
			List<String> group = groupIterator.next();
			// Adds up the counts returned for each group, so the result covers all ids.
			out += DatabaseConnector.executeUpdateWhere(connector, tableName, strings[29], group);
		}
		Log.labelText.debug(strings[22] + ids.size() + strings[35]);
		return out;
	}

	private static boolean writeRowCells(DatabaseConnector connector, String tableName, PropertyMap properties) {
		// Keyed insert that passes strings[6] as the key column, unlike the plain insert in
		// writeRow.
		return QueryRunner.insertWithKey(connector, tableName, strings[38], columnNames, strings[6], properties);
	}

	public static boolean writeEntryCells(DatabaseConnector connector, String tableName, DataSet entry) {
		if (entry == null)
			return false;
		assert (entry.getId() != 1L);
		if (entry.getId() == 1L);
		if (entry.getId() == 1L)
			assert Boolean.TRUE;
		return writeRowCells(connector, tableName, entry.getValues());
	}

	public static ResultSet queryRecords(DatabaseConnector connector, String tableName, int id, boolean ascending) {
		// Selects rows whose strings[15] column equals id as an INT, ordered by the ascending
		// flag.
		return QueryRunner.queryField(connector, tableName, strings[39], strings[38], columnNames, strings[15], Integer.valueOf(id), FieldType.INT, ascending, strings[6]);
	}

	public static List<PropertyMap> loadRecords(DatabaseConnector connector, String tableName, int id) {
		String scope = DatabaseConnector.getScope();
		List<PropertyMap> out = null;
		ResultSet rs = queryRecords(connector, tableName, id, true);
		// A null result set makes the method return null, not an empty list.
		if (rs != null) {
			out = new ArrayList<>();
			try {
				// without a scope the first row is read before next() is called
				for (boolean first = scope == null; first || rs.next(); first = false) {
					PropertyMap properties = readRow(rs);
					DataSet dataSet = DataSet.fromProperties(properties);
					PropertyMap map = new PropertyMap();
					map.put(strings[14], dataSet);
					// Each output map pairs the built DataSet with the row's strings[48] integer,
					// stored under strings[18].
					map.put(strings[18], Integer.valueOf(((Integer) properties.get(strings[48])).intValue()));
					out.add(map);
				}
			} catch (Exception e1) {
				Log.labelText.fatal(strings[23] + e1.getMessage());
			}
			// Closing is in its own try so it still runs after a read failure.
			try {
				rs.close();
			} catch (Exception e1) {
				Log.labelText.fatal(strings[20] + e1.getMessage());
			}
		}
		return out;
	}

	public static PropertyMap readRow(ResultSet resultSet) {
		return QueryRunner.readRow(resultSet, columnNames);
	}

	/** The row of {@code entry}: a data set holding each column's value as {@link #formatColumn} gives it. */
	public static DataSet rowOf(DataSet entry) {
		PropertyMap row = new PropertyMap();
		// Steps by two, so only the 13 names at even indexes 0 through 24 become keys.
		for (int i = 0; i < columnNames.length; i += 2)
			row.put(columnNames[i], formatColumn(entry, columnNames[i]));
		return DataSet.fromProperties(row);
	}

	public static String formatColumn(DataSet entry, String column) {
		String scope = DatabaseConnector.getScope();
		String prepared = null;
		Profile profile = AppContext3.findProfile(entry);
		// With no profile for the entry, it logs and returns null for every column.
		if (profile == null) {
			Log.labelText.error(strings[4] + entry.getName() + strings[44]);
			return null;
		} 
		String str;
		// Switch on the hash code, then equals, so a different name with the same hash falls
		// through. An unmatched column leaves prepared null.
		switch ((str = column).hashCode()) {
			case 663487031:
				if (str.equals(strings[48]))
					prepared = entry.getParent() == null ? "0" : String.valueOf(entry.getParent().getId());
				break;
			case -757077946:
				if (str.equals(strings[34])) {
					prepared = entry.getDescription();
					if (prepared == null)
						prepared = "";
				}
				break;
			case -909688281:
				if (str.equals(strings[41]))
					prepared = String.valueOf(entry.getCount());
				break;
			case 2242268:
				if (str.equals(strings[15]))
					prepared = String.valueOf(profile.getSettings().size());
				break;
			case 332622639:
				if (str.equals(strings[2]))
					prepared = entry.getSource().getKey();
				break;
			case -1528310836:
				if (str.equals(strings[21]))
					prepared = (new Timestamp(entry.getCreatedDate().getTime())).toString();
				break;
			case 1485465561:
				if (str.equals(strings[1]))
					prepared = String.valueOf(entry.getSize());
				break;
			case 64304963:
				if (str.equals(strings[9]))
					prepared = entry.getColor().getRed() + " " + entry.getColor().getGreen() + " " + entry.getColor().getBlue();
				break;
			case 2331:
				if (str.equals(strings[6]))
					prepared = String.valueOf(entry.getId());
				break;
			case 180211188:
				if (str.equals(strings[47])) {
					prepared = entry.getLabel();
					if (prepared == null)
						prepared = "";
				}
				break;
			case 1223038284:
				if (str.equals(strings[28]))
					prepared = scope != null & entry.getModifiedDate() == null ? (new Timestamp(entry.getCreatedDate().getTime())).toString() : (new Timestamp(entry.getModifiedDate().getTime())).toString();
				break;
			case 2388619:
				if (str.equals(strings[3])) {
					prepared = entry.getName();
					if (prepared == null)
						prepared = "";
				}
				break;
			case 2086966711:
				// Active state as "1" or "0".
				if (str.equals(strings[25]))
					prepared = String.valueOf(entry.isActive() ? 1 : 0);
				break;
		}
		return prepared;
	}

	public static boolean 
	exportRecords(DatabaseConnector connect,
			String tableNameBase, List<DataSet> records,
			PropertyMap propertiesModified) {
		String scope = DatabaseConnector.getScope();
		// Null or empty records return false before anything is sent.
		if (records == null
							|| records
									.size()
			 == 0)
								return
									false;
		
		
		// Parallel arrays: updateColumns[k] holds the k-th map key and modified[k] its value as
		// String.valueOf text.
		String[] updateColumns = new String[propertiesModified.size()];
		String[] modified =
				new String[propertiesModified
				.size()];
		int idx = 0;
		Iterator<Map.Entry<Object, Object>> entryIterator = propertiesModified.entrySet().iterator();
		// without a scope the first entry is taken before hasNext() is checked
		for (boolean first = scope == null; first || entryIterator.hasNext(); first = false) {
			Map.Entry<Object, Object> it = entryIterator.next();
			String key = (String) it.getKey();
			String value = String.valueOf(
					it.getValue());
			updateColumns[idx] = key;
			modified[idx] = value;
			idx++;
		}
		// One id string per record, in list order, used to pick the rows to update.
		String[] exportedIds = 
				new String[records.size()];
		idx = 0;
		for (DataSet dataSet : records) {
			exportedIds[idx] =
					String.valueOf(
							dataSet
					
							.getId());
			idx++;
		}
		return QueryRunner.updateRows(
				connect, tableNameBase,
				strings[39], strings[38],
				columnNames, updateColumns, modified,
				strings[37], exportedIds);
	}

	public static boolean exportRecord(DatabaseConnector connect, String tableNameBase, DataSet modifiedDataSet, PropertyMap propertiesModified) {
		// Wraps the single data set so it follows the same update path as exportRecords.
		List<DataSet> modifiedSets = new ArrayList<>();
		modifiedSets.add(modifiedDataSet);
		return exportRecords(connect, tableNameBase, modifiedSets, propertiesModified);
	}

	public static boolean exportWorkbook(DatabaseConnector connect, String tableNameBase, XSSFWorkbook exportWorkbook) {
		// Passes the workbook to QueryRunner.writeSheet along with strings[19] and strings[38].
		return QueryRunner.writeSheet(connect, tableNameBase, strings[19], strings[38], columnNames, 
				exportWorkbook);
	}

}
