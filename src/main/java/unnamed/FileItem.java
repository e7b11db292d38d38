/*
 * Runs a FolderValidator over one folder and keeps its findings, then writes them to a report file
 * beside the folder; analyze must run before convert.
 */
package unnamed;

import java.io.File;
import java.util.Map;

/**
 * A folder that the scanner found: it needs converting when its check finds anything
 * wrong, and converting it writes the findings to the folder's report.
 */
class FileItem {

    final File folder;
    boolean needsConversion;
    private ValidationError[] findings;

    FileItem(File folder) {
        this.folder = folder;
    }

    void analyze() {
        findings = new FolderValidator(folder).validate();
        needsConversion = false;
        for (ValidationError finding : findings) {
            // The findings array may hold nulls, and only a non-null entry counts, so an array of
            // nulls leaves needsConversion false.
            needsConversion |= finding != null;
        }
    }

    void convert() {
        // A folder "scan1" gets its report "scan1.report" in the same parent folder. Map.of
        // rejects a null value, so analyze must have set the findings first.
        File report = new File(folder.getParentFile(), folder.getName() + ".report");
        new ReportWriter(report).writeReport(Map.of(folder, findings));
    }
}
