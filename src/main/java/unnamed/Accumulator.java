/*
 * Holds a mutable double, so a lambda or loop body can update a running total through a final
 * reference.
 */
package unnamed;

/** A number that a loop adds to. */
class Accumulator {

    private double value;

    Accumulator(double start) {
        value = start;
    }

    double get() {
        return value;
    }

    void set(double value) {
        this.value = value;
    }
}
