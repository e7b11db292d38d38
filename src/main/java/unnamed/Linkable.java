package unnamed;

/** An item of a model that is linked to another, which its property panel locates instead of the item itself. */
public interface Linkable {
}
