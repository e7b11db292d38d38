package unnamed;

/** A part of a model that can be written out as a tree. */
public interface Buildable {

    /** @param isRoot whether the tree is the whole one, which is ended when it is built */
    Document2 buildTree(boolean isRoot);
}
