/*
 * An immutable wrapper of a format version number. It has no equals, so compare versions with
 * getNumber.
 */
package unnamed;

/** What a document is written as: the version of its format. */
public class Definition {

    /** The version that this program writes. */
    public static final Definition CURRENT = new Definition(1);

    private final int number;

    public Definition(int number) {
        this.number = number;
    }

    public int getNumber() {
        return number;
    }
}
