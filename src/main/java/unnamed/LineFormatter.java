/*
 * Formats each log record as its localized message from formatMessage, with its parameters filled
 * in, followed by the given line end and nothing else: no level, time or source.
 */
package unnamed;

import java.util.logging.Formatter;
import java.util.logging.LogRecord;

/** Writes the path analyzer's records to the console: each message alone on its line. */
class LineFormatter extends Formatter {

    private final String lineEnd;

    /** @param lineEnd what ends each line */
    LineFormatter(PathAnalyzer analyzer, String lineEnd) {
        this.lineEnd = lineEnd;
    }

    @Override
    public String format(LogRecord record) {
        return formatMessage(record) + lineEnd;
    }
}
