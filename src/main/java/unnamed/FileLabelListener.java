/*
 * A mouse listener that hands the report's path to Desktop2.open on every click of the label it is
 * added to.
 */
package unnamed;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/** Opens the folder that a report names when its label is clicked. */
class FileLabelListener extends MouseAdapter {

    private final Report report;

    /** @param window the report window whose label it is */
    FileLabelListener(ReportWindow window, Report report) {
        this.report = report;
    }

    @Override
    public void mouseClicked(MouseEvent event) {
        Desktop2.open(report.getPath());
    }
}
