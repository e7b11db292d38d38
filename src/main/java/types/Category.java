package types;

/** The categories that an item can be filed under. */
public enum Category {
    UNDEFINED;

    /** The category's name as the records store it. */
    public String getLabel() {
        return name();
    }
}
