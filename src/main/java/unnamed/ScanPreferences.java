/*
 * Static accessors for two doubles kept on Config.store, so they persist between runs. Each
 * defaults to 1 when it has not been stored.
 */
package unnamed;

/** The two values of the scan window's tool bar, which the user keeps from run to run. */
class ScanPreferences {

    static double getFirstValue() {
        return Config.store.getDouble("scanFirstValue", 1);
    }

    static void setFirstValue(double value) {
        Config.store.putDouble("scanFirstValue", value);
    }

    static double getSecondValue() {
        return Config.store.getDouble("scanSecondValue", 1);
    }

    static void setSecondValue(double value) {
        Config.store.putDouble("scanSecondValue", value);
    }
}
