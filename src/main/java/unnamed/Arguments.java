/*
 * Turns a command line into a map from option names to values.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The options of a program's command line: <code>-name value</code>, read into a map of the names to the values. */
class Arguments {

    static final String FOLDER_OUTPUT_PATH = "folderOutputPath";

    /** The options of the arguments; a name without a value gets an empty one. */
    static Map<String, String> parse(String[] args) {
        Map<String, String> options = new HashMap<>();
        for (int i = 0; i < args.length; i++) {
            if (args[i].startsWith("-")) {
                // All leading dashes are stripped, so -out and --out give the same name; a
                // repeated name keeps its last value.
                String name = args[i].replaceFirst("^-+", "");
                // The next argument is taken as the value, and skipped, only when it doesn't start
                // with a dash: -a x -b gives a=x and b empty.
                options.put(name, i + 1 < args.length && !args[i + 1].startsWith("-") ? args[++i] : "");
            }
        }
        return options;
    }
}
