package unnamed;

/** Loads the program's plug-ins; a plug-in is asked whether it takes the loader. */
public class PluginLoader {
}
