/*
 * Immutable finding that keeps a category, a key and an index given at construction. It is never
 * hidden and has no listeners.
 */
package unnamed;

import java.util.EventListener;
import java.util.Map;

/** A finding of a scan: a file of a kind, by its number among the files scanned. */
class ScanFinding implements Finding {

    private final FindingCategory category;
    private final String key;
    private final int index;

    ScanFinding(FindingCategory category, String key, int index) {
        this.category = category;
        this.key = key;
        this.index = index;
    }

    @Override
    public FindingCategory getCategory() {
        return category;
    }

    @Override
    public boolean isHidden() {
        // Always false, so every scan finding stays visible.
        return false;
    }

    @Override
    public String getKey() {
        return key;
    }

    @Override
    public int getIndex() {
        return index;
    }

    /** What listens to the finding: nothing. */
    @Override
    public Map<String, EventListener> getListeners() {
        // Map.of() gives an immutable empty map, so callers cannot register listeners through it.
        return Map.of();
    }
}
