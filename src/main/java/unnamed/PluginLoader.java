package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.ServiceLoader;

/**
 * Loads the program's plug-ins: the extensions that the class path names as services (<code>META-INF/services</code>);
 * a plug-in is asked whether it takes the loader.
 */
public class PluginLoader {

    private static List<Extension> extensions;

    /** The plug-ins that took the loader for the window manager, which are loaded the first time they are asked for. */
    static synchronized List<Extension> extensions(WindowManager windowManager) {
        if (extensions == null) {
            PluginLoader loader = new PluginLoader();
            extensions = new ArrayList<>();
            for (Extension extension : ServiceLoader.load(Extension.class)) {
                extension.setClassLoader(extension.getClass().getClassLoader());
                if (extension.isEnabled() && extension.accepts(windowManager, loader)) {
                    extensions.add(extension);
                }
            }
        }
        return extensions;
    }
}
