package unnamed;

/** What a value field holds. */
public enum FieldKind {
    /** A point in space: three coordinates. */
    POSITION3
}
