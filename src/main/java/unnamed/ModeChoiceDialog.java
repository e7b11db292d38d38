package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.KeyStroke;
import javax.swing.border.EtchedBorder;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;

import net.miginfocom.swing.MigLayout;

public class ModeChoiceDialog extends JDialog
{
	private static final long serialVersionUID = -1385175209613859822L;
	public Style baseStyle;
	public Style normalStyle;
	public Style errorStyle;

	final int RET_OK = 0;
	final int RET_CANCEL = 2;
	JRadioButton standardRadio;
	JRadioButton advancedRadio;
	private JPanel optionsPanel;
	private JPanel modePanel;
	private HeaderPanel headerPanel;
	private JButton okButton;
	public int result = RET_CANCEL;
	private final ButtonGroup modeGroup = new ButtonGroup();
	public String resultText = "";
	private LicenseType selectedMode = LicenseType.UNDEFINED;
	ActionListener cancelListener = e -> onCancel();
	private JTextPane textPane;
	private JScrollPane scrollPane;
	private static final String[] strings;

	// Decodes the packed string table: the first part with seed 7, the second with seed 21
	static
	{
		String[] decoded = new String[43];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0006';
		int pos = -1;
		int seed = 7;
		boolean lastPart = false;
		while (true)
		{
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int key;
				switch (index % 7)
				{
					case 0:
						key = 107;
						break;
					case 1:
						key = 22;
						break;
					case 2:
						key = 93;
						break;
					case 3:
						key = 20;
						break;
					case 4:
						key = 108;
						break;
					case 5:
						key = 47;
						break;
					default:
						key = 104;
						break;
				}
				chars[index] = (char) (chars[index] ^ (seed ^ key));
				index++;
			}
			while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < packedLength)
			{
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastPart)
			{
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0007';
			pos = -1;
			seed = 21;
			lastPart = true;
		}
		strings = decoded;
	}

	public ModeChoiceDialog(final JDialog parent, LicenseType currentMode)
	{
		super(parent, ModalityType.APPLICATION_MODAL);

		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(cancelListener, stroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

		this.setIconImage(Toolkit.getDefaultToolkit().getImage(ModeChoiceDialog.class.getResource(strings[17])));

		this.selectedMode = currentMode;

		addWindowListener(new WindowCloseListener2(this, currentMode));

		setTitle(strings[1]);
		this.setSize(380, 407);
		getContentPane().setLayout(new MigLayout("", strings[20], strings[25]));

		headerPanel = new HeaderPanel(false);
		getContentPane().add(headerPanel, strings[27]);

		modePanel = new JPanel();
		modePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		getContentPane().add(modePanel, strings[26]);
		modePanel.setLayout(new MigLayout("", strings[36], strings[28]));

		standardRadio = new JRadioButton(strings[10]);
		standardRadio.setFont(new Font(strings[35], Font.PLAIN, 12));
		standardRadio.addActionListener(e -> refreshPreview());
		modeGroup.add(standardRadio);
		standardRadio.setSelected(true);

		String edition = AppInfo2.getEdition();
		modePanel.add(standardRadio, strings[40]);

		advancedRadio = new JRadioButton(strings[11]);
		advancedRadio.setFont(new Font(strings[0], Font.PLAIN, 12));
		advancedRadio.addActionListener(e -> refreshPreview());
		modeGroup.add(advancedRadio);
		modePanel.add(advancedRadio, strings[2]);

		optionsPanel = new JPanel();
		optionsPanel.setBorder(null);
		getContentPane().add(optionsPanel, strings[4]);
		optionsPanel.setLayout(new MigLayout(strings[6], strings[33], strings[13]));

		JPanel panel = new JPanel();
		optionsPanel.add(panel, strings[24]);
		panel.setLayout(new MigLayout(strings[15], strings[39], strings[21]));

		JButton cancelButton = new JButton(strings[12]);
		cancelButton.setActionCommand(strings[37]);
		cancelButton.setIcon(IconLoader.createIcon(strings[7], strings[16], 16));
		cancelButton.addActionListener(e -> onCancel());
		panel.add(cancelButton, strings[34]);

		okButton = new JButton(strings[23]);
		okButton.setFont(new Font(strings[0], Font.BOLD, 11));
		okButton.setActionCommand(strings[31]);
		okButton.setIcon(IconLoader.createIcon(strings[32], strings[8], 16));
		okButton.addActionListener(e -> onOk());
		getRootPane().setDefaultButton(okButton);
		panel.add(okButton, strings[38]);

		scrollPane = new JScrollPane();

		getContentPane().add(scrollPane, strings[19]);

		textPane = new JTextPane();
		scrollPane.setViewportView(textPane);
		textPane.setText(strings[5]);

		pack();
		setLocationRelativeTo(parent);

		baseStyle = textPane.getStyle(strings[41]);
		normalStyle = textPane.addStyle(strings[14], baseStyle);
		StyleConstants.setFontFamily(normalStyle, strings[42]);

		errorStyle = textPane.addStyle(strings[22], normalStyle);
		StyleConstants.setForeground(errorStyle, Color.RED);

		if (edition == null)
		{
			Settings.update(Settings.currentValue());
		}
	}

	final void refreshPreview()
	{
		String edition = AppInfo2.getEdition();
		Document doc = textPane.getDocument();

		// Initialise le texte
		try
		{
			doc.remove(0, doc.getLength());
		}
		catch (BadLocationException e)
		{
			Log.logger.debug(Log.getStackTrace(e));
		}
		appendText(strings[29]);
		appendText(strings[30]);
		for (FeatureFlag feature : FeatureFlag.values())
		{
			if (feature.isEnabled())
			{
				appendText(feature.getLabel()+"\n");
			}
		}

		appendText("\n");
		appendText(strings[18]);
		appendText(strings[9]);
		for (FeatureFlag feature : FeatureFlag.values())
		{
			if (!feature.isEnabled())
			{
				appendText(feature.getLabel()+"\n");
			}
		}
		okButton.setEnabled(true);
	}

	/**********************************************************
	 * Append String to the JTextPane and autoscroll
	 **********************************************************/
	public void appendText(String str)
	{
		try
		{
			Document doc = textPane.getDocument();
			textPane.setCaretPosition(doc.getLength());
			textPane.replaceSelection(str);
			Rectangle r = textPane.modelToView(doc.getLength());
			if (r != null)
			{
				textPane.scrollRectToVisible(r);
			}

		}
		catch (BadLocationException e)
		{
			System.out.println(strings[3] + e);
		}
	}

	private void onOk()
	{
		this.result = RET_OK;
		this.setVisible(false);
		this.resultText = "";
		this.selectedMode = standardRadio.isSelected() ? LicenseType.EDFSTANDARD : LicenseType.EDFAVANCEE;
	}

	final void onCancel()
	{
		result = RET_CANCEL;
		setVisible(false);
	}

	public int getResult()
	{
		return result;
	}

	public LicenseType getMode()
	{
		return selectedMode;
	}
}
