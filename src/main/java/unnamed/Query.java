/*
 * Manages a project's folder tree, rooted at a top folder that holds one folder per workflow, made
 * the first time it is asked for. Where a database is set, folders and items are also mirrored
 * into its records. The constructor prepares the tables and reloads the stored folders into the
 * top folder. add, insert, create and save change the tree, and keep, change, update and forget
 * copy each change into the records. Folder numbers come from lastId. Every record call first
 * checks that records is set, so without a database only the tree changes.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * The database of a project's model: its top folder and the folders that its work puts items in. Where the setting
 * <code>database.url</code> names a database, the folders and items are kept there as records too, which it imports
 * from and exports to workbooks.
 */
public class Query {

    /** The schema of the records: the database's default one. */
    private static final String SCHEMA = null;

    private final Document3 root;
    private final Map<Workflow, Document3> folders = new EnumMap<>(Workflow.class);
    /** The database of the records, or null where the setting names none. */
    private final DbConnection records = Config.getDatabaseUrl().isEmpty() ? null : new DbConnection();
    /** The highest number that a folder's record has. */
    private long lastId;

    /** Makes the tables of the records where they are not there yet, and puts the folders kept at the top in the top folder. */
    public Query(Document4 document) {
        root = new Document3(document.getName(), document);
        if (records != null) {
            // The tables are made and upgraded before anything reads them; verified is only passed
            // on to loadRecords below.
            RecordDao.createTable(records, SCHEMA);
            RecordDao.upgradeTable(records, SCHEMA);
            RecordQueries.createTables(records, SCHEMA);
            RecordQueries.syncIds(records, SCHEMA);
            boolean verified = SqlQueries.verifyRecords(records, SCHEMA);
            List<PropertyMap> entries = RecordDao.loadEntries(records, SCHEMA, 0);
            List<Document3> kept = new ArrayList<>();
            // A null list of entries is read as empty. Only values that are folders are taken;
            // each one raises lastId, goes into the top folder and is added to kept.
            for (PropertyMap entry : entries == null ? List.<PropertyMap>of() : entries) {
                for (Object value : entry.values()) {
                    if (value instanceof Document3 folder) {
                        lastId = Math.max(lastId, folder.getId());
                        root.add(folder);
                        kept.add(folder);
                    }
                }
            }
            List<Record> rows = SqlQueries.loadRecords(records, SCHEMA, verified);
            // The rebuild needs kept to be filled first: with three folders loaded but two rows
            // found, every row is deleted and three rows are written.
            if (rows == null || rows.size() != kept.size()) {
                // the table of the folders is made anew where it does not hold a row for each folder kept
                SqlQueries.removeRecords(records, SCHEMA);
                kept.forEach(this::keepRow);
            }
        }
    }

    public Document3 getRootFolder() {
        return root;
    }

    /** The database's name: that of its top folder. */
    public String getName() {
        return root.getName();
    }

    /**
     * Puts the item into the folder of the record, with the options that a shape keeps. The flag and the last
     * argument are those of the callers' form; the item goes straight into the folder.
     * @param index where among the folder's items it goes; at their end where it is not one of them
     */
    public void add(Attachment item, FileRecord record, InsertOptions options, boolean addGroup, int index,
            Object parent) {
        // Only DataModel items take the options; other items go in unchanged.
        if (item instanceof DataModel shape) {
            shape.setOptions(options);
        }
        record.getFolder().add(item, index);
        // The record is written after the item is in its folder, and only for items that are
        // Constrainable.
        if (records != null && item instanceof Constrainable constrainable) {
            RecordQueries.saveRecord(records, SCHEMA, constrainable);
        }
    }

    /** The folder of the work, which is made in the top folder the first time it is asked for. */
    public Document3 getFolder(Workflow workflow) {
        // Each workflow's folder is made and added to the top folder once; later calls return the
        // same folder from the map.
        return folders.computeIfAbsent(workflow, key -> {
            Document3 folder = new Document3(key.name(), root.getDocument());
            root.add(folder);
            return folder;
        });
    }

