/*
 * Holds the prefix written before each comment line: a hash and a space.
 */
package unnamed;

/** How the comment lines of a written file begin. */
enum CommentStyle {
    DEFAULT("# ");

    private final String prefix;

    CommentStyle(String prefix) {
        this.prefix = prefix;
    }

    String prefix() {
        return prefix;
    }
}
