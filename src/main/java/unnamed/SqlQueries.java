/*
 * Wraps the Record table's SQL work as static helpers that share one table name, one list of
 * column names and a table of strings, all filled once by the static initializer before any method
 * runs. Most methods pass these values to QueryUtil; findRecord and updateRecord run their own
 * statements from the Database session, and loadRecords and findRecord turn result rows into
 * Record objects through readRecord. Failures are logged and reported as false or null rather than
 * thrown.
 */
package unnamed;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * This provides SQL queries used to access the Record data. 
 */
public class SqlQueries 
{
	private final static String tableName;
	private static String[] columnNames;
	/**
	 * Filled once by the static block; every query, log prefix and column name below is looked up
	 * in it by a fixed index.
	 */
	private final static String[] theStringTable;
    static{
        // The decoded table has room for 22 entries, so the loop must yield at most that many
        // chunks across both blocks.
        String[] decoded = new String[22];
        int count = 0;
        // The strings are stored encoded in two blocks; every chunk after the first is preceded by its length
        String encoded = "";
        int encodedLength = "".length();
        int chunkLength = 6;
        int pos = -1;
        // Each character is XORed with key ^ mask, so the first character of a chunk in the first
        // block uses 52 ^ 28 = 40.
        int key = 52;
        boolean lastBlock = false;
        while (true) {
            pos++;
            // pos starts at -1 and is incremented first, so the first chunk is read from index 0;
            // later chunks start one past their length character.
            char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
            for (int j = 0; j < chars.length; j++) {
                int mask;
                switch (j % 7) {
                    case 0:
                        mask = 28;
                        break;
                    case 1:
                        mask = 23;
                        break;
                    case 2:
                        mask = 93;
                        break;
                    case 3:
                        mask = 110;
                        break;
                    case 4:
                        mask = 7;
                        break;
                    case 5:
                        mask = 97;
                        break;
                    default:
                        mask = 127;
                        break;
                }
                // The mask cycles with the character's position inside the chunk, repeating every
                // seven characters.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
            }
            decoded[count++] = new String(chars).intern();
            // After a chunk, the next character in the block holds the length of the following
            // chunk.
            if ((pos += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(pos);
                continue;
            }
            // The loop runs over exactly two blocks: the first one ends by loading the second with
            // its own chunk length and key, and the second one ends the loop.
            if (lastBlock) {
                break;
            }
            // Switch to the second block
            lastBlock = true;
            encoded = "";
            encodedLength = "".length();
            chunkLength = 4;
            pos = -1;
            key = 27;
        }
        theStringTable = decoded;
        tableName = theStringTable[8];
        // Six column names; findRecord relies on this order when it takes every second one.
        final String[] columnNames2 = new String[6];
        columnNames2[0] = theStringTable[11];
        columnNames2[1] = theStringTable[2];
        columnNames2[2] = theStringTable[19];
        columnNames2[3] = theStringTable[10];
        columnNames2[4] = theStringTable[21];
        columnNames2[5] = theStringTable[12];
        columnNames = columnNames2;
    }
    
    public static void removeRecords(Database db, String sessionId) {
        // The id column name is passed last, as it is in loadRecords.
        QueryUtil.removeRecords(db, sessionId, theStringTable[13], tableName, columnNames, theStringTable[11]);
    }
    
    public static boolean verifyRecords(Database db, String sessionId) {
        // Prepares the table first, so the check that follows sees the prepared table.
        QueryUtil.prepareTable(db, sessionId, theStringTable[9], theStringTable[18], columnNames, new String[] { theStringTable[15] });
        return QueryUtil.checkTable(db, sessionId, theStringTable[13], tableName, columnNames, theStringTable[5]);
    }
    
    public static boolean saveRecord(Database db, String sessionId, Record record){
        return QueryUtil.saveRecord(db, sessionId, tableName, columnNames, record);
    }
    
    /**
     * Load all the records and return them as a list of Record.
     */
    public static List<Record> loadRecords(Database db, String sessionId, boolean resultTableExists){
        // Stays null when the query gives no result set, so callers can tell a failed query from
        // an empty table.
        List<Record> recs = null;
        
        // Run the query
        ResultSet rs = QueryUtil.queryRecords(db, sessionId, theStringTable[13], tableName, columnNames, resultTableExists, theStringTable[11]);

        if (rs != null)
        {
            recs = new ArrayList<>();
            try {
                Record r = null;
                while (rs.next()) {
                    r = readRecord(rs);
                    recs.add(r);
                }
            } catch (Exception ex) {
                // Rows read before the error stay in the list that is returned.
                Log.logger.fatal(theStringTable[7] + ex.getMessage());
            }
            
            // Don't forget to close the record set to prevent resource leak
            try {
                // The set is closed even after a read error, because the first try catches
                // everything.
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
            } catch (Exception ex) {
                Log.logger.fatal(theStringTable[16] + ex.getMessage());
            }
        }
        return recs;
    }
    
    /**
     * Update the given record in the table
     */
    public static boolean updateRecord(Database db, String sessionId, RecordEntry updatedRecord) {
        boolean result = true;
        // The statement's four parameters are filled in order: id, name, source id, then the id
        // again.
        PreparedStatement pstmt = (PreparedStatement) db.getStatement(sessionId, theStringTable[14]);
        
        int idx = 1;
        try {
        	// Set the fields in the statement with the values from updated record
            pstmt.setInt(idx++, updatedRecord.getId());
            pstmt.setString(idx++, updatedRecord.getName());
            // A missing source is stored as 0; otherwise its value is cast to int.
            int sourceId = 0;
            ID source = updatedRecord.getSource(false);
            if (source != null) {
                sourceId = (int) source.getValue();
            }
            pstmt.setInt(idx++, sourceId);
            
            // The same id fills the last parameter as well as the first.
            pstmt.setInt(idx++, updatedRecord.getId());
            pstmt.executeUpdate();
            
        } catch (Exception ex) {
            Log.logger.fatal(theStringTable[6] + ex.getMessage());
            result = false;
        }
        
        return result;
    }
    
    /**
     * Read Record object from ResultSet
     */
    public static Record readRecord(ResultSet rs){
        Record r = null;
        if (rs != null) {
            try {
                // The Record is made before any column is read, so a read error returns a partly
                // filled Record, not null.
                r = new Record();
                
                r.setValue(theStringTable[11], rs.getInt(1));
                r.put(theStringTable[20], rs.getString(2));
                r.setValue(theStringTable[21], rs.getInt(3));
            } catch (Exception ex) {
                Log.logger.debug(Log.getStackTrace(ex));
            }
        }
        return r;
    }
    
    /**
     * Find a record by its id and return a {@link Record} object, or null if the query failed.
     */
    public static Record findRecord(Database db, String sessionId, int recId)
    {
        // Run the query
        ResultSet rs = null;
        // Runs a plain Statement with the id joined into the SQL text instead of a bound
        // parameter.
        Statement st = db.getStatement(sessionId, theStringTable[0]);
        
        String sql = theStringTable[17];
        // Half the length takes every second column: with six names, indices 0, 2 and 4.
        for (int i = 0; i < columnNames.length / 2; i++){
            if (i != 0)
                sql += theStringTable[4];
            sql += columnNames[i * 2];
        }
        
        // recId is an int, so it is added to the text as its decimal digits.
        sql = sql + theStringTable[3] + recId;
        try {
            rs = st.executeQuery(sql);
        } catch (Exception ex) {
            Log.logger.fatal(theStringTable[1] + ex.getMessage());
        }
        
        // result
        if (rs == null) {
            return null;
        }
        
        Record r = null;
        try {
            // If no row matches, an empty Record is returned, not null; if several match, the last
            // one read wins.
            r = new Record();
            while (rs.next()) {
                r = readRecord(rs);
            }
        } catch (Exception ex) {
            Log.logger.debug(Log.getStackTrace(ex));
        }
        
        return r;
    }
    
    /**
     * Like the other QueryUtil calls, passes the shared table name and column names.
     */
    public static boolean writeWorkbook(Database db, String sessionId, XSSFWorkbook wb) {
        return QueryUtil.writeWorkbook(db, sessionId, theStringTable[13], tableName, columnNames, wb);
    }
}
