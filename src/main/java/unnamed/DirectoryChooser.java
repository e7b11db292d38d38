/*
 * Adds nothing to DirectoryChooser2; the class only gives it a second name.
 */
package unnamed;

/** The program's chooser of files and folders, under another name. */
class DirectoryChooser extends DirectoryChooser2 {

    private static final long serialVersionUID = 1L;
}
