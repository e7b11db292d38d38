/*
 * Sorts a file chooser's extension filters by description, ignoring case.
 */
package unnamed;

import java.util.Comparator;
import java.util.List;

import javafx.stage.FileChooser.ExtensionFilter;

/** Puts the filters of a file chooser in order: by their descriptions, whatever their case. */
class Sorter {

    static void sort(List<ExtensionFilter> filters) {
        if (filters != null) {
            // Case is ignored, so "images" and "Images" compare equal and, because List.sort is
            // stable, keep their order. A null list is left alone.
            filters.sort(Comparator.comparing(ExtensionFilter::getDescription, String.CASE_INSENSITIVE_ORDER));
        }
    }
}
