/*
 * Builds a Swing window that pairs files from an input directory with processed counterparts under
 * an output directory and lists the pairs in a table. Directories come from the text fields, which
 * can be typed into, dropped onto or set with a chooser, and updateConvertButton enables
 * conversion only when both fields name existing paths. convertFiles walks the input tree,
 * processes each readable item's layer with the source format, then loads and processes the
 * matching target item with the target format, adding a table row only when both succeed. Export
 * writes the checked rows to a text file, and every visible text comes from the shared strings
 * table.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.table.DefaultTableModel;

import net.miginfocom.swing.MigLayout;

import org.jdesktop.swingx.JXTable;

import tableModel.ProcessResult;
import tableModel.ReadOption;

/**
 * Most widgets live in fields so the listeners and convertFiles can reach them, and the
 * package-private fields are visible to helper classes that receive this instance.
 */
public class BatchConverter {
	JFrame frame;
	private final JPanel contentPanel = new JPanel();
	private JTextField outputField;
	JTextField inputField;
	private JTextField suffixField;
	private JXTable resultTable;
	/**
	 * Reading strings here works because the static initializer fills the table when the class
	 * initializes, before any instance field initializer runs.
	 */
	String saveFileName = strings[7];
	
	private JCheckBox useSuffix;
	/**
	 * Both directories stay null until a chooser sets them or convertFiles rebuilds them from the
	 * text fields.
	 */
	private File outputDir = null;
	File inputDir = null;
	private JLabel statusLabel;
	private JButton exportButton;
	private JButton convertButton;
	private LogWindow logWindow;
	/**
	 * Both flags are recomputed together by updateConvertButton and are not changed anywhere else.
	 */
	private boolean inputValid = false;
	private boolean outputValid = false;
	private JComboBox sourceFormatBox;
	private JComboBox targetFormatBox;


	
	/**
	 * Startup is queued on the event dispatch thread, where Swing components are meant to be
	 * created.
	 */
	public static void main(String[] args) {
		EventQueue.invokeLater(new LookAndFeelLauncher());
	}

	
	public BatchConverter() {
		buildUi();
	}
	private void buildUi() {
		frame = new JFrame();
		// The close listener gets this instance rather than the frame alone.
		frame.addWindowListener(new WindowCloseListener2(this));
		frame.setIconImage(Toolkit.getDefaultToolkit().getImage(BatchConverter.class.getResource(strings[47])));
		frame.setBounds(100, 100, 921, 384);
		// Closing disposes only this frame, so the JVM keeps running if other windows are open.
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		frame.setTitle(strings[61]);
		frame.getContentPane().setLayout(new BorderLayout());
		contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		frame.getContentPane().add(contentPanel, strings[68]);
		contentPanel.setLayout(new MigLayout("", strings[0], strings[15]));
		// The log window is owned by the frame, and each conversion run clears it and then shows
		// it.
		logWindow = new LogWindow(frame);
		
		JPanel inputPanel = new JPanel();
		inputPanel.setToolTipText(strings[3]);
		contentPanel.add(inputPanel, strings[5]);
		inputPanel.setLayout(new MigLayout(strings[6], strings[59], strings[53]));
		inputPanel.add(new JLabel(strings[23]), strings[19]);
		
		inputField = new JTextField();
		inputField.setColumns(10);
		inputPanel.add(inputField, strings[4]);
		inputField.addKeyListener(new InputFieldKeyListener(this));
		// A drop hands the dropped files to setPathFromDrop, which also revalidates both fields.
		new FileDropTarget(inputField, ComponentUtil.createBorder(Color.BLUE, strings[45]), true,
				f -> setPathFromDrop(inputField, f));
		
		JButton inputSelect = new JButton(strings[46]);
		// The dialog reopens only when an approval yields no selected file, so one approval or one
		// cancel ends the loop. This chooser sets inputDir and the text but leaves convertButton
		// unchanged.
		inputSelect.addActionListener((e) -> {
			FileChooser2 chooser = new FileChooser2();
			chooser.setMultiSelectionEnabled(false);
			chooser.setDialogTitle(strings[69]);
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			chooser.setAcceptAllFileFilterUsed(false);
			chooser.setDialogType(JFileChooser.OPEN_DIALOG);
			chooser.setCurrentDirectory(new File(inputField.getText()));
			boolean cancelled = false;
			File result = null;
			while (!(cancelled) && (result == null)) {
				if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
					result = chooser.getSelectedFile();
					inputDir = result;
					inputField.setText(inputDir.getAbsolutePath());
				} else cancelled = true;
			}
		});
		inputPanel.add(inputSelect, strings[16]);
		
