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

    public int count(int bin) {
        return get(bin);
    }

    /**
     * The histogram with each bin's count the mean of those within the radius of it; the bins whose mean is less than
     * the share of the largest are emptied, and an empty bin stays empty.
     * @param weighted whether the bin itself counts twice in its mean
     */
    public Histogram smooth(int radius, boolean weighted, double share) {
        double[] means = new double[counts.length];
        double largest = 0;
        for (int bin = 0; bin < counts.length; bin++) {
            double sum = weighted ? counts[bin] : 0;
            int taken = weighted ? 1 : 0;
            for (int other = Math.max(0, bin - radius); other <= Math.min(counts.length - 1, bin + radius); other++) {
                sum += counts[other];
                taken++;
            }
            means[bin] = sum / taken;
            largest = Math.max(largest, means[bin]);
        }
        Histogram smoothed = new Histogram(counts.length, width, start);
        for (int bin = 0; bin < counts.length; bin++) {
            smoothed.counts[bin] = counts[bin] == 0 || means[bin] < share * largest ? 0 : (int) Math.ceil(means[bin]);
            if (smoothed.counts[bin] > 0) {
                smoothed.size = bin + 1;
            }
        }
        return smoothed;
    }
}
