/*
 * Builds its text anew on each call from the settings. The first line is "true" or "false", then
 * each workspace file follows on its own line as File.toString gives it, so an empty workspace
 * yields one line.
 */
package unnamed;

import java.io.File;

/** What the workspace holds, for the debug view: whether it is in use and its files, one a line. */
public class DebugModel {

    private final AppSettings settings;

    public DebugModel(AppSettings settings) {
        this.settings = settings;
    }

    public String getText() {
        StringBuilder text = new StringBuilder(String.valueOf(settings.isEnabled()));
        for (File file : settings.getWorkspaceState().getFiles()) {
            text.append('\n').append(file);
        }
        return text.toString();
    }
}
