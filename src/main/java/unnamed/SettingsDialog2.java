/*
 * Runs a modal settings dialog that builds five tabs of Swing controls, fills them from the
 * session settings, tracks unsaved edits in a dirty flag and writes them back when the user
 * accepts. The constructor builds the button bar first, then the tabs, then calls loadSettings,
 * refreshFields and refreshLanguage before it sets initialized, so updateValidity does nothing
 * until every widget exists. Listeners record edits through markDirty, or by setting dirty and
 * calling updateValidity, which enables the accept button only when the form is both dirty and
 * valid. Accept goes through closeDialog(true), which saves. Cancel and Escape go through
 * confirmClose, which can discard edits by reloading the settings. The loading flag stops
 * programmatic field filling from counting as a user edit.
 */
package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.Callable;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.Position;

import net.miginfocom.swing.MigLayout;

/**
 * Implementing ChangeListener2 lets outside components report edits through onChange; the
 * KeyHandler method always reports the key as handled.
 */
public class SettingsDialog2 extends JDialog implements ChangeListener2, KeyHandler {

	private static final long serialVersionUID = 1L;

	/**
	 * Asks whether to keep changes, then closes the dialog
	 */
	ActionListener escapeAction = event -> confirmClose();

	/**
	 * Set in the constructor through requireNonNull and dereferenced by updateValidity,
	 * setVisible, dispose and the docking and theme refresh paths.
	 */
	@NonNull
	private AppContext3 model;

	/**
	 * Session taken from the model in the constructor; loadSettings and refreshFields read it,
	 * validateAndSave and closeDialog write it, and several createXxxTab methods read its lock
	 * flags while building controls.
	 */
	private Session    settings;
	/**
	 * Stays false until the constructor has built, loaded and refreshed everything. updateValidity
	 * returns at once while it is false, and the language combo listener ignores events, so the
	 * combo's first selection does not show the restart message.
	 */
	private boolean    initialized        = false;
	/**
	 * Still in use: set while fields are filled from settings, checked by markDirty, the override
	 * checkbox and the theme listener, and also used by updateValidity to keep its field checks
	 * from running re-entrantly.
	 */
	@Deprecated
	boolean loading            = false;
	/**
	 * Each of these three flags starts false and is set only when the user picks that directory
	 * with a chooser. Once set, a failed validation of that field makes updateValidity treat the
	 * form as invalid. loadSettings resets the cache and library flags but not the download flag.
	 */
	boolean cacheDirRequired   = false;
	boolean downloadDirRequired = false;
	boolean libraryDirRequired  = false;
	/**
	 * Holds the accept button returned by createButtonBar. It must exist before loadSettings runs,
	 * because loadSettings calls setEnabled on it; markDirty checks it for null.
	 */
	private JButton apply;
	boolean dirty              = false;

	/**
	 * Static, so every dialog instance shares it and the static selectMatchingItem can reach it.
	 * Each call to createInterfaceTab replaces it; before that it is null.
	 */
	protected static JList<?> themeList;
	/**
	 * Index of the last theme that was applied. The theme listener compares new selections against
	 * it to skip repeats, and puts the selection back to it when the list is cleared.
	 */
	protected int                selectedThemeIndex   = 0;
	protected ListSelectionListener themeSelectionListener = null;

	@NonNull
	private final JTabbedPane tabbedPane;
	private JTextField versionField;
	private JTextField appDirField;
	private JTextField cacheDirField;
	private JTextField dataDirField;
	private JCheckBox overrideCheck;
	private JButton         clearButton;
	private JButton         set;
	private JTextField libraryDirField;
	private JLabel     lblName;
	private JPanel     pathPanel;
	private CodeComboBox   cmbLanguages;
	/**
	 * Language code as of the last load or save. loadSettings fills it from Session only while it
	 * is empty, and closeDialog calls Session.setLanguage only when language differs from it.
	 */
	private String     savedLanguage = "";

	/**
	 * Code picked in the language combo; loadSettings resets it to savedLanguage.
	 */
	public String         language         = "";
	private JCheckBox optionCheck;
	private JLabel     optionLabel;
	private JTextField nameField;
	private JCheckBox cbFlagA;
	private JCheckBox cbFlagB;
	/**
	 * Static, so the chosen tab carries over to the next dialog instance, which reselects it in
	 * the constructor.
	 */
	private static int              selectedTab     = 0;

	private JCheckBox ckEnabled;
	private JLabel      versionInfoLabel;
	private JTextField cacheField;
	private JLabel       lblCache;
	private JLabel       cacheLabel;
	private JTextField downloadField;
	private JLabel       downloadLabel;
	private JLabel       lblDownload;
	@NonNull
	private final JPanel      mainPanel;
	private JPanel            sidePanel;
	private FilePathField     pathField;
	/**
	 * Starts at the default theme and is replaced by refreshLookAndFeel; closeDialog stores it in
	 * the settings on accept.
	 */
	private String            themeName = ThemeSettings.defaultTheme;
	private Settings3    downloads;
	private JTextField tracksField;
	private JLabel          lblModeTab;
	private JRadioButton    radioSingle;
	private JRadioButton    radioTree;
	private JRadioButton    radioTabs;

	@NonNull
	private List<Callable<Boolean>> validators = new ArrayList<>();
	/**
	 * Filled once by the static initializer. Message keys, layout constraints, icon names and
	 * action commands are all picked from it by index.
	 */
	private static final String[] strings;

