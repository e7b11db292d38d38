package unnamed;

import java.io.File;
import java.util.List;
import java.util.Locale;

/** Tells files by their extension; two matchers of the same extension are equal. */
public class ExtensionFileMatcher implements FileMatcher {

    private final String extension;

    /** @param extension the extension, with or without its dot, in any case */
    public ExtensionFileMatcher(String extension) {
        String lowerCase = extension.toLowerCase(Locale.ROOT);
        this.extension = lowerCase.startsWith(".") ? lowerCase.substring(1) : lowerCase;
    }

    /** The matcher of the file's extension. */
    public static ExtensionFileMatcher fromFile(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return new ExtensionFileMatcher(dot < 0 ? "" : name.substring(dot + 1));
    }

    /** The extensions of the matchers, without their dots. */
    public static String[] toExtensions(List<ExtensionFileMatcher> matchers) {
        return matchers.stream().map(matcher -> matcher.extension).toArray(String[]::new);
    }

    @Override
    public boolean matches(File file) {
        return equals(fromFile(file));
    }

    @Override
    public String getExtension() {
        return "." + extension;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ExtensionFileMatcher matcher && matcher.extension.equals(extension);
    }

    @Override
    public int hashCode() {
        return extension.hashCode();
    }
}
