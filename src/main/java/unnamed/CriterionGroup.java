/*
 * Groups form a chain, each holding one criterion and the operator that joins it to the next.
 * Append replaces any follower already set, so a chain grows by appending to its last group.
 */
package unnamed;

import java.util.Map;

/** The criteria of a search, each joined to the next by its operator. */
class CriterionGroup {

    private final Criterion criterion;
    private CriterionGroup next;
    private GroupOperator operator;

    CriterionGroup(Criterion criterion) {
        this.criterion = criterion;
    }

    /** The group follows this one, joined by the operator. */
    void append(CriterionGroup group, GroupOperator operator) {
        next = group;
        this.operator = operator;
    }

    /** Whether the row, its cells by their columns' names, matches the criteria. */
    boolean matches(Map<String, Object> row) {
        // The rest of the chain is combined first, so A AND B OR C means A AND (B OR C). Every
        // criterion is checked, because the follower's result is computed before the operator is
        // applied.
        boolean matches = criterion.matches(row);
        return next == null ? matches : operator.apply(matches, next.matches(row));
    }
}
