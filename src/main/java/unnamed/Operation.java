/*
 * Describes a changeable parameter by its label and name, and lets callers narrow it to a concrete
 * kind with as.
 */
package unnamed;

/** A parameter of an item of a model that a command changes. */
public interface Operation {

    Messages label();

    String name();

    /** This operation as one of the given kind, or null where it is of another. */
    default <T> T as(Class<T> type) {
        return type.isInstance(this) ? type.cast(this) : null;
    }
}
