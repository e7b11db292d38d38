/*
 * Loads a dataset of graphs from a data folder, counts each graph's nodes by level into one merged
 * histogram built over a parallel stream, and logs it together with per-graph counts of high-level
 * nodes and the median, mean and upper-half mean of graph lengths. The constructor first sets up
 * console and file logging, then loads the dataset and its threshold. After that, main calls
 * buildHistogram, then computeStats, then closes the handlers. The totals map is filled
 * concurrently by histogramFor and read by main only after the stream finishes.
 */
package unnamed;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;
import java.util.logging.ConsoleHandler;
import java.util.logging.FileHandler;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.stream.Collectors;
import java.util.stream.LongStream;

public class PathAnalyzer {
    /**
     * Stays null when the folder is not a directory, loading fails or the threshold is not
     * positive; isLoaded reads exactly this.
     */
    private Dataset tree;
    /**
     * Levels strictly above this value count as high in keepEntry; it stays 0 unless a positive
     * value was loaded.
     */
    private short threshold;
    /**
     * Per graph, the number of nodes whose level is zero or above threshold; graphs with no such
     * nodes get no entry.
     */
    private Map<unnamed.Graph, Long> totals;
    /**
     * Number of graphs gathered by the last buildHistogram run, printed next to the size of
     * totals.
     */
    private int total;
    private Logger logger;
    private Path logFile;

    public PathAnalyzer(Path dataRoot) {
        // filled from the parallel histogram stream
        totals = new ConcurrentHashMap<>();

        final Logger rootLog = Logger.getLogger("");
        // Records from the named logger also travel to the root logger's handlers, so these are
        // cleared to avoid every line being printed twice.
        removeHandlers(rootLog);

        logger = Logger.getLogger(LOGGER_NAME);
        // Loggers are shared by name, so handlers added by an earlier instance, as when analyze
        // builds several, are closed here rather than stacked.
        removeHandlers(logger);

        boolean ok = true;

        // A missing folder is only logged: logging is still set up, but the load step below is
        // skipped.
        if (!dataRoot.toFile().isDirectory()) {
            info(dataRoot + NOT_DIRECTORY);
            ok = false;
        }

        final String treeName = extractName(dataRoot);

        // The log name comes from extractName, so a root given as "." or ".." still gets a real
        // folder name.
        logFile = getJarDirectory().resolve(treeName + LOG_SUFFIX).toAbsolutePath();

        final ConsoleHandler consoleHandler = new ConsoleHandler();
        consoleHandler.setLevel(Level.FINEST);
        final String lineEnd = NativeSupport.usesLinefeed() ? "\n" : "\r";
        consoleHandler.setFormatter(new LineFormatter(this, lineEnd));
        logger.addHandler(consoleHandler);

        // FINEST on the logger lets progress traces reach the console, while the file handler's
        // FINE level keeps them out of the file.
        logger.setLevel(Level.FINEST);

        info(LOG_FILE, logFile);

        try {
            // Failure here is not fatal; the analyzer goes on logging to the console only.
            final FileHandler fileHandler = new FileHandler(logFile.toString());
            fileHandler.setLevel(Level.FINE);
            fileHandler.setFormatter(new RecordFormatter(this));
            logger.addHandler(fileHandler);
        } catch (SecurityException | IOException e) {
            warn(LOG_WARN_FILE_HANDLER);
            warn(Log.stackTrace(e));
        }

        if (ok) {
            final Loader<Dataset> loader = new Loader<>(Dataset.class, dataRoot);

            Dataset tree = null;
            try {
                tree = loader.load();
            } catch (Exception e) {
                warn(FAIL_TREE_LOAD);
                warn(Log.stackTrace(e));
            }

            // Read whether or not load succeeded.
            final short threshold = loader.config.threshold;

            // A loaded tree is kept only with a positive threshold; otherwise the warning names
            // the folder and tree stays null, so main stops early.
            if (tree == null || threshold > 0) {
                this.tree = tree;
                this.threshold = threshold;
            } else {
                warn(LOW_THRESHOLD
                        + dataRoot
                        + NEED_DIGITS);
            }
        }
    }

