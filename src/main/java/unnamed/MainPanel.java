/*
 * Builds a Swing form panel whose label texts and MigLayout constraint strings all come from one
 * static string table, which a static initializer fills by character-wise XOR when the class
 * loads. The constructor reads that table by fixed index, so all of its lookups rely on the
 * initializer having run first. The panel nests MigLayout sub-panels for a button bar, input
 * fields with icon toggles, a position panel, a five-column record table and a row of description
 * labels. A Registry value is read before the components are built, and Settings are applied only
 * after the whole tree exists and only if that value is non-null. main hands start-up to
 * AppStarter on the Swing event thread.
 */
package unnamed;

import geom.Positionable;
import geom.Vector32;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Insets;
import java.awt.SystemColor;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class MainPanel extends JPanel {

	private static final long serialVersionUID = 1L;

	/**
	 * The text fields and the table are kept as fields, unlike the other components, which stay
	 * local to the constructor.
	 */
	private JTextField rateField;
	private JTextField searchField;
	private JTextField nameField;
	
	/**
	 * Holds a reference to the panel itself and is set first thing in the constructor.
	 */
	MainPanel selfRef;
	private static int decodeStatus;
	private JTextField codeField;
	private JTable table;
	/**
	 * Assigned once by the static initializer; the constructor reads indices 0 to 82, which
	 * matches the array size of 83.
	 */
	private static final String[] labels;

	// Decodes the UI strings, stored as two length-prefixed encoded parts
	static {
		// count grows by one for each decoded chunk, so the two parts together must hold at most
		// 83 chunks.
		String[] decoded = new String[83];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		// Only the first chunk length is given directly; each later length is the character that
		// follows the previous chunk in data.
		int chunkLength = 13;
		int pos = -1;
		// Each character is XORed with key ^ mask, so the two parts share the same seven-step mask
		// cycle but use different keys.
		int key = 34;
		boolean lastPart = false;

		while (true) {
			// pos starts one before the chunk: on the first pass it moves from -1 to 0, and after
			// a length character at position p it moves to p+1, which skips that length character.
			pos++;
			String chunk = data.substring(pos, pos + chunkLength);
			char[] chars = chunk.toCharArray();
			int index = 0;
			do {
				int mask;
				// The mask repeats every seven characters, so characters 0 and 7 share a mask, and
				// character 8 uses the same mask as character 1.
				switch (index % 7) {
				case 0:
					mask = 125;
					break;
				case 1:
					mask = 7;
					break;
				case 2:
					mask = 95;
					break;
				case 3:
					mask = 104;
					break;
				case 4:
					mask = 59;
					break;
				case 5:
					mask = 122;
					break;
				default:
					mask = 93;
					break;
				}
				// XOR is its own inverse, so applying key ^ mask again restores the stored
				// character.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// intern makes equal decoded strings share one instance.
			decoded[count++] = new String(chars).intern();
			// Example: a 13-character chunk at positions 0 to 12 leaves pos at 13; if 13 is still
			// inside data, the character there becomes the next chunk length, and the loop's pos++
			// moves on to 14.
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			// The first time a part runs out, the loop switches to the second part with its own
			// start length and key; the second time, it stops.
			if (lastPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = 17;
			pos = -1;
			key = 15;
			lastPart = true;
		}
		// labels is assigned only after both parts have been decoded.
		labels = decoded;
		decodeStatus = 400;
	}

	public MainPanel() {
		
		selfRef=this;
		String[] strArr=labels;
		// The three strings are MigLayout's layout, column and row constraints, in that order, and
		// every nested MigLayout below follows the same pattern.
		setLayout(new MigLayout(strArr[71], strArr[58], strArr[22]));

		JPanel navBar = new JPanel();
		// The second argument of each add call is a MigLayout component constraint, also taken
		// from the table.
		add(navBar, strArr[50]);
		navBar.setLayout(new MigLayout(strArr[51], strArr[31], strArr[19]));

		JPanel nBNavBar = new JPanel();
		navBar.add(nBNavBar, strArr[63]);

		JToggleButton btexit = new JToggleButton("");
		nBNavBar.add(btexit);

		JPanel nB2NavBar = new JPanel();
		navBar.add(nB2NavBar, strArr[55]);
		nB2NavBar.setLayout(new MigLayout("", strArr[37], strArr[28]));

		JToggleButton btopen = new JToggleButton("");
		nB2NavBar.add(btopen, strArr[10]);

		JToggleButton btsave = new JToggleButton("");
		nB2NavBar.add(btsave, strArr[75]);

		// The result is read here but checked only at the very end of the constructor.
		String pr = Registry.getValue();

		JToggleButton btbarcode = new JToggleButton("");
		nB2NavBar.add(btbarcode, strArr[52]);

		JButton btclean = new JButton("");
		nB2NavBar.add(btclean, strArr[21]);

		JCheckBox tracertbtn = new JCheckBox(strArr[15]);
		navBar.add(tracertbtn, strArr[64]);



		JPanel interactionPanel = new JPanel();
		interactionPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		add(interactionPanel, strArr[0]);
		interactionPanel.setLayout(new MigLayout("", strArr[48], strArr[17]));

		JPanel labelPanel = new JPanel();
		interactionPanel.add(labelPanel, strArr[35]);
		labelPanel.setLayout(new MigLayout(strArr[51], strArr[6], strArr[14]));

		labelPanel.add(new JLabel(strArr[40]), strArr[76]);

		nameField = new JTextField();
		nameField.setColumns(10);
		labelPanel.add(nameField, strArr[29]);

		JPanel barcodePanel = new JPanel();
		interactionPanel.add(barcodePanel, strArr[60]);
		barcodePanel.setLayout(new MigLayout(strArr[51], strArr[13], strArr[26]));

		barcodePanel.add(new JLabel(strArr[7]), strArr[38]);

		codeField = new JTextField();
		codeField.setColumns(10);
		barcodePanel.add(codeField, strArr[78]);

		JPanel searchInPanel = new JPanel();
		interactionPanel.add(searchInPanel, strArr[8]);
		searchInPanel.setLayout(new MigLayout(strArr[51], strArr[13], strArr[42]));

		JPanel panel_3 = new JPanel();
		searchInPanel.add(panel_3, strArr[43]);
		panel_3.setLayout(new MigLayout(strArr[51], strArr[70], strArr[46]));

		JLabel label_1 = new JLabel(strArr[67]);
		panel_3.add(label_1, strArr[41]);

		JToggleButton filterSearchTGButton = new JToggleButton("");

		panel_3.add(filterSearchTGButton, strArr[11]);
// The text sits left of the icon, and border, margin, focus ring and fill are all turned off, so
// only the icon shows: the plain icon while unselected and the selected icon while toggled on.
filterSearchTGButton.setHorizontalTextPosition(SwingConstants.LEFT);
filterSearchTGButton.setHorizontalAlignment(SwingConstants.RIGHT);
filterSearchTGButton.setMargin(new Insets(0, 0, 0, 0));
filterSearchTGButton.setBorderPainted(false);
filterSearchTGButton.setFocusPainted(false);
filterSearchTGButton.setContentAreaFilled(false);
filterSearchTGButton.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
filterSearchTGButton.setIcon(IconLoader.load(strArr[69], strArr[27], 0x10));
filterSearchTGButton.setSelectedIcon(IconLoader.load(strArr[81], strArr[62], 0x10));
		searchField = new JTextField();
		searchInPanel.add(searchField, strArr[30]);
		searchField.setColumns(10);

		JPanel descrPanel = new JPanel();
		interactionPanel.add(descrPanel, strArr[72]);
		descrPanel.setLayout(new MigLayout(strArr[51], strArr[13], strArr[24]));

		JPanel panel_4 = new JPanel();
		descrPanel.add(panel_4, strArr[43]);
		panel_4.setLayout(new MigLayout(strArr[51], strArr[56], strArr[20]));

		JLabel lblDescriptionSearch = new JLabel(strArr[49]);
		lblDescriptionSearch.setHorizontalAlignment(SwingConstants.LEFT);
		panel_4.add(lblDescriptionSearch, strArr[4]);

		JToggleButton tgBtnDescrSearch = new JToggleButton("");


		panel_4.add(tgBtnDescrSearch, strArr[79]);
// The styling matches the filter toggle above, so both toggles look alike.
tgBtnDescrSearch.setMargin(new Insets(0, 0, 0, 0));
tgBtnDescrSearch.setHorizontalTextPosition(SwingConstants.LEFT);
tgBtnDescrSearch.setHorizontalAlignment(SwingConstants.RIGHT);
tgBtnDescrSearch.setFocusPainted(false);
tgBtnDescrSearch.setContentAreaFilled(false);
tgBtnDescrSearch.setBorderPainted(false);
tgBtnDescrSearch.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
tgBtnDescrSearch.setIcon(IconLoader.load(strArr[81], strArr[36], 0x10));
tgBtnDescrSearch.setSelectedIcon(IconLoader.load(strArr[81], strArr[54], 0x10));

		JTextArea descrArea = new JTextArea();
		descrArea.setText(strArr[65]); 
		descrArea.setBorder(BorderFactory.createLineBorder(Color.GRAY)); 
		descrPanel.add(descrArea, strArr[30]);

		JPanel pricePanel = new JPanel();
		interactionPanel.add(pricePanel, strArr[57]);
		pricePanel.setLayout(new MigLayout(strArr[51], strArr[13], strArr[1]));

		pricePanel.add(new JLabel(strArr[5]), strArr[2]);

		rateField = new JTextField();
		rateField.setColumns(10);
		pricePanel.add(rateField, strArr[47]);

		JButton sidePriceButton = new JButton(strArr[39]);
		pricePanel.add(sidePriceButton, strArr[33]);

		JPanel tracerPanel = new JPanel();
		add(tracerPanel, strArr[44]);
		tracerPanel.setLayout(new MigLayout("", strArr[13], strArr[26]));

		JLabel poslabel = new JLabel(strArr[68]);
		tracerPanel.add(poslabel, strArr[3]);

		// The panel is added to the tracer panel first, and its position is set after that.
		PanelBase panelBase = new PanelBase(Messages.progressDialog, false, FieldKind.POSITION3, ButtonState.ENABLED, null);

		tracerPanel.add(panelBase, strArr[30]);
		
		// The Vector32 is cast to Positionable to match setPosition, giving a fixed starting
		// position of (500480.123, 600879.345, 7000.678).
		panelBase.setPosition((Positionable) new Vector32(500480.123, 600879.345, 7000.678));

		JPanel tablePanel = new JPanel();
		add(tablePanel, strArr[34]);
		tablePanel.setLayout(new MigLayout("", strArr[48], strArr[48]));

		JScrollPane scrollPane = new JScrollPane();
		tablePanel.add(scrollPane, strArr[43]);

		table = new JTable();
		// Single selection combined with cell selection lets the user pick exactly one cell at a
		// time.
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setBackground(SystemColor.controlLtHighlight);
		table.setBorder(null);
		table.setCellSelectionEnabled(true);
		// The model receives this panel and four rows of five columns, all null except the last
		// cell of the first row, which starts as an empty string.
		table.setModel(new RecordTableModel(this,
				new Object[][] {
					{null, null, null, null, ""},
					{null, null, null, null, null},
					{null, null, null, null, null},
					{null, null, null, null, null},
				},
				new String[] {strArr[66], strArr[18], strArr[73], strArr[9], strArr[12]}));
		// Column 0 is fixed at 25 pixels because its preferred, minimum and maximum widths are
		// equal; column 3 keeps the default widths.
		table.getColumnModel().getColumn(0).setPreferredWidth(25);
		table.getColumnModel().getColumn(0).setMinWidth(25);
		table.getColumnModel().getColumn(0).setMaxWidth(25);
		table.getColumnModel().getColumn(1).setPreferredWidth(60);
		table.getColumnModel().getColumn(2).setPreferredWidth(150);
		table.getColumnModel().getColumn(2).setMinWidth(60);
		// Column 4 cannot be resized by dragging and stays between 25 and 40 pixels, preferring
		// 40.
		table.getColumnModel().getColumn(4).setResizable(false);
		table.getColumnModel().getColumn(4).setPreferredWidth(40);
		table.getColumnModel().getColumn(4).setMinWidth(25);
		table.getColumnModel().getColumn(4).setMaxWidth(40);
		scrollPane.setViewportView(table);

		JPanel descriptionPanel = new JPanel();
		add(descriptionPanel, strArr[25]);
		descriptionPanel.setLayout(new MigLayout("", strArr[77], strArr[82]));

		JLabel lblColorDescription1 = new JLabel(strArr[59]);
		descriptionPanel.add(lblColorDescription1, strArr[3]);

		JLabel lblColorDescription2 = new JLabel(strArr[23]);
		descriptionPanel.add(lblColorDescription2, strArr[16]);

		JLabel lblColorDescription3 = new JLabel(strArr[45]);
		descriptionPanel.add(lblColorDescription3, strArr[74]);

		JLabel lblColorDescription4 = new JLabel(strArr[80]);
		descriptionPanel.add(lblColorDescription4, strArr[32]);

		JLabel lblColorDescription5 = new JLabel(strArr[53]);
		descriptionPanel.add(lblColorDescription5, strArr[61]);

		
		// This runs only after every component exists, so the settings are applied to the finished
		// component tree.
		if (pr != null) {
			Settings.apply(Settings.current());
		}
		
	}
	
	/**
	 * Launch the application.
	 */
	public static void main(String[] args) {

		// invokeLater queues AppStarter to run on the Swing event dispatch thread and returns at
		// once.
		EventQueue.invokeLater(new AppStarter());

	}
	

}
