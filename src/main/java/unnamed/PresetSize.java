/*
 * Three fixed presets, each pairing a filter size in pixels with an intensity. All are always
 * enabled, and their display names are looked up by constant name.
 */
package unnamed;

/** The presets of the colour filter that the program offers: small, medium and powerful. */
enum PresetSize implements PresetItem {
    SMALL(5, 20),
    MEDIUM(15, 50),
    POWERFUL(40, 100);

    private final int size;
    private final int intensity;

    PresetSize(int size, int intensity) {
        this.size = size;
        this.intensity = intensity;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public int getIntensity() {
        return intensity;
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String toString() {
        // The shown text is the message found under the constant's name, for example the key
        // MEDIUM for the medium preset.
        return Messages.get(name());
    }
}
