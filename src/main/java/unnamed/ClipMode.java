package unnamed;

/** How a shape given to a sampler limits the nodes that it takes. */
enum ClipMode {
    /** Only the nodes in such shapes are taken. */
    ISOLATE,
    /** The nodes in the shape are left out. */
    EXCLUDE
}
