package unnamed;

/**
 * The start of a program: it makes the window manager, has the launcher make the command of the
 * arguments, runs the launcher with them and hands the exit code that the run ends with back to it.
 */
public abstract class BaseLauncher {

    protected static void launch(BaseLauncher launcher, String[] args) {
        WindowManager windowManager = new WindowManager();
        windowManager.setCommand(launcher.createCommand(args));
        launcher.handleExitCode(launcher.runWithArgs(windowManager, args));
    }

    /** Ends the program as the exit code says. */
    protected abstract void handleExitCode(ExitCode exitCode);

    /** The command that the arguments ask for. */
    protected abstract AppContext createCommand(String[] args);

    /** Runs the program with its arguments; how the run ends. */
    protected abstract ExitCode runWithArgs(WindowManager windowManager, String[] args);
}
