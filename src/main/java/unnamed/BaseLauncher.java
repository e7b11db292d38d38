/*
 * Drives a program start in a fixed order: createCommand builds the context from the arguments,
 * runWithArgs runs with it and returns an exit code, and handleExitCode then acts on that code.
 */
package unnamed;

/**
 * The start of a program: it has the launcher make the command of the arguments, the context that is the
 * program's window manager, runs the launcher with it and hands the exit code that the run ends with back to it.
 */
public abstract class BaseLauncher {

    protected static void launch(BaseLauncher launcher, String[] args) {
        launcher.handleExitCode(launcher.runWithArgs(launcher.createCommand(args), args));
    }

    /** Ends the program as the exit code says. */
    protected abstract void handleExitCode(ExitCode exitCode);

    protected abstract AppContext createCommand(String[] args);

    /** Runs the program with its arguments; how the run ends. */
    protected abstract ExitCode runWithArgs(WindowManager windowManager, String[] args);
}
