/*
 * Holds a loader and a saver action as a pair; load and save only run them, so what they touch
 * depends on the Runnables given.
 */
package unnamed;

/** Joins controls of a settings panel to the settings that they show: how they are loaded and how they are saved. */
class Binding {

    private final Runnable loader;
    private final Runnable saver;

    Binding(Runnable loader, Runnable saver) {
        this.loader = loader;
        this.saver = saver;
    }

    /** Shows the settings in the controls. */
    void load() {
        loader.run();
    }

    /** Keeps what the controls show as the settings. */
    void save() {
        saver.run();
    }
}
