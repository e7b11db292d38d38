/*
 * A combo box model filled once from a copy of the given paths, in their order; new Vector copies
 * the list, so later changes to it are not seen.
 */
package unnamed;

import java.nio.file.Path;
import java.util.List;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;

/** The files that the image import can place its scan from, as its box lists them. */
class FileListModel extends DefaultComboBoxModel<Path> {

    private static final long serialVersionUID = 1L;

    FileListModel(ImageImportDialog dialog, List<Path> paths) {
        super(new Vector<>(paths));
    }
}
