/*
 * Checks that loading and then saving a list file it couldn't read leaves the file's bytes
 * untouched.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DocumentSessionTest {

    @Test
    void aListFileThatCanNotBeReadIsNotOverwrittenOnSave(@TempDir Path folder) throws Exception {
        Path list = folder.resolve("pages.txt");
        // The ü is a single ISO-8859-1 byte; the comparison is bytewise, so any re-encoding on
        // save fails the test.
        byte[] latin1 = "Müller /scans/a.e57\n".getBytes(StandardCharsets.ISO_8859_1);
        Files.write(list, latin1);
        DocumentSession session = new DocumentSession();

        session.load(list.toString(), false, false);
        session.save();

        assertArrayEquals(latin1, Files.readAllBytes(list));
    }
}
