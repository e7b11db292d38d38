package unnamed;

import geom.Matrix2;

import java.io.File;

/** The record of the files that a folder of a model took in: each becomes a folder of its own in it. */
public class FileRecord {

    private final Document3 folder;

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
        Document3 fileFolder = new Document3(file.getName(), folder.getDocument());
        if (transformation != null) {
            fileFolder.setTransform(transformation);
        }
        folder.add(fileFolder);
        return fileFolder;
    }

    public Document3 getDocument() {
        return getFolder();
    }

    private final ChangeDispatcher dispatcher = new ChangeDispatcher();

    /** What tells the program of the changes of the record's folder. */
    public ChangeDispatcher getDispatcher() {
        return dispatcher;
    }
}