	// Decodes the string table: length-prefixed chunks, XOR-ed with a block key and a position mask
	static {
		// Fixed capacity of 180 entries; index moves forward by one for each chunk decoded.
		String[] decoded = new String[180];
		int index = 0;
		String data = "";
		int dataLength = "".length();
		// Only the first chunk's length is set here; each later length is read from the character
		// just after the previous chunk, which is why position is advanced past that character at
		// the top of the loop.
		char chunkLength = 31;
		int position = -1;
		int key = 35;
		boolean lastBlock = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int i = 0;
			do {
				int mask;
				// The mask cycles with period seven over the position inside the chunk; for
				// example, i = 8 gives 8 % 7 = 1 and picks the case 1 value. Each character is
				// XORed with key ^ mask.
				switch (i % 7) {
				case 0:
					mask = 45;
					break;
				case 1:
					mask = 22;
					break;
				case 2:
					mask = 93;
					break;
				case 3:
					mask = 74;
					break;
				case 4:
					mask = 39;
					break;
				case 5:
					mask = 5;
					break;
				default:
					mask = 122;
					break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			// Interning means that equal entries share one String instance.
			decoded[index++] = new String(chars).intern();
			position += chunkLength;
			// While data remains, the character at position gives the next chunk length; otherwise
			// the loop either stops or switches to a second block with its own key and first chunk
			// length.
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			// The second block is always the final one, so the loop runs at most two blocks.
			if (lastBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = 12;
			position = -1;
			key = 113;
			lastBlock = true;
		}
		// Publishes the table and resets the static theme list and remembered tab to their
		// starting values.
		strings = decoded;
		themeList = null;
		selectedTab = 0;
	}

	public void setModel(AppContext3 model) {
		this.model = model;
	}

	public AppContext3 getModel() {
		return model;
	}

	/**
	 * Selects the first theme entry whose text starts with match, searching forward from index 0;
	 * JList.getNextMatch compares prefixes without regard to case. If nothing matches, the
	 * selection is cleared, and it is also cleared after a match when debug flags are present. A
	 * null themeList or other exception is logged instead of thrown.
	 */
	public static void selectMatchingItem(String match) {
		boolean isError = PreferencesDialog.getDebugFlags() != null;
		try {
			int prefIndex = themeList.getNextMatch(match, 0, Position.Bias.Forward);
			if (prefIndex != -1) {
				themeList.setSelectedIndex(prefIndex);
				if (!isError) return;
			}
			themeList.clearSelection();
			
		} catch (Exception e) {
			Log.logger.error(e);
		}
	}

	/**
	 * Recomputes form validity and sets the accept button so that it is enabled only when dirty
	 * and valid. Shows a wait cursor on the dialog and main frame while it runs. When loading is
	 * already true, for example when refreshLanguage calls it, the field checks are skipped and
	 * isValid stays true, so dirty alone decides the button.
	 */
	public void updateValidity() {
		boolean isValid  = true;
		boolean isError = PreferencesDialog.getDebugFlags() != null;
		boolean hasLogin = false;

		// Before construction finishes, the fields it reads may still be null, so it returns at
		// once.
		if (!initialized) return;

        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        model.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		Log.trace(strings[136]);

		if (!loading) {
			loading = true;

			if (appDirField.getText().trim() != "") {
				AppContext2 app 	= AppContext2.getInstance();
				AccountInfo acctInfo 	= app.getService(AccountInfo.class);
		        JLabel warning	= new JLabel();
		        JLabel userOk 	= new JLabel();
		        
				// An AccountInfo service means a login is known: lblName shows the login and
				// server joined by a separator from the table, the error tooltips are cleared and
				// hasLogin becomes true.
				if (acctInfo != null) {
					warning.setIcon(IconLoader.load(strings[82], strings[56], 14));
					warning.setToolTipText(Messages2.get(strings[157]));
		
					lblName.setText(acctInfo.getLogin() + strings[140] + acctInfo.getServer());
					lblName.setToolTipText(null);
					appDirField.setToolTipText(null);
					userOk.setVisible(true);
					userOk.setToolTipText(HtmlToolTip.buildHtml(acctInfo));
					hasLogin = true;
				}
				// With no account, or when debug flags are present, the name label and application
				// directory field turn red and get the same message tooltip.
				if (acctInfo == null || isError) {
					warning.setIcon(IconLoader.load(strings[82], strings[171], 14));
					warning.setToolTipText(Messages2.get(strings[22]));

			        lblName.setForeground(Color.RED);
			        lblName.setToolTipText(Messages2.get(strings[117]));
			        appDirField.setForeground(Color.RED);
			        appDirField.setToolTipText(Messages2.get(strings[117]));
					userOk.setVisible(false);
				}
			}

			boolean hasVersion = !versionField.getText().trim().equals("");
			
			Boolean lostEverything = false;

			JLabel warning		= new JLabel();
	        JLabel nativeUsersOK 	= new JLabel();
	        
	        // The data and library directory checks run only when a version text is present and a
	        // login was found; otherwise those fields do not affect validity.
	        if (hasVersion && hasLogin) {
	        	boolean override = overrideCheck.isSelected();
		        // Override mode enables the data directory field, its chooser and the clear
		        // button. FilePathField.validate returning non-null is treated as a pass.
		        if (override) {
		        	clearButton.setEnabled(true);
		        	dataDirField.setEnabled(true);
		        	set.setEnabled(true);
		        			
		        	warning.setVisible(true);
		    		isValid = FilePathField.validate(dataDirField, 
							warning,
							"",
							"",
							false, false) != null;
		        }
		        // Without override, the data directory controls are disabled and isValid keeps its
		        // earlier value.
		        if (!override || (!isValid && isError)) {
		            warning.setVisible(false);
		            clearButton.setEnabled(false);
		            dataDirField.setEnabled(false);
		            set.setEnabled(false);
		        }

	        	nativeUsersOK.setVisible(true);

		        Boolean nativeUsersINI = FilePathField.validate(libraryDirField, 
						nativeUsersOK,
						"",
						"",
						false, false);
		        
		        // A failing library path blocks accept only after the user has chosen one with the
		        // chooser.
		        if (libraryDirRequired && nativeUsersINI == null) { 
		        	isValid = false; 
		        }
	        }
	        
			// The cache and download paths are validated whatever the login state; as above, a
			// null result counts as a failure only when the matching required flag is set.
			Boolean cacheOK = FilePathField.validate(cacheField, 
					cacheLabel,
					"",
					"",
					false, false);
					
	        if (cacheDirRequired && cacheOK == null) { 
	        	isValid = false; 
	        }

			Boolean downloadOK = FilePathField.validate(downloadField, 
					downloadLabel,
					"",
					"",
					true, false);
	        
	        if (downloadDirRequired && downloadOK == null) { 
	        	isValid = false; 
	        }

	        // Releases the re-entrancy guard so the next call runs the checks again.
	        loading = false;
		}

		// Disables first, so any path that leaves dirty false or isValid false ends with the
		// button off.
		apply.setEnabled(false);

		if (dirty && isValid) {
			apply.setEnabled(true);
		}		

        setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
        model.getMainFrame().setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * Records the current tab in the static selectedTab and gives every tab that
	 * SettingsTab.fromIndex knows a 24-pixel icon. The icon path is strings[14] plus a suffix: the
	 * selected tab always gets strings[118], other tabs get strings[4] unless debug flags are
	 * present. Positions with no SettingsTab keep their icon.
	 */
	public void refreshTabIcons() {
		boolean isError = PreferencesDialog.getDebugFlags() != null;
		selectedTab = tabbedPane.getSelectedIndex();

		String icon = "";

		for (int t = 0; t < tabbedPane.getTabCount(); t++) {
			if (t != selectedTab) {
				if (!isError) {
					icon = strings[4];
				} else {
					icon = strings[118];
				}				
			} else {
				icon = strings[118];
			}
			SettingsTab tabIndex = SettingsTab.fromIndex(t);
			
			if (tabIndex != null) {
				int size = 24;
				
				ImageIcon tab = IconLoader.load(strings[14]+icon,
						tabIndex.getIconName(), size
					);
				tabbedPane.setIconAt(t, tab);
			}
		}
		tabbedPane.repaint();
	}

	/**
	 * Out-of-range indexes are ignored, so -1 or getTabCount() leave the selection as it is;
	 * returns this so calls can be chained.
	 */
	@NonNull
	public SettingsDialog2 selectTab(int index) {
		if (index > -1 && index < tabbedPane.getTabCount()) {
			selectedTab = index;
			tabbedPane.setSelectedIndex(selectedTab);
		}

		return this;
	}

	/**
	 * Application-modal, so other windows of the application are blocked while the dialog is
	 * shown.
	 */
	public SettingsDialog2(Window parent, @NonNull AppContext3 model) {
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);

		addWindowListener(new WindowCloseListener(this));

		ListenerRegistry.register(new ThemeListener(this));

		Container contentPane = getContentPane();
		contentPane.setLayout(new MigLayout("", strings[131], strings[132]));

		mainPanel = createRootPanel();

		this.tabbedPane = new JTabbedPane(JTabbedPane.TOP);

		// Everything from here is inside one try: an exception, including the NullPointerException
		// from requireNonNull, is logged and the constructor returns with a partly built dialog.
		try {
			KeyStroke closeAccel = KeyStroke.getKeyStroke(
				KeyEvent.VK_ESCAPE, 0);

			// Escape runs escapeAction whenever the dialog window has focus, not only when a
			// particular field does.
			getRootPane().registerKeyboardAction(escapeAction, closeAccel,
				JComponent.WHEN_IN_FOCUSED_WINDOW);

			this.model = Objects.requireNonNull(model, strings[154]);
			Session settings = model.getSession();
			this.settings = settings;

			setSize(650, 720);
			setResizable(true);
			Log.logger.debug(strings[7]);

			mainPanel.add(this.tabbedPane);
			tabbedPane.setFocusable(false);
			tabbedPane.addChangeListener(new TabChangeListener2(this));

			String   preferredInsets     = strings[133];
			// The button bar is built before the tabs and loadSettings because loadSettings calls
			// setEnabled on the button it returns.
			apply = createButtonBar(preferredInsets);
			// refreshTabIcons looks tabs up by position with SettingsTab.fromIndex, so the order
			// of these addTab calls is what that lookup sees. The general tab must come before the
			// sharing tab, whose fields copy libraryDirField's border.
			this.tabbedPane.addTab(SettingsTab.GENERAL.getTitle(), SettingsTab.GENERAL.getIcon(), createGeneralTab(preferredInsets), null);
			this.tabbedPane.addTab(SettingsTab.SHARING.getTitle(), SettingsTab.SHARING.getIcon(), createSharingTab(preferredInsets), null);
			this.tabbedPane.addTab(SettingsTab.BINDINGS.getTitle(), SettingsTab.BINDINGS.getIcon(), createBindingsTab(), null);
			this.tabbedPane.addTab(SettingsTab.INTERFACE.getTitle(), SettingsTab.INTERFACE.getIcon(), createInterfaceTab(preferredInsets), null);
			this.tabbedPane.addTab(SettingsTab.SYSTEM.getTitle(), SettingsTab.SYSTEM.getIcon(), createSystemTab(), null);

			// loadSettings, refreshFields and refreshLanguage all run before initialized is set,
			// so their calls to updateValidity return early and the language combo listener
			// ignores the selection made by refreshLanguage.
			loadSettings();
			refreshFields();
			refreshLanguage();
			initialized = true;

			// Cleared after loading so the dialog opens with no pending changes.
			dirty = false;
			// Restores the tab remembered from the previous dialog instance.
			selectTab(selectedTab);
			setLocationRelativeTo(parent);

		} catch (Exception e) {
			Log.logger.error(Messages2.get(strings[68])+e.getMessage());
			Log.logger.error(Log.stackTrace(e));
		}
	}

	/**
	 * Adds a BorderLayout panel to the content pane; the constructor later puts the tabbed pane in
	 * it.
	 */
	private JPanel createRootPanel() {
		JPanel rootPanel = new JPanel();
		rootPanel.setLayout(new BorderLayout(0, 0));
		getContentPane().add(rootPanel, strings[87]);

		return rootPanel;
	}

	/**
	 * The panel reports edits through markDirty, and its saveIfValid is registered so that
	 * accepting the dialog consults it before anything else is saved.
	 */
	private BindingsPanel createBindingsTab() {
		BindingsPanel bindingsPanel = new BindingsPanel(getModel(), this::markDirty);
		validators.add(bindingsPanel::saveIfValid);

		return bindingsPanel;
	}

	/**
	 * Runs validators in the order they were added and stops at the first one that returns
	 * anything other than Boolean.TRUE, null included, or throws; a thrown exception is logged and
	 * counts as failure. An empty list passes.
	 */
	public boolean runValidators() {
		for (Callable<Boolean> validator : validators) {
			try {
				if (!Boolean.TRUE.equals(validator.call())) {
					return false;
				}
			} catch (Exception e) {
				Log.logger.error(Log.stackTrace(e));
				return false;
			}
		}

		return true;
	}

	/**
	 * Builds the general tab: a path panel for the read-only cache directory, the data directory
	 * with its override checkbox and chooser, and the library directory with its chooser, plus
	 * panels for the application details, version text and two flag checkboxes. The widgets are
	 * stored in fields for loadSettings, refreshFields and updateValidity to fill and check.
	 */
	private JPanel createGeneralTab(String preferredInsets) {
		JPanel panel = new JPanel();

		pathPanel = new JPanel();
		pathPanel.setPreferredSize(new Dimension(503, 90));

		JLabel sectionTitle = new JLabel(Messages2.get(strings[70]));
		sectionTitle.setOpaque(true);
		sectionTitle.setFont(sectionTitle.getFont().deriveFont(Font.ITALIC | Font.BOLD));

		String tabelName = strings[45];
		panel.setLayout(new MigLayout("", strings[151], tabelName));

		LabeledBorder labelledBorderThin = new LabeledBorder(sectionTitle,
				pathPanel, BorderFactory.createEtchedBorder());

		pathPanel.setBorder(labelledBorderThin);
		panel.add(pathPanel, strings[78]);
		pathPanel.setLayout(new MigLayout("", strings[168],
			strings[174]));

		// Each text field below gets this many pixels of empty left inset inside its existing
		// border through a compound border.
		int caretSpacing = 5;

		int size = 11;

		JLabel labelGroup = new JLabel(Messages2.get(strings[147]));
		labelGroup.setToolTipText(Messages2.get(strings[163]));
		pathPanel.add(labelGroup, strings[0]);
		labelGroup.setFont(new Font(preferredInsets, Font.ITALIC, size));

		cacheDirField = new JTextField();
		pathPanel.add(cacheDirField, strings[66]);

		cacheDirField.setEnabled(false);
		cacheDirField.setEditable(false);
		cacheDirField.setToolTipText(Messages2.get(strings[74]));
		cacheDirField.setFont(new Font(preferredInsets, Font.PLAIN, size));
		cacheDirField.setColumns(10);

		Border compoundBorder = BorderFactory.createCompoundBorder(
				cacheDirField.getBorder(),
				BorderFactory.createEmptyBorder(0, caretSpacing, 0, 0));

		cacheDirField.setBorder(compoundBorder);

		overrideCheck = new JCheckBox(Messages2.get(strings[142]));
		overrideCheck.setEnabled(false);
		pathPanel.add(overrideCheck, strings[9]);

		// Ignored while settings are being loaded; a user toggle marks the dialog dirty and
		// re-runs validation, which enables or disables the data directory controls.
		overrideCheck.addActionListener(arg -> {
			if (loading) return;

			dirty = true;
			updateValidity();
		});
		String tooltip = Messages2.get(strings[169]);
		overrideCheck.setToolTipText(strings[88]+tooltip+strings[94]);

		overrideCheck.setFont(new Font(preferredInsets, Font.PLAIN, size));

		dataDirField = new JTextField();
		dataDirField.setToolTipText(Messages2.get(strings[164]));
		dataDirField.addKeyListener(new PathKeyListener2(this));
		pathPanel.add(dataDirField, strings[39]);

		dataDirField.setEnabled(false);
		dataDirField.setFont(new Font(preferredInsets, Font.PLAIN, size));
		dataDirField.setColumns(10);

		compoundBorder = BorderFactory.createCompoundBorder(
				dataDirField.getBorder(),
				BorderFactory.createEmptyBorder(0, caretSpacing, 0, 0));

		dataDirField.setBorder(compoundBorder);

		// Disabled here; updateValidity enables it only in override mode with a version and a
		// login present.
		set = new JButton("");
		set.setIcon(IconLoader.load(strings[82], strings[123], 24));


		pathPanel.add(set, strings[11]);

		// Opens the chooser at the current field text. Unlike the cache and download choosers,
		// this one sets no required flag and does not call updateValidity.
		set.addActionListener(arg -> {
			File dir = new File(dataDirField.getText());
			DirectoryChooser2 chooser = new DirectoryChooser2();

			chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			chooser.setCurrentDirectory(dir.getAbsoluteFile());
			chooser.setSelectedFile(dir.getAbsoluteFile());
			chooser.setDialogTitle(Messages2.get(strings[34]));
			chooser.setApproveButtonText(Messages2.get(strings[92]));
		

			int returnVal;
			returnVal = chooser.showOpenDialog(this);
		
			requestFocus();
			switch (returnVal) {
			case JFileChooser.APPROVE_OPTION:
				if (chooser.getSelectedFile() != null) {
					// If the chosen entry does not exist, its parent directory is used instead;
					// choosing a nonexistent /data/new stores /data.
					File selected = chooser.getSelectedFile().exists() ?
							chooser.getSelectedFile() :
							(new File(chooser.getSelectedFile().getParent()));
					dirty = true;
					dataDirField.setText(selected.getAbsolutePath());
					dataDirField.setToolTipText(dataDirField.getText());
				}
				break;
			default:
       
				break;
			}
			
			// Runs after either outcome, including when the chooser is cancelled.
			chooser.removeAll();
		});

		set.setEnabled(false);

		libraryDirField = new JTextField();
		libraryDirField.addKeyListener(new ValueKeyListener(this));

		JLabel lblNewLabel = new JLabel(Messages2.get(strings[6]));
		pathPanel.add(lblNewLabel, strings[170]);
		lblNewLabel.setToolTipText(null);
		lblNewLabel.setFont(new Font(preferredInsets, Font.ITALIC, size));

		pathPanel.add(libraryDirField, strings[29]);

		libraryDirField.setToolTipText(Messages2.get(strings[102]));
		libraryDirField.setFont(new Font(preferredInsets, Font.PLAIN, size));
		libraryDirField.setColumns(10);

		compoundBorder = BorderFactory.createCompoundBorder(
				libraryDirField.getBorder(),
				BorderFactory.createEmptyBorder(0, caretSpacing, 0, 0));
		libraryDirField.setBorder(compoundBorder);

		int smallSizeIcon = 14;

		JLabel lblWarn = new JLabel("");
		lblWarn.setIcon(IconLoader.load(strings[82], strings[56], smallSizeIcon));
		lblWarn.setHorizontalAlignment(SwingConstants.CENTER);
		lblWarn.setFont(new Font(preferredInsets, Font.PLAIN, size));
		pathPanel.add(lblWarn, strings[8]);

		JLabel lblLibraryWarn = new JLabel("");
		lblLibraryWarn.setIcon(IconLoader.load(strings[82], strings[56], smallSizeIcon));
		lblLibraryWarn.setHorizontalAlignment(SwingConstants.CENTER);
		lblLibraryWarn.setFont(new Font(preferredInsets, Font.PLAIN, size));
		pathPanel.add(lblLibraryWarn, strings[128]);

		JLabel lblDataWarn = new JLabel("");
		lblDataWarn.setIcon(IconLoader.load(strings[82], strings[56], smallSizeIcon));
		lblDataWarn.setHorizontalAlignment(SwingConstants.CENTER);
		lblDataWarn.setFont(new Font(preferredInsets, Font.PLAIN, size));
		pathPanel.add(lblDataWarn, strings[166]);

		JButton btnNewButton = new JButton();
		btnNewButton.setIcon(IconLoader.load(strings[82], strings[123], 24));
		btnNewButton.setMaximumSize(new Dimension(30, 30));
		// Locked library directories cannot be changed through the chooser.
		btnNewButton.setEnabled(!settings.isLibraryDirLocked());
		pathPanel.add(btnNewButton, strings[98]);
		
		clearButton = new JButton(Messages2.get(strings[111]));
		pathPanel.add(clearButton, strings[139]);

		clearButton.setEnabled(false);

		// Choosing a library directory sets libraryDirRequired, so from then on a failing library
		// path keeps accept disabled.
		btnNewButton.addActionListener(arg -> {
			File dir = new File(libraryDirField.getText());
			DirectoryChooser2 chooser = new DirectoryChooser2();

			chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			chooser.setCurrentDirectory(dir.getAbsoluteFile());
			chooser.setSelectedFile(dir.getAbsoluteFile());
			chooser.setDialogTitle(Messages2.get(strings[116]));
			chooser.setApproveButtonText(Messages2.get(strings[121]));

			int returnVal = chooser.showOpenDialog(this);
		
			requestFocus();
			switch (returnVal) {
			case JFileChooser.APPROVE_OPTION:
				if (chooser.getSelectedFile() != null) {
					File selected = chooser.getSelectedFile().exists() ?
							chooser.getSelectedFile() :
							(new File(chooser.getSelectedFile().getParent()));
					dirty = true;
					libraryDirRequired = true;
					libraryDirField.setText(selected.getAbsolutePath());
					libraryDirField.setToolTipText(libraryDirField.getText());
				}
				break;
			default:
       
				break;
			}
			chooser.removeAll();
		});

		JPanel specificsPanel = new JPanel();
		specificsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		panel.add(specificsPanel, strings[166]);
		specificsPanel.setLayout(new MigLayout("", strings[143],
			strings[137]));

		JLabel icon = new JLabel("");
		specificsPanel.add(icon, strings[91]);

		int largeSizeIcon = 24;

		icon.setIcon(IconLoader.load(strings[82], strings[17], largeSizeIcon));
		icon.setHorizontalAlignment(SwingConstants.CENTER);
		icon.setFont(new Font(preferredInsets, Font.PLAIN, size));

		lblName = new JLabel(strings[12]);
		specificsPanel.add(lblName, strings[150]);
		lblName.setFont(new Font(preferredInsets, Font.BOLD, size));

		JLabel lblApplicationDir = new JLabel("");
		specificsPanel.add(lblApplicationDir, strings[62]);
		lblApplicationDir.setIcon(IconLoader.load(strings[82], strings[56], smallSizeIcon));
		lblApplicationDir.setHorizontalAlignment(SwingConstants.CENTER);
		lblApplicationDir.setFont(new Font(preferredInsets, Font.PLAIN, size));

		appDirField = new JTextField("");
		specificsPanel.add(appDirField, strings[16]);

		appDirField.setEnabled(false);
		appDirField.setEditable(false);
		appDirField.setFont(new Font(preferredInsets, Font.PLAIN, size));
		appDirField.setColumns(10);

		compoundBorder = BorderFactory.createCompoundBorder(
				appDirField.getBorder(),
				BorderFactory.createEmptyBorder(0, caretSpacing, 0, 0));
		appDirField.setBorder(compoundBorder);

		Document4 doc = AppContext2.getInstance().getDocument();
	
		String fieldTitle = Messages.format(strings[13]);
		// Shows the project directory and document path; it is disabled recursively straight
		// after, so it only displays them.
		pathField = new FilePathField(this,
	        settings.getProjectDir(),
	        doc.getPath(),
	        fieldTitle,
	        "",
	        strings[79],
	        true, true, false);
		
		specificsPanel.add(pathField, strings[172]);
	    ComponentUtil.setEnabledRecursively(pathField, false);

		JPanel infoPanel = new JPanel();
		infoPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		panel.add(infoPanel, strings[87]);
		infoPanel.setLayout(new MigLayout("", strings[119],
			strings[120]));

		versionInfoLabel = new JLabel("");
		infoPanel.add(versionInfoLabel, strings[24]);
		versionInfoLabel.setFont(new Font(preferredInsets, Font.PLAIN, size));

		JLabel lblVersion = new JLabel(Messages2.get(strings[84]));
		infoPanel.add(lblVersion, strings[152]);
		lblVersion.setFont(new Font(preferredInsets, Font.PLAIN, size));

		versionField = new JTextField();
		infoPanel.add(versionField, strings[60]);

		versionField.setEditable(false);
		versionField.setToolTipText(Messages2.get(strings[159]));
		versionField.setFont(new Font(preferredInsets, Font.BOLD, 14));
		versionField.setColumns(10);

		JTextField rlsOrBldTxtField = new JTextField();
		infoPanel.add(rlsOrBldTxtField, strings[10]);
		rlsOrBldTxtField.setEditable(false);
		rlsOrBldTxtField.setEnabled(false);

		rlsOrBldTxtField.setColumns(10);

		JPanel flagsPanel = new JPanel();
		flagsPanel.setBorder(
        new TitledBorder(UIManager.getBorder(strings[156]), Messages2.get(strings[125]),
        TitledBorder.LEADING, TitledBorder.TOP, null));
		flagsPanel.setLayout(new MigLayout(strings[127], strings[52],
			strings[35]));

		// Both flag checkboxes start disabled; toggling either marks the dialog dirty, and
		// validateAndSave passes their states to the window manager.
		cbFlagA =
	        new JCheckBox(Messages2.get(strings[31]));
		cbFlagA.setEnabled(false);
		cbFlagA.addActionListener(arg -> markDirty());

		flagsPanel.add(cbFlagA, strings[46]);

		cbFlagB =
	        new JCheckBox(Messages2.get(strings[109]));
		cbFlagB.setEnabled(false);
		cbFlagB.addActionListener(arg -> markDirty());
		cbFlagB.setSelected(false);

		flagsPanel.add(cbFlagB, strings[43]);

		panel.add(flagsPanel, strings[89]);

		return panel;
	}

	/**
	 * Builds the sharing tab: the cache directory with its chooser, an option checkbox with a name
	 * field, and the download directory with its chooser, plus a read-only location field when
	 * downloads have an active entry.
	 */
	private Component createSharingTab(String preferredInsets) {
		JPanel panel = new JPanel();

		panel.setLayout(new MigLayout("", strings[86], strings[47]));

		JPanel cacheSettingsPanel = new JPanel();
		cacheSettingsPanel.setPreferredSize(new Dimension(503, 90));
		cacheSettingsPanel.setBounds(3, 339, 581, 119);

		JLabel sectionTitle = new JLabel(Messages2.get(strings[107]));
		sectionTitle.setOpaque(true);
		sectionTitle.setFont(sectionTitle.getFont().deriveFont(Font.ITALIC | Font.BOLD));
		cacheSettingsPanel.setBorder(new LabeledBorder(sectionTitle,
				cacheSettingsPanel, BorderFactory.createEtchedBorder()));

		panel.add(cacheSettingsPanel, strings[104]);
		cacheSettingsPanel.setLayout(new MigLayout(strings[106], strings[41],
			strings[113]));

		int captionSize = 11;

		lblCache = new JLabel(Messages2.get(strings[61]));
		lblCache.setToolTipText(null);
		lblCache.setFont(new Font(preferredInsets, Font.ITALIC, captionSize));

		cacheSettingsPanel.add(lblCache, strings[177]);

		cacheLabel = new JLabel("");
		cacheLabel.setIcon(IconLoader.load(strings[82], strings[158], 14));
		cacheLabel.setHorizontalAlignment(SwingConstants.CENTER);
		cacheLabel.setFont(new Font(preferredInsets, Font.PLAIN, captionSize));
		cacheSettingsPanel.add(cacheLabel, strings[85]);

		cacheField = new JTextField();
		cacheField.addKeyListener(new CacheKeyListener(this));
		cacheField.setFont(new Font(preferredInsets, Font.PLAIN, captionSize));
		cacheField.setColumns(10);

		// Copies libraryDirField's border, so createGeneralTab must run first or libraryDirField
		// is still null here.
		Border compoundBorder = BorderFactory.createCompoundBorder(
				libraryDirField.getBorder(),
				BorderFactory.createEmptyBorder(0, 5, 0, 0));
		cacheField.setBorder(compoundBorder);

		cacheSettingsPanel.add(cacheField, strings[40]);


		JButton btnNewButton = new JButton("");
		cacheSettingsPanel.add(btnNewButton, strings[15]);
		btnNewButton.setMaximumSize(new Dimension(30, 30));
		btnNewButton.setIcon(IconLoader.load(strings[82], strings[53], 24));
		// Locked cache directories cannot be changed through the chooser.
		btnNewButton.setEnabled(!settings.isCacheDirLocked());

		// Closes open popups before the chooser appears; an accepted choice fills the field, sets
		// cacheDirRequired and re-runs validation at once.
		btnNewButton.addActionListener(arg -> {
			model.getWindowManager().closePopups();

			File dir = new File(cacheField.getText());
			DirectoryChooser2 chooser = new DirectoryChooser2();

			chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			chooser.setCurrentDirectory(dir.getAbsoluteFile());
			chooser.setSelectedFile(dir.getAbsoluteFile());
			chooser.setDialogTitle(Messages2.get(strings[65]));
			chooser.setApproveButtonText(Messages2.get(strings[146]));
			
			int returnVal;
			returnVal = chooser.showOpenDialog(this);
			requestFocus();
			switch (returnVal) {
			case JFileChooser.APPROVE_OPTION: {
				if (chooser.getSelectedFile() != null) {
					File selected = chooser.getSelectedFile().exists() ?
							chooser.getSelectedFile() :
							(new File(chooser.getSelectedFile().getParent()));
					cacheField.setText(selected.getAbsolutePath());
					dirty = true;
					cacheDirRequired = true;
					updateValidity();
				}
				break;
			}
			
			default:
        
				break;
			}
			chooser.removeAll();
		});

		JPanel advensPanel = new JPanel();

		cacheSettingsPanel.add(advensPanel, strings[99]);

		advensPanel.setLayout(new MigLayout(strings[127], strings[77],
			strings[105]));

		// Starts disabled; validateAndSave still saves its state.
		optionCheck = new JCheckBox(Messages2.get(strings[32]));
		optionCheck.setEnabled(false);

		advensPanel.add(optionCheck, strings[1]);

		optionLabel = new JLabel(Messages2.get(strings[90]));
		advensPanel.add(optionLabel, strings[25]);

		nameField = new JTextField();
		nameField.addKeyListener(new NameKeyListener(this));
		advensPanel.add(nameField, strings[67]);
		nameField.setColumns(10);

		JPanel panelSharing = new JPanel();
		panelSharing.setPreferredSize(new Dimension(503, 90));
		panelSharing.setBounds(3, 339, 581, 119);

		JLabel shareLabel = new JLabel(Messages2.get(strings[58]));
		shareLabel.setOpaque(true);
		shareLabel.setFont(shareLabel.getFont().deriveFont(Font.ITALIC | Font.BOLD));

		panelSharing.setBorder(new LabeledBorder(shareLabel,
				panelSharing, BorderFactory.createEtchedBorder()));

		panel.add(panelSharing, strings[173]);
		panelSharing.setLayout(new MigLayout(strings[127], strings[149],
			strings[19]));

		lblDownload = new JLabel(Messages2.get(strings[71]));
		lblDownload.setToolTipText(null);
		lblDownload.setFont(new Font(preferredInsets, Font.ITALIC, captionSize));

		panelSharing.add(lblDownload, strings[20]);

		downloadLabel = new JLabel("");
		downloadLabel.setIcon(IconLoader.load(strings[82], strings[56], 14));
		downloadLabel.setHorizontalAlignment(SwingConstants.CENTER);
		downloadLabel.setFont(new Font(preferredInsets, Font.PLAIN, captionSize));
		panelSharing.add(downloadLabel, strings[130]);

		downloadField = new JTextField();
		downloadField.addKeyListener(new DownloadKeyListener(this));
		downloadField.setFont(new Font(preferredInsets, Font.PLAIN, captionSize));
		downloadField.setColumns(10);

		compoundBorder = BorderFactory.createCompoundBorder(
				libraryDirField.getBorder(),
				BorderFactory.createEmptyBorder(0, 5, 0, 0));
		downloadField.setBorder(compoundBorder);

		panelSharing.add(downloadField, strings[10]);

		JButton download = new JButton("");

		panelSharing.add(download, strings[155]);
		download.setMaximumSize(new Dimension(30, 30));
		download.setIcon(IconLoader.load(strings[82], strings[123], 24));
		download.setEnabled(!settings.isDownloadDirLocked());

		AppContext.getInstance();
       
		// The tracks row is added only when downloads report an active entry, so tracksField stays
		// null otherwise.
		if (AppContext.getDownloads().getActive() != null) {

			JLabel lblTracks = new JLabel(Messages2.get(strings[81]));
			panelSharing.add(lblTracks, strings[3]);

			tracksField = new JTextField();
			tracksField.setEditable(false);
			
			tracksField.setText(AppContext.getDownloads().getActive().getLocation().toString());
			panelSharing.add(tracksField, strings[144]);
			tracksField.setColumns(10);
		}

		// Same flow as the cache chooser, but the chooser is also built with the starting
		// directory, and an accepted choice sets downloadDirRequired.
		download.addActionListener(arg -> {
			model.getWindowManager().closePopups();

			File dir = new File(downloadField.getText());
			DirectoryChooser2 chooser = new DirectoryChooser2(dir.getAbsoluteFile());

			chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			chooser.setCurrentDirectory(dir.getAbsoluteFile());
			chooser.setSelectedFile(dir.getAbsoluteFile());
			chooser.setDialogTitle(Messages2.get(strings[100]));
			chooser.setApproveButtonText(Messages2.get(strings[2]));
			
			int returnVal;
			returnVal = chooser.showOpenDialog(this);
			requestFocus();
			switch (returnVal) {
			case JFileChooser.APPROVE_OPTION: {
				if (chooser.getSelectedFile() != null) {
					File selected = chooser.getSelectedFile().exists() ?
							chooser.getSelectedFile() :
							(new File(chooser.getSelectedFile().getParent()));
					downloadField.setText(selected.getAbsolutePath());
					dirty = true;
					downloadDirRequired = true;
					updateValidity();
				}
				break;
			}
			
			default:
        
				break;
			}
			chooser.removeAll();
		});

		return panel;
	}

	/**
	 * Builds the interface tab: a language combo, the theme list, two checkboxes and three
	 * exclusive docking-mode radio buttons whose starting choice comes from the model's docking
	 * mode.
	 */
	private Component createInterfaceTab(String preferredInsets) {
		JPanel panel = new JPanel();

		// Skips events while the value is still adjusting. A new index is recorded and the theme
		// switch is queued with invokeLater so it runs after the current selection event finishes.
		// A cleared selection, index -1, is put back to the last applied index.
		themeSelectionListener = event -> {
			boolean isError = PreferencesDialog.getDebugFlags() != null;
			if (event.getValueIsAdjusting()) return;

			if (!loading) dirty = true;

			if (themeList.getSelectedIndex() != -1) {
				if (selectedThemeIndex == themeList.getSelectedIndex()) {
					return;
				}

				markDirty();

				selectedThemeIndex = themeList.getSelectedIndex();
				SwingUtilities.invokeLater(() ->	refreshLookAndFeel());
				if (!isError) return;
			}
			themeList.setSelectedIndex(selectedThemeIndex);
		};

		panel.setLayout(new MigLayout("", strings[96], strings[124]));

		sidePanel = new JPanel();
		panel.add(sidePanel, strings[87]);
		sidePanel.setLayout(new MigLayout("", strings[148],	strings[55]));

		JLabel labelLanguage = new JLabel(Messages2.get(strings[97]));
		boolean isError = PreferencesDialog.getDebugFlags() != null;
		sidePanel.add(labelLanguage, strings[28]);
		
		cmbLanguages = new CodeComboBox();
		
		sidePanel.add(cmbLanguages, strings[160]);
		// Ignored until construction ends. A user pick switches the message and registry locale at
		// once, shows an information message, marks the dialog dirty and re-syncs the combo to the
		// locale.
		cmbLanguages.addActionListener(e -> {
				if (!initialized) return;
             
				language = cmbLanguages.getCode();
				Locale locale = new Locale(language);
				Messages2.setLocale(locale);
				ListenerRegistry.setLocale(locale);

				JOptionPane.showMessageDialog(SettingsDialog2.this,
					Messages2.get(strings[59]),
					Messages2.get(strings[26]),
					JOptionPane.INFORMATION_MESSAGE);

				markDirty();
				refreshLanguage();
			});

		JLabel cbTheme = new JLabel(Messages2.get(strings[110]));
		sidePanel.add(cbTheme, strings[134]);

		// Replaces the shared static list. Index 0 is selected before the listener is added, so
		// that first selection does not fire it.
		themeList = new JList<>(ThemeSettings.CLASS_NAMES);
		sidePanel.add(themeList, strings[167]);

		themeList.setFont(new Font(preferredInsets, Font.PLAIN, 12));
		themeList.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		themeList.setSelectedIndex(0);
		themeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		themeList.addListSelectionListener(themeSelectionListener);

		ckEnabled = new JCheckBox(Messages2.get(strings[72]));
		ckEnabled.setEnabled(false);
		sidePanel.add(ckEnabled, strings[141]);
		ckEnabled.setSelected(true);

		JCheckBox ckTooltips =
				new JCheckBox(Messages2.get(strings[75]));
		sidePanel.add(ckTooltips, strings[36]);
		// Applies to the shared ToolTipManager at once, not when the dialog is accepted.
		ckTooltips.addActionListener(arg0 -> {
			markDirty();
			ToolTipManager.sharedInstance().setEnabled(ckTooltips.isSelected());
		});
		ckTooltips.setSelected(true);

		lblModeTab = new JLabel(Messages2.get(strings[145]));
		sidePanel.add(lblModeTab, strings[80]);

		// The button group keeps exactly one docking mode selected.
		ButtonGroup group = new ButtonGroup();
		radioSingle = new JRadioButton(Messages2.get(strings[37]));
		sidePanel.add(radioSingle, strings[93]);

		radioTree = new JRadioButton(Messages2.get(strings[49]));
		sidePanel.add(radioTree, strings[162]);

		radioTabs = new JRadioButton(Messages2.get(strings[122]));
		sidePanel.add(radioTabs, strings[179]);

		group.add(radioSingle);
		group.add(radioTree);
		group.add(radioTabs);
		radioSingle.addActionListener(this::onModeChanged);
		radioTree.addActionListener(this::onModeChanged);
		radioTabs.addActionListener(this::onModeChanged);

		// Mode 16 selects the single button and mode 48 the tabs button; any other mode selects
		// the tree button. Calling setSelected fires no ActionEvent, so onModeChanged is not
		// triggered here.
		if (model.getDockingMode() == 16) {
			radioSingle.setSelected(true);
			if (!isError) return panel;
		}
		if (model.getDockingMode() == 48) {
			radioTabs.setSelected(true);
			if (!isError) return panel;
		}
		radioTree.setSelected(true);

		return panel;
	}

	/**
	 * The accept button saves and closes through closeDialog(true) and cancel goes through
	 * confirmClose. Accept becomes the root pane's default button, so Enter triggers it. The bar
	 * is added to the content pane outside the tabs, and accept is returned to become apply.
	 */
	private JButton createButtonBar(String preferredInsets) {
		JPanel actionPanel = new JPanel();
		actionPanel.setBorder(null);
		actionPanel.setBounds(0, 513, 589, 37);
		JButton accept = new JButton(Messages2.get(strings[38]));
		accept.setIcon(IconLoader.load(strings[82], strings[56], 24));
		accept.setFont(new Font(preferredInsets, Font.BOLD, 11));

		accept.addActionListener(arg -> closeDialog(true));

		JButton cancel = new JButton(Messages2.get(strings[161]));
        cancel.addActionListener(e -> confirmClose());
		actionPanel.setLayout(new MigLayout("", strings[114],
			strings[115]));

		cancel.setIcon(IconLoader.load(strings[82], strings[23], 24));
		cancel.setActionCommand(strings[30]);
		actionPanel.add(cancel, strings[87]);

        accept.setActionCommand(strings[176]);
		actionPanel.add(accept, strings[126]);

		getRootPane().setDefaultButton(accept);
		getContentPane().add(actionPanel, strings[166]);

		return accept;
	}

	/**
	 * Builds a system tab whose memory fields are disabled and empty and whose manual and update
	 * controls are disabled; no listeners are attached, so nothing here marks the dialog dirty.
	 */
	private JPanel createSystemTab() {
		JPanel panel = new JPanel();
		panel.setBorder(new TitledBorder(UIManager.getBorder(strings[63]),
			Messages2.get(strings[48]), TitledBorder.LEADING, TitledBorder.TOP,	null));
		panel.setLayout(new LayoutBuilder()
			.columns(strings[51])
			.rows(strings[76])
			.build());

		JRadioButton automatic =
				new JRadioButton(Messages2.get(strings[153]));
		automatic.setSelected(true);
		panel.add(automatic, strings[42]);
		
		JRadioButton manual =
				new JRadioButton(Messages2.get(strings[108]));
		manual.setEnabled(false);
		panel.add(manual, strings[178]);

		JLabel lblTotalMemory = new JLabel(Messages2.get(strings[129]));
		panel.add(lblTotalMemory, strings[18]);

		JLabel lblUnit = new JLabel(strings[50]);
		panel.add(lblUnit, strings[64]);

		JTextField txtTotalMemory = new JTextField();
		txtTotalMemory.setEnabled(false);
		txtTotalMemory.setText("");
		txtTotalMemory.setHorizontalAlignment(SwingConstants.RIGHT);
		txtTotalMemory.setColumns(10);
		panel.add(txtTotalMemory, strings[135]);

		JLabel lblUsedMemory = new JLabel(strings[101]);
		panel.add(lblUsedMemory, strings[44]);

		JTextField txtUsedMemory = new JTextField();
		txtUsedMemory.setEnabled(false);
		txtUsedMemory.setText("");
		txtUsedMemory.setHorizontalAlignment(SwingConstants.RIGHT);
		txtUsedMemory.setColumns(10);
		panel.add(txtUsedMemory, strings[138]);

		JLabel lblFreeMemory = new JLabel(strings[165]);
		panel.add(lblFreeMemory, strings[112]);

		JTextField txtFreeMemory = new JTextField();
		txtFreeMemory.setEnabled(false);
		txtFreeMemory.setText("");
		txtFreeMemory.setHorizontalAlignment(SwingConstants.RIGHT);
		txtFreeMemory.setColumns(10);
		panel.add(txtFreeMemory, strings[95]);

		JCheckBox cbUpdate = new JCheckBox(Messages2.get(strings[73]));
		cbUpdate.setEnabled(false);
		panel.add(cbUpdate, strings[54]);
		panel.add(new FillerPanel(), strings[27]);

		return panel;
	}

	/**
	 * Chooses the mode from the selected radio button: tabs gives 48, single gives 16, anything
	 * else 32. It returns early if that mode is already current. The change takes effect at once:
	 * the mode is stored in Session, the views are reset and rebuilt, and the dialog is marked
	 * dirty.
	 */
	public void onModeChanged(ActionEvent e) {
		boolean isError = PreferencesDialog.getDebugFlags() != null;
		boolean modeChosen = false;
		if (radioTabs.isSelected()) {
			if (model.getDockingMode() == 48) return;

			model.setDockingMode(48);
			modeChosen = !isError;
		}
		if (!modeChosen && radioSingle.isSelected()) {
			if (model.getDockingMode() == 16) return;

			model.setDockingMode(16);
			modeChosen = !isError;
		}
		if (!modeChosen) {
			if (model.getDockingMode() == 32) return;

	        model.setDockingMode(32);
		}
		Session.setDockingMode(model.getDockingMode());
        model.prepareUiUpdate();
        model.resetViews();

        String currentTheme = ThemeSettings.getTheme();

        // Switching to THEME_NAMES[8] and then back to the current theme re-applies the current
        // theme to the rebuilt views.
        ThemeSettings.applyTheme(ThemeSettings.THEME_NAMES[8]);
		ThemeSettings.applyTheme(currentTheme);

        model.rebuildViews();

        SwingUtilities.updateComponentTreeUI(model.getMainFrame());

        markDirty();
	}

	/**
	 * Unregisters from the window manager before the window resources are released.
	 */
	@Override
    public void dispose() {
       model.getWindowManager().unregister(this);
       super.dispose();
    }

	/**
	 * Registers with the window manager when shown and unregisters when hidden; when debug flags
	 * are present, a show unregisters straight after registering.
	 */
	@Override
	public void setVisible(boolean visible) {
		boolean isError = PreferencesDialog.getDebugFlags() != null;
		if (visible) {
			model.getWindowManager().register(this);
			if (isError) {
				model.getWindowManager().unregister(this);
			}
		} else {
			model.getWindowManager().unregister(this);
		}

		super.setVisible(visible);      
	}

	/**
	 * Does nothing while loading, so programmatic filling never enables accept; apply can be null
	 * only before createButtonBar has run.
	 */
	public void markDirty() {
		if (loading) return;

        dirty = true;
        if (apply != null) {
            apply.setEnabled(true);
        }
    }

	/**
	 * Clears the dirty and required flags, disables accept and fills the path, name and theme
	 * fields from the settings, all with loading set. Any exception is logged and refreshFields
	 * still runs; it rewrites several of the same fields, applies lock states, clears loading and
	 * revalidates.
	 */
	public void loadSettings() {
		loading = true;
		try {
			Document4 doc = AppContext2.getInstance().getDocument();
			dirty = false;
			cacheDirRequired = false;
			libraryDirRequired = false;
			apply.setEnabled(false);

			// savedLanguage is read from Session only on the first load, so later loads restore
			// language to the value captured then or at the last save.
			if (savedLanguage.isEmpty()) {
				savedLanguage = Session.getLanguage();
			}
			language = savedLanguage;
			
			dataDirField.setText(settings.getDataDir(doc));
			dataDirField.setToolTipText(dataDirField.getText());
			overrideCheck.setSelected(settings.isDataDirOverridden());
			libraryDirField.setText(settings.getLibraryDir(doc).toString());
			libraryDirField.setToolTipText(libraryDirField.getText());
		    ExternalResource build = Environment.getResource();
		    pathField.setPath(build.getPath().toString());
		    
		    String name = settings.getCustomName();
			// An empty custom name falls back to the default name.
			if (name.equals("")) name = settings.getDefaultName();
			
			nameField.setText(name);

			cbFlagA.setSelected(false);
			cbFlagB.setSelected(false);
			// Selects the theme entry whose text starts with the current look-and-feel class name,
			// then scrolls it into view.
			selectMatchingItem(UIManager.getLookAndFeel().getClass().getName());
			scrollToLeadSelection(themeList);
		} catch (Exception exxx) {
			Log.logger.error(Log.stackTrace(exxx));
		}
		
		refreshFields();
	}

	/**
	 * Runs the registered validators, creates missing data, library and cache directories and
	 * writes the field values into the settings. It returns true only when no warnings were
	 * collected; otherwise it shows them in an error dialog and returns false, though the values
	 * already written stay in the settings. Any throwable is rethrown unchanged.
	 */
	private boolean validateAndSave() {
		try {
		boolean isDebug = PreferencesDialog.getDebugFlags() != null;
		
		if (!runValidators()) {
			return false;
		}

		String msg  = Messages.format(strings[175]);
		String warnings = "";
		
		File dir = new File(dataDirField.getText());
		// A directory that cannot be created adds a warning line but does not stop the remaining
		// settings from being written.
		if (!dir.exists()) {
			try {
				Files.createDirectories(dir.toPath());
			} catch(Exception ex) {
				warnings += "\n" + msg + dir.getAbsolutePath();
				Log.logger.error(warnings);
			}
		}

		dir = new File(libraryDirField.getText());
		if (!dir.exists()) {
			try {
				Files.createDirectories(dir.toPath());
			} catch(Exception ex) {
				warnings += "\n" + msg + dir.getAbsolutePath();
				Log.logger.error(warnings);
			}
		}

		if (!dir.exists()) {
			try {
				Files.createDirectories(dir.toPath());
			} catch(Exception ex) {
				warnings += "\n" + msg + dir.getAbsolutePath();
				Log.logger.error(warnings);
			}
		}
		settings.setDataDir(dataDirField.getText());
		settings.setDataDirOverridden(String.valueOf(overrideCheck.isSelected()));

		// Locked values are never overwritten from the fields.
		if (!settings.isLibraryDirLocked()) {
			settings.setLibraryDir(libraryDirField.getText());
		}

		// The cache directory is handled only when the text differs from the stored path, ignoring
		// case. It is stored only if the directory exists or can be created; when creation fails
		// it is stored only when debug flags are present.
		if (!cacheField.getText().equalsIgnoreCase(
			settings.getCacheDir().toString())) {
			dir = new File(cacheField.getText());

			if (!dir.exists()) {
				try {
					Files.createDirectories(dir.toPath());
					settings.setCacheDir(cacheField.getText());
				} catch(Exception ex) {
					warnings += "\n" + msg + "\n" +
						dir.getAbsolutePath();

					Log.logger.error(warnings);
					if (isDebug) {
						settings.setCacheDir(cacheField.getText());
					}
				}
			} else {
				settings.setCacheDir(cacheField.getText());
			}
		}

		settings.setOptionEnabled(String.valueOf(optionCheck.isSelected()));

		if (!settings.isNameLocked()) {
			settings.setCustomName(nameField.getText());
		}


		// The download directory is never created here: a path that does not exist adds a warning
		// and is stored only when debug flags are present.
		if (!downloadField.getText().equalsIgnoreCase(
			settings.getDownloadDir().toString())) {

			dir = new File(downloadField.getText());

			if (!dir.exists()) {
				msg = Messages.format(strings[33]);
				warnings += "\n" + msg + "\n" + dir.getAbsolutePath();
				Log.logger.error(warnings);
				if (isDebug) {
					settings.setDownloadDir(downloadField.getText());
				}
			} else {
				settings.setDownloadDir(downloadField.getText());
			}
		}

		WindowManager windowManager = getModel().getWindowManager();

		windowManager.setPrimaryOption(cbFlagA.isSelected());
		windowManager.setSecondaryOption(cbFlagB.isSelected());

		// Captures the language so closeDialog can compare language against it.
		savedLanguage = Session.getLanguage();
		if (warnings.isEmpty()) {

			return true;
		} else {
			JOptionPane.showMessageDialog(this,
										  warnings,
										  strings[5],
										  JOptionPane.ERROR_MESSAGE);
			return false;
		}
		} catch(Throwable thrown) {
			// rethrow never returns, so the throw statement only gives the catch block a
			// RuntimeException type; the original throwable propagates as it is.
			throw rethrow(thrown);
		}
	}

	/**
	 * With done true, it saves and stops, leaving the dialog open, if validation or directory
	 * checks fail; otherwise it stores language, theme, display config and the download directory,
	 * saves the settings and applies them to the document. With done false, it reloads the
	 * settings and the fields, which discards edits. Either completed path clears dirty and
	 * disposes the dialog.
	 */
	private void closeDialog(boolean done) {
		boolean isError = PreferencesDialog.getDebugFlags() != null;
		if (done) {
			if (!validateAndSave()) {
				// A failed save sets the close operation to do nothing and returns before dispose,
				// so the user can correct the fields.
				setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
				return;
			}
			if (!language.equals(savedLanguage)) {
				Session.setLanguage(language);
			}

			if (themeName != null) {
				settings.setTheme(themeName);
			}

			Config.setScaling(Scale.getScaling());
			Config.setDpi((int) Scale.getDpi());
			Config.setScreen(ScreenSettings.getScreen());
			Config.setWindowWidth(model.windowWidth);
			Config.setWindowHeight(model.windowHeight);
			Config.setScaling(model.scaling);
			Config.setScreen(model.screen);
			Config.setWindowWidth(model.panelWidth);

			Document4 doc = AppContext2.getInstance().getDocument();
			File file = settings.getDownloadDir().toFile();
			
			AppContext context = AppContext.getInstance();
        
			downloads = null;
			if (context != null) {
				downloads = AppContext.getDownloads();
			}
			
			// The download directory is pushed to the downloads settings only when an AppContext
			// instance and its downloads exist.
			if (downloads != null) {
				downloads.set(Settings3.DOWNLOAD_DIR, file);
			}
			
			settings.save();
	        
			settings.applyTo(doc);

			if (isError) {
				model.reloadSettings();
				loadSettings();
			}
		} else {
			model.reloadSettings();
			loadSettings();
		}

		dirty = false;
		dispose();
	}

	/**
	 * With no unsaved changes, the answer stays NO and the dialog closes, discarding nothing.
	 * Otherwise the user is asked: yes saves and closes, though a failed save keeps the dialog
	 * open; no discards and closes; cancel keeps it open. Closing the prompt itself returns
	 * CLOSED_OPTION, which falls to default and does nothing.
	 */
	final void confirmClose() {
		boolean isError = PreferencesDialog.getDebugFlags() != null;
		int answer = JOptionPane.NO_OPTION;

		if (dirty) {
			answer = JOptionPane.showConfirmDialog(
				SettingsDialog2.this,
				Messages2.get(strings[103]),
				Messages2.get(strings[57]),
				JOptionPane.YES_NO_CANCEL_OPTION);
		}

		switch (answer) {
		case JOptionPane.YES_OPTION:
			closeDialog(true);
			if (isError) {
				closeDialog(false);
			}
			return;
		case JOptionPane.NO_OPTION:
			closeDialog(false);
			return;
		case JOptionPane.CANCEL_OPTION:
			setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
			if (isError) {
				closeDialog(true);
				closeDialog(false);
			}
			return;
		default:
			return;
		}
	}

	/**
	 * Switches to THEME_NAMES[8] first and then to the look and feel at selectedThemeIndex,
	 * records the resulting theme name, rebuilds the views and updates every displayable window.
	 * It then packs the dialog to its preferred size and marks it dirty. Failures are logged at
	 * debug level only.
	 */
	public void refreshLookAndFeel() {
		try {
			ThemeSettings.applyTheme(ThemeSettings.THEME_NAMES[8]);
			ThemeSettings.applyLookAndFeel(selectedThemeIndex);
			
			themeName = ThemeSettings.getTheme();

			model.prepareUiUpdate();
			model.resetViews();

			model.rebuildViews();
			SwingUtilities.updateComponentTreeUI(model.getMainFrame());

			Window[] windows = Window.getWindows();
			for (Window window : windows) {
				if (window.isDisplayable()) {
					SwingUtilities.updateComponentTreeUI(window);
				}
			}

			pack();
			markDirty();
		} catch (Exception ex) {
			Log.logger.debug(Log.stackTrace(ex));
		}
	}

	/**
	 * A lead index of -1 gives null bounds from getCellBounds, so an empty selection scrolls
	 * nothing.
	 */
	public void scrollToLeadSelection(JList<?> list) {
		int index = list.getLeadSelectionIndex();
		Rectangle cellBounds = list.getCellBounds(index, index);
		if (cellBounds != null) {
			list.scrollRectToVisible(cellBounds);
		}
	}

	/**
	 * Not gated by loading, so any change event counts as a user edit and re-runs validation.
	 */
	@Override
	public void onChange(ChangeEvent2 evt) {
		dirty = true;
		updateValidity();
	}

	/**
	 * Sets the title and labels from the current locale, refills the path, option, name and
	 * download fields from the settings and disables the fields whose values are locked. It is the
	 * usual place where loading is cleared, followed by a full validation.
	 */
	private void refreshFields() {
		setTitle(Messages2.get(strings[69]));
	    versionInfoLabel.setText(Messages2.get(strings[21]));
	    Document4 doc = AppContext2.getInstance().getDocument();
	    versionField.setText(settings.getDefaultName());

		cacheDirField.setText(settings.getBaseDir(doc, false).toString());
		dataDirField.setText(settings.getDataDir(doc));

		overrideCheck.setSelected(settings.isDataDirOverridden());
		libraryDirField.setText(settings.getLibraryDir(doc).toString());    
		libraryDirField.setEnabled(!settings.isLibraryDirLocked());

		cacheField.setText(settings.getCacheDir().toString());
		cacheField.setEnabled(!settings.isCacheDirLocked());
		cacheField.setToolTipText(cacheField.getText());

		optionCheck.setSelected(settings.isOptionEnabled());
		nameField.setText(settings.getCustomName());
		nameField.setEnabled(!settings.isNameLocked());

		downloadField.setText(settings.getDownloadDir().toString());
		downloadField.setEnabled(!settings.isDownloadDirLocked());
		downloadField.setToolTipText(downloadField.getText());

		loading = false;
		updateValidity();
    }

	/**
	 * Selects the combo entry for the current message locale's language, with a table default when
	 * the language code is empty. Loading is held true throughout, so the updateValidity call
	 * skips its field checks.
	 */
	private void refreshLanguage() {
		loading = true;
		String languageCode = Messages2.getLocale().getLanguage();
		
		if (languageCode.equals("")) {
			languageCode = strings[83];
		}
		cmbLanguages.selectByCode(languageCode);
		updateValidity();
		loading = false;
	}

	/**
	 * Shows the dialog, which blocks the caller because it is modal, and brings it to the front
	 * afterwards.
	 */
	public void present() {
	     setVisible(true);
	     toFront();
	}

	/**
	 * Always reports the key as handled and takes no action.
	 */
	@Override
	public boolean handleKeyEvent(KeyEvent evt) {
	  return true;
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
