/*
 * Implementations supply three read-only values: a name, a file system path and audit results.
 */
package unnamed;

import java.nio.file.Path;

/** What a report window shows: the name and path of what was scanned, and the findings. */
public interface Report {

    String getName();

    Path getPath();

    AuditResults getResults();
}
