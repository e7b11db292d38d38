/*
 * Holds the values that control how sections are drawn, each with a default, shared through one
 * static instance that new scan items read from. Setters store values as given, with no range
 * checks. Nothing is synchronized, and every caller works on the same object.
 */
package unnamed;

/** How the sections of a scan item are drawn: which of them, their sizes, lines, levels and labels. */
public class SectionSettings {

    /**
     * Created once when the class loads. getInstance always returns this same object, so a change
     * made through it affects every later caller.
     */
    private static final SectionSettings instance = new SectionSettings();

    /**
     * Only flagA starts true: by default the sections alone are drawn, and the item is neither
     * drawn whole nor hidden.
     */
    private boolean flagA = true;
    private boolean flagB;
    private boolean flagC;
    private int mode;
    private float height = 1;
    /**
     * Sections start 1 m high and 0.1 m wide, reaching 1 m deep with no offset.
     */
    private float width = 0.1f;
    private float depth = 1;
    private float offset;
    private float scale = 1;
    /**
     * Lines start 1 pixel wide, and labels start at a scale of 1.
     */
    private float lineWidth = 1;
    private float levelScale = 1;
    /**
     * A level starts 2.5 m high, and floors start 4 m apart.
     */
    private float levelHeight = 2.5f;
    private float levelCount = 0.01f;
    private float floorSpacing = 4;
    /**
     * No font family is set until setFontFamily is called, so it starts null.
     */
    private String fontFamily;
    /**
     * flags and mode both start at 0.
     */
    private int flags;

    /** The settings that new scan items start from. */
    public static SectionSettings getInstance() {
        return instance;
    }

    /** Whether the sections are drawn alone. */
    public boolean isFlagA() {
        return flagA;
    }

    public void setFlagA(boolean flagA) {
        this.flagA = flagA;
    }

    /** Whether the whole item is drawn. */
    public boolean isFlagB() {
        return flagB;
    }

    public void setFlagB(boolean flagB) {
        this.flagB = flagB;
    }

    /** Whether the item is hidden. */
    public boolean isFlagC() {
        return flagC;
    }

    public void setFlagC(boolean flagC) {
        this.flagC = flagC;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /** The height of the sections, in metres. */
    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    /** The width of the sections, in metres. */
    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    /** How deep the sections reach, in metres. */
    public float getDepth() {
        return depth;
    }

    public void setDepth(float depth) {
        this.depth = depth;
    }

    /** How far the sections are moved, in metres. */
    public float getOffset() {
        return offset;
    }

    public void setOffset(float offset) {
        this.offset = offset;
    }

    /** The scale of the labels, in metres. */
    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    /** The width of the lines, in pixels. */
    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public void setLevelScale(float levelScale) {
        this.levelScale = levelScale;
    }

    /** The height of a level, in metres. */
    public float getLevelHeight() {
        return levelHeight;
    }

    public void setLevelHeight(float levelHeight) {
        this.levelHeight = levelHeight;
    }

    public float getLevelCount() {
        return levelCount;
    }

    public void setLevelCount(float levelCount) {
        this.levelCount = levelCount;
    }

    /** The room between the floors, in metres. */
    public float getFloorSpacing() {
        return floorSpacing;
    }

    public void setFloorSpacing(float floorSpacing) {
        this.floorSpacing = floorSpacing;
    }

    public void setFontFamily(String fontFamily) {
        this.fontFamily = fontFamily;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