		sourceFormatBox = new JComboBox();
		// The box holds six ItemFlag values with DEFAULT selected, and convertFiles casts the
		// selection back to ItemFlag.
		sourceFormatBox.setModel(new DefaultComboBoxModel(new ItemFlag[] { ItemFlag.FIRST, ItemFlag.DEFAULT, ItemFlag.THIRD, ItemFlag.FOURTH,  ItemFlag.FIFTH, ItemFlag.LAST }));
		sourceFormatBox.setSelectedItem(ItemFlag.DEFAULT);
		contentPanel.add(sourceFormatBox, strings[62]);
		
		JPanel outputPanel = new JPanel();
		outputPanel.setToolTipText(strings[64]);
		contentPanel.add(outputPanel, strings[11]);
		outputPanel.setLayout(new MigLayout(strings[17], strings[39], strings[10]));
		outputPanel.add(new JLabel(strings[24]), strings[9]);
		
		outputField = new JTextField();
		outputPanel.add(outputField, strings[40]);
		outputField.setColumns(10);
		outputField.addKeyListener(new OutputFieldKeyListener(this));
		new FileDropTarget(outputField, ComponentUtil.createBorder(Color.BLUE, strings[63]), true,
				f -> setPathFromDrop(outputField, f));
		
		JButton outputSelect = new JButton(strings[67]);
		outputSelect.addActionListener((e) -> {
			FileChooser2 chooser = new FileChooser2();
			chooser.setMultiSelectionEnabled(false);
			chooser.setDialogTitle(strings[29]);
			chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			chooser.setDialogType(JFileChooser.OPEN_DIALOG);
			// The output chooser opens in the parent of the typed input path, next to the input
			// directory.
			chooser.setCurrentDirectory(new File(inputField.getText()).getParentFile());
			chooser.setAcceptAllFileFilterUsed(false);
			boolean cancelled = false;
			File result = null;
			while (!(cancelled) && (result == null)) {
				if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
					result = chooser.getSelectedFile();
					outputDir = result;
					outputField.setText(outputDir.getAbsolutePath());
					// Approving an output directory enables conversion without checking the input
					// field.
					convertButton.setEnabled(true);
				} else cancelled = true;
			}
		});
		outputPanel.add(outputSelect, strings[41]);
		
		// The suffix text is used only while this box is checked, and it is appended to each item
		// name to form the target name.
		useSuffix = new JCheckBox(strings[54]);
		useSuffix.setToolTipText(strings[70]);
		outputPanel.add(useSuffix, strings[12]);
		
		suffixField = new JTextField();
		suffixField.setToolTipText(strings[13]);
		outputPanel.add(suffixField, strings[1]);
		suffixField.setColumns(10);
		
		targetFormatBox = new JComboBox();
		contentPanel.add(targetFormatBox, strings[2]);
		targetFormatBox.setModel(new DefaultComboBoxModel(new ItemFlag[] { ItemFlag.FIRST, ItemFlag.DEFAULT, ItemFlag.THIRD, ItemFlag.FOURTH,  ItemFlag.FIFTH, ItemFlag.LAST }));
		targetFormatBox.setSelectedItem(ItemFlag.DEFAULT);
		
		JPanel resultPanel = new JPanel();
		contentPanel.add( resultPanel, strings[38]);
		resultPanel.setLayout(new MigLayout("", strings[27], strings[39]));
		resultTable = new JXTable();
		// Columns hold, in order, the include flag, source path, source relative path, target path
		// and target relative path, matching the rows convertFiles adds. The single empty
		// placeholder row is removed when a conversion starts.
		resultTable.setModel(new ResultTableModel(this, new Object[][] {new Object[5],},	new String[] {strings[43], strings[20], strings[55], strings[60], strings[37]}));
		resultTable.getColumnModel().getColumn(0).setPreferredWidth(35);
		resultTable.getColumnModel().getColumn(0).setMaxWidth(35);
		// The relative-path columns are only hidden by width, so they stay in the model and export
		// still reads them.
		hideColumn(resultTable, 2);
		hideColumn( resultTable, 4);
		resultPanel.add(new JScrollPane(resultTable), strings[30]);
		convertButton = new JButton(strings[26]);
		convertButton.setEnabled(false);
		convertButton.setFont(new Font(strings[57], Font.BOLD, 11));
		// The conversion runs inside the listener on the event thread, so the window does not
		// respond until it returns.
		convertButton.addActionListener((e)-> convertFiles() );
		resultPanel.add(convertButton, strings[42]);
		statusLabel = new JLabel("");
		resultPanel.add(statusLabel , strings[49]);
		
		JPanel buttonPane = new JPanel();
			buttonPane.setLayout(new FlowLayout(FlowLayout.RIGHT));
			frame.getContentPane().add(buttonPane, strings[28]);
			
			exportButton = new JButton(strings[58]);
			exportButton.setEnabled(false);
			// inputDir is non-null here because this button is enabled only at the end of
			// convertFiles, which assigns inputDir first. The suggested file name joins the parent
			// path and saveFileName without adding a separator.
			exportButton.addActionListener((event)-> {
				FileChooser2 chooser = new FileChooser2();
				chooser.setMultiSelectionEnabled(false);
				chooser.setDialogTitle(strings[44]);
				chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
				chooser.setAcceptAllFileFilterUsed(false);
				chooser.setDialogType(JFileChooser.SAVE_DIALOG);
				chooser.setCurrentDirectory(new File(inputDir.getParent()));
				File saveFile = new File(String.format("%s%s", String.valueOf(inputDir.getParent()), saveFileName));
				chooser.setSelectedFile(saveFile);
				boolean cancelled = false;
				File result = null;
				while (!(cancelled) && (result == null)) {
					if (chooser.showOpenDialog(frame) == JFileChooser.APPROVE_OPTION) {
						try {
							result = chooser.getSelectedFile();
							// Passing false truncates any existing file instead of appending to
							// it.
							FileWriter fw = new FileWriter(result, false);
							PrintWriter pw = new PrintWriter(fw);
							for (int i = 0; i < resultTable.getRowCount(); i++) {
								// Column 0 holds the Boolean true set by convertFiles, and a user
								// who unchecks a row leaves it out of the file. Each included row
								// becomes four labelled lines and one blank line.
								if ((boolean) resultTable.getValueAt(i, 0)) {
									String sourceAbsolute = resultTable.getValueAt(i, 1).toString();
									String sourceRelative = resultTable.getValueAt(i, 2).toString();
									String targetAbsolute = resultTable.getValueAt(i, 3).toString();
									String targetRelative = resultTable.getValueAt(i, 4).toString();
									sourceAbsolute = sourceAbsolute.replace("", "");
									sourceRelative = sourceRelative.replace("", "");
									targetAbsolute = targetAbsolute.replace("", "");
									targetRelative = targetRelative.replace("", "");
									pw.println(String.format("%s%s",strings[66], sourceAbsolute));
									pw.println(String.format("%s%s", strings[21], sourceRelative));
									pw.println(String.format("%s%s", strings[50], targetAbsolute));
									pw.println(String.format("%s%s", strings[34], targetRelative));
									pw.println("");
								}
							}
							pw.close();
							fw.close();
						} catch (IOException ex) {
							// A write failure is logged only at debug level, and the dialog does
							// not reopen because result is already set.
							Log.logger.debug(Log.stackTrace(ex));
						}
					} else cancelled = true;
						}
			});
			exportButton.setActionCommand(strings[51]);
			buttonPane.add(exportButton);
			// Enter presses Export whenever it is enabled.
			frame.getRootPane().setDefaultButton(exportButton);
		
		JButton cancelButton = new JButton(strings[71]);
		cancelButton.addActionListener((e) ->frame.dispose());
		cancelButton.setActionCommand(strings[35]);
		buttonPane.add(cancelButton);
		
	}
	/**
	 * Does nothing when Lists.isEmpty reports no files. With several files it uses the parent of
	 * the first, so dropping /data/a and /data/b gives /data. The field is set only if that path
	 * exists.
	 */
	private void setPathFromDrop(JTextField field, File[] files) {
		if ( Lists.isEmpty(files)) return;
		File file = files[0];
		if ( files.length > 1 )  file = file.getParentFile();
		if (file.exists()) {
			field.setText(file.getAbsolutePath());	
			updateConvertButton();
		}
	}
	/**
	 * Zero preferred, minimum and maximum widths hide the column on screen without removing it
	 * from the model.
	 */
	public void hideColumn(JXTable table , int columnNumber) {
		table.getColumnModel().getColumn(columnNumber).setPreferredWidth(0);
		table.getColumnModel().getColumn(columnNumber).setMinWidth(0);
		table.getColumnModel().getColumn(columnNumber).setMaxWidth(0);
	}
	@SuppressWarnings("unchecked")
	private void convertFiles() {
		String fileSuffix = "";
		String fileExtension = "";
		try {
			if (useSuffix.isSelected()) {
				fileSuffix = suffixField.getText();
			}
			// Both paths are re-read from the fields, so typed or dropped paths count even when no
			// chooser was used.
			inputDir = new File(inputField.getText());
			outputDir = new File(outputField.getText());
			logWindow.clear();
			Path dir = Paths.get(inputDir.getAbsolutePath());
			FileCollector fileList = new FileCollector(strings[32]);
			// FileCollector acts as the tree visitor, and finish must run before its files list is
			// read.
			Files.walkFileTree(dir, fileList);
			fileList.finish();
			String message = String.format("%s%s", fileList.files.size(), strings[52]);
			logWindow.append(String.format("%s%s", message, "\n"));
			DefaultTableModel resultModel = (DefaultTableModel) resultTable.getModel();
			// Clearing the rows discards the placeholder row and any previous run's results.
			resultModel.setRowCount(0);
			int sourceCount = 0;
			for (Iterator<String> sourceIter = fileList.files.iterator(); sourceIter.hasNext();) {
				String sourceFileName = sourceIter.next();
				Path sourcePath = Paths.get(sourceFileName);
				ImageItem sourceItem = null;
				try {
					// A file that cannot be loaded is logged and skipped without being counted.
					sourceItem = new ImageItem(sourcePath, null, true);
				} catch (Exception e1) {
					message = String.format("%s%s", strings[48], sourceFileName);
					logWindow.append(String.format("%s%s", message, "\n"));
					logWindow.append(String.format("%s%s", e1.getMessage(), "\n"));
					continue;
				}
					// sourceCount counts only loaded files, so with 10 collected files and 2 load
					// failures the progress ends at 8 of 10.
					sourceCount++;
					message = String.format("%s%s%s%s%s%s", strings[56], sourceItem.getName() , strings[8], sourceCount,  strings[14], fileList.files.size());
					logWindow.append(String.format("%s%s", message, "\n"));
					SceneLayer sourceItemLayer = sourceItem.getLayer();
					if (sourceItemLayer == null) {
						Log.logger.error(strings[22] + sourceItem.getName());
						continue;
					}
						ProcessResult result = sourceItemLayer.process((ItemFlag)sourceFormatBox.getSelectedItem(), ReadOption.NONE);
						if (result.isSuccess()) {
							// With name scan and suffix _v2 the target becomes
							// outputDir/scan_v2/scan_v2 followed by the fixed ending from
							// strings[72].
							String targetFile = String.format("%s%s", sourceItem.getName(), fileSuffix);
							Path targetPath = outputDir.toPath().resolve(targetFile);
							targetPath = targetPath.resolve(String.format("%s%s", targetFile,  strings[72]));
							if (!targetPath.toFile().exists()) {
								message = strings[73] + targetPath;
								logWindow.append(String.format("%s%s", message, "\n"));
								continue;
							}
								// An exception from this constructor is not caught inside the
								// loop, so it ends the whole run in the outer catch, before the
								// summary and before Export is enabled.
								ImageItem targetItem = new ImageItem(targetPath, null, true);
								SceneLayer targetItemLayer = targetItem.getLayer();
								if (targetItemLayer == null) {
									Log.logger.error(strings[36] + targetItem.getName());
									continue;
								}
									ProcessResult targetResult = targetItemLayer.process((ItemFlag)targetFormatBox.getSelectedItem(), ReadOption.NONE);
									if (targetResult.isSuccess() == true) {
										// Each processed path is made relative to its item's
										// parent folder, so /in/a.x with a result at /in/out/a.y
										// gives out/a.y.
										Path sourceRelative = sourcePath.toFile().toPath().getParent().relativize(result.getPath());
										Path targetRelative = targetPath.toFile().toPath().getParent().relativize(targetResult.getPath());
										resultModel.addRow(new Object[] { true, sourcePath, sourceRelative.toString(), targetPath , targetRelative.toString()});
										message = String.format("%s%s", sourceItem.getName(), strings[18]);
										logWindow.append(String.format("%s%s", message, "\n"));
									} else {
										message = String.format("%s%s", strings[25], targetResult);
										logWindow.append(String.format("%s%s", message, "\n"));
									} 
									// After either target outcome the loop moves on, so the
									// message below is reached only when source processing fails.
									continue;
								}
							message = String.format("%s%s%s%s",  strings[31] , sourceItem.getName() , strings[65], result);
							logWindow.append(String.format("%s%s", message, "\n"));
			} 
			
			// The summary reports loaded sources rather than added rows, and Export is enabled
			// even if no row was added.
			String msg2 = String.format("%s%s", strings[33], sourceCount);
			statusLabel.setText(msg2);
			logWindow.append(String.format("%s%s", msg2, "\n"));
			logWindow.append("\n");
			logWindow.setVisible(true);
			exportButton.setEnabled(true);
		} catch (Exception e) {
			// Any other failure is logged at debug level only, and the log window is not shown.
			Log.logger.debug(Log.stackTrace(e));
		} 
	}


		
	
	
	
	/**
	 * Colours the field red or black as a side effect and returns whether the typed path exists.
	 */
	private boolean checkPathExists(JTextField inputTextField) {
		File file = new File(inputTextField.getText());
		if (file.exists()) {
			inputTextField.setForeground(Color.BLACK);
			return true;
		} else {
			inputTextField.setForeground(Color.RED);
		} 
		return false;
	}
	/**
	 * Both fields are checked on every call, so each one's colour stays current even when the
	 * other is invalid.
	 */
	final boolean updateConvertButton() {
		if (checkPathExists(inputField))  inputValid = true;
		else inputValid = false;
		if (checkPathExists(outputField))  outputValid = true;
		else  outputValid = false;
		if (inputValid && outputValid) {
			convertButton.setEnabled(true);
		} else {
			convertButton.setEnabled(false);
		} 
		return false;
	}

	/**
	 * Every label, tooltip, layout constraint and message comes from this table by fixed index.
	 */
	private static final String[] strings;
	// Decodes the string table: two encoded blocks, each entry XOR-ed with a block key.
	static {
		// The 74 slots cover the highest index the class reads, 73.
		String[] array = new String[74];
		int i = 0;
		String str = "";
		int j = str.length();
		int k = 14;
		int l = -1;
		int key = 8;
		boolean secondBlock = false;
		// l is advanced before each read, so each chunk starts one position after the length
		// character that preceded it.
		while (true) {
			l++;
			String str2 = str.substring(l, l + k);
			char[] arrayOfChar = str2.toCharArray();
			int i1 = 0;
			do {
				int m5;
				// Each character is XOR-ed with the block key combined with one of seven values,
				// chosen in turn by its position within the chunk.
				switch (i1 % 7) {
				case 0:
					m5 = 90;
					break;
				case 1:
					m5 = 68;
					break;
				case 2:
					m5 = 13;
					break;
				case 3:
					m5 = 6;
					break;
				case 4:
					m5 = 39;
					break;
				case 5:
					m5 = 50;
					break;
				default:
					m5 = 37;
					break;
				} 
				arrayOfChar[i1] = (char) (arrayOfChar[i1] ^ (key ^ m5));
				i1++;
			} while (i1 < arrayOfChar.length);
			// Interning makes equal decoded texts share one instance.
			array[i++] = new String(arrayOfChar).intern();
			l += k;
			// The character right after a chunk gives the length of the next chunk.
			if (l < j) {
				k = str.charAt(l);
				continue;
			}
			// The first time a block runs out, the loop switches to the second block with its own
			// starting length and key. It stops when the second block runs out.
			if (secondBlock) {
				break;
			}
			secondBlock = true;
			str = "";
			j = str.length();
			k = 4;
			l = -1;
			key = 108;
		} 
		strings = array;
	}


}
