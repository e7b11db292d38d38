/*
 * Chooses between grey and colour drawing of a volume.
 */
package unnamed;

/** How a volume is drawn: in grey, or in colour. */
public enum ColorMode {
    GRAY,
    COLOR
}
