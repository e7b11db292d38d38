/*
 * Static data-access helper for one table of Document3 records. A static initializer fills a
 * string table once and builds the shared column list from it. Nearly every method then hands that
 * table name and column list to QueryUtil to create, index, upgrade, insert, update, select or
 * import rows. deleteByIds builds its SQL text itself and clears the query's current record when
 * that record is among the deleted ids. loadEntries turns selected rows into Document3 objects,
 * and getFieldValue renders a single record field as text by column name.
 */
package unnamed;

import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RecordDao {

    /**
     * Column names in table order, built once in the static block and passed to every QueryUtil
     * call, so readRow keys and insert and update values follow this order.
     */
    private static String[] columns;
    private static final String[] strings;

    static {
        // Decodes the packed string table: each segment is prefixed by its length and XOR-masked
        String[] decoded = new String[53];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char segmentLength = '\f';
        int position = -1;
        // Base key for the first block; each character is XORed with this key combined with a mask
        // that repeats every seven positions.
        int key = 113;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = packed.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 34;
                        break;
                    case 1:
                        mask = 118;
                        break;
                    case 2:
                        mask = 120;
                        break;
                    case 3:
                        mask = 82;
                        break;
                    case 4:
                        mask = 55;
                        break;
                    case 5:
                        mask = 3;
                        break;
                    default:
                        mask = 4;
                        break;
                }
                // XOR is its own inverse, so applying key ^ mask once recovers the character.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so that later equals checks against column names compare equal content.
            decoded[count++] = new String(chars).intern();
            position += segmentLength;
            if (position < packedLength) {
                // The character that follows a segment gives the next segment's length, so
                // segments are read back to back until the block ends.
                segmentLength = packed.charAt(position);
                continue;
            }
            // After the first block runs out, the loop switches once to a second block with its
            // own key and starting length; lastBlock stops the loop after that block.
            if (lastBlock) {
                break;
            }
            packed = "";
            packedLength = packed.length();
            segmentLength = '\b';
            position = -1;
            key = 115;
            lastBlock = true;
        }
        strings = decoded;
        // The first entry is the key column: createTable declares it as the key, and the update
        // methods and the id branch of getFieldValue use it as the id.
        columns = new String[] {
                strings[36], strings[0], strings[25], strings[46], strings[5], strings[46], strings[19],
                strings[43], strings[7], strings[3], strings[17], strings[35], strings[22], strings[48],
                strings[8], strings[14], strings[31], strings[4], strings[34], strings[40], strings[23],
                strings[12], strings[52], strings[18], strings[49], strings[4]
        };
    }

    public static boolean createTable(Database database, String schema) {
        // The key-column array has only that first column; the eight indexes follow, and only the
        // last createIndex result is returned, so earlier failures don't change the return value.
        QueryUtil.createTable(database, schema, strings[10], strings[6], columns, new String[] {strings[36]});
        QueryUtil.createIndex(database, schema, strings[10], strings[6], columns, strings[45]);
        QueryUtil.createIndex(database, schema, strings[10], strings[6], columns, strings[51]);
        QueryUtil.createIndex(database, schema, strings[10], strings[6], columns, strings[32]);
        QueryUtil.createIndex(database, schema, strings[10], strings[6], columns, strings[29]);
        QueryUtil.createIndex(database, schema, strings[10], strings[6], columns, strings[39]);
        QueryUtil.createIndex(database, schema, strings[10], strings[6], columns, strings[30]);
        QueryUtil.createIndex(database, schema, strings[10], strings[6], columns, strings[21]);
        return QueryUtil.createIndex(database, schema, strings[10], strings[6], columns, strings[16]);
    }

    public static void upgradeTable(Database database, String schema) {
        QueryUtil.updateSchema(database, schema, strings[20], strings[9], columns, strings[41]);
    }

    public static boolean insertRow(Database database, String schema, PropertyMap values) {
        return QueryUtil.insert(database, schema, strings[6], columns, values);
    }

    public static boolean insertRecord(Database database, String schema, Document3 record) {
        // A null record returns false without touching the database.
        if (record == null) {
            return false;
        }
        return QueryUtil.insert(database, schema, strings[6], columns, record.toPropertyMap());
    }

    public static int deleteById(Database database, String schema, int id, Query query) {
        // Wraps the single id in a list so deletion has one code path.
        return deleteByIds(database, schema, ListUtil.toList(new Integer[] {Integer.valueOf(id)}), query);
    }

    public static int deleteByIds(Database database, String schema, List<Integer> list, Query query) {
        // -1 stands for no current record; otherwise it holds the current record's id for the
        // match below.
        int currentId = -1;
        if (query.getCurrentRecord(false) != null) {
            currentId = (int) query.getCurrentRecord(false).getId();
        }
        // The statement starts with a fixed prefix, and the ids are appended in list order, with
        // no separator before the first.
        String sql = strings[1];
        boolean first = true;
        for (Integer value : list) {
            if (first) {
                first = false;
                sql = sql + value;
            } else {
                sql = sql + "" + value;
            }
            // the deleted record is no longer the current one
            if (value.intValue() == currentId) {
                query.setCurrentRecord((Document3) null, true);
            }
        }
        sql = sql + "";
        int updated = 0;
        try {
            // On failure the error and the full SQL are logged at fatal level and updated stays 0,
            // so callers see zero deleted rows.
            updated = database.createStatement(schema, strings[33]).executeUpdate(sql);
        } catch (Exception e) {
            AppLog.logger.fatal(strings[50] + e.getMessage() + strings[15] + sql);
        }
        // Logs the number of ids requested, which can differ from the row count the database
        // reports.
        AppLog.logger.debug(strings[44] + list.size() + strings[24]);
        return updated;
    }

    public static boolean updateRow(Database database, String schema, PropertyMap values) {
        // Rows are matched on the first column, the key column.
        return QueryUtil.update(database, schema, strings[6], columns, strings[36], values);
    }

    public static boolean updateRecord(Database database, String schema, Document3 record) {
        if (record == null) {
            return false;
        }
        // With assertions enabled, updating the record with id 1 fails here; otherwise it goes on
        // to updateRow.
        assert record.getId() != 1L;
        if (record.getId() == 1L) {
        }
        if (record.getId() == 1L) {
            assert Boolean.TRUE;
        }
        return updateRow(database, schema, record.toPropertyMap());
    }

    public static ResultSet selectRows(Database database, String schema, int value, boolean flag) {
        // Filters on one column equal to value, bound as an INT parameter; flag and the key column
        // are passed through to QueryUtil.
        return QueryUtil.select(database, schema, strings[10], strings[6], columns, strings[25],
                Integer.valueOf(value), SqlType.INT, flag, strings[36]);
    }

    public static List<PropertyMap> loadEntries(Database database, String schema, int value) {
        List<PropertyMap> list = null;
        // Called before any query is run.
        Environment.check();
        ResultSet resultSet = selectRows(database, schema, value, true);
        // A null result set makes this method return null, not an empty list, so callers must
        // check for both.
        if (resultSet != null) {
            list = new ArrayList<>();
            try {
                while (resultSet.next()) {
                    // readRow yields a map keyed by column name, which Document3.fromPropertyMap
                    // turns into a record.
                    PropertyMap row = readRow(resultSet);
                    Document3 record = Document3.fromPropertyMap(row);
                    if (record.isEnabled()) {
                    }
                    PropertyMap entry = new PropertyMap();
                    entry.put(strings[2], record);
                    // Reads the same column that getFieldValue renders as the parent id; a missing
                    // value makes the unboxing throw, which ends the loop and leaves the rows read
                    // so far in the list.
                    entry.put(strings[47], Integer.valueOf(((Integer) row.get(strings[17])).intValue()));
                    list.add(entry);
                }
            } catch (Exception e) {
                AppLog.logger.fatal(strings[28] + e.getMessage());
            }
            // Closing runs in its own try so that a read error above still lets the result set be
            // closed.
            try {
                if (resultSet != null) {
                    resultSet.close();
                }
            } catch (Exception e) {
                AppLog.logger.fatal(strings[26] + e.getMessage());
            }
        }
        return list;
    }

    public static PropertyMap readRow(ResultSet resultSet) {
        // Passing the shared columns keeps the map keys the same as insert and update use.
        return QueryUtil.readRow(resultSet, columns);
    }

    public static String getFieldValue(Document3 record, String column) {
        String value = null;
        RecordContext context = ContextRegistry.contextFor(record);
        // Without a context the method logs the record's name and returns null; a column that
        // matches no branch also returns null.
        if (context == null) {
            AppLog.logger.error(strings[42] + record.getName() + strings[13]);
            return null;
        }
        if (column.equals(strings[34])) {
            // Timestamp.toString gives the JDBC escape format, for example 2020-01-02 03:04:05.0.
            value = new Timestamp(record.getCreated().getTime()).toString();
        } else if (column.equals(strings[31])) {
            value = String.valueOf(record.getSortOrder());
        } else if (column.equals(strings[8])) {
            value = record.getDescription();
            if (value == null) {
                value = "";
            }
        } else if (column.equals(strings[36])) {
            value = String.valueOf(record.getId());
        } else if (column.equals(strings[38])) {
            // Taken from the record's context, not from the record itself.
            value = String.valueOf(context.getGroup().getNumber());
        } else if (column.equals(strings[27])) {
            value = record.getName();
            if (value == null) {
                value = "";
            }
        } else if (column.equals(strings[11])) {
            // Space-separated RGB, for example red 255, green 0, blue 128 gives "255 0 128".
            value = record.getColor().getRed() + " " + record.getColor().getGreen()
                    + " " + record.getColor().getBlue();
        } else if (column.equals(strings[22])) {
            value = record.getComment();
            if (value == null) {
                value = "";
            }
        } else if (column.equals(strings[23])) {
            value = record.getKind().getLabel();
        } else if (column.equals(strings[17])) {
            // A record with no parent renders as "0".
            value = String.valueOf(record.getParent() != null ? record.getParent().getId() : 0L);
        } else if (column.equals(strings[52])) {
            // falls back to the creation time when the record was never modified
            Timestamp timestamp = record.getModified() == null
                    ? new Timestamp(record.getCreated().getTime())
                    : new Timestamp(record.getModified().getTime());
            value = timestamp.toString();
        } else if (column.equals(strings[49])) {
            value = String.valueOf(record.getPriority());
        } else if (column.equals(strings[37])) {
            // Enabled is stored as 1 and disabled as 0.
            value = String.valueOf(record.isEnabled() ? 1 : 0);
        }
        return value;
    }

    public static boolean updateFieldsForAll(Database database, String schema, List<Document3> records, PropertyMap values) {
        // A null or empty list returns false without calling the database.
        if (records != null && records.size() != 0) {
            // keys and fieldValues are parallel arrays filled in the map's iteration order, so
            // index i of one pairs with index i of the other.
            String[] keys = new String[values.size()];
            String[] fieldValues = new String[values.size()];
            int index = 0;
            Iterator iterator = values.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                String key = (String) entry.getKey();
                // String.valueOf turns a null value into the text "null".
                String fieldValue = String.valueOf(entry.getValue());
                keys[index] = key;
                fieldValues[index] = fieldValue;
                index++;
            }
            // Ids are sent as strings, for example records 4 and 7 give {"4", "7"}, and matched on
            // the key column.
            String[] ids = new String[records.size()];
            int idIndex = 0;
            for (Document3 record : records) {
                ids[idIndex] = String.valueOf(record.getId());
                idIndex++;
            }
            return QueryUtil.updateAll(database, schema, strings[10], strings[6], columns, keys, fieldValues, strings[36], ids);
        }
        return false;
    }

    public static boolean updateFields(Database database, String schema, Document3 record, PropertyMap values) {
        // Wraps the single record so it shares the bulk update path.
        List<Document3> records = new ArrayList<>();
        records.add(record);
        return updateFieldsForAll(database, schema, records, values);
    }

    public static boolean importWorkbook(Database database, String schema, XSSFWorkbook workbook) {
        // Delegates to QueryUtil with the same table and column list as the other calls.
        return QueryUtil.importWorkbook(database, schema, strings[10], strings[6], columns, workbook);
    }
}
