/*
 * Turns Java 3D scene groups into OBJ text, descending nested groups depth-first. For each strip
 * geometry it writes transformed vertices as v lines, then l or f lines that index those vertices.
 * The running vertex count is kept across calls, so several scenes written through one Exporter
 * share a single valid index space. The static export writes a plain list of image paths instead.
 */
package unnamed;

import geom.Matrix2;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import org.jogamp.java3d.GeometryStripArray;
import org.jogamp.java3d.Group;
import org.jogamp.java3d.LineStripArray;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TriangleStripArray;
import org.jogamp.vecmath.Point3d;

/** Writes the lines and faces of scenes as the text of a Wavefront OBJ file, their points moved by a transformation. */
public class Exporter {

    private final Writer out;
    /** How many points are written so far: the lines and faces count their points on from these. */
    private int written;

    public Exporter(Writer out) {
        this.out = out;
    }

    /** Writes the lines and faces of the shapes in the group and in the groups that it holds. */
    public void write(Group group, Matrix2 transform) throws IOException {
        Iterator<?> children = group.getAllChildren();
        while (children.hasNext()) {
            Object child = children.next();
            // Nested groups are written recursively; shapes whose geometry is not a strip array
            // are skipped.
            if (child instanceof Group inner) {
                write(inner, transform);
            } else if (child instanceof Shape3D shape && shape.getGeometry() instanceof GeometryStripArray strips) {
                write(strips, transform);
            }
        }
        // A flush happens at the end of every group, nested ones included.
        out.flush();
    }

    private void write(GeometryStripArray strips, Matrix2 transform) throws IOException {
        Point3d point = new Point3d();
        for (int i = 0; i < strips.getVertexCount(); i++) {
            strips.getCoordinate(i, point);
            // The point is transformed in place, and one Point3d is reused for every vertex.
            transform.transform(point);
            out.write("v " + point.x + " " + point.y + " " + point.z + "\n");
        }
        int[] counts = new int[strips.getNumStrips()];
        strips.getStripVertexCounts(counts);
        // OBJ indices start at 1 and run across the whole file: a first array of 4 vertices uses
        // 1–4, and the next array starts at 5.
        int first = written + 1;
        for (int count : counts) {
            if (strips instanceof TriangleStripArray) {
                // A triangle strip of n vertices gives n−2 triangles; 5 vertices starting at 1
                // give (1,2,3), (2,3,4) and (3,4,5).
                for (int i = 0; i + 2 < count; i++) {
                    out.write("f " + (first + i) + " " + (first + i + 1) + " " + (first + i + 2) + "\n");
                }
            } else {
                // A line strip becomes one l polyline, and any other strip kind becomes one f
                // polygon over all its vertices.
                StringBuilder line = new StringBuilder(strips instanceof LineStripArray ? "l" : "f");
                for (int i = 0; i < count; i++) {
                    line.append(' ').append(first + i);
                }
                out.write(line.append('\n').toString());
            }
            first += count;
        }
        // The running count advances only after the face indices are written, so they still start
        // from this array's first vertex.
        written += strips.getVertexCount();
    }

    /**
     * Writes the list to the file; the log gets a line for each item left out, and for an error.
     * @param all whether the items whose files can't be read are listed too
     * @return the count of the items listed
     */
    static int export(List<ImageItem> items, File file, boolean all, StringBuilder log) {
        List<String> lines = new ArrayList<>();
        for (ImageItem item : items) {
            // With all set, every path is listed; otherwise unreadable paths are only logged.
            if (all || Files.isReadable(item.getPath())) {
                lines.add(item.getPath().toString());
            } else {
                log.append(item.getPath()).append('\n');
            }
        }
        try {
            // Files.write writes UTF-8 and replaces an existing file; a failure is only logged,
            // and the count of collected lines is returned anyway.
            Files.write(file.toPath(), lines);
        } catch (IOException e) {
            log.append(Log.describe(e)).append('\n');
        }
        return lines.size();
    }
}
