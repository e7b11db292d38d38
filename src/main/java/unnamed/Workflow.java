package unnamed;

/** The folders that a project's work puts its items in. */
public enum Workflow {
    /** The items of the files taken into the project. */
    ImportedFiles;

    /** The number of the work among the project's works. */
    public int getNumber() {
        return ordinal();
    }
}