    /** Puts the item into the folder of the record: another name of {@link #add}. */
    public void insert(Attachment item, FileRecord record, InsertOptions options, boolean addGroup, int index,
            Object parent) {
        add(item, record, options, addGroup, index, parent);
    }

    /**
     * Puts the folder into that of the parent record.
     * @param quiet whether the program's windows are left as they are
     * @return the record of the folder
     */
    public FileRecord insert(Document3 folder, FileRecord parent, boolean quiet) {
        parent.getFolder().add(folder);
        // keep numbers and records the folder before the change is fired, so the folder already
        // has its number when the change goes out.
        keep(folder);
        parent.getChangeSupport().fireChange(ChangeType.STRUCTURE_MODIFIED, parent, quiet);
        return folder.getFileRecord();
    }

    public Document3 getRoot() {
        return getRootFolder();
    }

    public Document3 forWorkflow(Workflow workflow) {
        return getFolder(workflow);
    }

    /** The work whose folder the folder is, or null where it is none of theirs. */
    Workflow workflowOf(Document3 folder) {
        for (Map.Entry<Workflow, Document3> entry : folders.entrySet()) {
            // Identity, not equality, is compared, and only folders made by getFolder are in the
            // map; a folder reloaded by the constructor gives null.
            if (entry.getValue() == folder) {
                return entry.getKey();
            }
        }
        return null;
    }

    /** Whether the database takes no changes: so it does while protected projects are only read. */
    public boolean isReadOnly() {
        return FeatureFlag.ProtectedProjectReading.isEnabled();
    }

    /**
     * Puts the folder of the record into the folder of the other.
     * @param notify whether the program's windows show the change now
     */
    public void save(FileRecord record, FileRecord into, boolean notify) {
        // Unlike insert, this makes no new number or record: the folder's existing record is
        // updated, and commit runs only when notify is set.
        into.getFolder().add(record.getFolder());
        if (records != null) {
            RecordDao.updateRecord(records, SCHEMA, record.getFolder());
        }
        if (notify) {
            into.getFolder().commit();
        }
    }

    /**
     * Makes a folder of the work of the key, with the parameters as its properties.
     * @param time when the work began, in milliseconds
     */
    public Document3 create(String key, String label, long time, PropertyMap parameters) {
        Document3 folder = new Document3(label, root.getDocument());
        folder.getProperties().putAll(parameters);
        // Workflow.valueOf throws IllegalArgumentException where the key names no workflow, before
        // the folder is placed or kept. The workflow's folder is made here if it does not exist
        // yet.
        getFolder(Workflow.valueOf(key)).add(folder);
        keep(folder);
        return folder;
    }

    /** Keeps the new folder as a record of the database, where there is one, under the next free number. */
    private void keep(Document3 folder) {
        if (records != null) {
            // Pre-increment: with lastId at 7 the folder gets 8, and lastId is 8 for the next one.
            folder.setId(++lastId);
            RecordDao.insertRecord(records, SCHEMA, folder);
            keepRow(folder);
        }
    }

    /** Adds the folder's row to the table of the folders. */
    private void keepRow(Document3 folder) {
        // Needs a database: both callers reach this only where records is set.
        Record row = new Record();
        row.putAll(folder.toPropertyMap());
        SqlQueries.saveRecord(records, SCHEMA, row);
    }

    /** Sets the field of the folder's record to the value, where there is a database. */
    void change(Document3 folder, String field, Object value) {
        if (records != null) {
            PropertyMap values = new PropertyMap();
            values.put(field, value);
            RecordDao.updateFields(records, SCHEMA, folder, values);
            // After the field is set, the folder's row is rewritten with its number, its name and
            // its parent's number, or 0 where it has no parent.
            SqlQueries.updateRecord(records, SCHEMA, new RecordEntry((int) folder.getId(), folder.getName(),
                    new ID(folder.getParent() == null ? 0 : folder.getParent().getId())));
        }
    }

