/*
 * Grows a region over surface samples outward from a first slice. The first call to next returns
 * that slice. Each later call projects around every sample the previous call reached and keeps
 * only samples not seen before. SurfaceProjector does the neighbour search. The front starts empty
 * and is filled by the first next, so callers call next and then loop until done.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Set;

/** Spreads over the samples of a surface from a first slice, a step at a time, each sample taken once. */
class Stepper {

    private final SurfaceProjector projector;
    /**
     * An identity set: two equal but distinct sample objects count as different samples.
     */
    private final Set<Sample> visited = Collections.newSetFromMap(new IdentityHashMap<>());
    private Slice first;
    private List<Sample> front = new ArrayList<>();

    Stepper(SurfaceProjector projector, Slice first) {
        this.projector = projector;
        this.first = first;
        // The first slice's samples are marked seen at once, so no later step returns them again.
        visited.addAll(first.points());
    }

    /**
     * The slices of the samples that the step reaches from those that the last one took: the first slice the first time.
     * @param step how far a step reaches from each sample
     */
    List<Slice> next(double step) {
        List<Slice> slices = new ArrayList<>();
        if (first != null) {
            slices.add(first);
            front = first.points();
            // Clearing first makes the first slice come back only once.
            first = null;
            return slices;
        }
        List<Sample> reached = new ArrayList<>();
        for (Sample sample : front) {
            Slice slice = projector.project(sample.x(), sample.y(), sample.z(), step);
            List<Sample> fresh = new ArrayList<>();
            if (slice != null) {
                for (Sample point : slice.points()) {
                    // add is false for a sample seen in an earlier step or an earlier slice of
                    // this step, so no sample appears twice.
                    if (visited.add(point)) {
                        fresh.add(point);
                    }
                }
            }
            // A sample with nothing new around it adds no slice, so there can be fewer slices than
            // front samples.
            if (!fresh.isEmpty()) {
                slices.add(new Slice(fresh));
                reached.addAll(fresh);
            }
        }
        // When nothing new was reached the front is empty and done becomes true.
        front = reached;
        return slices;
    }

    /** Whether the last step reached no new sample. */
    boolean done() {
        return front.isEmpty();
    }
}
