/*
 * Carries the inputs of one tube fit as plain fields that callers fill in and read; nothing is
 * checked or derived here.
 */
package unnamed;

import geom.Vector32;

import java.util.List;

/** A request for a tube fitted to measured points about a point, and what is done with it. */
class ShapeRequest {

    /** The items whose points the tube is fitted to. */
    List<Obstacle> obstacles;
    /** The point that the fit starts from, in the project {@link #context}. */
    Vector32 anchor;
    ExternalResource context;
    boolean autoFit;
    int order;
    String name;
    /** The name of the options of the request, where it has them. */
    Object sourceKey;
    FileRecord record;
    /** The pattern of the name of the shape made, where it is given. */
    String label;
}
