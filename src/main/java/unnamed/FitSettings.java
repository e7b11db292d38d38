/*
 * Gathers every input of a tube fit. These are the start and seed points with their project; the
 * optional end points and axis, each tied to its own reference; the search and output flags; the
 * logging name; progress reporting; the radius clearance; and the obstacle list. Nothing is
 * checked or derived here except that the obstacle list is never null. The static gridCounts gives
 * a rough estimate of how many points a window of tube wall should hold for a radius and a point
 * spacing.
 */
package unnamed;

import geom.Vector3;
import geom.Vector32;

import java.util.ArrayList;
import java.util.List;

/** What a fit of a tube to measured points starts from and keeps to. */
class FitSettings {

    /** The point that the fit starts from, given in the project {@link #context}. */
    Vector32 start;
    Vector32 seed;
    ExternalResource context;
    /** The points that the tube runs between, where they are given, each in the project of its reference. */
    Vector32 startSource;
    ExternalResource startRef;
    Vector32 endSource;
    ExternalResource endRef;
    /** The direction of the tube, where it is given, in the project of its reference. */
    Vector3 axisSource;
    ExternalResource axisRef;
    /** Whether the tube's ends are looked for along the points; else they stay where the fit puts them. */
    boolean freeStart;
    boolean convertToPolyline;
    /** The name that the fit's steps are logged under, where they are. */
    String name;
    Object preset;
    boolean useCache;
    ProgressBar progress;
    float progressScale;
    final Clearance clearance;
    private List<Obstacle> obstacles = new ArrayList<>();

    FitSettings(boolean useRange, double minRadius, double maxRadius) {
        // The clearance is made once, from the constructor's range, and the final field keeps the
        // same object for the life of the settings.
        clearance = new Clearance(useRange, minRadius, maxRadius);
    }

    /** The items whose points the tube is fitted to. */
    List<Obstacle> getObstacles() {
        // Returns the stored list itself, so a caller that adds to it changes these settings.
        return obstacles;
    }

    void setObstacles(List<Obstacle> obstacles) {
        // A null list is replaced by a new empty one, so getObstacles never returns null; a list
        // that is given is kept as is, not copied, so later changes to it show through.
        this.obstacles = obstacles == null ? new ArrayList<>() : obstacles;
    }

    /**
     * How many points a window of a tube's wall holds at the least, and how many may lie inside it at the most.
     * The window is {@link Tolerances#MIN_COUNT} bins long; the points are taken to lie the spacing apart.
     */
    static int[] gridCounts(double radius, double spacing) {
        double length = Tolerances.MIN_COUNT * Tolerances.BIN_SIZE;
        // Wall area 2πr times the window length, divided by the area of one point cell, spacing
        // squared.
        double wall = 2 * Math.PI * radius * length / (spacing * spacing);
        // Area of the tube's cross-section disc over the same cell area.
        double inside = Math.PI * radius * radius / (spacing * spacing);
        // The first count is half the wall estimate and the second a quarter of the disc estimate,
        // never below 1; for radius 1 and spacing 0.1 the disc holds about 314 points, which gives
        // 78.
        return new int[] { (int) (wall / 2), Math.max(1, (int) (inside / 4)) };
    }
}
