package unnamed;

import java.nio.file.Path;

/** Something that the program keeps in a file of its own. */
public interface Storable {

    /**
     * Writes the file.
     * @param all whether every entry is written, or only the one of the name
     * @param folder the folder that the file is written to
     */
    void saveXml(AccountInfo account, boolean all, String name, Path folder);
}
