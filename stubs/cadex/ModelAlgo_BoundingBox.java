package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): the bounds of shapes. */
public class ModelAlgo_BoundingBox {

    /** Puts the bounds of the face's parameters into the box. */
    public static void Compute(ModelData_Face face, ModelData_Box2d box) {
        box.set(face.domain.MinCorner(), face.domain.MaxCorner());
    }
}
