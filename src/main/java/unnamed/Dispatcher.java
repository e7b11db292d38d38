/*
 * Serves one shared instance that holds a list of meta-commands. visit applies an action to each
 * of them, and match tells whether an item carries the parameter a command's operation changes.
 * getLevel maps the logger's state to a number from 0 to 2.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

/** The commands that the items of a model can take, which their property panels offer. */
public class Dispatcher {

    /**
     * Created when the class loads, and the only instance.
     */
    private static final Dispatcher instance = new Dispatcher();
    private final List<MetaCommand> commands = new ArrayList<>();

    public static Dispatcher getInstance() {
        return instance;
    }

    /** How much the dispatcher logs: 2 where the log takes traces, 1 where it takes debug lines, else 0. */
    public int getLevel() {
        // Trace is checked first because trace being enabled implies debug is too; with only debug
        // enabled the result is 1.
        return Log.logger.isTraceEnabled() ? 2 : Log.logger.isDebugEnabled() ? 1 : 0;
    }

    /** Runs the action on each command for the item; whether there was one. */
    public boolean visit(Consumer<Command> action, Target2 target) {
        commands.forEach(action);
        return !commands.isEmpty();
    }

    /** The match of the command with the item, or null where the item lacks the parameter that it changes. */
    public static Match match(MetaCommand command, Target2 target) {
        Operation operation = command.getOperation();
        // A command without an operation never matches, nor does an item with no value for that
        // operation.
        return operation != null && target.get(operation) != null ? new Match(operation) : null;
    }
}
