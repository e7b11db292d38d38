package unnamed;

/** Process-wide values that some loops consult. */
class Globals {

    static final Counter matrix = new Counter();

    /** A point of the plane, under the name that the scan options give it. */
    static class Point2 extends geom.Point2 {

        private static final long serialVersionUID = 1L;

        Point2(double x, double y) {
            super(x, y);
        }
    }

    /** A count, one until it is set, and a level, zero until it is raised. */
    static class Counter {

        private int count = 1;
        private int level;

        int getCount() {
            return count;
        }

        void setCount(int count) {
            this.count = count;
        }

        int getLevel() {
            return level;
        }

        void setLevel(int level) {
            this.level = level;
        }
    }
}
