/*
 * Builds a document-modal Swing dialog for choosing import options and reviewing candidate files
 * in the table held by the shared ImportController, then starting the import. The scope box,
 * ignored box, custom-name box and field, and the merge and replace radios all route to
 * refreshImport. It turns the current choices into a filter call on the controller, redraws the
 * table and rewrites the status line of new, outdated and deleted counts. External change events
 * arrive through onChange and take the same path. Showing and hiding pass through the setVisible
 * override, so the owning AppContext is told each time.
 */
package unnamed;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Registered change events are handled by onChange, which re-filters and redraws the table, so the
 * dialog keeps up with controller changes while it is open.
 */
public class ImportDialog2 extends JDialog implements ChangeListener2 {

	private static final long serialVersionUID = 2627537664082565699L;

	// -------------------------------------------------------------------------
	// ATRIBUTES
	// -------------------------------------------------------------------------
	public AppContext owner = null;

	/**
	 * Reentrancy guard shared by refreshImport and loadPath; while true, refreshImport skips
	 * filtering so nested refreshes triggered from inside a refresh do nothing.
	 */
	boolean busy = false;

	/**
	 * Shared singleton; its JTable is embedded directly in this dialog's scroll pane, so column
	 * hiding and widths set here change that same table.
	 */
	public ImportController importModel;
	private Session settings;
	/**
	 * Stays null unless loadPath finds that the configured import path exists on disk.
	 */
	private Path selectedPath = null;
	/**
	 * Set only at the very end of construction, so refreshImport ignores events fired while
	 * controls are still being built.
	 */
	private boolean initialized = false;

	private JPanel filePanel;
	private JPanel optionsPanel;
	private JPanel detailsPanel;
	private JTextField pathField;
	private JLabel fileIconLabel;
	private JCheckBox ignoredBox;
	private JCheckBox scopeBox;
	private JCheckBox customNameBox;
	private JLabel statusLabel;

	private JTextField customNameField;
	private JRadioButton mergeRadio;
	private JRadioButton replaceRadio;
	private JButton importButton;
	private JToggleButton detailsToggle;

	// -------------------------------------------------------------------------
	// ACTION LISTENERS
	// -------------------------------------------------------------------------
	private void toggleDetails() {

		// Selected means details collapsed: the three panels are hidden and the dialog shrinks by
		// the same sum the else branch adds back, so two toggles restore the height if panel
		// heights are unchanged in between.
		if (detailsToggle.isSelected()) {
			filePanel.setVisible(false);
			optionsPanel.setVisible(false);
			detailsPanel.setVisible(false);
			this.setSize(this.getWidth(),
					this.getHeight() - (filePanel.getHeight() + optionsPanel.getHeight() + optionsPanel.getHeight()));
		} else {
			filePanel.setVisible(true);
			optionsPanel.setVisible(true);
			detailsPanel.setVisible(true);
			this.setSize(this.getWidth(),
					this.getHeight() + (filePanel.getHeight() + optionsPanel.getHeight() + optionsPanel.getHeight()));

		}
	}

