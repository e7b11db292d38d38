/*
 * A mutable record that a pick fills field by field and that reset returns to its empty state for
 * reuse. Bounds holds, for the item in focus, the index range and count of points near the pick,
 * the limit, constraint and source, with -1 marking a bound not yet set.
 */
package unnamed;

import geom.Vector32;

/**
 * What a pick in a view found: the point, the item that it took first and those it found beside it, the click that
 * hit it directly and the one that it waits on, and how many points of the item in focus lay about it.
 */
public class PickHit {

    public boolean forced;
    public boolean found;
    public boolean pickable;
    public boolean fallback;
    public boolean overlap;
    public double depth;
    public Vector32 point;
    public Object object;
    public Object data;
    public Constraint constraint;
    public Object primary;
    public Object secondary;
    public Vector32 secondaryPoint;
    public Octree octree;
    public Vector32 octreePoint;
    public Object octreeData;
    /** Where a pick started, how far from it an item may move the point, and where the view is seen from. */
    public Vector32 startPoint;
    public double scaleLimit;
    public Vector32 reference;
    /** The point that an item moved the hit to, or null. */
    public Vector32 alternate;
    public Bounds bounds;
    /**
     * Only setClick and setPending write these, and reset clears them.
     */
    private ClickEvent click;
    private ClickEvent pending;

    /** Forgets all that the pick found. */
    public void reset() {
        // Every field is cleared, but bounds gets a fresh object rather than null, so after a
        // reset it is never null.
        forced = found = pickable = fallback = overlap = false;
        depth = scaleLimit = 0;
        point = secondaryPoint = octreePoint = startPoint = reference = alternate = null;
        object = data = primary = secondary = octreeData = null;
        constraint = null;
        octree = null;
        bounds = new Bounds();
        click = pending = null;
    }

    public void setClick(ClickEvent click) {
        this.click = click;
    }

    public void setPending(ClickEvent pending) {
        this.pending = pending;
    }

    /** How many points of the item in focus lay about a pick, and the indexes of the first and last of them. */
    public static class Bounds {

        /**
         * A bound left at -1 shows as -1 in toString, so an unset range prints as -1..-1.
         */
        private int lowerBound = -1;
        private int upperBound = -1;
        private int count;
        private int fullLimit;
        private Constraint constraint;
        private Object source;

        public void setLowerBound(int lowerBound) {
            this.lowerBound = lowerBound;
        }

        public void setUpperBound(int upperBound) {
            this.upperBound = upperBound;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public void setFullLimit(int fullLimit) {
            this.fullLimit = fullLimit;
        }

        public void setConstraint(Constraint constraint) {
            this.constraint = constraint;
        }

        /** The data of the click that found the item in focus. */
        public void setSource(Object source) {
            this.source = source;
        }

        @Override
        public String toString() {
            // For example 3..7 5/10 followed by the source's text, or null where none was set.
            return lowerBound + ".." + upperBound + " " + count + "/" + fullLimit + " " + source;
        }
    }
}
