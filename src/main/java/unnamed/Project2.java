/*
 * Adds program-wide settings to Project as mutable static fields with defaults: tolerances, strip
 * and area grids, and texture mark values. It also adds a flush of the stored configuration and a
 * search for nodes by patch. Nothing here loads these fields from Config.store or saves them to
 * it, so their values live only in memory unless other code does that.
 */
package unnamed;

import java.util.prefs.BackingStoreException;
import grid.GridStyle;
import java.util.ArrayList;
import java.util.List;

/** What the program keeps for the projects it opens, and the settings of its projects. */
public class Project2 extends Project {

    /** Writes the stored settings out now. */
    public static void flush() {
        try {
            // Writes pending preference changes to the backing store. A failure is logged with its
            // stack trace and not rethrown, so callers cannot tell that it happened.
            Config.store.flush();
        } catch (BackingStoreException e) {
            Log.logger.error(Log.stackTrace(e));
        }
    }

    /** Whether the guides from items to where they should be are shown. */
    static boolean showGuides = true;

    /** How far apart, in the model's lengths, the sizes of a surface and the ones it was measured with may lie. */
    static double sizeTolerance = 0.005;

    /** How far, in the model's lengths, surfaces of one patch may lie out of each other's plane. */
    static double alignmentTolerance = 0.005;

    /** How far the offset copy of a surface lies from it, for each step of its thickness. */
    static double offsetStep = 0.001;

    /** The grids on strips and on areas: their cells along the two axes, their offsets, snapping and line styles. */
    static double stripGridDivisionsU = 1;
    static double stripGridDivisionsV = 1;
    /**
     * Offsets have no initialiser and start at 0, while divisions start at 1, so a fresh grid has
     * one cell along each axis.
     */
    static double stripGridOffsetU;
    static double stripGridOffsetV;
    static boolean stripGridSnap;
    static GridStyle stripGridPrimary = GridStyle.STANDARD;
    static GridStyle stripGridSecondary = GridStyle.STANDARD;
    static GridStyle stripGridTertiary = GridStyle.STANDARD;
    static double areaGridDivisionsU = 1;
    static double areaGridDivisionsV = 1;
    static double areaGridOffsetU;
    static double areaGridOffsetV;
    static boolean areaGridSnap;
    static GridStyle areaGridPrimary = GridStyle.STANDARD;
    static GridStyle areaGridSecondary = GridStyle.STANDARD;
    static GridStyle areaGridTertiary = GridStyle.STANDARD;

    /** How far the mark of an image is looked for inside a surface's edge, and the border about a strip's. */
    static double textureInset;
    /**
     * The border and margin both start at 0.01, while textureInset starts at 0.
     */
    static double textureBorder = 0.01;
    static double textureMargin = 0.01;

    /** The brightness, from 0 to 255, below which the pixels of an image are taken as its mark. */
    static int textureSettings = 128;

    /** The nodes of the projects' groups that hold the patch's identifier among their values, or null where none does. */
    static List<Node3> getPatchNodes(String patch) {
        // Visits every group of every property map and skips values that are not PropertyGroup, so
        // the cost grows with the number of grouped nodes across all maps.
        List<Node3> nodes = new ArrayList<>();
        for (PropertyMap map : propertyMaps) {
            for (Object value : map.values()) {
                if (value instanceof PropertyGroup group) {
                    for (Node3 node : group.getItems()) {
                        // Matches the patch against property values, not keys, in each node's
                        // copied properties. A node found in two groups is added twice.
                        if (node.copyProperties().containsValue(patch)) {
                            nodes.add(node);
                        }
                    }
                }
            }
        }
        // Returns null rather than an empty list when nothing matches, so callers must check for
        // null before iterating.
        return nodes.isEmpty() ? null : nodes;
    }
}
