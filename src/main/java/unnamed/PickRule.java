package unnamed;

/** A rule that a pick in a view follows. */
public interface PickRule {
}
