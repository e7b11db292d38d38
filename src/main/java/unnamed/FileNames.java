/*
 * Wraps one file and builds other file names from it that keep its extension.
 */
package unnamed;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

/** Names of files made from the name of another. */
class FileNames {

    private final File file;

    private FileNames(File file) {
        this.file = file;
    }

    static FileNames of(File file) {
        return new FileNames(file);
    }

    /** The file's name with another base name, and with the file's extension or without. */
    String withBaseName(String baseName, boolean withExtension) {
        String extension = FilenameUtils.getExtension(file.getName());
        // FilenameUtils takes only the last extension: for "scan.tar.gz", withBaseName("out",
        // true) gives "out.gz", and a file with no extension gives just "out". The result is a
        // bare name with no folder.
        return withExtension && !extension.isEmpty() ? baseName + "." + extension : baseName;
    }
}
