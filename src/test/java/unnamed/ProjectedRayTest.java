/*
 * Checks that a projected ray built from a view and screen pixels has the expected points and
 * directions, and that applying a matrix shifts its points but only turns its directions. Each
 * view test builds its fixture through view, and every coordinate is compared by assertPoint to
 * within 1e-9.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import geom.Matrix2;
import geom.Point2;
import geom.Vector3;
import geom.Vector32;

import org.jogamp.vecmath.Tuple3d;
import org.junit.jupiter.api.Test;

class ProjectedRayTest {

    /** A view from (0, 0, 10) down the z axis, 800 by 600 pixels, a pixel a hundredth long where it is orthographic. */
    private static Constraint view(ProjectionType projection) {
        Constraint view = new Constraint(null, null, null, null);
        view.setView(projection, new Vector32(0, 0, 10), new Vector3(0, 0, -1), new Vector3(0, 1, 0));
        view.setScreen(800, 600, 0.01);
        return view;
    }

    private static void assertPoint(double x, double y, double z, Tuple3d point) {
        assertEquals(x, point.x, 1e-9);
        assertEquals(y, point.y, 1e-9);
        assertEquals(z, point.z, 1e-9);
    }

    /**
     * Setting the identity first leaves the matrix with no turn or scale, so it only shifts by x.
     */
    private static Matrix2 moveAlongX(double x) {
        Matrix2 move = new Matrix2();
        move.setIdentity();
        move.setTranslation(new Vector3(x, 0, 0));
        return move;
    }

    @Test
    void anOrthographicViewCastsParallelRaysFromThePixels() {
        // Pixel 500 is 100 pixels right of the centre column 400, and at a hundredth per pixel
        // that is x = 1; both points lie one unit in front of the eye, at z = 9.
        ProjectedRay ray = new ProjectedRay(view(ProjectionType.ORTHOGRAPHIC), new Point2(500, 300), new Point2(400, 300),
                null);

        assertPoint(0, 0, 9, ray.getFirstSegment());
        assertPoint(1, 0, 9, ray.getSecondSegment());

        // A quarter turn about x takes the view direction (0, 0, -1) to (0, 1, 0), which both
        // parallel directions must show.
        Matrix2 turn = new Matrix2();
        turn.rotX(Math.PI / 2);
        ray.applyTo(turn);

        assertPoint(0, 1, 0, ray.startVector);
        assertPoint(0, 1, 0, ray.endVector);
    }

    @Test
    void aPerspectiveViewCastsTheRaysFromItsEye() {
        // With a perspective view both rays start at the eye (0, 0, 10), and with no first pixel
        // there is no end direction or second segment.
        ProjectedRay ray = new ProjectedRay(view(ProjectionType.PERSPECTIVE), null, new Point2(400, 300), null);

        assertPoint(0, 0, 10, ray.startPoint);
        assertPoint(0, 0, 9, ray.getFirstSegment());
        assertNull(ray.endVector);
        assertNull(ray.getSecondSegment());
        assertNull(new ProjectedRay(null, null, new Point2(400, 300), null).getFirstSegment());

        // The shift of 10 along x carries the start point, and the end point that matches it, from
        // x = 0 to x = 10.
        ray.applyTo(moveAlongX(10));

        assertPoint(10, 0, 10, ray.startPoint);
        assertPoint(10, 0, 10, ray.endPoint);
    }

    @Test
    void aMatrixMovesThePointsButOnlyTurnsTheDirections() {
        // The direction (0, 0, 2) reads back as (0, 0, 1) after the move, so it comes out at unit
        // length, and the shift does not touch it.
        ProjectedRay ray = new ProjectedRay(new Vector32(1, 2, 3), new Vector3(0, 0, 2));
        assertSame(ray, ray.transformed(null));

        ray.applyTo(moveAlongX(10));

        assertPoint(11, 2, 3, ray.startPoint);
        assertPoint(0, 0, 1, ray.startVector);
    }
}
