/*
 * Runs the application without windows, routing every message and question to standard output.
 * matches decides whether a run takes this path.
 */
package unnamed;

import java.awt.GraphicsEnvironment;

import javax.swing.Icon;

/** The command of a run from the console: it shows no windows, and its messages go to the console. */
public class ConsoleContext extends AppContext {

    /** The first argument that asks for a run from the console where there is a screen. */
    private static final String ARGUMENT = "-console";

    /** Whether the run is one for the console: there is no screen to show windows on, or the arguments ask for it. */
    public static boolean matches(String[] args) {
        // && binds tighter than ||, so a headless environment always matches. With a display, the
        // first argument must equal "-console" exactly, and a null or empty argument array does
        // not match.
        return GraphicsEnvironment.isHeadless() || args != null && args.length > 0 && ARGUMENT.equals(args[0]);
    }

    @Override
    protected boolean showsWindows() {
        return false;
    }

    @Override
    public void showMessage(Messages message, Messages title, MessageType type, Icon icon) {
        // Only the title and message are printed, as "title: message"; the type and icon are
        // ignored.
        System.out.println(title + ": " + message);
    }

    /** Tells the question; the answer is no, as the console is not asked. */
    @Override
    public boolean confirm(Messages message, Messages title, MessageType type) {
        // The question is printed so the console shows what was declined.
        showMessage(message, title, type, null);
        return false;
    }
}
