package unnamed;

/** The formats of the exports: that of their data files, and the extension of a file that has none. */
public class Formats {
    public static final FileFormat V = new FileFormat("txt");
    public static final ExtensionFileMatcher U = new ExtensionFileMatcher("txt");
}
