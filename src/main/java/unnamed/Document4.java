package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Locale;

/** A document of the program: a project that lives in a folder. */
public class Document4 {

    private final Path directory;

    /** @param directory the document's folder, or null for a document that has none */
    public Document4(Path directory) {
        this.directory = directory;
    }

    /** The document's name: the name of its folder, or an empty text where it has none. */
    public String getName() {
        Path name = directory == null ? null : directory.getFileName();
        return name == null ? "" : name.toString();
    }

    public Path getDirectory() {
        return directory;
    }

    /** Where the document is: its folder as a text. */
    public String getLocation() {
        return String.valueOf(directory);
    }

    /** Whether the document's folder is there to be read. */
    public boolean isReady() {
        return directory != null && Files.isDirectory(directory);
    }

    /** Whether every name belongs to the document: so it is for a document without a folder, which filters none. */
    public boolean includesAll() {
        return directory == null;
    }

    /**
     * The part that the document adds to the names of the files and entries kept for it: its name.
     * @param upperCase whether it is written in upper case, as the keys of entries are
     */
    public String nameSuffix(boolean upperCase) {
        return upperCase ? getName().toUpperCase(Locale.ROOT) : getName();
    }
}
