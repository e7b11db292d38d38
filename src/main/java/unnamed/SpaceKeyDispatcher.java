package unnamed;

import java.awt.KeyEventDispatcher;
import java.awt.event.KeyEvent;

/**
 * Global key event dispatcher that reacts to the <em>Space</em> bar.
 *
 * <p>When Space is pressed while a {@link PageRef} is selected, the page
 * title is printed to standard output, the page is marked active and all
 * listeners of the workspace guard receive an event for the page's item.
 */
class SpaceKeyDispatcher implements KeyEventDispatcher {

	/** Back-reference to the parent {@link KeyboardShortcuts} instance. */
	final KeyboardShortcuts owner;

	/**
	 * Creates a new dispatcher bound to the given {@link KeyboardShortcuts} owner.
	 *
	 * @param owner the parent keyboard shortcuts manager
	 */
	SpaceKeyDispatcher(KeyboardShortcuts owner) {
		this.owner = owner;
	}

	/**
	 * Invoked by the keyboard focus manager before any key event reaches
	 * its target.
	 *
	 * @param event the key event
	 * @return always {@code false}, so the event continues to its target
	 */
	@Override
	public boolean dispatchKeyEvent(final KeyEvent event) {
		
		boolean result = false;

		int x = event.getID();
		if (x == KeyEvent.KEY_PRESSED) {	

			x = event.getKeyCode();

			switch(x) {

			case KeyEvent.VK_SPACE:

				PageRef page = this.owner.workspace.selectedPage;
				
				if (page != null) {

					System.out.println(prefix + page.title);

					page.active = true;

					ItemModel m = this.owner.workspace.guard
							.findItem(page.id);

					ItemEvent2 e = null;
					for (ItemListener2 l: this.owner.workspace.guard.listeners()) {
						if (e == null) {
							e = new ItemEvent2(m, null);
						}
						l.handle(e);
					}
				}
				break;
			}			
		}	
		return result;
	}

	/**
	 * Reverses the XOR masking of a stored string.
	 */
	private static String decode(String text, int key) {
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 91;
				break;
			case 1:
				mask = 49;
				break;
			case 2:
				mask = 38;
				break;
			case 3:
				mask = 117;
				break;
			case 4:
				mask = 48;
				break;
			case 5:
				mask = 112;
				break;
			default:
				mask = 12;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		} while (++i < chars.length);
		return new String(chars).intern();
	}

	static { 
		prefix = decode("", 11);
	}
	private static final String prefix;
}
