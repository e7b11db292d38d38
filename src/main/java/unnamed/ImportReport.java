package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** What the import of a file reports: its lines, each of a kind. */
public class ImportReport {

    private final Map<ItemDetails, List<ItemDetails>> entries = new LinkedHashMap<>();

    /** @param kind the kind of the line, such as {@link ItemDetails#WARNING}, or null for a line that only tells */
    public void add(ItemDetails kind, String text) {
        entries.computeIfAbsent(kind, key -> new ArrayList<>()).add(new ItemDetails(text));
    }

    public List<ItemDetails> getEntries(ItemDetails kind) {
        return entries.getOrDefault(kind, List.of());
    }

    /** The report's lines, one a line. */
    public String getText() {
        StringBuilder text = new StringBuilder();
        entries.values().forEach(kind -> kind.forEach(entry -> text.append(entry.getText()).append('\n')));
        return text.toString();
    }
}