	// -------------------------------------------------------------------------
	// CONSTRUCTOR
	// -------------------------------------------------------------------------
	public ImportDialog2(AppContext owner, Session settings) {
		// DOCUMENT_MODAL blocks input only to windows in the owner frame's document tree, not to
		// the whole application.
		super(owner.getFrame(), ModalityType.DOCUMENT_MODAL);
		this.setTitle(Messages2.get(strings[70]));
		this.owner = owner;
		this.importModel = ImportController.getInstance();
		this.addWindowListener(new ImportWindowListener(this));
		this.addComponentListener(new ImportComponentListener(this));

		// Any exception during setup is logged at debug level and swallowed, leaving a partly
		// built dialog with initialized still false, so refreshImport stays inactive.
		try {
			this.addWindowFocusListener(new ImportFocusListener(this));
			this.addWindowListener(new ImportWindowStateListener(this));

			this.settings = settings;

			KeyStroke ks = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			// Escape anywhere in the focused dialog hides it through closeDialog, without
			// resetting the import model.
			this.getRootPane().registerKeyboardAction(e -> this.closeDialog(), ks, JComponent.WHEN_IN_FOCUSED_WINDOW);

			this.setSize(883, 486);

			// ---------------------------------------------------------------------
			// PANEL
			// ---------------------------------------------------------------------
			JPanel panel = new JPanel();
			ButtonGroup buttonGroup = new ButtonGroup();
			this.getContentPane().setLayout(new MigLayout(strings[40], strings[4], strings[31]));
			panel.setBorder(new EmptyBorder(5, 5, 5, 5));
			this.getContentPane().add(panel, strings[41]);
			panel.setLayout(new MigLayout(strings[46], strings[31], strings[42]));

			filePanel = new JPanel();
			panel.add(filePanel, strings[49]);
			filePanel.setLayout(new MigLayout("", strings[35], strings[22]));

			fileIconLabel = new JLabel("");
			fileIconLabel.setIcon(IconLoader.load(strings[69], strings[76], 12));
			filePanel.add(fileIconLabel, strings[1]);

			pathField = new JTextField();
			pathField.setEnabled(false);
			pathField.setEditable(false);
			filePanel.add(pathField, strings[27]);

			JButton btnFileChooser = new JButton("");
			// Delegates file choosing to the action at index 1 of the main window's action list;
			// this dialog only displays the resulting path.
			btnFileChooser.addActionListener(e -> owner.getMainWindow().getActions().get(1).execute());
			btnFileChooser.setIcon(IconLoader.load(strings[51], strings[2], 12));
			filePanel.add(btnFileChooser, strings[13]);

			optionsPanel = new JPanel();
			panel.add(optionsPanel, strings[15]);
			optionsPanel.setLayout(new MigLayout(strings[46], strings[77], strings[66]));

			customNameBox = new JCheckBox(Messages2.get(strings[59]));
			optionsPanel.add(customNameBox, strings[43]);
			// The lambda reads customNameField, mergeRadio and replaceRadio, which are assigned
			// further down; this works because it runs only on a later click, after the
			// constructor has finished.
			customNameBox.addActionListener((ActionEvent e) -> {
				customNameField.setEnabled(customNameBox.isSelected());
				mergeRadio.setEnabled(customNameBox.isSelected());
				replaceRadio.setEnabled(customNameBox.isSelected());
				this.refreshImport();
			});

			customNameField = new JTextField();
			customNameField.setHorizontalAlignment(SwingConstants.LEFT);
			customNameField.setEnabled(false);
			// Typing in the name field is routed through CustomNameDocumentListener, which
			// receives this dialog as its target.
			customNameField.getDocument().addDocumentListener(new CustomNameDocumentListener(this));

			mergeRadio = new JRadioButton(Messages2.get(strings[28]));
			mergeRadio.setSelected(true);
			mergeRadio.addActionListener(e -> this.refreshImport());
			buttonGroup.add(mergeRadio);
			optionsPanel.add(mergeRadio, strings[23]);

			replaceRadio = new JRadioButton(Messages2.get(strings[54]));
			replaceRadio.addActionListener(e -> this.refreshImport());
			buttonGroup.add(replaceRadio);
			optionsPanel.add(replaceRadio, strings[47]);
			optionsPanel.add(customNameField, strings[25]);

			customNameField.setColumns(10);

			scopeBox = new JCheckBox(Messages2.get(strings[62]));
			optionsPanel.add(scopeBox, strings[60]);
			scopeBox.addActionListener(e -> this.refreshImport());

			// setSelected does not fire ActionListeners, and initialized is still false, so these
			// defaults trigger no refresh.
			scopeBox.setSelected(true);
			scopeBox.setVisible(true);
			scopeBox.setHorizontalAlignment(SwingConstants.RIGHT);
			scopeBox.setFont(new Font(strings[79], Font.PLAIN, 11));

			ignoredBox = new JCheckBox(Messages2.get(strings[53]));
			optionsPanel.add(ignoredBox, strings[44]);
			ignoredBox.addActionListener(e -> this.refreshImport());

			ignoredBox.setSelected(true);

			JPanel tablePanel = new JPanel();
			tablePanel.setBounds(0, 115, 584, 326);
			panel.add(tablePanel, strings[20]);
			tablePanel.setLayout(new MigLayout(strings[46], strings[31], strings[61]));

			JPanel btnPanel_left = new JPanel();
			btnPanel_left.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			tablePanel.add(btnPanel_left, strings[10]);
			btnPanel_left.setLayout(new MigLayout(strings[46], strings[19], strings[31]));

			JButton clearButton = new JButton("");
			clearButton.setIcon(IconLoader.load(strings[51], strings[0], 16));
			clearButton.addActionListener(e -> this.setAllSelected(false));

			btnPanel_left.add(clearButton, strings[45]);
			statusLabel = new JLabel(Messages2.get(strings[29]));
			btnPanel_left.add(statusLabel, strings[26]);

			detailsPanel = new JPanel();
			detailsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
			tablePanel.add(detailsPanel, strings[73]);
			detailsPanel.setLayout(new MigLayout(strings[46], strings[55], strings[65]));

			JPanel importingDefaultPanel = new JPanel();
			detailsPanel.add(importingDefaultPanel, strings[30]);
			importingDefaultPanel.setLayout(new MigLayout(strings[46], strings[72], strings[7]));

			// The controls in the details panel are created disabled and get no listeners here, so
			// they only display state.
			JCheckBox mergeBox = new JCheckBox(Messages2.get(strings[78]));
			mergeBox.setEnabled(false);
			importingDefaultPanel.add(mergeBox, strings[58]);

			JPanel scopePanel = new JPanel();
			detailsPanel.add(scopePanel, strings[64]);
			scopePanel.setLayout(new MigLayout(strings[8], strings[74], strings[18]));

			JLabel scopeLabel = new JLabel(Messages2.get(strings[37]));
			scopeLabel.setEnabled(false);
			scopePanel.add(scopeLabel, strings[33]);

			JComboBox<ImportScope> scopeCombo = new JComboBox<ImportScope>();
			scopeCombo.setEnabled(false);
			scopeCombo.setModel(new DefaultComboBoxModel<ImportScope>(ImportScope.values()));
			scopePanel.add(scopeCombo, strings[63]);

			JCheckBox includeIgnoredBox = new JCheckBox(Messages2.get(strings[16]));
			includeIgnoredBox.setEnabled(false);
			detailsPanel.add(includeIgnoredBox, strings[11]);

			JPanel importingForcePanel = new JPanel();
			detailsPanel.add(importingForcePanel, strings[67]);
			importingForcePanel.setLayout(new MigLayout(strings[46], strings[38], strings[32]));

			JPanel strategyDetails = new JPanel();
			importingForcePanel.add(strategyDetails, strings[57]);
			strategyDetails.setLayout(new MigLayout(strings[46], strings[68], strings[68]));

			JCheckBox mergeCheckBox = new JCheckBox(Messages2.get(strings[80]));
			mergeCheckBox.setEnabled(false);
			strategyDetails.add(mergeCheckBox, strings[34]);

			JScrollPane scrollPane = new JScrollPane();
			tablePanel.add(scrollPane, strings[45]);

			JTable table = this.importModel.table;
			scrollPane.setViewportView(table);
			// Hides the bookkeeping columns; only selection, state, file name, name, origin and
			// date receive sizes below.
			importModel.hideColumn(ImportColumn.idColumn.getIndex());
			importModel.hideColumn(ImportColumn.chargeColumn.getIndex());
			importModel.hideColumn(ImportColumn.projectNameColumn.getIndex());
			importModel.hideColumn(ImportColumn.projectIdColumn.getIndex());
			importModel.hideColumn(ImportColumn.initialStateColumn.getIndex());
			importModel.hideColumn(ImportColumn.originUserColumn.getIndex());
			importModel.hideColumn(ImportColumn.originDateColumn.getIndex());
			importModel.hideColumn(ImportColumn.importedIdColumn.getIndex());
			importModel.hideColumn(ImportColumn.filteredColumn.getIndex());
			importModel.hideColumn(ImportColumn.refreshColumn.getIndex());
			importModel.hideColumn(ImportColumn.ignoredColumn.getIndex());
			table.getColumnModel().getColumn(ImportColumn.selectionColumn.getIndex()).setMaxWidth(25);
			table.getColumnModel().getColumn(ImportColumn.stateColumn.getIndex()).setMaxWidth(120);
			table.getColumnModel().getColumn(ImportColumn.fileNameColumn.getIndex()).setPreferredWidth(130);
			table.getColumnModel().getColumn(ImportColumn.nameColumn.getIndex()).setPreferredWidth(130);
			table.getColumnModel().getColumn(ImportColumn.originColumn.getIndex()).setPreferredWidth(100);
			table.getColumnModel().getColumn(ImportColumn.dateColumn.getIndex()).setPreferredWidth(120);

			// Rows can be sorted by clicking headers, so view row order may differ from model
			// order.
			table.setAutoCreateRowSorter(true);

			JPanel btnPanel_right = new JPanel();
			tablePanel.add(btnPanel_right, strings[50]);
			btnPanel_right.setLayout(new MigLayout(strings[46], strings[68], strings[31]));

			importButton = new JButton(Messages2.get(strings[71]));
			// The import runs asynchronously; when its future completes, the model is reset and
			// every row is selected again, ready for the next import.
			importButton.addActionListener(e -> confirmImport().thenAccept(action -> {
				this.importModel.reset();
				this.setAllSelected(true);
			}));
			importButton.setFont(new Font(strings[75], Font.BOLD, 11));
			importButton.setIcon(IconLoader.load(strings[51], strings[36], 16));
			importButton.setFocusPainted(false);
			btnPanel_right.add(importButton, strings[56]);

			detailsToggle = new JToggleButton("");
			detailsToggle.setIcon(IconLoader.load(strings[51], strings[48], 16));
			detailsToggle.setSelectedIcon(IconLoader.load(strings[51], strings[17], 16));
			detailsToggle.setFocusPainted(false);
			detailsToggle.addActionListener(e -> toggleDetails());

			btnPanel_right.add(detailsToggle, strings[45]);
			// Brings the name field and radios in line with the box's initial state, matching what
			// its listener does on each click.
			customNameField.setEnabled(customNameBox.isSelected());
			mergeRadio.setEnabled(customNameBox.isSelected());
			replaceRadio.setEnabled(customNameBox.isSelected());

			initialized = true;

			this.setLocationRelativeTo(owner.getFrame());
			// Runs after initialized is set; it fills the path field without triggering a refresh.
			loadPath();
		} catch (Exception ex) {
			Log.logger.debug(Log.stackTrace(ex));
		}
	}

