/*
 * A named coordinate system with an origin given in the program's system. Two systems match when
 * their names are equal, and a point moves between them by the difference of their origins.
 */
package unnamed;

import geom.Vector3;

import java.util.Locale;

import org.jogamp.vecmath.Vector3d;

/** A coordinate system that the program's points can be given in: a name and its origin in the program's own system. */
public class CoordSystem {

    private final String name;
    private final Vector3 origin;

    /** @param origin where it starts in the program's system, or null for the program's origin */
    public CoordSystem(String name, Vector3 origin) {
        this.name = name;
        // A null origin becomes a fresh Vector3, so later origin reads never see null.
        this.origin = origin == null ? new Vector3() : origin;
    }

    public Vector3 getOrigin() {
        return origin;
    }

    /** Whether the other is the same system: one of the same name. */
    public boolean matches(CoordSystem other) {
        // String.valueOf turns null names into "null", so two unnamed systems match.
        return other != null && String.valueOf(name).equals(String.valueOf(other.name));
    }

    /** What a point of this system has to be moved by to be given in the other. */
    public Vector3d offsetTo(CoordSystem other) {
        // An origin of (10,0,0) against (4,0,0) gives (6,0,0).
        return new Vector3d(origin.x - other.origin.x, origin.y - other.origin.y, origin.z - other.origin.z);
    }

    /** The name, or the origin where it has no name. */
    @Override
    public String toString() {
        // Locale.ROOT keeps a period as the decimal mark whatever the user's locale.
        return !Lists.isBlank(name) ? name : String.format(Locale.ROOT, "%g %g %g", origin.x, origin.y, origin.z);
    }
}
