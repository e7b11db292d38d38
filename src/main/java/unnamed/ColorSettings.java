/*
 * Holds a preview switch for each channel, all on at the start, and a colour mode that starts at
 * colour.
 */
package unnamed;

/** Which colour channels of the views' images are previewed, red, green and blue, and whether they are drawn in colour. */
public class ColorSettings {

    private ColorMode colorMode = ColorMode.COLOR;

    /**
     * Each channel starts on and is read and set on its own, with no rule that links the three.
     */
    private boolean red = true;
    private boolean green = true;
    private boolean blue = true;

    public boolean isRed() {
        return red;
    }

    public void setRed(boolean red) {
        this.red = red;
    }

    public boolean isGreen() {
        return green;
    }

    public void setGreen(boolean green) {
        this.green = green;
    }

    public boolean isBlue() {
        return blue;
    }

    public void setBlue(boolean blue) {
        this.blue = blue;
    }

    public ColorMode getColorMode() {
        return colorMode;
    }
}
