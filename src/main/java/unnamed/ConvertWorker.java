/*
 * A process task whose tiler is set up from the scan settings and this worker's options. It also
 * carries the prefix that names the output.
 */
package unnamed;

import java.beans.PropertyChangeListener;
import java.nio.file.Path;

/** Converts a row of the scan window with the options of the conversion, naming its output after a prefix. */
class ConvertWorker extends ProcessTask {

    private final ScanSettings settings;
    private final boolean saveIntermediate;
    private final String prefix;

    /** @param saveIntermediate whether the scaled image is saved beside the tiles */
    ConvertWorker(ScanSettings settings, AppInfo entry, PropertyChangeListener listener, boolean saveIntermediate,
            Path outputPath, String prefix) {
        super(entry, listener, outputPath);
        this.settings = settings;
        this.saveIntermediate = saveIntermediate;
        this.prefix = prefix;
    }

    @Override
    protected PageTiler createTiler(AppInfo entry, Path outputPath) {
        // The prefix goes onto the entry before the base tiler is made, so the tiler is built with
        // it.
        entry.setPrefix(prefix);
        PageTiler tiler = super.createTiler(entry, outputPath);
        // The tiler's maximum width is taken from the settings' images value.
        tiler.maxWidth = settings.images;
        tiler.saveIntermediate = saveIntermediate;
        return tiler;
    }
}
