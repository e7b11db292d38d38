/*
 * A Swing dialog that edits where a connection sits: it shows its target attachment's global start
 * point, an end point made from the connection's offset, six axis limit rows and an optional named
 * entry chosen from a combo box. The constructor stores the connection and its target and captures
 * the target's state. It then calls buildUi and fills the controls from the connection. OK writes
 * every control back into the connection and hides the dialog. Cancel hides it only after a yes/no
 * confirmation. TEXTS, filled once by the static block, supplies every label, layout constraint
 * and log message.
 */
package unnamed;

import java.awt.Color;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class TransformEditor extends BookingFrame
{
	private JPanel contentPanel2;
	
	/**
	 * Attachment being positioned, taken from the connection. The build methods and button
	 * listeners read it, so it must be set before buildUi runs.
	 */
	Attachment target = null;
	/**
	 * State captured before the UI is built; the reset button hands it back to applyTransform.
	 */
	Object targetState = null;
	
	private Connection2 item = null;
	
	/**
	 * Filled by createLookupRow and read by the combo, checkbox and edit listeners. A duplicate
	 * name keeps only the last entry put.
	 */
	private HashMap<String, ItemEntry> itemsByName = new HashMap<String, ItemEntry>();
	
	/**
	 * Global transform: the document's global matrix multiplied by a target or connection
	 * transform. It stays null when neither has a transform.
	 */
	private geom.Transform transform = null;
	
	/**
	 * One row per axis limit (limit1 to limit6), filled from the connection in the constructor and
	 * read back on OK.
	 */
	private Section limitRow1 = null;
	private Section limitRow2 = null;
	private Section limitRow3 = null;
	private Section limitRow4 = null;
	private Section limitRow5 = null;
	private Section limitRow6 = null;
	
	private LookupRow lookupRow;
	
	public HashMap<String, ItemEntry> getItemsByName()
	{
		return itemsByName;
	}
	
	/**
	 * Start-point fields. endFields holds the start plus the connection offset, and the two groups
	 * are linked.
	 */
	private FieldGroup positionFields;
	private FieldGroup endFields;
	
	/**
	 * List taken from the data source; OK appends the connection to it.
	 */
	private ArrayList<Connection2> changedItems;
	
	private static final String[] TEXTS;
	
	// Decodes the string table: length-prefixed chunks, each XOR-ed with a key and a 7-step mask.
	static
	{
		// Each decoded chunk goes to the next slot in order, so every TEXTS index depends on chunk
		// order.
		String[] table = new String[48];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// The first chunk's length is fixed. Each later length is the char stored just after the
		// previous chunk, which the position++ at the loop top then skips.
		int chunkLength = 4;
		int position = -1;
		int key = 25;
		boolean lastPart = false;
		
		while (true)
		{
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			
			int index = 0;
			do
			{
				int mask;
				switch (index % 7)
				{
					case 0:
						mask = 60;
						break;
					case 1:
						mask = 57;
						break;
					case 2:
						mask = 36;
						break;
					case 3:
						mask = 32;
						break;
					case 4:
						mask = 75;
						break;
					case 5:
						mask = 77;
						break;
					default:
						mask = 21;
						break;
				}
				// XOR with the same key^mask value is its own inverse, and the mask repeats every
				// seven chars of a chunk.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			}
			while (index < chars.length);
			
			table[count++] = new String(chars).intern();
			
			position += chunkLength;
			if (position < packedLength)
			{
				chunkLength = packed.charAt(position);
				continue;
			}
			
			// Two passes: the second restarts with key 82 and a first chunk of 14 chars, and the
			// loop ends after it.
			if (lastPart)
				break;
			
			packed = "";
			packedLength = packed.length();
			chunkLength = 14;
			position = -1;
			key = 82;
			lastPart = true;
		}
		
		TEXTS = table;
	}
	
	public TransformEditor(MainFrame3 mainFrameIn, Connection2 itemIn)
	{
		super(TEXTS[26], mainFrameIn, null);
		
		item = itemIn;

		// With no connection the constructor returns before any section border or control is set
		// up.
		if (item == null)
			return;
		
		nameSection.setBorder(
				new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), TEXTS[1], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		dateSection.setBorder(
				new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), TEXTS[29], TitledBorder.CENTER, TitledBorder.TOP, null, null));
		listSection.setBorder(
				new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), TEXTS[2], TitledBorder.CENTER, TitledBorder.TOP, null, null));

		target = item.getTarget();

		// Without a target, buildUi is never called and changedItems stays null.
		if (target == null)
			return;

		changedItems = dataSource.getChangedItems();
		
		// Captured before buildUi so the reset button can restore the state from when the dialog
		// opened.
		targetState = target.getState();
		
		buildUi();

		geom.Transform repropTransform = null;
		repropTransform = item.getTransform();
		
		// The connection is updated before its transform, offset and limits are read.
		item.update();
		
		Document4 document = Environment.getInstance().getDocument();

		// Recomputes transform from the connection's own transform, replacing the one
		// buildNameSection derived from the target.
		if (repropTransform != null)
		{
			Log.logger.error(TEXTS[11]);
			
			geom.Matrix2 m1 = Document4.getGlobalMatrix(document, true);
			
			transform = new geom.Transform(m1);
			
			transform.mul(repropTransform);
		}
		
		// With no connection transform the position fields are left blank.
		positionFields.xField.setText(repropTransform != null ? String.valueOf(TimeUtil
				.format(transform.m03)) : "");

		positionFields.yField.setText(repropTransform != null ? String.valueOf(TimeUtil
				.format(transform.m13)) : "");

		positionFields.zField.setText(repropTransform != null ? String.valueOf(TimeUtil
				.format(transform.m23)) : "");
		
		// End = start + converted offset. Example: start x 2.0 and offset x 0.5 give an end field
		// of 2.5 and a label made of TEXTS[12], TEXTS[15] and the formatted 0.5.
		geom.Vector3 termVector = document.convertVector(item.getOffset(), true);
		
		endFields.xField.setText(
				String.valueOf(TimeUtil.format(transform.m03 + termVector.x)));
		
		endFields.yField.setText(String.valueOf(
				TimeUtil.format(transform.m13 + termVector.y)));
		
		endFields.zField.setText(String.valueOf(
				TimeUtil.format(transform.m23 + termVector.z)));
		
		// The extra prefix is added only for zero or positive offsets, since a negative value
		// already carries its minus sign. y and z use TEXTS[18], while x uses TEXTS[15].
		endFields.xLabel.setText(TEXTS[12]
				+ (termVector.x >= 0 ? TEXTS[15] : "")
				+ TimeUtil.format(termVector.x) + "");
		
		endFields.yLabel.setText(TEXTS[24]
				+ (termVector.y >= 0 ? TEXTS[18] : "")
				+ TimeUtil.format(termVector.y) + "");
		
		endFields.zLabel.setText(TEXTS[43]
				+ (termVector.z >= 0 ? TEXTS[18] : "")
				+ TimeUtil.format(termVector.z) + "");
		
		AxisValue v1 = item.getLimits().limit1;
		AxisValue v2 = item.getLimits().limit2;
		AxisValue v3 = item.getLimits().limit3;
		AxisValue v4 = item.getLimits().limit4;
		AxisValue v5 = item.getLimits().limit5;
		AxisValue v6 = item.getLimits().limit6;
		TimeUtil.fillSection(v1, this.limitRow1);
		TimeUtil.fillSection(v2, this.limitRow2);
		TimeUtil.fillSection(v3, this.limitRow3);
		TimeUtil.fillSection(v4, this.limitRow4);
		TimeUtil.fillSection(v5, this.limitRow5);
		TimeUtil.fillSection(v6, this.limitRow6);
		
		// The entry is set straight from the connection, and all three lookup controls are enabled
		// as if the checkbox had been ticked.
		if (item.getEntry() != null)
		{
			lookupRow.checkBox.setSelected(true);
			lookupRow.entry = item.getEntry();
			lookupRow.comboBox.setSelectedItem(item.getEntry().getName());
			
			lookupRow.checkBox.setEnabled(true);
			lookupRow.comboBox.setEnabled(true);
			lookupRow.editButton.setEnabled(true);
		}
	}
	
	@Override
	protected void buildNameSection()
	{
		{
			JLabel nameLabel = new JLabel(TEXTS[21]);
			nameSection.add(nameLabel, TEXTS[46]);
			
			// Reads target, so this method relies on the constructor having set it first.
			JLabel nameLabel2 = new JLabel(target.getName());
			nameSection.add(nameLabel2, TEXTS[30]);
		}
		
		JButton fromParentButton = new JButton(TEXTS[45]);
		
		// Resets the target to an identity transform with the saved state, then refreshes the
		// active view. A Constrainable is detached first, and a Document3 is refreshed directly.
		fromParentButton.addActionListener(_event ->
		{
			geom.Matrix2 transformTail = new geom.Matrix2();
			transformTail.setIdentity();
			
			boolean keepOnGlue = true;
			
			int [] key = BookingFrame.getCipherKey();
			target.applyTransform(transformTail, targetState, true,
					true, true, keepOnGlue);
			
			if (target instanceof Constrainable)
			{
				Attachment attachment = target;
				
				dataSource.getEditor().detach(
						attachment);
				
				// With no active view nothing is refreshed.
				if (dataSource.getEditor().getActiveView() == null)
					return;
				
				dataSource.getEditor().refreshConstrainable(
						(Constrainable) target, dataSource.getEditor().getActiveView(), null);
				
				// When a cipher key exists the Constrainable path ends here; otherwise control
				// also reaches the Document3 check.
				if (key != null)
					return;
			}
			
			if (target instanceof Document3)
			{
				if (dataSource.getEditor().getActiveView() == null)
					return;

				dataSource.getEditor().refreshDocument((Document3) target, dataSource.getEditor().getActiveView());
			}
		});
		
		nameSection.add(fromParentButton, TEXTS[9]);

		geom.Transform repropTransform = null;
		repropTransform = target.getTransform();
		
		ExternalResource document = Environment.getInstance().getDocument();

		// One scale holder, starting at 1, is shared by both field groups.
		AtomicInteger scale = new AtomicInteger(1);

		if (repropTransform != null)
		{
			Log.logger.error(TEXTS[47]);
			
			geom.Matrix2 m1 = Document4.getGlobalMatrix(document, true);
			
			transform = new geom.Transform(m1);
			
			transform.mul(repropTransform);
		}
		
		// The final flag is false for the start group and true for the end group.
		positionFields = TimeUtil
				.createFieldGroup(nameSection, TEXTS[8], "",
						transform, scale, !true);
		
		positionFields.refresh();
		
		positionFields.setLocked(true);

		positionFields.setActive(true);

		JButton toCurrentLocationButton = new JButton(TEXTS[22]);
		
		// Float.parseFloat throws NumberFormatException on empty or non-numeric text, so the
		// listener stops before changing the target.
		toCurrentLocationButton.addActionListener(_event ->
		{
			int [] key = BookingFrame.getCipherKey();
			
			geom.Vector3 p1 = document.convertPoint(
					Float.parseFloat(positionFields.xField.getText()),
					Float.parseFloat(positionFields.yField.getText()),
					Float.parseFloat(positionFields.zField.getText()), true);
			
			geom.Transform t1 = new geom.Transform();
			t1.setIdentity();
			
			t1.m03 = (float) p1.x;
			t1.m13 = (float) p1.y;
			t1.m23 = (float) p1.z;
			
			target.setPosition(new geom.Vector3());
			
			PropertyMap o1 = new PropertyMap();
			
			if (target instanceof Constrainable)
			{
				Attachment attachment = target;
				
				dataSource.getEditor().detach(attachment);
				
				if (dataSource.getEditor().getActiveView() == null)
					return;
				
				dataSource.getEditor().refreshConstrainable(
						(Constrainable) target,
						dataSource.getEditor().getActiveView(), null);
				
				if (key != null)
					return;
			}
			
			if (target instanceof Document3)
			{
				// The target is stored under TEXTS[39] only for a Document3.
				o1.put(TEXTS[39], target);
				
				if (dataSource.getEditor().getActiveView() == null)
					return;

				dataSource.getEditor().refreshDocument((Document3) target, dataSource.getEditor().getActiveView());
			}

		});
		
		nameSection.add(toCurrentLocationButton, TEXTS[33]);

		if (repropTransform != null)
		{
			Log.logger.error(TEXTS[11]);
			
			geom.Matrix2 m1 = Document4.getGlobalMatrix(document, true);
			
			transform = new geom.Transform(m1);
			
			transform.mul(repropTransform);
		}
		
		endFields = TimeUtil
				.createFieldGroup(nameSection, TEXTS[35], TEXTS[40],
						transform, scale, true);
		
		endFields.refresh();
		
		endFields.setLocked(true);

		endFields.setActive(true);
		
		// Linking ties the start fields to the end fields, so both groups work as one pair.
		positionFields.link(endFields);
	}

	@Override
	protected void buildDateSection()
	{
		JLabel activeRadioButtonLabel = new JLabel(
				TEXTS[38]);
		dateSection.add(activeRadioButtonLabel, TEXTS[36]);
		
		JLabel limitsLabel = new JLabel(TEXTS[0]);
		dateSection.add(limitsLabel, TEXTS[25]);
		
		JLabel extraSpaceLabel = new JLabel(TEXTS[23]);
		dateSection.add(extraSpaceLabel, TEXTS[32]);
		
		// The number passed (1 to 6) matches the limit field each row is paired with in the
		// constructor and on OK. All text defaults are empty.
		limitRow1 = TimeUtil.createSection(dateSection,
				TEXTS[27], 1, "", "", "",
				false, true);
		
		limitRow2 = TimeUtil.createSection(dateSection,
				TEXTS[41], 2, "", "", "",
				false, true);

		limitRow3 = TimeUtil.createSection(dateSection,
				TEXTS[14], 3, "", "", "",
				false, true);

		limitRow4 = TimeUtil.createSection(dateSection,
				TEXTS[13], 4, "", "", "",
				false, true);

		limitRow5 = TimeUtil.createSection(dateSection,
				TEXTS[4], 5, "", "", "",
				false, true);

		limitRow6 = TimeUtil.createSection(dateSection,
				TEXTS[28], 6, "", "", "",
				false, true);
	}
	
	@Override
	protected void buildTable()
	{
		lookupRow = createLookupRow();
	}

	@Override
	protected void buildActionButtons()
	{
		JButton okButton = new JButton(TEXTS[16]);
		
		okButton.addActionListener(_event ->
				{
					item.setName(target.getName());
					item.setTarget(target);
					
					// All six fields are parsed after the name and target are written. Bad text
					// throws at that point and leaves the transform, offset, entry and limits
					// unchanged.
					float x1 = Float.parseFloat(
							positionFields.xField.getText());
					
					float y1 = Float.parseFloat(
							positionFields.yField.getText());
					
					float z1 = Float.parseFloat(
							positionFields.zField.getText());
					
					float x2 = Float.parseFloat(
							endFields.xField.getText());
					
					float y2 = Float.parseFloat(
							endFields.yField.getText());

					float z2 = Float.parseFloat(
							endFields.zField.getText());
					
					Document4 document = Environment.getInstance().getDocument();
					
					Log.logger.error(TEXTS[5]);
					
					geom.Vector3 p2 = document.convertPoint(x1, y1, z1, true);
					
					// The typed start values become the transform's translation as they are. The
					// converted point p2 is not used.
					geom.Transform t1 = new geom.Transform();
					
					t1.setIdentity();
					
					t1.m03 = x1;
					t1.m13 = y1;
					t1.m23 = z1;
					
					item.setTransform(t1);
					
					// Offset = end - start. Example: start (1, 2, 3) and end (4, 2, 0) give offset
					// (3, 0, -3).
					geom.Vector3 s2 = new geom.Vector3(x2 - x1, y2 - y1,
							z2 - z1);
					
					item.setOffset(s2);
					
					// An unticked checkbox leaves any entry the connection already had.
					if (lookupRow.checkBox.isSelected())
					{
						item.setEntry(lookupRow.entry);
					}
					
					AxisValue v1 = item.getLimits().limit1;
					AxisValue v2 = item.getLimits().limit2;
					AxisValue v3 = item.getLimits().limit3;
					AxisValue v4 = item.getLimits().limit4;
					AxisValue v5 = item.getLimits().limit5;
					AxisValue v6 = item.getLimits().limit6;
					TimeUtil.readSection(this.limitRow1, v1);
					TimeUtil.readSection(this.limitRow2, v2);
					TimeUtil.readSection(this.limitRow3, v3);
					TimeUtil.readSection(this.limitRow4, v4);
					TimeUtil.readSection(this.limitRow5, v5);
					TimeUtil.readSection(this.limitRow6, v6);
					
					// The connection is added to the changed list only when the data source has no
					// connection for this target.
					if (dataSource
							.findConnection(this.target) == null)
						changedItems.add(item);
					
					setVisible(false);
				});
		
		buttonPanel.setLayout(new MigLayout("", TEXTS[42],
				TEXTS[20]));
		
		buttonPanel.add(okButton, TEXTS[17]);

		JButton cancelButton = new JButton(TEXTS[6]);
		
		cancelButton.addActionListener(_event ->
		{
			// The dialog stays open unless the user answers yes.
			if (JOptionPane.showConfirmDialog(this,
					TEXTS[44], TEXTS[31],
					JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION)
				setVisible(false);
		});
		
		buttonPanel.add(cancelButton, TEXTS[3]);
	}
	
	private LookupRow createLookupRow()
	{
		int [] key = BookingFrame.getCipherKey();

		LookupRow row1 = new LookupRow();
		
		String[] names;
		ArrayList<ItemEntry> entries = null;
		
		// With no data source or no entry list, names stays null and the combo is created empty.
		if (dataSource != null)
		{
			entries = dataSource.getEntries();
		}
		
		names = null;
		
		if (entries != null)
		{
			names = new String[entries.size()];
			
			// without a key the first entry is read before the bounds are checked
			for (int index = 0; key == null && index == 0 || index < entries.size(); index++)
			{
				ItemEntry entry = entries.get(index);
				names[index] = entry.getName();
				
				itemsByName.put(entry.getName(), entry);
			}
		}

		// The combo gets the names only when a cipher key exists and there is at least one name.
		if (names != null && names.length > 0 && key != null)
		row1.comboBox = new JComboBox<String>(names);
		else row1.comboBox = new JComboBox<String>();
		
		// The combo and edit button stay disabled until the checkbox is ticked.
		row1.comboBox.setEnabled(false);
		
		row1.comboBox.addActionListener(_event ->
		{
			String selectedName = (String) row1.comboBox.getSelectedItem();
			
			// A name missing from the map, or no selection, sets entry to null.
			row1.entry = itemsByName.get(selectedName);
		});
		
		row1.editButton = new JButton(TEXTS[19]);
		
		row1.editButton.setEnabled(false);
		
		row1.checkBox = new JCheckBox(TEXTS[37], false);
		
		// Ticking enables the combo and edit button and picks up the current selection. Unticking
		// disables them but still refreshes entry.
		row1.checkBox.addActionListener(_event ->
		{
			JCheckBox source = (JCheckBox) _event.getSource();
			
			row1.comboBox.setEnabled(source.isSelected());
			row1.editButton.setEnabled(source.isSelected());
			
			// NOTE: this has to be manually updated otherwise it will be ignored.
			
			String selectedName = (String) row1.comboBox.getSelectedItem();
			
			row1.entry = itemsByName.get(selectedName);
		});
		
		listSection.add(row1.checkBox, TEXTS[7]);

		listSection.add(row1.comboBox, TEXTS[34]);

		row1.editButton.addActionListener(_event ->
		{
			String selectedName = (String) row1.comboBox.getSelectedItem();
			
			ItemEntry entry = itemsByName.get(selectedName);
			
			// Nothing opens when the selected name has no entry.
			if (entry == null)
				return;
			
			WaypointFrame frame = new WaypointFrame(dataSource, entry);
			frame.setVisible(true);
		});
		
		listSection.add(row1.editButton, TEXTS[10]);
		
		return row1;
	}
}
