/*
 * Compares two framed surfaces and returns the results as a PropertyMap of the offset, the angle
 * and the size differences.
 */
package unnamed;

import geom.Vector3;

/** Reports how a surface lies against the one that it is linked to. */
class AlignmentReport {

    /**
     * The offset of the middle of the surface from that of the other, along the axes of the other's frame as they
     * are shown, the angle between their normals, and the differences of their sizes; null where a frame is missing.
     */
    static PropertyMap build(Frame2 frame, Frame2 otherFrame, Frame2 local, Frame2 otherLocal, double width,
            double length, double otherWidth, double otherLength, ExternalResource document) {
        // All four frames are needed, because the offset uses both local frames and the other
        // surface's frame.
        if (frame == null || otherFrame == null || local == null || otherLocal == null) {
            return null;
        }
        // The offset runs from the other surface's middle to this one's, so positive values mean
        // this surface lies further along the other's axes.
        Vector3 offset = AngleUtils.vectorBetween(otherLocal.getPosition(), local.getPosition());
        // Turning the world offset into the other frame's axes makes the report independent of how
        // the pair is placed in the world.
        Vector3 along = otherFrame.toLocalVector(offset.x, offset.y, offset.z);
        // Without a document, the report gives the offset in the other frame's own axes.
        Vector3 shown = document == null ? along : document.toDisplayDirection(along, true);
        PropertyMap report = new PropertyMap();
        report.put("offsetX", shown.x);
        report.put("offsetY", shown.y);
        report.put("offsetZ", shown.z);
        // The dot product is clamped into the range -1 to 1 so that rounding just past 1 does not
        // make acos return NaN; parallel normals give 0 and opposite normals give pi.
        report.put("angle", Math.acos(Math.max(-1, Math.min(1, AngleUtils.dot(local.getZAxis(), otherLocal.getZAxis())))));
        // Signed as this surface minus the other: a width of 2.5 against 2.0 gives 0.5.
        report.put("widthDifference", width - otherWidth);
        report.put("lengthDifference", length - otherLength);
        return report;
    }
}
