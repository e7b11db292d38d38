/*
 * SwingWorker that goes through the file table in the background. For each E57 row it reads the
 * scan pages of the source file once, and sets the page that matches the row's index. Progress
 * goes through setProgress, and done fills the progress bar and then runs the optional handler on
 * the event thread.
 */
package unnamed;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.SwingWorker;

/** Reads what the scans' files tell of each row of the file table that comes from an E57 file: the scan's name and position. */
class ScanWorker extends SwingWorker<Void, Void> {

    private final ScanSettings settings;
    private final FileTableModel table;
    private final ProgressBar progressBar;
    private Runnable doneHandler;

    ScanWorker(ScanSettings settings, FileTableModel table, ProgressBar progressBar) {
        this.settings = settings;
        this.table = table;
        this.progressBar = progressBar;
    }

    /** What runs on the event thread once all rows are read. */
    void setDoneHandler(Runnable doneHandler) {
        this.doneHandler = doneHandler;
    }

    @Override
    protected Void doInBackground() {
        // A cache of pages per source file, so a file shared by several rows is read only once.
        Map<File, List<PageInfo>> pages = new HashMap<>();
        int count = table.getEntryCount();
        for (int i = 0; i < count; i++) {
            AppInfo row = table.getEntry(i);
            if (row != null && row.getFileTypes() == FileTypes.E57RGBBW) {
                // Reads the file only when it is met for the first time, using the crs setting for
                // coordinates.
                List<PageInfo> scans = pages.computeIfAbsent(row.getSourceFile(), file -> Guard.read(file, settings.crs).getPages());
                // A row whose page index lies beyond the pages that were read keeps its current
                // page.
                if (row.getPageIndex() < scans.size()) {
                    row.setPage(scans.get(row.getPageIndex()));
                }
            }
            // Integer percent, for example 25, 50, 75 and 100 for four rows; with zero rows the
            // loop never runs, so there is no division by zero.
            setProgress(100 * (i + 1) / count);
        }
        return null;
    }

    @Override
    protected void done() {
        // Fills the bar whether the work ended normally, failed or was cancelled.
        progressBar.setProgress(progressBar.getMaximum());
        if (doneHandler != null) {
            doneHandler.run();
        }
    }
}
