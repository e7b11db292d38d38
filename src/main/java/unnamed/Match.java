/*
 * Holds one operation, set at construction and read directly through the public field.
 */
package unnamed;

/** A command matched with an item: the parameter of the item that it changes. */
public class Match {

    public final Operation operation;

    public Match(Operation operation) {
        this.operation = operation;
    }
}
