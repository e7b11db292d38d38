package tableModel;

/** How a layer reads the variant that it is asked for. */
public enum ReadOption {
    /** Only finds the variant's file. */
    NONE
}
