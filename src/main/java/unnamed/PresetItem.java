/*
 * Describes a colour filter preset by its size, intensity and on state; PresetSize supplies the
 * fixed ones.
 */
package unnamed;

/** A preset of the colour filter: its size, its intensity, and whether it is on. */
interface PresetItem {

    /** The size of the filter, in pixels. */
    int getSize();

    /** The intensity, from -100 to 100. */
    int getIntensity();

    boolean isEnabled();
}
