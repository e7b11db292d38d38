package unnamed;

import java.awt.Component;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** Hosts the panels that the side bar shows under its own, for the context that the side bar shows. */
public class PanelHost {

    private static PanelHost instance;

    /** The popup menu that is open over the host's panels, or null. */
    TrackingPopupMenu activePopup;
    private final JPanel view = new JPanel();
    private SidebarPanel sidebar;
    private AppContext context;

    private PanelHost() {
        view.setLayout(new BoxLayout(view, BoxLayout.Y_AXIS));
    }

    public static synchronized PanelHost getInstance() {
        if (instance == null) {
            instance = new PanelHost();
        }
        return instance;
    }

    public void setSidebar(SidebarPanel sidebar) {
        this.sidebar = sidebar;
    }

    /** The side bar that shows the host's panels, or null before one is shown. */
    public SidebarPanel getSidebar() {
        return sidebar;
    }

    public void setContext(AppContext context) {
        this.context = context;
    }

    /** The panel that shows the hosted panels, one under the other. */
    public Component getView() {
        return view;
    }

    /** Shows the progress under the hosted panels. */
    public void addProgress(ProgressPanel progress) {
        javax.swing.SwingUtilities.invokeLater(() -> {
            view.add(progress);
            view.revalidate();
        });
    }

    public void removeProgress(ProgressPanel progress) {
        javax.swing.SwingUtilities.invokeLater(() -> {
            view.remove(progress);
            view.revalidate();
            view.repaint();
        });
    }
}
