/*
 * Subclasses supply execute. The base class holds view settings read from Config and Session when
 * the object is made, and reloadSettings reads them again. The redraw helpers act on the main
 * frame and are skipped where there is none. They work as a sequence: prepareUiUpdate stops
 * repaints, resetViews marks the layout invalid, and rebuildViews turns repaints back on, lays out
 * and draws.
 */
package unnamed;

import javax.swing.JFrame;

/**
 * A part of a running context that does its work again when asked, in the program's frame and session; it
 * holds the settings of the views that the settings dialog shows and sets.
 */
public abstract class AppContext3 {

    /** Whether the views keep their layout fixed. */
    public boolean fixed;
    /** The most events that the views list; 0 for the default. */
    public int limit;
    /** The count of the views' steps; 0 for the default. */
    public int count;
    public boolean flag;
    public float factor = (float) Config.getDefaultFactor();
    public int windowWidth = Config.getWindowWidth();
    public int windowHeight = Config.getWindowHeight();
    /**
     * panelWidth starts as the window width.
     */
    public int panelWidth = windowWidth;
    public double scaling = Config.getScaling();
    public int screen = Config.getScreen();
    private int dockingMode = Session.getDockingMode();

    public abstract void execute();

    /** The context whose scene the part works on. */
    public AppContext getContext() {
        // AppContext.get builds a context where none exists yet, so this never returns null.
        return AppContext.get();
    }

    public JFrame getMainFrame() {
        return WindowManager.getOrDefault(WindowManager::getFrame, null);
    }

    public Session getSession() {
        return Session.current();
    }

    /** The context that the settings set go to. */
    public AppContext getController() {
        return getContext();
    }

    public JFrame getFrame() {
        return getMainFrame();
    }

    public WindowManager getWindowManager() {
        return WindowManager.getInstance();
    }

    /** How the views are docked: 16 in one window, 32 in a tree, 48 in tabs. */
    public int getDockingMode() {
        return dockingMode;
    }

    public void setDockingMode(int mode) {
        dockingMode = mode;
    }

    /** Readies the views for a change of their look: no view is drawn until they are built again. */
    public void prepareUiUpdate() {
        JFrame frame = getMainFrame();
        if (frame != null) {
            // The flag stays set until rebuildViews clears it, so leaving out that call leaves the
            // content pane ignoring repaints.
            frame.getContentPane().setIgnoreRepaint(true);
        }
    }

    /** Lays the views out anew. */
    public void resetViews() {
        JFrame frame = getMainFrame();
        if (frame != null) {
            frame.getContentPane().invalidate();
        }
    }

    /** Builds and draws the views again. */
    public void rebuildViews() {
        JFrame frame = getMainFrame();
        if (frame != null) {
            frame.getContentPane().setIgnoreRepaint(false);
            // validate lays out the content that resetViews invalidated, before the repaint draws
            // it.
            frame.validate();
            frame.repaint();
        }
    }

    /** Takes the settings of the views from the user's settings again. */
    public void reloadSettings() {
        windowWidth = Config.getWindowWidth();
        windowHeight = Config.getWindowHeight();
        // panelWidth is reset along with the width, dropping any width set in between.
        panelWidth = windowWidth;
        scaling = Config.getScaling();
        screen = Config.getScreen();
        dockingMode = Session.getDockingMode();
    }
}
