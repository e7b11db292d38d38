/*
 * Builds a grid index over the shapes' boxes once, then answers point lookups from it. The
 * constructor puts each shape into every cell its box spans. query moves the point by the
 * placement, where there is one, and returns only the one cell that holds it.
 */
package unnamed;

import geom.Matrix2;
import geom.Vector32;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Finds the shapes near a point: each shape is kept in the cells of a grid that its box reaches into. */
class ProximityIndex {

    private final double cellSize;
    private final Matrix2 placement;
    private final Map<List<Long>, Cell> cells = new HashMap<>();

    /** @param placement where the points asked for are moved before they are looked up, or null for where they are */
    ProximityIndex(List<SourceShape> shapes, double cellSize, Matrix2 placement) {
        this.cellSize = cellSize;
        this.placement = placement;
        for (SourceShape shape : shapes) {
            // Bounds count on both ends: with cell size 10, a box from 5 to 25 on x spans indexes
            // 0, 1 and 2.
            for (long x = index(shape.min[0]); x <= index(shape.max[0]); x++) {
                for (long y = index(shape.min[1]); y <= index(shape.max[1]); y++) {
                    for (long z = index(shape.min[2]); z <= index(shape.max[2]); z++) {
                        // List.of(x, y, z) compares by its elements, so the same three indexes
                        // always find the same cell.
                        cells.computeIfAbsent(List.of(x, y, z), key -> new Cell()).add(shape);
                    }
                }
            }
        }
    }

    private long index(double coordinate) {
        // floor, not a plain cast, keeps negative coordinates in their cell: -0.5 with size 1
        // gives -1, where the cast alone would give 0.
        return (long) Math.floor(coordinate / cellSize);
    }

    /** The cell of the point, where a shape reaches into it; none else. */
    List<Cell> query(double x, double y, double z) {
        Vector32 point = new Vector32(x, y, z);
        if (placement != null) {
            point = Geometry.transformPoint(point, placement);
        }
        Cell cell = cells.get(List.of(index(point.x), index(point.y), index(point.z)));
        return cell == null ? List.of() : List.of(cell);
    }
}
