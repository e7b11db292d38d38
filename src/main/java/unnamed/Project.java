package unnamed;

/** What the program keeps for the projects it opens. */
class Project {

    /** Whether an import keeps the options that the files of the program's own formats hold. */
    static boolean persistImportOption;
}