    /**
     * Removes and closes every handler of l; a SecurityException is rethrown unchanged and ends
     * the loop.
     */
    private void removeHandlers(Logger l) {
        final Handler[] handlers = l.getHandlers();

        for (int i = 0; i < handlers.length; i++) {
            try {
                l.removeHandler(handlers[i]);
                handlers[i].close();
            } catch (SecurityException e) {
                throw e;
            }
        }
    }

    /**
     * Parent of the code source location, which is the jar's folder when run from a jar; a URI
     * that cannot be parsed falls back to the directory in a system property.
     */
    private Path getJarDirectory() {
        final URL url = PathAnalyzer.class.getProtectionDomain().getCodeSource().getLocation();
        final Path dir;
        try {
            dir = Paths.get(url.toURI()).getParent();
        } catch (URISyntaxException e) {
            return Paths.get(System.getProperty(FALLBACK_DIR_PROPERTY));
        }
        return dir;
    }

    /**
     * Walks up the ancestors while the current name is CURRENT, PARENT or DATA_DIR and returns the
     * first other name, so a root ending in DATA_DIR is named after its parent folder.
     */
    private static String extractName(Path dataRoot) {
        String dataDirName = dataRoot.getFileName().toString();
        Path p = dataRoot.toAbsolutePath().getParent();
        while (CURRENT.equals(dataDirName) || PARENT.equals(dataDirName) || dataDirName.equals(DATA_DIR)) {
            dataDirName = p.getFileName().toString();
            p = p.getParent();
        }

        return dataDirName;
    }

    /**
     * The logger formats with MessageFormat-style placeholders, so args fill {0}, {1} and so on in
     * format.
     */
    void warn(String format, Object... args) {
        logger.log(Level.WARNING, format, args);
    }

    void error(String format, Object... args) {
        logger.log(Level.SEVERE, format, args);

    }

    void trace(String s, Object... args) {
        logger.log(Level.FINEST, s, args);
    }

    void info(String format, Object... args) {
        logger.log(Level.INFO, format, args);

    }

    /**
     * With exactly one argument, it names the data folder; any other count falls back to
     * TREE_NAME.
     */
    public static void main(String... args) {
        final String[] pending = getPendingStrings();

        final String dataRoot = args.length == 1 ? args[0] : TREE_NAME;

        boolean ok = true;

        final Path root = Paths.get(dataRoot);

        final PathAnalyzer analyzer = new PathAnalyzer(root);

        try {
            if (!analyzer.isLoaded()) {
                analyzer.warn(EXIT);
                ok = false;
            }

            if (ok) {

                final long start = System.currentTimeMillis();
                // The listener runs on stream worker threads and traces at every hundredth graph
                // and at the end, e.g. done 200 of 1000 prints 20.0 percent.
                final Map<Integer, Long> histogram = analyzer.buildHistogram((done, totalItems) -> {
                    if (done >= totalItems || done % 100 == 0) {
                        analyzer.trace(PROGRESS, (100. * done / totalItems), done, totalItems);
                    }
                });

                analyzer.info(LOAD_COMPLETE, analyzer.itemCount(), Log.elapsed(start));
                analyzer.info(HISTOGRAM_SIZE, histogram.size());
                // The histogram has one entry per level seen, so its size is compared with the
                // threshold and any difference is reported.
                if (histogram.size() != analyzer.threshold) {
                    analyzer.info(MAX_LIMIT + analyzer.threshold);
                }
                if (histogram.containsKey(0)) {
                    analyzer.info(ZERO_P2 + histogram.get(0) + ZERO_P3);
                }

                // Printed in ascending level order, one formatted line per level.
                histogram.entrySet().stream().sorted(Comparator.comparing(Map.Entry::getKey))
                        .map(PathAnalyzer::formatEntry)
                        .forEach(analyzer::info);

                if (!analyzer.totals.isEmpty()) {
                    final Map<unnamed.Graph, Long> totals = analyzer.totals;
                    analyzer.info(FOUND_LONG + totals.size() + LONG_PL
                            + analyzer.total);
                    // Each graph's name followed by its high count, joined with COMMA between
                    // TO_PR and TO_PRE.
                    analyzer.info(totals.entrySet().stream()
                            .map(e -> e.getKey().getName() + "" + e.getValue())
                            .collect(Collectors.joining(COMMA, TO_PR, TO_PRE)));
                }

                // Slots hold the median, the mean and the mean of the upper half, in that order.
                final long[] stats = analyzer.computeStats();
                analyzer.info(MEDIAN, stats[0]);
                analyzer.info(MEAN, stats[1]);
                analyzer.info(HIGH, stats[2]);
                analyzer.info(DONE);

                if (pending == null)
                    analyzer.warn(EXIT);
            }
        } catch (Exception e) {
            analyzer.warn(LOAD_FAIL);
            analyzer.warn(Log.stackTrace(e));
        }

        // Reached after success and after a caught failure alike, so the log path is always shown.
        analyzer.info(LOG_INFO, analyzer.logFile.toString());

        // Closing flushes and releases the file handler before the program waits at the prompt.
        analyzer.closeHandlers();
        ConsoleInput.prompt(System.in, PROMPT);
        if (!Settings.isConfigured()) {
            PENDING_STRINGS = new String[3];
        }
    }

