/*
 * One class serves two uses. A graph built on a source lazily sorts that source's points into
 * cubic cells of edge CELL for nearness queries. A graph built on a folder reads its subfolder
 * tree at once and its node file only when asked. Cells and nodes can be let go of and are rebuilt
 * on the next request, while the counted length survives that. Visits walk the tree depth first or
 * level by level and stop at the first false answer.
 */
package unnamed;

import geom.Point3;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * The placed points of an item sorted into the cells of a grid, so that those near a place are found
 * without reading them all. Graphs of the same item are equal, so that one can be kept for all.
 * A graph of a data set is a folder of it: the nodes of its node file, read when they are asked for, and
 * the graphs of its subfolders below it.
 */
class Graph implements Iterable<Node2> {

    /**
     * Edge of a cell, in the points' units: smaller cells give fewer candidates per query but more
     * map entries.
     */
    private static final double CELL = 0.05;

    private final Obstacle source;
    /**
     * Null until the first near call, and again after prune or release.
     */
    private Map<List<Integer>, List<Point3>> cells;

    Graph(Obstacle source) {
        this.source = source;
    }

    /** The points that may lie within the reach of the centre: those of the cells that the reach touches. */
    List<Point3> near(Tuple3d center, double reach) {
        if (cells == null) {
            cells = new HashMap<>();
            for (Tuple3f point : source.getPoints(true)) {
                cells.computeIfAbsent(cellOf(point.x, point.y, point.z), key -> new ArrayList<>()).add(new Point3(point));
            }
        }
        // The query spans the cells from the one holding centre minus reach to the one holding
        // centre plus reach, e.g. centre x 0.1 and reach 0.06 give x indexes 0 to 3.
        List<Integer> low = cellOf(center.x - reach, center.y - reach, center.z - reach);
        List<Integer> high = cellOf(center.x + reach, center.y + reach, center.z + reach);
        List<Point3> points = new ArrayList<>();
        // Every filled cell is tested, not only those in range. The points returned are
        // candidates, some farther away than reach, and the caller must still check their
        // distance.
        for (Map.Entry<List<Integer>, List<Point3>> cell : cells.entrySet()) {
            boolean inside = true;
            for (int axis = 0; axis < 3; axis++) {
                int index = cell.getKey().get(axis);
                inside &= index >= low.get(axis) && index <= high.get(axis);
            }
            if (inside) {
                points.addAll(cell.getValue());
            }
        }
        return points;
    }

    /** Lets go of the cells; they are made again when they are next asked for. */
    void prune() {
        cells = null;
    }

    private static List<Integer> cellOf(double x, double y, double z) {
        // Flooring, not truncating, keeps negative coordinates apart: -0.01 goes to cell -1 and
        // 0.01 to cell 0.
        return List.of((int) Math.floor(x / CELL), (int) Math.floor(y / CELL), (int) Math.floor(z / CELL));
    }

    @Override
    public boolean equals(Object other) {
        // Compared by the identity of the source, not its contents; hashCode follows the same
        // rule, so the two agree in hash maps.
        return source == null ? other == this : other instanceof Graph graph && graph.source == source;
    }

    @Override
    public int hashCode() {
        return source == null ? super.hashCode() : System.identityHashCode(source);
    }

    private Path folder;
    private String name;
    private int level;
    private final List<Graph> children = new ArrayList<>();
    private List<Node2> nodes;
    /**
     * -1 means not yet counted. load and length fill it, and release leaves it alone, so the count
     * stays known after the nodes are let go of.
     */
    private long length = -1;

    /** The graph of a data set's folder, on the level of the tree, with those of its subfolders below it. */
    Graph(Path folder, String name, int level) throws IOException {
        // Folder graphs have no source, so equality and hashing fall back to the graph's own
        // identity.
        this((Obstacle) null);
        this.folder = folder;
        this.name = name;
        this.level = level;
        try (Stream<Path> entries = Files.list(folder)) {
            // Subfolders are taken in sorted order and named as the parent's name, an underscore
            // and their own name, e.g. a with child b gives a_b, one level deeper. The whole tree
            // is read here, and an IOException at any level ends construction.
            for (Path child : entries.filter(Files::isDirectory).sorted().toList()) {
                children.add(new Graph(child, name + "_" + child.getFileName(), level + 1));
            }
        }
    }

