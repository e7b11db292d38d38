package unnamed;

/** The item that an object of a scene is bound to. */
public interface Target extends Target2 {

    /** The item of the document that the object stands for. */
    Target2 getItem();
}
