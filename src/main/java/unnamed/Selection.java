/*
 * An immutable record of the vertex, edge and scale handles picked in a view.
 */
package unnamed;

/** What the user selected in a view. */
class Selection {

    /** The handles of an item that are chosen, each -1 where none is. */
    private final int vertexHandle;
    private final int edgeHandle;
    private final int scaleHandle;

    /**
     * Values are stored as given; nothing checks them.
     */
    Selection(int vertexHandle, int edgeHandle, int scaleHandle) {
        this.vertexHandle = vertexHandle;
        this.edgeHandle = edgeHandle;
        this.scaleHandle = scaleHandle;
    }

    int getVertexHandle() {
        return vertexHandle;
    }

    int getEdgeHandle() {
        return edgeHandle;
    }

    int getScaleHandle() {
        return scaleHandle;
    }
}
