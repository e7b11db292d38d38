package unnamed;

import geom.Vector32;

/** A tube fitted to measured points: where it runs, the shape made of it, and the fit. */
class FitResult {

    Vector32 start;
    Vector32 end;
    TubeShape shape;
    GroupModel group;
    ConfigHolder fit;
}
