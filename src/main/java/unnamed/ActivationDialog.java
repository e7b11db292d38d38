/*
 * A modal Swing dialog that shows the license state held by the host's AppInfo2: product, version,
 * status message, expiration, host id, license key and the user's name, mail and company. Buttons
 * start activation or deactivation through worker objects, send requests through a report dialog,
 * and load a license file chosen in a file chooser or dropped on the load button. The footer start
 * button opens a mode choice and/or key entry dialog; if either reports a change, the static
 * licenseChanged flag is set and refresh() reloads every field from the manager. Many methods read
 * AppInfo2.getActivationMessage() and, when it is non-null, end a branch early instead of falling
 * into the next one.
 */
package unnamed;

import com.license4j.HardwareID;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Date;
import java.util.List;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;

public class ActivationDialog extends JDialog {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 1L;

	/**
	 * Filled once by the static initializer; every title, layout constraint, icon name and message
	 * key in the class is fetched from it by index.
	 */
	private static final String[] strings;

	/** The accepted license file extensions. */
	private static List<ExtensionFileMatcher> activatedFlag;

	/** The dialog icon. */
	private Icon dialogIcon;

	/** The host. */
	Session host;

	/** The license manager. */
	AppInfo2 licenseManager;

	/** The escape listener. */
	ActionListener escapeListener;

	/** The btn activate. */
	private JButton primaryButton;

	/** The btn start. */
	JButton startButton;

	/** The company field. */
	private JTextField companyField;

	/** The mail field. */
	private JTextField mailField;

	/** The pn status panel. */
	private JPanel statusPanel;

	/** The pn user panel. */
	private JPanel userPanel;

	/** The expiration field. */
	private JTextField expirationField;

	/** The license message field. */
	private JTextField messageField;

	/** The name field. */
	private JTextField nameField;

	/** The lb status message. */
	JLabel statusLabel;

	/** The pn footer panel. */
	private JPanel footerPanel;

	/** The lb app info. */
	private JLabel productLabel;

	/** The pn license panel. */
	private JPanel licensePanel;

	/** The btn cancel. */
	private JButton closeButton;

	/** The license key field. */
	private JTextField licenseKeyField;

	/** The host id field. */
	private JTextField hostIdField;

	/** The submit button. */
	JButton secondaryButton;

	/** The version field. */
	private JTextField versionField;

	/** The chooser button. */
	private JButton loadFileButton;

	/** The license changed. */
	static boolean licenseChanged;

	static {
		// Decodes the packed string table.
		String[] table = new String[118];
		// n is the next free slot in the table; the table has 118 slots, and index 117 is the
		// highest one read later.
		int n = 0;
		String enc = "";
		int encLength = enc.length();
		// Holds the length of the current chunk; only the first length is given here, and each
		// later one is read from the character that follows the previous chunk.
		char chunkLen = '\u0011';
		// Starts at -1 because the loop increments pos first, so the first chunk begins at 0 and
		// each later chunk begins just past its length character.
		int pos = -1;
		int key = 76;
		boolean lastPart = false;
		while (true) {
			pos++;
			char[] buf = enc.substring(pos, pos + chunkLen).toCharArray();
			int i = 0;
			do {
				int mask;
				// The mask repeats every seven characters within a chunk, so character 8 uses the
				// same mask as character 1 (8 % 7 = 1); each character is XORed with key ^ mask.
				switch (i % 7) {
				case 0:
					mask = 13;
					break;
				case 1:
					mask = 117;
					break;
				case 2:
					mask = 39;
					break;
				case 3:
					mask = 113;
					break;
				case 4:
					mask = 82;
					break;
				case 5:
					mask = 24;
					break;
				default:
					mask = 3;
					break;
				}
				buf[i] = (char) (buf[i] ^ (key ^ mask));
				i++;
			} while (i < buf.length);
			// Interning makes equal entries share one String instance.
			table[n++] = new String(buf).intern();
			// Moves pos past the chunk; if input remains, the character there is the next chunk
			// length, and the increment at the top of the loop skips it.
			if ((pos += chunkLen) < encLength) {
				chunkLen = enc.charAt(pos);
				continue;
			}
			// A second pass, with its own source, first length and key, appends to the same table;
			// lastPart ends the loop once that pass runs out of input.
			if (lastPart) {
				break;
			}
			enc = "";
			encLength = enc.length();
			chunkLen = '\u0013';
			pos = -1;
			key = 42;
			lastPart = true;
		}
		strings = table;
		String[] tmp213_212 = strings;
		// Built only after strings is assigned, because the three accepted extensions come from
		// the table; onFilesDropped and chooseLicenseFile both check against this list.
		activatedFlag = List.of(new ExtensionFileMatcher(tmp213_212[77]),
				new ExtensionFileMatcher(tmp213_212[88]), new ExtensionFileMatcher(tmp213_212[80]));
		licenseChanged = false;
	}