	@Override
	public void doLayout() {
		// Revalidates the embedded table before the dialog lays itself out, so the table's size
		// tracks dialog resizes.
		this.importModel.table.revalidate();
		super.doLayout();
	}

	/**
	 * Flips visibility based on the current state; the visible argument is not consulted. Showing
	 * goes through showRelativeTo so the table is refreshed first.
	 */
	public void toggleVisible(JFrame view, boolean visible) {
		if (isVisible()) {
			this.setVisible(false);
		} else {
			showRelativeTo(view);
		}
	}

	public void showRelativeTo(JFrame view) {
		// Refreshing before setVisible means the table and status line are current when the dialog
		// appears.
		this.refreshImport();
		this.setLocationRelativeTo(view);
		this.setVisible(true);
		this.toFront();
	}

	/*---------------------------------------------------------------------------------------------------------
	 * AUXILIAR FUNCTIONS
	 -------------------------------------------------------------------------------------------------------*/

	String getPath() {
		return pathField.getText();
	}

	boolean isIgnoredIncluded() {
		return ignoredBox.isSelected();
	}

	boolean isScopeSelected() {
		return scopeBox.isSelected();
	}

	/**
	 * Filters are built as follows: scope comes from the session only when scopeBox is checked,
	 * else it is empty. A name is passed only when customNameBox is checked and the field is
	 * non-empty. The third argument is false only for a non-empty custom name with merge selected.
	 * Example: box checked, text typed, replace selected gives applyFilters(scope, text, true).
	 */
	void refreshImport() {
		if (initialized) {
			if (!this.busy) {
				this.busy = true;
				String scope = "";
				String name = "";
				if (this.scopeBox.isSelected()) {
					scope = this.settings.getScope();
				}

				if (this.customNameBox.isSelected() && !this.customNameField.getText().equals("")) {
					name = this.customNameField.getText();
					if (!this.mergeRadio.isSelected()) {
						this.importModel.applyFilters(scope, name, true);
					} else {
						this.importModel.applyFilters(scope, name, false);
					}
				} else {
					importModel.applyFilters(scope, name, true);
				}

				this.importModel.refreshTable();
				this.updateStatusText();
			}
			// Cleared outside the guard, so a nested call that was skipped also releases the flag.
			this.busy = false;
			boolean importEnabled = true;
			if (!importEnabled) {
				this.importButton.setEnabled(false);
			} else {
				this.importButton.setEnabled(true);
			}
		}
	}

