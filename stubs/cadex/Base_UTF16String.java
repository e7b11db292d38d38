package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a text. */
public class Base_UTF16String {

    private final String text;

    public Base_UTF16String(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
