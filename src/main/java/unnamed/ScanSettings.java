/*
 * Plain mutable option fields with preset defaults, read and written directly by their users. The
 * one static value, the UHD width threshold, is shared by all instances and only has a getter.
 */
package unnamed;

/** The options of a scan conversion, as the options dialog shows and sets them, and the settings of the image import. */
class ScanSettings {

    boolean heatmapCompatibility;
    boolean positionValues;
    boolean blockLights = true;
    boolean ignoreAir = true;
    boolean directionColoring = true;
    boolean secondNormals;
    boolean backFaceCulling = true;
    boolean smoothedFloaters;
    boolean floorFillScan;
    boolean animate = true;
    boolean animateOption;
    boolean wallNormals;
    boolean freshness;
    boolean groundFloaters;
    boolean mirrorView;
    boolean zRotation;
    boolean saveSeparateLayers;
    boolean djd;
    boolean enableServer = true;
    boolean keepAlive = true;
    /** Whether the scans' positions are read in their files' coordinate system. */
    boolean crs = true;
    String textValue = "";
    /**
     * Default 512; no range is enforced here.
     */
    int maxHeight = 512;
    /** The width of the images that the conversion makes, in pixels. */
    int images = 8192;
    /**
     * Default 255; callers set it directly.
     */
    int range = 255;
    int serverValue = 4096;
    int animateDiv = 74;
    double cameraRotation;

    /** The width in pixels from which a panorama is of the UHD size. */
    private static int uhdWidth = 16384;

    static int getUhdWidth() {
        return uhdWidth;
    }
}
