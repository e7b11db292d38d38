package unnamed;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class RecordDialog extends JDialog {

	private static final String EMPTY = "";
	protected static final String DESCRIPTION;
	protected static final String FILE_EXTENSION;
	protected static final String FILE_SUFFIX;

	private final JPanel contentPanel = new JPanel();
	private FilePathField fileChooser;
	private JComboBox<String> deviceComboBox;
	private AudioRecorder recorder;

	private final ButtonGroup buttonGroup = new ButtonGroup();
	private AbstractButton stopButton = new JButton(); 
	private AbstractButton pauseButton = new JToggleButton();
	private AbstractButton recordButton = new JToggleButton();
	private RecordState state = RecordState.READY;
	private Map<String,AudioDevice> devicesByName = new HashMap<>();
	private ProgressBar levelMeter = new ProgressBar();

	private static boolean headless;
	private static final String[] STRINGS;

	// Decodes the string table from two length-prefixed blocks.
	static {
		String[] decoded = new String[49];
		int count = 0;
		setHeadless(false);
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0004';
		int pos = -1;
		int key = 68;
		boolean lastBlock = false;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 97;
					break;
				case 1:
					mask = 13;
					break;
				case 2:
					mask = 22;
					break;
				case 3:
					mask = 83;
					break;
				case 4:
					mask = 19;
					break;
				case 5:
					mask = 18;
					break;
				default:
					mask = 18;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
				continue;
			}
			if (lastBlock) {
				break;
			}
			lastBlock = true;
			data = "";
			dataLength = "".length();
			chunkLength = '\u0006';
			pos = -1;
			key = 28;
		}
		STRINGS = decoded;
		FILE_SUFFIX = STRINGS[0];
		DESCRIPTION = STRINGS[15];
		FILE_EXTENSION = STRINGS[48];
	}

	/**
	 * Create the dialog.
	 */
	public RecordDialog(Window owner) {
		super(owner);

		setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		setSize(new Dimension(650, 530));
		if (owner != null) {
			setLocationRelativeTo(owner);

		}

		getContentPane().setLayout(new MigLayout(EMPTY, STRINGS[43], STRINGS[31]));

		this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(this.contentPanel, STRINGS[1]);
		this.contentPanel.setLayout(new MigLayout(EMPTY, STRINGS[19], STRINGS[29]));

		addWindowFocusListener(new DialogFocusListener(this));

		JPanel devicePanel = new JPanel();
		devicePanel.setBorder(new TitledBorder(null, STRINGS[16], TitledBorder.LEADING, TitledBorder.TOP, null, null));
		this.contentPanel.add(devicePanel, STRINGS[3]);
		devicePanel.setLayout(new MigLayout(EMPTY, STRINGS[9], STRINGS[24]));

		JLabel lblDevice = new JLabel(STRINGS[42]);
		devicePanel.add(lblDevice, STRINGS[39]);

		AudioDevice[] availableDevices = AppContext.getInstance().getAudioDevices().toArray(new AudioDevice[0]);
		if (isHeadless()) {
			Settings.apply(Settings.current());
		}
		for (AudioDevice device : availableDevices) {
			devicesByName.put(device.getName(), device);
		}

		final DefaultComboBoxModel<String> devices = new DefaultComboBoxModel<String>(devicesByName.keySet().toArray(new String[0]));
		deviceComboBox = new JComboBox<String>(devices);
		deviceComboBox.addActionListener(event -> switchDevice(devicesByName.get(deviceComboBox.getSelectedItem())));
		devicePanel.add(deviceComboBox, STRINGS[34]);

		final Document4 activeDocument = AppContext2.getInstance().getDocument();
		final String fileName = STRINGS[18];
		final String filePathPrefix = Config.getInstance().getDirectory(activeDocument).resolve(fileName).toString();
		fileChooser = new FilePathField(this, null, null, STRINGS[5], filePathPrefix, STRINGS[11], false, false, true);
		fileChooser.setDescription(STRINGS[7]);
		fileChooser.setPath(filePathPrefix);
		contentPanel.add(fileChooser, STRINGS[44]);

		JPanel meterPanel = new JPanel();
		meterPanel.setLayout(new MigLayout(EMPTY, STRINGS[20], STRINGS[45]));
		levelMeter.setTitle(STRINGS[35]);
		levelMeter.setTextVisible(false);
		levelMeter.setValue(0);
		meterPanel.add(levelMeter, STRINGS[3]);
		contentPanel.add(meterPanel, STRINGS[32]);

		final JPanel buttonPanel = new JPanel();
		final FlowLayout flowLayout = (FlowLayout) buttonPanel.getLayout();
		flowLayout.setVgap(0);
		flowLayout.setHgap(0);
		contentPanel.add(buttonPanel, STRINGS[46]);

		JPanel recPanel = new JPanel();
		recPanel.setBorder(new TitledBorder(null, STRINGS[4], TitledBorder.LEADING, TitledBorder.TOP, null, null));
		buttonPanel.add(recPanel);
		buttonGroup.add(recordButton);
		recordButton.setBounds(new Rectangle(2, 2, 2, 2));
		recPanel.add(recordButton);
		recordButton.setPreferredSize(new Dimension(100, 100));
		recordButton.setToolTipText(STRINGS[21]);
		recordButton.setIcon(IconLoader.loadIcon(STRINGS[40], STRINGS[23], 100));
		recordButton.setSelectedIcon(IconLoader.loadIcon(STRINGS[10], STRINGS[28], 100));
		recordButton.addActionListener(event -> {
			onRecordClicked();
		});

		buttonGroup.add(pauseButton);
		pauseButton.setBounds(new Rectangle(2, 2, 2, 2));
		recPanel.add(pauseButton);
		pauseButton.setPreferredSize(new Dimension(100, 100));
		pauseButton.setToolTipText(STRINGS[37]);
		pauseButton.setIcon(IconLoader.loadIcon(STRINGS[10], STRINGS[41], 100));
		pauseButton.setSelectedIcon(IconLoader.loadIcon(STRINGS[10], STRINGS[27], 100));
		pauseButton.addActionListener(event -> {
			onPauseClicked();
		});

		buttonGroup.add(stopButton);
		stopButton.setBounds(new Rectangle(2, 2, 2, 2));
		recPanel.add(stopButton);
		stopButton.setPreferredSize(new Dimension(100, 100));
		stopButton.setToolTipText(STRINGS[25]);
		stopButton.setIcon(IconLoader.loadIcon(STRINGS[10], STRINGS[33], 100));
		stopButton.setPressedIcon(IconLoader.loadIcon(STRINGS[10], STRINGS[17], 100));
		stopButton.addActionListener(event -> {
			onStopClicked();
		});

		JPanel buttonPane = new JPanel();
		getContentPane().add(buttonPane, STRINGS[22]);
		buttonPane.setLayout(new MigLayout(EMPTY, STRINGS[12], STRINGS[14]));
		JButton closeButton = new JButton(STRINGS[36]);
		closeButton.setActionCommand(STRINGS[47]);
		closeButton.addActionListener(event -> {
			closeDialog();
		});
		buttonPane.add(closeButton, STRINGS[26]);

		updateState(null);
		setVisible(true);
	}

	private void switchDevice(AudioDevice selectedDevice) {

		if (recorder != null && !recorder.getDevice().equals(selectedDevice)) {
			recorder.setDevice(selectedDevice);
		}
	}

	private void updateState(RecordState setState) {

		if (setState != null) {
			state = setState;
		}

		pauseButton.setVisible(false);
		// When headless, each state also runs the steps of the states below it.
		switch (state) {
		case REINITIALIZING:
			levelMeter.setValue(0);
			levelMeter.setTextVisible(false);
			recordButton.setEnabled(false);
			pauseButton.setEnabled(false);
			stopButton.setEnabled(false);
			recordButton.setSelected(false);
			pauseButton.setSelected(false);
			stopButton.setSelected(false);
			updateState(RecordState.READY);
			if (!isHeadless())
				break;
		case READY:
			deviceComboBox.setEnabled(true);
			fileChooser.setEnabled(true);
			recordButton.setEnabled(true);
			pauseButton.setEnabled(false);
			stopButton.setEnabled(false);
			recordButton.setSelected(false);
			pauseButton.setSelected(false);
			stopButton.setSelected(false);
			if (!isHeadless())
				break;
		case PAUSED:
			recordButton.setEnabled(true);
			pauseButton.setEnabled(false);
			stopButton.setEnabled(true);
			recordButton.setSelected(false);
			pauseButton.setSelected(true);
			stopButton.setSelected(false);
			if (!isHeadless())
				break;
		case RECORDING:
			recordButton.setEnabled(true);
			recordButton.setDisabledIcon(recordButton.getSelectedIcon());
			pauseButton.setEnabled(true);
			stopButton.setEnabled(true);
			recordButton.setSelected(true);
			pauseButton.setSelected(false);
			stopButton.setSelected(false);
			fileChooser.setEnabled(false);
			if (!isHeadless())
				break;
		case FINALIZING:
			levelMeter.setVisible(true);
			levelMeter.setIndeterminate(true);
			setControlsEnabled(false);
			recordButton.setDisabledIcon(recordButton.getIcon());
			recordButton.setSelected(false);
			pauseButton.setSelected(false);
			stopButton.setSelected(false);
			if (!isHeadless())
				break;
		default:
			Log.LOGGER.error(STRINGS[38]);
		}

		this.revalidate();
		this.repaint();
	}

	private void onRecordClicked() {

		if (startRecording()) {
			updateState(RecordState.RECORDING);
			if (!isHeadless()) {
				return;
			}
		}
		buttonGroup.clearSelection();

	}

	private boolean startRecording() {

		Path filePath = fileChooser.getPath();
		boolean skipUserInput = isHeadless();

		checks: {
			if (filePath.toFile().isDirectory()) {
				File fileName;
				String tmp = EMPTY;
				for (int i = 0; (fileName = new File(filePath.toString() + EMPTY + STRINGS[2] + tmp + EMPTY + STRINGS[6].toLowerCase())).exists(); tmp = EMPTY
						+ ++i) {
					;
				}
				filePath = Paths.get(fileName.toString());
				if (!skipUserInput) {
					break checks;
				}
			}

			if (filePath.toFile().exists()) {
				File fileName;
				String tmp = EMPTY;
				for (int i = 0; (fileName = new File(FilenameUtils.getFullPath(filePath.toString()) + EMPTY + FilenameUtils.getBaseName(filePath.toString()) + tmp + STRINGS[30])).exists(); tmp = EMPTY
						+ ++i) {
					;
				}
				filePath = Paths.get(fileName.toString());
				if (!skipUserInput) {
					break checks;
				}
			}

			if (!FilenameUtils.getExtension(filePath.toString()).equalsIgnoreCase(STRINGS[48])) {
				if (EMPTY.equals(FilenameUtils.getExtension(filePath.toString()))) {
					JOptionPane.showMessageDialog(this, STRINGS[8], STRINGS[13], JOptionPane.ERROR_MESSAGE);
					return false;
				} else {
					filePath = Paths.get(FilenameUtils.getFullPath(filePath.toString()) + FilenameUtils.getBaseName(filePath.toString()) + STRINGS[0]);
				}
			}
		}

		final Consumer<Float> meter = (level) -> {
			levelMeter.setLevel(level.floatValue());
			if (level >= 100) {
				RecordDialog.this.updateState(RecordState.REINITIALIZING);
			}
		};

		if (recorder == null) {
			recorder = new AudioRecorder(devicesByName.get(deviceComboBox.getSelectedItem().toString()), meter);
			return recorder.start(filePath);
		}
		return false;
	}

	private void onStopClicked() {

		buttonGroup.clearSelection();
		if (finishRecording()) {
			updateState(RecordState.FINALIZING);
		}

	}

	private boolean finishRecording() {

		if (recorder.stop()) {
			recorder = null;
			return true;
		}

		return false;
	}

	private void onPauseClicked() {

		updateState(RecordState.PAUSED);
		shouldPause();
	}

	private boolean shouldPause() {

		return false;
	}

	private void closeDialog() {

		state = RecordState.READY;
		if (recorder != null) {
			recorder.stop();
		}
		this.setVisible(false);
	}

	private void setControlsEnabled(boolean enabled) {

		Enumeration<AbstractButton> buttons = buttonGroup.getElements();

		while (buttons.hasMoreElements()) {
			buttons.nextElement().setEnabled(enabled);
		}

		deviceComboBox.setEnabled(enabled);
	}

	public static void setHeadless(boolean enabled) {

		headless = enabled;
	}

	public static boolean isHeadless() {
		return headless;
	}

	public static boolean isInteractive() {

		return !isHeadless();
	}

}
