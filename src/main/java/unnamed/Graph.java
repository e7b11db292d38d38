package unnamed;

import geom.Point3;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * The placed points of an item sorted into the cells of a grid, so that those near a place are found
 * without reading them all. Graphs of the same item are equal, so that one can be kept for all.
 */
class Graph {

    private static final double CELL = 0.05;

    private final Obstacle source;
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
        List<Integer> low = cellOf(center.x - reach, center.y - reach, center.z - reach);
        List<Integer> high = cellOf(center.x + reach, center.y + reach, center.z + reach);
        List<Point3> points = new ArrayList<>();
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
        return List.of((int) Math.floor(x / CELL), (int) Math.floor(y / CELL), (int) Math.floor(z / CELL));
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof Graph graph && graph.source == source;
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(source);
    }

    /** The user data of the root node of a scene's graph, which picks pass over. */
    static final String ROOT_KEY = "root";
}
