/*
 * Collects a file import's report lines grouped by kind. Kinds keep the order in which they first
 * appear, and each kind keeps its lines in the order they were added. getText therefore lists all
 * lines of the first kind before any line of the next, not in overall adding order.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What the import of a file reports: its lines, each of a kind. */
public class ImportReport {

    private final Map<ItemDetails, List<ItemDetails>> entries = new LinkedHashMap<>();

    /**
     * @param kind the kind of the line, such as {@link ItemDetails#WARNING}, or null for a line that only tells
     * @return the line, which the loader of a file tells the items that it reads
     */
    public ItemDetails add(ItemDetails kind, String text) {
        ItemDetails line = new ItemDetails(text);
        // LinkedHashMap accepts null as a key, so lines with no kind form a group of their own.
        entries.computeIfAbsent(kind, key -> new ArrayList<>()).add(line);
        return line;
    }

    public List<ItemDetails> getEntries(ItemDetails kind) {
        // An unknown kind gives an empty, unmodifiable list rather than null.
        return entries.getOrDefault(kind, List.of());
    }

    /** The report's lines, one a line. */
    public String getText() {
        StringBuilder text = new StringBuilder();
        entries.values().forEach(kind -> kind.forEach(entry -> text.append(entry.getText()).append('\n')));
        return text.toString();
    }
}
