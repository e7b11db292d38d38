package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.border.EmptyBorder;
import javax.swing.table.TableColumnModel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;

public class ObjectListDialog extends JDialog implements ChangeListener2 {
	private static final long serialVersionUID = 2627537664082565699L;
	private final JPanel contentPanel = new JPanel();
	private JPanel tablePanel;
	private JLabel headerLabel;
	private JButton addButton, removeButton;
	private JLabel statusLabel;
	private Field selectedItem;
	private Constrainable model;
	private ItemTable itemTable;
	
	ActionListener escapeListener = (d) -> {
		cancel();
	};
	private JButton okButton;
	private JButton cancelButton;
	private JPanel buttonPanel;

	private boolean confirmed = false;
	
	public boolean isConfirmed() {return confirmed;}
	
	private static final String[] strings;
	
	/** Launch the application. */
	public static void main(String[] args) {
		EventQueue.invokeLater(new LaunchTask());
	}

	/** Create the dialog. */
	public ObjectListDialog(@NonNull Constrainable model, @Nullable Window window) {
		super(window, ModalityType.APPLICATION_MODAL);
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		setTitle(Messages2.getString(strings[32]));
		try {
			this.model = model;
			KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
			this.getRootPane().registerKeyboardAction(escapeListener, keyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);
			setSize(666, 418);
			getContentPane().setLayout(new MigLayout(strings[11], strings[33], strings[25]));
			contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
			getContentPane().add(contentPanel, strings[8]);
			contentPanel.setLayout(new MigLayout(strings[24], strings[5], strings[18]));
			{
				headerLabel = new JLabel(Messages2.getString(strings[30]));
				headerLabel.setFont(new Font(strings[14], Font.BOLD, 12));
				contentPanel.add(headerLabel, strings[17]);
			}
			{
				removeButton = new JButton(Messages2.getString(strings[1]));
				// disabled by default
				removeButton.addActionListener((d) -> {
					JXTable table = itemTable.getTable();
					int row = table.convertRowIndexToModel(table.getSelectedRow());
					if (model.getRowState(row) == ButtonState.ENABLED) {
						itemTable.getItemModel().removeItem(row);
					}
					updateRowCount();
				});
				removeButton.setIcon(IconLoader.loadIcon(strings[9], strings[6], 24));
				contentPanel.add(removeButton, strings[13]);
			}
			{
				addButton = new JButton(" " + Messages2.getString(strings[20]));
				addButton.setIcon(IconLoader.loadIcon(strings[7], strings[10], 16));
				addButton.addActionListener((d) -> {
					itemTable.addItem(new Field());
					updateRowCount();
					JXTable table = itemTable.getTable();
					int rowLocation = table.getRowCount() - 1;
					int columnLocation = table.convertColumnIndexToView(Columns.nameColumn.getIndex());
					itemTable.getTable().setRowSelectionInterval(rowLocation, rowLocation);
					startEditingCell(table, rowLocation, columnLocation);
				});
				contentPanel.add(addButton, strings[15]);
			}
			{
				tablePanel = new JPanel();
				tablePanel.setBounds(0, 115, 584, 326);
				contentPanel.add(tablePanel, strings[23]);
				tablePanel.setLayout(new MigLayout(strings[24], strings[25], strings[34]));
			}
			{
				JScrollPane scrollPane = new JScrollPane();
				tablePanel.add(scrollPane, strings[29]);
				itemTable = new ItemTable();
				scrollPane.setViewportView(itemTable.getTable());
			}
			{
				statusLabel = new JLabel(strings[12]);
				contentPanel.add(statusLabel, strings[4]);
			}
			itemTable.getTable().getSelectionModel().addListSelectionListener(new SelectionHandler(this));
			itemTable.disableColumn(Columns.idColumn.getIndex());
			itemTable.disableColumn(Columns.editModeColumn.getIndex());
			TableColumnModel columnModel = itemTable.getTable().getColumnModel();
			columnModel.getColumn(Columns.activeColumn.getIndex()).setPreferredWidth(10);
			columnModel.getColumn(Columns.idColumn.getIndex()).setPreferredWidth(20);
			columnModel.getColumn(Columns.nameColumn.getIndex()).setPreferredWidth(100);
			columnModel.getColumn(Columns.XColumn.getIndex()).setPreferredWidth(70);
			columnModel.getColumn(Columns.YColumn.getIndex()).setPreferredWidth(70);
			columnModel.getColumn(Columns.ZColumn.getIndex()).setPreferredWidth(70);
			columnModel.getColumn(Columns.commentColumn.getIndex()).setPreferredWidth(200);
			itemTable.getTable().setAutoCreateRowSorter(true);
			setLocationRelativeTo(window);
			{
				for (Field s : model.getItems()) {
					itemTable.addItem(s);
				}
				itemTable.setTableState(model.getTableState());
				removeButton.setEnabled(false);
			}
			{
				buttonPanel = new JPanel();
				contentPanel.add(buttonPanel, strings[21]);
				buttonPanel.setLayout(new MigLayout(strings[24], strings[27], strings[25]));
				{
					cancelButton = new JButton(Messages2.getString(strings[22]));
					cancelButton.addActionListener((d) -> {
						cancel();
					});
					cancelButton.setIcon(IconLoader.loadIcon(strings[7], strings[31], 16));
					buttonPanel.add(cancelButton, strings[19]);
				}
				{
					okButton = new JButton(Messages2.getString(strings[0]));
					okButton.addActionListener((d) -> {
						confirm();
					});
					okButton.setIcon(IconLoader.loadIcon(strings[7], strings[2], 16));
					buttonPanel.add(okButton, strings[26]);
				}
			}
		} catch (Exception e) {
			Log.logger.error(strings[16] + e.getMessage());
		}
	}

