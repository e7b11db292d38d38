/*
 * Names the files of written sections: the only constant adds .txt to the group name after
 * Config.sanitize.
 */
package unnamed;

/** How a section of items is written: its file's name is the name of its group with the extension. */
enum SectionOptions {
    DEFAULT(".txt");

    private final String extension;

    SectionOptions(String extension) {
        this.extension = extension;
    }

    String fileName(String group) {
        return Config.sanitize(group) + extension;
    }
}
