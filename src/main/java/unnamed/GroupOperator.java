package unnamed;

/** How a search criterion joins the next one: both must match, or either. */
enum GroupOperator {
    L_AND,
    L_OR;

    boolean apply(boolean first, boolean second) {
        return this == L_AND ? first && second : first || second;
    }
}
