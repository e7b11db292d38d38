/*
 * Builds the tooltip HTML by joining a project's name, location and path with line-break tags.
 */
package unnamed;

/** Tooltips that show a project's facts, one a line. */
class HtmlToolTip {

    static String buildHtml(AccountInfo project) {
        return "<html>" + project.getName() + "<br>" + project.getLocation() + "<br>" + project.getPath() + "</html>";
    }
}
