/*
 * Mutable bag of run options that callers fill field by field before a run. There is no validation
 * and no defaults beyond Java's zero values, so unset fields read as 0, false or null. The nested
 * Ray interface describes one measured ray, which the filter predicate accepts or rejects.
 */
package unnamed;

import geom.Point2;

import java.nio.file.Path;
import java.util.Date;
import java.util.List;
import java.util.function.Predicate;

/** The options of a run of the scan window: what it reads, where it writes and how. */
class ScanOptions {

    /** A measured ray of a scan: its number, the scanner's position and the point it met. */
    interface Ray {
        /**
         * The ray's number within its scan.
         */
        int getIndex();

        /**
         * The start getters give the scanner's position, and the end getters give the point that
         * was hit.
         */
        double getStartX();

        double getStartY();

        double getStartZ();

        double getEndX();

        double getEndY();

        double getEndZ();
    }

    List<Guard> guards;
    Path inputPath;
    Path outputPath;
    /** The folder that the run's files are in. */
    Path directory;
    String label;
    Point2 offset;
    double heading;
    float threshold;
    float interval;
    int levels;
    int passes;
    int stride;
    boolean enabled;
    int batchSize;
    int channels;
    boolean compress;
    int threads;
    /** Which rays the run keeps. */
    Predicate<Ray> filter;
    Engine.Source source;
    int flags;
    int format;
    short code;
    ScanMode type;
    Date created;
    boolean silent;
    boolean silentIndex;
    long memoryLimit;
    /** The box that the run keeps the points of, or null for all. */
    PickTool bounds;
    int limit;
    String prefix;
    int prefixLimit;

    /**
     * Stores the limit as given, with no range check.
     */
    void setLimit(int limit) {
        this.limit = limit;
    }

    /** @param prefixLimit the most characters of a name that the prefix begins */
    void setPrefix(String prefix, int prefixLimit) {
        this.prefix = prefix;
        this.prefixLimit = prefixLimit;
    }
}
