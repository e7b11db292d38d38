/*
 * Abstract base for Swing panels that show one model node and redraw through refresh. A panel
 * holds its host, the current model, a modified flag and a busy flag. setModel resolves wrapped
 * models before storing them. The three notification handlers call refresh only when the panel is
 * not busy and the event concerns the current model, compared by identity. Static state shared by
 * all panels holds a factory map keyed by model class, a string table and a settings context.
 */
package unnamed;

import annotations.Nullable;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;

public abstract class BasePanel extends JPanel implements ActionListener {
	protected static final String titleKey;

	protected ModelNode2 model;
	protected boolean modified;
	private boolean busy;
	protected WindowManager host;

	/**
	 * One map shared by every panel instance; registerFactory writes into it, and a second
	 * registration for the same class replaces the first.
	 */
	protected static Map<Class<? extends ModelNode2>, ModelFactory> factories;

	private static Settings[] context;

	private static final String[] strings;

	static {
		String[] decoded = new String[2];
		setContext((Settings[]) null);
		decode("", '\u001c', 8, decoded, 0);
		strings = decoded;
		titleKey = strings[1];
		BasePanel.factories = new HashMap<Class<? extends ModelNode2>, ModelFactory>();
	}

	// Decodes the string table; every chunk after the first is preceded by a
	// character holding its length.
	private static int decode(final String data, final int firstLength, final int key,
			final String[] out, int count) {
		final int length = data.length();
		int chunkLength = firstLength;
		// Starts at -1 so the increment at the top of the loop lands on 0 for the first chunk,
		// while later increments step over the length character. Example: with a first length of
		// 3, chunk one is positions 0 to 2, position 3 holds the next length and chunk two starts
		// at 4.
		int pos = -1;
		while (true) {
			pos++;
			final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 112;
					break;
				case 1:
					mask = 113;
					break;
				case 2:
					mask = 66;
					break;
				case 3:
					mask = 116;
					break;
				case 4:
					mask = 35;
					break;
				case 5:
					mask = 30;
					break;
				default:
					mask = 12;
					break;
				}
				// Each character is XORed with key ^ mask, the mask cycling through seven
				// constants by index, so index 7 reuses the mask of index 0; with key 8, index 0
				// gives 8 ^ 112 = 120.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			out[count++] = new String(chars).intern();
			if ((pos += chunkLength) < length) {
				chunkLength = data.charAt(pos);
			} else {
				return count;
			}
		}
	}

	public WindowManager getHost() {
		return this.host;
	}

	public synchronized void setBusy(final boolean busy) {
		this.busy = busy;
	}

	public boolean isBusy() {
		return this.busy;
	}

	/**
	 * Null clears the model. A non-null model is first resolved, and when the result is the very
	 * object already held the call returns without touching modified; otherwise the model is
	 * stored and modified is set.
	 */
	public void setModel(@Nullable ModelNode2 model) {
		ModelNode2 oldModel = null;
		if (model != null) {
			oldModel = this.model;
			model = this.resolveModel(model);
			if (oldModel != null && oldModel == model) {
				return;
			}
		}
		this.model = model;
		this.modified = true;
	}

	private ModelNode2 resolveModel(ModelNode2 input) {
		// Only a ModelWrapper whose owner is a Document3 with the assembly listed is swapped for
		// that owner, after the owner's LIST_ASSEMBLY property is cleared; any other input comes
		// back unchanged.
		final ModelWrapper wrap = input instanceof ModelWrapper ? ((ModelWrapper) input).getOwner() : null;
		if (wrap instanceof Document3 && ((Document3) wrap).isAssemblyListed()) {
			((Document3) wrap).setProperty((PropertyKey) ModelProperty.LIST_ASSEMBLY, (Object) null);
			input = wrap;
		}
		return input;
	}

	public boolean replaceModel(final ModelNode2 old, final ModelNode2 node) {
		if (this.model == old) {
			this.setModel(node);
			return true;
		}
		return false;
	}

	protected void registerFactory(
			final Class<? extends ModelNode2> key,
			final ModelFactory factory) {
		BasePanel.factories.put(key, factory);
	}

	public BasePanel(final WindowManager host) {
		this.modified = false;
		this.busy = false;
		this.host = null;
		this.host = host;
		if (!Settings.checkState()) {
			setContext(new Settings[2]);
		}
	}

	public static JPanel createEmptyPanel() {
		final JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS));
		mainPanel.setOpaque(true);
		mainPanel.setPreferredSize(new Dimension(300, 100));
		final JPanel errorPanel = new JPanel(new GridBagLayout());
		errorPanel.setOpaque(true);
		mainPanel.add(errorPanel);
		errorPanel.setBorder(BorderFactory.createCompoundBorder(
				BorderFactory.createTitledBorder(""),
				BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		final JLabel label = new JLabel(Messages.get(strings[0], new Object[0]), JLabel.CENTER);
		label.setForeground(Color.red);
		final Settings[] current = getContext();
		errorPanel.add(label, ComponentUtil
				.constraints(0, 0));
		if (current != null) {
			Settings.applyState(Settings.checkState());
		}
		return mainPanel;
	}

	public abstract void refresh();

	@Override
	public void actionPerformed(final ActionEvent event) {
	}

	public void onModelChanged(final ModelNode2 model) {

		if (this.isBusy() || model != this.model) {
			return;
		}

		this.refresh();

	}

	public void onEventChanged(final ModelEvent e) {

		// Null events, handled events and events for other models are dropped, as is everything
		// while busy.
		if (this.isBusy() || e == null || e.isHandled() || e.getModel() != this.model) {
			return;
		}

		this.refresh();

	}

	public void onNotified(final NotifyEvent e) {

		if (!this.isBusy() && e != null && e.getSource() != null
				&& e.getSource().getModel() == this.model) {
			this.refresh();
		}

	}

	public void refreshNow() {
		this.modified = true;
		this.refresh();
	}

	public static void setContext(
			final Settings[] settings) {
		BasePanel.context = settings;
	}

	public static Settings[] getContext() {
		return BasePanel.context;
	}
}
