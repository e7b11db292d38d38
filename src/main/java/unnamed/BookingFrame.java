/*
 * Builds a Swing window that lists one connection's bookings in a table and lets the user append
 * new ones. The constructor takes the project and window manager from the owning main frame. It
 * lays out empty name, date and list sections plus a button panel, and seeds two date dialogs.
 * buildUi must be called afterwards to fill those sections and add the buttons. A stored booking
 * goes into both the connection's booking list and the table model, so the two stay in step. All
 * label and layout texts come from a static string table filled when the class loads.
 */
package unnamed;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JButton;
import javax.swing.JCheckBox;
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

public class BookingFrame extends JFrame implements KeyHandler, MouseListener{

	private JPanel contentPanel;
	
	private JTextField inputField;
	protected JTable table;
	
	protected Project3 dataSource = null;
	protected WindowManager repository = null;
	protected DefaultTableModel tableModel;
	protected MainFrame3 context;
	protected FolderNode entry;
	protected Connection2 connection;
	protected HashMap<String, Connection2> recordMap = new HashMap<String, Connection2>();
	protected JComboBox comboBox;

	protected JTextField titleField;
	protected DateTimeDialog startDialog;
	protected DateTimeDialog endDialog;
	protected JTextField textInput;
	protected JPanel buttonPanel;

	// Sections
	protected JPanel nameSection;
	protected JPanel dateSection;
	protected JPanel listSection;
	protected JScrollPane tableScroll;
	protected JPanel sectionsPanel;
	private JScrollPane scrollPane;
	protected JCheckBox flagCheckBox;
	
	public Project3 getDataSource() {
		return dataSource;
	}
	
	public void setDataSource(Project3 dataSource) {
		this.dataSource = dataSource;
	}

	public HashMap<String, Connection2> getRecordMap()
	{
		return this.recordMap;
	}

	public ArrayList<FolderNode> getItems()
	{
		return this.dataSource.getFolderNodes();
	}

	// Launch the application
	
	public static void main(String[] args) {
		// Schedules LaunchTask2 on the event dispatch thread rather than running it on the main
		// thread.
		EventQueue.invokeLater(new LaunchTask2());
	}
	
