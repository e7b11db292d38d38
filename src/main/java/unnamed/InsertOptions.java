/*
 * Holds three flags that the constructor fixes and the getters only read back, so an instance
 * gives the same answers for as long as it is kept.
 */
package unnamed;

/** How an item is put into a folder of a model. */
public class InsertOptions {

    private final boolean xAsk;
    private final boolean yAsk;
    private final boolean editFile;

    public InsertOptions(boolean xAsk, boolean yAsk, boolean editFile) {
        this.xAsk = xAsk;
        this.yAsk = yAsk;
        this.editFile = editFile;
    }

    public boolean isXAsk() {
        return xAsk;
    }

    public boolean isYAsk() {
        return yAsk;
    }

    public boolean isEditFile() {
        return editFile;
    }
}
