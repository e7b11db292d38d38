/*
 * Parses a catalogue with one entry and checks that the entry's storage folder comes from its
 * folder element.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CatalogEntryTest {

    @Test
    void anEntryKeepsTheWorkingFolderOfItsSeventhChild(@TempDir Path folder) throws Exception {
        Path catalogue = folder.resolve("catalogue.xml");
        // The children are, in order, id, name, type, version, licence, enabled and folder, so
        // folder is the seventh and holds the temp directory's path.
        Files.writeString(catalogue, "<catalogue><entry key=\"site\"><id>k</id><name>Site</name><type>"
                + ProductType.MYSURVEYPROJECT + "</type><version>1</version><licence>" + LicenseType.values()[0]
                + "</licence><enabled>true</enabled><folder>" + folder + "</folder></entry></catalogue>");

        List<CatalogEntry> entries = CatalogEntry.parseAll(catalogue.toFile(), null);

        assertEquals(folder.toString(), entries.get(0).getStorageDir());
    }
}
