/*
 * Modal Swing dialog that shows a directory's items in the shared session table, displays the
 * selected item's details, and lets the user choose one of three icon modes for the table rows.
 * The constructor builds the layout: a read-only path field, a search panel, the table in a scroll
 * pane, a details area, Cancel and optional OK buttons, and the icon radio buttons. It then calls
 * showDialog, which restores saved state, loads the field's directory and blocks in setVisible
 * until the dialog closes. Table property changes drive refreshLabels, which copies the session's
 * selected item into the labels and currentItem; accept and cancel both store the icon mode in the
 * preferences and dispose the window.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class PathChooserDialog extends JDialog
		implements PropertyChangeListener, ChangeListener2, KeyHandler {

	private static final long serialVersionUID = 1L;
	/**
	 * Registered for the Escape key on the root pane in the constructor, so Escape follows the
	 * same confirm-then-close path as the Cancel button.
	 */
	ActionListener escapeListener = e -> cancelWithConfirm();
	private boolean modified = false;
	private final AppContext session;
	private final ResourceLocator vs;
	private final Session prefs;
	private JLabel messageLabel;
	private JLabel titleLabel;
	private JLabel subtitleLabel;
	private JRadioButton smallIcons;
	private JRadioButton noIcons;
	private JRadioButton largeIcons;
	@NonNull
	private Path currentPath = AppPaths.EMPTY;
	protected ItemStore store = null;
	private ItemEntry currentItem = null;
	/**
	 * Reset to false each time the dialog is shown, and set to true on accept or whenever
	 * refreshLabels finds a selected item, so isLoaded reports whether a selection was picked up.
	 */
	private boolean loaded = false;
	private SearchPanel tablePanel = null;
	private JPanel panel_3 = null;
	private final ButtonGroup iconRadioGroup = new ButtonGroup();
	private JTextField pathField;
	/**
	 * When non-null, the dialog adds an OK button as the default button and switches the Cancel
	 * button's label and icon.
	 */
	@Nullable private ChooserContext extra;
	private static final String[] strings;

	// Decodes the encoded string table used by this dialog.
	static {
		// All 68 slots are filled in order, and every strings[n] lookup in this class indexes into
		// the resulting table.
		String[] decoded = new String[68];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '\u0016';
		int offset = -1;
		outer: while (true) {
			int key = 49;
			offset++;
			String chunk = data.substring(offset, offset + chunkLength);
			int stage = -1;
			while (true) {
				int currentStage = stage;
				char[] chars = chunk.toCharArray();
				int charCount = chars.length;
				int index = 0;
				int currentKey = key;
				boolean checkDone = charCount > 1;
				while (true) {
					if (checkDone) {
						if (charCount <= index) {
							String value = new String(chars).intern();
							switch (currentStage) {
								case 0:
									decoded[count++] = value;
									if ((offset += chunkLength) < dataLength) {
										chunkLength = data.charAt(offset);
										break;
									}
									strings = decoded;
									break outer;
								default:
									decoded[count++] = value;
									if ((offset += chunkLength) < dataLength) {
										chunkLength = data.charAt(offset);
										continue outer;
									}
									data = "";
									dataLength = ""
											.length();
									chunkLength = '\u0015';
									offset = -1;
									break;
							}
							key = 126;
							offset++;
							chunk = data.substring(offset, offset + chunkLength);
							stage = 0;
							break;
						}
						checkDone = false;
						continue;
					}
					int position = index;
					while (true) {
						char ch = chars[position];
						int mask;
						switch (index % 7) {
							case 0:
								mask = 2;
								break;
							case 1:
								mask = 82;
								break;
							case 2:
								mask = 50;
								break;
							case 3:
								mask = 92;
								break;
							case 4:
								mask = 32;
								break;
							case 5:
								mask = 93;
								break;
							default:
								mask = 60;
								break;
						}
						// Each character is XORed with the current key combined with a mask that
						// cycles through seven values by position.
						chars[position] = (char) (ch ^ (currentKey ^ mask));
						index++;
						if (currentKey != 0) {
							checkDone = true;
							break;
						}
						position = currentKey;
					}
				}
			}
		}
	}

	public PathChooserDialog(@Nullable Window window, @NonNull AppContext appCtx,
	                         @NonNull Session preferences, @NonNull ResourceLocator vs,
	                         @Nullable ChooserContext extra) {
		// Application modality makes the later setVisible(true) in showDialog block, so this
		// constructor returns only after the dialog is hidden.
		super(window, Dialog.ModalityType.APPLICATION_MODAL);
		this.vs = Objects.requireNonNull(vs);
		this.session = Objects.requireNonNull(appCtx);
		this.prefs = Objects.requireNonNull(preferences);
		this.extra = extra;
		setIconImage(Toolkit.getDefaultToolkit()
				.getImage(PathChooserDialog.class.getResource(
						strings[60])));
		setTitle(Localizer.translate(strings[3]));
		addWindowListener(new PathChooserWindowListener(this));


		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		getRootPane().registerKeyboardAction(escapeListener, escapeKeyStroke,
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		// Kept in a protected field for subclasses and callers in the package; nothing else in
		// this class reads it.
		store = appCtx.getItemStore();


		try {
			setBounds(100, 100, 700, 600);
			getContentPane().setLayout(new MigLayout(strings[19],
					strings[42], strings[34]));


			JPanel panel_1 = new JPanel();
			getContentPane().add(panel_1, strings[45]);
			panel_1.setLayout(new MigLayout(strings[37],
					strings[30], strings[13]));


			pathField = new JTextField();
			pathField.setEditable(false);
			panel_1.add(pathField, strings[41]);


			JButton btnOpenDirectory = new JButton();
			btnOpenDirectory.setIcon(IconLoader.load(
					strings[43],
					strings[6], 24));
			btnOpenDirectory.setMaximumSize(new Dimension(30, 30));
			// Opens whatever path the field currently holds, parsed again on every click, so it
			// follows later setPathText calls.
			btnOpenDirectory.addActionListener(
					e -> Desktop2.open(getPathFromField()));

			btnOpenDirectory.setToolTipText(Messages.get(
					strings[10],
					new Object[0]));
			panel_1.add(btnOpenDirectory, strings[25]);


			JPanel panel = new JPanel();
			panel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			getContentPane().add(panel, strings[16]);
			panel.setLayout(new MigLayout("", strings[61],
					strings[21]));


			JPanel panel_6 = new JPanel();
			panel.add(panel_6, strings[4]);
			panel_6.setLayout(new MigLayout(strings[37],
					strings[8], strings[67]));


			// The search panel drives the session's shared table; dispose later removes that
			// listener again.
			tablePanel = new SearchPanel(session, session.getSearchModel());
			tablePanel.addSearchListener(session.getTable());
			panel_6.add(tablePanel, strings[58]);


			panel_3 = new JPanel();
			panel.add(panel_3, strings[64]);
			panel_3.setLayout(new MigLayout(strings[37],
					strings[53], strings[52]));


			JScrollPane scrollPane = new JScrollPane(session.getTable());
			session.getTable().setHorizontalScrollEnabled(true);
			panel_3.add(scrollPane, strings[4]);
			// The same table instance is shared through the session, so listeners added here stay
			// on it after this dialog closes unless they are removed.
			session.getTable().addMouseListener(new PathChooserMouseListener(this));


			JPanel panel_4 = new JPanel();
			panel_4.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			panel.add(panel_4, strings[32]);
			panel_4.setLayout(new MigLayout(strings[37],
					strings[52], strings[33]));


			titleLabel = new JLabel(strings[63]);
			titleLabel.setFont(new Font(strings[56], Font.BOLD, 11));
			panel_4.add(titleLabel, strings[44]);


			subtitleLabel = new JLabel(strings[49]);
			subtitleLabel.setFont(new Font(strings[65], Font.ITALIC, 10));
			panel_4.add(subtitleLabel, strings[7]);


			messageLabel = new JLabel(
					Messages.get(strings[50], new Object[0]));
			messageLabel.setHorizontalAlignment(SwingConstants.CENTER);
			panel_4.add(messageLabel, strings[36]);


			JPanel panel_5 = new JPanel();
			try {
				panel_4.add(panel_5, strings[54]);
				panel_5.setLayout(new MigLayout(strings[11],
						strings[46], strings[20]));


				// Both the label key and the icon depend on hasExtra, so a dialog without extra
				// context gets a plain Cancel button and no OK button.
				JButton btnCancel = new JButton(Messages.get(hasExtra()
						? strings[23]
						: strings[17], new Object[0]));
				try {
					if (hasExtra()) {
						btnCancel.setIcon(new ImageIcon(
								PathChooserDialog.class.getResource(
										strings[55])));
					}
				} catch (Exception e) {
					throw unwrap(e);
				}
				panel_5.add(btnCancel, strings[5]);
				btnCancel.addActionListener(e -> cancelWithConfirm());
				btnCancel.setActionCommand(strings[35]);


				if (hasExtra()) {
					JButton btnOk = new JButton(Messages.get(
							strings[27], new Object[0]));
					btnOk.setIcon(new ImageIcon(
							PathChooserDialog.class.getResource(
									strings[12])));
					panel_5.add(btnOk, strings[66]);
					btnOk.addActionListener(e -> acceptAndClose());
					btnOk.setActionCommand(strings[29]);


					// Makes Enter trigger acceptAndClose whenever the OK button exists.
					getRootPane().setDefaultButton(btnOk);
				}
			} catch (Exception e) {
				throw unwrap(e);
			}


			JPanel panel_2 = new JPanel();
			panel.add(panel_2, strings[38]);
			panel_2.setLayout(new MigLayout(strings[2],
					strings[18], strings[59]));


			JLabel lblIcons = new JLabel(
					Localizer.translate(strings[24]));
			try {
				panel_2.add(lblIcons, strings[51]);


				smallIcons = new JRadioButton(
						Localizer.translate(strings[48]));
				smallIcons.addActionListener(e -> updateRowHeight());
				// Small icons is the initial choice until loadMode applies the saved mode.
				smallIcons.setSelected(true);
				iconRadioGroup.add(smallIcons);
				panel_2.add(smallIcons, strings[0]);


				noIcons = new JRadioButton(
						Localizer.translate(strings[26]));
				noIcons.addActionListener(e -> updateRowHeight());
				iconRadioGroup.add(noIcons);
				panel_2.add(noIcons, strings[9]);


				largeIcons = new JRadioButton(
						Localizer.translate(strings[57]));
				largeIcons.addActionListener(e -> updateRowHeight());
				iconRadioGroup.add(largeIcons);
				panel_2.add(largeIcons, strings[31]);


				if (session.getTable() != null) {
					// Every property change on the table, such as a selection update, triggers
					// refreshLabels through propertyChange.
					session.getTable().addPropertyChangeListener(this);
				}

			} catch (Exception e) {
				throw unwrap(e);
			}


			// Runs inside the outer try, so a failure while building or showing the dialog is only
			// logged with the strings[14] prefix, and the constructor still returns normally.
			showDialog();

		} catch (Exception e) {
			Log.LOGGER.error(strings[14] + e.getMessage());
		}
	}

	final boolean hasExtra() {
		return extra != null;
	}

	protected final void showDialog() {
		try {
			this.modified = false;
			this.loaded = false;

			// The order matters: reloadState fills the path field from the preferences before
			// applyFieldPath reads it.
			reloadState();
			applyFieldPath();

			setLocationRelativeTo(getParent());

			WindowManager.getInstance().register(this);
			setVisible(true);
			// Runs only after the modal setVisible call returns, which happens once the dialog has
			// been hidden.
			panel_3.requestFocus();
		} catch (Exception e) {
			Log.LOGGER.error(strings[39] + e.getMessage());
		}
	}

	public boolean isLoaded() {
		return loaded;
	}

	public ItemEntry getCurrentItem() {
		return currentItem;
	}

	@NonNull
	protected Path getPathFromField() {
		// An empty field gives an empty relative path, and text that is not a valid path makes
		// Paths.get throw InvalidPathException.
		return Paths.get(pathField.getText());
	}

	private boolean setPathText(@Nullable String path) {
		if (path == null) {
			return false;
		}
		pathField.setText(path);
		return true;
	}

	/**
	 * Returns true at once when the field already matches currentPath, loads the directory when it
	 * exists on disk, and returns false for a path that does not exist.
	 */
	public boolean applyFieldPath() {
		Path path = getPathFromField();
		if (path.equals(currentPath)) {
			return true;
		}
		File f = path.toFile();
		if (f.exists()) {
			return loadPath(f.toPath());
		}
		return false;
	}

	/**
	 * Editing in the search panel is disabled while the session loads the directory, and the wait
	 * cursor shows during the load; the method returns true whenever loading completes without
	 * throwing.
	 */
	public boolean loadPath(Path to) {
		setCursor(new Cursor(Cursor.WAIT_CURSOR));
		tablePanel.disableEditing();
		session.loadDirectory(to);
		tablePanel.enableEditing();
		setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		return true;
	}

	private void reloadState() {
		try {
			this.modified = false;
			loadMode();
			updateRowHeight();
		} catch (Exception e) {
			Log.LOGGER.error(strings[39] + e.getMessage());
		}
	}

	/**
	 * With null debug flags the first selected button decides the result, and no icons is the
	 * fallback; with non-null flags each path falls through to strings[22].
	 */
	private String selectedMode() {
		int[] flags = PreferencesDialog.getDebugFlags();
		String action;
		if (smallIcons.isSelected()) {
			action = strings[47];
			if (flags == null) {
				return action;
			}
		}
		if (largeIcons.isSelected()) {
			action = strings[40];
			if (flags == null) {
				return action;
			}
		}
		action = strings[22];
		return action;
	}

	private void saveMode() {
		String str = selectedMode();
		prefs.setIconMode(str);
	}

	/**
	 * Row height is the base height plus half of it: small gives 16 + 8 = 24, none gives 20 + 10 =
	 * 30, and large gives 26 + 13 = 39.
	 */
	private void updateRowHeight() {
		int[] flags = PreferencesDialog.getDebugFlags();
		int rowHeight = 20;
		if (smallIcons.isSelected()) {
			rowHeight = 16;
			if (flags == null) {
				session.getTable().setRowHeight(rowHeight + rowHeight / 2);
				return;
			}
		}
		if (largeIcons.isSelected()) {
			rowHeight = 26;
		}
		session.getTable().setRowHeight(rowHeight + rowHeight / 2);
	}

	/**
	 * The saved path text is applied before the icon buttons, and a null path leaves the field
	 * unchanged. With non-null debug flags the method ends by selecting no icons, which the button
	 * group turns into the only selection.
	 */
	private void loadMode() {
		int[] flags = PreferencesDialog.getDebugFlags();
		Document4 activeDocument = AppContext2.getInstance().getDocument();
		String path = prefs.getPathText(activeDocument);
		setPathText(path);
		String savedMode = prefs.getIconMode();
		if (savedMode.equals(strings[1])) {
			smallIcons.setSelected(true);
			if (flags == null) {
				return;
			}
		}
		if (savedMode.equals(strings[62])) {
			largeIcons.setSelected(true);
			if (flags == null) {
				return;
			}
		}
		noIcons.setSelected(true);
	}

	@Override
	public void dispose() {
		WindowManager.getInstance().unregister(this);
		if (tablePanel != null) {
			// Removal of the search listener is deferred to a later event-dispatch-thread task, so
			// it runs after super.dispose returns.
			SwingUtilities.invokeLater(() -> tablePanel.removeSearchListener(session.getTable()));
		}
		super.dispose();
	}

	@Override
	public boolean handleKeyEvent(KeyEvent ev) {
		// Returns true for every event and takes no other action.
		return true;
	}

	final void acceptAndClose() {
		modified = false;
		loaded = true;

		// Saves the icon mode and the preferences for the active document before disposing.
		// refreshLabels then runs after the session is released and copies whatever the session
		// still reports as selected into currentItem.
		String mode = selectedMode();
		prefs.setIconMode(mode);
		Document4 activeDocument = AppContext2.getInstance().getDocument();
		prefs.save(activeDocument);

		dispose();
		tablePanel.reset();
		session.release();

		refreshLabels();
	}

	final void cancelWithConfirm() {
		int[] flags = PreferencesDialog.getDebugFlags();
		int result;
		// Zero equals JOptionPane.OK_OPTION, so an unmodified dialog closes without asking, while
		// a modified one closes only if the user picks OK.
		result = 0;
		if (this.modified) {
			String message = Localizer.translate(strings[28]);
			String title = Localizer.translate(strings[15]);
			result = JOptionPane.showConfirmDialog(this, message, title, JOptionPane.OK_CANCEL_OPTION);
		}
		if (result == JOptionPane.OK_OPTION) {
			session.release();
			this.modified = false;
			this.loaded = false;
			saveMode();
			Document4 activeDocument = AppContext2.getInstance().getDocument();
			prefs.save(activeDocument);

			tablePanel.reset();
			setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
			dispose();
			if (flags == null) {
				return;
			}
		}
		// Reached when the user declines the prompt, so the window stays open, and also after
		// disposal when debug flags are non-null.
		setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
	}

	private void refreshLabels() {
		try {
			Document4 activeDocument = AppContext2.getInstance().getDocument();
			Path root = prefs.getRootPath(activeDocument);

			// The root is adopted only when currentPath is empty, so a path set earlier is kept.
			if (Lists.isEmpty(currentPath)) {
				currentPath = root;
			}

			ItemEntry currentItem = session.getSelectedItem();

			this.currentItem = currentItem;

			// The three detail labels are shown only while the session has a selected item, and
			// are hidden otherwise.
			boolean itemExists = currentItem != null;
			titleLabel.setVisible(itemExists);
			subtitleLabel.setVisible(itemExists);
			messageLabel.setVisible(itemExists);

			if (itemExists) {
				Path path = currentItem.getRelativePath();

				// Resolves the item's relative path against the root for the tooltips; for
				// example, root /data with relative path a/b gives /data/a/b, while the subtitle
				// shows only a/b.
				String str = root.resolve(path).toString();
				titleLabel.setText(currentItem.getTitle());
				subtitleLabel.setText(path.toString());
				subtitleLabel.setToolTipText(str);

				messageLabel.setText("");
				messageLabel.setIcon(currentItem.getIcon());
				messageLabel.setToolTipText(str);

				loaded = true;
			}
		} catch (Exception e) {
			// Any failure is logged at debug level and marks the dialog as not loaded, so it does
			// not propagate to the table's listener.
			Log.LOGGER.debug(Log.stackTrace(e));
			loaded = false;
		}
	}

	public void propertyChange(PropertyChangeEvent evt) {
		refreshLabels();
	}

	@Override
	public void onChange(ChangeEvent2 evt) {
	}

	/**
	 * Returns the exception unchanged, so each rethrow reaches the constructor's outer catch as
	 * is.
	 */
	private static Exception unwrap(Exception e) {
		return e;
	}
}