    private void closeHandlers() {
        final Handler[] handlers = logger.getHandlers();

        for (int i = 0; i < handlers.length; i++) {
            final Handler h = handlers[i];
            logger.removeHandler(h);
            h.close();
        }
    }

    private boolean isLoaded() {
        return tree != null;
    }

    private long itemCount() {
        // Counts the graphs by streaming over them, not from a stored size.
        return tree.graphs().count();
    }

    private static String formatEntry(Map.Entry<Integer, Long> e) {
        return MessageFormat.format(HISTOGRAM_BAR, e.getKey(), e.getValue());
    }

    /**
     * Collects every graph's length, sorts them and takes the middle slot, the mean and the
     * upper-half mean, e.g. lengths 5, 1, 3, 9 sort to 1, 3, 5, 9, giving median 5, mean 4 (18/4
     * truncated) and upper-half mean 7 from 5 and 9.
     */
    private long[] computeStats() {
        final int itemCount = (int) tree.graphCount();
        final long[] counts = new long[itemCount];
        // c hands each visited graph its own array slot; sum is kept alongside but the returned
        // mean comes from the array.
        final AtomicInteger c = new AtomicInteger();
        final AtomicLong sum = new AtomicLong(0L);

        tree.graphs().visit(g -> {
            final long count = g.length();
            counts[c.getAndIncrement()] = count;
            sum.addAndGet(count);
            return true;
        });

        Arrays.sort(counts);

        // The casts truncate each average toward zero, and itemCount / 2 picks the upper middle
        // slot for an even count.
        return new long[]{counts[itemCount / 2],
                (long) LongStream.of(counts).average().orElse(0d),
                (long) LongStream.of(Arrays.copyOfRange(counts, itemCount / 2, itemCount)).average().orElse(0d)};
    }

