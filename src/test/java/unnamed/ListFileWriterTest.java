/*
 * Checks that ListFileWriter starts a new file with a header line made of the given column names
 * joined by a tab, and that it appends to a file that already exists without adding a header.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ListFileWriterTest {

    @TempDir
    Path folder;

    @Test
    void aNewListFileStartsWithItsHeaderLineAndTakesTheRunsAfterIt() throws IOException {
        Path file = folder.resolve("runs.txt");

        ListFileWriter writer = new ListFileWriter(file.toString(), List.of(Session2.FILENAME, Session2.USER));
        writer.getWriter().println("run");
        // Flushing makes the printed line reach the file before it is read back.
        writer.getWriter().flush();

        assertEquals(List.of("FILENAME\tUSER", "run"), Files.readAllLines(file));
    }

    @Test
    void anExistingListFileKeepsItsLinesAndIsAppendedTo() throws IOException {
        Path file = folder.resolve("runs.txt");
        Files.writeString(file, "first" + System.lineSeparator());

        ListFileWriter writer = new ListFileWriter(file.toString(), List.of(Session2.FILENAME));
        writer.getWriter().println("second");
        writer.getWriter().flush();

        // No header appears before "second", although a column was given, because the file already
        // existed.
        assertEquals(List.of("first", "second"), Files.readAllLines(file));
    }
}
