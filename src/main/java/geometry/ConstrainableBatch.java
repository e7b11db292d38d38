/*
 * A Matrix2 used for batches; it starts as the zero matrix.
 */
package geometry;

import geom.Matrix2;

/** The transformation that a batch of items is moved by as it is read. */
public class ConstrainableBatch extends Matrix2 {

    private static final long serialVersionUID = 1L;
}