    private Map<Integer, Long> buildHistogram(ProgressListener listener) {
        // This size is passed to the listener as the total, while total itself takes the number
        // actually gathered.
        final int size = (int) tree.graphs().size();
        final List<unnamed.Graph> items = new ArrayList<>(size);
        tree.graphs().visit(g -> {

            items.add(g);
            return true;
        });
        total = items.size();

        final AtomicInteger done = new AtomicInteger(0);

        // Adds counts level by level, serving both to fold in each graph's map and to join partial
        // results, e.g. {1:3, 2:1} with {2:4} gives {1:3, 2:5}.
        final BiConsumer<Map<Integer, Long>,
                Map<Integer, Long>> combiner = (A, B) -> B
                .forEach((k, v) -> A.merge(k, v, (va, vb) -> va + vb));

        return items.parallelStream()
                .map(this::histogramFor).map(m -> {
                    // Each graph bumps done exactly once, including graphs whose counting failed
                    // and returned an empty map.
                    listener.onProgress(done.incrementAndGet(), size);
                    return m;
                }).collect(HashMap::new, combiner, combiner);
    }

    /**
     * Loads one graph, groups the nodes returned by nodes(1) by level, records its high count in
     * totals and returns the per-level counts.
     */
    private Map<Integer, Long> histogramFor(unnamed.Graph g) {
        try {
            g.load();
            final Map<Integer, Long> m = g.nodes(1).collect(Collectors.groupingBy(Node2::getLevel, Collectors.counting()));
            // High count sums the entries that keepEntry accepts, e.g. with threshold 3, levels 0,
            // 4 and 5 count but 1 to 3 do not.
            final long high = m.entrySet().stream().filter(this::keepEntry).mapToLong(Map.Entry::getValue).sum();
            if (high > 0) totals.put(g, high);
            return m;
        } catch (Exception e) {
            // A failed graph adds nothing to the histogram; its name and stack trace are logged
            // instead.
            info(TRACK_FAIL + g.getName());
            error(Log.stackTrace(e));
            return new HashMap<>();
        } finally {
            // Runs on success and on failure, so every loaded graph is released before the next
            // uses the worker.
            g.release(true);
        }
    }

    /**
     * Keeps level 0 and any level strictly above threshold.
     */
    private boolean keepEntry(Map.Entry e) {
        return ((Integer) e.getKey()) > threshold
                || ((Integer) e.getKey()) == 0;
    }

    public static void setPendingStrings(String[] p) {
        PENDING_STRINGS = p;
    }

    public static String[] getPendingStrings() {
        return PENDING_STRINGS;
    }

    private static String[] PENDING_STRINGS = null;
    /**
     * Filled once by the static initializer; each named constant below takes one slot.
     */
    private final static String[] STRINGS;
    private final static String SPARE_TEXT;
    private final static String LOGGER_NAME;
    private final static String LOG_FILE;
    private final static String LOG_SUFFIX;
    private final static String NOT_DIRECTORY;
    private final static String FALLBACK_DIR_PROPERTY;
    private final static String TRACK_FAIL;
    private final static String FOUND_LONG;
    private final static String LONG_PL;
    private final static String ZERO_P2;
    private final static String ZERO_P3;
    private final static String TO_PR;
    private final static String TO_PRE;
    private final static String COMMA;
    private final static String LOAD_COMPLETE;
    private final static String PROGRESS;
    private final static String MAX_LIMIT;
    private final static String HISTOGRAM_BAR;
    private final static String HISTOGRAM_SIZE;
    private final static String MEDIAN;
    private final static String DONE;
    private final static String MEAN;
    private final static String HIGH;
    private final static String LOG_INFO;
    private final static String EXIT;
    private final static String PROMPT;
    private final static String LOG_WARN_FILE_HANDLER;
    private final static String FAIL_TREE_LOAD;
    private final static String LOW_THRESHOLD;
    private final static String NEED_DIGITS;
    private final static String CURRENT;
    private final static String PARENT;
    private final static String DATA_DIR;
    private final static String TREE_NAME;
    private final static String LOAD_FAIL;

