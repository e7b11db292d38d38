package benchmark;

import java.awt.Window;

/** The program's actions as a whole: whether they are switched on, and the redrawing of what they show. */
public class AppActions {

    private static AppActions instance;
    private boolean active;

    /** Makes the actions of the program, which are its actions from now on. */
    public static AppActions create() {
        instance = new AppActions();
        return instance;
    }

    public static AppActions instance() {
        return instance != null ? instance : create();
    }

    public static boolean isActive() {
        return instance != null && instance.active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /** Draws the program's windows again. */
    public void refresh() {
        for (Window window : Window.getWindows()) {
            window.repaint();
        }
    }
}