	/**
	 * countStates returns one count per FileState, indexed by getIndex; the ignored box decides
	 * whether ignored rows are counted.
	 */
	void updateStatusText() {
		int[] count = this.importModel.countStates(ignoredBox.isSelected());
		int newCount = count[FileState.NEW.getIndex()];
		int updatedCount = count[FileState.OUTDATED.getIndex()];
		int missingCount = count[FileState.DELETED.getIndex()];

		if (newCount + updatedCount + missingCount == 0) {
			statusLabel.setText(Messages2.get(strings[52]));
		} else {
			String statusTextNew = "";
			String statusTextUpdated = "";
			String statusTextMissing = "";
			// Each non-zero count gets a singular message for exactly 1 and a plural one above 1.
			// For example, 3 new, 1 outdated and 0 deleted join the plural-new and
			// singular-updated texts.
			if (newCount > 0) {
				statusTextNew = newCount > 1 ? newCount + Messages2.get(strings[12])
						: newCount + Messages2.get(strings[24]);
			}
			if (updatedCount > 0) {
				statusTextUpdated = updatedCount > 1 ? updatedCount + Messages2.get(strings[6])
						: updatedCount + Messages2.get(strings[14]);
			}
			if (missingCount > 0) {
				statusTextMissing = missingCount > 1 ? missingCount + Messages2.get(strings[21])
						: missingCount + Messages2.get(strings[39]);
			}
			String statusText = (statusTextNew + statusTextUpdated + statusTextMissing);
			// Cuts the last two characters of the joined text, which trims the trailing separator
			// only if each message ends with a two-character one; at least one count is non-zero
			// here, so the text is not empty.
			statusText = statusText.substring(0, statusText.length() - 2);
			statusLabel.setText(statusText);
		}
	}