	/**
	 * Checks whether the license data was changed.
	 *
	 * @return true, if the license data was changed
	 */
	public static boolean isActivated() {
		// Static, so it is shared by every dialog instance; in this class only onStartClicked sets
		// it to true, after the mode or key dialog reports a change.
		return licenseChanged;
	}

	/**
	 * Instantiates a new activation dialog.
	 *
	 * @param owner
	 *            the owner
	 * @param host
	 *            the host
	 */
	public ActivationDialog(Window owner, Session host) {
		// APPLICATION_MODAL blocks the other windows of the application while this dialog is
		// visible.
		super(owner, Dialog.ModalityType.APPLICATION_MODAL);
		String activationMessage = AppInfo2.getActivationMessage();
		this.dialogIcon = IconLoader.getIcon(strings[5], strings[26], 24);
		// Escape goes through closeDialog, which only hides the dialog, so the exit check in
		// dispose() is not reached this way.
		this.escapeListener = (evt) -> closeDialog();
		this.host = host;
		this.licenseManager = this.host.getAppInfo();
		BufferedImage logo = IconLoader.getImage(strings[24]);
		if (logo != null) {
			this.setIconImage(logo);
		}
		this.setResizable(false);
		this.addComponentListener(new ResizeListener(this));
		this.addWindowListener(new WindowCloseListener3(this));
		// initUI must run before any refresh or button update, since those methods use the fields
		// it creates.
		this.initUI();
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// Condition 2 is WHEN_IN_FOCUSED_WINDOW, so Escape works whichever component inside the
		// dialog has focus.
		this.rootPane.registerKeyboardAction(this.escapeListener, escapeKeyStroke, 2);
		// The dialog stays prepared (packed and centred on the owner) only when the manager
		// requires it and an activation message exists; in every other case closeDialog hides it
		// at once. The constructor never calls refresh(), so the fields stay empty until a caller
		// does.
		if (this.licenseManager.isDialogRequired()) {
			this.pack();
			this.setLocationRelativeTo(owner);
			if (activationMessage != null) {
				return;
			}
		}
		this.closeDialog();
	}

	/**
	 * Gets the application type.
	 *
	 * @return the application type
	 */
	private ProductType getApplicationType() {
		LicenseManager2 lm = this.licenseManager.getLicenseManager();
		// Falls back to MYSURVEYAPPLICATION when there is no license manager or it reports no
		// edition.
		return lm != null && lm.getProductEdition() != null ? lm.getProductEdition() : ProductType.MYSURVEYAPPLICATION;
	}

	/**
	 * Show dialog relative to the given frame.
	 *
	 * @param referenceWindow
	 *            the reference frame
	 */
	public void showRelativeTo(JFrame referenceWindow) {
		this.setLocationRelativeTo(referenceWindow);
		this.setVisible(true);
	}

	/**
	 * Close the window.
	 */
	@Override
	public void dispose() {
		// Exits the process with status -1 when the license is invalid, so super.dispose() runs
		// only for a valid license.
		if (!this.licenseManager.isLicenseValid()) {
			System.exit(-1);
		}
		super.dispose();
	}

	/**
	 * Update the current state of the panel.
	 */
	final void refresh() {
		// With no license, the controls are disabled, the message turns red and the user fields
		// are cleared; if an activation message exists, the method stops after filling the license
		// info. Otherwise control goes on into the licensed path, which re-enables the controls
		// and reloads every field.
		String activationMessage = AppInfo2.getActivationMessage();
		this.licensePanel.setVisible(true);
		this.userPanel.setVisible(true);
		this.versionField.setText(this.licenseManager.getVersion());
		if (!this.licenseManager.hasLicense()) {
			this.productLabel.setText(strings[89]);
			this.setControlsEnabled(false);
			this.messageField.setText(Messages2.getString(strings[4]));
			this.messageField.setForeground(Color.red);
			this.nameField.setText("");
			this.mailField.setText("");
			this.companyField.setText("");
			this.setCloseButtonState(false);
			if (activationMessage != null) {
				this.updateLicenseInfo();
				// setSize with the computed height comes first, then pack() recomputes the size
				// from the layout's preferred sizes.
				this.setSize(this.getWidth(), this.calculateHeight());
				this.pack();
				return;
			}
		}
		this.setControlsEnabled(true);
		this.setCloseButtonState(true);
		this.productLabel.setText(this.licenseManager.getProductName());
		this.versionField.setText(this.licenseManager.getVersion());
		this.licenseKeyField.setText(this.licenseManager.getLicenseKey());
		this.licenseKeyField.setToolTipText(this.licenseManager.getLicenseKey());
		this.updateLicenseInfo();
		this.setSize(this.getWidth(), this.calculateHeight());
		this.pack();
	}

