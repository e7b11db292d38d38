/*
 * A dockable panel that is built in steps, which subclasses call and may override: prepareLayout,
 * prepareContent, createToolBar for mainToolBar, createKernel, then arrangeComponents, plus
 * createActionSource and installActions for the dock button. The constructor only keeps the
 * context and the last segment of the path, so nothing is built until a subclass runs those steps.
 * arrangeComponents reads contentPanel and mainToolBar, so prepareContent must run and the tool
 * bar must be set before it.
 */
package unnamed;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JToolBar;

import bibliothek.gui.dock.DefaultDockable;
import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.gui.dock.action.actions.SimpleButtonAction;
import bibliothek.util.Path;

/**
 * A tool panel of the program's dock: a tool bar over the views that its kernel lays out, with a
 * dock action that has its context do its work again.
 */
public abstract class ToolPanel2 extends DefaultDockable {

    /** Where the panel's views stand among the layers of its window: raised each time they are laid out anew. */
    protected static class Layer {

        /**
         * Starts at 0; this class only stores the value, and callers raise it.
         */
        private int zIndex;

        public int getZIndex() {
            return zIndex;
        }

        public void setZIndex(int zIndex) {
            this.zIndex = zIndex;
        }
    }

    protected final AppContext3 appContext;
    protected final Layer context = new Layer();
    /** The name that the panel's views are registered under: the last part of its path. */
    protected final String defaultName;
    protected JToolBar mainToolBar;
    protected ViewKernel clKernel;
    private JPanel contentPanel;

    /** @param sourcePath the panel's place in the dock */
    protected ToolPanel2(AppContext3 appContext, Path sourcePath, PropertyMap properties) {
        this.appContext = appContext;
        this.defaultName = sourcePath.getLastSegment();
    }

    /** The folder that the panel's files are taken from first. */
    protected abstract java.nio.file.Path getDefaultPath();

    /** The panel's name, which its dock action shows. */
    public abstract String getLabel();

    protected void prepareLayout() {
        setLayout(new BorderLayout());
    }

    protected void prepareContent() {
        contentPanel = new JPanel(new BorderLayout());
    }

    protected JToolBar createToolBar() {
        JToolBar toolBar = new JToolBar();
        // Fixed in place, so the bar cannot be dragged out of the panel.
        toolBar.setFloatable(false);
        return toolBar;
    }

    /** @param properties the panel's settings */
    protected ViewKernel createKernel(PropertyMap properties) {
        return new ViewKernel();
    }

    /** Puts the tool bar at the top of the content, which the panel shows; the views go below the tool bar. */
    protected void arrangeComponents() {
        // Throws if prepareContent has not run, because contentPanel is still null; a null
        // mainToolBar also fails inside Swing's add.
        contentPanel.add(mainToolBar, BorderLayout.NORTH);
        add(contentPanel, BorderLayout.CENTER);
    }

    protected DefaultDockActionSource createActionSource() {
        return new DefaultDockActionSource();
    }

    protected void installActions(DefaultDockActionSource source) {
        // The button's text comes from getLabel() at this point, so a subclass's label must be
        // ready before installActions runs.
        SimpleButtonAction run = new SimpleButtonAction();
        run.setText(getLabel());
        // Each click runs appContext.execute() again; the event itself is not used.
        run.addActionListener(e -> appContext.execute());
        source.add(run);
    }

    /** The panel that holds the tool bar, first, and the views. */
    protected JPanel getContentPanel() {
        return contentPanel;
    }
}