    String getName() {
        return name;
    }

    /** Reads the graph's nodes where they are not read yet. */
    void load() {
        if (nodes != null) {
            return;
        }
        List<Node2> read = new ArrayList<>();
        Path file = folder.resolve(Dataset.NODE_FILE);
        // A folder without a node file gets an empty node list, not an error.
        if (Files.isRegularFile(file)) {
            try (Stream<String> lines = Files.lines(file)) {
                lines.filter(line -> !line.isBlank()).forEach(line -> read.add(DepthNode.parse(line, level)));
            } catch (IOException e) {
                // Rethrown unchecked because load is called from iterator and nodes, which cannot
                // throw IOException.
                throw new UncheckedIOException(e);
            }
        }
        nodes = read;
        length = read.size();
    }

    /**
     * Lets go of the nodes and the cells; they are read again when they are next asked for.
     * @param all whether those of the graphs below it are let go of too
     */
    void release(boolean all) {
        nodes = null;
        cells = null;
        if (all) {
            children.forEach(child -> child.release(true));
        }
    }

    void clear() {
        release(false);
    }

    void dispose() {
        release(false);
    }

    @Override
    public Iterator<Node2> iterator() {
        load();
        return nodes.iterator();
    }

    /** Every node of the step: the first, and each step-th after it. */
    Stream<Node2> nodes(int step) {
        load();
        List<Node2> all = nodes;
        // Steps below 1 count as 1; e.g. 10 nodes with step 3 give the indexes 0, 3, 6 and 9.
        return IntStream.iterate(0, index -> index < all.size(), index -> index + Math.max(1, step)).mapToObj(all::get);
    }

    /** How many nodes the graph holds itself. */
    long length() {
        if (length < 0) {
            Path file = folder.resolve(Dataset.NODE_FILE);
            // Counts non-blank lines without parsing them, the same lines load would turn into
            // nodes, so nothing is loaded just to be counted.
            try (Stream<String> lines = Files.isRegularFile(file) ? Files.lines(file) : Stream.empty()) {
                length = lines.filter(line -> !line.isBlank()).count();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return length;
    }

    /** How many nodes the graph and the graphs below it hold. */
    long countNodes() {
        long total = length();
        for (Graph child : children) {
            total += child.countNodes();
        }
        return total;
    }

    /** How many graphs there are: this one and those below it. */
    long count() {
        // Starts at 1 for this graph, so a root with two childless children counts 3.
        long total = 1;
        for (Graph child : children) {
            total += child.count();
        }
        return total;
    }

    long size() {
        return count();
    }

    /**
     * Hands the graph and those below it, each before its children, to the visitor until it answers false.
     * @return whether all were visited
     */
    boolean visitPreOrder(Predicate<? super Graph> visitor) {
        if (!visitor.test(this)) {
            return false;
        }
        for (Graph child : children) {
            if (!child.visitPreOrder(visitor)) {
                return false;
            }
        }
        return true;
    }

    boolean visit(Predicate<? super Graph> visitor) {
        return visitPreOrder(visitor);
    }

    /**
     * Hands the graph and those below it to the visitor in the order of the strategy until it answers false.
     * @return whether all were visited
     */
    boolean visit(Strategy strategy, Predicate<? super Graph> visitor) {
        // Graphs are taken from the head of the deque and their children added at its tail, so the
        // tree is visited level by level.
        Deque<Graph> queue = new ArrayDeque<>(List.of(this));
        while (!queue.isEmpty()) {
            Graph graph = queue.poll();
            if (!visitor.test(graph)) {
                return false;
            }
            queue.addAll(graph.children);
        }
        return true;
    }

    /** The user data of the root node of a scene's graph, which picks pass over. */
    static final String ROOT_KEY = "root";
}
