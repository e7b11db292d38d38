/*
 * Is implemented by things that save themselves as XML into a folder under a name.
 */
package unnamed;

import java.nio.file.Path;

/** Something that the program keeps in a file of its own. */
public interface Storable {

    void saveXml(AccountInfo account, boolean all, String name, Path folder);
}
