/*
 * Builds one Java 3D Shape3D per call from a list of points and attaches it to the given
 * BranchGroup. The shape is an open or closed line strip, or a filled triangle fan. Its appearance
 * is a deep clone of the view's styled appearance when one exists; otherwise a new appearance
 * coloured by selection state is used. Transparency and an optional switch that draws the shape on
 * top are then added to that appearance. The second overload only turns a colour index into a
 * Color and calls the first.
 */
package unnamed;

import geom.Point3;

import java.awt.Color;
import java.util.List;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.LineStripArray;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TransparencyAttributes;
import org.jogamp.java3d.TriangleFanArray;
import org.jogamp.vecmath.Color3f;
import org.jogamp.vecmath.Point3f;

/** Adds the outlines of items to a scene. */
class Outlines {

    /**
     * Adds the line through the points, or the face that they bound, in the appearance of the name in the view.
     * @param closed whether the line runs on from the last point back to the first
     * @param filled whether the face is drawn; else the line
     * @param transparency how far it can be seen through, from 0 to 1
     * @param highlight whether it is drawn as chosen
     * @param overlayTop whether a line is drawn over what lies in front of it
     * @param overlayFilled whether a face is drawn over what lies in front of it
     */
    static void add(BranchGroup parent, List<Point3> points, Color color, String name, boolean closed, boolean filled,
            float transparency, boolean highlight, Constraint view, boolean overlayTop, boolean overlayFilled,
            String mappingKey) {
        // Fewer than two points make neither a line nor a face, so nothing is added.
        if (points == null || points.size() < 2) {
            return;
        }
        // A closed line repeats the first point at the end, while a fill never does because a fan
        // closes itself. With four points, closed and not filled, count is five and the last
        // coordinate is points.get(4 % 4).
        int count = points.size() + (closed && !filled ? 1 : 0);
        Point3f[] coordinates = new Point3f[count];
        for (int i = 0; i < count; i++) {
            // Storing each Point3 in a Point3f array requires Point3 to be a Point3f, and the
            // modulo only affects the extra closing vertex.
            coordinates[i] = points.get(i % points.size());
        }
        // Each geometry holds a single strip or fan made of all count vertices.
        GeometryArray geometry = filled
                ? new TriangleFanArray(count, GeometryArray.COORDINATES, new int[] { count })
                : new LineStripArray(count, GeometryArray.COORDINATES, new int[] { count });
        geometry.setCoordinates(0, coordinates);
        // Without a view there is no styled appearance to reuse.
        Appearance shared = view == null ? null
                : view.getAppearances().styleAppearance(name, highlight, false, -1, mappingKey, null, color, view, false);
        // The styled appearance is deep-cloned so the transparency and rendering attributes set
        // below apply to this shape only.
        Appearance appearance = shared == null ? AppearanceCache.createAppearance()
                : (Appearance) shared.cloneNodeComponent(true);
        if (shared == null) {
            // A null colour falls back to white before the state colour is worked out.
            Color given = color != null ? color : Color.WHITE;
            Color3f rgb = highlight ? AppearanceCache.resolveSelectedVector(ItemState.SELECTED, name, given, null)
                    : AppearanceCache.resolveVector(ItemState.UNSELECTED, name, given, null);
            appearance.setColoringAttributes(new ColoringAttributes(rgb, ColoringAttributes.NICEST));
        }
        // Zero or less adds no transparency attribute and keeps whatever the appearance already
        // has.
        if (transparency > 0) {
            appearance.setTransparencyAttributes(new TransparencyAttributes(TransparencyAttributes.NICEST, transparency));
        }
        // Lines follow overlayTop and faces follow overlayFilled; turning off the depth buffer
        // draws the shape whatever lies in front of it.
        if (filled ? overlayFilled : overlayTop) {
            RenderingAttributes rendering = new RenderingAttributes();
            rendering.setDepthBufferEnable(false);
            appearance.setRenderingAttributes(rendering);
        }
        parent.addChild(new Shape3D(geometry, appearance));
    }

    /** Adds the line or face as {@link #add}, in the item's colour of the index among the named ones. */
    static void add(BranchGroup parent, List<Point3> points, int colorIndex, String name, boolean closed,
            boolean filled, float transparency, boolean highlight, Constraint view, boolean overlayTop,
            boolean overlayFilled, String mappingKey) {
        // The colour depends on the highlight state as well as on the index.
        Color color = Constraint.colorFor(highlight ? ItemState.SELECTED : ItemState.UNSELECTED, name, colorIndex,
                null, view);
        add(parent, points, color, name, closed, filled, transparency, highlight, view, overlayTop, overlayFilled,
                mappingKey);
    }
}
