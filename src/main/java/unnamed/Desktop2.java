/*
 * Keeps a raw settings text and the type it should become, Path or String. resolve turns it into a
 * value by expanding it through Config against the settings and the document. Until resolve has
 * run, getValue returns null. The static open hands a path to the desktop's default program, and
 * does nothing where the platform can't.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * A value of a settings file, as a text that is resolved against the settings and a document into its
 * type; and the opening of files in the programs of the desktop.
 */
public class Desktop2 {

    private final String text;
    private final Class<?> type;
    /**
     * Stays null until resolve runs; resolve overwrites it each time it is called.
     */
    private Object value;

    /** @param type the type of the value: a path or a text */
    public Desktop2(String text, Class<?> type) {
        this.text = text;
        this.type = type;
    }

    /** Fills in the settings that the text names and takes a path from the document's folder. */
    public Desktop2 resolve(PropertyMap settings, Document4 document) {
        // Tells the resolver whether a path is wanted, so that path texts can be resolved against
        // the document's folder.
        String resolved = Config.resolveString(settings, type == Path.class, document, text);
        // Any type other than Path, String or a supertype of String makes cast throw a
        // ClassCastException.
        value = type.cast(type == Path.class ? Paths.get(resolved) : resolved);
        return this;
    }

    /** The resolved value, of the type given, or null before it is resolved. */
    @SuppressWarnings("unchecked")
    public <T> T getValue() {
        return (T) value;
    }

    /** Shows the file or folder in the program that the system opens it with. */
    public static void open(Path path) {
        // On headless systems, or where the OPEN action isn't offered, nothing happens and nothing
        // is logged.
        if (!java.awt.Desktop.isDesktopSupported() || !java.awt.Desktop.getDesktop().isSupported(java.awt.Desktop.Action.OPEN)) {
            return;
        }
        try {
            java.awt.Desktop.getDesktop().open(path.toFile());
        } catch (IOException | UnsupportedOperationException e) {
            Log.logger.error(Log.describe(e));
        }
    }
}
