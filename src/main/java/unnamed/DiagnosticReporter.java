/*
 * Collects plain text lines in a fixed order and writes them to a fresh temporary file. The order
 * is the system and Java line, the program version and build, the account path, the session
 * summary, one line per catalogue entry with its name and location, and optionally every system
 * property. The path of that file is returned so the caller can attach or open it. Failure gives
 * null.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.Level;

/** Writes what a run starts with to a report file: the system, the program, the session and the catalogue. */
class DiagnosticReporter {

    /**
     * Writes the report of the run to a new temporary file.
     * @param level the level of the log: at DEBUG or finer the report holds the system's properties too
     * @return the report, or null where it could not be written
     */
    static Path writeDiagnosticReport(ProfileCatalog catalog, Session session, AccountInfo account, Level level) {
        // Lines are written in the order they are added, one per line in the file.
        List<String> lines = new ArrayList<>();
        lines.add(SystemInfo.getOsName() + " " + SystemInfo.getOsVersion() + " " + SystemInfo.getJavaVersion());
        lines.add(SystemInfo.getVersion() + " " + SystemInfo.getBuild());
        lines.add(account.getPath().toString());
        lines.add(session.getSummary());
        // Entries come from sortedEntries, so the report lists them in that order.
        for (CatalogEntry entry : catalog.sortedEntries()) {
            lines.add(entry.getName() + " " + entry.getLocation());
        }
        // isLessSpecificThan is true for DEBUG, TRACE and ALL, so the properties are only added at
        // those levels and not at INFO or above.
        if (level.isLessSpecificThan(Level.DEBUG)) {
            // Each property becomes a key=value line, in the table's own iteration order.
            System.getProperties().forEach((key, value) -> lines.add(key + "=" + value));
        }
        try {
            // The session's name is the file-name prefix; the null suffix makes the default ".tmp"
            // suffix apply.
            Path report = Files.createTempFile(session.getName(), null);
            // Files.write encodes the lines in UTF-8, each followed by the system line separator.
            Files.write(report, lines);
            return report;
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
            return null;
        }
    }
}
