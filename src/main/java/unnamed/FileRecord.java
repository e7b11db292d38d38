/*
 * Wraps one Document3 folder of a model as the record of the files it took in. addFile puts a new
 * child folder into it for each file, find and forEach walk its contents, and create makes or
 * reuses a folder for an import and returns its record. Change listeners go to the owning
 * ExternalResource's notifier where the folder's document is one, and otherwise to a notifier of
 * the record's own. The ChangeDispatcher is always the record's own. getLayer, getDocument and
 * getData all give the same folder as getFolder.
 */
package unnamed;

import geom.Matrix2;
import java.awt.Color;
import java.io.File;
import java.util.function.Consumer;

/** The record of the files that a folder of a model took in: each becomes a folder of its own in it. */
public class FileRecord {

    private final Document3 folder;
    private final Notifier ownNotifier = new Notifier();

    public FileRecord(Document3 folder) {
        this.folder = folder;
    }

    public Document3 getFolder() {
        return folder;
    }

    /** The project that the folder belongs to, where it is kept in a file; else null. */
    public ExternalResource getResource() {
        return folder.getDocument() instanceof ExternalResource resource ? resource : null;
    }

    /** Takes the file into the folder, placed by the transformation: the folder of the file's items. */
    public Document3 addFile(File file, Matrix2 transformation) {
        // The new folder takes the file's name and belongs to the same document. Adding the same
        // file twice makes two folders, since nothing checks for one that is already there.
        Document3 fileFolder = new Document3(file.getName(), folder.getDocument());
        if (transformation != null) {
            fileFolder.setTransform(transformation);
        }
        folder.add(fileFolder);
        return fileFolder;
    }

    public Document3 getLayer() {
        return getFolder();
    }

    /** The folder of the record: another name of {@link #getFolder()}. */
    public Document3 getDocument() {
        return folder;
    }

    public Document3 getData() {
        return folder;
    }

    /** What tells of the changes of the record's folder: its project's notifier, or one of its own. */
    public Notifier getChangeSupport() {
        ExternalResource resource = getResource();
        // A record without a project uses its own notifier, so listeners added there hear nothing
        // from the project's notifier, and the reverse.
        return resource != null ? resource.getNotifier() : ownNotifier;
    }

    public Notifier getEvents() {
        return getChangeSupport();
    }

    /**
     * The record of the folder of the name among those that the start folder holds; null where there is none.
     * @param start the folder to look in; the record's own where it is null
     */
    public FileRecord find(String name, Document3 start) {
        // An array of one holds the match because the lambda can't assign a local variable. The
        // first match is kept and later ones are skipped, and a null name matches nothing.
        FileRecord[] found = new FileRecord[1];
        (start != null ? start : folder).forEachBatch(child -> {
            if (found[0] == null && name != null && name.equals(child.getTitle())) {
                found[0] = child.getFileRecord();
            }
        });
        return found[0];
    }

    /** Runs the action on each item in the folder and in its folders. */
    public void forEach(Consumer<Constrainable> action) {
        folder.forEachItem(child -> {
            if (child instanceof Constrainable item) {
                action.accept(item);
            }
        });
    }

    /**
     * Makes the record of a folder that an import reads: the given folder, or else a new one of the name, put into
     * the parent's folder, with the values that the import read for it.
     * @param progress the details that show the import's state, where there are some
     */
    public static FileRecord create(Document3 document, PropertyMap properties, WindowManager windowManager,
            String name, String kind, Color color, FileRecord parent, boolean readOnly, boolean locked,
            ItemDetails progress) {
        // A given document is reused as it is. Otherwise a new folder of the name is made in the
        // parent's document, so parent must not be null then.
        Document3 created = document != null ? document : new Document3(name, parent.getFolder().getDocument());
        if (properties != null) {
            properties.forEach(created::setProperty);
        }
        // The folder goes under the parent only where it has no owner yet and is not the parent's
        // folder itself, so a reused folder that already sits somewhere is not added twice. parent
        // is dereferenced here whenever the folder has no owner.
        if (created.getOwner() == null && created != parent.getFolder()) {
            parent.getFolder().add(created);
        }
        if (progress != null) {
            // Only the name is shown as the import's status.
            progress.put(ItemDetails.STATUS, name);
        }
        return created.getFileRecord();
    }

    /**
     * Each record has its own dispatcher, separate from the notifier that getChangeSupport gives.
     */
    private final ChangeDispatcher dispatcher = new ChangeDispatcher();

    /** What tells the program of the changes of the record's folder. */
    public ChangeDispatcher getDispatcher() {
        return dispatcher;
    }
}
