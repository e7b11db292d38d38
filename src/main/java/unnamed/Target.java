package unnamed;

/** The item that an object of a scene is bound to. */
public interface Target extends Target2 {
}