    /** Sets the record of the changed item to its values, where there is a database. */
    void update(Constrainable item) {
        if (records != null) {
            RecordQueries.updateRecord(records, SCHEMA, item);
        }
    }

    /** Takes the record of the folder or item that was taken out of its folder out of the database, where there is one. */
    void forget(Attachment item) {
        // Folders are tested first and go through RecordDao, with this database passed along;
        // other Constrainable items go through RecordQueries; any other item changes nothing.
        if (records != null && item instanceof Document3 folder) {
            RecordDao.deleteById(records, SCHEMA, (int) folder.getId(), this);
        } else if (records != null && item instanceof Constrainable constrainable) {
            RecordQueries.deleteById(records, SCHEMA, (int) constrainable.getId());
        }
    }

    /** Adds the rows of the first sheet of the workbook file to the records; whether they all went in. */
    public boolean importRecords(File file) throws IOException, InvalidFormatException {
        // The try closes the workbook even where there is no database; in that case false comes
        // back and no row is read.
        try (XSSFWorkbook workbook = new XSSFWorkbook(file)) {
            return records != null && RecordDao.importWorkbook(records, SCHEMA, workbook);
        }
    }

    /** Writes the records to the workbook file, a sheet a table; whether they could be read. */
    public boolean exportRecords(File file) throws IOException {
        try (XSSFWorkbook workbook = new XSSFWorkbook(); OutputStream out = Files.newOutputStream(file.toPath())) {
            // && binds more loosely than &, so this reads records != null && (A & B): without a
            // database neither table is written, and with one both are written even where the
            // first fails.
            boolean done = records != null && SqlQueries.writeWorkbook(records, SCHEMA, workbook)
                    & RecordQueries.exportWorkbook(records, SCHEMA, workbook);
            // The workbook is written whatever the outcome, so a failed export still leaves a
            // workbook; the file itself is created or emptied when the stream opens.
            workbook.write(out);
            return done;
        }
    }

    /** What gives the tree of the database's items to the tables that show it. */
    public TreeProvider getTreeProvider() {
        return new TreeProvider(this);
    }

    private Document3 currentRecord;

    /**
     * The folder that the user works in.
     * @param orRoot whether the top folder is given where none is chosen; else null is
     */
    public Document3 getCurrentRecord(boolean orRoot) {
        // With no folder chosen, orRoot true gives the top folder and false gives null; a chosen
        // folder is returned either way.
        return currentRecord == null && orRoot ? root : currentRecord;
    }

    /** @param refresh whether the program's windows are drawn again to show the change */
    public void setCurrentRecord(Document3 record, boolean refresh) {
        currentRecord = record;
        if (refresh) {
            // Only the active window is redrawn, and nothing happens where there is none.
            WindowManager.getActive().ifPresent(WindowManager::refresh);
        }
    }

    /** The work that the database puts new items in. */
    public Workflow getMode() {
        return Workflow.ImportedFiles;
    }

    /** What keeps the database's items: the database itself. */
    public Query getSession() {
        return this;
    }

    /** Takes the items of the list that no folder holds yet into the top folder. */
    public void sync(List<?> items) {
        sync(items, root);
    }

    /** Takes the items of the list that no folder holds yet into the folder of the work. */
    public void sync(List<?> items, Workflow workflow) {
        sync(items, getFolder(workflow));
    }

    private static void sync(List<?> items, Document3 folder) {
        for (Object item : items) {
            // Items that are not Attachments, that already have an owner, or that are the folder
            // itself are passed over, so the folder is never put into itself.
            if (item instanceof Attachment attachment && attachment.getOwner() == null && attachment != folder) {
                folder.add(attachment);
            }
        }
    }
}
