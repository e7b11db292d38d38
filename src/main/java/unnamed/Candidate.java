package unnamed;

/** A thing that a pick in a view may take, which a filter of the pick tests. */
public interface Candidate {
}
