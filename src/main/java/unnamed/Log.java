package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.time.Duration;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The program's log: one logger under the names that the classes use, and the helpers
 * that turn an exception into a log line.
 */
public class Log {

    public static Logger logger = LogManager.getLogger("unnamed");
    public static Logger switchMap = logger;
    public static Logger LOGGER = logger;
    public static Logger main = logger;
    public static Level traceLevel = Level.TRACE;
    /** When the part of the run that is logged now began, as a nano time. */
    public static long currentLog = newLog();

    /** The exception's class and message on one line. */
    public static String describe(Throwable throwable) {
        return String.valueOf(throwable);
    }

    /** The exception with its whole stack trace. */
    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        throwable.printStackTrace(new PrintWriter(writer));
        return writer.toString();
    }

    public static String format(Throwable throwable) {
        return getStackTrace(throwable);
    }

    public static String stackTraceOf(Throwable throwable) {
        return getStackTrace(throwable);
    }

    public static String stackTrace(Throwable throwable) {
        return getStackTrace(throwable);
    }

    /** Begins a part of the run whose time is logged: the time it begins. */
    public static long newLog() {
        return System.nanoTime();
    }

    /** Logs the part of the run that began at the time with the time that it took. */
    public static void record(String label, long begin) {
        logger.info(label + Duration.ofNanos(System.nanoTime() - begin));
    }

    public static void info(String message) {
        logger.info(message);
    }

    public static String formatStackTrace(Throwable throwable) {
        return getStackTrace(throwable);
    }
}
