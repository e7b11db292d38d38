package unnamed;

/** The phases of a job that finds shapes in measured points: it detects them, spreads them over the points, then textures them. */
public enum ScanPhase {
    DETECT,
    PROPAG,
    TEXTURING
}
