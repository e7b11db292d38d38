/*
 * Holds static state that all projects share: the import-option flag, the property maps and the
 * keys of undirected angles. It also holds one shared instance that finds the data folder.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** What the program keeps for the projects it opens. */
class Project {

    /** Whether an import keeps the options that the files of the program's own formats hold. */
    static boolean persistImportOption;

    /** The property maps of the project's structure, each with its groups of nodes. */
    static final List<PropertyMap> propertyMaps = new ArrayList<>();

    /** The keys of the angles that are the same turned half round: those of axes, which have no direction. */
    static final Set<String> undirectedKeys = new HashSet<>();

    static boolean isUndirected(String key) {
        return undirectedKeys.contains(key);
    }

    /**
     * Created when the class loads, so instance() never returns null.
     */
    private static final Project instance = new Project();

    static Project instance() {
        return instance;
    }

    /** The folder that the data of the projects are kept in: that of the session, else the program's own. */
    String getDataDirectory() {
        Session session = Session.current();
        // Falls back to the program's base folder when no session is open. Session.current() is
        // called once, so the null check and the use see the same session.
        return session != null ? session.getDataDir() : AppPaths.BASE_DIRECTORY.toString();
    }
}
