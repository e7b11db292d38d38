/*
 * Shows a window for viewing and adding links from one contact to other contacts in the same
 * project. The constructor takes the contact's project and fills a table with one row per contact
 * that is already linked. buildForm then puts every other contact of that project into a combo box
 * and a name-to-contact map. The add-link button appends the chosen contact to the items list and
 * the table, which stay in step, while the Add button records the link on both contacts and hides
 * the window. All labels and layout constraints are read by index from the static strings array,
 * which is filled once when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

public class AddItemFrame extends JFrame implements KeyHandler, MouseListener {

	private JPanel mainPanel;

	DefaultTableModel tableModel;
	JTable table;
	
	Controller host =null;
	
	private Contact current = null;
	
	Entry project = null;

	/**
	 * Contacts shown in the table, in row order; the constructor and the add-link button append
	 * here each time they add a table row.
	 */
	ArrayList<Contact> items = new ArrayList<Contact>();

	/**
	 * Filled by buildForm from the project's branches, leaving out the current contact; when two
	 * contacts share a name the later one replaces the earlier, so both combo entries resolve to
	 * the same contact.
	 */
	private HashMap<String, Contact> itemsByName = new HashMap<String, Contact>();
	
	private JTextField nameField;

	private JComboBox choiceBox;
	
	/**
	 * Every label, column header, layout constraint and summary fragment in this class is taken
	 * from this array by index, so it must be filled before any instance is built.
	 */
	private static final String[] strings;
	// Decodes the string table in two passes (key 57, then key 124).
	static {
		String[] strs = new String[69];
		int i = 0;
		String s = "";
		int c = s.length();
		int r = -1;
		int k = 18;
		int f = 57;
		int p = -1;

		// Each step takes a segment of k characters after position p and XORs each character with
		// f combined with a key that cycles through seven values. It then stores the result, and
		// the character right after the segment gives the next segment's length.
		while (true) {
			p++;
			String t = s.substring(p, p + k);
			char[] v = t.toCharArray();
			int j = 0;
			do {
				int l;
				switch (j % 7) {
					case 0: l = 49; break;
					case 1: l = 36; break;
					case 2: l = 3; break;
					case 3: l = 111; break;
					case 4: l = 34; break;
					case 5: l = 91; break;
					default: l = 127;
				}
				v[j] = (char) (v[j] ^ (f ^ l));
				j++;
			} while (j < v.length);
			String d = new String(v).intern();
			strs[i++] = d;
			if ((p += k) < c) {
				k = s.charAt(p);
				continue;
			}
			// r starts at -1, so running out of the first source switches to the second with a new
			// key and first length; running out again, with r now 0, ends the loop.
			if (r == 0) {
				break;
			}
			s = ""; c = s.length(); k = 7; p = -1; f = 124; r = 0;
		}
		strings = strs;
	}
	/**
	 * Returns the live list rather than a copy, so callers see rows added later and can change it.
	 */
	public ArrayList<Contact> getItems() {
		return items;
	}

	/**
	 * Create the frame.
	 */
	public AddItemFrame(String title, Controller host, Contact contact) {
		this.host = host;
		current = contact;
		// The project must be an Entry because buildForm reads its branches; the cast throws
		// otherwise.
		project = (Entry)current.getProject();
		setTitle(title);
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		setPreferredSize(new Dimension(700, 700));
		mainPanel = new JPanel();
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		setContentPane(mainPanel);
		mainPanel.setLayout(new MigLayout("", strings[53], strings[61]));
		
		JPanel topPanel = new JPanel();
		mainPanel.add(topPanel, strings[66]);

		topPanel.setLayout(new MigLayout("", strings[9], strings[11]));
		
		// buildForm needs project, set above, and fills itemsByName, which both button listeners
		// read.
		this.addWindowFocusListener(
    		    new FocusHandler(this)
    		    );
		buildForm(topPanel);

		JPanel bodyPanel = new JPanel();
		
		JScrollPane scrollPane = new JScrollPane();
		bodyPanel.setLayout(new MigLayout("", strings[9], strings[33]));
		bodyPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[15], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		bodyPanel.add(scrollPane, strings[18]);
		mainPanel.add(bodyPanel, strings[20]);
		
		// Eight columns; every row added in this class supplies its values in this same order.
		Object[] headers = new Object[] {
				strings[10],
				strings[68],
				strings[38],
				strings[49],
				strings[29],
				strings[44],
				strings[51],
				strings[27]
		};

		tableModel = new RowModel(this, null, headers);

		// Each existing link is cast to Contact, so all links of the current contact must be
		// Contacts for the frame to open.
		if(current.getLinks().size() > 0) {
			for(Node4 next : current.getLinks()) {
				Contact u = (Contact) next;
				items.add(u);
				tableModel.addRow(new Object[]{
					u.getId(),
					u.getName(),
					u.getCategory().getLabel(),
					u.getOwner().getCode(),
					u.getDate(),
					u.getDescription(),
					u.getValue(strings[5]),
					u.getAmount(strings[14])
						});
			}
		}
		
		table = new ItemTable(this, tableModel);
		
		scrollPane.setViewportView(table);
		
		table.addMouseListener(new ClickHandler(this));

		JPanel commandsPanel = new JPanel();
		
		mainPanel.add(commandsPanel, strings[62]);

		JButton btnAdd = new JButton(strings[42]);
		// A contact found under the selected name is linked from the current one and gets the
		// current contact in its back links, so the relation is stored on both sides; the frame is
		// hidden whether or not a contact was found.
		btnAdd.addActionListener(event -> {
			String o = (String) choiceBox.getSelectedItem();
			Contact u = itemsByName.get(o);
			if(u != null) {
				current.link(u);
				u.getBacklinks().add(current);
			}
			setVisible(false);
		});
		commandsPanel.setLayout(new MigLayout("", strings[7], strings[39]));
		commandsPanel.add(btnAdd, strings[58]);

		JButton button_1 = new JButton(strings[17]);
		// Hides the frame without storing any link; rows added by the add-link button stay only in
		// items and the table.
		button_1.addActionListener(event -> setVisible(false));
		commandsPanel.add(button_1, strings[46]);
		
		String cmd = strings[36];
		String path = null;
		final String strip = cmd;
		final String tooltip = strings[28];
		final String fit = cmd;
		final String file = cmd;
		final String cm = cmd;
		final int mo = 32;
		// The summary is built once here as a string, so later changes to the frame do not alter
		// it.
		Messages t = new Messages(null, buildSummary());
		JButton b = ButtonFactory.create(null, strip, file, cm, fit, tooltip, path, new ActionHandler(this, ""), t, mo);
		b.setSelected(false);

		commandsPanel.add(b, strings[60]);
	}

	/**
	 * @return the summary text built from the string table
	 */
	public String buildSummary() {
		String crlf = strings[19];
		String q = strings[23];
		q += strings[63];
		String cip = strings[37];
		// Slot 37 is null only if the static initializer stored fewer than 38 strings; in that
		// case the three fragments around it are left out.
		if(cip != null) {
			q += strings[55];
			q += cip;
			q += strings[32];
		}
		q += strings[43];
		q += crlf;
		String id = strings[24];
		q += id;
		q += strings[67];
		q += strings[12];
		q += strings[59];
		q += strings[3];
		q += strings[30];
		q += strings[35];
		q += strings[16];
		q += strings[8];
		q += strings[30];
		q += strings[6];
		q += strings[47];
		q += strings[52];
		q += strings[30];
		q += strings[40];
		String desc = strings[25];
		q += desc;
		q += strings[30];
		q += strings[21];
		q += strings[31];
		q += strings[30];
		q += strings[13];
		q += strings[26];
		
		return q;
	}
	/**
	 * Builds the form in the given top panel.
	 */
	private void buildForm(JPanel topPanel) {
		String s = null;

		Contact uu = null;
		
		// Sized one less than the branch count because the current contact is skipped, so it must
		// be one of the branches; with four branches, one of them current, the array holds the
		// other three names.
		String[] iitems = new String[project.getBranches().size()-1];
		{
			int i = 0;
			for(Node4 n : project.getBranches()) {
				uu = (Contact)n;
				// Compares references, so only the current object itself is skipped, not another
				// contact with the same name.
				if(uu != current) {
					iitems[i] = uu.getName();
					itemsByName.put(uu.getName(), uu);
					i++;
				}
			}
		}
		
		JPanel namePanel = new JPanel();

		namePanel.setLayout(new MigLayout("", strings[9], strings[33]));
		namePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[2], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		topPanel.add(namePanel, strings[18]);
		
		JLabel lblCipher = new JLabel(strings[0]);
		namePanel.add(lblCipher, strings[64]);
		
		this.nameField = new JTextField();
		// Prefilled with the current contact's name; nothing in this class reads the field back.
		this.nameField.setText(current.getName());
		namePanel.add(this.nameField, strings[50]);
		nameField.setColumns(10);
		
		JPanel selectItemPanel = new JPanel();
		selectItemPanel.setLayout(new MigLayout("", strings[9], strings[33]));
		selectItemPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[57], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		topPanel.add(selectItemPanel, strings[1]);

		JLabel iiLabel = new JLabel(strings[4]);
		selectItemPanel.add(iiLabel, strings[54]);

		// With no other contacts in the project, the box is created empty and its selected item is
		// null.
		this.choiceBox = (iitems != null && iitems.length > 0) ? new JComboBox(iitems) : new JComboBox();
		choiceBox.addActionListener(event -> {
		});
		selectItemPanel.add(choiceBox, strings[56]);
		
		JButton btnEdit = new JButton(strings[22]);
		btnEdit.addActionListener(event -> {
		});

		selectItemPanel.add(btnEdit, strings[41]);

		JButton addLinkButton = new JButton(strings[48]);
		// Adds the chosen contact to items and the table only; unlike the Add button, it stores no
		// link on either contact, and choosing the same contact twice adds a second row.
		addLinkButton.addActionListener(event -> {
			String o = (String) choiceBox.getSelectedItem();
			Contact u = itemsByName.get(o);
			if(u == null) {
				return;
			}
			items.add(u);
			Object[] row = new Object[] {
					u.getId(),
					u.getName(),
					u.getCategory().getLabel(),
					u.getOwner().getCode(),
					u.getDate(),
					u.getDescription(),
					u.getValue(strings[14]),
					u.getAmount(strings[14]),
			};
			tableModel.addRow(row);
		});

		selectItemPanel.add(addLinkButton, strings[34]);
		
		JSeparator separator = new JSeparator();
		selectItemPanel.add(separator, strings[45]);
		
		JSeparator separator_1 = new JSeparator();
		selectItemPanel.add(separator_1, strings[65]);
	}

	/**
	 * All five mouse callbacks do nothing; table clicks go to the ClickHandler registered in the
	 * constructor.
	 */
	@Override
	public void mouseClicked(MouseEvent arg0) {
	}

	@Override
	public void mouseEntered(MouseEvent arg0) {
	}

	@Override
	public void mouseExited(MouseEvent arg0) {
	}

	@Override
	public void mousePressed(MouseEvent arg0) {
	}

	@Override
	public void mouseReleased(MouseEvent arg0) {
	}
	
	/**
	 * Returns false for every key event and takes no other action.
	 */
	@Override
	public boolean handleKeyEvent(KeyEvent e) {
		return false;
	}
}