	/**
	 * Selection state lives in the controller's model, not in the dialog.
	 */
	private void setAllSelected(boolean value) {
		this.importModel.selectAll(value);
	}

	final void loadPath() {
		// Set for the duration so any refresh fired while the path field changes is skipped; both
		// exits clear it again.
		this.busy = true;
		File tmp = this.settings.getImportPath().toFile();
		// A missing path is only logged as a warning; the path field and selectedPath keep their
		// previous values.
		if (tmp.exists()) {
			this.selectedPath = this.settings.getImportPath();
			pathField.setText(this.selectedPath.toString());
			pathField.setToolTipText(this.selectedPath.toString());
			Log.logger.info(strings[5] + this.settings.getImportPath());
			this.busy = false;
			return;
		}
		Log.logger.warn(strings[3] + this.settings.getImportPath());
		this.busy = false;
	}

	public void closeDialog() {
		// Hides the dialog but keeps the controller's filtered rows and selections, unlike
		// cancelAndClose.
		setVisible(false);
		owner.onDialogHidden();
	}

	public void cancelAndClose() {
		// Resets the shared controller before hiding, discarding the current import state.
		this.importModel.reset();
		setVisible(false);
		owner.onDialogHidden();
	}

	public CompletableFuture<Boolean> confirmImport() {
		Log.logger.error(strings[9]);
		// Returns the controller's future directly; the import button's callback chains its reset
		// and reselect onto it.
		return ImportController.getInstance().runImport();
	}

	@Override
	public void setVisible(boolean visible) {
		if (visible) {
			// The owner is notified before the window actually changes visibility.
			this.owner.onDialogShown();
		} else {
			this.owner.onDialogHidden();
		}
		super.setVisible(visible);
	}

	@Override
	public void onChange(ChangeEvent2 e) {
		this.refreshImport();
		// Unlike refreshImport alone, this also asks the controller to refresh its view after
		// filtering.
		this.importModel.refreshView();
	}

	private static final String[] strings;
	static {
		// Decodes the encoded string table: two blocks of length-prefixed chunks, each XOR-ed with a mask and a 7-key cycle
		String[] strs = new String[81];
		// Index into strs; each chunk read fills the next slot, so block sizes must add up to the
		// 81 slots.
		int count = 0;
		String data = "";
		int dataLen = data.length();
		int chunkLen = 16;
		int pos = -1;
		int mask = 77;
		boolean lastBlock = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLen).toCharArray();
			int n = 0;
			do {
				int k;
				switch (n % 7) {
				case 0:
					k = 66;
					break;
				case 1:
					k = 113;
					break;
				case 2:
					k = 124;
					break;
				case 3:
					k = 72;
					break;
				case 4:
					k = 96;
					break;
				case 5:
					k = 111;
					break;
				default:
					k = 25;
					break;
				}
				// Each character is XOR-ed with the block mask combined with a key chosen by the
				// character's position modulo 7, so the same key cycle restarts at each chunk.
				chars[n] = (char) (chars[n] ^ (mask ^ k));
				n++;
			} while (n < chars.length);

			// Interning makes each string the canonical instance for its value.
			strs[count++] = new String(chars).intern();
			pos += chunkLen;
			if (pos < dataLen) {
				// The character right after a chunk gives the next chunk's length; pos was
				// pre-incremented at the loop top to step over it.
				chunkLen = data.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// When the first block is used up, the loop restarts on the second block with its own
			// mask and first-chunk length; after that block, lastBlock ends the loop.
			data = "";
			dataLen = data.length();
			chunkLen = 6;
			pos = -1;
			mask = 121;
			lastBlock = true;
		}

		strings = strs;
	}
}
