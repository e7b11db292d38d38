package unnamed;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JPanel;

import net.miginfocom.swing.MigLayout;

/**
 * Panel with a status label and a hidden, disabled button.
 */
public class InfoPanel extends JPanel {
	
	/**
	 * Default serial ID.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Progress model; not assigned by this panel.
	 */
	private ProgressBar model = null;
	
	/**
	 * {@link AppContext} object reference
	 */
	private AppContext context;

	/**
	 * Panel which contains the status label and the button
	 */
	private JPanel contentPanel;
	
	/**
	 * Label which shows status messages.
	 */
	private MessageLabel messageField;

	private static final String title;

	/** Font size of the status label. */
	private static final int FONT_SIZE = 11;

	/**
	 * Decoded strings used by this class
	 */
	private static final String[] labels;

	static {
		String[] decoded = new String[13];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '\u0015';
		int offset = -1;
		int key = 122;
		boolean secondPart = false;

		// Decodes the string table, first part with key 122, second part with key 35
		while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int position = 0;
			do {
				int mask;
				switch (position % 7) {
					case 0:
						mask = 43;
						break;
					case 1:
						mask = 93;
						break;
					case 2:
						mask = 24;
						break;
					case 3:
						mask = 34;
						break;
					case 4:
						mask = 45;
						break;
					case 5:
						mask = 68;
						break;
					default:
						mask = 99;
						break;
				}
				chars[position] = (char) (chars[position] ^ (key ^ mask));
				position++;
			} while (position < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '\u0010';
			offset = -1;
			key = 35;
			secondPart = true;
		}

		labels = decoded;
		title = labels[4];
	}
	
	/**
	 * Returns this info panel's progress model.
	 */
	public ProgressBar getModel() { return this.model; }
	
	/**
	 * Returns this info panel's message label.
	 */
	public MessageLabel getMessageField() { return this.messageField; }
	
	/**
	 * Sets the text of this info panel's message label.
	 */
	public void setMessage(String message) { this.messageField.setText(message); }
	
	/**
	 * Assigns a new context reference to this info panel
	 */
	public void setContext(AppContext context) { this.context = context; }
	
	/**
	 * Constructs the panel; a single compact line containing
	 * a status label and a hidden button.
	 */
	public InfoPanel(AppContext context) {
		
		// Reads static handles
		Settings[] handles = ColorSettingsPanel.getHandles();
		
		this.model = null;
		
		// Assigns context of this object
		this.context = context;
		
		// Sets layout
		setLayout(new MigLayout(labels[6], labels[1], labels[12]));
		
		// Sets content panel properties
		contentPanel = new JPanel();
		add(contentPanel, labels[3]);
		contentPanel.setLayout(new MigLayout(labels[8], labels[0], labels[10]));
			
		// Adds status label
		messageField = new MessageLabel("");
		messageField.setLabelFont(new Font(labels[9], Font.PLAIN, FONT_SIZE));
		contentPanel.add(messageField, labels[5]);
		
		// Adds a hidden, disabled button
		JButton updateButton = new JButton("");
		updateButton.setEnabled(false);
		updateButton.setVisible(false);
		updateButton.setSize(30, 50);
		updateButton.setIcon(IconLoader.load(labels[7], labels[11], 12));
		contentPanel.add(updateButton, labels[2]);
		updateButton.addActionListener(event -> {});

		// Sets static handles
		if (handles == null) Settings.setHandles(Settings.createHandles());
		
	}
	
}
