/*
 * Wraps a search's property map and picks its criteria out of it.
 */
package unnamed;

/** A search of a search panel, with its criteria; a cleared search has none. */
public class SearchEvent {

    private final PropertyMap data;

    public SearchEvent(PropertyMap data) {
        this.data = data;
    }

    /** The criteria of the search, or null where it has none. */
    CriterionGroup getCriteria() {
        if (data != null) {
            // The first CriterionGroup in the map's iteration order wins; a null map, or one with
            // none, gives null.
            for (Object value : data.values()) {
                if (value instanceof CriterionGroup group) {
                    return group;
                }
            }
        }
        return null;
    }
}
