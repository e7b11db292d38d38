/*
 * Asks Tool for one point and returns it, copied into a Vec3, as the result.
 */
package unnamed;

import geom.Vec3;
import geom.Vector32;

/** A tool that picks a place: the one point clicked, as a vector from the origin. */
public class PlaceTool extends Tool {

    public PlaceTool() {
        super(1);
    }

    @Override
    public Object getResult() {
        Vector32 point = getPoint(0);
        return new Vec3(point.x, point.y, point.z);
    }
}
