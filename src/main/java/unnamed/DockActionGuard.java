/*
 * Adds one shared button to the title of a single dockable. react accepts only that dockable, and
 * getSource then hands the framework the prepared action source. Pressing the button moves the
 * context to the next tab, wrapping from the last back to the first.
 */
package unnamed;

import javax.swing.UIManager;

import bibliothek.gui.Dockable;
import bibliothek.gui.dock.action.ActionGuard;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.DockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;

/** Gives a dockable of a workspace a button in its title: this one shows the next page, after the last the first. */
public class DockActionGuard implements ActionGuard {

    private final Dockable dockable;
    private final Context context;
    /**
     * Built once in the constructor and returned for every query, so the button is not recreated.
     */
    private final DefaultDockActionSource source = new DefaultDockActionSource();

    public DockActionGuard(Dockable dockable, Context context) {
        // By default the button uses the tree's collapsed-node icon.
        this(dockable, context, "Tree.collapsedIcon");
    }

    /** @param iconKey the look's key of the button's icon */
    protected DockActionGuard(Dockable dockable, Context context, String iconKey) {
        this.dockable = dockable;
        this.context = context;
        SimpleButtonAction button = new SimpleButtonAction();
        button.setIcon(UIManager.getIcon(iconKey));
        button.addActionListener(this::action);
        source.add(button);
    }

    @Override
    public boolean react(Dockable candidate) {
        // Identity comparison, so only this exact dockable gets the button.
        return candidate == dockable;
    }

    @Override
    public DockActionSource getSource(Dockable candidate) {
        // Ignores the candidate because react has already limited the calls to this dockable.
        return source;
    }

    /** What the button does. */
    public void action(Object event) {
        if (!context.tabs.isEmpty()) {
            // If the selected page is not among the tabs, indexOf gives -1 and the first tab
            // opens; with 3 tabs and index 2, (2+1)%3 = 0 wraps back to the first.
            int index = context.tabs.indexOf(context.selectedPage);
            context.openTab(context.tabs.get((index + 1) % context.tabs.size()), true);
        }
    }
}
