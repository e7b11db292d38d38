package unnamed;

import geom.Point3;

import java.util.List;

/** The shape of an item as rings of points, the one after the other, that its surface runs through. */
public class GroupState {

    public final List<List<Point3>> rings;

    public GroupState(List<List<Point3>> rings) {
        this.rings = rings;
    }
}
