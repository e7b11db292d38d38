/*
 * Builds one placement matrix per imported file, starting from an identity. Formats that
 * ReportWriter2 accepts keep the identity. Other formats get the unit as their scale and the
 * coordinate system's origin as their translation. When a document is given, the placement is
 * combined with the document's matrix, which is listed first.
 */
package unnamed;

import geom.Matrix2;
import geom.Vector3;

import java.nio.file.Path;

import org.jogamp.vecmath.Vector3d;

/** Makes the transformations that place the items of imported files in a project's model. */
class TransformFactory {

    /**
     * The transformation of a file: its lengths in the unit, its points in the coordinate system,
     * taken into the document's model. The program's own formats hold their placement themselves.
     * @param unit how many metres the file's unit is
     * @param document the project, or null for one that places its model where the program's space is
     */
    static Matrix2 create(ImportFormat format, Path file, CoordSystem coordSystem, double unit, Document4 document) {
        Matrix2 placement = Angles.identity();
        if (ReportWriter2.acceptsFormat(format)) {
            return placement;
        }
        // For example, a file in millimetres has a unit of 0.001, so 1000 file units become one
        // metre.
        placement.setScale(unit);
        if (coordSystem != null) {
            Vector3 origin = coordSystem.getOrigin();
            placement.setTranslation(new Vector3d(origin.x, origin.y, origin.z));
        }
        return document == null ? placement : Angles.combine(new Matrix2[] { document.getMatrix(true), placement });
    }
}
