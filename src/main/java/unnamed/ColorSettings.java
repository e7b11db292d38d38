package unnamed;

/** Which colour channels of the views' images are previewed: red, green and blue. */
public class ColorSettings {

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
}
