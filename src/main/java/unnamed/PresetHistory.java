/*
 * Keeps the presets most recent first, capped at ten entries.
 */
package unnamed;

import java.util.ArrayDeque;
import java.util.Deque;

/** The presets of the colour filter that were in use, the latest first; it keeps the last ten. */
class PresetHistory {

    private static final int SIZE = 10;

    private final Deque<PresetItem> presets = new ArrayDeque<>();

    void add(PresetItem preset) {
        // Removing the preset first, matched by equals, moves one used again to the front instead
        // of listing it twice. Adding an eleventh entry drops the oldest.
        presets.remove(preset);
        presets.addFirst(preset);
        if (presets.size() > SIZE) {
            presets.removeLast();
        }
    }
}