	/** Scrolls to the cell, selects it and starts editing it. */
	private void startEditingCell(JXTable table, int row, int column) {
		table.scrollRectToVisible(new Rectangle(table.getCellRect(row, column, true)));
		table.changeSelection(row, column, false, false);
		table.editCellAt(row, column);
		Component textField = table.getEditorComponent();
		if (textField instanceof JTextField) {
			textField.requestFocusInWindow();
			JTextField tf = (JTextField)textField;
			tf.setText(strings[3] + (row + 1));
			tf.selectAll();
		}
	}
	
	/** Update which buttons are disabled. */
	protected void updateButtonStates() {
		JXTable table = itemTable.getTable();
		int selectedRow = table.getSelectedRow();
		selectedItem = itemTable.getTableModel().getItem(selectedRow < 0 ? selectedRow : table.convertRowIndexToModel(selectedRow));
		boolean removeEnabled = selectedItem != null && model.canModify() && selectedItem.isEditable();
		addButton.setEnabled(model.canModify());
		removeButton.setEnabled(removeEnabled);;
	}
	
	/** Received when cancel or escape is pressed. */
	public void cancel() {
		confirmed = false;
		setVisible(false);
	}

	/** Received when "ok" is pressed. */
	public void confirm() {
		List<Field> items = itemTable.getItems();
		// the rows removed in the dialog leave the model first
		model.getItems().retainAll(items);
		int oldItemsCount = model.getItemCount();
		int newItemsCount = items.size();
		int dragNumber = 0;
		for (int i = 0; i < newItemsCount; i++) {
			Field item = items.get(i);
			// existing items are updated in place, new ones are added
			if (i < oldItemsCount) {
				Field oldItem = model.getItem(i);
				if (oldItem.isEditable()) {
					oldItem.copyFrom(item);
				}
			} else {
				model.addValue(item.getValue());
			}
			if (item.getType() == ItemType.USER_DEFINED) dragNumber += 1;
		}
		model.setUserDefinedCount(dragNumber);
		model.setTableState(itemTable.getTableState(), true);
		model.setModified(false);
		confirmed = true;
		setVisible(false);
	}
	
	@Override
	public void setVisible(boolean visible) {
		if (WindowManager.getInstance() != null) {
			if (visible) {
				WindowManager.getInstance().suspendUpdates();
			} else {
				WindowManager.getInstance().resumeUpdates();
			}
		}
		super.setVisible(visible);
	}
	
	@Override
	public void onChange(ChangeEvent2 e) {
		itemTable.refresh();
	}
	
	private void updateRowCount() {
		statusLabel.setText(strings[28] + itemTable.getTable().getRowCount());
	}
	
	/** Decodes the string table. */
	static {
		String[] decoded = new String[35];
		int count = 0;
		String data = "";
		int dataLength = "".length();
		char chunkLength = '2';
		int position = -1;
		int key = 24;
		boolean lastBlock = false;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 51;
						break;
					case 1:
						mask = 43;
						break;
					case 2:
						mask = 33;
						break;
					case 3:
						mask = 63;
						break;
					case 4:
						mask = 127;
						break;
					case 5:
						mask = 82;
						break;
					default:
						mask = 113;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			// continue with the second block
			data = "";
			dataLength = "".length();
			chunkLength = '\u0006';
			position = -1;
			key = 39;
			lastBlock = true;
		}
		strings = decoded;
	}

}
