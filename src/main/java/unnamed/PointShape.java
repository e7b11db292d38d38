/*
 * A model element shaped as a ball: a centre converted into the model's own project, plus a
 * radius. Distance, centre and extent are all answered from these two values. Each setter can
 * optionally tell the project of a structural change.
 */
package unnamed;

import geom.Vector32;

/** A ball of a model about a point. */
public class PointShape extends DataModel {

    private Vector32 center = new Vector32();
    private double radius;

    public PointShape(BatchSource source, ExternalResource context) {
        super(source, context);
    }

    /**
     * @param project the project that the point is given in
     * @param notify whether the project is told of the change
     */
    public void setCenter(Vector32 point, ExternalResource project, boolean notify) {
        // The point is converted from the given project into this model's context before it is
        // stored.
        center = Resolver.resolve(point, project, getContext());
        if (notify) {
            notify(ChangeType.STRUCTURE_MODIFIED, false);
        }
    }

    /** @param notify whether the project is told of the change */
    public void setRadius(double radius, boolean notify) {
        this.radius = radius;
        if (notify) {
            notify(ChangeType.STRUCTURE_MODIFIED, false);
        }
    }

    @Override
    public double distance(Vector32 point) {
        // The result is signed: negative inside the ball, zero on its surface, positive outside.
        return AngleUtils.distance(center, point) - radius;
    }

    @Override
    public Vector32 center() {
        return new Vector32(center);
    }

    @Override
    public double extent() {
        return radius;
    }
}
