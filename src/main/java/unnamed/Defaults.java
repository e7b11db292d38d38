/*
 * A single instance, created and loaded when the class initializes, keeps one LayerSettings per
 * DemoType in an EnumMap. Settings are copied on the way in and out, so callers share no kept
 * object except through getAll, which returns the live map. Config.store holds each mode's text
 * under "layerSettings." plus the mode name, such as "layerSettings.VIRTUAL".
 */
package unnamed;

import java.util.EnumMap;
import java.util.Map;

/** The layer settings of each demo mode that the user keeps: read from the user's settings and written back to them. */
class Defaults {

    private static final Defaults instance = new Defaults();

    private final Map<DemoType, LayerSettings> settings = new EnumMap<>(DemoType.class);

    private Defaults() {
        load();
    }

    static Defaults get() {
        return instance;
    }

    /** A copy of the settings kept for the mode, or those that a layer of the mode starts with. */
    LayerSettings forMode(DemoType type) {
        LayerSettings kept = settings.get(type);
        // A mode with nothing kept gets fresh defaults from new LayerSettings(type), copied like a
        // kept one.
        return new LayerSettings(kept != null ? kept : new LayerSettings(type));
    }

    /** Keeps the settings for their mode, for this run. */
    void put(LayerSettings layer) {
        settings.put(layer.getType(), new LayerSettings(layer));
    }

    /** The settings kept for this run, of every mode. */
    Map<DemoType, LayerSettings> getAll() {
        return settings;
    }

    /** Reads the settings that the user keeps again, in place of those kept for this run; unreadable ones are left out. */
    void load() {
        // Clearing first drops any mode whose stored text is absent or fails to parse, even if it
        // was set during this run.
        settings.clear();
        for (DemoType type : DemoType.values()) {
            String text = Config.store.get(key(type), null);
            if (text != null) {
                try {
                    settings.put(type, LayerSettings.fromText(type, text));
                } catch (RuntimeException e) {
                    Log.logger.warn(Log.describe(e));
                }
            }
        }
    }

    /** Writes the settings kept for this run to the user's settings. */
    void save() {
        settings.values().forEach(layer -> Config.store.put(key(layer.getType()), layer.toText()));
    }

    private static String key(DemoType type) {
        return "layerSettings." + type.name();
    }

    /** The size of the icons of the tool bars that the user chose; none unless set. */
    static int getIconSize() {
        return Config.store.getInt("iconSize", 0);
    }
}
