package unnamed;

/** How a shape is drawn: filled, or only its outline. */
public enum FillStyle {
    FILLED,
    OUTLINE
}
