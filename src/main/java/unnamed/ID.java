/*
 * Wraps one long that cannot change, which the getter returns unchanged.
 */
package unnamed;

/** The number that names an entry. */
class ID {

    private final long value;

    ID(long value) {
        this.value = value;
    }

    long getValue() {
        return value;
    }
}
