package unnamed;

import java.nio.file.Path;

/** The program's paths. */
class AppPaths {

    /** The path as a class path resource name: its parts joined by slashes. */
    static String toResourcePath(Path path) {
        StringBuilder name = new StringBuilder();
        for (Path part : path) {
            if (name.length() > 0) {
                name.append('/');
            }
            name.append(part);
        }
        return name.toString();
    }
}
