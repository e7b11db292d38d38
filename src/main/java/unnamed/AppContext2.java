/*
 * Keeps the current project context in a static field. It starts as an empty context made on
 * demand and is replaced by create once a project file opens. The instance getters all return the
 * document fixed at construction. The static lookups find the project of a record or item, falling
 * back on the current context's project.
 */
package unnamed;

/** The running context of a project: the document that the program works on. */
public class AppContext2 extends AppContext {

    private static AppContext2 current;
    private final Document4 document;

    /**
     * Each of these contexts also joins AppContext's list of instances, since the superclass
     * constructor runs first.
     */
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
        // An AccountInfo is used as it is; any other resource is read from its path.
        AccountInfo project = resource instanceof AccountInfo account ? account : AccountInfo.fromPath(resource.getPath(), true);
        // A file that is missing or not a regular file returns null and leaves the current context
        // as it was.
        if (!project.getPath().toFile().isFile()) {
            return null;
        }
        // The new context becomes current before the session is attached and the catalogue entry
        // is made, so getInstance already returns it during those calls.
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

    /** The part of the project of the type, or null where the project is none of it. */
    public <T> T getService(Class<T> type) {
        return type.isInstance(document) ? type.cast(document) : null;
    }

    /**
     * Whether the project can be locked: one is open.
     * @param kept whether it must also be kept in a file that is there
     */
    public boolean checkLock(boolean kept) {
        // With kept false any open project passes; with kept true its file must also be non-null
        // and exist.
        return document != null && (!kept || (document.getFile() != null && document.getFile().exists()));
    }

    /** The project that the item belongs to: that of its folder, or else the one it was made for. */
    public static Document4 findDocument(Constrainable item) {
        // The owner's document comes first. Only an item without an owner falls back on a
        // DataModel's context; any other item gives null.
        if (item.getOwner() != null) {
            return item.getOwner().getDocument();
        }
        return item instanceof DataModel shape ? shape.getContext() : null;
    }

    /** The project of the record as the type, else the project the program works on where it is one; else null. */
    public static <T> T lookup(FileRecord record, Class<T> type) {
        Document4 project = record.getFolder().getDocument();
        // Where the folder's project is not of the type but the current context's project is, the
        // current one is returned; where neither is, the result is null.
        if (!type.isInstance(project)) {
            project = getInstance().getDocument();
        }
        return type.isInstance(project) ? type.cast(project) : null;
    }

    public static <T> T resolve(FileRecord record, Class<T> type) {
        return lookup(record, type);
    }

    /** Whether the record belongs to the resource's project; any record does where there is no resource. */
    public static boolean validate(FileRecord record, ExternalResource resource) {
        // The record's project is compared with the resource by identity, not by equals.
        return resource == null || record.getFolder().getDocument() == resource;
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
