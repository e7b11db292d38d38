package policy;

import unnamed.PickRule;

/** A rule of a pick that a policy sets. */
public interface PickPolicy extends PickRule {
}
