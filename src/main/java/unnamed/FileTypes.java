/*
 * Kinds of source file. of() tells a file's kind from its extension, and the static sets group the
 * kinds into scans and panoramas.
 */
package unnamed;

import java.io.File;
import java.util.EnumSet;
import java.util.Set;

import javax.imageio.ImageIO;

import org.apache.commons.io.FilenameUtils;

/** The kinds of source file and scan that the scan windows and the image import take: point cloud scans, panorama images (of the UHD size too), virtual scans and points of interest. */
public enum FileTypes {
    UNDEFINED,
    PTX,
    PANO,
    E57RGBBW,
    UHD,
    VIRTUAL,
    POI;

    /** The kind of the file, told by its extension. */
    static FileTypes of(File file) {
        // Case is ignored: "site.E57" is E57RGBBW, "a.PTX" is PTX, and "p.jpg" is PANO where
        // ImageIO has a reader for "jpg".
        String extension = FilenameUtils.getExtension(file.getName()).toLowerCase();
        if (extension.equals("e57")) {
            return E57RGBBW;
        }
        if (extension.equals("ptx")) {
            return PTX;
        }
        // of never returns UHD, VIRTUAL or POI.
        return ImageIO.getImageReadersBySuffix(extension).hasNext() ? PANO : UNDEFINED;
    }

    /** The kinds of point cloud scans. */
    static Set<FileTypes> scanTypes() {
        // Each call returns a new set, so a caller may change it without touching other callers.
        return EnumSet.of(PTX, E57RGBBW);
    }

    /** The kinds of panorama images. */
    static Set<FileTypes> panoramaTypes() {
        // UHD is not among the panorama kinds here, so isPanorama(UHD) is false.
        return EnumSet.of(PANO);
    }

    /** Whether the kind is one of point cloud scans. */
    static boolean isScan(FileTypes type) {
        return scanTypes().contains(type);
    }

    /** Whether the kind is one of panorama images. */
    static boolean isPanorama(FileTypes type) {
        return panoramaTypes().contains(type);
    }
}