	// Create the frame
	public BookingFrame(String title, MainFrame3 context, Connection2 connection)
	{
		this.context = context;

		// Requires a non-null context whose project is set, because the window manager is read
		// from that project straight away.
		this.dataSource = this.context.getProject();
		this.repository = dataSource.getWindowManager();
		this.context = context;
		this.connection = connection;
		
		// Get the FolderNode from the connection
		if (this.connection != null)
		{
			// entry stays null without a connection, and that null selects the date-less dialog
			// constructors below.
			this.entry = (FolderNode) this.connection.getFolder();
		}
		
		setTitle(title);
		setAlwaysOnTop(true);
		setBounds(100, 100, 450, 300);
		
		contentPanel = new JPanel();
		
		// Wrapping the content panel in a scroll pane lets the fixed 450x300 frame scroll when the
		// sections grow larger.
		scrollPane = new JScrollPane(contentPanel);
		setContentPane(scrollPane);
		
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		contentPanel.setLayout(new MigLayout("", 
			strings[37], 
			strings[20]));
		
		// Create date dialogs
		int dateStyle = 2;
		// Both dialogs start at the same instant, so a booking stored without opening either
		// dialog has equal start and end times.
		if (this.entry != null)
		{
			this.startDialog = new DateTimeDialog(dateStyle, entry.getCalendar().getTime(), false);
			this.endDialog = new DateTimeDialog(dateStyle, entry.getCalendar().getTime(), false);
		}
		else
		{
			this.startDialog = new DateTimeDialog(dateStyle, false);
			this.endDialog = new DateTimeDialog(dateStyle, false);
		}

		sectionsPanel = new JPanel();

		contentPanel.add(sectionsPanel, strings[60]);
		sectionsPanel.setLayout(new MigLayout("", 
			strings[11], 
			strings[12]));

		this.nameSection = new JPanel();
		nameSection.setLayout(new MigLayout("", 
			strings[11], 
			strings[35]));
		nameSection.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[1], TitledBorder.CENTER, TitledBorder.TOP, null, null));

		sectionsPanel.add(nameSection, strings[47]);

		this.dateSection = new JPanel();
		dateSection.setLayout(new MigLayout("", 
			strings[11], 
			strings[35]));
		dateSection.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[41], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		
		sectionsPanel.add(dateSection, strings[55]);

		this.listSection = new JPanel();
		listSection.setLayout(new MigLayout("", 
			strings[11], 
			strings[35]));
		listSection.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings[29], TitledBorder.CENTER, TitledBorder.TOP, null, null));

		this.tableScroll = new JScrollPane();
		listSection.add(tableScroll, strings[47]);
		sectionsPanel.add(listSection, strings[58]);

		buttonPanel = new JPanel();
		buttonPanel.setLayout(new MigLayout("", 
			strings[44], 
			strings[52]));
		
		// buildButtonPanel adds this panel again with other constraints; Swing removes a child
		// before re-adding it, so the later constraints take effect.
		contentPanel.add(buttonPanel, strings[9]);
		
		// Registers FocusRefresher2, given this frame, as the window focus listener.
		addWindowFocusListener(new FocusRefresher2(this));
		
		validate();
		repaint(50L);
	}

	/**
	 * Fills the sections before adding the buttons; the sections created in the constructor must
	 * already exist.
	 */
	public void buildUi()
	{
		buildInputSections();
		buildButtonPanel();
	}
	
	protected void buildInputSections()
	{
		buildNameSection();
		buildDateSection();
		buildTable();
	}
	
	protected void buildNameSection()
	{
		JLabel label = new JLabel(strings[66]);
		nameSection.add(label, strings[13]);
		this.titleField = new JTextField();
		// With no connection the name field starts empty.
		titleField.setText(this.connection != null ? this.connection.getName() : "");
		nameSection.add(titleField, strings[25]);
		titleField.setColumns(10);
	}
	
	protected void buildDateSection()
	{
		JLabel label = new JLabel(strings[45]);
		dateSection.add(label, strings[0]);
		this.textInput = new JTextField();
		textInput.setText("");
		dateSection.add(textInput, strings[67]);
		textInput.setColumns(10);

		JPanel btnPanel = new JPanel();
		btnPanel.setLayout(new MigLayout("", 
			strings[11], 
			strings[35]));

		JLabel flagLbl = new JLabel(strings[31]);
		dateSection.add(flagLbl, strings[17]);

		this.flagCheckBox = new JCheckBox(strings[22], true);
		dateSection.add(flagCheckBox, strings[40]);

		// btnPanel, which holds the start and end buttons, is not added to the date section here;
		// it is handed only to FlagToggleListener along with this frame.
		flagCheckBox.addActionListener(new FlagToggleListener(this, btnPanel));
		
		JButton btnStart = new JButton(strings[71]);
		btnStart.addActionListener(event -> {
			startDialog.setVisible(true);
		});
		
		btnPanel.add(btnStart, strings[48]);
		
		JButton btnEnd = new JButton(strings[34]);
		btnEnd.addActionListener(event -> {
			endDialog.setVisible(true);
		});
		
		btnPanel.add(btnEnd, strings[26]);
		
		JButton btnStore = new JButton(strings[46]);
		btnStore.addActionListener(event -> {
			// Needs a non-null connection and a built tableModel. The id is the current booking
			// count plus one as text: with three bookings the new one gets "4". The timestamp is
			// the connection's calendar time, not the current clock.
			String text = textInput.getText();
			boolean state = flagCheckBox.isSelected();
			Date start = startDialog.getDate();
			Date end = endDialog.getDate();
			long duration = (end.getTime() - start.getTime());
			
			Booking newBooking = new Booking(
				connection.getBookings().size() + 1 + "",
				text, connection.getCalendar().getTimeInMillis(), state, 
				start.getTime(), end.getTime());
			// Appends to the connection's list first and then adds the matching row, keeping list
			// order and row order the same.
			connection.getBookings().add(newBooking);
			
			// Columns follow getColumnNames: id, text, formatted timestamp, start date, end date.
			tableModel.addRow(new Object[] { newBooking.getId(), 
				newBooking.getText(), TimeUtil.format(newBooking.getTimestamp()),
				DateFormatter.format(new Date(newBooking.getStart()), strings[33]),
				DateFormatter.format(new Date(newBooking.getEnd()), strings[33])
			});
		});
		
		dateSection.add(btnStore, strings[38]);
		
		JSeparator separator = new JSeparator();
		dateSection.add(separator, strings[7]);
		
		JSeparator separator_1 = new JSeparator();
		dateSection.add(separator_1, strings[63]);
	}

	protected void buildTable()
	{
		Object[] cols = getColumnNames();

		// The model is created with null data and only headers; fillTableRows writes into it, so
		// it must exist before that call and before the table is built on it.
		tableModel = new RowModel(this, null, cols);
		
		fillTableRows();

		table = new EventTable(this, tableModel);
		
		tableScroll.setViewportView(table);

		addTableListeners();
	}

	protected void addTableListeners()
	{
		table.addMouseListener(new TableMouseListener(this));
	}
	
	protected void fillTableRows()
	{
		// Populate table
		if (connection != null && connection.getBookings().size() > 0)
		{
			// The raw iterator needs each element cast to Booking.
			Iterator iterator = connection.getBookings().iterator();
			
			while (iterator.hasNext())
			{
				Booking booking = (Booking) iterator.next();
				tableModel.addRow(new Object[] { booking.getId(), 
					booking.getText(), TimeUtil.format(booking.getTimestamp()),
					DateFormatter.format(new Date(booking.getStart()), strings[15]),
					DateFormatter.format(new Date(booking.getEnd()), strings[33])
				});
			}
		}
	}
	
	protected Object[] getColumnNames()
	{
		// Five headers; every addRow in this class supplies five values in this order.
		return new Object[] { strings[69], strings[42], strings[27], 
			strings[2], strings[70] };
	}
	
	protected void buildButtonPanel()
	{
		// Add panel to content panel
		contentPanel.add(buttonPanel, strings[24]);
		buildActionButtons();
		buildToggleButton();
	}
	
	protected void buildActionButtons()
	{
		// Cancel and OK both only hide the frame. Bookings were already added to the connection's
		// list when Store was pressed, so cancelling does not undo them.
		JButton cancelButton = new JButton(strings[61]);
		cancelButton.addActionListener(event -> {
			this.setVisible(false);
		});

		buttonPanel.add(cancelButton, strings[49]);

		JButton okButton = new JButton(strings[21]);
		okButton.addActionListener(event -> {
			this.setVisible(false);
		});

		buttonPanel.add(okButton, strings[53]);
	}

	private void buildToggleButton()
	{
		// Create toggle button
		JButton button;
		String text = strings[23];
		// The same text fills four label slots of the factory call. The tooltip and the
		// description-backed Messages object are passed along with the handler.
		ToggleListener2 handler = new ToggleListener2(this, "");
		
		String toolTip = strings[6];

		Messages registry = new Messages(null, buildDescription());
		
		button = ButtonFactory.createButton(null, text, text, text, text, toolTip, null, 
			handler, registry, 32);

		// The toggle button starts unselected.
		button.setSelected(false);
		buttonPanel.add(button, strings[54]);
	}

	/**
	 * Concatenates fixed table entries in a set order. The header block is added only when the
	 * header entry is non-null, and strings[14] recurs between groups of entries.
	 */
	public String buildDescription()
	{
		String header = strings[68];

		// Build Description
		String desc = strings[72] + strings[51];

		if (header != null)
		{
			desc += strings[5] + header + strings[59];
		}

		desc += strings[3];
		desc += strings[43];
		desc += strings[18];
		desc += strings[39];
		desc += strings[65];
		desc += strings[64];
		desc += strings[50];
		desc += strings[14];
		desc += strings[56];
		desc += strings[62];
		desc += strings[4];
		desc += strings[14];
		desc += strings[32];
		desc += strings[10];
		desc += strings[30];
		desc += strings[14];
		desc += strings[28];
		desc += strings[19];
		desc += strings[14];
		desc += strings[8];
		desc += strings[16];
		desc += strings[14];
		desc += strings[57];
		desc += strings[36];

		return desc;
	}

	@Override
	public boolean handleKeyEvent(KeyEvent event)
	{
		// Every key, Control included, yields true, so the caller is always told the event was
		// handled.
		switch(event.getKeyCode())
		{
			case KeyEvent.VK_CONTROL:
			{

				return true;
			}
			default:
			{

				break;
			}
		}

		return true;
	}

	/**
	 * These listener methods do nothing; table clicks are handled by TableMouseListener, which is
	 * registered in addTableListeners.
	 */
	@Override
	public void mouseClicked(MouseEvent event)
	{
		
	}

	@Override
	public void mouseEntered(MouseEvent event)
	{

	}

	@Override
	public void mouseExited(MouseEvent event)
	{

	}

	@Override
	public void mousePressed(MouseEvent event)
	{

	}

	@Override
	public void mouseReleased(MouseEvent event)
	{

	}

	/**
	 * Static key array shared by all instances; the initializer sets it to a new five-element
	 * array.
	 */
	public static void setCipherKey(int[] keys)
	{
		BookingFrame.cipherKey = keys;
	}

	public static int[] getCipherKey()
	{
		return cipherKey;
	}
	
	private static int[] cipherKey;

	private static final String[] strings;

	/**
	 * Fills the 73-entry table from two data blocks. Each chunk's characters are XORed with the
	 * block seed combined with one of seven keys chosen by index mod 7. For example, index 9 gives
	 * 9 % 7 = 2, key 0x1B, and with seed 44 (0x2C) the mask is 0x37. After the first block the
	 * loop switches to the second, with seed 100 and a first chunk length of 21, and ends after
	 * that block.
	 */
	static
	{
		String[] decodedStrings = new String[73];
		int count = 0;
		setCipherKey(new int[5]);

		String data = "";
		int dataLength = "".length();
		int chunkLength = 14;
		int position = -1;
		int seed = 44;
		boolean secondPart = false;

		while (true)
		{
			position++;
			// position was just incremented, which steps past the length character read at the end
			// of the previous chunk.
			char[] buffer = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;

			// Each chunk is XOR-decoded with the seed and a rotating key
			do
			{
				int xorKey;
				
				switch (index % 7)
				{
					case 0:
					{
						xorKey = 0x16;

						break;
					}
					case 1:
					{
						xorKey = 0x57;

						break;
					}
					case 2:
					{
						xorKey = 0x1B;

						break;
					}
					case 3:
					{
						xorKey = 0x12;

						break;
					}
					case 4:
					{
						xorKey = 0x4E;

						break;
					}
					case 5:
					{
						xorKey = 0x66;

						break;
					}
					default:
					{
						xorKey = 0x18;

						break;
					}
				}

				buffer[index] = (char) (buffer[index] ^ 
					(seed ^ xorKey));

				index++;
			}
			while (index < buffer.length);

			// Interning makes equal decoded texts share one String instance.
			decodedStrings[count++] = new String(buffer).intern();

			// The next chunk length is stored in front of each chunk
			if ((position += chunkLength) < dataLength)
			{
				// The character right after a chunk holds the next chunk's length. For example, a
				// chunk starting at 0 with length 14 ends at 14, so the length is read from index
				// 14 and the next chunk starts at 15.
				chunkLength = data.charAt(position);

				continue;
			}

			if (secondPart)
			{
				break;
			}

			data = "";
			dataLength = "".length();
			chunkLength = 21;
			position = -1;
			seed = 100;
			secondPart = true;
		}

		strings = decodedStrings;
	}
	
}
