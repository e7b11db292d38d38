/*
 * Holds a filter's size, intensity and on switch, and maps itself to a matching built-in preset
 * where one exists.
 */
package unnamed;

/** The colour filter as the user sets it: a preset of the user's own, unless it is one that the program offers. */
class ColorPreset implements PresetItem {

    private int size;
    private int intensity;
    private boolean enabled;

    ColorPreset() {
        // Starts from the small preset's size and intensity but switched off, so resolve returns a
        // built-in preset only if one has those values with its own switch off.
        this(PresetSize.SMALL.getSize(), PresetSize.SMALL.getIntensity(), false);
    }

    ColorPreset(double size, int intensity, boolean enabled) {
        // The size is rounded to the nearest int, so 2.5 becomes 3 and 2.4 becomes 2.
        this.size = (int) Math.round(size);
        this.intensity = intensity;
        this.enabled = enabled;
    }

    /** The preset that the program offers with the same size, intensity and switch, or this one where none has them. */
    PresetItem resolve() {
        // The first match in declaration order wins; any difference in size, intensity or switch
        // falls through to this preset.
        for (PresetSize preset : PresetSize.values()) {
            if (preset.getSize() == size && preset.getIntensity() == intensity && preset.isEnabled() == enabled) {
                return preset;
            }
        }
        return this;
    }

    @Override
    public int getSize() {
        return size;
    }

    void setSize(int size) {
        this.size = size;
    }

    @Override
    public int getIntensity() {
        return intensity;
    }

    void setIntensity(int intensity) {
        this.intensity = intensity;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public String toString() {
        // Shows the size and the intensity, for example 3 / 40; the switch is not shown.
        return size + " / " + intensity;
    }
}
