package unnamed;

/** How a field's buttons are shown: to be used, or only to be read. */
public enum ButtonState {
    ENABLED,
    READ_ONLY
}
