package unnamed;

import java.io.File;

import javax.swing.JFileChooser;

/** The file and folder chooser of the program's windows. */
public class DirectoryChooser2 extends JFileChooser {

    public DirectoryChooser2() {
    }

    /** @param directory the folder that the chooser shows first */
    public DirectoryChooser2(File directory) {
        super(directory);
    }
}
