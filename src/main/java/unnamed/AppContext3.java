package unnamed;

import javax.swing.JFrame;

/** A part of a running context that does its work again when asked, in the program's frame and session. */
public interface AppContext3 {

    void execute();

    /** The context whose scene the part works on. */
    default AppContext getContext() {
        return AppContext.get();
    }

    default JFrame getMainFrame() {
        return WindowManager.getOrDefault(WindowManager::getFrame, null);
    }

    default Session getSession() {
        return Session.current();
    }
}
