package unnamed;

/** The progress of a scan, shown in the main frame's status line while it is active. */
public class ScanProgress {

    private final String title;

    public ScanProgress(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** Shows the progress, or takes it away when the scan ends. */
    public void setActive(boolean active) {
        AppContext context = AppContext.getInstance();
        if (context != null) {
            if (active) {
                context.attach(this);
            } else {
                context.detach(this);
            }
        }
    }
}
