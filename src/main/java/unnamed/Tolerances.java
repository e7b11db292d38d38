/*
 * Holds two kinds of tolerances. Distance and angle are integers kept as text in the context's
 * property map; they are read with defaults of 10 mm and 1 degree and written back through the
 * setters, so they stay with those properties. The rest are static: constants for the shape fits,
 * and a group of fields that can be changed and that apply() clamps into ranges the fits can use.
 * Code that changes those fields calls apply() afterwards for the limits to hold, and every user
 * in the process sees the same values.
 */
package unnamed;

/**
 * The tolerances that objects are built and detected with: a distance and an angle, kept in the settings of
 * the scene; and the limits and steps that the fits of shapes to measured points keep to, lengths in metres.
 */
public class Tolerances {

    private static final String DISTANCE = "tolerances.distance";
    private static final String ANGLE = "tolerances.angle";

    /**
     * The context's own map, taken once when the object is made; every read and write goes
     * straight to it.
     */
    private final PropertyMap properties;

    public Tolerances(AppContext context) {
        properties = context.getProperties();
    }

    /** How far points may be apart to be one, in millimetres. */
    public int getDistance() {
        // Parses the stored text on each call; a stored value that is not an integer, such as
        // "2.5", throws NumberFormatException.
        return Integer.parseInt(properties.getString(DISTANCE, "10"));
    }

    public void setDistance(int millimetres) {
        // Stored as decimal text, the form that getDistance parses back.
        properties.put(DISTANCE, Integer.toString(millimetres));
    }

    /** How far directions may differ to be one, in degrees. */
    public int getAngle() {
        // Stored the same way as the distance, with a default of 1 degree.
        return Integer.parseInt(properties.getString(ANGLE, "1"));
    }

    public void setAngle(int degrees) {
        properties.put(ANGLE, Integer.toString(degrees));
    }

    /** The most seeds that a fit between two given points starts from. */
    static final int MAX_SAMPLES = 10;
    /** How far each step of the spread over the points reaches. */
    static final double STEP_SIZE = 0.01;
    /** How many new points a fit waits for before it is made again. */
    static final int BATCH_SIZE = 200;
    /** How many steps a fit goes on after its best one. */
    static final int STALL_DELTA = 5;
    static final int MAX_STEPS = 50;
    /** The greatest mean distance of the points from a fitted shape. */
    static final double MAX_RESIDUAL = 0.002;
    /** How far apart the measured points lie. */
    static final double SAMPLE_SPACING = 0.003;
    /** How near to a shape's surface a point lies on it. */
    static final double ON_AXIS_TOL = 0.002;
    static final boolean DEFAULT_AUTO_FIT = false;
    /**
     * Radii in metres, so these allow 5 mm to 0.5 m.
     */
    static final double DEFAULT_MIN_RADIUS = 0.005;
    static final double DEFAULT_MAX_RADIUS = 0.5;
    /** The size of the first region that a fit takes its points from. */
    static final double INITIAL_WIDTH = 0.1;
    /** The least and greatest radius of a cross-section that is found. */
    static final double MIN_SPAN = 0.005;
    static final double MAX_SPAN = 0.5;
    /** The length of the first tube that a fit tries. */
    static final double EXTENT_MARGIN = 0.05;
    /** How much wider than a tube the region is that its ends are looked for in. */
    static final double RADIUS_SCALE = 1.5;
    /** How far past a tube's end its points are left to the tube itself. */
    static final double END_MARGIN = 0.01;
    /** The shortest length that a tube is lengthened by. */
    static final double MIN_LENGTH = 0.02;
    /** The length of a bin of the counts along a tube. */
    static final double BIN_SIZE = 0.005;
    /** How many bins a window of the counts along a tube holds. */
    static final int MIN_COUNT = 4;
    /** How thick the wall of a tube is taken to be, as a share of its radius. */
    static final double BAND_SCALE = 0.1;
    static final double MAX_RADIUS = 0.5;
    static final int MAX_ITER = 20;
    /** How far apart the cross-sections of one tube may lie, square to it. */
    static final double MERGE_TOLERANCE = 0.02;

    /** How near to zero a pivot of a linear system may be before the system is taken as singular. */
    static double epsilon = 1e-12;
    /** The shortest step that a traced path makes before it ends. */
    static double minStep = 0.01;
    /** How far from a fitted cross-section its points may lie. */
    static double pointTolerance = 0.005;
    /** How many rounds a fit of cross-sections makes at the most. */
    static int maxIterations = 10;
    /** How far apart the cross-sections of a fit are looked for, in metres. */
    static double stepSize = 0.1;
    /** By how much a region that holds too few points is grown. */
    static double growthFactor = 1.5;
    /** How much larger than a region its points are taken from, as a share of it. */
    static double fitMargin = 0.1;
    /** How the cross-sections are fitted: 0 for circles. */
    static int fitMode;

    /** Keeps the fit tolerances within what the fits can work with. */
    static void apply() {
        // Each line only raises a value to its floor and never lowers it, so calling apply() a
        // second time changes nothing. pointTolerance stays above zero as long as epsilon is
        // positive.
        pointTolerance = Math.max(epsilon, pointTolerance);
        // A zero or negative count becomes 1.
        maxIterations = Math.max(1, maxIterations);
        // The floor is minStep, which itself is not clamped: with minStep at 0.01, a stepSize of
        // 0.004 becomes 0.01.
        stepSize = Math.max(minStep, stepSize);
        // A factor below 1 would shrink a region that is to be grown; it becomes 1, which leaves
        // the region's size as it is.
        growthFactor = Math.max(1, growthFactor);
    }

    /** How near two coordinates are to be one. */
    static final double EPSILON = 1e-6;

    /** How far a direction may lean off an axis, as its part across it. */
    static final double EPSILON_X = 1e-3;

    /** The tolerance that a fit keeps to where none other is given: the greatest mean distance. */
    static final double DEFAULT = MAX_RESIDUAL;
}
