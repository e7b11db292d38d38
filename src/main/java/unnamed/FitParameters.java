/*
 * Fit settings whose tolerance field refers to the very Clearance object that the parent
 * constructor builds from the radius range, so changes through either name are the same change.
 */
package unnamed;

/** What a fit of tubes keeps to, with the range of radii that a tube may have as its tolerance. */
class FitParameters extends FitSettings {

    final Clearance tolerance = clearance;

    FitParameters(boolean useRange, double minRadius, double maxRadius) {
        super(useRange, minRadius, maxRadius);
    }
}
