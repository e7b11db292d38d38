/*
 * DEPTH is the only key defined.
 */
package unnamed;

/** The kinds of data that an item keeps beside its images. */
enum MetadataKey {
    DEPTH
}
