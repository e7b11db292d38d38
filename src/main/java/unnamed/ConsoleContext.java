package unnamed;

import java.awt.GraphicsEnvironment;

/** The command of a run without a screen, which works from the console. */
public class ConsoleContext extends AppContext {

    /** Whether the run is one for the console: there is no screen to show windows on. */
    public static boolean matches(String[] args) {
        return GraphicsEnvironment.isHeadless();
    }
}
