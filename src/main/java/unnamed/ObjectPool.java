/*
 * Wraps a counting semaphore. lease blocks, ignoring interrupts, until a permit is free, and then
 * returns a lease whose single method gives that permit back.
 */
package unnamed;

import java.util.concurrent.Semaphore;

/** A limit on how many runs of a part go at once: each run leases a place, and a run past the limit waits for one. */
public class ObjectPool {

    private final Semaphore places;

    private ObjectPool(Semaphore places) {
        this.places = places;
    }

    /**
     * @param name what the runs are
     * @param size how many runs may go at once
     * @param fair whether the runs that wait get a place in the order they came
     */
    public static ObjectPool create(String name, int size, boolean fair) {
        return new ObjectPool(new Semaphore(size, fair));
    }

    public PoolLease lease() {
        places.acquireUninterruptibly();
        // Each call of the lease's method frees one permit, so calling it twice frees two.
        return places::release;
    }
}
