/*
 * A lazily created singleton that owns one vertical BoxLayout panel, in which progress panels and
 * expandable items are stacked. Every change to that panel is posted to the Swing event thread
 * with invokeLater, so callers on other threads can add or remove entries. Each item gets a menu
 * action that pops up a list of its entries, and choosing an entry removes it from the item. As
 * ActionHandler2, the host refreshes items, lays out its panel again and detaches items on
 * request.
 */
package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** Hosts the panels that the side bar shows under its own, for the context that the side bar shows. */
public class PanelHost implements ActionHandler2 {

    private static PanelHost instance;

    /** The popup menu that is open over the host's panels, or null. */
    TrackingPopupMenu activePopup;
    /**
     * BoxLayout Y_AXIS stacks children top to bottom in the order they were added.
     */
    private final JPanel view = new JPanel();
    private SidebarPanel sidebar;
    private AppContext context;

    private PanelHost() {
        view.setLayout(new BoxLayout(view, BoxLayout.Y_AXIS));
    }

    /**
     * Synchronized so that two threads asking at the same time can't each create an instance.
     */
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

    /** Shows the item under the hosted panels, until it is detached; its menu button lists its entries. */
    public void addItem(ExpandableItemPanel item) {
        // The menu listener is registered at once, but the item joins the view only later, on the
        // event thread.
        item.addMenuAction(event -> showMenu(item, (Component) event.getSource()));
        javax.swing.SwingUtilities.invokeLater(() -> {
            view.add(item.applyDisplayMode(DisplayMode.LIST));
            refresh();
        });
    }

    /** The menu of the item's entries, over its menu button: choosing one takes it off the item. */
    private void showMenu(ExpandableItem item, Component button) {
        // A new popup is made for each click and replaces the one stored before.
        activePopup = new TrackingPopupMenu(this);
        for (String entry : item.getItems()) {
            // Each entry's action removes that same entry from the item.
            activePopup.add(new MenuEntry(entry, () -> item.removeItem(entry), true).createComponent(Frame3::createItem));
        }
        // Shown at the button's lower-left corner, so the menu opens just below the button.
        activePopup.show(button, 0, button.getHeight());
    }

    @Override
    public ActionListener actionFor(ExpandableItem item) {
        // The listener ignores the event and only tells the item to refresh.
        return event -> item.refresh();
    }

    @Override
    public void refresh() {
        view.revalidate();
        view.repaint();
    }

    @Override
    public void detach(ExpandableItem item) {
        javax.swing.SwingUtilities.invokeLater(() -> {
            // The item must be a Component to be removed; the cast fails for one that is not.
            view.remove((Component) item);
            refresh();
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
