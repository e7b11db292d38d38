/*
 * A command carrying one operation, set at construction and read back through getOperation.
 */
package unnamed;

/** A command that changes a parameter of an item of a model. */
public class MetaCommand extends Command {

    private final Operation operation;

    public MetaCommand(Operation operation) {
        this.operation = operation;
    }

    public Operation getOperation() {
        return operation;
    }
}
