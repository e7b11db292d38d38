/*
 * Backs a three-column table of name, display size and modification time for the regular files
 * directly in one folder. It keeps two parallel lists, entries and files, with the same index for
 * the same row. load refills both and fires a change event, and the cell values are read from the
 * file system each time they are asked for.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.table.AbstractTableModel;

import org.apache.commons.io.FileUtils;

/** The files of a folder, a row each: the name, size and time of each file. */
class DirectoryTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;
    /**
     * Holds the same rows as files, index for index; both are cleared and filled together.
     */
    private final List<ItemEntry> entries = new ArrayList<>();
    private final List<File> files = new ArrayList<>();

    /** Lists the files of the folder, in the order of their names. */
    void load(Path folder) {
        // Clearing first fires its own event, so a failed listing leaves an empty table rather
        // than stale rows.
        clear();
        try (Stream<Path> list = Files.list(folder)) {
            // Subfolders are left out. Path ordering is lexicographic, so "b10" sorts before "b2".
            list.filter(Files::isRegularFile).sorted().forEach(file -> {
                entries.add(new ItemEntry(folder, file));
                files.add(file.toFile());
            });
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        }
        fireTableDataChanged();
    }

    void clear() {
        entries.clear();
        files.clear();
        fireTableDataChanged();
    }

    /** The entry of the row, or null where there is none. */
    ItemEntry getEntry(int row) {
        // Out-of-range or negative rows give null instead of an exception.
        return row >= 0 && row < entries.size() ? entries.get(row) : null;
    }

    @Override
    public int getRowCount() {
        return files.size();
    }

    @Override
    public int getColumnCount() {
        return 3;
    }

    @Override
    public Object getValueAt(int row, int column) {
        // Not bounds-checked; the table is trusted to ask only for rows below getRowCount.
        File file = files.get(row);
        return switch (column) {
            case 0 -> file.getName();
            // Size and time are read from disk at each call, so they follow changes to the file
            // without a reload; a deleted file shows 0 bytes.
            case 1 -> FileUtils.byteCountToDisplaySize(file.length());
            // Every column from 2 up shows the modification time.
            default -> new Date(file.lastModified());
        };
    }
}
