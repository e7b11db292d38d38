/*
 * Mutable data holder with public fields and no logic; callers set and read them directly.
 */
package unnamed;

import geom.Vector32;

public class StrokeConnection {
    public GroupModel marker;
    public TubeShape stroke;
    public ConfigHolder info;
    public Vector32 start;
    public Vector32 end;
}
