/*
 * Picks the model to save and maps each chooser filter to a writer. The user then picks a form and
 * a target, and the chosen filter's writer runs with the project's matrix. The first five forms
 * write one file. The last three write files by item name into the chosen folder, or into the
 * folder of the chosen file.
 */
package unnamed;

import geom.Matrix2;
import java.awt.Component;
import java.io.File;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * Saves the report of the model that the user works on, placed as the open project places it, in the form that the
 * user chooses: a file of the whole model, or files of its items by their names in a folder.
 */
class ReportSaver {

    /** What writes a form of the report: into the file, or into the folder of the file, of the model placed by the matrix. */
    private interface Writer {
        boolean write(File file, Attachment model, Matrix2 matrix);
    }

    /** Asks for the form of the report and where it goes, and saves it there. */
    static void save(Component parent) {
        Attachment model = Environment.getCurrentDocument();
        ExternalResource project = Environment.getDocument();
        // Without a current document, the whole database of the open project is saved, starting at
        // its root folder.
        if (model == null && project != null) {
            model = project.getDatabase().getRootFolder();
        }
        if (model == null) {
            return;
        }
        // A LinkedHashMap lists the forms in insertion order; the filters define no equals, so the
        // chosen filter maps back to its writer by identity.
        Map<FileFilter, Writer> writers = new LinkedHashMap<>();
        writers.put(filter(Messages.get("Report")), (file, h, matrix) -> {
            ReportWriter2.writeDocument(file, h, matrix, true);
            // Success for this form is judged by whether the file exists after writing.
            return file.exists();
        });
        writers.put(filter(Messages.get("Compact report")), ReportWriter2::writeCompact);
        writers.put(filter(Messages.get("Plain report")), ReportWriter2::writeReportPlain);
        writers.put(filter(Messages.get("XML")), ReportWriter2::writeXml);
        writers.put(filter(Messages.get("Data")), ReportWriter2::writeDataFile);
        writers.put(filter(Messages.get("Summaries")),
                (file, h, matrix) -> ReportWriter2.writeSummaries(folderOf(file), ReportWriter2.groupItemsByName(h)));
        writers.put(filter(Messages.get("Details")),
                (file, h, matrix) -> ReportWriter2.writeDetails(folderOf(file), ReportWriter2.groupItemsByName(h)));
        writers.put(filter(Messages.get("Sections")),
                (file, h, matrix) -> ReportWriter2.writeGroups(folderOf(file), ReportWriter2.groupItemsByName(h)));
        JFileChooser chooser = new JFileChooser(project == null ? null : project.getDirectory().toFile());
        // Folders can be chosen too, which the per-item forms need.
        chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
        // With the accept-all filter off, the selected filter is one of the map's keys, so the
        // lookup below finds a writer.
        chooser.setAcceptAllFileFilterUsed(false);
        writers.keySet().forEach(chooser::addChoosableFileFilter);
        if (chooser.showSaveDialog(parent) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        // Without a project, the model is written unplaced, under the identity matrix.
        Matrix2 matrix = project == null ? Angles.identity() : project.getMatrix(false);
        if (!writers.get(chooser.getFileFilter()).write(chooser.getSelectedFile(), model, matrix)) {
            // A failed write is logged with the selected file as the message.
            Log.logger.error(chooser.getSelectedFile());
        }
    }

    /** The folder of the chosen file: the file itself where it is a folder. */
    private static Path folderOf(File file) {
        // A relative name is made absolute first, so a bare name such as report.txt still has a
        // parent folder: the working directory.
        return (file.isDirectory() ? file : file.getAbsoluteFile().getParentFile()).toPath();
    }

    /** A filter of the chooser that names a form of the report and shows every file. */
    private static FileFilter filter(String description) {
        // The filter accepts every file, so it only labels the form and hides nothing.
        return new FileFilter() {
            @Override
            public boolean accept(File file) {
                return true;
            }

            @Override
            public String getDescription() {
                return description;
            }
        };
    }
}
