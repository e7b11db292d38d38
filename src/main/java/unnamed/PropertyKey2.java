package unnamed;

/** The properties of an item of a model that its property panel shows. */
public enum PropertyKey2 {
    NAME,
    CREATOR,
    DATE_CREATED,
    EXPORT
}
