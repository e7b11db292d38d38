package unnamed;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public class ShellFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	Context model = null;

	//Controller
	private KeyboardShortcuts controller;

	/**
	 * Constructor.
	 *
	 * @param model the model.
	 * @param title the title
	 */
	public ShellFrame(final Context model, final String title) {
		this.setTitle(title);
		this.model = model;
		initComponents();
		// don't close on exiting frame, closing is handled by the window listener
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}

	/**
	 * Initialise the components of the UI.
	 */
	private void initComponents() {

		controller = new KeyboardShortcuts(model);
		this.addWindowListener(new RequestCloseListener(this));
	}

}
