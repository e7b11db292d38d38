/*
 * Adds nothing to DirectoryChooser2 except its own serial version id.
 */
package unnamed;

/** The program's file chooser under the name that the batch windows use. */
class FileChooser2 extends DirectoryChooser2 {

    private static final long serialVersionUID = 1L;
}
