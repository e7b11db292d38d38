package unnamed;

import geom.Matrix2;
import geom.Point3;
import geom.Vector32;

import java.util.ArrayList;
import java.util.List;

/** Makes the shapes of items as meshes of rings of points. */
class GroupUtil {

    /**
     * The shape of one ring through the points: one face with all of them.
     * @param transform what the points are moved by, or null for none
     */
    static GroupState fromPoints(List<Point3> points, Matrix2 transform) {
        List<Vector32> vertices = new ArrayList<>();
        ItemEntry face = new ItemEntry();
        for (Point3 point : points) {
            Vector32 moved = new Vector32(point);
            if (transform != null) {
                transform.transform(moved);
            }
            face.addVertexIndex(vertices.size());
            vertices.add(moved);
        }
        return mesh(vertices, List.of(face));
    }

    /**
     * The shape that runs through the circles about the origins of the frames, of the radii: two triangles between
     * each two points that follow each other on a circle and the points beside them on the next circle.
     * @param closed whether it runs on from the last circle back to the first
     */
    static GroupState loft(List<Frame2> frames, List<Double> radii, int segments, boolean closed) {
        List<Vector32> vertices = new ArrayList<>();
        for (int i = 0; i < frames.size(); i++) {
            for (Point3 point : CircUtils.points(frames.get(i), radii.get(i), segments)) {
                vertices.add(new Vector32(point));
            }
        }
        List<ItemEntry> faces = new ArrayList<>();
        int rings = frames.size();
        for (int ring = 0; ring < (closed ? rings : rings - 1); ring++) {
            int next = (ring + 1) % rings;
            for (int i = 0; i < segments; i++) {
                int a = ring * segments + i;
                int b = ring * segments + (i + 1) % segments;
                int c = next * segments + (i + 1) % segments;
                int d = next * segments + i;
                faces.add(triangle(a, b, c));
                faces.add(triangle(a, c, d));
            }
        }
        return mesh(vertices, faces);
    }

    private static ItemEntry triangle(int a, int b, int c) {
        ItemEntry face = new ItemEntry();
        face.addVertexIndex(a);
        face.addVertexIndex(b);
        face.addVertexIndex(c);
        return face;
    }

    private static GroupState mesh(List<Vector32> vertices, List<ItemEntry> faces) {
        GroupItem group = new GroupItem("");
        faces.forEach(group::addEntry);
        GroupState state = new GroupState(null);
        state.vertices = vertices.toArray(new Vector32[0]);
        state.groups = new ArrayList<>(List.of(group));
        state.prepare();
        return state;
    }
}
