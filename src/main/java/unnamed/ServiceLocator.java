/*
 * Combines placement transforms. One shared instance maps a resource's points into a document's
 * space by multiplying the document's matrix with the resource's.
 */
package unnamed;

import geom.Matrix2;

/** Finds the services that the parts of the program share: the placements of documents in each other. */
public class ServiceLocator {

    private static final ServiceLocator instance = new ServiceLocator();

    public static ServiceLocator getInstance() {
        return instance;
    }

    /** The transform that takes the points of the resource into the space of the document. */
    public Matrix2 getTransform(Document4 document, ExternalResource resource) {
        Matrix2 transform = document.getMatrix(true);
        // The resource's matrix is multiplied into the matrix that document.getMatrix(true)
        // returned, and that same object is what the caller gets back.
        transform.mul(resource.getMatrix(false));
        return transform;
    }
}
