/*
 * The two ways that Scale's mode setting can be stored.
 */
package unnamed;

/** How the scale of the views is set: smoothly, or by hand to the value given. */
enum ScaleMode {
    SMOOTH,
    MANUAL
}
