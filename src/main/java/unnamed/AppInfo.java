/*
 * Turns source files into table rows: scanRows makes one row per scan of an E57 file, numbers the
 * rows from a shared counter and names their outputs with buildOutputName. Each row holds a state
 * code that setState and setProgress change, and every change refreshes the owning FileTableModel.
 * The conversion's progress events reach the row through progressListener. notReady and
 * duplicatePositions pick rows by that state, and duplicatePositions also sets it by comparing
 * positions through the table. getFile extracts a scan's image into a temporary file when it is
 * first asked for.
 */
package unnamed;

import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.FilenameUtils;

/**
 * Facts about the program that the licence check reads; and, as an object, a row of the scan
 * windows' file table: a scan of a source file, what its output is named, and how its
 * conversion goes.
 */
class AppInfo {

    private static String tag;
    private static String marker;

    private final FileTableModel table;
    private final File sourceFile;
    private final int pageIndex;
    private final boolean crs;
    private final FileTypes type;
    private PageInfo page;
    private File imageFile;
    private String outputName;
    private String prefix = "";
    private int number;
    private String position = "";
    /**
     * The state starts at READY's code; once a conversion reports progress, this field holds the
     * percent instead.
     */
    private int state = RowState.READY.code();
    private int progress = -1;
    private int result;
    private String status = "";
    private String comment = "";
    /**
     * Only property events named "progress" are taken, and their new value is cast to Integer.
     */
    private final PropertyChangeListener progressListener = event -> {
        if ("progress".equals(event.getPropertyName())) {
            setProgress((Integer) event.getNewValue());
        }
    };

    static String getTag() {
        return tag;
    }

    static String getMarker() {
        return marker;
    }

    /**
     * @param pageIndex the place of the scan in its file
     * @param crs whether the scan's position is read in the file's coordinate system
     */
    AppInfo(FileTableModel table, File sourceFile, int pageIndex, String outputName, int number, boolean crs) {
        this.table = table;
        this.sourceFile = sourceFile;
        this.pageIndex = pageIndex;
        this.outputName = outputName;
        this.number = number;
        this.crs = crs;
        this.type = FileTypes.of(sourceFile);
    }

    /** The rows of the scans of an E57 file, numbered on from the counter and named by the options; none for other files. */
    static List<AppInfo> scanRows(File file, IndexCounter counter, ScanSettings settings, FileTableModel table, boolean prefix,
            boolean suffix, boolean fallback, boolean number, boolean hidden, boolean backup) {
        List<AppInfo> rows = new ArrayList<>();
        // Files that are missing or of another type give an empty list.
        if (file.exists() && FileTypes.of(file) == FileTypes.E57RGBBW) {
            for (PageInfo page : Guard.read(file, settings.crs).getPages()) {
                // The scan's place in its file becomes the row's page index.
                AppInfo row = new PageRow(table, file, page.getScan(), FilenameUtils.getBaseName(file.getName()),
                        counter.get(), settings.crs);
                // Naming uses the counter's value before it is incremented. With the counter at 4
                // and two scans, the rows get 4 and 5 and the counter ends at 6.
                row.applyNaming(counter.get(), prefix, suffix, fallback, number, hidden, backup);
                counter.increment();
                rows.add(row);
            }
        }
        return rows;
    }

    /** Creates the output folder where it is missing. */
    static void createOutputFolder(Path outputFolder) throws IOException {
        Files.createDirectories(outputFolder);
    }

    /** The rows that can't be converted yet, as they stand at duplicates; of those that pass the filter, where one is given. */
    static List<AppInfo> notReady(List<AppInfo> rows, Predicate<AppInfo> filter) {
        // Every row whose state code is below READY's is picked; with a null filter, every such
        // row is returned.
        return select(rows, filter, row -> row.state < RowState.READY.code());
    }

    /** The rows whose scan stands at the same position as another's. */
    static List<AppInfo> duplicatePositions(List<AppInfo> rows, Predicate<AppInfo> filter) {
        // Each row's earlier duplicate mark is cleared before the row is checked again, so a row
        // whose position is no longer shared goes back to READY. A match marks both the row and
        // the row it matched.
        for (AppInfo row : rows) {
            if (row.state == RowState.DUPLICATEPOSITION.code()) {
                row.state = RowState.READY.code();
            }
            // Rows with an empty position are never compared. The table searches its position
            // column for a match and is passed the row itself.
            AppInfo other = row.position.isEmpty() ? null : row.table.findDuplicate(row.position, Column.POSITION.index(), row);
            if (other != null) {
                row.state = RowState.DUPLICATEPOSITION.code();
                other.state = RowState.DUPLICATEPOSITION.code();
            }
        }
        // A match that the table found outside the given rows is marked but not returned.
        return select(rows, filter, row -> row.state == RowState.DUPLICATEPOSITION.code());
    }

    private static List<AppInfo> select(List<AppInfo> rows, Predicate<AppInfo> filter, Predicate<AppInfo> condition) {
        List<AppInfo> selected = new ArrayList<>();
        for (AppInfo row : rows) {
            if (condition.test(row) && (filter == null || filter.test(row))) {
                selected.add(row);
            }
        }
        return selected;
    }

