package unnamed;

/** The running context of a project: the document that the program works on. */
public class AppContext2 extends AppContext {

    private static AppContext2 current;
    private final Document4 document;

    private AppContext2(Document4 document) {
        this.document = document;
    }

    /** The context of the project that the program works on: one without a document until a project is opened. */
    public static AppContext2 getInstance() {
        if (current == null) {
            current = new AppContext2(null);
        }
        return current;
    }

    public static AppContext2 getContext() {
        return getInstance();
    }

    public static AppContext2 getCurrent() {
        return getInstance();
    }

    /**
     * Opens the project of the resource in a new context, which is the current one from now on; the
     * session is attached to it and the catalogue holds its entry.
     * @return the project, or null where its file is not there
     */
    public static Document4 create(ExternalResource resource, Session session, ProfileCatalog catalog) {
        AccountInfo project = resource instanceof AccountInfo account ? account : AccountInfo.fromPath(resource.getPath(), true);
        if (!project.getPath().toFile().isFile()) {
            return null;
        }
        current = new AppContext2(project);
        session.attach(project);
        catalog.getOrCreateEntry(session, project);
        return project;
    }

    /** The project, or null where none is open. */
    public Document4 getDocument() {
        return document;
    }

    public Document4 getCurrentDocument() {
        return getDocument();
    }

    /** The project as the resource that it was opened from, or null where none is open. */
    public Document4 getResource() {
        return getDocument();
    }

    /** The context of the project's services: the current one. */
    public static AppContext2 getServices() {
        return getInstance();
    }

    /** The project whose options the services use. */
    public Document4 getDocumentOptions() {
        return getDocument();
    }

    public Document4 getDetails() {
        return getDocument();
    }
}
