/*
 * Builds and drives a Swing window that takes a source folder and an output folder, estimates how
 * much space the output needs, and then processes the loaded items one by one. A source can come
 * from drag and drop or the directory chooser, and goes through validateSource, which loads an
 * ImageLibrary and proposes an output path. An output can come from the same kinds of input and
 * goes through validateOutput, which reads free space on the output root and asks checkSpace to
 * compare it with the estimate. The start button is enabled only after a valid source; it hands
 * the library's items to runProcessing on a background task, which reads the option controls and
 * feeds processItems while it updates labels, progress bars and the log. Many components are
 * static, and all visible text comes from the strings table built in the static initializer.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import geom.Point2;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.IntConsumer;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

public class DiskSpaceFrame extends JFrame {

	private static final long serialVersionUID = 1L;

	/**
	 * Every label, layout constraint, font name and message in the frame is looked up in this
	 * table by index, so each index must keep matching the order in which the static block unpacks
	 * the entries.
	 */
	private static final String[] strings;

	// Unpacks the encoded string table
	static {
		String[] decoded = new String[160];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int segmentLength = 16;
		int key = 115;
		boolean secondBlock = false;
		int position = -1;
		int[] masks = { 22, 48, 71, 89, 126, 42, 18 };
		while (true) {
			position++;
			// position starts at -1 and is bumped first, so each segment is read from the
			// character just after the previous length marker.
			char[] chars = packed.substring(position, position + segmentLength).toCharArray();
			int index = 0;
			do {
				// Each character is XORed with the block key combined with one of seven masks; the
				// mask cycles with the character's position inside its segment.
				chars[index] = (char) (chars[index] ^ (key ^ masks[index % 7]));
				index++;
			} while (index < chars.length);
			// Entries are stored in unpack order, and interning lets identical texts share one
			// instance.
			decoded[count++] = new String(chars).intern();
			position += segmentLength;
			if (position < packedLength) {
				// The character just past a segment holds the length of the next segment, so the
				// segment lengths are carried inside the packed data.
				segmentLength = packed.charAt(position);
				continue;
			}
			// When the first block runs out, the loop restarts on a second block with its own
			// starting length and key; running out of the second block ends the loop.
			if (secondBlock) {
				break;
			}
			packed = "";
			packedLength = "".length();
			segmentLength = 29;
			key = 33;
			secondBlock = true;
			position = -1;
		}
		strings = decoded;
	}

	/**
	 * Only main sets this. Both choosers use it as their dialog parent and then refocus it, so
	 * they rely on main having run.
	 */
	private static DiskSpaceFrame window;

	/**
	 * validateSource replaces it on each success. The start button reads its items, and that
	 * button is enabled only after validateSource has built it.
	 */
	private ImageLibrary sourceScanner = null;

	/**
	 * These components are static, so they belong to whichever frame was built last; building a
	 * second DiskSpaceFrame would redirect them for both frames.
	 */
	private static JButton sourceBrowseButton;
	private static JButton startButton;
	private static JButton exitButton;

	private ProgressBar totalProgressBar;
	private ProgressBar currentProgressBar;
	private static JTextField sourcePathField;
	/**
	 * main creates this only after the window, so it is still null while the constructor runs.
	 */
	private static DirectoryChooser2 directoryChooser;
	private static String lastSourceDir = "";
	private static JLabel spaceLabel;
	private static JPanel outputPanel;
	static JLabel sourceLabel;
	private JScrollPane logScrollPane;
	private LogArea logArea;
	private JPanel optionsPanel;

	private static final ExecutorService executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
	private JPanel sourcePanel;
	private JLabel totalLabel;
	private JLabel progressLabel;
	private JSpinner limitSpinner;
	private JLabel limitUnitLabel;
	private JRadioButton oneModeRadio;
	private JRadioButton secondModeRadio;
	private final ButtonGroup radioGroup = new ButtonGroup();
	private JTextField outputPathField;
	private JLabel outputLabel;
	private JLabel freeSpaceLabel;
	private JButton outputBrowseButton;
	private JPanel formatPanel;
	private ProgressBar sourceProgressBar;

	OptionBox firstOptionBox;
	private OptionBox secondOptionBox;
	OptionBox thirdOptionBox;
	OptionBox fourthOptionBox;
	OptionBox fifthOptionBox;
	OptionBox sixthOptionBox;
	OptionBox seventhOptionBox;
	private JLabel requiredSpaceLabel;
	private JPanel spaceInfoPanel;
	private final ButtonGroup unusedButtonGroup = new ButtonGroup();

	/**
	 * sourceValid controls the start button and the output panel. outputValid holds checkSpace's
	 * result and decides where the output chooser opens.
	 */
	private boolean sourceValid = false;
	private boolean outputValid = false;
	/**
	 * Holds the usable bytes on the output root. validateOutput refreshes it and checkSpace
	 * compares the estimate against it.
	 */
	private long freeSpace = 0;
	private long requiredSpace = 0;
	/**
	 * These are the multipliers checkSpace uses. itemCount times overheadFactor is the lower
	 * bound, and totalBytes times bytesPerItem or extraFactor is added for each selected option.
	 */
	private float overheadFactor = 1.5f;
	private float bytesPerItem  = 28.0f;
	private float extraFactor  = 1.0f;
	int itemCount = 0;
	long totalBytes = 0;
	private boolean autoFillEnabled = false;
	/**
	 * True only while runProcessing is between its first and last steps; confirmExit asks before
	 * quitting only during that time.
	 */
	boolean running = false;
	private JSpinner delaySpinner;
	private JLabel delayUnitLabel;
	private JCheckBox delayCheckBox;
	private JCheckBox limitCheckBox;
	private JPanel limitPanel;
	/**
	 * formatDecimal uses these thresholds to decide how many leading zeros the fractional part
	 * needs.
	 */
	private static final int[] powersOfTen = { 1, 10, 100, 1000, 10000, 100000, 1000000 };
	private JCheckBox flagCheckBox;
	private JPanel modePanel;
	JCheckBox overheadCheckBox;
	JCheckBox sizeCheckBox;
	JCheckBox compressCheckBox;
	private JCheckBox verifyCheckBox;
	private JRadioButton thirdRadio;
	private JRadioButton defaultRadio;
	private final ButtonGroup radioGroupB = new ButtonGroup();
	private JComboBox optionComboBox;
	JPanel comboPanel;

	public DiskSpaceFrame() {
		// The flag is read once here. If Settings.isActive() at the end of the constructor, the
		// flag is set to the opposite of this captured value.
		boolean featureE = FeatureFlags.isEnabled();


		addWindowListener(new WindowCloser(this));
		setIconImage(Toolkit.getDefaultToolkit().getImage(DiskSpaceFrame.class.getResource(strings[147])));
		setTitle(strings[126]);
		// The frame does not close on its own. Closing depends on the window listener added above
		// and on confirmExit.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		getContentPane().setLayout(new MigLayout("", strings[111], strings[99]));

		sourcePanel = new JPanel();
		String sourceTitle = strings[4];
		TitledBorder sourcePanelBorder = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), sourceTitle, TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0));
		sourcePanelBorder.setTitleFont(sourcePanelBorder.getTitleFont().deriveFont(Font.BOLD | Font.ITALIC));
		sourcePanel.setBorder(sourcePanelBorder);
		getContentPane().add(sourcePanel, strings[116]);
		sourcePanel.setLayout(new MigLayout("", strings[65], strings[145]));
		// Files dropped onto the panel or the path field go to setSourceFromFiles, which uses only
		// the first file.
		new FileDropTarget(sourcePanel, ComponentUtil.createHighlightBorder(Color.BLUE, sourceTitle), true, files -> setSourceFromFiles(files));

		JLabel sourceFolderLabel = new JLabel(strings[62]);
		sourcePanel.add(sourceFolderLabel, strings[130]);

		sourceProgressBar = new ProgressBar();
		sourcePanel.add(sourceProgressBar, strings[103]);

		sourceLabel = new JLabel(strings[54]);
		sourcePanel.add(sourceLabel, strings[154]);
		sourceLabel.setHorizontalAlignment(SwingConstants.LEFT);

		sourcePathField = new JTextField();
		sourcePanel.add(sourcePathField, strings[102]);
		sourcePathField.setFont(new Font(strings[159], Font.PLAIN, 10));
		sourcePathField.addKeyListener(new SourceKeyListener(this));
		sourcePathField.setColumns(10);
		new FileDropTarget(sourcePathField, files -> setSourceFromFiles(files));

		sourceBrowseButton = new JButton(strings[36]);
		sourcePanel.add(sourceBrowseButton, strings[58]);
		sourceBrowseButton.addActionListener(event -> chooseSourceDir());

		oneModeRadio = new JRadioButton(strings[1]);
		oneModeRadio.setSelected(true);
		radioGroup.add(oneModeRadio);
		sourcePanel.add(oneModeRadio, strings[66]);
		oneModeRadio.addActionListener(event -> refreshControls(oneModeRadio));


		formatPanel = new JPanel();
		formatPanel.setBorder(new LineBorder(Color.LIGHT_GRAY));
		sourcePanel.add(formatPanel, strings[137]);

		firstOptionBox = new OptionBox(strings[68]);
		formatPanel.add(firstOptionBox, strings[45]);

		secondOptionBox = new OptionBox(strings[77]);
		formatPanel.add(secondOptionBox, strings[110]);

		thirdOptionBox = new OptionBox(strings[72]);
		formatPanel.add(thirdOptionBox, strings[150]);

		fourthOptionBox = new OptionBox(strings[20]);
		formatPanel.add(fourthOptionBox, strings[61]);

		fifthOptionBox = new OptionBox(strings[136]);
		formatPanel.add(fifthOptionBox, strings[118]);

		sixthOptionBox = new OptionBox(strings[53]);
		formatPanel.add(sixthOptionBox, strings[105]);

		seventhOptionBox = new OptionBox(strings[34]);
		formatPanel.add(seventhOptionBox, strings[120]);
		formatPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));

		outputPanel = new JPanel();
		JLabel outputTitleLabel = new JLabel(strings[10]);
		outputTitleLabel.setOpaque(true);
		outputTitleLabel.setFont(outputTitleLabel.getFont().deriveFont(Font.BOLD | Font.ITALIC));
		TitledEtchedBorder titledEtchedBorder = new TitledEtchedBorder(outputTitleLabel, outputPanel, BorderFactory.createEtchedBorder());
		outputPanel.setBorder(titledEtchedBorder);
		new FileDropTarget(outputPanel, ComponentUtil.createHighlightBorder(Color.BLUE, outputTitleLabel.getText()), true, files -> setOutputFromFiles(files));
		getContentPane().add(outputPanel, strings[88]);
		outputPanel.setLayout(new MigLayout("", strings[94], strings[18]));

		outputLabel = new JLabel(strings[155]);
		outputPanel.add(outputLabel, strings[56]);

		outputPathField = new JTextField();
		outputPathField.setFont(new Font(strings[159], Font.PLAIN, 10));
		outputPathField.setColumns(10);
		outputPathField.addKeyListener(new OutputKeyListener(this));
		outputPanel.add(outputPathField, strings[113]);

		outputBrowseButton = new JButton(strings[148]);
		outputBrowseButton.addActionListener(event -> chooseOutputDir());
		outputPanel.add(outputBrowseButton, strings[50]);

		limitPanel = new JPanel();
		outputPanel.add(limitPanel, strings[57]);
		limitPanel.setLayout(new MigLayout("", strings[51], strings[106]));

		limitCheckBox = new JCheckBox(strings[73]);
		limitCheckBox.addActionListener(event -> refreshControls(limitCheckBox));
		limitPanel.add(limitCheckBox, strings[139]);
		limitCheckBox.setSelected(true);

		limitSpinner = new JSpinner();
		limitSpinner.setFont(new Font(strings[159], Font.BOLD, 11));
		limitPanel.add(limitSpinner, strings[32]);
		// The limit spinner starts at 40, has a floor of 0, no upper bound and a step of 10.
		// runProcessing reads it only while limitCheckBox is selected.
		limitSpinner.setModel(new SpinnerNumberModel(new Integer(40), new Integer(0), null, new Integer(10)));
		limitSpinner.setMinimumSize(new Dimension(50, 20));

		limitUnitLabel = new JLabel("");
		limitUnitLabel.setFont(new Font(strings[159], Font.BOLD, 11));
		limitPanel.add(limitUnitLabel, strings[25]);

		delayCheckBox = new JCheckBox(strings[13]);
		delayCheckBox.setEnabled(false);
		delayCheckBox.addActionListener(event -> refreshControls(delayCheckBox));
		limitPanel.add(delayCheckBox, strings[90]);

		delaySpinner = new JSpinner();
		delaySpinner.setFont(new Font(strings[159], Font.BOLD, 11));
		delaySpinner.setEnabled(false);
		limitPanel.add(delaySpinner, strings[123]);
		// The delay spinner runs from 1 to 50 and starts at 3. It stays disabled and hidden until
		// delayCheckBox is selected, and runProcessing divides its value by 1000.
		delaySpinner.setModel(new SpinnerNumberModel(3, 1, 50, 1));
		delaySpinner.setMinimumSize(new Dimension(50, 20));

		delayUnitLabel = new JLabel(strings[80]);
		delayUnitLabel.setFont(new Font(strings[159], Font.BOLD, 11));
		limitPanel.add(delayUnitLabel, strings[67]);

		optionsPanel = new JPanel();
		getContentPane().add(optionsPanel, strings[46]);
		optionsPanel.setLayout(new MigLayout(strings[52], strings[138], strings[44]));

		logArea = new LogArea();
		logArea.setFont(new Font(strings[40], Font.PLAIN, 11));
		logArea.setLineWrap(true);
		logScrollPane = new JScrollPane(logArea);
		optionsPanel.add(logScrollPane, strings[69]);

		JPanel progressPanel = new JPanel();
		getContentPane().add(progressPanel, strings[119]);
		progressPanel.setLayout(new MigLayout(strings[132], strings[109], strings[81]));

		JPanel progressLabelPanel = new JPanel();
		progressPanel.add(progressLabelPanel, strings[115]);
		progressLabelPanel.setLayout(new MigLayout("", strings[91], strings[84]));

		spaceLabel = new JLabel("");
		progressLabelPanel.add(spaceLabel, strings[2]);

		progressLabel = new JLabel(strings[16]);
		progressLabelPanel.add(progressLabel, strings[127]);

		currentProgressBar = new ProgressBar();
		progressLabelPanel.add(currentProgressBar, strings[124]);

		totalLabel = new JLabel(strings[5]);
		progressLabelPanel.add(totalLabel, strings[152]);

		totalProgressBar = new ProgressBar();
		progressLabelPanel.add(totalProgressBar, strings[24]);

		exitButton = new JButton(strings[151]);
		exitButton.addActionListener(event -> confirmExit());

		startButton = new JButton(strings[97]);
		startButton.setEnabled(false);
		// runAsync without an executor runs the job on the common fork-join pool, which keeps the
		// event thread free while items are processed.
		startButton.addActionListener(event -> CompletableFuture.runAsync(() -> runProcessing(sourceScanner.getItems())));
		progressPanel.add(startButton, strings[19]);
		startButton.setEnabled(false);
		progressPanel.add(exitButton, strings[156]);

		spaceInfoPanel = new JPanel();
		outputPanel.add(spaceInfoPanel, strings[74]);
		spaceInfoPanel.setLayout(new MigLayout(strings[132], strings[43], strings[6]));

		freeSpaceLabel = new JLabel(strings[11]);
		spaceInfoPanel.add(freeSpaceLabel, strings[110]);

		requiredSpaceLabel = new JLabel(strings[42]);
		spaceInfoPanel.add(requiredSpaceLabel, strings[92]);

		sourceProgressBar.setVisible(false);

		// This runs before secondModeRadio is created, which is why applySelectedFont has to
		// tolerate a null button.
		refreshControls(oneModeRadio);

		defaultRadio = new JRadioButton(strings[153]);
		defaultRadio.setSelected(true);
		radioGroupB.add(defaultRadio);
		sourcePanel.add(defaultRadio, strings[78]);


		secondModeRadio = new JRadioButton(strings[107]);
		secondModeRadio.setEnabled(false);
		secondModeRadio.setSelected(true);
		radioGroup.add(secondModeRadio);
		sourcePanel.add(secondModeRadio, strings[143]);

		thirdRadio = new JRadioButton(strings[133]);
		radioGroupB.add(thirdRadio);
		sourcePanel.add(thirdRadio, strings[71]);

		secondModeRadio.addActionListener(event -> refreshControls(secondModeRadio));

		pack();
		// The packed size becomes the minimum, so the window cannot be shrunk below its first
		// layout.
		setMinimumSize(getSize());
		setLocationRelativeTo(null);

		// The output panel stays disabled until validateSource finds a usable source.
		setPanelEnabled(outputPanel, false);

		modePanel = new JPanel();
		outputPanel.add(modePanel, strings[55]);
		modePanel.setLayout(new MigLayout("", strings[79], strings[84]));


		overheadCheckBox = new JCheckBox(strings[83]);
		overheadCheckBox.addActionListener(new CheckboxToggleListener(this));

		overheadCheckBox.setSelected(true);
		modePanel.add(overheadCheckBox, strings[139]);


		sizeCheckBox = new JCheckBox(strings[86]);
		sizeCheckBox.addActionListener(new FlagSyncListener(this));
		modePanel.add(sizeCheckBox, strings[95]);

		comboPanel = new JPanel();
		modePanel.add(comboPanel, strings[60]);
		comboPanel.setLayout(new MigLayout(strings[132], strings[117], strings[41]));

		compressCheckBox = new JCheckBox(strings[121]);
		comboPanel.add(compressCheckBox, strings[76]);

		verifyCheckBox = new JCheckBox(strings[144]);
		comboPanel.add(verifyCheckBox, strings[127]);

		optionComboBox = new JComboBox();
		comboPanel.add(optionComboBox, strings[63]);
		optionComboBox.addActionListener(new RefreshListener(this));

		// The combo offers two choices. checkSpace compares the selected one with strings[141] to
		// choose how it estimates compressed output.
		optionComboBox.setModel(new DefaultComboBoxModel(new String[] {strings[26], strings[89]}));
		optionComboBox.setSelectedIndex(0);
		optionComboBox.setMaximumRowCount(2);
		optionComboBox.setEditable(false);

		compressCheckBox.addActionListener(new RecountListener(this));

		flagCheckBox = new JCheckBox(strings[3]);
		modePanel.add(flagCheckBox, strings[104]);

		// The combo panel's controls follow sizeCheckBox, which starts unticked, so they begin
		// disabled.
		ComponentUtil.setChildrenEnabled(comboPanel, sizeCheckBox.isSelected());

		revalidate();

		setVisible(true);

		if (Settings.isActive()) {
			FeatureFlags.setEnabled(!featureE);
		}
	}

	/**
	 * Quits without asking when nothing is running. While processing runs, only a Yes answer
	 * quits. Exit goes through System.exit with status 2, so work on other threads stops with the
	 * process.
	 */
	public void confirmExit() {
		int result = JOptionPane.YES_OPTION;
		if (running) {
			result = JOptionPane.showConfirmDialog(window, strings[125], strings[17], JOptionPane.YES_NO_OPTION);
		}
		if (result == JOptionPane.YES_OPTION) {
			setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			System.exit(2);
		}
	}

	public static void main(String[] args) {

		// The theme properties are handed to the look and feel before it is installed. If
		// installation fails, the failure is logged at debug level and Swing keeps its default
		// look.
		Properties theme = new Properties();
		theme.put(strings[35], "");
		theme.put(strings[9], strings[128]);
		theme.put(strings[129], strings[59]);
		theme.put(strings[0], strings[59]);
		theme.put(strings[15], strings[12]);
		theme.put(strings[98], strings[101]);
		theme.put(strings[134], strings[93]);
		try {
			AluminiumLookAndFeel.setTheme(theme);
			UIManager.setLookAndFeel(strings[64]);
		}
		catch (Exception ex) {
			Log.logger.debug(Log.stackTrace(ex));
		}

		Log.info(strings[27]);

		// window is assigned before the chooser is created. Chooser actions need both, so they
		// only work once main has finished.
		window = new DiskSpaceFrame();
		window.setVisible(true);

		directoryChooser = new DirectoryChooser2();
	}

	/**
	 * Restyles the mode and option buttons, and shows the limit and delay spinners and their unit
	 * labels only while the matching box is ticked. The argument is never read, so callers can
	 * pass null, as setPanelEnabled does.
	 */
	private void refreshControls(AbstractButton checkBox) {
		applySelectedFont(oneModeRadio);
		applySelectedFont(secondModeRadio);
		applySelectedFont(delayCheckBox);
		delaySpinner.setVisible(delayCheckBox.isSelected());
		delayUnitLabel.setVisible(delayCheckBox.isSelected());

		applySelectedFont(limitCheckBox);
		limitSpinner.setVisible(limitCheckBox.isSelected());
		limitUnitLabel.setVisible(limitCheckBox.isSelected());

	}

	/**
	 * A selected button gets Theme.selectedFont, but unless FeatureFlags.isEnabled() is true,
	 * execution falls through and plainFont replaces it. An unselected button always ends with
	 * plainFont, and null is ignored.
	 */
	private void applySelectedFont(AbstractButton checkBox) {
		boolean featureE = FeatureFlags.isEnabled();
		if (checkBox != null) {
			if (checkBox.isSelected()) {
				checkBox.setFont(Theme.selectedFont);
				if (featureE) {
					return;
				}
			}
			checkBox.setFont(Theme.plainFont);
		}
	}

	/**
	 * A source counts as valid when the path exists and its real path has a root. If toRealPath
	 * throws, the error is logged and the source stays invalid. On success a new ImageLibrary
	 * loads the folder, and unless autoFillEnabled is set, an output path under the source's
	 * parent is proposed and checked at once.
	 */
	final boolean validateSource() {
		sourceValid = false;
		String sourcePath = sourcePathField.getText();
		File sourceFolder = new File(sourcePath);
		if (sourceFolder.exists()) {
			Path sourcePathP = null;
			try {
				sourcePathP = Paths.get(sourcePath).toRealPath().getRoot();
			}
			catch (IOException e) {
				Log.logger.debug(Log.stackTrace(e));
			}
			if (sourcePathP != null) {
				System.out.println(sourcePathP);
				sourceValid = true;
				if (sourceScanner != null) {
					sourceScanner = null;
				}
				sourceScanner = new ImageLibrary(this, sourceFolder, sourceLabel, sourceProgressBar);
				sourceScanner.loadFolder(sourceFolder);
				if (!autoFillEnabled) {
					// For a source /photos/trip, the proposed output is /photos, then the
					// separator, then strings[140].
					String output = sourceFolder.getParent().toString()+File.separator+ strings[140];
					outputPathField.setText(output);
					this.validateOutput();
				}
			}
		}
		// The start button and the output panel both follow sourceValid, so each call enables or
		// disables them together.
		startButton.setEnabled(sourceValid);
		setPanelEnabled(outputPanel, sourceValid);

		return sourceValid;
	}

	/**
	 * Reads usable space from the root of the output folder and stores checkSpace's result in
	 * outputValid. A relative path has no root, so its space is not read and outputValid stays
	 * false.
	 */
	final boolean validateOutput() {
		outputValid = false;
		String outputPath = outputPathField.getText();
		String autoAppendedPathSection = strings[70];

		File outputFolder = new File(outputPath);
		// A path ending in the auto-appended section names a folder that runProcessing creates
		// later with mkdirs, so the parent's existence is checked instead.
		if (outputPath.endsWith(autoAppendedPathSection)) {
			outputFolder = new File(outputFolder.getParent());
		}
		if (outputFolder.exists()) {
			Path outputPathR = null;
			outputPathR = outputFolder.toPath().getRoot();
			if (outputPathR != null) {
				freeSpace = outputPathR.toFile().getUsableSpace();
				System.out.println(outputPathR);
				outputValid = checkSpace();
			}
		}
		startButton.setEnabled(sourceValid);
		setPanelEnabled(outputPanel, sourceValid);

		return sourceValid;
	}

	/**
	 * The first two divisions are integer divisions, so remainders below one mebibyte are dropped.
	 * For example, 1,610,612,736 becomes 1,572,864, then 1536, then 1.5. Anything under 1,048,576
	 * bytes gives 0.0.
	 */
	private float bytesToGb(long bytes) {
		float gb = bytes / 1024/1024/1024f;
		return gb;
	}

	/**
	 * Estimates the required bytes, writes free and required space in gigabytes to the two labels,
	 * and returns whether the estimate fits. Example: itemCount 1000 with overheadFactor 1.5 gives
	 * a floor of 1500. With totalBytes 1,000,000 and the overhead box ticked, 28,000,000 is added.
	 * With compression ticked and the non-matching combo choice, 1,000,000 more is added, so the
	 * required size is 29,000,000.
	 */
	final boolean checkSpace() {
		boolean featureC = FeatureFlags.isExtended();
		requiredSpace = (long)(itemCount * overheadFactor);
		long outputSize = 0;
		if (overheadCheckBox.isSelected()) {
			outputSize += (long)(totalBytes * bytesPerItem);

		}
		boolean debugEnabled = featureC;
		if (compressCheckBox.isSelected()) {
			if (optionComboBox.getSelectedItem().toString().equalsIgnoreCase(strings[141])) {
				outputSize += (long)(totalBytes * bytesPerItem);
				// The extended flag adds the extraFactor share only in the matching-choice branch.
				if (debugEnabled) {
					outputSize += (long)(totalBytes * extraFactor);
				}
			}
			else {
				outputSize += (long)(totalBytes * extraFactor);
			}
		}

		// The larger of the item-count floor and the size estimate becomes requiredSpace.
		requiredSpace = Math.max(requiredSpace, outputSize);

		float freeSpaceGb = bytesToGb(freeSpace);
		String remainingStr = strings[75];
		remainingStr += String.format(strings[114], freeSpaceGb);
		remainingStr += strings[14];
		freeSpaceLabel.setText(remainingStr);

		float requiredSpaceGb = bytesToGb(requiredSpace);
		String requiredStr = strings[157];
		requiredStr += String.format(strings[29], requiredSpaceGb);
		requiredStr += strings[48];
		requiredSpaceLabel.setText(requiredStr);

		// The check allows 0.1% over the free space. With 100 GB free, 100.05 GB still passes,
		// while 100.2 GB turns both labels red and returns false.
		if (requiredSpace > freeSpace * 1.001) {
			freeSpaceLabel.setForeground(Color.RED);
			freeSpaceLabel.setFont(new Font(strings[23], Font.BOLD, 12));
			requiredSpaceLabel.setForeground(Color.RED);
			requiredSpaceLabel.setFont(new Font(strings[159], Font.BOLD, 12));
			return false;
		}
		else {
			freeSpaceLabel.setForeground(Theme.textColor);
			freeSpaceLabel.setFont(new Font(strings[159], Font.BOLD, 12));
			requiredSpaceLabel.setForeground(Theme.textColor);
			requiredSpaceLabel.setFont(new Font(strings[159], Font.BOLD, 12));
			return true;
		}
	}

	/**
	 * Uses only the first file, and ignores empty drops and files that no longer exist.
	 */
	private void setSourceFromFiles(File[] files) {
		if (files.length > 0) {
			File firstFile = files[0];
			if (firstFile.exists()) {
				String sourcePath = firstFile.getAbsolutePath();
				sourcePathField.setText(sourcePath);
				validateSource();
			}
		}
	}

	/**
	 * Takes the first dropped entry and sets and validates the output path only if that entry
	 * exists.
	 */
	private void setOutputFromFiles(File[] files) {
		File outputFolder = files[0];
		if (outputFolder != null) {
			if (outputFolder.exists()) {
				String outputPath = outputFolder.getAbsolutePath();
				outputPathField.setText(outputPath);
				validateOutput();
			}
		}
	}

	/**
	 * If the current source is valid, the dialog opens there and the path is kept in
	 * lastSourceDir. Cancelling leaves the field unchanged. Approving writes the chosen path to
	 * the field and runs validateSource.
	 */
	private void chooseSourceDir() {
		String currentDir;
		if (sourceValid) {
			currentDir = sourcePathField.getText();
			lastSourceDir = currentDir;
			File currentDirF = new File(currentDir);
			directoryChooser.setCurrentDirectory(currentDirF);
		}
		directoryChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		directoryChooser.setDialogTitle(strings[122]);
		File selectedFile = null;
		int choice = directoryChooser.showOpenDialog(window);
		window.requestFocus();

		switch (choice) {
		case JFileChooser.APPROVE_OPTION:
			if (directoryChooser.getSelectedFile() != null) {
				if (directoryChooser.getSelectedFile().exists()) {
					selectedFile = directoryChooser.getSelectedFile();
				}
				else {
					// A chosen entry that does not exist is replaced by its parent folder.
					selectedFile = new File(directoryChooser.getSelectedFile().getParent());
				}
				sourcePathField.setText(selectedFile.getAbsolutePath());
				validateSource();
			}
		}
	}

	/**
	 * A valid output opens the dialog at the parent of the current path. For example, /data/x/sub
	 * opens at /data/x, where the auto-appended folder sits.
	 */
	private void chooseOutputDir() {
		if (outputValid) {
			outputPathField.getText();
			String path = outputPathField.getText();
			File outputFolder = new File(path);
			File parentFolder = new File(outputFolder.getParent());
			directoryChooser.setCurrentDirectory(parentFolder);
		}
		directoryChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		directoryChooser.setDialogTitle(strings[33]);
		File selectedFile = null;
		int choice = directoryChooser.showOpenDialog(window);
		window.requestFocus();

		switch (choice) {
		case JFileChooser.APPROVE_OPTION:
			if (directoryChooser.getSelectedFile() != null) {
				if (directoryChooser.getSelectedFile().exists()) {
					selectedFile = directoryChooser.getSelectedFile();
				}
				else {
					selectedFile = new File(directoryChooser.getSelectedFile().getParent());
				}
				outputPathField.setText(selectedFile.getAbsolutePath());
				validateOutput();
			}
		}
	}

	/**
	 * Changes the enabled state of the panel's component tree, then refreshes the spinner
	 * visibility and fonts, which may depend on those states.
	 */
	public void setPanelEnabled(Container panel, boolean isEnabled) {
		ComponentUtil.setEnabledRecursively(panel, isEnabled);
		refreshControls(null);
	}

	/**
	 * /a/b becomes /a/b/ and /a/b/ is returned unchanged, using the platform separator.
	 */
	private static String withTrailingSeparator(String path) {
		if (!path.endsWith(File.separator)) {
			path += File.separator;
		}
		return path;
	}

	/**
	 * Runs on a background task. It reads both paths, makes sure the output folder exists, reads
	 * the limit and delay options, writes a header to the log, processes the items, and logs the
	 * elapsed time.
	 */
	public void runProcessing(List<ImageItem> selectedItems) {
		this.running = true;
		String sourcePath = sourcePathField.getText();
		sourcePath = withTrailingSeparator(sourcePath);
		String outputPath = outputPathField.getText();
		outputPath = withTrailingSeparator(outputPath);
		File outputFolder = new File(outputPath);
		if (!outputFolder.exists()) {
			// mkdirs also creates any missing parent folders.
			outputFolder.mkdirs();
		}
		Log.info(outputFolder.getPath()+strings[96]);
		int width = 1;
		int limitWidth = 0;
		double seamSpeed = 0;

		if (limitCheckBox.isSelected()) {
			String limitWidthStr = limitSpinner.getValue().toString();
			limitWidth = Integer.parseInt(limitWidthStr);
		}
		if (delayCheckBox.isSelected()) {
			String delayMsStr = delaySpinner.getValue().toString();
			double delayMs = Double.parseDouble(delayMsStr);
			// A spinner value of 3 becomes 0.003.
			seamSpeed = delayMs / 1000.0;
		}
		logArea.appendLine(strings[135]);
		logArea.appendLine(strings[31]);
		logArea.appendLine(strings[131] + outputPath);
		logArea.appendLine(strings[158] + selectedItems.size());
		logArea.appendLine(strings[112] + limitWidth + strings[7]);
		logArea.appendLine(strings[37]);

		long startTime = Calendar.getInstance().getTimeInMillis();

		// Only the first mode calls processItems. Under any other mode, only the header and the
		// elapsed time are written.
		if (oneModeRadio.isSelected()) {
			String compression = "";
			if (compressCheckBox.isSelected()) {
				compression = strings[87];
			}
			String opCode = optionComboBox.getSelectedItem().toString();
			processItems(outputPath, selectedItems, new Point2(0.0, 0.0), limitWidth, seamSpeed, overheadCheckBox.isSelected(), sizeCheckBox.isSelected(), compression, opCode, flagCheckBox.isSelected(), logArea, totalLabel, totalProgressBar, progressLabel, currentProgressBar);
		}

		// processItems catches its own exceptions, so running is cleared here even when an item
		// fails.
		this.running = false;

		String me = BusyState.elapsedSince(strings[38], startTime);
		logArea.appendLine("");
		logArea.appendLine(me);

	}

	/**
	 * Processes items in list order. For each item it updates the labels, progress bars and log,
	 * calls the item's process step with the options, and times it.
	 */
	public void processItems(String outputPath, List<ImageItem> items, Point2 startPoint, int aceMin, double delay, boolean padToMin, boolean sizeSelected, String compression, String opCode, boolean fileNamesByOffset, LogArea log, JLabel totalLabel, ProgressBar totalProgressBar, JLabel progressLabel, ProgressBar currentProgressBar) {
		boolean featureE = FeatureFlags.isEnabled();
		try {
			File outputDir = new File(outputPath);
			if (!outputDir.exists()) {
				outputDir.mkdirs();
			}
			File previewFolder = new File(outputPath);
			if (!previewFolder.exists()) {
				previewFolder.mkdirs();
			}

			int progress = 0;

			int totalItems = items.size();
			int itemIndex = 0;
			// Each item receives the limit squared, so a limit of 40 gives 1600.
			double seamSpeed = aceMin*aceMin;

			Iterator<ImageItem> iterator = items.iterator();
			// Without the flag the first item is read before any hasNext() check
			boolean checkNext = featureE;
			while (true) {
				if (checkNext && !iterator.hasNext()) {
					break;
				}
				ImageItem item = iterator.next();
				itemIndex++;
				// Item 3 of 8 gives 300 / 8 = 37.5, which the cast truncates to 37.
				int percentDone = (int)((itemIndex * 100f) / totalItems);
				// The labels and the current bar are updated only when totalLabel is supplied, and
				// then progressLabel and currentProgressBar are used as well.
				if (totalLabel != null) {
					totalLabel.setText(strings[39] + item.getName());
					progressLabel.setText(String.format(strings[28], itemIndex, totalItems));
					currentProgressBar.setProgress(percentDone);
					log.appendLine((strings[49]) + item.getName() + strings[47] + (itemIndex)+"" + totalItems + strings[149] + percentDone + strings[30]);
				}
				System.out.println(strings[85] + item.getName() + strings[22] + (itemIndex)+"" + totalItems + strings[142] + percentDone + strings[21]);

				// The item reports its own progress through this callback into the total progress
				// bar.
				IntConsumer totalProgress = totalProgressBar::setProgress;
				long start = System.currentTimeMillis();
				item.process(outputPath, compression, verifyCheckBox.isSelected(), padToMin, fileNamesByOffset, sizeSelected, opCode, totalProgress, seamSpeed);
				long end = System.currentTimeMillis();
				System.out.println();
				// The duration is written in seconds, so 2350 ms is formatted from 2.35.
				String me = strings[146] + String.format(strings[82], (end-start)/ 1000f) + strings[108];
				System.out.println(me);
				System.out.println("");
				log.appendLine(me);
				// From the second item on, the loop checks hasNext before reading the next item.
				checkNext = true;
			}
			System.out.println(strings[8]);
			System.out.println(strings[100]);
			System.out.println("");
		}
		catch (Exception e) {
			Log.logger.debug(Log.stackTrace(e));
			System.out.println(e.getMessage());
		}
	}

	/**
	 * Appends value to outText with five rounded fractional digits and returns the buffer's full
	 * contents. Anything already in outText is part of the returned string.
	 */
	static String formatDecimal(double value, StringBuilder outText) {
		boolean featureE = FeatureFlags.isEnabled();
		int precision = 4;
		if (value < 0) {
			outText.append('-');
			value = -value;
		}

		int multiplier = 100000;

		// Scaling by 100000 and adding 0.5 rounds to five places. For 3.14159, frac1 is 314159,
		// the integer part is 3 and frac2 is 14159.
		long frac1 = (long) (value * multiplier + 0.5);
		outText.append(frac1 / multiplier).append('.');

		long frac2 = frac1 % multiplier;

		boolean debugEnabled = featureE;
		// The body runs at most once, because it sets the loop flag to true.
		while (!debugEnabled) {
			outText.append('0');
			precision--;
			debugEnabled = true;
		}
		// Pads zeros while frac2 is below the power of ten for the remaining precision. For 2.05,
		// frac2 is 5000, which is under 10000, so one zero is added before 5000, giving 2.05000.
		while (precision > 0 && frac2 < powersOfTen[precision]) {
			outText.append('0');
			precision--;
		}

		outText.append(frac2);

		String num = outText.toString();
		return num;
	}
}
