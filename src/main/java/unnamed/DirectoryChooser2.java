package unnamed;

import javax.swing.JFileChooser;

/** The file and folder chooser of the program's windows. */
public class DirectoryChooser2 extends JFileChooser {
}