    static {
        // decodes the packed string table: length-prefixed chunks, each xor-ed with a key and a 7-step mask
        final String[] decoded = new String[35];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // Length of the first chunk; each later chunk's length is read from the character that
        // follows the previous chunk.
        char chunkLength = 8;
        setPendingStrings(new String[1]);
        int pos = -1;
        int key = 123;
        boolean secondPart = false;
        while (true) {
            pos++;
            final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                final int mask;
                switch (j % 7) {
                    case 0:
                        mask = 9;
                        break;
                    case 1:
                        mask = 35;
                        break;
                    case 2:
                        mask = 25;
                        break;
                    case 3:
                        mask = 56;
                        break;
                    case 4:
                        mask = 111;
                        break;
                    case 5:
                        mask = 73;
                        break;
                    default:
                        mask = 1;
                        break;
                }
                // Each character is xor-ed with the current key combined with a mask chosen by its
                // position modulo seven.
                chars[j] = (char) (chars[j] ^ (key ^ mask));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            // Two packed strings are read, each with its own key and first chunk length; after the
            // second, decoding stops.
            if (secondPart) {
                break;
            }
            packed = "";
            packedLength = "".length();
            chunkLength = 22;
            pos = -1;
            key = 8;
            secondPart = true;
        }
        STRINGS = decoded;
        // Slot 19 is kept aside as SPARE_TEXT; the remaining slots map one to one onto the
        // constants below.
        SPARE_TEXT = STRINGS[19];

        ZERO_P3 = STRINGS[0];
        COMMA = STRINGS[1];
        LOAD_COMPLETE = STRINGS[2];
        PROGRESS = STRINGS[3];
        MAX_LIMIT = STRINGS[4];
        LOGGER_NAME = STRINGS[5];
        LOG_FILE = STRINGS[6];
        NOT_DIRECTORY = STRINGS[7];
        FALLBACK_DIR_PROPERTY = STRINGS[8];
        PARENT = STRINGS[9];
        EXIT = STRINGS[10];
        TO_PR = STRINGS[11];
        LOG_WARN_FILE_HANDLER = STRINGS[12];
        NEED_DIGITS = STRINGS[13];
        HISTOGRAM_SIZE = STRINGS[14];
        HIGH = STRINGS[15];
        LOG_SUFFIX = STRINGS[16];
        DONE = STRINGS[17];
        LONG_PL = STRINGS[18];
        LOW_THRESHOLD = STRINGS[20];
        TO_PRE = STRINGS[21];
        MEDIAN = STRINGS[22];
        HISTOGRAM_BAR = STRINGS[23];
        MEAN = STRINGS[24];
        FAIL_TREE_LOAD = STRINGS[25];
        CURRENT = STRINGS[26];
        LOG_INFO = STRINGS[27];
        PROMPT = STRINGS[28];
        ZERO_P2 = STRINGS[29];
        FOUND_LONG = STRINGS[30];
        TRACK_FAIL = STRINGS[31];
        TREE_NAME = STRINGS[32];
        LOAD_FAIL = STRINGS[33];
        DATA_DIR = STRINGS[34];
    }

    /** The folder analysed, where the analyzer was made from a list file. */
    private Path root;

    /**
     * The analyzers of the folders that the list file names, a line each: null for a line that names no folder.
     */
    static List<PathAnalyzer> analyze(Path file) {
        final List<PathAnalyzer> analyzers = new ArrayList<>();
        try {
            for (final String line : java.nio.file.Files.readAllLines(file)) {
                // Names are trimmed and resolved against the list file's own folder.
                final Path folder = file.resolveSibling(line.trim());
                PathAnalyzer analyzer = null;
                if (!line.isBlank() && java.nio.file.Files.isDirectory(folder)) {
                    analyzer = new PathAnalyzer(folder);
                    analyzer.root = folder;
                }
                analyzers.add(analyzer);
            }
        } catch (IOException e) {
            Log.logger.error(Log.describe(e));
        }
        return analyzers;
    }

    Path getRoot() {
        // Null for analyzers built directly with the constructor rather than through analyze.
        return root;
    }

    /** The name of the folder analysed. */
    String getLabel() {
        // String.valueOf turns a path with no file name into the text "null".
        return String.valueOf(root.getFileName());
    }
}
