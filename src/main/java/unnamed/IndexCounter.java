/*
 * Holds an int that starts at the given value and goes up by one with each increment, with no
 * synchronization.
 */
package unnamed;

/** A number that counts on from where it starts. */
class IndexCounter {

    private int value;

    IndexCounter(int start) {
        value = start;
    }

    int get() {
        return value;
    }

    void increment() {
        value++;
    }
}
