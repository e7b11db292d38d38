package unnamed;

import java.io.File;

import org.apache.commons.io.FilenameUtils;

/** The formats that the program writes images in. */
enum ImageFormat {
    JPG("jpg"),
    PNG("png");

    private final String suffix;

    ImageFormat(String suffix) {
        this.suffix = suffix;
    }

    /** The format named by the file's extension: PNG for <code>.png</code>, else JPG. */
    static ImageFormat forFile(File file) {
        return FilenameUtils.getExtension(file.getName()).equalsIgnoreCase(PNG.suffix) ? PNG : JPG;
    }

    /** The format's name for the image writers. */
    String getSuffix() {
        return suffix;
    }

    /** The extension of the format's files, with its dot. */
    String getExtension() {
        return "." + suffix;
    }

    String getFormatName() {
        return getSuffix();
    }
}
