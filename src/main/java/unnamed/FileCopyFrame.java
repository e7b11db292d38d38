/*
 * A Swing window where the user picks a source file or directory and a destination file, then
 * passes both paths to StartupLogger.logStartup. Picking a source proposes a destination in the
 * same folder, built from the current time. The copy button stays disabled until both fields hold
 * text. Each chooser handler reads Session2.current(), which decides whether the closing log lines
 * run. Every label, title and message comes from the static strings table, which is filled when
 * the class initializes and so is ready before any frame is built.
 */
package unnamed;

import java.awt.EventQueue;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class FileCopyFrame extends JFrame {

	private static final long serialVersionUID = 6799445635809230958L;
	private JPanel contentPanel;
	private JTextField sourceField;
	private JTextField destinationField;
	private JButton copyButton;
	/**
	 * The choosers are kept as fields and reused, so the mode, title and filter set in the
	 * constructor stay in place for every click.
	 */
	private DirectoryChooser2 sourceChooser;
	private DirectoryChooser2 destinationChooser;

	public static void main(String[] args) {
		// Swing components belong on the event dispatch thread, so the launcher is queued there
		// rather than run on the main thread.
		EventQueue.invokeLater(new WindowLauncher());
	}

	/**
	 * Create the frame.
	 */
		public FileCopyFrame() {
				
				// **************************************
				// this is how you set up a general frame
				// **************************************
			this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			this.setBounds(100, 100, 450, 233);
			contentPanel = new JPanel();
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			this.setContentPane(this.contentPanel);
			// The empty string leaves the layout constraints at their defaults; the column and row
			// constraints come from the table.
			this.contentPanel.setLayout(new MigLayout("", strings[5], strings[2]));
			
				// **************************************
				// these are elements specific to this GUI
				// **************************************
			JLabel sourcePrompt = new JLabel(strings[29]);
			this.contentPanel.add(sourcePrompt, strings[30]);
			// The session is read here but used only at the end, where saved settings are applied
			// only when a session exists.
			String sess = Session2.current();
			
			this.sourceField = new JTextField();
			this.contentPanel.add(this.sourceField, strings[4]);
			this.sourceField.setColumns(10);
			
			final JButton sourceSearchButton = new JButton(strings[34]);
			this.contentPanel.add(sourceSearchButton, strings[25]);
			JLabel destinationPrompt = new JLabel(strings[28]);
			this.contentPanel.add(destinationPrompt, strings[13]);
			this.destinationField = new JTextField();
			
			this.contentPanel.add(this.destinationField, strings[0]);
			this.destinationField.setColumns(10);
			
			final JButton destinationSearchButton = new JButton(strings[1]);	
			this.contentPanel.add(destinationSearchButton, strings[17]);
			this.copyButton = new JButton(strings[8]);
			// Starts disabled; only the two chooser handlers enable it, and nothing in this class
			// disables it again.
			this.copyButton.setEnabled(false);
			this.contentPanel.add(this.copyButton, strings[16]);
			final JButton exitButton = new JButton(strings[23]);
			this.contentPanel.add(exitButton, strings[26]);
			
				// **************************************
				// source file selector
				// **************************************
					// Create a file chooser
			this.sourceChooser = new DirectoryChooser2();
			// The source may be a file or a directory, while the destination chooser below accepts
			// files only.
			this.sourceChooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
			this.sourceChooser.setDialogTitle(strings[14]);
			this.sourceChooser.setFileFilter(new FileNameExtensionFilter(strings[24], strings[35]));
				// **************************************
				// destination file selector
				// **************************************
			this.destinationChooser = new DirectoryChooser2();
			this.destinationChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
			this.destinationChooser.setDialogTitle(strings[18]);
			this.destinationChooser.setFileFilter(new FileNameExtensionFilter(strings[33], strings[37]));
			// The default destination name is a prefix, a timestamp and the suffix strings[15],
			// which chooseDestination also makes sure is present.
			this.destinationChooser.setSelectedFile(new File(strings[10] + DateUtil.formatCurrentTime(strings[36]) + strings[15]));
			
				// **************************************
				// attach the message handler to the search button in the frame
				// **************************************
			sourceSearchButton.addActionListener(event -> this.chooseSource());
			
				// **************************************
				// attach the message handler to the destination search button
				// **************************************
			destinationSearchButton.addActionListener(event -> this.chooseDestination());
			
				// **************************************
				// attach the associated message handler to the copy button in the frame
				// **************************************
			this.copyButton.addActionListener(event -> StartupLogger.logStartup( new String[] {sourceField.getText(), destinationField.getText()} ));
			
				// **************************************
				// attach the message handler to the exit button in the frame
				// **************************************
			exitButton.addActionListener(e -> {
				// The frame is hidden before the exit, and the process ends with EXIT_CANCEL,
				// which is 2.
				Log.logger.info(strings[11]);
				this.setVisible(false);
				System.exit(EXIT_CANCEL);
				});

							
				// **************************************
				// apply the saved parameters
				// **************************************
			if (sess != null) {
				Settings.apply(Settings.load());
			}
		}
		
			// ********************************
			// selector for the source button
			// ********************************
		private void chooseSource() {

			// showOpenDialog blocks until the dialog closes and returns one of the JFileChooser
			// option constants handled below.
			int returnVal = this.sourceChooser.showOpenDialog(this);
			String sess = Session2.current();
			this.requestFocus();
		
				// *********************************
				// process the selection of directory
				// *********************************
			switch (returnVal) {
				case JFileChooser.ERROR_OPTION:
					break;
				case JFileChooser.APPROVE_OPTION:									// the response was OK
					// Approval without a selection returns quietly and leaves both fields
					// unchanged.
					if(this.sourceChooser.getSelectedFile() == null) return;		// simply return without doing anything
					this.sourceField.setText(this.sourceChooser.getSelectedFile().getAbsolutePath());
					Log.logger.info(strings[9] + this.sourceField.getText());
						// ----------------------------------------------------
						// Set the default destination directory and/or file
						// based on the source file provided by the user
						// ----------------------------------------------------
					int index = Math.max(0, FilenameUtils.indexOfLastSeparator(this.sourceField.getText()));
					// indexOfLastSeparator gives -1 when there is no separator, and Math.max
					// clamps that to 0, so part1 becomes "". For "/data/in/report.txt" the index
					// is 8 and part1 is "/data/in".
					String part1 = this.sourceField.getText().substring(0, index);
					String part2 = DateUtil.formatCurrentTime(strings[3]);
					String part3 = strings[22];
					this.destinationField.setText(part1 + strings[12] + part2 + part3);
					Log.logger.info(strings[7] + this.destinationField.getText());
						// -----------------------------------------------
						// enable the copy button if both fields have
						// non-empty values
						// -----------------------------------------------

					if (this.sourceField.getText().equals("")) return;
					// Source holds an absolute path and destination was just set, so both checks
					// normally pass here.
					if (this.destinationField.getText().equals("")) return;


					this.copyButton.setEnabled(true);
					
					// Without a session the method returns here and skips both the info line and
					// the error log at the end.
					if (sess == null) return;
					Log.logger.info(strings[19]);
					break;
				case JFileChooser.CANCEL_OPTION:
					Log.logger.info(strings[19]);
					break;
				// Any other return value ends the method without logging.
				default:
					return;
			}
			// Reached after ERROR_OPTION, CANCEL_OPTION, or an approval made while a session
			// exists; every return above skips it.
			Log.logger.error(strings[6]);

		}
		
			// ********************************
			// selector for the destination button
			// ********************************
		private void chooseDestination() {
			// Unlike chooseSource, the session is read before the dialog opens.
			String sess = Session2.current();
			Log.logger.info(strings[27]);
			int returnVal = this.destinationChooser.showOpenDialog(this);
			this.requestFocus();
			
				// ------------------------------------------
				// process the response from the action
				// ------------------------------------------
			switch (returnVal) {
			case JFileChooser.ERROR_OPTION :
					break;
			case JFileChooser.APPROVE_OPTION : 
					if (this.destinationChooser.getSelectedFile() == null) return;
					this.destinationField.setText(this.destinationChooser.getSelectedFile().getAbsolutePath());
					// String.endsWith is case-sensitive, so a name ending in the suffix with
					// different letter case still gets the suffix added.
					if (!this.destinationField.getText().endsWith(strings[15])) {
						this.destinationField.setText(this.destinationField.getText()+strings[15]);
						Log.logger.info(strings[21]+this.destinationField.getText());
					}
				
					// If the destination is picked first, the source is still empty and copy stays
					// disabled until a source is chosen.
					if (this.sourceField.getText().equals("")) return;
					if (this.destinationField.getText().equals("")) return;

					this.copyButton.setEnabled(true);
					Log.logger.info(strings[31]);
					if (sess == null) return;
					Log.logger.info(strings[20]);
					break;
				case JFileChooser.CANCEL_OPTION : Log.logger.info(strings[20]);
					break;
				default :
					return;
			}
			Log.logger.error(strings[32]);
							
		}
	/**
	 * Holds 38 entries, indexed 0 to 37, and is assigned once at the end of the static block.
	 */
	private static final String[] strings;
	// decodes the string table, first part with mask 62, second part with mask 15
	static {
		String key = "";
		
		final String[] STRINGS = new String[38];
		int istring = 0;
		int len = key.length();
		char segment = '\u0014';
		// segBase starts at -1 and is incremented before each substring, so the first segment
		// starts at 0 and each later one skips the length character in front of it.
		int segBase = -1;
		int mask = 62;
		boolean lastPart = false;
		while (true) {
			segBase++;
			char[] q = key.substring(segBase, segBase + segment).toCharArray();
			int i = 0;
			do {
				int salt;
				// The salt cycles through seven values by character position, and each character
				// is XORed with mask ^ salt.
				switch (i % 7) {
				case 0:
					salt = 92;
					break;
				case 1:
					salt = 73;
					break;
				case 2:
					salt = 75;
					break;
				case 3:
					salt = 126;
					break;
				case 4:
					salt = 50;
					break;
				case 5:
					salt = 40;
					break;
				default:
					salt = 109;
					break;
				}
				q[i] ^= mask ^ salt;
				i++;
			} while (i < q.length);
			// Each decoded segment fills the next slot in order, so table indices follow segment
			// order across both parts.
			STRINGS[istring++] = new String(q).intern();
			// segBase moves past the segment just read; if more key remains, the character there
			// gives the next segment's length.
			if ((segBase += segment) < len) {
				segment = key.charAt(segBase);
				continue;
			}
			// When the second part is exhausted the loop stops; otherwise it switches to the
			// second key.
			if (lastPart) {
				break;
			}
			key = "";
			len = key.length();
			segment = '\u0010';
			segBase = -1;
			// The second part uses mask 15 and a first segment length of 16, and lastPart makes
			// its end the loop's exit.
			mask = 15;
			lastPart = true;
		}
		strings = STRINGS;

}
	
			// -----------------------------------------------
			// Exit with code 2 as the program was canceled
			// by the end user.
			// -----------------------------------------------
			private static final int EXIT_CANCEL = 2;
			
}
