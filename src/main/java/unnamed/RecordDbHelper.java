/*
 * Stores application items as rows of a database table and reads them back, handing the SQL work
 * to QueryRunner and DatabaseConnector. Every call draws table-specific arguments from the shared
 * strings table and the columns array, and the static initializer fills both before any method can
 * run. itemToValues turns a CollectionItem into a PropertyMap, and the save and update methods
 * pass that map to QueryRunner insert calls. copyAttachments and copyAttachment give an existing
 * row or item a new id, copy its attached file inside one directory, then store the result.
 * refreshIndex and countMatching run their own queries, log any failure and fall back to doing
 * nothing or returning 0.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.Date;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RecordDbHelper {
    /**
     * Filled once by the static initializer and indexed by position everywhere. Moving an entry
     * changes every argument, query and log message drawn from that slot.
     */
    private static final String[] strings;
    /**
     * Column list passed to each QueryRunner call and to readRow. It is built from strings entries
     * in the static block, and several entries occur more than once (for example indices 4, 35,
     * 72, 83 and 86).
     */
    private static String[] columns;

    /**
     * Only forwards to QueryRunner.execute with strings[3], strings[95], columns and the single
     * name strings[81]. The statement that actually runs is chosen inside QueryRunner.
     */
    public static void purge(DatabaseConnector dbConnector, String tableName) {
        QueryRunner.execute(dbConnector, tableName, strings[3], strings[95], columns,
                strings[81]);
    }

    /**
     * Runs execute with the two names strings[81] and strings[67], then calls addMissingColumn for
     * five names in a fixed order. The results of the first four calls are discarded, so the
     * boolean returned is only that of the strings[89] call.
     */
    public static boolean checkRecord(DatabaseConnector dbConnector, String tableName) {
        QueryRunner.execute(dbConnector, tableName, strings[3], strings[95], columns, new String[]{strings[81], strings[67]});
        QueryRunner.addMissingColumn(dbConnector, tableName, strings[3], strings[95], columns, strings[40]);
        QueryRunner.addMissingColumn(dbConnector, tableName, strings[3], strings[95], columns, strings[49]);
        QueryRunner.addMissingColumn(dbConnector, tableName, strings[3], strings[95], columns, strings[10]);
        QueryRunner.addMissingColumn(dbConnector, tableName, strings[3], strings[95], columns, strings[96]);
        return QueryRunner.addMissingColumn(dbConnector, tableName, strings[3], strings[95], columns, strings[89]);
    }

    /**
     * Runs the fixed query strings[11] and reads each row as (record id, class text). The class
     * text is parsed with NumberParser.toInt and written into strings[89] of that record, one
     * setColumnValue call per row.
     */
    public static void refreshIndex(DatabaseConnector dbConnector, String tableName) {
        int recordId;
        ResultSet rs = null;
        Statement statement = dbConnector.getStatement(tableName, (StatementKind) ExecMode.SIMPLE);
        String query = strings[11];
        try {
            // If the query fails, the error is logged and rs stays null, so the method ends
            // without updating anything.
            rs = statement.executeQuery(query);
        } catch (Exception ex) {
            Log.logger.fatal(strings[74] + ex.getMessage());
            Log.logger.fatal(strings[29] + query);
        }
        if (rs != null) {
            try {
                // An exception on any row stops the loop. Rows updated before it stay written,
                // because each setColumnValue call is separate.
                while (rs.next()) {
                    recordId = rs.getInt(1);
                    int classId = NumberParser.toInt(rs.getString(2));
                    QueryRunner.setColumnValue(dbConnector, tableName, strings[95], columns, strings[89], Integer.valueOf(classId), recordId);
                }
            } catch (Exception ex) {
                Log.logger.fatal(strings[17] + ex.getMessage());
            }

            // Closing is in its own try so the result set is still closed after a failure inside
            // the loop.
            try {
                rs.close();
            } catch (Exception ex) {
                Log.logger.fatal(strings[17] + ex.getMessage());
            }
        }
    }

    public static int countById(DatabaseConnector dbConnector, String tableName, int recordId) {
        // Wraps the single id in a one-element list so both entry points share countByIds.
        return countByIds(dbConnector, tableName, CollectionUtils.listOf(new Integer[]{recordId}));
    }

    public static int countByIds(DatabaseConnector dbConnector, String tableName, List<Integer> recordIds) {
        // An empty id list returns 0 without touching the database.
        if (CollectionUtils.isEmpty((Collection<?>) recordIds)) {
            return 0;
        }
        // The return value is whatever updateWhereIdsIn reports for strings[12] and these ids.
        return DatabaseConnector.updateWhereIdsIn(dbConnector, tableName, strings[12], recordIds);
    }

    /**
     * Applies one set of field changes to every listed record in a single updateRows call. Records
     * are matched on strings[81] against their ids. Example: updates {a=1, b=null} and records
     * with ids 7 and 9 give fields [a, b], values ["1", "null"] and ids ["7", "9"].
     */
    public static boolean updateRecords(DatabaseConnector dbConnector, String tableName, List<CollectionItem> recordValues, PropertyMap updates) {
        String fields[] = new String[updates.size()];
        String values[] = new String[updates.size()];
        int i = 0;
        // Entries come from the raw entrySet, so each key must be a String or the cast throws.
        // Values go through String.valueOf, which turns null into the text "null".
        for (Object entry : updates.entrySet()) {
            Map.Entry<?, ?> field = (Map.Entry<?, ?>) entry;
            String fieldName = (String) field.getKey();
            String fieldValue = String.valueOf(field.getValue());

            // Filling both arrays at the same index keeps fields[i] paired with values[i], in the
            // map's iteration order.
            fields[i] = fieldName;
            values[i] = fieldValue;
            ++i;
        }
        // Counts by iterating so the ids array is sized exactly to the number of records.
        int idCount = 0;
        for (CollectionItem recordValue : recordValues) {
            ++idCount;
        }
        int j = 0;
        String ids[] = new String[idCount];
        for (CollectionItem recordValue : recordValues) {
            ids[j++] = String.valueOf(recordValue.getId());
        }
        boolean result = QueryRunner.updateRows(dbConnector, tableName, strings[3], strings[95], columns, fields, values, strings[81], ids);
        return result;
    }

    public static boolean updateRecord(DatabaseConnector dbConnector, String tableName, CollectionItem recordValue, PropertyMap updates) {
        // Wraps the single item so it goes through the same batch path as updateRecords.
        List<CollectionItem> recordValues = new ArrayList<>();
        recordValues.add(recordValue);
        return updateRecords(dbConnector, tableName, recordValues, updates);
    }

    public static boolean saveRecord(DatabaseConnector dbConnector, String tableName, CollectionItem recordValue) {
        // itemToValues returns null when the item has no profile, and that null is passed on to
        // saveValues unchanged.
        return saveValues(dbConnector, tableName, itemToValues(recordValue));
    }
    public static boolean saveValues(DatabaseConnector dbConnector, String tableName, PropertyMap recordValue) {

        // Unlike updateValues, this insert also receives the key name strings[81].
        return QueryRunner.insertWithKey(dbConnector, tableName, strings[95], columns, strings[81], recordValue);
    }

    public static boolean updateValues(DatabaseConnector dbConnector, String tableName, PropertyMap recordValue) {
        // Despite the method name, this performs QueryRunner.insertPlain, which gets no key column
        // name.
        return QueryRunner.insertPlain(dbConnector, tableName, strings[95], columns, recordValue);
    }

    public static boolean updateItem(DatabaseConnector dbConnector, String tableName, CollectionItem recordValue) {
        // Equivalent to updateValues(dbConnector, tableName, itemToValues(recordValue)).
        return QueryRunner.insertPlain(dbConnector, tableName, strings[95], columns, itemToValues(recordValue));
    }

    public static ResultSet queryRecords(DatabaseConnector dbConnector, String tableName, String field, Object value, FieldType paramType, boolean caseInsensitive) {
        // Forwards the field, value, type and case flag. It uses strings[14] and strings[77] where
        // the other calls use strings[3] and strings[95], and it adds strings[38].
        return QueryRunner.queryField(dbConnector, tableName, strings[14], strings[77], columns, field, value, paramType, caseInsensitive, strings[38]);
    }

    /**
     * Reads the current row of result, gives it the new id and remaps its strings[68] and
     * strings[32] references through the two maps. It then copies the row's attached file and
     * stores the row via updateValues. Precondition: recordIds must map the row's strings[32]
     * value, and attachmentIds must map any positive strings[68] value.
     */
    public static boolean copyAttachments(DatabaseConnector dbConnector, String tableName, ResultSet result, int id, int project, PropertyMap recordIds, PropertyMap attachmentIds, String path) {
        int dstId = -1;
        int media = -1;
        boolean update = false;

        // result must already sit on the row to copy, because toValueMap reads the current row
        // only.
        PropertyMap values = toValueMap(result);

        // Overwrites the copied row's id so the stored row carries the new id rather than the
        // source's.
        values.put(strings[81], Integer.valueOf(id));
        // Example: a row value of 5 with attachmentIds {5=12} becomes 12, while a value of 0 or
        // below becomes -1 without a lookup.
        media = (Integer) values.get(strings[68]) > 0
                ? (Integer) attachmentIds.get(Integer.valueOf((Integer) values.get(strings[68])))
                : -1;
        values.put(strings[68], Integer.valueOf(media));

        dstId = (Integer) recordIds.get(Integer.valueOf((Integer) values.get(strings[32])));
        values.put(strings[32], Integer.valueOf(dstId));
        String fileName = (String) values.get(strings[88]);
        // The file is copied only when a name is present. Source and target sit in the same
        // directory, and the target is named from the new id plus strings[26].
        if (!CollectionUtils.isBlank(fileName)) {
            Path source = Paths.get(path, fileName);
            Path target = Paths.get(path, id + strings[26]);

            // REPLACE_EXISTING lets an earlier copy with the same target name be overwritten.
            // COPY_ATTRIBUTES carries file attributes such as timestamps over to the copy.
            CopyOption[] options = new CopyOption[]{
                    StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.COPY_ATTRIBUTES
            };
            try {
                Files.copy(source, target, options);
            } catch (IOException iOException) {
                Log.logger.error(Log.describe(iOException));
            }
        }
        update = updateValues(dbConnector, tableName, values);

        return update;
    }

    /**
     * Same flow as copyAttachments but starts from a live item and remaps no references. The
     * target file name ends with strings[43] instead of strings[26].
     */
    public static boolean copyAttachment(DatabaseConnector dbConnector, String tableName, CollectionItem item, int id, String path) {
        boolean update = false;

        PropertyMap values = itemToValues(item);
        // itemToValues gives null when the item has no profile; the method then returns false
        // before copying any file.
        if (values == null) {
            return update;
        }

        values.put(strings[81], Integer.valueOf(id));
        String fileName = (String) values.get(strings[88]);
        if (!CollectionUtils.isBlank(fileName)) {
            Path source = Paths.get(path, fileName);
            Path target = Paths.get(path, id + strings[43]);

            CopyOption[] options = new CopyOption[]{
                    StandardCopyOption.REPLACE_EXISTING,
                    StandardCopyOption.COPY_ATTRIBUTES
            };
            try {
                Files.copy(source, target, options);
            } catch (IOException iOException) {
                Log.logger.error(Log.describe(iOException));
            }
        }
        update = updateValues(dbConnector, tableName, values);

        return update;
    }

    public static int countWhere(DatabaseConnector dbConnector, String tableName, int srcLocatorId) {
        // A project id of -1 adds no project condition, since countMatching only adds it for ids
        // above 0.
        return countMatching(dbConnector, tableName, -1, srcLocatorId);
    }

    /**
     * Builds the SQL by concatenation and returns the integer in column 1 of the first row. It
     * returns 0 when the query fails, returns no row, or reading fails.
     */
    public static int countMatching(DatabaseConnector dbConnector, String tableName, int projectId, int srcLocatorId) {
        int count = 0;
        ResultSet rs = null;
        Statement statement = dbConnector.getStatement(tableName, (StatementKind) ExecMode.SIMPLE);
        String projectSelector = "";

        // Example: srcLocatorId 4 and projectId 9 give strings[25] + "4" + strings[28] + "9". With
        // projectId 0 the query is strings[25] + "4".
        if (projectId > 0) {
            projectSelector += strings[28] + String.valueOf(projectId);
        }
        String query = strings[25] + String.valueOf(srcLocatorId) + projectSelector;
        try {
            rs = statement.executeQuery(query);
        } catch (Exception ex) {
            Log.logger.fatal(strings[2] + ex.getMessage());
            Log.logger.fatal(strings[65] + query);
        }
        if (rs != null) {
            try {
                if (rs.next()) {
                    count = rs.getInt(1);
                }
            } catch (Exception ex) {
                Log.logger.fatal(strings[50] + ex.getMessage());
            }
            try {
                rs.close();
            } catch (Exception ex) {
                Log.logger.fatal(strings[76] + ex.getMessage());
            }
        }
        return count;
    }

    public static PropertyMap toValueMap(ResultSet result) {
        // Reads only the row the cursor is on, so the caller must call next first.
        return QueryRunner.readRow(result, columns);
    }

    /**
     * Returns one field of the item as text, chosen by comparing fieldName with entries of
     * strings. It returns null when the item has no profile or the name matches no branch.
     */
    public static String getFieldValue(CollectionItem item, String fieldName) {
        String fieldValue = null;
        Profile p = AppContext3.findProfile(item);

        // The profile is looked up before any branch, so an item without one gives null even for
        // fields that do not need it.
        if (p == null) {
            Log.logger.error(strings[31] + item.getName() + strings[47]);
            return null;
        }
        if (fieldName.equals(strings[81])) {
            fieldValue = String.valueOf(item.getId());

        } else if (fieldName.equals(strings[7])) {
            fieldValue = item.getClass().getName();

        } else if (fieldName.equals(strings[67])) {
            fieldValue = String.valueOf(p.getOwner().getKey());

        } else if (fieldName.equals(strings[39])) {
            // strings[39], strings[34] and strings[40] are always empty text here, whereas
            // itemToValues stores strings[34] as the Integer 0.
            fieldValue = "";

        } else if (fieldName.equals(strings[32])) {
            // This branch uses getGroupNumber, while itemToValues stores getGroupId under the same
            // name.
            fieldValue = String.valueOf((int) item.getGroupNumber());

        } else if (fieldName.equals(strings[34])) {
            fieldValue = "";

        } else if (fieldName.equals(strings[40])) {
            fieldValue = "";

        } else if (fieldName.equals(strings[49])) {
            // Timestamp.toString gives the JDBC escape form with fractional seconds, such as
            // 2020-01-02 03:04:05.0.
            fieldValue = new Timestamp(item.getCreationDate().getTime()).toString();

        } else if (fieldName.equals(strings[10])) {
            // When the item has no last-modified date, its creation date stands in.
            fieldValue = item.getLastModifiedDate() == null
                    ? new Timestamp(item.getCreationDate().getTime()).toString()
                    : new Timestamp(item.getLastModifiedDate().getTime()).toString();

        } else if (fieldName.equals(strings[1])) {
            // java.sql.Date.toString gives only the date part in yyyy-mm-dd form.
            fieldValue = item.getLastModifiedDate() == null
                    ? new Date(item.getCreationDate().getTime()).toString()
                    : new Date(item.getLastModifiedDate().getTime()).toString();
            if (fieldValue == null) {
                fieldValue = "";
            }

        } else if (fieldName.equals(strings[55])) {
            fieldValue = item.getSrcLocatorName();
            if (fieldValue == null) {
                fieldValue = "";
            }

        } else if (fieldName.equals(strings[27])) {
            fieldValue = item.getSpecificData();
            if (fieldValue == null) {
                fieldValue = "";
            }

        } else if (fieldName.equals(strings[69])) {
            fieldValue = item.getSiteNodePath();
            if (fieldValue == null) {
                fieldValue = "";
            }

        } else if (fieldName.equals(strings[88])) {
            fieldValue = item.getAttachedFile();
            if (fieldValue == null) {
                fieldValue = "";
            }

        } else if (fieldName.equals(strings[93])) {
            // Booleans become "1" or "0" to match the integer flags itemToValues stores.
            fieldValue = String.valueOf(item.isCommentEditingAllowed() ? 1 : 0);

        } else if (fieldName.equals(strings[79])) {
            fieldValue = item.getHyperlink();
            if (fieldValue == null) {
                fieldValue = "";
            }

        } else if (fieldName.equals(strings[53])) {
            fieldValue = item.getComments();
            if (fieldValue == null) {
                fieldValue = "";
            }

        } else if (fieldName.equals(strings[15])) {
            fieldValue = String.valueOf(item.isPickingContributor() ? 1 : 0);

        } else if (fieldName.equals(strings[23])) {
            fieldValue = String.valueOf(item.isDisplayedByDefault() ? 1 : 0);

        } else if (fieldName.equals(strings[22])) {
            fieldValue = String.valueOf(item.isDisplayedInPovView() ? 1 : 0);

        } else if (fieldName.equals(strings[57])) {
            fieldValue = String.valueOf(item.isDisplayedInTopView() ? 1 : 0);

        } else if (fieldName.equals(strings[20])) {
            fieldValue = String.valueOf(item.isDisplayedIn3D() ? 1 : 0);

        } else if (fieldName.equals(strings[89])) {
            fieldValue = String.valueOf(item.getClassId());

        } else if (fieldName.equals(strings[96])) {
            // Takes the metadata text directly, while itemToValues passes the metadata through
            // ChangeLog first.
            fieldValue = item.getMetadata().getText();
            if (fieldValue == null) {
                fieldValue = "";
            }

        } else if (fieldName.equals(strings[63])) {
            fieldValue = String.valueOf(item.getCreatorId());

        } else if (fieldName.equals(strings[48])) {
            fieldValue = item.getCreatorName();
            if (fieldValue == null) {
                fieldValue = "";
            }

        } else if (fieldName.equals(strings[51])) {
            fieldValue = item.getName();
            if (fieldValue == null) {
                fieldValue = "";
            }

        } else if (fieldName.equals(strings[54])) {
            fieldValue = new Date(item.getCreationDate().getTime()).toString();
            if (fieldValue == null) {
                fieldValue = "";
            }
        }
        return fieldValue;
    }

    /**
     * Builds the full column map of an item, or returns null if no profile is found for it. Ids
     * and flags become Integers (1 or 0), strings[54] and strings[1] become java.sql.Date, and
     * strings[49] and strings[10] become Timestamp. The string getters are stored as returned,
     * possibly null, unlike in getFieldValue.
     */
    public static PropertyMap itemToValues(CollectionItem item) {
        PropertyMap fieldValues = new PropertyMap();

        // The id and class name are added before the profile check, but on failure the whole map
        // is dropped.
        fieldValues.put(strings[81], Integer.valueOf((int) item.getId()));
        fieldValues.put((Object) strings[7], (Object) item.getClass().getName());

        Profile p = AppContext3.findProfile(item);

        if (p == null) {
            Log.logger.error(strings[78] + item.getName() + strings[85]);
            return null;
        }
        fieldValues.put(strings[67], Integer.valueOf(p.getOwner().getKey()));
        // A fixed -1 placeholder that copyAttachments later replaces with a remapped value.
        fieldValues.put(strings[68], Integer.valueOf(-1));
        fieldValues.put(strings[32], Integer.valueOf((int) item.getGroupId()));
        fieldValues.put(strings[34], Integer.valueOf(0));
        fieldValues.put((Object) strings[55], (Object) item.getSrcLocatorName());
        fieldValues.put(strings[63], Integer.valueOf(item.getCreatorId()));
        fieldValues.put((Object) strings[48], (Object) item.getCreatorName());
        fieldValues.put(strings[54], new Date(item.getCreationDate().getTime()));
        fieldValues.put(strings[1], item.getLastModifiedDate() == null ? new Date(item.getCreationDate().getTime()) : new Date(item.getLastModifiedDate().getTime()));
        fieldValues.put((Object) strings[51], (Object) item.getName());
        fieldValues.put((Object) strings[39], (Object) "");
        fieldValues.put(strings[20], Integer.valueOf(item.isDisplayedIn3D() ? 1 : 0));
        fieldValues.put(strings[57], Integer.valueOf(item.isDisplayedInTopView() ? 1 : 0));
        fieldValues.put(strings[22], Integer.valueOf(item.isDisplayedInPovView() ? 1 : 0));
        fieldValues.put(strings[23], Integer.valueOf(item.isDisplayedByDefault() ? 1 : 0));
        fieldValues.put(strings[15], Integer.valueOf(item.isPickingContributor() ? 1 : 0));
        fieldValues.put((Object) strings[53], (Object) item.getComments());
        fieldValues.put((Object) strings[79], (Object) item.getHyperlink());
        fieldValues.put(strings[93], Integer.valueOf(item.isCommentEditingAllowed() ? 1 : 0));
        fieldValues.put((Object) strings[27], (Object) item.getSpecificData());
        fieldValues.put((Object) strings[88], (Object) item.getAttachedFile());
        fieldValues.put((Object) strings[69], (Object) item.getSiteNodePath());
        fieldValues.put((Object) strings[40], (Object) "");
        fieldValues.put(strings[49], new Timestamp(item.getCreationDate().getTime()));
        fieldValues.put(strings[10], item.getLastModifiedDate() == null ? new Timestamp(item.getCreationDate().getTime()) : new Timestamp(item.getLastModifiedDate().getTime()));
        // Metadata is stored in ChangeLog's text form, and null text becomes "" so the column
        // always gets a string.
        ChangeLog meta = new ChangeLog();
        meta.load(item.getMetadata());
        String metaData = meta.asText();
        if (metaData == null) {
            metaData = "";
        }
        fieldValues.put((Object) strings[96], (Object) metaData);
        fieldValues.put(strings[89], Integer.valueOf(item.getClassId()));

        return fieldValues;
    }

    /**
     * Returns only the requested fields as typed objects. Flags stay Boolean here, unlike the 1/0
     * forms elsewhere. The EnumMap iterates in RecordField declaration order whatever the order of
     * the input set. A null item or an empty set gives an empty map.
     */
    public static Map<RecordField, Object> selectFields(CollectionItem item, Set<RecordField> recordFields) {
        Map<RecordField, Object> values = new EnumMap<>(RecordField.class);

        if (item != null && !CollectionUtils.isEmpty((Collection<?>) recordFields)) {
            for (RecordField recordField : recordFields) {
                switch (recordField) {
                    case ALLOWCOMMENTEDITING:
                        values.put(recordField, item.isCommentEditingAllowed());
                        break;
                    case ATTACHEDFILE:
                        values.put(recordField, item.getAttachedFile());
                        break;
                    case CLASSID:
                        values.put(recordField, item.getClassId());
                        break;
                    case CLASSNAME:
                        values.put(recordField, item.getClass().getName());
                        break;
                    case COMMENTS:
                        values.put(recordField, item.getComments());
                        break;
                    case CONSTITUANTID:
                        // CONSTITUANTID, SRCLOCATORID, SRCLOCATORACQUISITIONKEY and
                        // STATIONDRAWORDERS get fixed values (-1, 0, "" and "") instead of item
                        // data.
                        values.put(RecordField.CONSTITUANTID, -1);
                        break;
                    case CREATORID:
                        values.put(recordField, item.getCreatorId());
                        break;
                    case CREATORNAME:
                        values.put(recordField, item.getCreatorName());
                        break;
                    case DATECREATION:
                        values.put(recordField, new Date(item.getCreationDate().getTime()));
                        break;
                    case DATECREATIONTS:
                        values.put(recordField, new Timestamp(item.getCreationDate().getTime()));
                        break;
                    case DATELASTMODIFIED:
                        values.put(recordField, item.getLastModifiedDate() == null
                                ? new Date(item.getCreationDate().getTime()) : new Date(item.getLastModifiedDate().getTime()));
                        break;
                    case DATELASTMODIFIEDTS:
                        values.put(recordField, item.getLastModifiedDate() == null
                                ? new Timestamp(item.getCreationDate().getTime()) : new Timestamp(item.getLastModifiedDate().getTime()));
                        break;
                    case DISPLAYEDBYDEFAULT:
                        values.put(recordField, item.isDisplayedByDefault());
                        break;
                    case DISPLAYEDIN3D:
                        values.put(recordField, item.isDisplayedIn3D());
                        break;
                    case DISPLAYEDINPOVVIEW:
                        values.put(recordField, item.isDisplayedInPovView());
                        break;
                    case DISPLAYEDINTOPVIEW:
                        values.put(recordField, item.isDisplayedInTopView());
                        break;
                    case GROUPID:
                        values.put(RecordField.GROUPID, (int) item.getGroupId());
                        break;
                    case HYPERLINK:
                        values.put(recordField, item.getHyperlink());
                        break;
                    case ID:
                        values.put(recordField, item.getId());
                        break;
                    case IDDE:
                        Profile profile = AppContext3.findProfile(item);
                        if (profile != null) {
                            values.put(RecordField.IDDE, profile.getOwner().getKey());
                        } else {
                            Log.logger.error(strings[31] + item.getName() + strings[47]);
                            // A missing profile discards every field gathered so far and returns
                            // null for the whole call.
                            return null;
                        }
                        break;
                    case METADATA:
                        ChangeLog meta = new ChangeLog();
                        meta.load(item.getMetadata());
                        // asText may yield null, and EnumMap accepts null values, so METADATA can
                        // map to null.
                        values.put(recordField, meta.asText());
                        break;
                    case NAME:
                        values.put(recordField, item.getName());
                        break;
                    case PICKINGCONTRIBUTOR:
                        values.put(recordField, item.isPickingContributor());
                        break;
                    case SITENODEPATH:
                        values.put(recordField, item.getSiteNodePath());
                        break;
                    case SPECIFICDATA:
                        values.put(recordField, item.getSpecificData());
                        break;
                    case SRCLOCATORACQUISITIONKEY:
                        values.put(recordField, "");
                        break;
                    case SRCLOCATORID:
                        values.put(recordField, 0);
                        break;
                    case SRCLOCATORNAME:
                        values.put(recordField, item.getSrcLocatorName());
                        break;
                    case STATIONDRAWORDERS:
                        values.put(recordField, "");
                        break;
                    // UNKNOW and any other constant add nothing to the result.
                    case UNKNOW:
                        break;
                    default:
                        break;
                }
            }
        }
        return values;
    }

    public static List<PropertyMap> toValueMaps(List<CollectionItem> itemList) {
        // Null items are skipped, but an entry can still be null where itemToValues found no
        // profile. The initial capacity is only a sizing hint.
        List<PropertyMap> valueList = new ArrayList<>(itemList.size());

        for (CollectionItem item : itemList) {
            if (item != null) {
                valueList.add(itemToValues(item));
            }
        }
        return valueList;
    }

    public static boolean saveWorkbook(DatabaseConnector dbConnector, String tableName, XSSFWorkbook wb) {
        // The whole workbook is handed to QueryRunner.writeSheet along with the same table
        // arguments the other writes use.
        return QueryRunner.writeSheet(dbConnector, tableName, strings[3], strings[95], columns, wb);
    }

    static {
        // Decodes the string table: two blobs of length-prefixed chunks, each chunk XOR-masked.
        String[] decoded = new String[99];
        // Next free slot in decoded; it rises by one for each chunk read.
        int count = 0;
        String data = "";
        int dataLength = data.length();
        int chunkLength = 8;
        // Starts at -1 because the loop increments before reading. Afterwards position rests on
        // the length character just before each chunk, and the increment steps past it. Example:
        // with a chunk length of 8, chars 0 to 7 are read, position moves to 8, the length stored
        // there is read, and the next loop starts at 9.
        int position = -1;
        int key = 62;
        boolean lastPart = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles over seven values by character index. Each character is XORed
                // with key ^ mask, so the same blob with another key gives different text.
                switch (index % 7) {
                    case 0:
                        mask = 125;
                        break;
                    case 1:
                        mask = 36;
                        break;
                    case 2:
                        mask = 100;
                        break;
                    case 3:
                        mask = 77;
                        break;
                    case 4:
                        mask = 38;
                        break;
                    case 5:
                        mask = 47;
                        break;
                    default:
                        mask = 85;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // intern makes entries equal to other string literals share one instance. It does not
            // affect the equals comparisons getFieldValue uses.
            decoded[count++] = new String(chars).intern();
            position += chunkLength;
            // More characters remain, so the character at position gives the length of the next
            // chunk.
            if (position < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            // The second blob has been read to its end, which ends the loop.
            if (lastPart) {
                break;
            }
            // Switches to the second blob with its own first chunk length and key, and resets
            // position to -1 for the same step-past logic.
            data = "";
            dataLength = data.length();
            chunkLength = 14;
            position = -1;
            key = 106;
            lastPart = true;
        }
        // The final field is assigned only after every chunk is read, and columns is built from
        // the finished array.
        strings = decoded;
        columns = new String[]{
                decoded[81],
                decoded[62],
                decoded[6],
                decoded[91],
                decoded[61],
                decoded[4],
                decoded[71],
                decoded[8],
                decoded[94],
                decoded[4],
                decoded[58],
                decoded[35],
                decoded[97],
                decoded[18],
                decoded[42],
                decoded[35],
                decoded[90],
                decoded[83],
                decoded[56],
                decoded[64],
                decoded[75],
                decoded[21],
                decoded[44],
                decoded[24],
                decoded[92],
                decoded[45],
                decoded[33],
                decoded[0],
                decoded[52],
                decoded[72],
                decoded[19],
                decoded[72],
                decoded[30],
                decoded[72],
                decoded[5],
                decoded[72],
                decoded[82],
                decoded[36],
                decoded[98],
                decoded[16],
                decoded[84],
                decoded[72],
                decoded[9],
                decoded[37],
                decoded[66],
                decoded[86],
                decoded[80],
                decoded[86],
                decoded[13],
                decoded[83],
                decoded[87],
                decoded[46],
                decoded[41],
                decoded[59],
                decoded[70],
                decoded[60],
                decoded[73],
                decoded[35]
        };
    }
}
