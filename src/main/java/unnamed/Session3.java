/*
 * Gives the views one shared place to read and change state that is owned elsewhere. The channel
 * setters write to Session's static colour settings and then start a redraw on a worker. isEmpty
 * asks AppContext2 for its document, isActivated checks the current session's licence, and mode is
 * a plain field that toggleMode flips between two values.
 */
package unnamed;

/**
 * The session of the views: the colour channels that they preview while a project is open, what they do with the
 * items that the user drags, and whether the session's licence is activated.
 */
public class Session3 {

    private static final Session3 instance = new Session3();

    public static Session3 getInstance() {
        return instance;
    }

    /** Whether there is nothing to preview: no project is open. */
    public boolean isEmpty() {
        return AppContext2.getInstance().getDocument() == null;
    }

    public boolean isRedEnabled() {
        return Session.getColorSettings().isRed();
    }

    public void setRedEnabled(boolean enabled) {
        Session.getColorSettings().setRed(enabled);
        redraw();
    }

    public boolean isGreenEnabled() {
        return Session.getColorSettings().isGreen();
    }

    public void setGreenEnabled(boolean enabled) {
        Session.getColorSettings().setGreen(enabled);
        redraw();
    }

    public boolean isBlueEnabled() {
        return Session.getColorSettings().isBlue();
    }

    public void setBlueEnabled(boolean enabled) {
        Session.getColorSettings().setBlue(enabled);
        redraw();
    }

    /** Has the viewer draw what it shows again in the colour channels now chosen, apart from the event thread. */
    private static void redraw() {
        // With no viewer nothing is redrawn, though the channel setting has already changed. The
        // worker gets the current session's progress bar, or null when there is no session, so a
        // channel change before Session.create doesn't fail here.
        VolumeViewer viewer = VolumeViewer.current();
        if (viewer != null) {
            new ActionRunWorker(WindowManager.getInstance(), Session.current() == null ? null : Session.current().progress(),
                    viewer).execute();
        }
    }

    /** What the views do with the items that the user drags. */
    public ViewMode2 mode = ViewMode2.DEFAULT;

    public static Session3 current() {
        return getInstance();
    }

    /** Whether the licence of the session is activated. */
    public boolean isActivated() {
        Session session = Session.current();
        // False where there is no session or no licence, so callers need no null checks of their
        // own.
        return session != null && session.getAppInfo() != null && session.getAppInfo().isActivated();
    }

    /** Has the views move the items that the user drags, or no more. */
    public void toggleMode() {
        // Only DEFAULT goes to TRANSLATE; TRANSLATE or any other value goes back to DEFAULT.
        mode = mode == ViewMode2.DEFAULT ? ViewMode2.TRANSLATE : ViewMode2.DEFAULT;
    }
}
