package unnamed;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

import net.miginfocom.swing.MigLayout;

public class MessageDialog extends JDialog {
	
	private static final long serialVersionUID = 1L;
	private JScrollPane scrollPane;
	private JTextArea textArea;
	private ActionListener closeAction;
	
	private static final String[] strings;
	
	// decodes the string table, which is stored in two parts with different seeds
	static{
		String[] decoded = new String[28];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char partLength = '\u000b';
		int offset = -1;
		int mapper = 41;
		boolean lastPart = false;
		while(true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
			int i = 0;
			do {
				chars[i] ^= (char)(mapper ^ ((i % 7 == 0) ? 58 : ((i % 7 == 1) ? 74 : ((i % 7 == 2) ? 11 : ((i % 7 == 3) ? 12 :
					((i % 7 == 4) ? 108 : ((i % 7 == 5) ? 29 : 68)))))));
				i++;
			} while(i < chars.length);
			decoded[count++] = new String(chars).intern();
			if((offset += partLength) < encodedLength) {
				partLength = encoded.charAt(offset);
				continue;
			}
			if(lastPart)
				break;
			encoded = "";
			encodedLength = "".length();
			partLength = '\t';
			offset = -1;
			mapper = 47;
			lastPart = true;
		}
		strings = decoded;
		DEFAULT_TEXT = strings[1];
	}
	private static final String DEFAULT_TEXT;

	public MessageDialog(java.awt.Window parent, String title, String message, String tip) {
		super(parent, ModalityType.APPLICATION_MODAL);
		this.setModalExclusionType(Dialog.ModalExclusionType.APPLICATION_EXCLUDE);
		if(!Lists.isNullOrEmpty(title))
			setTitle(title);
		else
			setTitle(strings[8]);
		this.closeAction = event -> close();
		KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		this.getRootPane().registerKeyboardAction(closeAction, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
		
		Toolkit t = Toolkit.getDefaultToolkit();
		setIconImage(t.getImage(KeyEntryDialog.class.getResource(strings[10])));
		
		getContentPane().setLayout(new MigLayout(strings[25], strings[12], strings[24]));
		
		JPanel panel = new JPanel();
		getContentPane().add(panel, strings[14]);
		panel.setLayout(new MigLayout("", strings[0], strings[13]));
		
		JLabel lblDescription = new JLabel(strings[26]);
		lblDescription.setFont(new Font(strings[17], Font.BOLD, 12));
		lblDescription.setText(strings[11] + message);
		panel.add(lblDescription, strings[3]);
		
		scrollPane = new JScrollPane();
		getContentPane().add(scrollPane, strings[2]);
		
		textArea = new JTextArea();
		textArea.setLineWrap(true);
		textArea.setEditable(false);
		textArea.setText(tip);
		scrollPane.setViewportView(textArea);
		
		addButtons(tip);

		scrollToTop();
		
		this.setMinimumSize(new Dimension(800, 600));
		this.setPreferredSize(new Dimension(100, 800));
		
		setLocationRelativeTo(parent);
	}

	private void addButtons(String text) {
		
		JPanel panel = new JPanel();
		getContentPane().add(panel, strings[22]);
		panel.setLayout(new MigLayout(strings[21], strings[7], strings[4]));
		
		boolean boolLooper = FeatureFlags.isEnabled();
		
		JButton copyButton = new JButton(Messages.get(strings[16], new Object[0]));
		panel.add(copyButton, strings[19]);
		copyButton.setToolTipText(strings[9]);
		
		copyButton.addActionListener(event -> {
				try {
					StringSelection selection = new StringSelection(text);
					Toolkit.getDefaultToolkit().getSystemClipboard().setContents(selection, null);
				}
				catch (Exception ex) {
					AppContext.logger.error(strings[6]);
				}
			});

		JButton showSessionFileButton = new JButton(Messages.get(strings[20], new Object[0]));
		panel.add(showSessionFileButton, strings[27]);
		
		JButton showFolderButton = new JButton(Messages.get(strings[18], new Object[0]));
		panel.add(showFolderButton, strings[23]);

		File[] files = AppContext.findFiles(AppContext.sessionFiles, 1);
		
		if(files.length == 0) {
			showSessionFileButton.setEnabled(false);
			showFolderButton.setEnabled(false);
		}
		// without files the listeners are still attached unless the flag is set
		if(files.length != 0 || !boolLooper) {
			showSessionFileButton.addActionListener(event -> FileOpener.open(files[0]));
			showFolderButton.addActionListener(event -> FileOpener.open(files[0].getParentFile()));
		}
		
		final String[] strings = MessageDialog.strings;
		JButton btnClose = new JButton(Messages.get(strings[15], new Object[0]));
		panel.add(btnClose, strings[5]);
		btnClose.addActionListener(e -> setVisible(false));
		
	}

	public void scrollToTop() {
		textArea.setCaretPosition(0);
	}

    private void close() {
        setVisible(false);
    }
    
	
	public static void main(String[] args) {
		
	}
}
