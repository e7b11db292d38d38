/*
 * Holds a loaded model's side data in public, mutable fields with no checks, so callers read and
 * write the fields directly.
 */
package unnamed;

/** What is kept of a loaded model beside its items: the data it was read from, its format and names. */
public class ModelMetadata {

    public String kind;
    public byte[] data;
    public String outputName;
    public String formatName;
    /** Whether the model's data was converted in full. */
    public boolean ready;
    public String format;
    public String geom;
    public String instance;
    /** Whether the data held the old form of a document block. */
    public boolean legacy;
}
