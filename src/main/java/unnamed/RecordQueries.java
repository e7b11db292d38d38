/*
 * Maps Constrainable objects to rows of a single table, reached through DbUtil, and back again. A
 * static block first fills a shared string table, then builds columnNames from it, so the table
 * must be built before any method runs. Writes go through toValueMap: an object becomes a
 * PropertyMap that DbUtil saves, updates or inserts, while toValues turns a ResultSet into such a
 * map. Several operations also run raw SQL (syncIds, deleteByIds, countRows) or copy attachment
 * files beside a record during import or copy. Failures are logged rather than thrown, and callers
 * see false, 0 or null.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.CopyOption;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class RecordQueries {

	/**
	 * Decoded text shared by all methods; every table, column, SQL and log string below is read
	 * from it by index, so changing its order changes every caller.
	 */
	private static final String[] strings;

	static {
		// Fixed capacity: the two encoded parts together must yield at most 102 entries or the
		// index store overflows.
		String[] one_value = new String[102];

		int index = 0;

		String one_string = "";
		int end = one_string.length();
		// weight is the length of the entry being read; the first part starts with 6 and the
		// second with 5, then each length is taken from the character after an entry.
		int weight = 6;
		// key is the per-part XOR key; each character is also XOR-ed with a value picked by its
		// position modulo 7, so both must match the encoder exactly.
		int key = 44;
		int total_index = -1;
		boolean second_part = false;

		// each entry is prefixed by its length; its characters are xor-decoded with the part's key
		main_loop: while (true) {
			// Starting at -1 and incrementing here skips one character before the first entry, so
			// that entry starts at index 0 and a later entry starts just past its length
			// character.
			total_index++;
			char one_char_array[] = one_string.substring(total_index, total_index + weight).toCharArray();
			int j = 0;

			do {
				int key_char;
				switch (j % 7) {
				case 0:
					key_char = 3;
					break;
				case 1:
					key_char = 31;
					break;
				case 2:
					key_char = 84;
					break;
				case 3:
					key_char = 126;
					break;
				case 4:
					key_char = 31;
					break;
				case 5:
					key_char = 10;
					break;
				default:
					key_char = 88;
					break;
				}

				one_char_array[j] = (char) (one_char_array[j] ^ (key ^ key_char));
				j++;
			} while (j < one_char_array.length);

			// Interning lets equal decoded strings share one instance; callers still compare them
			// with equals.
			one_value[index++] = (new String(one_char_array)).intern();
			// Past the end of the current part, either stop (second part done) or switch to the
			// second part's text, length and key.
			if ((total_index += weight) < end) {
				weight = one_string.charAt(total_index);
				continue;
			}
			if (second_part) {
				break main_loop;
			}
			one_string = "";
			end = one_string.length();
			weight = 5;
			key = 76;
			total_index = -1;
			second_part = true;
		}

		strings = one_value;
		// Column list shared by every DbUtil call in this class; the same index appears at several
		// positions, so the array is not a set and its order is passed through unchanged.
		columnNames = new String[] {
			strings[81], 
			strings[50],
			strings[97],
			strings[93],
			strings[51], 
			strings[41],
			strings[83], 
			strings[9],
			strings[66], 
			strings[41],
			strings[98],
			strings[25], 
			strings[49], 
			strings[44],
			strings[56], 
			strings[25], 
			strings[58], 
			strings[85],
			strings[76],
			strings[95],
			strings[53],
			strings[96], 
			strings[63], 
			strings[34],
			strings[26],
			strings[61],
			strings[74], 
			strings[59],
			strings[21], 
			strings[28], 
			strings[32], 
			strings[28], 
			strings[42], 
			strings[28], 
			strings[35], 
			strings[28], 
			strings[39],
			strings[45], 
			strings[29],
			strings[10], 
			strings[43], 
			strings[28], 
			strings[16], 
			strings[24], 
			strings[40], 
			strings[38], 
			strings[82], 
			strings[38], 
			strings[91], 
			strings[85], 
			strings[88], 
			strings[31],
			strings[3],
			strings[64],
			strings[5],
			strings[6], 
			strings[22], 
			strings[25] };
	}
	
	/**
	 * Delegates the whole reset to DbUtil with this class's table, column list and one extra
	 * string argument.
	 */
	public static void resetTable(DbConnection connection, String connectionName) {
		DbUtil.resetTable(connection, connectionName, strings[23], strings[1], columnNames, strings[14]);
	}

	/**
	 * Creates the table and then five indexes in order; only the last index's result is returned,
	 * so an earlier failure is not reported.
	 */
	public static boolean createTables(DbConnection connection, String connectionName) {
		// Extra arguments for table creation; the first is the same id column that the insert,
		// save and query methods below use as key.
		String[] args = {strings[81], strings[90]};

		DbUtil.createTable(connection, connectionName, strings[18], strings[7], columnNames, args);
		DbUtil.createIndex(connection, connectionName, strings[18], strings[7], columnNames, strings[86]);
		DbUtil.createIndex(connection, connectionName, strings[18], strings[7], columnNames, strings[89]);
		DbUtil.createIndex(connection, connectionName, strings[18], strings[7], columnNames, strings[94]);
		DbUtil.createIndex(connection, connectionName, strings[18], strings[7], columnNames, strings[12]);
		return DbUtil.createIndex(connection, connectionName, strings[18], strings[7], columnNames, strings[46]);
	}

	/**
	 * Runs the query in strings[62] and, for each row, writes column 2 (parsed to int) into the
	 * strings[22] column of the row whose id is column 1.
	 */
	public static void syncIds(DbConnection connection, String connectionName) {
		Statement statement = connection.createStatement(connectionName, strings[0]);
		ResultSet rs = null;
		String oldIdsSQL = strings[62];
		try {
			rs = statement.executeQuery(oldIdsSQL);
		} catch (Exception e) {
			Log.logger.fatal(strings[52] + e.getMessage());
			Log.logger.fatal(strings[13] + oldIdsSQL);
		}

		// rs stays null when the query failed, in which case nothing is updated and only the log
		// entries remain.
		if (rs != null) {

			try {
				// An exception on any row ends the loop there; rows before it stay updated, and
				// the result set is still closed below.
				while (rs.next()) {
					int id = rs.getInt(1);
					int creatorId = ParseUtil.toInt(rs.getString(2));
					DbUtil.updateColumn(connection, connectionName, strings[7], columnNames, strings[22], Integer.valueOf(creatorId), id);
				}
			} catch (Exception e) {
				Log.logger.fatal(strings[68] + e.getMessage());

			}

			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
				Log.logger.fatal(strings[68] + e.getMessage());
			}
		}
	}
	
	public static int deleteById(DbConnection connection, String connectionName, int id) {
		// Wraps the single id in a one-element list so that the empty-list and error handling of
		// deleteByIds also apply here.
		return deleteByIds(connection, connectionName, Lists.asList(new Integer[] { Integer.valueOf(id) }));
	}

	/**
	 * Returns the row count reported by executeUpdate, or 0 for a null or empty list or when
	 * creating or running the statement throws.
	 */
	public static int deleteByIds(DbConnection connection, String connectionName, List<Integer> ids) {
		if (Lists.isEmpty(ids)) {
			return 0;
		}
		
		boolean first = true;
		String sql = strings[27];
		// The SQL is built by plain concatenation onto strings[27]; the first id is appended
		// directly and each later id after a separator literal, in list order.
		for (Integer id : ids) {
			if (first) {
				first = false;
				sql += String.valueOf(id);
			} else {
				sql += "" + String.valueOf(id);
			}
		}
		sql += "";
		
		int affectedRows = 0;
		
		
		try {
			Statement statement = connection.createStatement(connectionName, strings[71]);
			affectedRows = statement.executeUpdate(sql);
		} catch (Exception e) {
			Log.logger.fatal(strings[60] + e.getMessage());
			affectedRows = 0;
		}

		return affectedRows;
	}

	/**
	 * Inserts one row per constrainable, all sharing the same column values taken from properties;
	 * only the ids differ.
	 */
	public static boolean insertRecords(DbConnection connection, String connectionName, List<Constrainable> constrainables, PropertyMap properties) {
		String[] columns = new String[properties.size()];
		String[] columnValues = new String[properties.size()];
		int index = 0;
		// columns and columnValues stay parallel in the map's entry order; String.valueOf turns a
		// null value into the text null.
		for (Object item : properties.entries()) {
			Map.Entry<?, ?> entry = (Map.Entry<?, ?>) item;
			String key = (String) entry.getKey();
			String value = String.valueOf(entry.getValue());
			columns[index] = key;
			columnValues[index] = value;
			index++;
		}

		int size = 0;
		// The list is walked once just to count it, then again to collect ids into an array of
		// that size.
		for (Constrainable constrainable : constrainables) {
			size++;
		}
		
		String[] ids = new String[size];
		index = 0;
		for (Constrainable constrainable : constrainables) {
			ids[index] = String.valueOf(constrainable.getId());
			index++;
		}
		
		// Uses strings[81] as the id column that receives each id in ids.
		return DbUtil.insertRecords(connection, connectionName, strings[18], strings[7], columnNames, columns, columnValues, strings[81], ids);
	}

	public static boolean insertRecord(DbConnection connection, String connectionName, Constrainable constrainable, PropertyMap properties) {
		List<Constrainable> list = new ArrayList<Constrainable>();
		list.add(constrainable);
		return insertRecords(connection, connectionName, list, properties);
	}

	/**
	 * Returns false without touching the database when toValueMap finds no document for the
	 * object.
	 */
	public static boolean saveRecord(DbConnection connection, String connectionName, Constrainable constrainable) {
		PropertyMap properties = toValueMap(constrainable);
		if (properties == null)
			return false;
		return saveValues(connection, connectionName, properties);
	}

	public static boolean saveValues(DbConnection connection, String connectionName, PropertyMap properties) {
		// Passes strings[81] as the key column, unlike updateValues, which passes none.
		return DbUtil.saveValues(connection, connectionName, strings[7], columnNames, strings[81], properties);
	}

	public static boolean updateValues(DbConnection connection, String connectionName, PropertyMap properties) {
		return DbUtil.updateValues(connection, connectionName, strings[7], columnNames, properties);
	}

	/**
	 * Same as saveRecord but through DbUtil.updateValues, which takes no separate key column.
	 */
	public static boolean updateRecord(DbConnection connection, String connectionName, Constrainable constrainable) {
		PropertyMap properties = toValueMap(constrainable);
		if (properties == null)
			return false;

		return DbUtil.updateValues(connection, connectionName, strings[7], columnNames, properties);
	}

	/**
	 * Thin pass-through; the strings[81] passed last sits alongside the other DbUtil arguments and
	 * is not used here directly.
	 */
	public static ResultSet queryByField(DbConnection connection, String connectionName, String fieldName, Object fieldValue, ColumnType fieldType, boolean useInequality) {
		return DbUtil.queryByField(connection, connectionName, strings[18], strings[7], columnNames, fieldName, fieldValue, fieldType, useInequality, strings[81]);
	}

	/**
	 * Re-keys a row read from another source: its id becomes newId, its creator and group
	 * references are remapped through the two lookup maps, and an attached file is copied to a
	 * name built from newId.
	 */
	public static boolean importRecord(DbConnection connection, String connectionName, ResultSet resultSet, int newId, int creatorId, PropertyMap idDEs, PropertyMap fichModels, String importFolder) {

		// The result set must already be positioned on the row to import.
		PropertyMap properties = toValues(resultSet);
		String idFieldName = strings[81];
		properties.put(idFieldName, Integer.valueOf(newId));

		int newCreatorId = -1;
		// Precondition: the map must hold an Integer for strings[47], strings[83] and strings[11],
		// since the unboxing casts throw on a missing key; a value of 0 or less leaves the creator
		// at -1.
		if ((Integer) properties.get(strings[47]) > 0) {
			int oldCreatorId = (Integer) properties.get(strings[83]);
			// fichModels must map every old creator id to an Integer; a missing entry throws on
			// unboxing.
			newCreatorId = (Integer) fichModels.get(Integer.valueOf(oldCreatorId));
		}

		properties.put(strings[83], Integer.valueOf(newCreatorId));

		int oldIdDe = (Integer) properties.get(strings[11]);
		// The id read from strings[11] is mapped through idDEs and stored under strings[66].
		int newIdDe = (Integer) idDEs.get(Integer.valueOf(oldIdDe));
		properties.put(strings[66], Integer.valueOf(newIdDe));

		String attachedFile = (String) properties.get(strings[92]);
		if (!Lists.isBlank(attachedFile)) {
			Path originalFile = Paths.get(importFolder, attachedFile);
			// Example: newId 42 gives importFolder/42 followed by strings[77]; an existing file
			// there is replaced and file attributes are copied too.
			Path newFile = Paths.get(importFolder, newId + strings[77]);
			CopyOption[] copyOptions = { StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES };
			try {

				Files.copy(originalFile, newFile, copyOptions);
			} catch (IOException e) {
				// A failed copy is only logged; the row is still updated below.
				Log.logger.error(Log.stackTrace(e));
			}
		}

		// The returned result reflects only the database update, never the file copy.
		return updateValues(connection, connectionName, properties);
	}

	/**
	 * Stores the object's values under copyId and copies its attached file to a name built from
	 * that id, as importRecord does.
	 */
	public static boolean copyAttachment(DbConnection connection, String connectionName, Constrainable constrainable, int copyId, String importFolder) {

		PropertyMap properties = toValueMap(constrainable);
		if (properties == null)
			return false;
		int copyOfId = copyId;
		String idFieldName = strings[81];
		properties.put(idFieldName, Integer.valueOf(copyOfId));

		// Uses the attached-file value set by toValueMap under strings[40], so the file name comes
		// from the live object, not from a database row.
		String attachedFile = (String) properties.get(strings[40]);
		if (!Lists.isBlank(attachedFile)) {
			Path originalFile = Paths.get(importFolder, attachedFile);
			Path newFile = Paths.get(importFolder, copyOfId + strings[70]);
			CopyOption[] copyOptions = { StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES };
			try {
				Files.copy(originalFile, newFile, copyOptions);
			} catch (IOException e) {
				Log.logger.error(Log.stackTrace(e));
			}
		}

		return updateValues(connection, connectionName, properties);

	}

	/**
	 * Passing -1 as idIn drops the second condition, so only the equality on propertyId applies.
	 */
	public static int countWhere(DbConnection connection, String connectionName, int propertyId) {

		return countRows(connection, connectionName, -1, propertyId);
	}

	/**
	 * Returns the first column of the first row of a count query, or 0 when the query fails or
	 * yields no row.
	 */
	public static int countRows(DbConnection connection, String connectionName, int idIn, int idEqual) {

		int theCount = 0;

		ResultSet rs = null;
		Statement st = connection.createStatement(connectionName, strings[0]);
		// Example: idEqual 7 and idIn -1 give strings[54] + "7"; idIn 3 appends strings[36] + "3".
		// Only positive idIn adds that clause.
		String countSQL = strings[54] + idEqual + (idIn > 0 ? strings[36] + idIn : "");
		try {
			rs = st.executeQuery(countSQL);
		} catch (Exception e) {
			Log.logger.fatal(strings[72] + e.getMessage());
			Log.logger.fatal(strings[4] + countSQL);
		}

		if (rs != null) {
			try {
				if (rs.next()) {
					theCount = rs.getInt(1);
				}
			} catch (Exception e) {
				Log.logger.fatal(strings[33] + e.getMessage());
			}

			try {
				if (rs != null) {
					rs.close();
					rs = null;
				}
			} catch (Exception e) {
				Log.logger.fatal(strings[78] + e.getMessage());
			}
		}

		return theCount;
	}

	/**
	 * Declared without an initializer, so the value assigned in the static block above stays;
	 * adding an initializer here would overwrite it.
	 */
	private static String[] columnNames;

	/**
	 * Reads the current row of resultSet into a map keyed by the names in columnNames.
	 */
	public static PropertyMap toValues(ResultSet resultSet) {
		PropertyMap properties = DbUtil.toValues(resultSet, columnNames);
		return properties;
	}

	
	/**
	 * Returns the textual value of one field, or null when the object has no document or fieldName
	 * matches none of the names below.
	 */
	public static String getFieldValue(Constrainable constrainable, String fieldName){
		final Document4 idDE = AppContext2.findDocument(constrainable);
		if (idDE == null) {
			Log.logger.error(strings[100] + constrainable.getName() + strings[79]);
			return null;
		}

		String value = null;

		// The names are tested in this order and the first match wins; most text fields turn null
		// into the empty string.
		if (fieldName.equals(strings[8])) {
			value = constrainable.getSiteNodePath();
			if (value == null) {
				value = "";
			}
		} else if (fieldName.equals(strings[2])) {
			// Booleans are written as 1 or 0 so they match the integer form used by toValueMap.
			value = String.valueOf(constrainable.isDisplayedInTopView() ? 1 : 0);
		} else if (fieldName.equals(strings[37])) {
			value = new java.sql.Date(constrainable.getCreationDate().getTime()).toString();
			if (value == null) {
				value = "";
			}
		} else if (fieldName.equals(strings[87])) {
			value = String.valueOf(constrainable.isDisplayedByDefault() ? 1 : 0);
		} else if (fieldName.equals(strings[88])) {
			// Same source date as the field above, but as a full timestamp rather than a date
			// only.
			value = new java.sql.Timestamp(constrainable.getCreationDate().getTime()).toString();
		} else if (fieldName.equals(strings[75])) {
			value = constrainable.getClass().getName();
		} else if (fieldName.equals(strings[48])) {
			value = String.valueOf(constrainable.isDisplayedInPovView() ? 1 : 0);
		} else if (fieldName.equals(strings[57])) {
			value = String.valueOf(constrainable.getCreatorId());
		} else if (fieldName.equals(strings[69])) {
			value = constrainable.getHyperlink();
			if (value == null) {
				value = "";
			}
		} else if (fieldName.equals(strings[81])) {
			value = String.valueOf(constrainable.getId());
		} else if (fieldName.equals(strings[51])) {
			value = String.valueOf(idDE.getDescriptor().getId());
		} else if (fieldName.equals(strings[17])) {
			value = constrainable.getName();
			if (value == null) {
				value = "";
			}
		} else if (fieldName.equals(strings[55])) {
			value = constrainable.getComments();
			if (value == null) {
				value = "";
			}
		} else if (fieldName.equals(strings[101])) {
			value = String.valueOf(constrainable.isPickingContributor() ? 1 : 0);
		} else if (fieldName.equals(strings[5])) {
			value = constrainable.getMetadata().serialize();
			if (value == null) {
				value = "";
			}
		} else if (fieldName.equals(strings[80])) {
			value = (constrainable.getLastModifiedDate() == null) ? null : new java.sql.Date(constrainable.getLastModifiedDate().getTime()).toString();
			if (value == null) {
				value = "";
			}
		} else if (fieldName.equals(strings[20])) {
			value = "";
		} else if (fieldName.equals(strings[40])) {
			value = constrainable.getAttachedFile();
			if (value == null) {
				value = "";
			}
		} else if (fieldName.equals(strings[66])) {
			value = String.valueOf((int) constrainable.getGroupIndex());
		} else if (fieldName.equals(strings[19])) {
			value = constrainable.getSpecificData();
			if (value == null) {
				value = "";
			}
		} else if (fieldName.equals(strings[3])) {
			// Falls back to the creation date when there is no last-modified date, so this field
			// always has a value.
			value = (constrainable.getLastModifiedDate() == null) ? new java.sql.Timestamp(constrainable.getCreationDate().getTime()).toString() : new java.sql.Timestamp(constrainable.getLastModifiedDate().getTime()).toString();
		} else if (fieldName.equals(strings[65])) {
			value = constrainable.getSourceLocatorName();
			if (value == null) {
				value = "";
			}
		} else if (fieldName.equals(strings[73])) {
			value = String.valueOf(constrainable.isCommentEditingAllowed() ? 1 : 0);
		} else if (fieldName.equals(strings[91])) {
			value = "";
		} else if (fieldName.equals(strings[22])) {
			value = String.valueOf(constrainable.getClassId());
		} else if (fieldName.equals(strings[15])) {
			value = String.valueOf(constrainable.isDisplayedIn3d() ? 1 : 0);
		} else if (fieldName.equals(strings[67])) {
			value = constrainable.getCreatorName();
			if (value == null) {
				value = "";
			}
		} else if (fieldName.equals(strings[30])) {
			value = "";
		}
		return value;
	
	}
	
	/**
	 * Builds the full column map that the save, update, insert and copy methods write; returns
	 * null, after logging, when AppContext2 finds no document for the object.
	 */
	public static PropertyMap toValueMap(Constrainable constrainable) {
		PropertyMap properties = new PropertyMap();

		// Id and class name are put before the document check, but the partial map is discarded
		// when that check fails.
		properties.put(strings[81], Integer.valueOf((int) constrainable.getId()));
		properties.put((Object) strings[97], (Object) constrainable.getClass().getName());
		final Document4 idDE = AppContext2.findDocument(constrainable);
		if (idDE == null) {
			Log.logger.error(strings[100] + constrainable.getName() + strings[79]);
			return null;
		}
		properties.put(strings[51], Integer.valueOf(idDE.getDescriptor().getId()));
		// Fixed values: -1 under strings[83] and 0 under strings[98], regardless of the object.
		properties.put(strings[83], Integer.valueOf(-1));
		properties.put(strings[66], Integer.valueOf((int) constrainable.getGroupId()));
		properties.put(strings[98], Integer.valueOf(0));
		properties.put((Object) strings[49], (Object) constrainable.getSourceLocatorName());
		properties.put(strings[56], Integer.valueOf(constrainable.getCreatorId()));
		properties.put((Object) strings[58], (Object) constrainable.getCreatorName());
		properties.put(strings[76], new java.sql.Date(constrainable.getCreationDate().getTime()));
		// The last-modified date falls back to the creation date; getCreationDate must not return
		// null here.
		properties.put(strings[53], (constrainable.getLastModifiedDate() == null) ? new java.sql.Date(constrainable.getCreationDate().getTime()) : new java.sql.Date(constrainable.getLastModifiedDate().getTime()));
		properties.put((Object) strings[63], (Object) constrainable.getName());
		properties.put((Object) strings[26], (Object) "");
		properties.put(strings[74], Integer.valueOf(constrainable.isDisplayedIn3d() ? 1 : 0));
		properties.put(strings[21], Integer.valueOf(constrainable.isDisplayedInTopView() ? 1 : 0));
		properties.put(strings[32], Integer.valueOf(constrainable.isDisplayedInPovView() ? 1 : 0));
		properties.put(strings[42], Integer.valueOf(constrainable.isDisplayedByDefault() ? 1 : 0));
		properties.put(strings[35], Integer.valueOf(constrainable.isPickingContributor() ? 1 : 0));
		properties.put((Object) strings[39], (Object) constrainable.getComments());
		properties.put((Object) strings[29], (Object) constrainable.getHyperlink());
		properties.put(strings[43], Integer.valueOf(constrainable.isCommentEditingAllowed() ? 1 : 0));
		properties.put((Object) strings[16], (Object) constrainable.getSpecificData());
		properties.put((Object) strings[40], (Object) constrainable.getAttachedFile());
		properties.put((Object) strings[82], (Object) constrainable.getSiteNodePath());
		properties.put((Object) strings[91], (Object) "");
		properties.put(strings[88], new java.sql.Timestamp(constrainable.getCreationDate().getTime()));
		properties.put(strings[3], (constrainable.getLastModifiedDate() == null) ? new java.sql.Timestamp(constrainable.getCreationDate().getTime()) : new java.sql.Timestamp(constrainable.getLastModifiedDate().getTime()));

		// Metadata is loaded into a fresh Store and re-serialized; a null result is stored as the
		// empty string.
		Store store = new Store();
		store.load(constrainable.getMetadata());
		String value = store.serialize();
		if (value == null) {
			value = "";
		}

		properties.put((Object) strings[5], (Object) value);
		properties.put(strings[22], Integer.valueOf(constrainable.getClassId()));
		return properties;
	}


	/**
	 * Returns only the requested fields, keyed by enum; an empty map for a null object or empty
	 * set, and null when IDDE is requested but no document exists.
	 */
	public static Map<FieldName,Object> extractFields(Constrainable constrainable, Set<FieldName> fieldNames) {
		// An EnumMap iterates in enum order, not in the order of the given set.
		Map<FieldName,Object> values = new EnumMap<>(FieldName.class);
		if (constrainable == null || Lists.isEmpty(fieldNames))
			return values;
		
		for (FieldName fieldName : fieldNames) {
			switch (fieldName) {
			case UNKNOW:
				break;
			case ID:
				values.put(fieldName, constrainable.getId());
				break;
			case CLASSNAME:
				values.put(fieldName, constrainable.getClass().getName());
				break;
			case CONSTITUANTID:
				// Fixed values matching the -1 and 0 constants written by toValueMap.
				values.put(fieldName, -1);
				break;
			case GROUPID:
				values.put(fieldName, (int) constrainable.getGroupId());
				break;
			case SRCLOCATORID:
				values.put(fieldName, 0);
				break;				
			case SRCLOCATORNAME:
				values.put(fieldName, constrainable.getSourceLocatorName());
				break;				
			case CREATORID:
				values.put(fieldName, constrainable.getCreatorId());
				break;
			case CREATORNAME:
				values.put(fieldName, constrainable.getCreatorName());
				break;
			case DATECREATION:
				values.put(fieldName, new java.sql.Date(constrainable.getCreationDate().getTime()));
				break;
			case DATECREATIONTS:
				values.put(fieldName, new java.sql.Timestamp(constrainable.getCreationDate().getTime()));
				break;
			case DATELASTMODIFIED:
				values.put(fieldName, (constrainable.getLastModifiedDate() == null) ? new java.sql.Date(constrainable.getCreationDate().getTime()) : new java.sql.Date(constrainable.getLastModifiedDate().getTime()));
				break;
			case DATELASTMODIFIEDTS:
				values.put(fieldName, (constrainable.getLastModifiedDate() == null) ? new java.sql.Timestamp(constrainable.getCreationDate().getTime()) : new java.sql.Timestamp(constrainable.getLastModifiedDate().getTime()));
				break;
			case DISPLAYEDBYDEFAULT:
				// Booleans stay Boolean here, unlike toValueMap and getFieldValue, which write 1
				// or 0.
				values.put(fieldName, constrainable.isDisplayedByDefault());
				break;
			case DISPLAYEDIN3D:
				values.put(fieldName, constrainable.isDisplayedIn3d());
				break;
			case DISPLAYEDINPOVVIEW:
				values.put(fieldName, constrainable.isDisplayedInPovView());
				break;
			case DISPLAYEDINTOPVIEW:
				values.put(fieldName, constrainable.isDisplayedInTopView());
				break;
			case NAME:
				values.put(fieldName, constrainable.getName());
				break;
			case SRCLOCATORACQUISITIONKEY:
			case STATIONDRAWORDERS:
				values.put(fieldName, "");
				break;
			case PICKINGCONTRIBUTOR:
				values.put(fieldName, constrainable.isPickingContributor());
				break;
			case COMMENTS:
				values.put(fieldName, constrainable.getComments());
				break;
			case HYPERLINK:
				values.put(fieldName, constrainable.getHyperlink());
				break;
			case ALLOWCOMMENTEDITING:
				values.put(fieldName, constrainable.isCommentEditingAllowed());
				break;
			case SPECIFICDATA:
				values.put(fieldName, constrainable.getSpecificData());
				break;
			case ATTACHEDFILE:
				values.put(fieldName, constrainable.getAttachedFile());
				break;
			case SITENODEPATH:
				values.put(fieldName, constrainable.getSiteNodePath());
				break;
			case CLASSID:
				values.put(fieldName, constrainable.getClassId());
				break;
			case METADATA:
				Store store = new Store();
				store.load(constrainable.getMetadata());
				// Unlike toValueMap, a null serialization is stored as null, not as the empty
				// string.
				values.put(fieldName, store.serialize());
				break;

			case IDDE:
				final Document4 idDE = AppContext2.findDocument(constrainable);
				if (idDE == null) {
					Log.logger.error(strings[84] + constrainable.getName() + strings[99]);
					// Returning null here drops any fields already collected, so a caller cannot
					// tell which lookups succeeded.
					return null;
				}
				values.put(fieldName, idDE.getDescriptor().getId());
				break;

			default:
				break;
			}
		}
		return values;
	}

	/**
	 * Null objects in the list are skipped, but a null map from toValueMap (no document) is still
	 * added, so entries may be null.
	 */
	public static List<PropertyMap> toValueMaps(List<Constrainable> constrainables) {
		List<PropertyMap> propertyMaps = new ArrayList<PropertyMap>(constrainables.size());

		for (Constrainable constrainable : constrainables) {
			if (constrainable != null)
				propertyMaps.add(toValueMap(constrainable));
		}

		return propertyMaps;
	}

	/**
	 * Hands the table name, column list and workbook to DbUtil, which does the export.
	 */
	public static boolean exportWorkbook(DbConnection connection, String connectionName, XSSFWorkbook workbook) {
		return DbUtil.exportWorkbook(connection, connectionName, strings[18], strings[7], columnNames, workbook);
	}
}
