package unnamed;

/** Where a coordinate system with a tolerance comes from. */
public enum ToleranceType {
    /** One that the user gives. */
    USER_DEFINED
}
