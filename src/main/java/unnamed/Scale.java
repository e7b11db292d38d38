package unnamed;

import java.util.List;
import java.util.prefs.Preferences;

/**
 * The scale of the views, kept in the user's settings: how it is set and its value, with the scaling and the
 * resolution of the screen, and the further options of its group.
 */
class Scale {

    private static final Preferences node = Config.store.node("scale");

    static List<ResultIndex.Option> getOptions() {
        return ResultIndex.Option.of(node);
    }

    /** The group's name. */
    static Messages getCategory() {
        return new Messages(node.name());
    }

    static ScaleMode getMode() {
        return ScaleMode.valueOf(Config.store.get("scaleMode", ScaleMode.SMOOTH.name()));
    }

    static void setMode(ScaleMode mode) {
        Config.store.put("scaleMode", mode.name());
    }

    /** The scale; 0 where it is not set. */
    static double getScale() {
        return Config.store.getDouble("scale", 0);
    }

    static void setScale(double scale) {
        Config.store.putDouble("scale", scale);
    }

    static void setRate(double rate) {
        Config.store.putDouble("rate", rate);
    }

    static double getScaling() {
        return Config.getScaling();
    }

    /** The resolution of the screen, in dots an inch. */
    static double getDpi() {
        return Config.store.getInt("dpi", 96);
    }
}
