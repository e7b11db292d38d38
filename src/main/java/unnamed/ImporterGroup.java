/*
 * Holds one constant that serves the DataFormat constants two ways: findFormat finds a format by
 * its extension matcher, and getExtensionFilters builds one JavaFX filter per format, optionally
 * with a combined filter and a catch-all. Both walk DataFormat.values() in declaration order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/** The formats that the program imports, as one group. */
public enum ImporterGroup {
    GROUP;

    /** The format of the extension, or null where the group has none. */
    public ImportFormat findFormat(ExtensionFileMatcher matcher) {
        for (DataFormat format : DataFormat.values()) {
            // The first format whose matcher equals the given one is returned, so the matcher's
            // equals decides the match.
            if (format.getMatcher().equals(matcher)) {
                return format;
            }
        }
        return null;
    }

    /**
     * The filters of a file chooser for the formats, one a format.
     * @param withAll whether a filter of all the formats comes first
     * @param withAny whether a filter of any file comes last
     */
    public List<ExtensionFilter> getExtensionFilters(boolean withAll, boolean withAny) {
        List<ExtensionFilter> filters = new ArrayList<>();
        List<String> patterns = new ArrayList<>();
        for (DataFormat format : DataFormat.values()) {
            // The extension gets a leading '*' as it stands, so an extension given as .abc yields
            // the pattern *.abc.
            String pattern = "*" + format.getMatcher().getExtension();
            patterns.add(pattern);
            filters.add(new ExtensionFilter(format.name(), pattern));
        }
        if (withAll) {
            // The combined filter is named by its patterns joined with commas and is put before
            // the per-format filters.
            filters.add(0, new ExtensionFilter(String.join(", ", patterns), patterns));
        }
        if (withAny) {
            filters.add(new ExtensionFilter("*.*", "*.*"));
        }
        return filters;
    }
}
