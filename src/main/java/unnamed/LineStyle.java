/*
 * One style, DEFAULT, which takes its line prefix from CommentStyle.DEFAULT and fills patterns
 * with String.format.
 */
package unnamed;

/** How the heading lines of a written file look: their beginning and how their values are filled in. */
enum LineStyle {
    DEFAULT(CommentStyle.DEFAULT);

    private final CommentStyle comment;

    LineStyle(CommentStyle comment) {
        this.comment = comment;
    }

    String prefix() {
        return comment.prefix();
    }

    /** The pattern with the values filled in, as {@link String#format(String, Object...)} does it. */
    String format(String pattern, Object... values) {
        // Uses the default locale, so "%.1f" with 2.5 can give "2,5" on some systems; a pattern
        // that doesn't match its values throws.
        return String.format(pattern, values);
    }
}
