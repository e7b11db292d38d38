package unnamed;

import java.util.List;

/** The extent of the scans of E57 files. */
class PathEdge {

    /** The box of the scanners' positions of the files' scans; empty where none is known. */
    static PickTool computeBounds(List<Guard> guards) {
        PickTool box = new PickTool();
        for (Guard guard : guards) {
            for (PageInfo page : guard.getPages()) {
                String[] xyz = page.getPosition().trim().split(" ");
                if (xyz.length == 3) {
                    box.include(Double.parseDouble(xyz[0]), Double.valueOf(xyz[1]), Double.parseDouble(xyz[2]));
                }
            }
        }
        return box;
    }
}
