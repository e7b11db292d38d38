/*
 * Makes a polyline shape from imported points with no batch source and a radius of zero, so its
 * drawn width is zero.
 */
package unnamed;

import geom.Point3;
import geom.Vector32;

import java.util.List;

/** A polyline that an import made, as a line of no width through its points. */
public class PolylineItem extends PolylineShape {

    public PolylineItem(WindowManager windowManager, ExternalResource context) {
        super(null, context);
    }

    public void setPoints(List<Point3> points) {
        // Each point becomes a Vector32 and is handed on with radius 0, which stores a full width
        // of 0.
        setPoints(Lists.map(points, Vector32::new, false), 0f);
    }
}
