/*
 * Keeps the program's one logger in three static fields, logger, LOGGER and LOG; setLogFile
 * replaces logger and LOGGER with a simple logger that appends to a file, and only init also
 * updates LOG, while code that saved an earlier reference keeps writing to the old logger. Short
 * helpers give an exception's stack trace as text or its one-line description, and time a part of
 * the run from a nano or a milli start. configure reads a properties file under the keys of
 * log4j's simple logger to set the file and the level.
 */
package unnamed;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Properties;
import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.apache.logging.log4j.simple.SimpleLogger;
import org.apache.logging.log4j.util.PropertiesUtil;

/**
 * The program's log: one logger under the two names that the classes use, and the helpers
 * that turn an exception into a log line.
 */
public class Log {

    public static Logger logger = LogManager.getLogger("unnamed");
    /**
     * LOGGER and LOG copy the reference once at class load, so each must be set again whenever
     * logger is replaced.
     */
    public static Logger LOGGER = logger;

    public static Level traceLevel = Level.TRACE;
    /** When the part of the run that is logged now began, as a nano time. */
    public static long currentLog = newLog();

    /** The exception's class and message on one line. */
    public static String describe(Throwable throwable) {
        // String.valueOf gives the class name, then ": " and the message where there is one, and
        // "null" for a null throwable instead of throwing.
        return String.valueOf(throwable);
    }

    public static String getStackTrace(Throwable throwable) {
        StringWriter writer = new StringWriter();
        // printStackTrace writes the whole trace, causes included, into the string writer in
        // memory.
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
        // Duration prints in ISO form, e.g. 1.5 seconds as "PT1.5S", right after the label with no
        // space.
        logger.info(label + Duration.ofNanos(System.nanoTime() - begin));
    }

    public static void info(String message) {
        logger.info(message);
    }

    public static String formatStackTrace(Throwable throwable) {
        return getStackTrace(throwable);
    }

    /** Logs from now on to the end of the file, under all the logger's names; keeps the logger where the file can't be opened. */
    public static void setLogFile(Path file) {
        try {
            // A bare file name has no parent, so no folder is made for it.
            if (file.getParent() != null) {
                Files.createDirectories(file.getParent());
            }
            // true to FileOutputStream appends to what the file already holds; true to PrintStream
            // flushes it on each println.
            PrintStream stream = new PrintStream(new FileOutputStream(file.toFile(), true), true);
            // The new logger keeps the name and level of the one it replaces, shows the log name
            // and a timestamp in the given pattern, and shows neither the short name nor the
            // context map.
            logger = new SimpleLogger(logger.getName(), logger.getLevel(), true, false, true, false, "yyyy-MM-dd HH:mm:ss",
                    null, new PropertiesUtil(new Properties()), stream);
            LOGGER = logger;
        } catch (IOException e) {
            logger.error(describe(e));
        }
    }

    /** Logs from now on to the file of the name in the folder. */
    public static void setLogFile(Path folder, String fileName) {
        setLogFile(folder.resolve(fileName));
    }

    public static Logger LOG = logger;

    /** Logs from now on to the program's log file in the folder. */
    public static void initialize(Path folder) {
        // The file is named after the logger, e.g. a logger named unnamed in a folder logs writes
        // to logs/unnamed.log.
        init(folder.resolve(logger.getName() + ".log").toString());
    }

    /** Logs from now on to the file of the name. */
    public static void init(String fileName) {
        setLogFile(Paths.get(fileName));
        LOG = logger;
    }

    public static void trace(String message) {
        logger.trace(message);
    }

    public static void log(String message) {
        info(message);
    }

    /** The time since the start, a time in milliseconds, as a text. */
    public static String elapsed(long start) {
        // start is wall-clock milliseconds as from System.currentTimeMillis, not a value of
        // newLog, which counts nanoseconds on another clock.
        return Duration.ofMillis(System.currentTimeMillis() - start).toString();
    }

    /**
     * Configures the log from the properties file, where it is there: the simple logger's level and log file, under
     * the names that log4j's simple logger reads them by.
     */
    public static void configure(String file) {
        Properties properties = new Properties();
        try (InputStream in = Files.newInputStream(Path.of(file))) {
            properties.load(in);
        } catch (IOException e) {
            logger.debug(describe(e));
            return;
        }
        // The file is set first because that makes logger a SimpleLogger, so the level below can
        // be set even when the first logger was of another kind.
        String logFile = properties.getProperty("org.apache.logging.log4j.simplelog.logFile");
        if (logFile != null) {
            setLogFile(Path.of(logFile));
        }
        String level = properties.getProperty("org.apache.logging.log4j.simplelog.level");
        if (level != null && logger instanceof SimpleLogger simple) {
            // A level name that log4j doesn't know keeps the current level; where the logger is no
            // SimpleLogger, the level is ignored.
            simple.setLevel(Level.toLevel(level, simple.getLevel()));
        }
    }

    /** The time since the moment, in milliseconds since the epoch, as a text. */
    public static String formatElapsed(long begin) {
        return Duration.ofMillis(System.currentTimeMillis() - begin).toString();
    }

    public static String formatException(Throwable throwable) {
        return getStackTrace(throwable);
    }

    /**
     * Logs from now on at the level that the properties file sets under the simple logger's key
     * <code>org.apache.logging.log4j.simplelog.level</code>; keeps the logger where there is no such file.
     */
    public static void configure(Path file) {
        Properties properties = new Properties();
        // Unlike configure(String), this reads only the level and leaves the log file as it is; an
        // unreadable file is logged at debug and changes nothing.
        try (java.io.Reader reader = Files.newBufferedReader(file)) {
            properties.load(reader);
        } catch (IOException e) {
            logger.debug(describe(e));
            return;
        }
        String level = properties.getProperty("org.apache.logging.log4j.simplelog.level");
        if (level != null && logger instanceof SimpleLogger simple) {
            simple.setLevel(Level.toLevel(level, logger.getLevel()));
        }
    }

    public static void init(Path folder, String fileName) {
        setLogFile(folder, fileName);
    }
}
