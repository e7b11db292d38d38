package unnamed;

/** An edge of a project's model that runs along the nodes of a data set. */
public class PathEdge {

    private final Dataset dataset;

    public PathEdge(Dataset dataset) {
        this.dataset = dataset;
    }

    /** The data set that the edge is attached to. */
    public Dataset getDataset() {
        return dataset;
    }
}