	/**
	 * Calculate height.
	 *
	 * @return the preferred dialog height
	 */
	private int calculateHeight() {
		// Adds a fixed 50-pixel header to the bottom edge of the user panel, or of the status
		// panel when the user panel is hidden, then the footer height. Example: a user panel whose
		// bottom is at 400 and a 40-pixel footer give 490. The bounds come from the last layout
		// pass.
		int result;
		int headerSize = 50;
		int userPanelHeight = 0;
		result = headerSize + (int) this.statusPanel.getBounds().getMaxY();
		if (this.userPanel.isVisible()) {
			result = headerSize + (int) this.userPanel.getBounds().getMaxY();
		}
		return result + this.footerPanel.getHeight();
	}

	/**
	 * Update the information related to the license.
	 */
	private void updateLicenseInfo() {
		// For a valid license, updateStatusMessage sets the text and buttons, and a non-null
		// activation message skips the error block. Otherwise the manager's error text is shown in
		// red and logged, every action button is hidden (NONE) and the close button is set to its
		// inactive state.
		String activationMessage = AppInfo2.getActivationMessage();
		this.messageField.setText(this.licenseManager.getStatusMessage());
		statusCheck: {
			if (this.licenseManager.isLicenseValid()) {
				this.updateStatusMessage();
				if (activationMessage != null) {
					break statusCheck;
				}
			}
			String errorMessage = this.licenseManager.getErrorMessage();
			this.messageField.setText(errorMessage);
			Log.logger.error(new StringBuilder(strings[76]).append(errorMessage).toString());
			this.messageField.setForeground(Color.red);
			this.updateButtons(ActivationAction.NONE);
			this.setCloseButtonState(false);
		}
		// The note is appended after a space to whatever message is already shown.
		if (this.licenseManager.hasStatusNote()) {
			this.messageField.setText(
					String.valueOf(this.messageField.getText()) + " " + Messages2.getString(strings[22]));
		}
		this.updateExpiration();
		// Expiration, host id and user fields are refilled on every path, including the error
		// path.
		this.hostIdField.setText(this.licenseManager.getHostId());
		this.nameField.setText(this.licenseManager.getUserField(UserField.USER_NAME));
		this.mailField.setText(this.licenseManager.getUserField(UserField.USER_MAIL));
		this.companyField.setText(this.licenseManager.getUserField(UserField.USER_COMPANY));
	}

	/**
	 * Update the expiration field.
	 */
	private void updateExpiration() {
		// An expired license turns the field red; only with an activation message does that red
		// remain, otherwise the colour is reset to blue.
		String activationMessage = AppInfo2.getActivationMessage();
		this.expirationField.setText(this.licenseManager.getExpirationText());
		if (this.licenseManager.isExpired()) {
			this.expirationField.setForeground(Color.RED);
			this.setCloseButtonState(false);
			if (activationMessage != null) {
				return;
			}
		}
		this.expirationField.setForeground(Color.BLUE);
	}

	/**
	 * Update the status message displayed to the user.
	 */
	private void updateStatusMessage() {
		// Checks three states in order: activated (green text, deactivate buttons), valid without
		// activation (no buttons) and not activated (activate buttons, close button inactive).
		// Each state returns only when an activation message exists; otherwise the later states
		// overwrite what the earlier ones set.
		String activationMessage = AppInfo2.getActivationMessage();
		if (this.licenseManager.isActivated()) {
			if (this.licenseManager.getLicenseEngine() != LicenseEngine.CRYPTLEX) {
				this.messageField.setText(Messages2.getString(strings[37]));
			}
			this.messageField.setForeground(new Color(0, 130, 0));
			this.setCloseButtonState(true);
			this.updateButtons(ActivationAction.DEACTIVATE_LICENSE);
			this.closeButton.setEnabled(true);
			if (activationMessage != null) {
				return;
			}
		}
		if (this.licenseManager.isValidWithoutActivation()) {
			if (this.licenseManager.getLicenseEngine() != LicenseEngine.CRYPTLEX) {
				this.messageField.setText(Messages2.getString(strings[116]));
			}
			this.messageField.setForeground(new Color(0, 130, 0));
			this.expirationField.setText(Messages2.getString(strings[117]));
			// Overrides the green set just above, so this state ends up blue.
			this.messageField.setForeground(Color.blue);
			this.expirationField.setForeground(Color.blue);
			this.updateButtons(ActivationAction.NONE);
			this.setCloseButtonState(true);
			this.closeButton.setEnabled(true);
			if (activationMessage != null) {
				return;
			}
		}
		if (this.licenseManager.getLicenseEngine() != LicenseEngine.CRYPTLEX) {
			this.messageField.setText(Messages2.getString(strings[35]));
		}
		// Appends the manager's formatting of a null date to the prefix text.
		this.expirationField.setText(String.valueOf(Messages2.getString(strings[20]))
				+ this.licenseManager.formatDate((Date) null));
		this.messageField.setForeground(Color.blue);
		this.expirationField.setForeground(Color.blue);
		this.updateButtons(ActivationAction.ACTIVATE_LICENSE);
		this.setCloseButtonState(false);
	}

