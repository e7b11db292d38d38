/*
 * A public int counter that can be set at construction and raised by one.
 */
package unnamed;

/** A count that goes up by one. */
public class Counter2 {

    public int count;

    public Counter2(int count) {
        this.count = count;
    }

    public void increment() {
        count++;
    }
}
