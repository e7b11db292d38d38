/*
 * Passes all its values unchanged to AppInfo; it only names a table row that stands for one scan.
 */
package unnamed;

import java.io.File;

/** A row of the file table for one scan (page) of a source file. */
class PageRow extends AppInfo {

    /** @param scan the place of the scan in its file */
    PageRow(FileTableModel table, File file, int scan, String outputName, int number, boolean crs) {
        super(table, file, scan, outputName, number, crs);
    }
}
