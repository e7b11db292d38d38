/*
 * Wraps a File in two roles. An entry found by a search carries only the file. An entry of the
 * import also carries metadata read from or written to a tab-separated record line. It further
 * holds flags the import sets (included, ignored, hidden, on disk) and a FileRecord made on
 * demand. Equality rests on the File alone, so two entries for the same path are equal in sets and
 * maps whatever their metadata.
 */
package unnamed;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Objects;

import org.apache.commons.io.FileUtils;

/**
 * A file that a search found, as it is on disk; and a result file of the import, with what the record of
 * the import holds of it: its title, origin, authors, notes, review and the state that it stands in.
 */
public class FileEntry {

    final File item;

    /** @param owner the frame whose search found it, or null */
    public FileEntry(SearchFrame owner, File item) {
        this.item = item;
    }

    /** The name of the file as the disk writes it. */
    public String getActualName() {
        return item.getName();
    }

    /**
     * The state starts as UNDEFINED, not null.
     */
    private FileState state = FileState.UNDEFINED;
    /**
     * Null means no review: toRecordLine writes it as an empty field, and parse reads an empty
     * field back as null.
     */
    private ReviewState reviewState;
    private boolean included;
    private boolean ignored;
    private boolean hidden;
    /**
     * Starts true, on the assumption that the file exists until a check says otherwise.
     */
    private boolean present = true;
    /** Whether the record of the import holds the file. */
    private boolean tracked;
    private Date modified;
    private String title = "";
    private String origin = "";
    private String createdBy = "";
    private String modifiedBy = "";
    private String notes = "";
    private Object version;
    private Object baseVersion;
    private Date created;
    private Date started;
    private Date updated;
    private PropertyMap debugFlags;
    private FileRecord record;

    /** A result file of the import, as it is on disk now. */
    public FileEntry(Path path) {
        this(null, path.toAbsolutePath().toFile());
        // The time is read from disk now. lastModified gives 0 for a missing file, so such an
        // entry shows the epoch.
        modified = new Date(item.lastModified());
    }

    /**
     * The file of a line of the import's record, as {@link #toRecordLine(String)} writes it with tabs: its path,
     * time, review, title, origin, authors and notes; null where the line holds none.
     */
    public static FileEntry parse(String line) {
        // The -1 limit keeps trailing empty strings, so a line with empty fields still has eight
        // parts: "p\t1\t\t\t\t\t\t" splits into 8.
        String[] parts = line.split("\t", -1);
        // Short lines and an empty path give null, and parts beyond the eighth are ignored. Values
        // must contain no tab, or the fields shift.
        if (parts.length < 8 || parts[0].isEmpty()) {
            return null;
        }
        // The path is made absolute against the current working directory.
        FileEntry entry = new FileEntry(Paths.get(parts[0]));
        // Only entries read from a record are tracked; the Path constructor leaves the flag false.
        entry.tracked = true;
        // A non-numeric time throws NumberFormatException, and an unknown review name throws
        // IllegalArgumentException from valueOf; neither is caught here.
        entry.modified = new Date(Long.parseLong(parts[1]));
        entry.reviewState = parts[2].isEmpty() ? null : ReviewState.valueOf(parts[2]);
        entry.title = parts[3];
        entry.origin = parts[4];
        entry.createdBy = parts[5];
        entry.modifiedBy = parts[6];
        entry.notes = parts[7];
        return entry;
    }

    /** The line of the file in the import's record, its values apart by the separator. */
    public String toRecordLine(String separator) {
        // The modified time is set only by the Path constructor, parse and updateFrom. An entry
        // without it throws NullPointerException here.
        return String.join(separator, getPathString(), String.valueOf(modified.getTime()),
                reviewState == null ? "" : reviewState.name(), title, origin, createdBy, modifiedBy, notes);
    }

