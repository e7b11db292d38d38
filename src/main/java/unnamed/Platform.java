/*
 * Lists the platforms a report can name; only UNDEFINED exists, and its label is the constant's
 * name.
 */
package unnamed;

/** The platform that an issue report names. */
public enum Platform {
    UNDEFINED;

    public String getLabel() {
        return name();
    }
}
