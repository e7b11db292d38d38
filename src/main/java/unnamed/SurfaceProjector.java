/*
 * Answers neighbourhood queries over a fixed list of samples by scanning the whole list. project
 * collects every sample within the radius plus tolerance of a point, sorts them nearest first and
 * keeps at most maxPoints of them as a slice. Stepper calls it to grow outward from each sample.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** Finds the samples about points of the surface that they were measured on. */
class SurfaceProjector {

    private final int maxPoints;
    private final double tolerance;
    private final List<Sample> samples;

    /**
     * @param maxPoints the most samples that a slice holds
     * @param tolerance how much farther than its radius a slice reaches
     * @param context the project that the samples belong to
     */
    SurfaceProjector(int maxPoints, double tolerance, List<Sample> samples, ExternalResource context) {
        this.maxPoints = maxPoints;
        this.tolerance = tolerance;
        this.samples = samples;
    }

    /** The samples within the radius of the point, the nearest first; null where there are none. */
    Slice project(double x, double y, double z, double radius) {
        // The tolerance widens every query, e.g. radius 2 and tolerance 0.5 accept samples up to
        // 2.5 away.
        double reach = radius + tolerance;
        List<Sample> near = new ArrayList<>();
        for (Sample sample : samples) {
            // Squared distances are compared, which avoids a square root; the bound includes
            // samples exactly at the reach.
            if (squaredDistance(sample, x, y, z) <= reach * reach) {
                near.add(sample);
            }
        }
        // Null rather than an empty slice means nothing was in reach, and callers test for it.
        if (near.isEmpty()) {
            return null;
        }
        // List.sort is stable, so samples at equal distance keep their order in the list.
        near.sort(Comparator.comparingDouble(sample -> squaredDistance(sample, x, y, z)));
        // The sublist is copied so the slice holds no view of this list; a maxPoints of zero gives
        // an empty slice, and a negative one makes subList throw.
        return new Slice(new ArrayList<>(near.subList(0, Math.min(maxPoints, near.size()))));
    }

    private static double squaredDistance(Sample sample, double x, double y, double z) {
        double dx = sample.x() - x;
        double dy = sample.y() - y;
        double dz = sample.z() - z;
        return dx * dx + dy * dy + dz * dz;
    }
}