    /** Takes the values of the file as it is on disk now. */
    public void updateFrom(FileEntry other) {
        // Copies everything except createdBy, the path and the import flags, so createdBy keeps
        // its first value.
        modified = other.modified;
        reviewState = other.reviewState;
        title = other.title;
        origin = other.origin;
        modifiedBy = other.modifiedBy;
        notes = other.notes;
    }

    public Path getPath() {
        return item.toPath();
    }

    public String getPathString() {
        return item.getPath();
    }

    public String getFilePath() {
        return getPathString();
    }

    /** The file's size as a person reads it. */
    public String getSizeText() {
        // Reads the length from disk at each call, and a missing file gives 0 bytes. Sizes round
        // down to whole units, so 1,500,000 bytes shows as 1 MB.
        return FileUtils.byteCountToDisplaySize(item.length());
    }

    public Date getModifiedDate() {
        return modified;
    }

    public FileState getState() {
        return state;
    }

    public void setState(FileState state) {
        this.state = state;
    }

    public void setFileState(FileState state) {
        setState(state);
    }

    public ReviewState getReviewState() {
        return reviewState;
    }

    public void setReviewState(ReviewState reviewState) {
        this.reviewState = reviewState;
    }

    public boolean isTracked() {
        return tracked;
    }

    /** Whether the import's table lists the file: so it does where a format takes it. */
    public boolean isListable() {
        return isSupported();
    }

    public boolean isSupported() {
        return getHandler() != null;
    }

    /** The format that takes the file, or null where none does. */
    public FileHandler getHandler() {
        // The first matching format in enum order wins, so when formats overlap, the order of
        // DataFormat's constants decides. The test is run again at each call.
        for (DataFormat format : DataFormat.values()) {
            if (format.isFileOfType(item)) {
                return format;
            }
        }
        return null;
    }

    /** Readies the file for its import: it is to be taken in, and its record is made where it has none. */
    public void prepare() {
        included = true;
        // The record is made only once. A later prepare keeps the first record even if the title
        // or project has changed since.
        if (record == null) {
            record = new FileRecord(new Document3(title, getDocumentType()));
        }
    }

    public FileRecord getRecord() {
        return record;
    }

    /** The project that the file is imported into: the one open. */
    public Document4 getDocumentType() {
        // Asked of the app context at each call, so it follows whichever project is open at that
        // moment.
        return AppContext2.getInstance().getDocument();
    }

    public boolean isIncluded() {
        return included;
    }

    public void setIncluded(boolean included) {
        this.included = included;
    }

    public boolean isIgnored() {
        return ignored;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    public boolean isHidden() {
        return hidden;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    /** Whether the last look at the disk found the file. */
    public boolean isOnDisk() {
        return present;
    }

    public void setPresent(boolean present) {
        this.present = present;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setModifiedBy(String modifiedBy) {
        this.modifiedBy = modifiedBy;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    /** The file's notes, under its title. */
    public String getSummary() {
        // A newline separates title and notes, so with empty notes the summary ends in a newline.
        return title + "\n" + notes;
    }

    /** The version of the model that the result was last saved from. */
    public String getRevision() {
        // String.valueOf gives the text "null" when no version has been set.
        return String.valueOf(version);
    }

    public void setVersion(Object version) {
        this.version = version;
    }

    public void setBaseVersion(Object baseVersion) {
        this.baseVersion = baseVersion;
    }

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public void setStarted(Date started) {
        this.started = started;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }

    public void setDebugFlags(PropertyMap debugFlags) {
        this.debugFlags = debugFlags;
    }

    /** Two entries of one file are one. */
    @Override
    public boolean equals(Object other) {
        // File.equals compares abstract paths, not files on disk, so a relative and an absolute
        // path to the same file are not equal.
        return other instanceof FileEntry entry && item.equals(entry.item);
    }

    @Override
    public int hashCode() {
        // Hashes the same File that equals compares, so equal entries hash alike.
        return Objects.hash(item);
    }
}