    /**
     * The name of the output: the parts that the options choose, joined by underscores.
     * @param fallback whether the source's name leads the name, as it does where no other part is chosen
     * @param prefix whether the name holds the source's name
     * @param suffix whether it holds the scan's place in its file
     * @param withNumber whether it holds the number, written by the pattern
     * @param replacementIndex where not 0, the number at the end of the source's name is lessened by it
     */
    String buildOutputName(int position, boolean fallback, boolean prefix, boolean suffix, boolean withNumber,
            int replacementIndex, String pattern) {
        String base = FilenameUtils.getBaseName(sourceFile.getName());
        // Only a run of digits at the end of the base name is matched.
        Matcher digits = Pattern.compile("\\d+$").matcher(base);
        if (replacementIndex != 0 && digits.find()) {
            // The number is lessened and kept at 0 or more, and leading zeros pad it back to the
            // old width: "scan012" with replacementIndex 2 gives "scan010", and "scan001" with 5
            // gives "scan000". A result wider than the old digits is not padded.
            String value = String.valueOf(Math.max(0, Long.parseLong(digits.group()) - replacementIndex));
            base = base.substring(0, digits.start()) + "0".repeat(Math.max(0, digits.group().length() - value.length())) + value;
        }
        List<String> parts = new ArrayList<>();
        if (prefix) {
            parts.add(base);
        }
        if (suffix) {
            parts.add(String.valueOf(pageIndex));
        }
        if (withNumber) {
            try {
                parts.add(new DecimalFormat(pattern).format(position));
            } catch (IllegalArgumentException e) {
                parts.add(String.valueOf(position));
            }
        }
        // && binds tighter than ||, so the base leads where fallback is on and prefix is off, or
        // where no part was chosen; with prefix on it is never added twice. Base "scan012" with
        // suffix on, page index 3 and fallback on gives "scan012_3".
        if (fallback && !prefix || parts.isEmpty()) {
            parts.add(0, base);
        }
        return String.join("_", parts);
    }

    /** Numbers the row and names its output by the options; the last two don't change the name. */
    void applyNaming(int position, boolean prefix, boolean suffix, boolean fallback, boolean withNumber, boolean hidden, boolean backup) {
        setNumber(position);
        // replacementIndex 0 leaves the digits of the source name as they are.
        setOutputName(buildOutputName(position, fallback, prefix, suffix, withNumber, 0, ""));
    }

    /** Takes what the scan worker read of the scan in its file. */
    void setPage(PageInfo page) {
        this.page = page;
        this.position = page.getPosition();
        this.comment = page.getName();
    }

    /** The image that is converted: the panorama of the scan where its file holds one, written to a temporary file; else the source file. */
    File getFile() {
        // The image is extracted once and kept. A failed extraction leaves imageFile null, so the
        // next call tries again, and until then the source file is returned.
        if (imageFile == null && page != null) {
            try {
                File image = Files.createTempFile(FilenameUtils.getBaseName(sourceFile.getName()), page.imageExtension).toFile();
                // deleteOnExit removes the temporary file when the virtual machine exits normally.
                image.deleteOnExit();
                imageFile = Guard.read(sourceFile, crs).extractImage(page, image.toPath()) ? image : null;
            } catch (IOException e) {
                Log.logger.error(Log.describe(e));
            }
        }
        return imageFile != null ? imageFile : sourceFile;
    }

    File getSourceFile() {
        return sourceFile;
    }

    FileTypes getFileTypes() {
        return type;
    }

    int getPageIndex() {
        return pageIndex;
    }

    ImageFormat getOutputFormat() {
        return ImageFormat.JPG;
    }

    /** The name of the output's folder and files: the output name after the prefix of the run. */
    String getName() {
        // The run's prefix is joined with no separator, so prefix "a_" and output "scan012" give
        // "a_scan012".
        return prefix + outputName;
    }

    void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    String getOutputName() {
        return outputName;
    }

    void setOutputName(String outputName) {
        this.outputName = outputName;
    }

    void setNumber(int number) {
        this.number = number;
    }

    String getPosition() {
        return position;
    }

    /** @return a state of {@link RowState}, or the progress of the conversion once it runs */
    int getState() {
        return state;
    }

    void setState(int state) {
        this.state = state;
        // Every state change refreshes the whole table, so its state column shows the new code.
        table.refresh();
    }

    /** Takes the progress of the conversion, in percent. */
    void setProgress(int progress) {
        this.progress = progress;
        // The progress also serves as the state, so the state column shows the percent while a
        // conversion runs.
        setState(progress);
    }

    void setStatus(String status) {
        this.status = status;
        table.refresh();
    }

    /** @param result 1 where the conversion succeeded */
    void setResult(int result) {
        this.result = result;
    }

    PropertyChangeListener getProgressListener() {
        return progressListener;
    }

    Object getValue(Column column) {
        switch (column) {
            case ID:
                return pageIndex;
            case FILETYPE:
                return type;
            case FILENAME:
                return sourceFile.getName();
            case FILEEXT:
                return FilenameUtils.getExtension(sourceFile.getName());
            case FILEPATH:
                return sourceFile.getParent();
            case POSITION:
                return position;
            case OUTPUTNAME:
                return getName();
            case STATUS:
                return status;
            case STATE:
                return state;
            default:
                // Columns without a case of their own show the comment, which is the scan's name
                // once setPage has run.
                return comment;
        }
    }

    /** The folder of the source file. */
    Path getSourceFolder() {
        // getAbsoluteFile makes a relative source path give its real parent folder instead of
        // null.
        return sourceFile.getAbsoluteFile().getParentFile().toPath();
    }

    String getSourceFileName() {
        return sourceFile.getName();
    }

    String getSourceExtension() {
        return FilenameUtils.getExtension(sourceFile.getName());
    }

    /** The progress of the conversion, -1 until it starts. */
    int getProgress() {
        return progress;
    }

    String getStatus() {
        return status;
    }

    int getNumber() {
        return number;
    }

    String getComment() {
        return comment;
    }

    int getResult() {
        return result;
    }
}
