package unnamed;

/** Process-wide values that some loops consult. */
class Globals {

    static final Counter matrix = new Counter();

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

    /** A transformation as the loops hand it on. */
    static class Matrix2 extends geom.Matrix2 {

        private static final long serialVersionUID = 1L;
    }
}
