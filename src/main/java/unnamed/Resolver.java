package unnamed;

import java.io.File;

/** Finds the project file of a document. */
class Resolver {

    /**
     * The project file in the document's folder, or null where it has none.
     * @param recursive whether the subfolders are searched too
     */
    static File resolve(Document4 document, boolean recursive) {
        return document.getDirectory() == null ? null : FileResolver.resolve(document.getDirectory().toFile(), recursive);
    }
}
