package unnamed;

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
}
