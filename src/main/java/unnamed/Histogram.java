package unnamed;

/** Counts of values in bins of one width, from a start. */
public class Histogram {

    private final int[] counts;
    private final double width;
    private final double start;
    private int size;

    public Histogram(int bins, double width, double start) {
        counts = new int[Math.max(0, bins)];
        this.width = width;
        this.start = start;
    }

    /** Counts the value in its bin; a value outside the bins is not counted. */
    public void add(double value) {
        int bin = (int) Math.floor((value - start) / width);
        if (bin >= 0 && bin < counts.length) {
            counts[bin]++;
            size = Math.max(size, bin + 1);
        }
    }

    /** How many bins there are up to the last one that a value fell in. */
    public int size() {
        return size;
    }

    public int get(int bin) {
        return counts[bin];
    }
}
