package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Dialog for selecting options and an output format.
 */
public class SelectionDialog extends JDialog {

	private final JPanel contentPanel = new JPanel();
	private JCheckBox chckbxZahlungen;
	private JCheckBox chckbxBetreuerNeuerkfz;
	private JRadioButton rdbtnExcel;
	private JRadioButton rdbtnHtml;
	private int result = JOptionPane.CANCEL_OPTION;
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private static final String[] strings;

	// Decodes the string table
	static {
		String[] decoded = new String[26];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0006';
		int position = -1;
		int key = 122;
		boolean secondBlock = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 52;
					break;
				case 1:
					mask = 9;
					break;
				case 2:
					mask = 86;
					break;
				case 3:
					mask = 9;
					break;
				case 4:
					mask = 13;
					break;
				case 5:
					mask = 114;
					break;
				default:
					mask = 65;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondBlock) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '\b';
			position = -1;
			key = 19;
			secondBlock = true;
		}
		strings = decoded;
	}

	/**
	 * Test method
	 * @param args none
	 */
	static public void main(String[] args) {

		try {
			SelectionDialog dialog = new SelectionDialog(null);
			dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
			dialog.setVisible(true);
		} catch (Exception e) {
			Log.logger.error(Log.describe(e));
		}
	}

	public boolean isOptionChecked(String option) {
		if (option.equals(strings[11])) {
			return chckbxBetreuerNeuerkfz.isSelected();
		}
		if (option.equals(strings[14])) {
			return chckbxZahlungen.isSelected();
		}
		return false;
	}

	public boolean isRadioSelected() {
		return rdbtnExcel.isSelected();
	}

	/**
	 * Create the dialog
	 * @param parent the parent window, possibly <code>null</code>
	 */
	public SelectionDialog(Window parent) {
		super(parent, Dialog.ModalityType.APPLICATION_MODAL);
		Settings2.get();
		setLocationRelativeTo(parent);
		setTitle(Messages.format(strings[18], new Object[0]));
		getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPanel, strings[16]);
		contentPanel.setLayout(new MigLayout("", strings[3], strings[20]));

		{
			JPanel panel = new JPanel();
			panel.setBorder(new TitledBorder(null, new Messages(strings[1]).toString(), TitledBorder.LEADING, TitledBorder.TOP, null, null));
			contentPanel.add(panel, strings[4]);
			panel.setLayout(new MigLayout("", strings[0], strings[12]));
			{
				chckbxZahlungen = new JCheckBox(new Messages(strings[5]).toString());
				panel.add(chckbxZahlungen, strings[15]);
			}
			{
				chckbxBetreuerNeuerkfz = new JCheckBox(new Messages(strings[21]).toString());
				panel.add(chckbxBetreuerNeuerkfz, strings[6]);
			}
		}

		{
			JPanel panel = new JPanel();
			contentPanel.add(panel, strings[19]);
			panel.setLayout(new MigLayout("", strings[23], strings[25]));

			rdbtnExcel = new JRadioButton(new Messages(strings[7]).toString());
			buttonGroup.add(rdbtnExcel);
			panel.add(rdbtnExcel, strings[24]);

			rdbtnHtml = new JRadioButton(new Messages(strings[13]).toString());
			buttonGroup.add(rdbtnHtml);
			panel.add(rdbtnHtml, strings[2]);

			// Excel is the default option
			rdbtnExcel.setSelected(true);
		}

		{
			JPanel panel = new JPanel();
			panel.setLayout(new FlowLayout(FlowLayout.RIGHT));
			getContentPane().add(panel, strings[22]);

			final JButton okButton = new JButton(strings[17]);
			okButton.addActionListener(event -> {
				confirm();
			});
			okButton.setActionCommand(strings[9]);
			panel.add(okButton);
			getRootPane().setDefaultButton(okButton);

			final JButton cancelButton = new JButton(strings[10]);
			cancelButton.addActionListener(event -> {
				cancel();
			});
			cancelButton.setActionCommand(strings[8]);
			panel.add(cancelButton);
		}

		// Set size of window
		pack();

		if (!Settings.isValid()) {
			Settings2.set("");
		}
	}

	public int showDialog(Component parent) {
		setLocationRelativeTo(parent);
		setVisible(true);
		return result;
	}

	public void confirm() {
		result = JOptionPane.OK_OPTION;
		setVisible(false);
	}

	public void cancel() {
		result = JOptionPane.CANCEL_OPTION;
		setVisible(false);
	}

}
