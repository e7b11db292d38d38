/*
 * A modal Swing dialog where the user picks a project location, names it, chooses one of two
 * output-folder modes and a language, then saves that choice into a catalog entry and the session
 * settings. The constructor builds the panels, sets `initialized`, and then runs
 * `updateVisibility` and `updateTexts`. `updateTexts` ends in `updateEnabled`, which chains
 * `tryOpenFolder`, `updateStatus`, `refreshPaths`, `validateName` and `updateControls` to decide
 * whether Save is enabled. The `initialized` flag keeps combo and radio listeners from running
 * this chain while widgets are still half built. Because `setVisible(true)` blocks on a modal
 * dialog, callers read `confirmed`, `getProject()` and `getFolderName()` once the constructor
 * returns.
 */
package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.HeadlessException;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.Vector;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.ButtonGroup;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

import net.miginfocom.swing.MigLayout;

public class ProjectDialog
		extends JDialog
		implements ChangeListener2 {

	/**
	 * Set at the end of the static initializer from entry 105 of the decoded table; used as the
	 * folder argument for nearly every `IconLoader.load` call.
	 */
	private final static String iconFolder;
	/**
	 * Set from decoded entry 101 and used for most fonts in the dialog.
	 */
	private final static String fontName;
	private static final long serialVersionUID = 1L;
	private final Session settings;
	private final ProfileCatalog projectStore;
	/**
	 * Stays null when the dialog is built without an account, until a folder is applied through
	 * `applyPath` or `openFile`; the Cancel button resets it to null.
	 */
	private AccountInfo project = null;
	private String folderName = "";
	private String statusText = "";
	/**
	 * Folder chosen with the browse button, or restored from an existing catalog entry in
	 * `applyPath`; when blank, `getEffectivePath` falls back to `settings.getFallbackPath()`.
	 */
	private String selectedPath;
	/**
	 * Becomes true only in `save` after the catalog entry is written; Cancel sets it back to
	 * false.
	 */
	public boolean confirmed;
	private UUID sessionId;
	/**
	 * False while the constructor builds widgets, and cleared briefly in `applyPath`, so listeners
	 * that call `updateEnabled`, `updateControls` or the language handler do nothing during those
	 * windows.
	 */
	private boolean initialized;
	private final JPanel contentPanel = new JPanel();
	private JButton saveButton;
	private JButton cancelButton;
	private JComboBox<CatalogEntry> pathCombo;
	private JTextField nameField;
	private JTextField pathField;
	private JTextField projectPathField;
	private JRadioButton newRadio;
	private JRadioButton existingRadio;
	private JLabel infoLabel;
	private JLabel iconLabel;
	private JLabel pathStatusLabel;
	private JLabel newIcon;
	private JLabel existingIcon;
	private JLabel warningLabel;
	private JLabel versionLabel;
	private JLabel nameLabel;
	private JButton browseButton;
	private CodeComboBox languageSelector;
	private String languageCode = "";
	public String language = "";
	/**
	 * Bound to Escape in the constructor; it only hides the dialog, so `project`, `folderName` and
	 * `confirmed` keep whatever values they had.
	 */
	ActionListener escapeListener = event -> setVisible(false);
	/**
	 * Groups the two mode radios so that selecting one deselects the other.
	 */
	private final ButtonGroup modeGroup = new ButtonGroup();
	private JPanel newPanel;
	private JPanel existingPanel;
	private JPanel comboPanel;
	private JLabel titleLabel;
	private JButton chooseButton;
	private JButton openFileButton;
	private boolean editable;
	private boolean expertMode;
	private static final String[] strings;
	// Decodes the two tables of length-prefixed, masked strings
	static {
		// The table holds 120 slots; `count` advances by one per decoded entry across both source
		// strings.
		String[] decoded = new String[120];
		int count = 0;
		String source = "";
		int length = source.length();
		char key = 9;
		int offset = -1;
		int xor1 = 35;
		boolean secondPart = false;
		while (true) {
			offset++;
			// Each entry is the `key` characters after the current offset; the character just past
			// an entry gives the next entry's length.
			String value = source.substring(offset, offset + key);
			char[] array = value.toCharArray();
			int n = 0;
			do {
				int mask;
				// Each character is XORed with `xor1` XOR a mask chosen by its index mod 7, so the
				// mask pattern repeats every seven characters.
				switch (n % 7) {
				case 0:
					mask = 122;
					break;
				case 1:
					mask = 120;
					break;
				case 2:
					mask = 43;
					break;
				case 3:
					mask = 90;
					break;
				case 4:
					mask = 92;
					break;
				case 5:
					mask = 114;
					break;
				default:
					mask = 97;
					break;
				}
				array[n] = (char) (array[n] ^ (xor1 ^ mask));
				n++;
			} while (n < array.length);
			// Interning lets equal decoded strings share one instance.
			decoded[count++] = new String(array).intern();
			offset += key;
			if (offset < length) {
				key = source.charAt(offset);
				continue;
			}
			// After the first source is used up, the loop restarts on the second source with its
			// own first length (41) and `xor1` (49); the second exhaustion ends the loop.
			if (secondPart) {
				break;
			}
			source = "";
			length = source.length();
			key = 41;
			offset = -1;
			xor1 = 49;
			secondPart = true;
		}
		strings = decoded;
		fontName = decoded[101];
		iconFolder = decoded[105];
	}
	
	
	public AccountInfo getProject() {
		return project;
	}
	
	
	public String getFolderName() {
		return folderName;
	}
	
	
	public UUID getSessionId() {
		return sessionId;
	}
	
	
	/**
	 * A non-null `account` makes the dialog read-only for location choice: `editable` is false, so
	 * the combo and the choose/open buttons are disabled and the combo holds only that account's
	 * entry.
	 */
	public ProjectDialog(Session settings, ProfileCatalog store, AccountInfo account) {
		super(null, ModalityType.TOOLKIT_MODAL);
		confirmed = false;
		this.settings = settings;
		this.projectStore = store;
		// Expert mode, read through `WindowManager` with a default of false, switches the icon,
		// title, save label and whether the open-file button is created.
		this.expertMode = (boolean) WindowManager.getOrDefault(WindowManager::readBoolean, false);
		if (account != null) {
			this.project = account;
			this.editable = false;
		} else {
			this.editable = true;
		}
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.rootPane.registerKeyboardAction(escapeListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		setResizable(false);
		Toolkit toolkit = Toolkit.getDefaultToolkit();
		setIconImage(toolkit.getImage(ResourceLocator.getPrefixedResourceUrl(expertMode ? strings[75] : strings[47])));
		// The status text prefers the active document, then the first sorted catalog entry, and
		// otherwise uses a plain message; read-only dialogs always describe the given account.
		if (editable) {
			List<CatalogEntry> entries = projectStore.sortedEntries();
			Document4 active = AppContext2.getContext().getDocument();
			if (active != null) {
				this.statusText = new StringBuilder().append(active.getName()).append(strings[103])
						.append(active.getLocation()).toString();
			} else if (!Lists.isEmpty(entries)) {
				CatalogEntry primary = entries.get(0);
				this.statusText = new StringBuilder().append(primary.getName()).append(strings[103]).append(primary.getLocation())
						.toString();
			} else {
				this.statusText = Messages2.getString(strings[118]);
			}
		} else {
			this.statusText = new StringBuilder().append(project.getName()).append(strings[103])
					.append(project.getLocation()).toString();
		}
		// A fresh random id for each dialog instance, exposed by `getSessionId`.
		sessionId = UUID.randomUUID();
		setModalityType(ModalityType.APPLICATION_MODAL);
		String baseTitle="";
				if (this.expertMode){
			baseTitle = Messages2.getString(strings[115]);
		} else {
			baseTitle = Messages2.getString(strings[23]);
		}

		setTitle(baseTitle);
		setBounds(100, 100, 747, 439);
		Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
		// Centers the window: with a 1920-pixel-wide screen, x = (1920 − 747) / 2 = 586.
		setLocation((int) (dim.getWidth() - getWidth()) / 2, (int) (dim.getHeight() - getHeight()) / 2);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[92]);
		contentPanel.setLayout(new MigLayout("", strings[116], strings[6]));
		// The build order matters: `buildInfoPanel` creates `iconLabel`, `infoLabel` and
		// `pathCombo`, and `buildModePanel` creates the radios and path fields that
		// `updateControls` and `refreshPaths` later touch.
		buildHeader();
		buildInfoPanel();
		buildModePanel();
		buildButtons();
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Set only after every widget exists, so the following calls can reach fields that were
		// null until now.
		initialized = true;
		updateVisibility();
		updateTexts();
		// Called after `updateTexts` so that `languageCode` already holds the locale's language or
		// the default code.
		languageSelector.selectByCode(languageCode);
		// For a modal dialog this call blocks until the dialog is hidden by Save, Cancel, Escape
		// or window close.
		setVisible(true);
	}
	
	
	public ProjectDialog(Session currentSession, ProfileCatalog projectStore) {
		this(currentSession, projectStore, null);
	}
	
	
	private void buildHeader() {
		JPanel headerPanel = new JPanel();
		contentPanel.add(headerPanel, strings[18]);
		headerPanel.setLayout(new MigLayout(Messages2.getString(strings[72]), strings[108],
				strings[66]));
		JLabel iconLabel = new JLabel("");
		iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
		iconLabel.setIcon(ResourceLocator.getImageIcon(true));
		headerPanel.add(iconLabel, strings[42]);
		titleLabel = new JLabel("");
		titleLabel.setFont(new Font(strings[12], Font.ITALIC, 9));
		titleLabel.setHorizontalAlignment(SwingConstants.LEFT);
		headerPanel.add(titleLabel, strings[111]);
		this.versionLabel = new JLabel("");
		versionLabel.setText(new StringBuilder().append(strings[67])
				.append(SystemInfo.getOsName()).append(" ").append(SystemInfo.getOsVersion()).append(" ")
				.toString());
		versionLabel
				.setToolTipText(new StringBuilder().append(Messages2.getString(strings[4]))
						.append(settings.getBuildInfo()).toString());
		versionLabel.setFont(new Font(strings[101], Font.ITALIC, 9));
		versionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
		headerPanel.add(versionLabel, strings[40]);
	}
	
	
	private void buildInfoPanel() {
		this.comboPanel = new JPanel();
		contentPanel.add(comboPanel, strings[64]);
		comboPanel.setLayout(new MigLayout("", strings[41], strings[99]));
		this.warningLabel = new JLabel("");
		comboPanel.add(warningLabel, strings[13]);
		// `LabelClickListener` receives this dialog; the label is shown only when `updateStatus`
		// finds the location usable.
		warningLabel.addMouseListener(new LabelClickListener(this));
		warningLabel.setIcon(
				IconLoader.load(iconFolder, strings[74], 16));
		infoLabel = new JLabel(new StringBuilder().append(strings[0]).append(statusText).toString());
		comboPanel.add(infoLabel, strings[81]);
		infoLabel.setAlignmentX(Component.RIGHT_ALIGNMENT);
		infoLabel.setHorizontalTextPosition(SwingConstants.LEADING);
		infoLabel.setFont(new Font(fontName, Font.BOLD, 12));
		iconLabel = new JLabel("");
		comboPanel.add(iconLabel, strings[68]);
		iconLabel
				.setIcon(
						IconLoader.load(iconFolder, strings[30], 12));
		buildCombo();
		chooseButton = new JButton("",
				IconLoader.load(iconFolder, strings[44],
						16));
		// The return value of `chooseProjectFolder` is ignored here, so a cancelled chooser leaves
		// the dialog unchanged.
		chooseButton.addActionListener(event -> chooseProjectFolder());
		comboPanel.add(chooseButton, strings[71]);
		chooseButton.setEnabled(editable);
		// Outside expert mode `openFileButton` stays null, which is why `updateTexts` checks it
		// before setting a tooltip.
		if (!expertMode){
      return;
		}
		openFileButton = new JButton("",
			IconLoader.load(iconFolder, strings[21], 16));
		openFileButton.addActionListener(event -> {
			if (!chooseExisting()){
				showError();
			}
		});
		openFileButton.setEnabled(editable);
		// In expert mode the button is always created but is added to the panel only when the
		// feature flag is on.
		if (FeatureFlag.MSCREATOR.isEnabled()){
			comboPanel.add(openFileButton, strings[91]);
		}
	}
	
  /**
   * Logs the localized message and shows it in an error dialog owned by this window.
   */
  private void showError() {
		final String prefix = strings[52];
		final String msg = Messages2.getString(prefix) ;
    Log.logger.error(msg);
		JOptionPane.showMessageDialog(this, msg, strings[87], JOptionPane.ERROR_MESSAGE);
	}
	
	
	private void buildModePanel() {
		JPanel modePanel = new JPanel();
		modePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		contentPanel.add(modePanel, strings[31]);
		modePanel.setLayout(new MigLayout("", strings[109], strings[59]));
		buildNameField(modePanel);
		buildLanguage(modePanel);
		newPanel = new JPanel();
		modePanel.add(newPanel, strings[110]);
		newPanel.setLayout(new MigLayout(strings[57], strings[79], strings[9]));
		newRadio = new JRadioButton(Messages2.getString(strings[85]));
		newPanel.add(newRadio, strings[119]);
		modeGroup.add(newRadio);
		// Each radio enables only its own path field, then re-runs `updateControls` assuming a
		// usable state.
		newRadio.addActionListener(e -> {
			pathField.setEnabled(newRadio.isSelected());
			updateControls(true);
		});
		newRadio.setFont(new Font(fontName, Font.ITALIC, 11));
		newRadio.setVerticalAlignment(SwingConstants.TOP);
		newRadio.setText(Messages2.getString(strings[106]));
		
		newIcon = new JLabel("");
		newPanel.add(newIcon, strings[26]);
		newIcon.setIcon(
				IconLoader.load(iconFolder, strings[30], 12));
		pathField = new JTextField("");
		styleField(pathField, strings[58]);
		newPanel.add(pathField, strings[96]);
				
				existingPanel = new JPanel();
				modePanel.add(existingPanel, strings[10]);
				existingPanel.setLayout(new MigLayout(strings[19], strings[83], strings[11]));
				existingRadio = new JRadioButton(Messages2.getString(strings[16]));
				existingPanel.add(existingRadio, strings[17]);
				existingRadio.addActionListener(e -> {
					projectPathField.setEnabled(existingRadio.isSelected());
					updateControls(true);
				});
				// "Existing" is the initial mode; `updateVisibility` may later select the other
				// radio from settings.
				existingRadio.setSelected(true);
				modeGroup.add(existingRadio);
				existingRadio.setFont(new Font(fontName, Font.ITALIC, 11));
				existingRadio.setVerticalAlignment(SwingConstants.TOP);
				existingIcon = new JLabel("");
				existingIcon.setIcon(IconLoader.load(iconFolder, strings[30], 12));
				existingPanel.add(existingIcon, strings[26]);
				projectPathField = new JTextField("");
				styleField(projectPathField, strings[100]);
				existingPanel.add(projectPathField, strings[54]);
				browseButton = new JButton("");
				browseButton.setIcon(IconLoader.load(iconFolder, strings[114],16));
				existingPanel.add(browseButton, strings[86]);
				browseButton.setToolTipText(Messages2.getString(strings[94]));
				browseButton.addActionListener(e -> browseFolder());
				pathStatusLabel = new JLabel("");
				pathStatusLabel.setIcon(IconLoader.load(iconFolder, strings[30], 12));
				modePanel.add(pathStatusLabel, strings[63]);
	}
	
	
	/**
	 * The chooser starts at the folder currently shown in `projectPathField` and accepts
	 * directories only. On approval the absolute path becomes `selectedPath`, and both path fields
	 * and the controls are refreshed. Cancelling leaves everything unchanged.
	 */
	private void browseFolder() {
		String currentPath = projectPathField.getText();
		File initialDir = new File(currentPath);
		DirectoryChooser2 chooser = new DirectoryChooser2(initialDir);
		chooser.setDialogTitle(Messages2.getString(strings[97]));
		chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		chooser.setAcceptAllFileFilterUsed(false);
		int option = chooser.showOpenDialog(this);
		File selectedDir = null;
		if (option == JFileChooser.APPROVE_OPTION) {
			selectedDir = chooser.getSelectedFile();
		}
		if (selectedDir != null) {
			this.selectedPath = selectedDir.getAbsolutePath();
			refreshPaths();
			updateControls(true);
		}
	}
	
	
	private void buildNameField(JPanel modePanel) {
		nameField = new JTextField("");
		nameField.setHorizontalAlignment(SwingConstants.CENTER);
		nameField.setToolTipText(Messages2.getString(strings[88]));
		nameField.addKeyListener(new NameKeyListener(this));
		nameLabel = new JLabel(Messages2.getString(strings[46]));
		nameLabel.setFont(new Font(fontName, Font.BOLD, 12));
		modePanel.add(nameLabel, strings[34]);
		// An empty store key lets the user type a name seeded from settings; otherwise the name is
		// fixed to the key. `updateVisibility` later overrides editability from
		// `settings.isNameLocked()`.
		if (projectStore.getKey().equals("")) {
			nameField.setText(settings.getProjectName());
			nameField.setEditable(true);
		} else {
			nameField.setText(projectStore.getKey());
			nameField.setEditable(false);
		}
		nameField.setFont(new Font(fontName, Font.BOLD, 14));
		nameField.setColumns(10);
		modePanel.add(nameField, strings[90]);
	}
	
	
	private void buildLanguage(JPanel modePanel) {
		languageSelector = new CodeComboBox();
		languageSelector.setVisible(true);
		// Ignored until construction is done. It then switches the message locale, notifies
		// registered listeners and re-applies every localized text, which also re-runs
		// `updateEnabled`.
		languageSelector.addActionListener(e -> {
			if (initialized) {
				language = languageSelector.getCode();
				Locale locale = new Locale(language);
				Messages2.setLocale(locale);
				ListenerRegistry.fireLocaleChanged(locale);
				updateTexts();
			}
		});
		modePanel.add(languageSelector, strings[104]);
	}
	
	
	/**
	 * Makes a text field look like a read-only label: not editable, no border, no background, with
	 * a localized tooltip.
	 */
	private void styleField(JTextField field, String helpBundleKey) {
		field.setEditable(false);
		field.setBorder(null);
		field.setBackground(null);
		field.setOpaque(false);
		field.setFont(new Font(fontName, Font.PLAIN, 11));
		field.setColumns(10);
		field.setToolTipText(Messages2.getString(helpBundleKey));
	}
	
	
	private void buildButtons() {
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER));
		getContentPane().add(buttonPanel, strings[50]);
		cancelButton = new JButton(Messages2.getString(strings[84]),
				IconLoader.load(iconFolder, strings[51], 12));
		// Cancel clears the result fields before disposing, so a caller sees `confirmed` false and
		// a null `project`.
		cancelButton.addActionListener(e -> {
			folderName = "";
			project = null;
			confirmed = false;
			setVisible(false);
			dispose();
		});
		cancelButton.setFont(new Font(fontName, Font.PLAIN, 14));
		cancelButton.setActionCommand(strings[35]);
		buttonPanel.add(cancelButton);
		saveButton = new JButton(
				expertMode ? Messages2.getString(strings[62]) : Messages2.getString(strings[77]),
				IconLoader.load(iconFolder, strings[30], 12));
		saveButton.addActionListener(e -> save());
		saveButton.setFont(new Font(fontName, Font.BOLD, 14));
		// Disabled until `updateControls` or `updateEnabled` find a usable name and folder; as the
		// default button, Enter triggers Save only when it is enabled.
		saveButton.setEnabled(false);
		saveButton.setActionCommand(strings[2]);
		buttonPanel.add(saveButton);
		getRootPane().setDefaultButton(saveButton);
	}
	
	
	private void buildCombo() {
		pathCombo = new JComboBox<>();
		pathCombo.setEditable(this.editable);
		pathCombo.setEnabled(this.editable);
		comboPanel.add(pathCombo, strings[24]);
		loadCombo();
	}
	
	
	/**
	 * In editable mode the combo gets a custom editor, a listener that re-runs `updateEnabled`,
	 * and file-drop targets on both the combo and its panel. Each dropped path goes to
	 * `selectPath`. The listener is attached before the model is set, but selecting index 0 during
	 * construction is harmless because `initialized` is still false.
	 */
	private void loadCombo() {
    Vector<CatalogEntry> entries = new Vector<>();

    if (this.editable) {
      pathCombo.setRenderer(new BasicComboBoxRenderer());
      pathCombo.setEditor(new ComboEditor());
      pathCombo.addActionListener(e -> updateEnabled());
      FileDropCallback loadProject = this::selectPath;
      new FileDropTarget(comboPanel, loadProject);
      new FileDropTarget(pathCombo, loadProject);
      
				List<CatalogEntry> list = projectStore.sortedEntries();
				if (list != null) {
					for (CatalogEntry entry:list){
						entries.add(entry);
        }
			}
			
			} else {
			// Read-only mode shows a single entry for the given account, if the store returns one.
			CatalogEntry e = projectStore.getOrCreateEntry(settings,project);
			if (e != null) {
				entries.add(e);
			}
		}
		DefaultComboBoxModel<CatalogEntry> model = new DefaultComboBoxModel<>(entries);
		pathCombo.setModel(model);
		if (!entries.isEmpty()) {
			pathCombo.setSelectedIndex(0);
		}
	}
	
	
	/**
	 * Blank input from a drop is ignored; anything else is treated as a folder path.
	 */
	private void selectPath(String input) {
		if (Lists.isBlank(input)) {
			return;
		}
		Path folder = Paths.get(input);
		applyPath(folder);
	}
	
	
	/**
	 * Builds the project from the folder and checks whether the catalog already had an entry under
	 * the default key. It then fetches or creates that entry and records the root. An existing
	 * entry restores its storage folder and shared-mode flag into `selectedPath` and the radios.
	 * The entry is then moved to the front of the combo.
	 */
	private void applyPath(Path folder) {
		this.project = AccountInfo.fromPath(folder, false);
		boolean entryNeedsSync = this.projectStore.findEntry(this.settings.getDefaultKey(), this.project) != null;
		CatalogEntry entry = this.projectStore.getOrCreateEntry(this.settings, this.project);
		entry.setAccountRoot(this.project.getRootPath());
		if (entryNeedsSync) {
			this.selectedPath = entry.getStorageDir();
			this.newRadio.setSelected(entry.isSharedMode());
			this.existingRadio.setSelected(!entry.isSharedMode());
		}
		// Reordering combo items can fire the combo's action listener; clearing `initialized`
		// makes `updateEnabled` skip that run, and the finally block restores the flag even if the
		// combo throws.
		initialized = false;
		try {
			pathCombo.removeItem(entry);
			pathCombo.insertItemAt(entry, 0);
		} finally {
			initialized = true;
		}
		// Selecting the moved entry with `initialized` true lets the combo listener re-evaluate
		// the dialog.
		pathCombo.setSelectedIndex(0);
	}
	
	
	/**
	 * Returns false when the chooser is cancelled or when `ExternalResource.find` does not
	 * recognize the file as an account file; the caller shows an error in both cases.
	 */
	private boolean chooseExisting() {
		Path start = currentPath();
    File select = FileChooser.chooseFile(FileDialogMode.OPEN_ONE, start.toFile(),
        new Messages(strings[39]));
    if (select == null){
      return false;
    }
    ExternalModelMaterial<AccountInfo> mi = ExternalResource.find(select.toPath(),
        AccountInfo.class, AccountInfo.FILE_KIND);
    if (mi == null){
			return false;
    }

    final File file = select;
    File projectFile = FileResolver.resolve(file, false);
    openFile(projectFile);
    return true;
  }

	/**
	 * The project is first built from the file itself. `applyPath(parent)` then rebuilds it from
	 * the parent folder, so `touch()` and the later path refresh act on the folder-based project.
	 */
	private void openFile(File file) {
		if (file == null){
			return;
		}

		this.project = AccountInfo.fromPath(file.toPath(), true);
		Path parent = file.toPath().getParent();
		final ComboBoxEditor editor = pathCombo.getEditor();
		// Puts the parent folder into the combo editor so that `currentPath()` returns it on the
		// next evaluation.
		editor.setItem(parent.toString());
		applyPath(parent);
		project.touch();
		refreshPaths();
	}

	
	private boolean chooseProjectFolder() {
		Path start = currentPath();
		List<ExtensionFilter> filters = new ArrayList<>();
		filters.add(
				new ExtensionFilter(
						Messages2.getString(strings[112]),
						strings[27]));

    FileChooserResult selection = FileChooser.chooseFileWithFilters(
        FileDialogMode.OPEN_ONE, start.toFile(), "",
        filters, null, new Messages(strings[70]));
		if (!selection.isConfirmed()) {
			return false;
		}
		File chosen = selection.getFile();
    // When a folder is picked instead of a file, the resolver maps it to a project file inside it;
    // `openFile` ignores a null result.
    if (chosen.isDirectory()) {
      chosen = FileResolver.resolve(chosen, false);
    }
		openFile(chosen);
		return true;
	}

	/**
	 * A path counts as a project folder only when it is non-empty, is a directory, and the
	 * resolver finds a project file there that exists.
	 */
	private boolean isProjectFolder(Path path) {
		if (Lists.isEmpty(path)) {
			return false;
		}
		File folder = path.toFile();
		if (!folder.isDirectory()) {
			return false;
		}
		File project = FileResolver.resolve(folder, false);
		return project != null && project.exists();
	}

	/**
	 * Applies the current combo path only if it is a project folder. The returned flag is what
	 * `updateEnabled` treats as "path OK".
	 */
	private boolean tryOpenFolder() {
		Path path = currentPath();
		if (isProjectFolder(path)){
			applyPath(path);
			project.touch();
			refreshPaths();
			return true;
		}
		return false;
	}

	/**
	 * Text typed in the combo editor wins over the selected entry's home folder; `AppPaths.ROOT`
	 * is the last resort.
	 */
	@NonNull
	private Path currentPath() {
		CatalogEntry selected = selectedItem();
    Object editorValue = pathCombo.getEditor().getItem();
    Path typed = Paths.get(editorValue.toString());
		if (!Lists.isEmpty(typed)) {
			return typed;
		}
		if (selected != null) {
			return selected.getHomeFolder();
		}
		return AppPaths.ROOT;
	}
	
	
	/**
	 * An editable combo can hold a typed String as its selection; that case yields null here
	 * rather than a `ClassCastException`.
	 */
	private CatalogEntry selectedItem() {
		Object selectedItem = pathCombo.getSelectedItem();
		return selectedItem instanceof CatalogEntry ? (CatalogEntry) selectedItem : null;
	}
	
	
	/**
	 * A usable location turns the combo and info label black and shows the project name and
	 * location. It also shows the warning label with an HTML tooltip built from the project. This
	 * branch needs a non-null `project`, which `tryOpenFolder` sets before returning true.
	 * Otherwise everything turns red, an error icon appears and the warning label is hidden.
	 */
	private void updateStatus(boolean writable) {
		Color color;
		String message;
		if (writable) {
			message = Messages2.getString(strings[25]);
			color = Color.BLACK;
			iconLabel.setIcon(
					IconLoader.load(iconFolder, strings[30], 12));
			this.statusText = new StringBuilder().append(project.getName()).append(strings[98])
					.append(project.getLocation()).toString();
			warningLabel.setVisible(true);
			warningLabel.setToolTipText(HtmlToolTip.buildHtml(project));
		} else {
			message = Messages2.getString(strings[7]);
			color = Color.RED;
			iconLabel.setIcon(
					IconLoader.load(iconFolder, strings[56],
							12));
			this.statusText = Messages2.getString(strings[53]);
			warningLabel.setVisible(false);
		}
		iconLabel.setToolTipText(message);
		infoLabel.setForeground(color);
		infoLabel.setText(this.statusText);
		infoLabel.setToolTipText(message);
		pathCombo.setForeground(color);
		pathCombo.setToolTipText(message);
	}
	
	
	/**
	 * In simple mode, hides the panel of the mode that was not chosen from settings. Both panels
	 * stay visible otherwise.
	 */
	private void updateVisibility() {
		if (!initialized) {
			return;
		}
		nameField.setEditable(!settings.isNameLocked());
		boolean useNew = settings.isSecondaryEnabled(this.project);
		newRadio.setSelected(useNew);
		if (useNew) {
			existingPanel.setVisible(!settings.isSimpleMode());
		} else {
			newPanel.setVisible(!settings.isSimpleMode());
		}
	}
	
	
	/**
	 * Does the full re-evaluation used by the combo listener and by `updateTexts`. Save ends up
	 * enabled only when the path is a project folder, the name is non-blank, and `updateControls`
	 * reports a usable target folder.
	 */
	private void updateEnabled() {
		boolean pathOk = false;
		boolean valid = false;
		if (initialized) {
			pathField.setEnabled(newRadio.isSelected());
			projectPathField.setEnabled(existingRadio.isSelected());
			browseButton.setEnabled(existingRadio.isSelected());
			pathOk = tryOpenFolder();
			updateStatus(pathOk);
			refreshPaths();
			boolean nameValid = validateName();
			valid = updateControls(pathOk && nameValid);
			saveButton.setEnabled(pathOk && nameValid && valid);
		}
	}

	/**
	 * Short-circuits: the folder check runs only for a non-blank name. Unlike `updateEnabled`, it
	 * leaves the status label and info text alone.
	 */
	final void refresh() {
		boolean nameOk = validateName();
		boolean folderOk = nameOk && isProjectFolder(currentPath());
		updateControls(folderOk);
	}
	
	
	/**
	 * With `state` false, every mode control and Save are disabled. With `state` true, the radios
	 * are enabled, the chosen mode's icon is shown, the other mode's controls are switched off,
	 * and `updateIcon` decides whether the target folder can be used. It returns false whenever
	 * the dialog is not yet initialized or `state` is false.
	 */
	private boolean updateControls(boolean state) {
		boolean enabled = false;
		if (initialized) {
			pathField.setEnabled(newRadio.isSelected());
			projectPathField.setEnabled(existingRadio.isSelected());
			browseButton.setEnabled(existingRadio.isSelected());
			if (state) {
				newRadio.setEnabled(true);
				existingRadio.setEnabled(true);
				boolean useNew = newRadio.isSelected();
				newIcon.setVisible(useNew);
				existingIcon.setVisible(!useNew);
				setSecondaryEnabled(!useNew);
				if (useNew) {
					enabled = updateIcon(useNew, newIcon);
				} else {
					enabled = updateIcon(useNew, existingIcon);
				}
				saveButton.setEnabled(enabled);
			} else {
				newRadio.setEnabled(false);
				pathField.setEnabled(false);
				newIcon.setVisible(false);
				existingRadio.setEnabled(false);
				projectPathField.setEnabled(false);
				browseButton.setEnabled(false);
				existingIcon.setVisible(false);
				saveButton.setEnabled(false);
			}
		}
		return enabled;
	}
	
	
	/**
	 * `enabled` true means the "existing" mode is active, so the new-mode field and icon are
	 * switched off. False switches off the existing-mode field, browse button and icon.
	 */
	private void setSecondaryEnabled(boolean enabled) {
		if (enabled) {
			pathField.setEnabled(false);
			newIcon.setVisible(false);
		} else {
			projectPathField.setEnabled(false);
			browseButton.setEnabled(false);
			existingIcon.setVisible(false);
		}
	}
	
	
	/**
	 * New mode checks `getDefaultPath()` and existing mode checks `getTargetPath()`. A missing
	 * folder counts as usable because `save` creates it. An existing folder is usable only if
	 * writable: for example, an existing read-only folder gives `canWrite()` false, so the label
	 * gets the error icon and Save stays disabled. This also sets the Save label, which therefore
	 * replaces the one `updateTexts` wrote just before.
	 */
	private boolean updateIcon(boolean useNew, JLabel label) {
		boolean enabled = false;
    File folder = null;
    if (useNew) {
      folder = getDefaultPath().toFile();
    } else {
      folder = getTargetPath().toFile();
    }
		if ((folder != null)) {
			saveButton.setText(expertMode ? Messages2.getString(strings[95]) : Messages2.getString(strings[107]));
			if (folder.exists()) {
				label.setIcon(IconLoader.load(iconFolder, strings[30], 12));
				label.setToolTipText(Messages2.getString(strings[78]));
				saveButton.setIcon(IconLoader.load(iconFolder, strings[30], 12));
				enabled = folder.canWrite();
			} else {
				label.setIcon(IconLoader.load(iconFolder, strings[5], 12));
				label.setToolTipText(Messages2.getString(strings[48]));
				saveButton.setIcon(IconLoader.load(iconFolder, strings[5], 12));
				enabled = true;
			}
		}
		if (!enabled) {
			label.setIcon(
					IconLoader.load(iconFolder, strings[56],
							12));
			label.setToolTipText(Messages2.getString(strings[49]));
		}
		return enabled;
	}
	
	
	/**
	 * A blank or whitespace-only name shows an error icon and returns false. Otherwise the name is
	 * sanitized, stored in settings and written back into the field, so the user sees the
	 * sanitized form. The icon then shows whether the name is available, but any non-blank name
	 * returns true.
	 */
	private boolean validateName() {
		String input = nameField.getText();
		if (input.trim().equals("")) {
			pathStatusLabel.setIcon(
					IconLoader.load(strings[43], strings[22],
							12));
			pathStatusLabel.setToolTipText(Messages2.getString(strings[69]));
			return false;
		} else {
			folderName = Config.sanitize(input);
			settings.setProjectName(folderName);
			nameField.setText(folderName);
			if (project != null && ProfileCatalog.isNameAvailable(settings.getBaseName(), settings.getBaseFolder(), project)) {
				pathStatusLabel.setIcon(
						IconLoader.load(iconFolder, strings[80],
								12));
				pathStatusLabel.setToolTipText(new StringBuilder()
						.append(Messages2.getString(strings[73])).append(folderName)
						.append(Messages2.getString(strings[38])).toString());
			} else {
				pathStatusLabel.setIcon(
						IconLoader.load(iconFolder, strings[37],
								12));
				pathStatusLabel.setToolTipText(new StringBuilder()
						.append(Messages2.getString(strings[117])).append(folderName)
						.append(Messages2.getString(strings[60])).toString());
			}
		}
		refreshPaths();
		return true;
	}
	
	
	/**
	 * Both fields always show resolved paths for both modes, whichever mode is selected.
	 */
	private void refreshPaths() {
		projectPathField.setText(getTargetPath().toString());
		pathField.setText(getDefaultPath().toString());
	}
	
	
	/**
	 * Without a project this is `AppPaths.ROOT`; otherwise settings resolve the new-folder
	 * location from the project's root path.
	 */
	private Path getDefaultPath() {
    Path path = (project == null) ? AppPaths.ROOT
        : settings.resolvePath(project,false,project.getRootPath().toString());
    return path;
  }

	private Path getTargetPath() {
		String effectivePath = getEffectivePath();
		return settings.resolvePath(project, false,effectivePath);
	}

	/**
	 * A non-blank `selectedPath` chosen by browsing or restored from the catalog wins over the
	 * settings fallback.
	 */
	private String getEffectivePath(){
		boolean isBlank = Lists.isBlank(selectedPath);
		if (!isBlank) {
			return selectedPath;
		} else {
			return settings.getFallbackPath();
		}
	}
	
	/**
	 * The language code comes from this dialog's locale, with a default code when that language is
	 * empty. The title label's format receives the license name, or a fixed fallback when there is
	 * no session store. The call ends in `updateEnabled`, so every language change also re-checks
	 * the path and name.
	 */
	private void updateTexts() {
		String thisLanguage = getLocale().getLanguage();
		languageCode = thisLanguage;
		if (languageCode.equals("")) {
			languageCode = strings[36];
		}
		this.language = languageCode;
		String baseTitle="";
		if (expertMode){
			baseTitle = Messages2.getString(strings[32]);
		} else {
			baseTitle = Messages2.getString(strings[3]);
		}
		
		setTitle(baseTitle);
		String titleBG = Messages2.getString(strings[20]);
		SessionStore store = settings.getSessionStore();
		if (store != null) {
			LicenseType license = store.getLicense();
			titleBG = String.format(titleBG, new StringBuilder()
					.append(Messages.format(license.getName(), new Object[0])).append(" ").toString());
		} else {
			titleBG = String.format(titleBG, new StringBuilder()
					.append(Messages.format(strings[113], new Object[0])).append(" ").toString());
		}
		titleLabel.setText(titleBG);
		versionLabel.setToolTipText(new StringBuilder()
				.append(Messages2.getString(strings[45])).append(settings.getBuildInfo()).toString());
		chooseButton.setToolTipText(Messages2.getString(strings[65]));
		if (openFileButton != null) {
			openFileButton.setToolTipText(Messages2.getString(strings[61]));
		}
		nameField.setToolTipText(Messages2.getString(strings[102]));
		nameLabel.setText(Messages2.getString(strings[8]));
		pathField.setToolTipText(Messages2.getString(strings[33]));
		browseButton.setToolTipText(Messages2.getString(strings[82]));
		projectPathField.setToolTipText(Messages2.getString(strings[89]));
		cancelButton.setText(Messages2.getString(strings[28]));
		saveButton.setText(Messages2.getString(strings[55]));
		newRadio.setText(Messages2.getString(strings[76]));
		existingRadio.setText(Messages2.getString(strings[14]));
		this.updateEnabled();
	}
	
	
	/**
	 * Persists the language if one was set, commits settings and stores the trimmed name as the
	 * store key. It then picks the target folder for the selected mode. A missing folder is
	 * created. A non-empty folder prompts for confirmation only when settings allow overwriting,
	 * and Cancel on that prompt switches the target to `AppPaths.ROOT`.
	 */
	private void save() {
		try {
			if (!language.equals("")) {
				Session.persistLanguage(language);
			}
			settings.commit();
			folderName = nameField.getText().trim();
			projectStore.setKey(folderName);
			Path target = newRadio.isSelected() ? getDefaultPath() : getTargetPath();
			File outFile = target.toFile();
      if (!outFile.exists()) {
				outFile.mkdirs();
			} else if ((outFile.list().length > 0) && (settings.isOverwriteAllowed())) {
				String msg = new StringBuilder().append(Messages2.getString(strings[15])).append("\n")
						.append(target).append("\n").append(Messages2.getString(strings[29])).toString();
				System.out.println(msg);
				if (JOptionPane.showConfirmDialog(this, msg, Messages2.getString(strings[1]),
            JOptionPane.OK_CANCEL_OPTION) == JOptionPane.CANCEL_OPTION) {
          target = AppPaths.ROOT;
				}
			}
			// The entry is updated and the dialog closed with `confirmed` true only when
			// `Lists.isEmpty` reports the target non-empty; otherwise the dialog stays open.
			if (!Lists.isEmpty(target)) {
				this.projectStore.setKey(folderName);
				CatalogEntry entry = this.projectStore.getOrCreateEntry(this.settings, this.project);
				entry.setTarget(target);
				entry.setUsesNewFolder(this.newRadio.isSelected());
				// New mode stores a fixed folder value from the decoded table. Existing mode
				// stores the effective path both in settings and as the entry's name.
				if (this.newRadio.isSelected()) {
				  this.settings.setFolderPath(strings[93]);
				} else {
					final String path = getEffectivePath();
          this.settings.setFolderPath(path);
          entry.setName(path);
				}
				confirmed = true;
				setVisible(false);
				dispose();
			}
		} catch (HeadlessException ex) {
			setVisible(false);
			Log.logger.debug(Log.stackTrace(ex));
      System.exit(-1);
    }
	}

	/**
	 * Change events are accepted and ignored.
	 */
	@Override
	public void onChange(ChangeEvent2 event) {
	}

}
