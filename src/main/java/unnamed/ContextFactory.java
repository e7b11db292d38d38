/*
 * Maps a run's first argument to a supplier of the app context. The creator argument is registered
 * when the class loads.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

/** Makes the command that the first argument of a run names, for the commands that are registered. */
public class ContextFactory {

    private static final Map<String, Supplier<? extends AppContext>> suppliers = new ConcurrentHashMap<>();

    /** The argument that runs the program in its expert mode, which creates projects of its own. */
    private static final String CREATOR_ARGUMENT = "-mscreator";

    static {
        register(CREATOR_ARGUMENT, () -> {
            AppContext context = new AppContext();
            context.setMscreator(true);
            return context;
        });
    }

    public static void register(String argument, Supplier<? extends AppContext> supplier) {
        // Registering an argument again replaces its earlier supplier.
        suppliers.put(argument, supplier);
    }

    /** What makes the command that the arguments name, or null where they name none. */
    public static Supplier<? extends AppContext> supplierFor(String[] args) {
        // Only the first argument is looked at. Missing or empty arguments give null without a
        // lookup.
        return args == null || args.length == 0 ? null : suppliers.get(args[0]);
    }
}
