/*
 * Holds one layer's display settings, whose starting mode depends on its DemoType, and turns them
 * into one line of ten space-separated fields and back. toText writes the fields in a fixed order
 * that fromText reads back by position, so the two must change together. The copy constructor
 * takes every field from another instance.
 */
package unnamed;

import java.awt.Color;
import java.util.Locale;

/** How a layer shows off its scan: its mode, its two colours, and the values that the demo of the mode is made with. */
public class LayerSettings {

    private final DemoType type;
    private byte mode;
    private Color primaryColor = Color.WHITE;
    private Color secondaryColor = Color.BLACK;
    private float value;
    private float ratio;
    private float offset;
    private float gain = 1;
    private float scale = 1;
    private byte level = 1;
    private byte strength = 1;

    /** The settings that a layer of the type starts with. */
    public LayerSettings(DemoType type) {
        this.type = type;
        // Only the starting mode depends on the type: VIRTUAL starts at 1, DEMO_PATCH at 2,
        // DEMO_HQ_FLATTEN at 3 and any other type at 0.
        switch (type) {
        case VIRTUAL:
            mode = 1;
            break;
        case DEMO_PATCH:
            mode = 2;
            break;
        case DEMO_HQ_FLATTEN:
            mode = 3;
            break;
        default:
            mode = 0;
        }
    }

    public LayerSettings(LayerSettings other) {
        // Runs the type constructor first to set the final type field, then overwrites its mode;
        // the Color objects are shared, not copied.
        this(other.type);
        mode = other.mode;
        primaryColor = other.primaryColor;
        secondaryColor = other.secondaryColor;
        value = other.value;
        ratio = other.ratio;
        offset = other.offset;
        gain = other.gain;
        scale = other.scale;
        level = other.level;
        strength = other.strength;
    }

    /**
     * The settings that {@link #toText()} wrote, for a layer of the type.
     * @throws RuntimeException where the text holds no such settings
     */
    public static LayerSettings fromText(DemoType type, String text) {
        // Fields are found by position after splitting on single spaces. Fewer than ten parts
        // throws ArrayIndexOutOfBoundsException, an unreadable number throws
        // NumberFormatException, and any parts after the tenth are ignored.
        String[] parts = text.split(" ");
        LayerSettings settings = new LayerSettings(type);
        settings.mode = Byte.parseByte(parts[0]);
        // An opaque colour's getRGB has its top bit set, so toText writes white as ffffffff;
        // parseUnsignedInt reads that back as -1 where parseInt would overflow, and the true flag
        // keeps the alpha byte.
        settings.primaryColor = new Color(Integer.parseUnsignedInt(parts[1], 16), true);
        settings.secondaryColor = new Color(Integer.parseUnsignedInt(parts[2], 16), true);
        settings.value = Float.parseFloat(parts[3]);
        settings.ratio = Float.parseFloat(parts[4]);
        settings.offset = Float.parseFloat(parts[5]);
        settings.gain = Float.parseFloat(parts[6]);
        settings.scale = Float.parseFloat(parts[7]);
        settings.level = Byte.parseByte(parts[8]);
        settings.strength = Byte.parseByte(parts[9]);
        return settings;
    }

    /** The settings as one line of text. */
    public String toText() {
        // Locale.ROOT keeps the decimal point and the digits the same on every system, so fromText
        // can parse them. A type that starts at mode 0 writes "0 ffffffff ff000000 0.0 0.0 0.0 1.0
        // 1.0 1 1" with the default values.
        return String.format(Locale.ROOT, "%d %x %x %s %s %s %s %s %d %d", mode, primaryColor.getRGB(),
                secondaryColor.getRGB(), value, ratio, offset, gain, scale, level, strength);
    }

    public DemoType getType() {
        return type;
    }

    /** How the layer is shown: 0 not at all, 1 virtually, 2 with a patch, 3 flattened in high quality. */
    public int getMode() {
        // The byte field is widened to int here, while setMode takes a byte, which keeps modes
        // within -128..127.
        return mode;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public Color primaryColor() {
        return primaryColor;
    }

    public void setPrimaryColor(Color color) {
        primaryColor = color;
    }

    public Color secondaryColor() {
        return secondaryColor;
    }

    public void setSecondaryColor(Color color) {
        secondaryColor = color;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    public float getGain() {
        return gain;
    }

    public void setGain(float gain) {
        this.gain = gain;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(byte level) {
        this.level = level;
    }

    public int getStrength() {
        return strength;
    }

    public void setStrength(byte strength) {
        this.strength = strength;
    }
}
