/*
 * Formats each log record as one line: its time as an ISO-8601 UTC instant, its level and its
 * message, ended by the platform line separator.
 */
package unnamed;

import java.time.Instant;
import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/** Writes the path analyzer's records to its log file: the time and level of each, then its message. */
class RecordFormatter extends Formatter {

    RecordFormatter(PathAnalyzer analyzer) {
    }

    @Override
    public String format(LogRecord record) {
        // formatMessage fills in the record's parameters and uses its resource bundle where it has
        // one.
        return Instant.ofEpochMilli(record.getMillis()) + " " + record.getLevel() + " " + formatMessage(record)
                + System.lineSeparator();
    }
}
