package unnamed;

/** What a path chooser is opened for: where there is one, the chooser has an OK button that takes the path. */
public interface ChooserContext {
}
