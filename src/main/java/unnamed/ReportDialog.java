/*
 * Builds a modal utility dialog that offers two ways to report a problem. One way copies a report
 * template to the clipboard and opens the report URL in a browser. The other opens a mailto URI
 * whose subject and body are built from application and system details. The constructor sets
 * window properties and stores the details, then initContent adds the heading, addSections adds
 * the option and action rows, addButtons adds Cancel, and pack runs last. Every text and layout
 * constraint comes from the strings table, and the crash flag chooses between alternative texts.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

public class ReportDialog extends JDialog {

	private static final long serialVersionUID = 1L;
	protected final JPanel contentPanel = new JPanel();
	/**
	 * Replaced by the constructor argument, then appended after the error details in the mail body
	 * built by buildBody.
	 */
	public String details = "";
	/**
	 * Holds the radio buttons from addOptions and addActions so that only one can be selected; the
	 * one from addOptions starts selected.
	 */
	protected final ButtonGroup radioGroup = new ButtonGroup();
	/**
	 * Set to this in the constructor, and read by the button listeners when they fire.
	 */
	private JDialog dialog;

	/**
	 * Formats the address and the encoded subject and body into a URI string, then hands it to the
	 * desktop browser; sendReport calls it and handles both checked exceptions.
	 */
	public static void openMailto(final String mailAddress, final String mailSubject, final String mailBody)
			throws IOException, URISyntaxException {

		String uriString = String.format(strings[44], mailAddress, encodeParam(mailSubject), encodeParam(mailBody));
		Desktop.getDesktop().browse(new URI(uriString));
	}

	/**
	 * Wraps the checked UnsupportedEncodingException in a RuntimeException so that callers need
	 * not declare it; sendReport does not catch it.
	 */
	private static final String encodeParam(String param) {
		try {
			return URLEncoder.encode(param, strings[56]).replace("", strings[35]);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Create the dialog.
	 */

	public ReportDialog(JDialog parent, boolean crash, String errorDetails, String details, AppInfo2 applicationInfo) {
		super(parent);
		setResizable(false);
		setType(Window.Type.UTILITY);
		setTitle(Messages.translate(strings[12]));
		dialog = this;
		setModalityType(Dialog.ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		this.details = details;
		// initContent calls setBounds with a fixed 672 by 425, but the pack call after it resizes
		// the window to its preferred size, so those bounds hold only until pack.
		initContent(crash, errorDetails, applicationInfo);
		pack();
		// Runs after pack so the window is positioned over the parent using its final size.
		setLocationRelativeTo(parent);
	}

	protected void initContent(boolean crash, String errorDetails, AppInfo2 applicationInfo) {
		int dialogWidth = 672;
		int dialogHeight = 425;
		setBounds(100, 100, dialogWidth, dialogHeight);
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[33]);
		contentPanel.setLayout(new MigLayout("", strings[15], strings[0]));
		String labelText = "";
		labelText = Messages.translate(strings[9]);
		// A crash keeps the first heading text, and any other report replaces it.
		if (!crash) labelText = Messages.translate(strings[24]);
		JLabel label = new JLabel(labelText);
		contentPanel.add(label, strings[50]);
		addSections(crash, errorDetails, applicationInfo);
		addButtons();
	}

	protected void addButtons() {
		JPanel buttonPane = new JPanel();
		getContentPane().add(buttonPane, strings[43]);
		JButton cancelButton = new JButton(Messages.translate(strings[31]));
		cancelButton.setActionCommand(strings[14]);
		// Disposes the dialog, the same as closing it, since the close operation is
		// DISPOSE_ON_CLOSE.
		cancelButton.addActionListener(e -> dialog.dispose());
		buttonPane.setLayout(new MigLayout("", strings[59], strings[27]));
		cancelButton.setIcon(IconLoader.load(strings[3], strings[8], 16));
		buttonPane.add(cancelButton, strings[42]);
		// Makes Enter trigger Cancel.
		getRootPane().setDefaultButton(cancelButton);
	}

	/**
	 * Adds the section heading, then the options, then the actions; MigLayout places the
	 * components in the order they are added, following each constraint.
	 */
	private void addSections(boolean crash, String errorDetails, AppInfo2 applicationInfo) {
		JLabel lblWasGibtEs = new JLabel(Messages.translate(strings[32]));
		contentPanel.add(lblWasGibtEs, strings[40]);
		addOptions(crash, applicationInfo);
		addActions(crash, errorDetails, applicationInfo);
	}

	protected void addOptions(boolean crash, AppInfo2 applicationInfo) {
		JRadioButton rdbtnnTick = new JRadioButton(Messages.translate(strings[48]));
		rdbtnnTick.setSelected(true);
		radioGroup.add(rdbtnnTick);
		contentPanel.add(rdbtnnTick, strings[28]);
		// The host of this URL is shown in the link button text, and the same URL is opened on
		// click.
		final URL url = applicationInfo.getReportUrl(crash);
		StringBuilder link = new StringBuilder(strings[60]);
		link.append(Messages.translate(strings[54]));
		link.append(strings[1]);
		link.append(url.getHost());
		link.append(strings[37]);
		JButton linkButton = new JButton(link.toString());
		linkButton.setVerticalAlignment(SwingConstants.TOP);
		// The template is fetched from applicationInfo each time the button is clicked, not when
		// the dialog is built.
		linkButton.addActionListener(e -> copyAndBrowse(url, applicationInfo.getReportTemplate(crash)));
		contentPanel.add(linkButton, strings[39]);
		JLabel lblDeinGitHubKonto = new JLabel(Messages.translate(strings[29]));
		contentPanel.add(lblDeinGitHubKonto, strings[36]);
		JLabel lblKopiereFehlerdetails = new JLabel(Messages.translate(strings[38]));
		contentPanel.add(lblKopiereFehlerdetails, strings[47]);
		String txt = Messages.translate(strings[52]);
		if (!crash) txt = Messages.translate(strings[22]);
		JLabel lblBoxBugReport = new JLabel(txt);
		contentPanel.add(lblBoxBugReport, strings[41]);
		JLabel lblAnleitungDetails = new JLabel(Messages.translate(strings[20]));
		contentPanel.add(lblAnleitungDetails, strings[5]);
		txt = Messages.translate(strings[25]);
		if (!crash) txt = Messages.translate(strings[51]);
		JLabel lblWeitereSchritte = new JLabel(txt);
		contentPanel.add(lblWeitereSchritte, strings[10]);
	}

	/**
	 * The text goes to the clipboard before any browse check, so it is copied even when browsing
	 * is impossible. If Desktop or its BROWSE action is unsupported, the method returns and the
	 * dialog stays open. The dialog is hidden only after browse returns normally, and any
	 * exception, including from toURI, is logged.
	 */
	protected void copyAndBrowse(URL url, String copyText) {
		StringSelection stringSelection = new StringSelection(copyText);
		Toolkit.getDefaultToolkit().getSystemClipboard().setContents(stringSelection, null);
		try {
			URI uri = url.toURI();
			Desktop desktop = Desktop.isDesktopSupported() ? Desktop.getDesktop() : null;
			if (desktop == null) return;
			if (!desktop.isSupported(Desktop.Action.BROWSE)) return;
			desktop.browse(uri);
			dialog.setVisible(false);
		} catch (Exception e1) {
			Log.logger.error(strings[7] + e1.getMessage());
		}
	}

	protected void addActions(boolean crash, String errorDetails, AppInfo2 applicationInfo) {
		JRadioButton rdbtnWeStart = new JRadioButton(Messages.translate(strings[26]));
		radioGroup.add(rdbtnWeStart);
		contentPanel.add(rdbtnWeStart, strings[6]);
		JLabel lblKlicheHier = new JLabel(Messages.translate(strings[49]));
		contentPanel.add(lblKlicheHier, strings[16]);
		String name = Messages.translate(strings[46]);
		if (!crash) name = Messages.translate(strings[30]);
		JButton btnSenreport = new JButton(name);
		// The crash flag, error details and applicationInfo are captured when the dialog is built,
		// and sendReport reads them on each click.
		btnSenreport.addActionListener(e -> sendReport(crash, errorDetails, applicationInfo));
		contentPanel.add(btnSenreport, strings[57]);
		JLabel lblEinMitgesendeterTicker = new JLabel(Messages.translate(strings[53]));
		contentPanel.add(lblEinMitgesendeterTicker, strings[34]);
	}

	/**
	 * A crash with a non-null key from getJiraKey uses the subject template at index 11. A crash
	 * with a null key, or any non-crash report, uses the template at index 18. Both are formatted
	 * with the application name. IO and URI syntax failures from openMailto are logged, not
	 * rethrown.
	 */
	protected void sendReport(boolean crash, String errorDetails, AppInfo2 applicationInfo) {
		String jiraKey = AppInfo2.getJiraKey();
		try {
			String mailAddress = strings[58];
			String subject = "";
			if (crash) {
				subject = String.format(Messages.translate(strings[11]), applicationInfo.getName());
				if (jiraKey == null) subject = String.format(Messages.translate(strings[18]), applicationInfo.getName());
			} else {
				subject = String.format(Messages.translate(strings[18]), applicationInfo.getName());
			}
			String body = buildBody(crash, errorDetails, applicationInfo);
			openMailto(mailAddress, subject, body);
		} catch (IOException e1) {
			Log.logger.error(strings[4] + e1.getMessage());
		} catch (URISyntaxException e) {
			Log.logger.error(strings[13] + e.getMessage());
		}
	}

	/**
	 * The opening differs from the subject rule: a crash with a key appends only the text at index
	 * 19, a crash without a key appends index 19 then index 55, and a non-crash report appends
	 * only index 55.
	 */
	protected String buildBody(boolean crash, String errorDetails, AppInfo2 applicationInfo) {
		String jiraKey = AppInfo2.getJiraKey();
		StringBuilder sb = new StringBuilder();

		if (crash) {
			sb.append(String.format(Messages.translate(strings[19]), applicationInfo.getName()));
			if (jiraKey == null) sb.append(String.format(Messages.translate(strings[55]), applicationInfo.getName()));
		} else {
			sb.append(String.format(Messages.translate(strings[55]), applicationInfo.getName()));
		}

		sb.append(strings[17]);
		sb.append(strings[2]);
		// OS name and version come first, then the version, build info, error details and stored
		// details, each followed by the separator at index 45.
		sb.append(SystemInfo.getOsName());
		sb.append("");
		sb.append(SystemInfo.getOsVersion());
		sb.append(strings[45]);

		sb.append(applicationInfo.getVersion());
		sb.append(strings[45]);
		sb.append(applicationInfo.getBuildInfo());
		sb.append(strings[45]);

		sb.append(strings[21]);
		sb.append(errorDetails);
		sb.append(strings[45]);
		sb.append(strings[23]);
		sb.append(details);
		sb.append(strings[45]);
		return sb.toString();
	}

	/**
	 * Filled once by the static initializer below, before any constructor or static method can
	 * read it; indices run from 0 to 60.
	 */
	private static final String[] strings;
	// Decodes the packed string table: two data blocks of length-prefixed chunks, XOR-masked per block key
	static {
		String[] decoded = new String[61];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// The first chunk length is preset. After each chunk, the character at position holds the
		// next length, and the increment at the top of the loop steps past it.
		char chunkLength = 'W';
		int position = -1;
		int blockKey = 111;
		boolean secondBlock = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int charKey;
				// Each character is XORed with blockKey combined with one of seven keys chosen by
				// index mod 7; for example, index 8 gives remainder 1 and uses 15.
				switch (index % 7) {
					case 0:
						charKey = 117;
						break;

					case 1:
						charKey = 15;
						break;

					case 2:
						charKey = 15;
						break;

					case 3:
						charKey = 89;
						break;

					case 4:
						charKey = 20;
						break;

					case 5:
						charKey = 104;
						break;

					default:
						charKey = 101;
						break;
				}
				chars[index] = (char) (chars[index] ^ (blockKey ^ charKey));
				index++;
			} while (index < chars.length);
			// Strings are interned, so equal entries share one instance.
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			// After the first block runs out, the state resets for the second block with its own
			// first length and block key; when the second block runs out, the loop ends.
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '\f';
			position = -1;
			blockKey = 36;
			secondBlock = true;
		}
		// The field is assigned only after both blocks have filled the array.
		strings = decoded;
	}
}
