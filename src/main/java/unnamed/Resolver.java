package unnamed;

import java.io.File;

/** Finds the project file of a document, and the map layer that the documents are placed on. */
class Resolver {

    private Resolution resolution;

    /**
     * The project file in the document's folder, or null where it has none.
     * @param recursive whether the subfolders are searched too
     */
    static File resolve(Document4 document, boolean recursive) {
        return document.getDirectory() == null ? null : FileResolver.resolve(document.getDirectory().toFile(), recursive);
    }

    /** The map layer that the documents are placed on, or null where there is none. */
    Resolution getResolution() {
        return resolution;
    }

    void setResolution(Resolution resolution) {
        this.resolution = resolution;
    }
}
