/*
 * Opens a JavaFX directory chooser for Swing code; showDialog hands the call to the inherited
 * chooseFolder.
 */
package unnamed;

import java.io.File;

import javafx.stage.DirectoryChooser;

/** The JavaFX folder chooser shown from a Swing frame. */
class ChooserDialog extends FileChooser {

    ChooserDialog(DirectoryChooser chooser) {
        super(chooser);
    }

    /** The folder that the user chooses, or null. */
    File showDialog() {
        return chooseFolder();
    }
}
