/*
 * Names the four folders of a project's work; each constant's code, key and label come from its
 * position and its name.
 */
package unnamed;

/** The folders that a project's work puts its items in. */
public enum Workflow {
    /** The items of the files taken into the project. */
    ImportedFiles,
    /** The results that the project takes in as they are. */
    Subscriptions,
    /** The results that wait for their validation. */
    ValidationProcess,
    /** The elements that a scan of a folder tagged. */
    TagElements;

    /** The number of the work, which its folder's items keep. */
    public int getCode() {
        // Ordinals shift when constants are inserted or reordered, which changes the codes that
        // items already keep.
        return ordinal();
    }

    public int getProcessCode() {
        return getCode();
    }

    /** The name that the folder of the work is found by. */
    public String getKey() {
        return name();
    }

    public String getLabel() {
        // Looked up in Messages under the constant's name.
        return Messages.get(name());
    }

    /** The number of the work among the project's works. */
    public int getNumber() {
        return ordinal();
    }
}
