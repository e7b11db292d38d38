/*
 * Pairs a FileRecord with the Obstacle made from it. getRecord and getFolder return the same
 * record, and forEachItem walks that record's folder, passing only DataModel items to the action.
 */
package unnamed;

import java.util.function.Consumer;

/** A batch of items that shapes are made from: the record of the files it took in, and the item it made. */
public class BatchSource {

    private final FileRecord record;
    private final Obstacle shape;

    public BatchSource(FileRecord record, Obstacle shape) {
        this.record = record;
        this.shape = shape;
    }

    public FileRecord getRecord() {
        return record;
    }

    public Obstacle getShape() {
        return shape;
    }

    /** The record of the folder that the batch's files were taken into. */
    public FileRecord getFolder() {
        return record;
    }

    /** Runs the action on each shape in the batch's folder and in its folders. */
    public void forEachItem(Consumer<DataModel> action) {
        record.getFolder().forEachItem(item -> {
            // Items of any other type are skipped without notice.
            if (item instanceof DataModel shape) {
                action.accept(shape);
            }
        });
    }
}
