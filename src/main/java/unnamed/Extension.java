/*
 * Contract for an extension: it supplies a config and schema, accepts or refuses a window manager
 * and plugin loader, takes a class loader, and reports whether a file can be loaded and whether it
 * is ready.
 */
package unnamed;

import annotations.Exposed;

import java.io.File;
import java.util.List;

@Exposed
public interface Extension {

    default String getName() {
        return getClass().getCanonicalName();
    }

    Config2 getConfig();

    Config2 getSchema();

    default boolean isEnabled() {
        return true;
    }

    boolean accepts(WindowManager wm, PluginLoader pl);

    void setClassLoader(ClassLoader cl);

    default void collect(Object layer, List<Message> messages) {

    }

    boolean canLoad(File idea);

    boolean isReady();

}
