/*
 * Two curve choices; CurveSelector hands out the one in force.
 */
package unnamed;

/** How the sliders of the filter map their positions to values: in a straight line, or on the former squared curve. */
enum CurveMode {
    LINEAR,
    LEGACY
}
