/*
 * Gives a shorter show for callers that need no title, no preselected name and no chosen filter.
 * The private constructor leaves only the static calls in use.
 */
package unnamed;

import java.io.File;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/** The file chooser under the name that the image import uses. */
class FileDialogs extends FileChooser {

    private FileDialogs() {
        super(null);
    }

    /** Shows the chooser with the filters and no title, the first filter chosen. */
    static FileChooserResult show(FileDialogMode mode, File directory, List<ExtensionFilter> filters) {
        return show(mode, directory, null, filters, null, Messages.EMPTY);
    }
}
