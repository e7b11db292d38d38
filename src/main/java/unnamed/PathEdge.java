/*
 * Holds the data set an edge belongs to, and has a static helper that gathers scanner positions
 * from the guards' pages into a PickTool box.
 */
package unnamed;

import java.util.List;

/** An edge of a project's model that runs along the nodes of a data set. */
public class PathEdge {

    private final Dataset dataset;

    public PathEdge(Dataset dataset) {
        this.dataset = dataset;
    }

    /** The data set that the edge is attached to. */
    public Dataset getDataset() {
        return dataset;
    }

    /** The box of the scanners' positions of the files' scans; empty where none is known. */
    static PickTool computeBounds(List<Guard> guards) {
        PickTool box = new PickTool();
        for (Guard guard : guards) {
            for (PageInfo page : guard.getPages()) {
                // Positions are space-separated text, and only texts with exactly three parts are
                // used, so "" or a two-part text is skipped while "1 2 3" adds (1, 2, 3).
                String[] xyz = page.getPosition().trim().split(" ");
                if (xyz.length == 3) {
                    box.include(Double.parseDouble(xyz[0]), Double.valueOf(xyz[1]), Double.parseDouble(xyz[2]));
                }
            }
        }
        return box;
    }
}
