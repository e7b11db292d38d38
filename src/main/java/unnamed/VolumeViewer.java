package unnamed;

/** The viewer of volumes that is open last, and the colours it draws with. */
public class VolumeViewer {

    private static VolumeViewer current;

    private final ColorSettings renderSettings = new ColorSettings();

    /** A viewer, which is the current one from now on. */
    public VolumeViewer() {
        current = this;
    }

    /** The viewer opened last, or null where none is. */
    public static VolumeViewer current() {
        return current;
    }

    public ColorSettings getRenderSettings() {
        return renderSettings;
    }

    /** Draws the item again in the viewer's colours; null for all that it shows, the program's windows. */
    public void apply(ImageItem item) {
        WindowManager.getActive().ifPresent(WindowManager::refresh);
    }
}
