/*
 * Narrows AutoCloseable's close so it throws no checked exception, letting a lease sit in
 * try-with-resources without a catch.
 */
package unnamed;

/** A place leased from an {@link ObjectPool}, which closing gives back. */
public interface PoolLease extends AutoCloseable {

    @Override
    void close();
}
