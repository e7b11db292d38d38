package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.Properties;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.simple.SimpleLogger;
import org.apache.logging.log4j.util.PropertiesUtil;

/**
 * The program's log: one logger under the names that the classes use, and the helpers
 * that turn an exception into a log line.
 */
public class Log {

    public static Logger logger = LogManager.getLogger("unnamed");
    public static Logger switchMap = logger;
    public static Logger LOGGER = logger;
    public static Logger main = logger;

    public static Logger r = logger;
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

    public static String a(Throwable throwable) {
        return getStackTrace(throwable);
    }

    /** Logs from now on to the end of the file, under all the logger's names; keeps the logger where the file can't be opened. */
    public static void setLogFile(Path file) {
        try {
            if (file.getParent() != null) {
                Files.createDirectories(file.getParent());
            }
            PrintStream stream = new PrintStream(new FileOutputStream(file.toFile(), true), true);
            logger = new SimpleLogger(logger.getName(), logger.getLevel(), true, false, true, false, "yyyy-MM-dd HH:mm:ss",
                    null, new PropertiesUtil(new Properties()), stream);
            switchMap = LOGGER = r = main = logger;
        } catch (IOException e) {
            logger.error(describe(e));
        }
    }

    /** Logs from now on to the file of the name in the folder. */
    public static void a(Path folder, String fileName) {
        setLogFile(folder.resolve(fileName));
    }

    public static void init(Path folder, String fileName) {
        a(folder, fileName);
    }
}
