/*
 * Finds extensions through Java's ServiceLoader once per process and caches the ones that are
 * enabled and accept the window manager. Callers can then ask whether an extension reads a file,
 * judged by its ServiceInfo annotation. The cache is built on the first call and kept, so later
 * calls return the same list whatever window manager they pass.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.ServiceLoader;

import org.apache.commons.io.FilenameUtils;

/**
 * Loads the program's plug-ins: the extensions that the class path names as services (<code>META-INF/services</code>);
 * a plug-in is asked whether it takes the loader.
 */
public class PluginLoader {

    /**
     * Stays null until the first call to extensions; it is written only inside that synchronized
     * method, under the class lock.
     */
    private static List<Extension> extensions;

    /** The plug-ins that took the loader for the window manager, which are loaded the first time they are asked for. */
    static synchronized List<Extension> extensions(WindowManager windowManager) {
        if (extensions == null) {
            PluginLoader loader = new PluginLoader();
            extensions = new ArrayList<>();
            for (Extension extension : ServiceLoader.load(Extension.class)) {
                // Each extension is given the class loader of its own class before it is asked
                // whether it is enabled and whether it accepts.
                extension.setClassLoader(extension.getClass().getClassLoader());
                if (extension.isEnabled() && extension.accepts(windowManager, loader)) {
                    extensions.add(extension);
                }
            }
        }
        return extensions;
    }

    /** Whether the plug-in is for the file: its service info, where it has one, names the file's type or a pattern of its name. */
    static boolean reads(Extension extension, File file) {
        ServiceInfo info = extension.getClass().getAnnotation(ServiceInfo.class);
        // A class without the annotation reads every file. Names are compared with the text after
        // the file name's last dot, without the dot, so "scan.xyz" matches the name "xyz".
        // Patterns are wildcards over the whole file name.
        return info == null || Arrays.asList(info.getNames()).contains(FilenameUtils.getExtension(file.getName()))
                || Arrays.stream(info.getPatterns()).anyMatch(pattern -> FilenameUtils.wildcardMatch(file.getName(), pattern));
    }
}
