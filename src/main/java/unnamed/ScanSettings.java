package unnamed;

/** The settings of the image import. */
class ScanSettings {

    /** The width in pixels from which a panorama is of the UHD size. */
    private static int uhdWidth = 16384;

    static int getUhdWidth() {
        return uhdWidth;
    }

    static void setUhdWidth(int width) {
        uhdWidth = width;
    }
}
