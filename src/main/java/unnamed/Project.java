package unnamed;

/** What the program keeps for the projects it opens. */
class Project {

    /** Whether an import keeps the options that the files of the program's own formats hold. */
    static boolean persistImportOption;

    private static final Project instance = new Project();

    static Project instance() {
        return instance;
    }

    /** The folder that the data of the projects are kept in: that of the session, else the program's own. */
    String getDataDirectory() {
        Session session = Session.current();
        return session != null ? session.getDataDir() : AppPaths.BASE_DIRECTORY.toString();
    }
}
