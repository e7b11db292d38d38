/*
 * Holds one shared Counter and re-declares geom's point, vector, direction and matrix types as
 * nested types that only pass their coordinates on.
 */
package unnamed;

/** Process-wide values that some loops consult. */
class Globals {

    /**
     * One instance for the whole process, so every reader of it sees the same count and level.
     */
    static final Counter matrix = new Counter();

    /** A point of the plane, under the name that the scan options give it. */
    static class Point2 extends geom.Point2 {

        private static final long serialVersionUID = 1L;

        Point2(double x, double y) {
            super(x, y);
        }
    }

    /** A count, one, and a level, zero until it is raised. */
    static class Counter {

        private int count = 1;
        private int level;

        int getCount() {
            return count;
        }

        int getLevel() {
            return level;
        }

        void setLevel(int level) {
            this.level = level;
        }
    }

    /** A direction, as the principal axes take it. */
    interface Direction extends geom.Direction {
    }

    /** A direction in space, as the principal axes give it. */
    static class Vector3 extends geom.Vector3 implements Direction {

        Vector3(double x, double y, double z) {
            super(x, y, z);
        }
    }

    /** A point in space, as the principal axes give it. */
    static class Vector32 extends geom.Vector32 {

        Vector32(double x, double y, double z) {
            super(x, y, z);
        }
    }

    /** A transformation of space, as a frame gives it. */
    static class Matrix2 extends geom.Matrix2 {
    }

    /** A point of a plane, such as one of the sample points of the principal axes' test. */
    static class ClickPoint extends geom.ClickPoint {

        /**
         * Takes float coordinates, unlike the double ones of the other point types here.
         */
        ClickPoint(float x, float y) {
            super(x, y);
        }
    }
}
