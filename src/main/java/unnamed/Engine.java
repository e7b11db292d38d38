/*
 * Holds state that the scan window's runs share. The Cache maps each input path to its size; its
 * single static instance is a concurrent map, so runs on several threads can read and write it at
 * once.
 */
package unnamed;

import java.nio.file.Path;
import java.util.concurrent.ConcurrentHashMap;

/** What the runs of the scan window share: where their points come from, and the sizes of the inputs read. */
class Engine {

    /** Where a run's points come from. */
    enum Source {
        DEFAULT
    }

    /** The sizes of the inputs that the runs read, kept until a run clears them. */
    static class Cache extends ConcurrentHashMap<Path, Long> {

        private static final long serialVersionUID = 1L;
        static final Cache shared = new Cache();
    }
}
