package unnamed;

import java.awt.Component;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class KeyEntryDialog extends JDialog {
	private static final long serialVersionUID = 1L;
	private static final String key;
	JTextField keyField;
	private JPanel modePanel;
	private HeaderPanel headerPanel;
	private JPanel buttonPanel;
	private JPanel formPanel;
	private JPanel enterKeyPanel;
	private JPanel serverPanel;
	private JComboBox<ConnectionMode> modeBox;
	JButton okButton;
	private ConnectionMode mode = null;
	private int result = JOptionPane.CANCEL_OPTION;
	private String enteredKey = "";
	ActionListener cancelListener = event -> cancel();
	private JTextField hostField;
	private JTextField portField;

	public int getResult() {
		return result;
	}

	public String getEnteredKey() {
		return enteredKey;
	}

	public KeyEntryDialog(Window window) {
		super(window, Dialog.ModalityType.APPLICATION_MODAL);
		configureWindow(window);
		buildLayout();
		updateFieldVisibility();
	}

	private void configureWindow(Window window) {
		setResizable(false);

		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(cancelListener, keyStroke,
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		BufferedImage image = IconLoader.loadImage(strings[25]);
		if (image != null) {
			setIconImage(image);
		}
		addWindowListener(new DialogCloseListener(this));
		setTitle(Messages.get(strings[51], new Object[0]));
		setSize(509, 339);
		getContentPane().setLayout(new MigLayout("", strings[23], strings[22]));

		headerPanel = new HeaderPanel();
		getContentPane().add(headerPanel, strings[15]);

		setLocationRelativeTo(window);
		pack();
	}

	private void buildLayout() {
		formPanel = new JPanel();
		formPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		getContentPane().add(formPanel, strings[34]);
		formPanel.setLayout(new MigLayout("", strings[58], strings[47]));

		buildModePanel();
		buildButtonPanel();
		getContentPane().add(buttonPanel, strings[4]);
		getRootPane().setDefaultButton(okButton);
	}

	private void buildModePanel() {
		modePanel = new JPanel();
		formPanel.add(modePanel, strings[42]);
		modePanel.setLayout(new MigLayout(strings[27], strings[26], strings[28]));

		JLabel label = new JLabel(Messages.get(strings[5], new Object[0]));
		modePanel.add(label, strings[17]);
		modeBox = new JComboBox<>();
		modeBox.addActionListener(event -> {
			mode = (ConnectionMode) modeBox.getSelectedItem();
			updateFieldVisibility();
		});
		modeBox.setModel(new DefaultComboBoxModel<>(ConnectionMode.values()));
		modePanel.add(modeBox, strings[40]);
		buildEnterKeyPanel();
		formPanel.add(enterKeyPanel, strings[50]);
		buildServerPanel();
		formPanel.add(serverPanel, strings[49]);
	}

	private void buildEnterKeyPanel() {
		enterKeyPanel = new JPanel();
		enterKeyPanel.setLayout(new MigLayout("", strings[13], strings[44]));

		JLabel label = new JLabel(Messages.get(strings[6], new Object[0]));
		enterKeyPanel.add(label, strings[19]);
		keyField = new JTextField();
		keyField.addFocusListener(new FocusHandler(this));
		keyField.getDocument().addDocumentListener(new TextChangeListener(this));
		keyField.setHorizontalAlignment(SwingConstants.CENTER);
		keyField.setText(strings[32]);
		keyField.setFont(new Font(strings[41], Font.PLAIN, 11));
		enterKeyPanel.add(keyField, strings[3]);
		keyField.setColumns(10);
	}

	private void buildServerPanel() {
		serverPanel = new JPanel();
		serverPanel.setLayout(new MigLayout("", strings[31], strings[53]));

		JLabel label = new JLabel(Messages.get(strings[56], new Object[0]));
		serverPanel.add(label, strings[7]);
		hostField = new JTextField();
		serverPanel.add(hostField, strings[46]);
		hostField.setColumns(10);

		JLabel label1 = new JLabel(strings[37]);
		serverPanel.add(label1, strings[29]);
		portField = new JTextField();
		portField.setHorizontalAlignment(SwingConstants.CENTER);
		portField.setText(strings[12]);
		portField.setColumns(10);
		serverPanel.add(portField, strings[2]);
		JLabel label2 = new JLabel(Messages.get(strings[52], new Object[0]));
		serverPanel.add(label2, strings[9]);
		JLabel label3 = new JLabel(Messages.get(strings[18], new Object[0]));
		serverPanel.add(label3, strings[20]);
		JComboBox<Object> comboBox = new JComboBox<>();
		serverPanel.add(comboBox, strings[35]);
		JLabel label4 = new JLabel(Messages.get(strings[55], new Object[0]));
		serverPanel.add(label4, strings[8]);
		JComboBox<Object> comboBox1 = new JComboBox<>();
		serverPanel.add(comboBox1, strings[38]);
	}

	private void buildButtonPanel() {
		buttonPanel = new JPanel();
		buttonPanel.setBorder(null);
		buttonPanel.setLayout(new MigLayout(strings[1], strings[45], strings[16]));

		JPanel panel = new JPanel();
		buttonPanel.add(panel, strings[33]);
		panel.setLayout(new MigLayout(strings[1], strings[0], strings[14]));

		String s = strings[39];
		JButton button = new JButton(Messages.get(strings[36], new Object[0]));
		button.setActionCommand(strings[54]);
		button.setIcon(IconLoader.loadIcon(s, strings[48], 16));
		button.addActionListener(event -> cancel());
		panel.add(button, strings[10]);
		okButton = new JButton(Messages.get(strings[21], new Object[0]));
		okButton.setFont(new Font(strings[43], Font.BOLD, 11));
		okButton.setActionCommand(strings[57]);
		okButton.setIcon(IconLoader.loadIcon(s, strings[11], 16));
		okButton.addActionListener(event -> accept());
		panel.add(okButton, strings[30]);
	}

	private void updateFieldVisibility() {
		String session = SessionStore.currentSession();
		enterKeyPanel.setVisible(false);
		serverPanel.setVisible(false);
		modePanel.setVisible(true);

		if (mode == null) {
			mode = (ConnectionMode) modeBox.getSelectedItem();
		}
		okButton.setEnabled(false);
		enterKeyPanel.setVisible(mode == ConnectionMode.ENTER_KEY);
		serverPanel.setVisible(mode == ConnectionMode.QUERY_SERVER);

		if (mode == ConnectionMode.QUERY_SERVER) {
			for (Component component : serverPanel.getComponents()) {
				component.setEnabled(false);
			}
		}
		pack();
	}

	private void accept() {
		result = JOptionPane.OK_OPTION;
		setVisible(false);
		if (mode == ConnectionMode.ENTER_KEY) {
			enteredKey = keyField.getText();
		}
	}

	final void cancel() {
		result = JOptionPane.CANCEL_OPTION;
		setVisible(false);
	}

	private static final String[] strings;

	// Decodes the string table from two length-prefixed packed strings
	static {
		String[] decoded = new String[59];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\u0010';
		int position = -1;
		int xorKey = 15;
		boolean secondPart = false;
		while (true) {
			position++;
			char[] characters = packed.substring(position, position + chunkLength).toCharArray();
			int charIndex = 0;
			do {
				int mask;
				switch (charIndex % 7) {
					case 0:
						mask = 13;
						break;
					case 1:
						mask = 55;
						break;
					case 2:
						mask = 32;
						break;
					case 3:
						mask = 5;
						break;
					case 4:
						mask = 24;
						break;
					case 5:
						mask = 8;
						break;
					default:
						mask = 126;
						break;
				}
				characters[charIndex] = (char) (characters[charIndex] ^ (xorKey ^ mask));
				charIndex++;
			} while (charIndex < characters.length);
			decoded[count++] = new String(characters).intern();
			position += chunkLength;
			if (position < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = "".length();
			chunkLength = '\u0002';
			position = -1;
			xorKey = 96;
			secondPart = true;
		}
		strings = decoded;
		key = strings[24];
	}
}
