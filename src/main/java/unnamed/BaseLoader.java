/*
 * Base for format loaders: subclasses override readFrom, load and getRootNode, which throw
 * NotSupportedException here, and fill switchMap with what they read. Options come in through
 * setOptions, and reportProgress sends progress to the optional details. getSizes counts the items
 * of each kind across the Document3 results. The static finish attaches metadata to a document,
 * files it into a folder and can write the raw data to disk.
 */
package unnamed;

import geometry.ConstrainableBatch;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.util.List;

/** A loader of a model stream: the options it reads with, and what it read. */
public class BaseLoader {

    /** The options of the load. */
    protected PropertyMap rowFilter = new PropertyMap();
    /** What the load made, by name. */
    protected final PropertyMap switchMap = new PropertyMap();
    /** The geometry and instance that the stream's header names. */
    protected String geom;
    protected String instance;
    protected ModelMetadata modelMeta;
    /** The transformation that the items are moved by as they are read, where there is one. */
    protected ConstrainableBatch transform;
    /** The details that the load shows its state in, where there are some. */
    protected ItemDetails progressDialog;

    public BaseLoader() {
    }

    public BaseLoader(ItemDetails details) {
        progressDialog = details;
    }

    public void setOptions(PropertyMap options) {
        // Replaces the default empty map outright, so later reads see the caller's map itself.
        rowFilter = options;
    }

    public PropertyMap getResult() {
        return switchMap;
    }

    /** The top of the node table that the load read. */
    public ImportNode getRootNode() {
        throw new NotSupportedException();
    }

    /** The node that the load starts from: the top of its table. */
    public ImportNode getDefaultSettings() {
        return getRootNode();
    }

    /** The nodes that the load read under the top of its table. */
    public List<ImportNode> getNodes() {
        // getRootNode must be overridden; otherwise this throws NotSupportedException too.
        return getRootNode().getChildren();
    }

    /** How many items the load took in, by the kind of item. */
    public PropertyMap getSizes() {
        PropertyMap sizes = new PropertyMap();
        // Only values that are Document3 are counted; any other result in the map is skipped.
        for (Object result : switchMap.values()) {
            if (result instanceof Document3 folder) {
                for (Constrainable item : Document3.itemsOf(folder)) {
                    // The second argument gives the starting count for a kind not seen yet; items
                    // of kinds A, A, B give A=2 and B=1.
                    sizes.put(item.getKind(), sizes.getInt(item.getKind(), 0) + 1);
                }
            }
        }
        return sizes;
    }

    public void readFrom(InputStreamReader reader) throws Exception {
        throw new NotSupportedException();
    }

    public Document3 load(ByteStreamReader reader) throws Exception {
        throw new NotSupportedException();
    }

    /** Shows how much of the stream is read, in percent. */
    public void reportProgress(Long position, Long total) {
        // Both values are unboxed, so neither may be null; a total of zero or less shows nothing
        // and keeps the division away from zero.
        if (progressDialog != null && total > 0) {
            // Integer division truncates: 999 of 1000 gives 99900 / 1000 and shows 99%.
            progressDialog.put(ItemDetails.STATUS, 100 * position / total + "%");
        }
    }

    /**
     * Ends a load: the document keeps the data that it was read from as its metadata, goes into the target's
     * folder, or else the record's, where it is in none yet, and the data is written to the destination where one
     * is given and it is to be written.
     * @param appendFormat whether the destination's name gets the format's extension
     * @param nodes the nodes and sizes that the load read, which are logged
     */
    public static void finish(Document3 document, File dest, DataFormat format, boolean needRewrite, boolean cached,
            boolean noGeometryCache, boolean local, boolean appendFormat, FileRecord record, Object fileInfo,
            File source, FileRecord target, byte[] data, boolean ready, List<ImportNode> nodes, PropertyMap sizes,
            Object table) throws IOException {
        ModelMetadata meta = new ModelMetadata();
        meta.format = format.name();
        meta.data = data;
        meta.ready = ready;
        // Only the source file's name is kept, without its folder.
        meta.kind = source == null ? null : source.getName();
        document.setMetadata(meta);
        // Where both are given, the target wins over the record.
        FileRecord into = target != null ? target : record;
        // A document that already has an owner, or that is itself the chosen folder, is not added.
        if (document.getOwner() == null && into != null && into.getFolder() != document) {
            into.getFolder().add(document);
        }
        if (needRewrite && dest != null) {
            // With appendFormat, a destination named model and the format RVM give model.rvm.
            File file = appendFormat ? new File(dest.getPath() + "." + format.name().toLowerCase()) : dest;
            // Files.write creates the file or overwrites an existing one.
            Files.write(file.toPath(), data);
        }
        Log.logger.debug(format + " " + source + " " + nodes + " " + sizes);
    }
}
