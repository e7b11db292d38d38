/*
 * Builds an undecorated startup window that shows the account's profile, user and server,
 * connection details, the UI language, and a build, OS and Java version line, plus a status label
 * and progress bar. As a StatusView it lets startup code push status text and fractional progress,
 * then hide the window with dismiss. All labels, fonts and MigLayout constraints come from the
 * static strings table, which is filled when the class loads and so is ready before any
 * constructor runs. A null account or a failing layout step ends the whole process instead of
 * returning a half-built window.
 */
package unnamed;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.util.Locale;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class SplashFrame extends JFrame implements StatusView, KeyHandler {

	/**
	 * Static, and created in the static initializer only after the strings table has been filled.
	 */
	static ResourceLocator resources;
	static boolean ready;

	private static final long serialVersionUID = 1L;

	private ProgressBar progressBar;

	private JLabel statusLabel;

	private Session session;

	/**
	 * Static, so one value is shared by every instance; the constructor resets it to null before
	 * adding the drag listeners.
	 */
	static Point dragOrigin;

	@Override
	public void setStatus(final String status) {
		// Appends a trailing space to every status text.
		statusLabel.setText(status + " ");
	}

	@Override
	public void setProgress(final double value) {
		// Maps a fraction onto the bar's own range: with min 0 and max 200, a value of 0.25 gives
		// 0 + 200 * 0.25 = 50; the int cast truncates, so 0.999 of 100 gives 99.
		final int max = progressBar.getBar().getMaximum();
		final int min = progressBar.getBar().getMinimum();
		final int range = max - min;
		final int scaledValue = (int) (min + range * value);
		progressBar.getBar().setValue(scaledValue);
	}

	@Override
	public void dismiss() {
		// Only hides the frame; it is not disposed.
		setVisible(false);
	}

	/** The bar that shows how far the start has got. */
	ProgressBar getProgressBar() {
		return progressBar;
	}

	public SplashFrame(final Session session, final String title,
			final AccountInfo accountInfo) {
		// Any IllegalArgumentException or SecurityException raised while building the window is
		// caught at the end of this block, logged, and the process exits with status 0.
		try {
			setIconImage(Toolkit.getDefaultToolkit().getImage(
					ResourceLocator.getDefaultImageUrl()));
			this.session = session;

			final Container contentPane = getContentPane();
			// Closing the splash ends the application.
			setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			setTitle(title);
			// Without decorations there is no title bar, which is why mouse listeners are added
			// for dragging; this call has to come before the frame is displayable.
			setUndecorated(true);

			dragOrigin = null;

			addMouseListener(new DragStartListener(this));

			addMouseMotionListener(new DragMoveListener(this));

			getContentPane().setLayout(new MigLayout("", strings[33], strings[11]));

			final JPanel welcomePanel = new JPanel();
			welcomePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null,
					null));
			welcomePanel.setBackground(UIManager.getColor(strings[10]));
			contentPane.add(welcomePanel, strings[32]);
			welcomePanel.setLayout(new MigLayout("", strings[49], strings[43]));

			final JPanel titlePanel = new JPanel();
			try {
				welcomePanel.add(titlePanel, strings[29]);
				titlePanel.setLayout(new MigLayout("", strings[9], strings[41]));
				// A missing account is logged and exits with status 1 here, before the labels
				// below read accountInfo.
				if (accountInfo == null) {
					Log.logger.error(strings[24]);
					System.exit(1);
				}
			} catch (final java.lang.IllegalArgumentException ex) {
				// passException returns the same instance, so this rethrow reaches the outer catch
				// and leads to exit status 0.
				throw passException(ex);
			}

			final JLabel nameText = new JLabel(accountInfo.getProfileName());
			titlePanel.add(nameText, strings[16]);
			nameText.setHorizontalAlignment(SwingConstants.CENTER);
			nameText.setFont(new Font(strings[35], Font.BOLD, 14));

			final JLabel hostText = new JLabel(accountInfo.getUserName() + strings[0] + accountInfo.getServerName());
			titlePanel.add(hostText, strings[19]);
			hostText.setHorizontalAlignment(SwingConstants.CENTER);
			hostText.setFont(new Font(strings[42], Font.BOLD, 14));

			final JLabel agentText = new JLabel(
					Messages2.getText(strings[47]) + strings[40] + accountInfo.getServerName());
			titlePanel.add(agentText, strings[20]);
			agentText.setHorizontalAlignment(SwingConstants.CENTER);
			agentText.setFont(new Font(strings[42], Font.BOLD, 14));

			final JPanel infoPanel = new JPanel();
			welcomePanel.add(infoPanel, strings[37]);
			infoPanel.setLayout(new MigLayout("", strings[23],
					strings[36]));

			final JLabel serverLabel = new JLabel(Messages2.getText(strings[17]));
			infoPanel.add(serverLabel, strings[22]);
			serverLabel.setFont(new Font(strings[6], Font.PLAIN, 10));

			final JLabel proxyDisplay = new JLabel(this.session.getServerAddress());
			infoPanel.add(proxyDisplay, strings[1]);
			proxyDisplay.setFont(new Font(strings[5], Font.PLAIN, 10));

			final JLabel tcpPortLabel = new JLabel(Messages2.getText(strings[38]));
			infoPanel.add(tcpPortLabel, strings[45]);
			tcpPortLabel.setFont(new Font(strings[5], Font.PLAIN, 10));

			final JLabel tcpInfoDisplay = new JLabel(accountInfo.getConnectionDetails());
			infoPanel.add(tcpInfoDisplay, strings[12]);
			// The tooltip holds the full text because the label is capped at 430 pixels wide.
			tcpInfoDisplay.setToolTipText(tcpInfoDisplay.getText());
			tcpInfoDisplay.setFont(new Font(strings[5], Font.PLAIN, 10));
			tcpInfoDisplay.setMaximumSize(new Dimension(430, 20));

			final JLabel udpPortLabel = new JLabel(Messages2.getText(strings[28]));
			infoPanel.add(udpPortLabel, strings[18]);
			udpPortLabel.setFont(new Font(strings[5], Font.PLAIN, 10));

			final JLabel udpInfoDisplay = new JLabel(
					this.session.getEndpoint(accountInfo, false).toString());
			infoPanel.add(udpInfoDisplay, strings[3]);
			udpInfoDisplay.setToolTipText(udpInfoDisplay.getText());
			udpInfoDisplay.setFont(new Font(strings[5], Font.PLAIN, 10));
			udpInfoDisplay.setMaximumSize(new Dimension(430, 20));

			final JPanel footerPanel = new JPanel();
			footerPanel.setBorder(null);
			getContentPane().add(footerPanel, strings[25]);
			footerPanel.setLayout(new MigLayout("", strings[27], strings[13]));

			final JLabel titleLabel = new JLabel("");
			titleLabel.setIcon(ResourceLocator.getImageIcon(false));
			footerPanel.add(titleLabel, strings[14]);

			final Locale currentLocale = Messages2.getLocale();
			// The language name is shown in that language itself, not in the default locale.
			final String langName = currentLocale.getDisplayLanguage(currentLocale);
			final JLabel langLabel = new JLabel();
			langLabel.setText(langName);
			langLabel.setHorizontalAlignment(SwingConstants.LEFT);
			langLabel.setFont(new Font(strings[42], Font.ITALIC, 9));
			footerPanel.add(langLabel, strings[21]);

			final JLabel versionLabel = new JLabel();

			// Build number, OS name and Java version are joined by the same separator entry, and
			// safe mode appends one more suffix.
			String version = Messages.format(strings[48], new Object[0])
					+ this.session.getEnvironment().getBuild().getNumber()
					+ strings[34] + SystemInfo.getOsName() + strings[34] + SystemInfo.getJavaVersion();
			if (FeatureFlag.SafeMode.isEnabled()) {
				version += strings[26] + Messages.format(strings[30], new Object[0]) + "";
			}
			versionLabel.setText(version);
			versionLabel.setHorizontalAlignment(SwingConstants.RIGHT);
			versionLabel.setFont(new Font(strings[42], Font.ITALIC, 9));
			footerPanel.add(versionLabel, strings[31]);

			final JPanel statusPanel = new JPanel();
			getContentPane().add(statusPanel, strings[8]);
			statusPanel.setLayout(
					new MigLayout(strings[2], strings[4], strings[7]));

			this.statusLabel = new JLabel(strings[39]);
			this.statusLabel.setFont(new Font(strings[5], Font.ITALIC, 10));
			statusPanel.add(this.statusLabel, strings[44]);

			progressBar = new ProgressBar();
			progressBar.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			progressBar.getBar().setBounds(10, 260, 348, 18);
			statusPanel.add(progressBar.getBar(), strings[15]);

			// pack recalculates the size from the layout's preferred sizes, so it replaces the
			// fixed size; centring with a null parent is done after pack so it uses the final
			// size.
			setSize(508, 375);
			pack();
			setLocationRelativeTo(null);

			// On touch screens the splash is kept above other windows and raised.
			if (FeatureFlag.TOUCH_SCREEN.isEnabled()) {
				setAlwaysOnTop(true);
				toFront();
			}
		} catch (IllegalArgumentException | SecurityException ex) {
			Log.logger.error(ex.getMessage());
			Log.logger.info(strings[46]);
			System.exit(0);
		}
	}

	@Override
	public boolean handleKeyEvent(final KeyEvent event) {
		// Returns true for every event and acts on none of them.
		return true;
	}

	private static java.lang.IllegalArgumentException passException(
			java.lang.IllegalArgumentException e) {
		return e;
	}

	/**
	 * Holds up to 50 entries and is written once, by the static initializer below.
	 */
	private static final String[] strings;

	// Decodes the UI strings: two encoded parts, each split into length-prefixed chunks
	// that are XOR-ed with a per-part key and a 7-entry mask.
	static {
		final String[] decoded = new String[50];
		int count = 0;
		String encoded = "";
		int length = "".length();
		// The first part starts with a chunk length of 5 and key 89.
		int chunkLength = 5;
		int position = -1;
		int key = 89;
		boolean lastPart = false;
		while (true) {
			// Position starts at -1, so this increment lands on the first character, and on later
			// passes it steps over the length character read at the end of the previous chunk.
			position++;
			final char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				final int mask;
				// The mask cycles through seven values by character index, and each character is
				// XORed with the part key combined with that mask.
				switch (index % 7) {
				case 0:
					mask = 2;
					break;
				case 1:
					mask = 32;
					break;
				case 2:
					mask = 74;
					break;
				case 3:
					mask = 66;
					break;
				case 4:
					mask = 112;
					break;
				case 5:
					mask = 73;
					break;
				default:
					mask = 94;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
			} while (++index < chars.length);
			decoded[count++] = new String(chars).intern();
			// When characters remain, the one just after the chunk gives the length of the next
			// chunk.
			if ((position += chunkLength) < length) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (lastPart) {
				break;
			}
			// After the first part, the second part is decoded the same way with key 28 and a
			// first chunk length given as a char constant; the flag stops the loop once that part
			// is used up.
			encoded = "";
			length = "".length();
			chunkLength = '#';
			position = -1;
			key = 28;
			lastPart = true;
		}
		strings = decoded;
		// Created last so that it exists only once the strings table is complete.
		resources = new ResourceLocator();
	}

}
