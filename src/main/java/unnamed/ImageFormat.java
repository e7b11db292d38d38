/*
 * Names the image formats by their file suffixes and maps file names, paths and button commands to
 * them. forFile is lenient and treats anything that is not PNG as JPG. fromPath also accepts jpeg
 * and returns UNKNOWN for any other extension. A conversion always targets JPG by default, and
 * only a JPG source also offers PNG. targetFile swaps a source's extension for this format's and
 * can number the name to avoid files that already exist.
 */
package unnamed;

import java.io.File;
import java.util.Locale;

import org.apache.commons.io.FilenameUtils;

/** The formats that the program writes images in. */
public enum ImageFormat {
    JPG("jpg"),
    PNG("png"),
    /** A file that the program reads no image from. */
    UNKNOWN("");

    private final String suffix;

    ImageFormat(String suffix) {
        this.suffix = suffix;
    }

    /** The format named by the file's extension: PNG for <code>.png</code>, else JPG. */
    static ImageFormat forFile(File file) {
        // Case is ignored, so photo.PNG gives PNG. A file with no extension matches no suffix and
        // gives JPG.
        return FilenameUtils.getExtension(file.getName()).equalsIgnoreCase(PNG.suffix) ? PNG : JPG;
    }

    /** The format's name for the image writers. */
    String getSuffix() {
        return suffix;
    }

    /** The extension of the format's files, with its dot. */
    String getExtension() {
        // For UNKNOWN this is a lone dot.
        return "." + suffix;
    }

    public String extension() {
        return getExtension();
    }

    /** The format of the file of the path by its extension, or UNKNOWN where it is none of the formats. */
    static ImageFormat fromPath(String path) {
        // Lowercasing with the root locale keeps the result independent of the user's language
        // settings. For example, scan.JPEG gives jpeg, and so JPG.
        String extension = FilenameUtils.getExtension(path).toLowerCase(Locale.ROOT);
        if (extension.equals(PNG.suffix)) {
            return PNG;
        }
        return extension.equals(JPG.suffix) || extension.equals("jpeg") ? JPG : UNKNOWN;
    }

    /** The format that a button of the format stands for: its name is the button's command. */
    static ImageFormat fromActionCommand(String command) {
        // valueOf needs the constant's exact name, such as PNG, and throws
        // IllegalArgumentException for any other command.
        return valueOf(command);
    }

    /** The format that an image of this format is converted to: JPG. */
    ImageFormat defaultTarget() {
        return JPG;
    }

    /** Whether an image of this format is converted to another format than the default one: a JPG is, to PNG. */
    boolean hasAlternateTarget() {
        return this == JPG;
    }

    ImageFormat alternateTarget() {
        return PNG;
    }

    /**
     * The file beside the source that its image is written to in this format.
     * @param unique whether a number is added to the name until it names no file that is there
     */
    File targetFile(File source, boolean unique) {
        // removeExtension drops only the last extension, so a.tar.png becomes a.tar. A JPG target
        // for /x/a.png is /x/a.jpg, then /x/a_1.jpg and /x/a_2.jpg while those exist. Without
        // unique, the first name is returned even when that file exists.
        String base = FilenameUtils.removeExtension(source.getPath());
        File target = new File(base + getExtension());
        for (int i = 1; unique && target.exists(); i++) {
            target = new File(base + "_" + i + getExtension());
        }
        return target;
    }

    String getFormatName() {
        return getSuffix();
    }
}
