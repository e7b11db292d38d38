/*
 * Keeps one process-wide curve, LINEAR from class load; this class offers no way to change it.
 */
package unnamed;

/** Chooses the curve that the sliders of the filter map their positions on. */
class CurveSelector {

    private static CurveMode mode = CurveMode.LINEAR;

    static CurveMode getMode() {
        return mode;
    }
}