	/**
	 * Update the buttons based on the given state.
	 *
	 * @param state
	 *            the state
	 */
	private void updateButtons(ActivationAction state) {
		// The enum name written into each button's action command is what onPrimaryClicked and
		// submitLicense read back later. ACTIVATE_LICENSE carries on into DEACTIVATE_LICENSE
		// unless an activation message exists. DEACTIVATE_LICENSE (without a message), NONE and
		// any other value reach the final block, which hides and disables all three buttons.
		String activationMessage = AppInfo2.getActivationMessage();
		switch (state) {
		case ACTIVATE_LICENSE: {
			this.primaryButton
					.setText(this.licenseManager.useFixedButtonLabels() ? strings[60 + 1] : Messages2.getString(strings[51]));
			this.primaryButton.setActionCommand(state.name());
			this.primaryButton.setVisible(true);
			this.primaryButton.setEnabled(true);
			// The submit button is shown but is enabled only when the manager allows an activation
			// request.
			this.secondaryButton.setEnabled(this.licenseManager.canRequestActivation());
			this.secondaryButton.setVisible(true);
			this.secondaryButton.setActionCommand(state.name());
			this.secondaryButton.setText(Messages2.getString(strings[87]));
			this.loadFileButton.setText(Messages2.getString(strings[13 + 1]));
			this.loadFileButton.setEnabled(this.licenseManager.canRequestActivation());
			this.loadFileButton.setVisible(true);
			if (activationMessage != null) {
				return;
			}
		}
		case DEACTIVATE_LICENSE: {
			this.primaryButton.setActionCommand(state.name());
			this.primaryButton.setText(Messages2.getString(strings[112 + 1]));
			// Replaces the text set on the line above, so only this label is ever seen.
			this.primaryButton.setText(
					this.licenseManager.useFixedButtonLabels() ? strings[59 + 1] : Messages2.getString(strings[82 + 1]));
			this.primaryButton.setEnabled(true);
			this.primaryButton.setVisible(true);
			this.secondaryButton.setActionCommand(state.name());
			this.secondaryButton.setText(Messages2.getString(strings[28]));
			this.secondaryButton.setEnabled(this.licenseManager.canRequestDeactivation());
			this.secondaryButton.setVisible(true);
			this.loadFileButton.setActionCommand(state.name());
			this.loadFileButton.setText(Messages2.getString(strings[70 + 1]));
			this.loadFileButton.setEnabled(this.licenseManager.canLoadLicenseFile());
			this.loadFileButton.setVisible(true);
			if (activationMessage != null) {
				return;
			}
			break;
		}
		default:
			break;
		}
		this.primaryButton.setActionCommand(ActivationAction.NONE.name());
		this.primaryButton.setVisible(false);
		this.primaryButton.setEnabled(false);
		this.secondaryButton.setActionCommand(ActivationAction.NONE.name());
		this.secondaryButton.setVisible(false);
		this.secondaryButton.setEnabled(false);
		this.loadFileButton.setActionCommand(ActivationAction.NONE.name());
		this.loadFileButton.setVisible(false);
		this.loadFileButton.setEnabled(false);
	}

	/**
	 * On start clicked.
	 *
	 * @param evt
	 *            the event
	 */
	private void onStartClicked(ActionEvent evt) {
		// When a mode choice is required, the mode dialog runs first; with no activation message
		// the key dialog also runs, and its result replaces the mode dialog's. Any reported change
		// sets the shared flag and reloads the panel.
		String string = AppInfo2.getActivationMessage();
		boolean dataChanged = false;
		String activationMessage = string;
		if (this.licenseManager.requiresModeChoice()) {
			dataChanged = this.showOfflineActivation();
			if (activationMessage == null) {
				dataChanged = this.showLicenseKeyDialog();
			}
		} else {
			dataChanged = this.showLicenseKeyDialog();
		}
		if (dataChanged) {
			ActivationDialog.licenseChanged = true;
			this.refresh();
		}
	}

	/**
	 * Show offline activation.
	 *
	 * @return true, if the license data changed
	 */
	private boolean showOfflineActivation() {
		LicenseType licenseType = this.licenseManager.getLicenseType();
		ModeChoiceDialog modeDialog = new ModeChoiceDialog(this, licenseType);
		modeDialog.setVisible(true);
		// Any result other than 0 leaves the mode unchanged and reports no change.
		if (modeDialog.getResult() != 0) {
			return false;
		}
		this.licenseManager.setMode(modeDialog.getMode());
		return true;
	}

