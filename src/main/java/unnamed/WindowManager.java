package unnamed;

import java.awt.Color;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.UIManager;

/**
 * The program's windows: the one manager of the running program, the windows that take
 * their own keys while they have the focus, and the look they are drawn in.
 */
public class WindowManager {

    private static WindowManager instance;
    private final List<KeyHandler> keyHandlers = new ArrayList<>();

    public WindowManager() {
        instance = this;
    }

    public static WindowManager getInstance() {
        return instance;
    }

    /** Whether the look in use draws light text on a dark background. */
    public boolean isDarkTheme() {
        Color background = UIManager.getColor("Panel.background");
        if (background == null) {
            return false;
        }
        float[] hsb = Color.RGBtoHSB(background.getRed(), background.getGreen(), background.getBlue(), null);
        return hsb[2] < 0.5f;
    }

    /** Draws the program's windows again, after a change that they show. */
    public void refresh() {
        for (Window window : Window.getWindows()) {
            window.repaint();
        }
    }

    public void addKeyHandler(KeyHandler handler) {
        keyHandlers.add(handler);
    }

    public void removeKeyHandler(KeyHandler handler) {
        keyHandlers.remove(handler);
    }
}
