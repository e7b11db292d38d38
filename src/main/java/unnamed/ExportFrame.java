package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class ExportFrame extends JFrame {
	static JFrame frame;
	private static final Font plainFont;
	private static final Font boldFont;
	private static final String presetText;
	private static final String extraText;
	private static final boolean enabled = false;
	private static final String space = " ";
	Dataset hashTree;
	private JButton browseButton;
	private JButton startButton;
	private JButton exitButton;
	private JProgressBar progressBar;
	JTextField pathField;
	private DirectoryChooser2 fileChooser;
	private JPanel inputPanel;
	JLabel pathLabel;
	private JPanel progressPanel;
	private JLabel progressLabel;
	private JPanel optionsPanel;
	private JCheckBox colorOptionBox;
	private JSpinner widthSpinner;
	private JSpinner heightSpinner;
	private JSpinner depthSpinner;
	private JSpinner offsetXSpinner;
	private JSpinner offsetYSpinner;
	private JSpinner offsetZSpinner;
	private JLabel offsetYLabel;
	private JLabel offsetZLabel;
	private JPanel colorPanel;
	private JPanel formatPanel;
	private JRadioButton textFormatButton;
	private JRadioButton binaryFormatButton;
	private JPanel levelPanel;
	private JCheckBox levelCheckBox;
	private JRadioButton levelOneButton;
	private JSpinner levelSpinner;
	private JRadioButton levelTwoButton;
	private JRadioButton disabledButton;
	private JPanel leftPanel;
	private JPanel outputPanel;
	JTextArea outputArea;
	private JToggleButton sizeToggle;
	private Dimension normalSize;
	private JCheckBox disabledCheckBox;
	private JScrollPane outputScroll;
	private JPanel buttonPanel;
	private JButton resetButton;
	private StringBuilder buffer;
	
	
	public static void main(String[] args) {
		final Properties p = new Properties();
		p.put(strings[92], "");
		p.put(strings[6], strings[2]);
		p.put(strings[61], strings[35]);
		p.put(strings[47], strings[35]);
		p.put(strings[81], strings[103]);
		p.put(strings[122], strings[3]);
		p.put(strings[1], strings[35]);
		try {
			AluminiumLookAndFeel.setTheme(p);
			UIManager.setLookAndFeel(strings[14]);
		} catch (final Exception e) {
			Log.logger.debug(Log.getStackTrace(e));
		}

		EventQueue.invokeLater(() -> frame = new ExportFrame());
	}
	

	public ExportFrame() {
		buffer = new StringBuilder(100);
		ExportFrame frame = this;
		this.setIconImage(Toolkit.getDefaultToolkit()
		    .getImage(ExportFrame.class.getResource(strings[120])));
		setTitle(strings[118]);
		setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
		getContentPane().setLayout(new MigLayout("", strings[115], strings[121]));
		
		leftPanel = new JPanel();
		new FileDropTarget(leftPanel, new FolderDropHandler(this));
		getContentPane().add(leftPanel, strings[9]);
		leftPanel.setLayout(new MigLayout("", strings[110], strings[83]));
		
		JLabel existingLabel = new JLabel(strings[72]);
		leftPanel.add(existingLabel, strings[123]);
		
		pathLabel = new JLabel(strings[107]);
		leftPanel.add(pathLabel, strings[38]);
		
		pathField = new JTextField();
		leftPanel.add(pathField, strings[87]);
		pathField.addKeyListener(new PathKeyListener(this));
		pathField.setColumns(10);
		
		browseButton = new JButton(strings[56]);
		leftPanel.add(browseButton, strings[33]);
		browseButton.addActionListener(e -> {
			chooseFile(pathField, strings[70]);
			validateInput(pathField, pathLabel);
		});
		
		inputPanel = new JPanel();
		this.getContentPane().add(inputPanel, strings[24]);
		inputPanel.setLayout(new MigLayout("", strings[29], strings[105]));
		new FileDropTarget(inputPanel, new FileDropHandler(this));
		
		buttonPanel = new JPanel();
		this.inputPanel.add(buttonPanel, strings[19]);
		buttonPanel.setLayout(new MigLayout("", strings[30], strings[64]));
		
		resetButton = new JButton(strings[17]);
		resetButton.addActionListener(e -> {
			writeHeader();
		});
		buttonPanel.add(resetButton, strings[39]);
		
		formatPanel = new JPanel();
		formatPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		this.inputPanel.add(formatPanel, strings[57]);
		final boolean breakVals = Prefs.bv();
		formatPanel.setLayout(new MigLayout("", strings[100], strings[69]));
		
		textFormatButton = new JRadioButton(strings[34]);
		textFormatButton.setSelected(true);
		final ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(textFormatButton);
		formatPanel.add(textFormatButton, strings[39]);
		
		disabledButton = new JRadioButton(strings[8]);
		disabledButton.setEnabled(false);
		buttonGroup.add(disabledButton);
		formatPanel.add(disabledButton, strings[63]);
		
		binaryFormatButton = new JRadioButton(strings[96]);
		buttonGroup.add(binaryFormatButton);
		formatPanel.add(binaryFormatButton, strings[94]);
		
		disabledCheckBox = new JCheckBox(strings[99]);
		disabledCheckBox.setEnabled(false);
		formatPanel.add(disabledCheckBox, strings[15]);
		
		optionsPanel = new JPanel();
		inputPanel.add(optionsPanel, strings[79]);
		optionsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		optionsPanel.setLayout(new MigLayout("", strings[40], strings[102]));
		
		colorOptionBox = new JCheckBox(strings[124]);
		colorOptionBox.setEnabled(false);
		colorOptionBox.addActionListener(e -> {
			refreshOptions(colorOptionBox);
		});
		optionsPanel.add(colorOptionBox, strings[0]);
		
		colorPanel = new JPanel();
		colorPanel.setBorder(null);
		optionsPanel.add(colorPanel, strings[19]);
		colorPanel.setLayout(new MigLayout("", strings[111], strings[69]));
		
		JLabel widthLabel = new JLabel(strings[93]);
		colorPanel.add(widthLabel, strings[39]);
		
		widthSpinner = new JSpinner();
		colorPanel.add(widthSpinner, strings[45]);
		widthSpinner.setMinimumSize(new Dimension(50, 20));
		
		JLabel depthLabel = new JLabel(strings[67]);
		colorPanel.add(depthLabel, strings[37]);
		
		JLabel heightLabel = new JLabel(strings[26]);
		colorPanel.add(heightLabel, strings[106]);
		
		heightSpinner = new JSpinner();
		heightSpinner.setMinimumSize(new Dimension(50, 20));
		colorPanel.add(heightSpinner, strings[52]);
		
		JLabel xLabel = new JLabel(strings[10]);
		colorPanel.add(xLabel, strings[41]);
		
		JLabel offXLabel = new JLabel(strings[50]);
		colorPanel.add(offXLabel, strings[55]);
		
		JLabel yLabel = new JLabel(strings[112]);
		colorPanel.add(yLabel, strings[28]);
		
		JLabel offYLabel = new JLabel(strings[82]);
		colorPanel.add(offYLabel, strings[12]);
		
		offsetYSpinner = new JSpinner();
		offsetYSpinner.setMinimumSize(new Dimension(50, 20));
		colorPanel.add(offsetYSpinner, strings[75]);
		
		offsetYLabel = new JLabel(strings[10]);
		colorPanel.add(offsetYLabel, strings[104]);
		
		offsetXSpinner = new JSpinner();
		offsetXSpinner.setMinimumSize(new Dimension(50, 20));
		colorPanel.add(offsetXSpinner, strings[60]);
		
		JLabel zLabel = new JLabel(strings[10]);
		colorPanel.add(zLabel, strings[59]);
		
		depthSpinner = new JSpinner();
		depthSpinner.setMinimumSize(new Dimension(50, 20));
		colorPanel.add(depthSpinner, strings[65]);
		
		JLabel widthBLabel = new JLabel(strings[10]);
		colorPanel.add(widthBLabel, strings[49]);
		
		JLabel offZLabel = new JLabel(strings[53]);
		colorPanel.add(offZLabel, strings[88]);
		
		offsetZSpinner = new JSpinner();
		offsetZSpinner.setMinimumSize(new Dimension(50, 20));
		colorPanel.add(offsetZSpinner, strings[54]);
		
		offsetZLabel = new JLabel(strings[10]);
		colorPanel.add(offsetZLabel, strings[42]);
		
		levelPanel = new JPanel();
		levelPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
		inputPanel.add(levelPanel, strings[108]);
		levelPanel.setLayout(new MigLayout("", strings[36], strings[13]));
		
		levelCheckBox = new JCheckBox(strings[11]);
		levelCheckBox.addActionListener(e -> {
			refreshOptions(levelCheckBox);
		});
		levelPanel.add(levelCheckBox, strings[31]);
		
		levelOneButton = new JRadioButton(strings[25]);
		levelOneButton.setSelected(true);
		final ButtonGroup bgroup = new ButtonGroup();
		bgroup.add(levelOneButton);
		levelPanel.add(levelOneButton, strings[91]);
		
		levelTwoButton = new JRadioButton(strings[18]);
		bgroup.add(levelTwoButton);
		levelPanel.add(levelTwoButton, strings[28]);
		
		levelSpinner = new JSpinner();
		levelSpinner.setModel(new SpinnerNumberModel(new Integer(2000), new Integer(1), null, new Integer(1000)));
		levelSpinner.setMinimumSize(new Dimension(50, 20));
		levelPanel.add(levelSpinner, strings[21]);
		
		outputPanel = new JPanel();
		getContentPane().add(outputPanel, strings[90]);
		outputPanel.setLayout(new MigLayout(strings[5], strings[66], strings[43]));
		
		outputScroll = new JScrollPane();
		outputPanel.add(outputScroll, strings[113]);
		
		outputArea = new JTextArea();
		outputScroll.setViewportView(outputArea);
		
		final JPanel badPanel = new JPanel();
		this.getContentPane().add(badPanel, strings[58]);
		badPanel.setLayout(new MigLayout(strings[73], strings[114], strings[80]));
		
		exitButton = new JButton(strings[16]);
		exitButton.addActionListener(e -> {
			System.exit(0);
			return;
		});
		
		startButton = new JButton(strings[32]);
		startButton.setEnabled(false);
		startButton.addActionListener(e -> {
			new Thread(() -> {
				runExport();
			}).start();
		});
		
		progressPanel = new JPanel();
		badPanel.add(progressPanel, strings[46]);
		progressPanel.setLayout(new MigLayout(strings[73], strings[77], strings[97]));
		
		progressLabel = new JLabel(strings[84]);
		progressPanel.add(progressLabel, strings[62]);
		
		progressBar = new JProgressBar();
		progressPanel.add(progressBar, strings[89]);
		progressBar.setStringPainted(true);
		badPanel.add(startButton, strings[78]);
		badPanel.add(exitButton, strings[101]);
		
		sizeToggle = new JToggleButton("");
		sizeToggle.addActionListener(e -> {
			final boolean breakBool = Prefs.bv();
			if (sizeToggle.isSelected()) {
				setSize(new Dimension(800, frame.getHeight()));
				if (breakBool) {
					return;
				}
			}
			setSize(normalSize);
		});
		badPanel.add(sizeToggle, strings[20]);

		this.refreshOptions((JCheckBox)null);
		this.setMinimumSize(new Dimension(500, 450));
		this.pack();
		normalSize = frame.getSize();
		this.setLocationRelativeTo(null);
		this.setVisible(true);
		this.fileChooser = new DirectoryChooser2();
		if (!breakVals) {
			Settings.apply(Settings.load());
		}
	}

	
	private void refreshOptions(final JCheckBox checkBox) {
		final boolean breakBool = Prefs.bv();
		if (checkBox != null) {
			if (checkBox.isSelected()) {
				checkBox.setFont(boldFont);
				if (!breakBool) {
					checkBox.setFont(plainFont);
				}
			}
			else {
				checkBox.setFont(plainFont);
			}
		}
		ComponentUtil.setEnabledDeep(colorPanel, colorOptionBox.isSelected());
		ComponentUtil.setEnabledDeep(levelPanel, levelCheckBox.isSelected());
		levelCheckBox.setEnabled(false);
	}
	
	
	void setFileFromDrop(final File[] files, final JTextField field) {
		if (files.length > 0 ) {
			final File file = files[0];
			if (file.exists()) {
				field.setText(file.getAbsolutePath());
			}
		}
	}
	
	
	private File chooseFile(final JTextField textField, final String title) {
		final String path = textField.getText();
		final File file = new File(path);
		fileChooser.setCurrentDirectory(file);
		fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		fileChooser.setDialogTitle(title);
		final boolean breakBool = Prefs.bv();
		final int result = fileChooser.showOpenDialog(frame);
		frame.requestFocus();
		switch (result) {
		case 0: {
			if (fileChooser.getSelectedFile() == null) {
				break;
			}
			File selectedFile;
			if (fileChooser.getSelectedFile().exists()) {
				selectedFile = fileChooser.getSelectedFile();
			}
			else {
				selectedFile = new File (fileChooser.getSelectedFile().getParent());
			}
			textField.setText(selectedFile.getAbsolutePath());
			return selectedFile;
		}
		default: {
			break;
		}
		}
		return null;
	}
	
	
	boolean validateInput(final JTextField textField, final JLabel label) {
		final String path = textField.getText();
		final File file = new File(path);
		if (label != null) {
			label.setText(strings[95]);
		}
		if (file.exists()) {
			this.loadSource(textField, label);
			return true;
		}
		if (label != null) {
			label.setText(strings[22]);
		}
		return false;
	}
	
	
	private void loadSource(final JTextField textField, final JLabel label) {
		final boolean breakBool = Prefs.bu();
		final File file = new File(textField.getText());
		final Loader<Dataset> loader = new Loader<Dataset>(Dataset.class, file.toPath());
		hashTree = loader.read();
		if (this.hasSource()) {
			startButton.setEnabled(true);
			final long size = hashTree.getNodeCount();
			label.setText(strings[44] + size + strings[71]);
			final StringWriter sw = new StringWriter();
			if (loader.printProperties(new PrintWriter(sw), 0)) {
				outputArea.setText(sw.toString());
				if (!breakBool) {
					return;
				}
			}
			outputArea.setText(strings[109]);
			if (!breakBool) {
				return;
			}
		}
		startButton.setEnabled(false);
		label.setText(strings[51]);
	}
	

	private boolean hasSource() {
		return hashTree != null;
	}
	

	private void runExport() {
		final String extension = strings[23];
		if (!this.hasSource()) {
			JOptionPane.showMessageDialog(frame, strings[76], strings[74], JOptionPane.WARNING_MESSAGE);
			return;
		}
		frame.setCursor(new Cursor(Cursor.WAIT_CURSOR));
		ComponentUtil.setEnabledDeep(inputPanel, false);
		browseButton.setEnabled(false);
		exitButton.setEnabled(false);
		startButton.setEnabled(false);
		startButton.setText(strings[85]);
		
		String dirPath1 = pathField.getText();
		if (dirPath1.endsWith(File.separator)) {
			dirPath1 = dirPath1.substring(0, dirPath1.length()-1);
		}
		Log.info(dirPath1 + strings[119]);
		
		new Date();
		progressBar.setValue(0);
		progressBar.revalidate();
		progressBar.repaint();
		
		Calendar.getInstance().getTimeInMillis();
		Calendar.getInstance().getTimeInMillis();
		String dirPath2 = "";
		final String dirPath = dirPath1;
		Calendar.getInstance().getTimeInMillis();
		OutputStream os = null;
		String fileName = null;
		final boolean two = textFormatButton.isSelected();
		final Graph rootGraph = hashTree.getRoot();
		final long startProgress = rootGraph.countNodes();
		new AtomicLong(startProgress);
		final AtomicLong completed = new AtomicLong();
		final AtomicReference<IOException> failure = new AtomicReference<>();
		
		if (two) {
			try {
				fileName = dirPath + dirPath2 + extension;
				final File file = new File(fileName);
				os = new BufferedOutputStream(new FileOutputStream(file));
				final PrintWriter pw = new PrintWriter(os);
				final AtomicLong progress = new AtomicLong();
				rootGraph.visitPreOrder(item -> {
					final boolean breakBool = Prefs.bu();
					final Graph graph = item;
					final long count = graph.countNodes();
					AtomicLong children = new AtomicLong(count);
					pw.println(children.toString());
					boolean check = !breakBool;
					final Iterator it = graph.iterator();
					while (true) {
						if (check) {
							if (!it.hasNext()) {
								break;
							}
						}
						buffer = formatEntry((Node2) it.next());
						pw.println(buffer);
						final long current2 = progress.getAndIncrement();
						final int progressPercentage = (int)(1000.0F * current2 / startProgress);
						if (progressPercentage % 10 == 0 && progressPercentage != 0) {
							progressBar.setValue((int)(100.0F * current2 / startProgress));
						}
						check = true;
					}
					pw.flush();
					graph.clear();
					completed.incrementAndGet();
					return true;
				});
				pw.close();
				os.close();
			}
			catch (IOException e) {
				Log.logger.error(Log.getStackTrace(e));
				failure.set(e);
			}
			finally {
				if (os != null) {
					try {
						os.close();
					}
					catch (IOException e2) {
					}
				}
			}
		}
		else {
			final AtomicLong progress2 = new AtomicLong();
			rootGraph.visit(Strategy.LEVEL_BY_LEVEL, item -> {
				final boolean breakBool = Prefs.bv();
				final Graph graph = item;
				final String currentFileName = dirPath + strings[116] + graph.getName() + "" + extension;
				final File currentFile = new File(currentFileName);
				try (OutputStream currentOut = new BufferedOutputStream(new FileOutputStream(
				    currentFile, false))) {
					final PrintWriter pw = new PrintWriter(currentOut);
					final long total2 = graph.length();
					pw.println(new AtomicLong(total2).toString());
					boolean check = breakBool;
					final Iterator it2 = graph.iterator();
					while (true) {
						if (check) {
							if (!it2.hasNext()) {
								break;
							}
						}
						buffer = formatEntry((Node2) it2.next());
						pw.println(buffer);
						final long completed2 = progress2.getAndIncrement();
						final int progressPercentage2 = (int)(1000.0F * completed2 / startProgress);
						if (progressPercentage2 % 10 == 0 && progressPercentage2 != 0) {
							progressBar.setValue((int)(100.0F * completed2 / startProgress));
						}
						check = true;
					}
					pw.flush();
				}
				catch (IOException e3) {
					Log.logger.error(Log.getStackTrace(e3));
					failure.set(e3);
				}
				graph.clear();
				completed.incrementAndGet();
				return true;
			});
		}
		progressBar.setValue(0);
		progressBar.repaint();
		frame.setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
		
		
		if (failure.get() != null) {
			JOptionPane.showMessageDialog(frame, failure.get().getMessage(), strings[74], JOptionPane.ERROR_MESSAGE);
		} else {
			progressBar.setValue(100);
		}
		progressBar.revalidate();
		progressBar.repaint();
		browseButton.setEnabled(true);
		exitButton.setEnabled(true);
		startButton.setEnabled(true);
		startButton.setText(strings[48]);
		ComponentUtil.setEnabledDeep(inputPanel, true);
		
		progressBar.setIndeterminate(false);
	}
	

	
	private StringBuilder formatEntry(final Node2 node) {
		final int color = node.getRgb();
		final int value = node.getMeasuredValue();
		final int red = ImageWriter.channelValue(color, Channel.RED);
		final int green = ImageWriter.channelValue(color, Channel.GREEN);
		final int blue = ImageWriter.channelValue(color, Channel.BLUE);
		final int x = node.getXMillimetres();
		final int y = node.getYMillimetres();
		final int z = node.getZMillimetres();
		buffer.setLength(0);
		Lists.appendPadded(-x, 5, buffer, false);
		buffer.append(space);
		Lists.appendPadded(y, 5, buffer, false);
		buffer.append(space);
		Lists.appendPadded(z, 5, buffer, false);
		buffer.append(space);
		buffer.append(value);
		buffer.append(space);
		buffer.append(red);
		buffer.append(space);
		buffer.append(green);
		buffer.append(space);
		buffer.append(blue);
		return buffer;
	}
	

	
	
	protected void writeHeader() {
		if (hashTree != null) {
			final HashMap headerData = new HashMap<>();
			final String suffix = strings[68];
			outputArea.append(strings[7] + suffix);
			outputArea.append(strings[27] + suffix);
			EventQueue.invokeLater(new HeaderWriter(this, headerData, suffix));
		}
	}
	
	
	
	private static final String[] strings;
	
	// decodes the string table from two packed sources of length-prefixed chunks
	static {
		final String[] table = new String[125];
		int index = 0;
		String source = "";
		int length = source.length();
		char streamChunk = '\u000e';
		int offset = -1;
		int key = 94;
		boolean secondSource = false;
		while (true) {
			final char[] value = source.substring(++offset, offset + streamChunk).toCharArray();
			int position = 0;
			do {
				final int mask;
				switch (position % 7) {
				case 0:
					mask = 77;
					break;
				case 1:
					mask = 62;
					break;
				case 2:
					mask = 47;
					break;
				case 3:
					mask = 62;
					break;
				case 4:
					mask = 114;
					break;
				case 5:
					mask = 31;
					break;
				default:
					mask = 26;
					break;
				}
				value[position] = (char) (value[position] ^ (key ^ mask));
				position++;
			} while (position < value.length);
			table[index++] = new String(value).intern();
			if ((offset += streamChunk) < length) {
				streamChunk = source.charAt(offset);
				continue;
			}
			if (secondSource) {
				break;
			}
			secondSource = true;
			source = "";
			length = source.length();
			streamChunk = '\b';
			offset = -1;
			key = 123;
		}
		strings = table;
		extraText = ExportFrame.strings[117];
		presetText = ExportFrame.strings[86];
		plainFont = new Font(ExportFrame.strings[4], Font.PLAIN, 12);
		boldFont = new Font(ExportFrame.strings[98], Font.BOLD, 12);
	}
	
}