	/**
	 * Show license key dialog.
	 *
	 * @return true, if the license data changed
	 */
	private boolean showLicenseKeyDialog() {
		KeyEntryDialog keyDialog = new KeyEntryDialog(this);
		keyDialog.setVisible(true);
		// Once the key dialog returns 0, the method reports a change even if the key is null or
		// rejected; a rejected key only adds an error box (message type 0).
		if (keyDialog.getResult() != 0) {
			return false;
		}
		String licenseKey = keyDialog.getEnteredKey();
		if (licenseKey != null && !this.licenseManager.applyLicenseKey(licenseKey)) {
			JOptionPane.showMessageDialog(this,
					String.valueOf(strings[70]) + this.licenseManager.getErrorMessage(), strings[42],
					0);
		}
		return true;
	}

	/**
	 * On primary clicked.
	 *
	 * @param evt
	 *            the event
	 */
	private void onPrimaryClicked(ActionEvent evt) {
		String activationMessage = AppInfo2.getActivationMessage();
		// The close button is set to its inactive state before the command stored by updateButtons
		// is dispatched.
		this.setCloseButtonState(false);
		ActivationAction action = ActivationAction.fromName(this.primaryButton.getActionCommand());
		// With no activation message, the ACTIVATE_LICENSE case continues into the
		// DEACTIVATE_LICENSE case.
		switch (action) {
		case ACTIVATE_LICENSE: {
			this.startActivation(evt);
			if (activationMessage != null) {
				return;
			}
		}
		case DEACTIVATE_LICENSE: {
			this.startDeactivation(evt);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Start activation.
	 *
	 * @param evt
	 *            the event
	 */
	private void startActivation(ActionEvent evt) {
		// Controls are disabled before the worker starts, so a second click cannot start another
		// one, and disabled again after the status text is set.
		this.setControlsEnabled(false);
		this.startButton.setEnabled(false);
		new ActivationWorker(this).execute();
		this.statusLabel.setText(Messages2.getString(strings[75]));
		this.setControlsEnabled(false);
		this.startButton.setEnabled(false);
	}

	/**
	 * Sets the controls enabled.
	 *
	 * @param value
	 *            the new controls enabled
	 */
	private void setControlsEnabled(boolean value) {
		this.primaryButton.setEnabled(value);
		// Enabling is also gated by the manager: submit needs canRequestActivation and load needs
		// canLoadLicenseFile, whatever state the buttons are in.
		this.secondaryButton.setEnabled(value && this.licenseManager.canRequestActivation());
		this.loadFileButton.setEnabled(value && this.licenseManager.canLoadLicenseFile());
	}

	/**
	 * Start deactivation.
	 *
	 * @param evt
	 *            the event
	 */
	private void startDeactivation(ActionEvent evt) {
		new DeactivationWorker(this).execute();
		this.statusLabel.setText(Messages2.getString(strings[17]));
		this.setControlsEnabled(false);
		this.startButton.setEnabled(false);
	}

	/**
	 * Sets the cancel button state.
	 *
	 * @param activated
	 *            the activated state
	 */
	private void setCloseButtonState(boolean activated) {
		// true selects one text and icon pair; false, or true with no activation message, ends
		// with the other pair.
		String activationMessage = AppInfo2.getActivationMessage();
		String cancelIcon = strings[33];
		if (activated) {
			this.closeButton.setText(Messages2.getString(strings[47]));
			this.closeButton.setIcon(IconLoader.getIcon(cancelIcon, strings[19], 24));
			if (activationMessage != null) {
				return;
			}
		}
		this.closeButton.setText(Messages2.getString(strings[50 + 52]));
		this.closeButton.setIcon(IconLoader.getIcon(cancelIcon, strings[12], 24));
	}

	/**
	 * Close dialog.
	 */
	final void closeDialog() {
		// Refreshes the window manager if one exists and passes an UNDEFINED license type to
		// DialogHelper before hiding. The dialog is hidden, not disposed, so it can be shown
		// again.
		if (WindowManager.getInstance() != null) {
			WindowManager.getInstance().refresh();
		}
		if (this.licenseManager.getLicenseType() == LicenseType.UNDEFINED) {
			DialogHelper.handleUndefinedLicense(this);
		}
		this.setVisible(false);
	}

	/**
	 * Notifies the user after a license change.
	 */
	private void restartIfActivated() {
		// Does nothing unless the shared flag is set. The first message box always appears because
		// the flag below is fixed to true. With an activation message the option dialog is
		// skipped; otherwise only a return value of 1 goes on to run the sub-context.
		String activationMessage = AppInfo2.getActivationMessage();
		if (!ActivationDialog.isActivated()) {
			return;
		}
		prompt: {
			boolean willNeverBuy = true;
			if (willNeverBuy) {
				JOptionPane.showMessageDialog(this, Messages2.getString(strings[15]),
						Messages2.getString(strings[92]), 1);
				if (activationMessage != null) {
					break prompt;
				}
			}
			if (1 != JOptionPane.showOptionDialog(this, Messages2.getString(strings[34]),
					Messages2.getString(strings[62]), 0, 1, null, null, null)) {
				return;
			}
		}
		AppContext appContext = AppContext.getInstance();
		AppContext3 appContext3 = appContext == null ? null : appContext.getSubContext();
		if (appContext3 != null) {
			appContext3.execute();
		}
	}

	/**
	 * Inits the UI.
	 */
	private void initUI() {
		// Constant 2 is DISPOSE_ON_CLOSE, so the title-bar close goes through dispose() and its
		// exit check, unlike Escape and the close button.
		this.setDefaultCloseOperation(2);
		this.setTitle(Messages2.getString(strings[66]));
		this.getContentPane().setLayout(new MigLayout("", strings[105],
				strings[26 + 39]));
		JPanel logoPanel = new JPanel();
		logoPanel.setBorder(new BevelBorder(0, null, null, null, null));
		logoPanel.setLayout(new MigLayout(strings[53 - 1], strings[7],
				strings[63]));
		JLabel logo = new JLabel("");
		BufferedImage logoImg = IconLoader.getImage(strings[21]);
		if (logoImg != null) {
			logo.setIcon(new ImageIcon(logoImg));
		}
		logoPanel.add(logo, strings[82]);
		this.getContentPane().add(logoPanel, strings[18]);
		// The checkbox is added but hidden right away.
		JCheckBox chckbxConnectedMode = new JCheckBox(Messages2.getString(strings[2]));
		this.getContentPane().add(chckbxConnectedMode, strings[11 + 2]);
		chckbxConnectedMode.setVisible(false);
		// The panels go into the content pane in this order, each with its own layout constraint.
		this.initStatusPanel();
		this.initUserPanel();
		this.initFooter();
	}

	/**
	 * Inits the status panel.
	 */
	private void initStatusPanel() {
		this.statusPanel = new JPanel();
		// Justification 4 is LEADING and position 2 is TOP.
		this.statusPanel
				.setBorder(new TitledBorder(UIManager.getBorder(strings[46 + 50]),
						Messages2.getString(strings[7 + 32]), 4, 2, null));
		this.statusPanel.setLayout(
				new MigLayout("", strings[7 + 51], strings[46]));
		JLabel lblApplication = new JLabel(Messages2.getString(strings[45]));
		this.statusPanel.add(lblApplication, strings[78]);
		this.productLabel = new JLabel();
		// Style 1 is bold.
		this.productLabel.setFont(new Font(strings[80 + 27], 1, 14));
		this.statusPanel.add(this.productLabel, strings[27]);
		JLabel lblVersion = new JLabel(Messages2.getString(strings[10]));
		this.statusPanel.add(lblVersion, strings[2 + 42]);
		this.versionField = new JTextField();
		this.versionField.setEnabled(false);
		this.versionField.setEditable(false);
		this.versionField.setColumns(10);
		this.statusPanel.add(this.versionField, strings[18 + 36]);
		// The license panel is built here and added into statusPanel at the end of
		// initLicensePanel, so statusPanel must already exist.
		this.initLicensePanel();
		this.getContentPane().add(this.statusPanel, strings[82 + 8]);
	}

	/**
	 * Inits the license panel.
	 */
	private void initLicensePanel() {
		this.licensePanel = new JPanel();
		this.licensePanel.setLayout(
				new MigLayout(strings[59 + 47], strings[63 + 49], strings[109]));
		JLabel lblStatus = new JLabel();
		lblStatus.setText(Messages2.getString(strings[72]));
		this.licensePanel.add(lblStatus, strings[93]);
		this.messageField = new JTextField();
		this.messageField.setEditable(false);
		this.licensePanel.add(this.messageField, strings[6 + 19]);
		JLabel lblExpires = new JLabel();
		lblExpires.setText(Messages2.getString(strings[44 + 66]));
		this.licensePanel.add(lblExpires, strings[27 + 46]);
		this.expirationField = new JTextField();
		this.expirationField.setEditable(false);
		this.licensePanel.add(this.expirationField, strings[4 - 4]);
		JLabel lblHost = new JLabel();
		lblHost.setText(Messages2.getString(strings[16]));
		this.licensePanel.add(lblHost, strings[22 + 9]);
		this.hostIdField = new JTextField();
		this.hostIdField.setFont(new Font(strings[80 + 27], 0, 11));
		this.hostIdField.setEditable(false);
		this.licensePanel.add(this.hostIdField, strings[15 + 28]);
		JLabel lblLicenseKey = new JLabel();
		lblLicenseKey.setText(Messages2.getString(strings[32]));
		this.licensePanel.add(lblLicenseKey, strings[36]);
		this.licenseKeyField = new JTextField();
		this.licenseKeyField.setFont(new Font(strings[80 + 27], 2, 10));
		this.licenseKeyField.setEditable(false);
		this.licensePanel.add(this.licenseKeyField, strings[9]);
		// The buttons go into licensePanel between the key field and the status row, so
		// licensePanel must exist first.
		this.initButtons();
		JPanel pnStatus = new JPanel();
		pnStatus.setLayout(
				new MigLayout(strings[106], strings[115], strings[84]));
		this.statusLabel = new JLabel();
		this.statusLabel.setForeground(Color.red);
		// A single space gives the label a non-zero height, so the layout does not jump when a
		// worker's status text appears.
		this.statusLabel.setText(" ");
		pnStatus.add(this.statusLabel, strings[103]);
		this.licensePanel.add(pnStatus, strings[68]);
		this.statusPanel.add(this.licensePanel, strings[40]);
	}

	/**
	 * Inits the buttons.
	 */
	private void initButtons() {
		// All three buttons start with the ACTIVATE_LICENSE command until updateButtons rewrites
		// it. The primary button dispatches on its command, submit opens the request dialog, and
		// load opens the file chooser.
		this.primaryButton = new JButton(Messages2.getString(strings[51 + 8]));
		this.primaryButton.setFont(new Font(strings[7 + 23], 1, 11));
		this.licensePanel.add(this.primaryButton, strings[94]);
		this.primaryButton.addActionListener(evt -> this.onPrimaryClicked(evt));
		this.primaryButton.setActionCommand(ActivationAction.ACTIVATE_LICENSE.name());
		this.secondaryButton = new JButton(Messages2.getString(strings[16 - 8]));
		this.secondaryButton.addActionListener(evt -> this.submitLicense());
		this.secondaryButton.setFont(new Font(strings[107], 1, 11));
		this.secondaryButton.setActionCommand(ActivationAction.ACTIVATE_LICENSE.name());
		this.licensePanel.add(this.secondaryButton, strings[48]);
		this.loadFileButton = new JButton(Messages2.getString(strings[31 + 24]));
		this.loadFileButton.addActionListener(evt -> this.chooseLicenseFile());
		this.loadFileButton.setFont(new Font(strings[80 + 27], 1, 11));
		this.loadFileButton.setActionCommand(ActivationAction.ACTIVATE_LICENSE.name());
		// Files dropped on the load button are passed to onFilesDropped.
		new FileDropTarget(this.loadFileButton, this::onFilesDropped);
		this.licensePanel.add(this.loadFileButton, strings[101]);
	}

	/**
	 * Submit license.
	 */
	private void submitLicense() {
		String string = "";
		// The submit button's command decides the direction: ACTIVATE_LICENSE registers, anything
		// else deregisters.
		boolean registering = this.secondaryButton.getActionCommand()
				.equals(ActivationAction.ACTIVATE_LICENSE.name());
		String userKey = this.host.getUserKey();
		// The hardware id comes from the host name through the license4j HardwareID helper.
		String hostKey = HardwareID.getHardwareIDFromHostName();
		if (!registering) {
			// Before a deregistration request, the local license file is deleted; deleteQuietly
			// throws nothing if the file is missing.
			FileUtils.deleteQuietly(this.licenseManager.getLicenseFile(false));
		}
		Object dialog = null;
		ReportDialog report;
		// The CRYPTLEX engine gets its own request dialog subclass; every other engine uses
		// ReportDialog with the same arguments.
		if (this.licenseManager.getLicenseEngine() == LicenseEngine.CRYPTLEX) {
			report = new CryptlexRequestDialog(this, registering,
					userKey, hostKey, this.licenseManager);
		} else {
			report = new ReportDialog(this, registering, userKey, hostKey,
					this.licenseManager);
		}
		report.setVisible(true);
		// The panel is reloaded once the request dialog's setVisible call returns.
		this.refresh();
	}

	/**
	 * Choose license file.
	 */
	private void chooseLicenseFile() {
		DirectoryChooser2 chooser = new DirectoryChooser2();
		String string = AppInfo2.getActivationMessage();
		// One file at a time, files only (mode 0), no all-files filter and an open dialog (type
		// 0); only the accepted extensions are offered.
		chooser.setMultiSelectionEnabled(false);
		chooser.setDialogTitle(Messages2.getString(strings[29 + 79]));
		chooser.setFileSelectionMode(0);
		chooser.setAcceptAllFileFilterUsed(false);
		chooser.setDialogType(0);
		chooser.addChoosableFileFilter(new FileNameExtensionFilter(
				Messages2.getString(strings[14 - 3]), ExtensionFileMatcher.toExtensions(activatedFlag)));
		File licenseFile = null;
		boolean cancel = false;
		// An approve result (0) stores the selection, and with an activation message the loop ends
		// because a file is now set. With no message, or on cancel, cancel becomes true and
		// nothing is loaded.
		while (!cancel && licenseFile == null) {
			if (chooser.showOpenDialog(this) == 0) {
				licenseFile = chooser.getSelectedFile();
				if (string != null) {
					continue;
				}
			}
			cancel = true;
		}
		if (!cancel) {
			licenseFile = chooser.getSelectedFile();
			this.licenseManager.loadLicenseFile(licenseFile);
			this.refresh();
			// After loading and reloading, any license that is still not activated produces an
			// error box containing the manager's file error.
			if (!this.licenseManager.isActivated()) {
				JOptionPane.showMessageDialog(this,
						String.valueOf(Messages2.getString(strings[50])) + this.licenseManager.getLicenseFileError()
								+ strings[3],
						Messages2.getString(strings[53]), 0);
			}
		}
	}

	/**
	 * Inits the footer.
	 */
	private void initFooter() {
		this.footerPanel = new JPanel();
		this.footerPanel
				.setLayout(new MigLayout(strings[106], strings[114], strings[17 + 40]));
		this.startButton = new JButton();
		this.startButton.setIcon(IconLoader.getIcon(strings[5], strings[11 + 93], 24));
		this.startButton.setText(Messages2.getString(strings[66 + 20]));
		this.startButton.addActionListener(evt -> this.onStartClicked(evt));
		this.footerPanel.add(this.startButton, strings[5 + 24]);
		this.closeButton = new JButton(Messages2.getString(strings[74]));
		// The close button only hides the dialog through closeDialog.
		this.closeButton.addActionListener(evt -> this.closeDialog());
		this.closeButton.setIcon(IconLoader.getIcon(strings[5], strings[37 + 60], 24));
		this.footerPanel.add(this.closeButton, strings[67]);
		this.getContentPane().add(this.footerPanel, strings[37 + 19]);
	}

	/**
	 * Inits the user panel.
	 */
	private void initUserPanel() {
		// The three fields are read-only; updateLicenseInfo fills them and refresh clears them
		// when there is no license.
		this.userPanel = new JPanel();
		this.userPanel.setBorder(new TitledBorder(
				UIManager.getBorder(strings[61 + 3]), Messages2.getString(strings[38 + 61]), 4, 2, null));
		this.userPanel.setLayout(new MigLayout("", strings[12 + 67], strings[27 + 84]));
		JLabel lblName = new JLabel();
		lblName.setText(Messages2.getString(strings[85]));
		this.nameField = new JTextField();
		this.nameField.setEditable(false);
		this.userPanel.add(lblName, strings[0 + 98]);
		this.userPanel.add(this.nameField, strings[49]);
		JLabel lblMail = new JLabel();
		lblMail.setText(Messages2.getString(strings[100]));
		this.mailField = new JTextField();
		this.mailField.setEditable(false);
		this.userPanel.add(lblMail, strings[44 + 51]);
		this.userPanel.add(this.mailField, strings[6]);
		JLabel lblCompany = new JLabel();
		lblCompany.setText(Messages2.getString(strings[81]));
		this.companyField = new JTextField();
		this.companyField.setEditable(false);
		this.userPanel.add(lblCompany, strings[91]);
		this.userPanel.add(this.companyField, strings[27 + 11]);
		this.getContentPane().add(this.userPanel, strings[41]);
	}

	/**
	 * On files dropped.
	 *
	 * @param droppedFiles
	 *            the dropped files
	 */
	private void onFilesDropped(File[] droppedFiles) {
		// Only the first dropped file is used, and it is ignored unless its extension matcher
		// equals one in the accepted list. The rest matches the chooser path: load, reload, then
		// an error box if the license is still not activated.
		if (Lists.isEmpty(droppedFiles)) {
			return;
		}
		File droppedFile = droppedFiles[0];
		if (!activatedFlag.contains(ExtensionFileMatcher.fromFile(droppedFile))) {
			return;
		}
		this.licenseManager.loadLicenseFile(droppedFile);
		this.refresh();
		if (!this.licenseManager.isActivated()) {
			JOptionPane.showMessageDialog(this,
					String.valueOf(Messages2.getString(strings[23])) + this.licenseManager.getLicenseFileError()
							+ strings[17 + 52],
					Messages2.getString(strings[1]), 0);
		}
	}
}
