/*
 * Writes and reads jar-format backups of a project. open records the project file as the source
 * and its absolute folder as the root for entry names. writeTo walks the source, writes a manifest
 * built from the stored attributes and the running program's version and build, and copies in each
 * regular file. inspect reads only the manifest attributes of an existing archive, so getVersion
 * and getBuild report what it was written with.
 */
package unnamed;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/** A backup of a project: a zip archive of its files, whose manifest names the program's version and build. */
class ProjectArchive {

    private static final String BUILD = "Build";

    /**
     * Filled either from an inspected archive's manifest or through putAttribute.
     */
    private final Attributes attributes = new Attributes();
    private Path root;
    private Path source;

    /** The archive that is to hold the project of the file. */
    static ProjectArchive open(java.io.File projectFile) throws IOException {
        if (!projectFile.exists()) {
            throw new FileNotFoundException(projectFile.toString());
        }
        ProjectArchive archive = new ProjectArchive();
        archive.source = projectFile.toPath();
        // The root is the file's absolute parent, so when the source is a single file, its entry
        // name is just the file's own name.
        archive.root = projectFile.toPath().toAbsolutePath().getParent();
        return archive;
    }

    /** The archive at the path, with the attributes that it was written with, or null where there is none. */
    static ProjectArchive inspect(Path file) throws IOException {
        // A missing path or a folder gives null. A file that is not a zip archive still makes
        // JarFile throw.
        if (!Files.isRegularFile(file)) {
            return null;
        }
        ProjectArchive archive = new ProjectArchive();
        try (JarFile jar = new JarFile(file.toFile())) {
            Manifest manifest = jar.getManifest();
            // An archive without a manifest is still returned, with no attributes, so getVersion
            // and getBuild give null.
            if (manifest != null) {
                archive.attributes.putAll(manifest.getMainAttributes());
            }
        }
        return archive;
    }

    /** The folder that the names of the archive's entries start from. */
    void setRoot(Path root) {
        this.root = root;
    }

    /** The file or folder that the archive holds. */
    void setSource(Path source) {
        this.source = source;
    }

    void putAttribute(String name, String value) {
        attributes.putValue(name, value);
    }

    String getVersion() {
        return attributes.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
    }

    String getBuild() {
        return attributes.getValue(BUILD);
    }

    /** Writes the archive to the file; whether it is written. */
    boolean writeTo(Path file) throws IOException {
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // Stored attributes go in after the manifest version. Version and build are then written
        // over them, so those two always describe the program that writes the archive.
        manifest.getMainAttributes().putAll(attributes);
        manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, String.valueOf(SystemInfo.getVersion()));
        manifest.getMainAttributes().putValue(BUILD, String.valueOf(SystemInfo.getBuild()));
        List<Path> files;
        // Keeps only regular files, so empty folders are not stored. try-with-resources closes the
        // walk's stream.
        try (Stream<Path> walk = Files.walk(source)) {
            files = walk.filter(Files::isRegularFile).collect(Collectors.toList());
        }
        try (OutputStream out = Files.newOutputStream(file); JarOutputStream jar = new JarOutputStream(out, manifest)) {
            for (Path entry : files) {
                // An entry name is the file's path relative to root, converted by AppPaths. A file
                // outside root gets a name that starts with .. parts.
                jar.putNextEntry(new JarEntry(AppPaths.toResourcePath(root.toAbsolutePath().relativize(entry.toAbsolutePath()))));
                Files.copy(entry, jar);
                jar.closeEntry();
            }
        }
        // The result only says whether a regular file exists at the path afterwards. Write errors
        // are thrown as IOException instead.
        return Files.isRegularFile(file);
    }
}
