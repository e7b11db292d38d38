/*
 * Watches key events across the whole application, and does so only while DebugFlags.isEnabled()
 * returns true. A Space press runs the secondary guard's action and then moves the workspace to
 * the next page, wrapping to the first after the last, and tells every store listener about the
 * newly shown item. An S press runs the primary guard's action. Every path returns false, so no
 * event is consumed and each one still reaches the focused component.
 */
package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

class NavigationKeyDispatcher implements KeyEventDispatcher {
	/**
	 * Router whose window field supplies both guards and the workspace that the key handlers act
	 * on.
	 */
	final ActionRouter navigator;

    private static final String[] messages;
    static {
        // decode the XOR-masked message table, stored as length-prefixed chunks
        String[] sa = new String[2];
        int count = 0;
        String str = "";
        int strLength = str.length();
        char chunkLength = '\u0014';
        int pos = -1;
        while (true) {
            char[] cha = str.substring(++pos, pos + chunkLength).toCharArray();
            for (int idx = 0; idx < cha.length; idx++) {
                int mask = switch (idx % 7) {
                    case 0 -> 7;
                    case 1 -> 6;
                    case 2 -> 27;
                    case 3 -> 54;
                    case 4 -> 104;
                    case 5 -> 13;
                    default -> 98;
                };
                cha[idx] = (char) (cha[idx] ^ (68 ^ mask));
            }
            sa[count++] = new String(cha).intern();
            // The character just after each chunk gives the length of the next chunk, and the loop
            // stops once the position reaches the end of the string.
            if ((pos += chunkLength) >= strLength) {
                break;
            }
            chunkLength = str.charAt(pos);
        }
        messages = sa;
    }

	NavigationKeyDispatcher(ActionRouter navigator) {
		this.navigator = navigator;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent keyEvent) {
        if (DebugFlags.isEnabled()) {
            int kc = keyEvent.getKeyCode();
            if (keyEvent.getID() == KeyEvent.KEY_PRESSED) {
                switch (kc) {
                    case KeyEvent.VK_SPACE -> {
                        Log.logger.info(messages[0]);
                        navigator.window.secondaryGuard.action(null);
                        // advance to the next page, wrapping around at the end
                        DocumentSession workspace = navigator.window.workspace;
                        ItemStore store = workspace.store;
                        // With no current page there is nothing to advance from, so the event
                        // passes through without any change.
                        if (workspace.current == null) {
                            return false;
                        }
                        // indexOf returns -1 when the current page is not in the list, and that
                        // case is treated the same as having no current page.
                        int index = workspace.pages.indexOf(workspace.current);
                        if (index == -1) {
                            return false;
                        }
                        // For example, with 5 pages and index 4, (4 + 1) % 5 gives 0, which wraps
                        // back to the first page.
                        int nextIndex = (index + 1) % workspace.pages.size();
                        PageRef nextPage = workspace.pages.get(nextIndex);
                        if (nextPage == null) {
                            return false;
                        }
                        // The page is resolved to its item through its key, and if the store holds
                        // no item for that key, nothing is shown.
                        ItemModel item = store.find(nextPage.key);
                        if (item == null) {
                            return false;
                        }
                        workspace.show(item, true);
                        ItemEvent2 ci = new ItemEvent2(item, null);
                        // Listeners are notified only after show, so they see the new item already
                        // in place.
                        for (ItemChangeListener l : workspace.store.getListeners()) {
                            l.itemChanged(ci);
                        }
                    }
                    case KeyEvent.VK_HOME, KeyEvent.VK_DIVIDE -> {
                    }
                    case KeyEvent.VK_S -> {
                        Log.logger.info(messages[1]);
                        navigator.window.primaryGuard.action(null);
                    }
                }
            }
            else if (keyEvent.getID() == KeyEvent.KEY_RELEASED) {
                keyEvent.getKeyCode();
            }
        }
        return false;
    }
}
