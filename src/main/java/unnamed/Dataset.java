/*
 * Loads the settings file on construction, when there is one. It builds the top graph from the
 * folder at level 0, named after the folder's last path element, and leaves counting and node
 * loading to that graph. getRoot, graphs and getData all hand back the same graph object.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

/**
 * A data set: a folder that holds a tree of graphs of nodes, and its settings. Each graph is a folder with its node
 * file, whose lines give a node each: x, y and z in millimetres, the value and the colour, and the level where it is
 * not that of the graph, apart by blanks. The graphs of its subfolders hang below it.
 */
public class Dataset {

    /** The name of the file of a graph's nodes. */
    static final String NODE_FILE = "nodes.txt";
    /** The name of the file of the data set's settings, in its top folder. */
    static final String SETTINGS_FILE = "dataset.properties";

    private final Graph root;
    private final Properties properties = new Properties();

    Dataset(Path folder) throws IOException {
        Path settings = folder.resolve(SETTINGS_FILE);
        // A missing settings file is not an error; the properties then stay empty.
        if (Files.isRegularFile(settings)) {
            try (InputStream in = Files.newInputStream(settings)) {
                properties.load(in);
            }
        }
        // The path is made absolute and normalized first, so a folder given as "." is named after
        // the real folder. A file-system root has no name and gives "null".
        root = new Graph(folder, String.valueOf(folder.toAbsolutePath().normalize().getFileName()), 0);
    }

    /** The top graph of the tree. */
    Graph getRoot() {
        return root;
    }

    /** The graphs of the data set, as the top one that they hang from. */
    Graph graphs() {
        return root;
    }

    long graphCount() {
        return root.count();
    }

    /** How many nodes the data set holds. */
    long getNodeCount() {
        return root.countNodes();
    }

    Properties getProperties() {
        return properties;
    }

    /**
     * The data set's top graph.
     * @param load whether its nodes are read
     */
    Graph getData(boolean load) {
        if (load) {
            root.load();
        }
        return root;
    }

    /** The fields of the flags from the shift on: the one under the mask, then the rest above it. */
    static int[] select(int flags, int shift, int mask) {
        // The unsigned shift brings in zeros from the top, and the rest keeps its shifted place
        // rather than moving down. Flags 214, shift 2 and mask 3 give bits 53, so the result is
        // {1, 52}.
        int bits = flags >>> shift;
        return new int[] { bits & mask, bits & ~mask };
    }
}
