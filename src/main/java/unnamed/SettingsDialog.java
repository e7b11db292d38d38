package unnamed;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import net.miginfocom.swing.MigLayout;

public class SettingsDialog extends JDialog {

	private static final String[] STRINGS;

	/* The texts are stored packed in two blocks; each chunk is preceded
	 * by its length and is unmasked with the block's key. */
	static {
		String[] decoded = new String[84];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u0015';
		int position = -1;
		int key = 94;
		boolean secondBlock = false;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int mask;
				switch (j % 7) {
				case 0:
					mask = 8;
					break;
				case 1:
					mask = 15;
					break;
				case 2:
					mask = 7;
					break;
				case 3:
					mask = 33;
					break;
				case 4:
					mask = 64;
					break;
				case 5:
					mask = 115;
					break;
				default:
					mask = 67;
					break;
				}
				chars[j] = (char) (chars[j] ^ (key ^ mask));
			}
			decoded[count++] = new String(chars).intern();
			if ((position += chunkLength) < packedLength) {
				chunkLength = packed.charAt(position);
				continue;
			}
			if (secondBlock) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u000e';
			position = -1;
			key = 76;
			secondBlock = true;
		}
		STRINGS = decoded;
	}

	private static final long serialVersionUID = 1L;

	private LayerSettings config = null;

	private JColorChooser colorChooser;
	private JButton primaryColorButton;
	private JButton secondaryColorButton;
	private int colorTarget;
	private final ButtonGroup modeGroup = new ButtonGroup();
	private int result = JOptionPane.CANCEL_OPTION;
	private DemoType mode = DemoType.VIRTUAL;

	private JSlider strengthSlider;

	private JRadioButton disabledRadio;
	private JRadioButton virtualRadio;
	private JRadioButton patchRadio;
	private JRadioButton hqRadio;
	private JTextField valueField;
	private JLabel valueLabel;
	private JTextField ratioField;
	private JLabel ratioLabel;
	private RangeSlider offsetSlider;
	private RangeSlider gainSlider;
	private RangeSlider scaleSlider;
	private JSlider levelSlider;

	private JTextArea infoArea;

	private JLabel strengthLabel;

	private int state = 0;

	private JButton okButton;
	private JButton cancelButton;
	private JButton resetButton;

	private String okText;
	private String cancelText;

	private AppSettings appSettings;

	public SettingsDialog(Window owner, DemoType mode) {
		super(owner, mode.label() + Messages.get(STRINGS[72], new Object[0]),
				Dialog.ModalityType.APPLICATION_MODAL);
		this.mode = mode;
		appSettings = AppSettings.get();
		this.okText = Messages.get(STRINGS[14], new Object[0]);
		this.cancelText = Messages.get(STRINGS[18], new Object[0]);
		colorChooser = new JColorChooser();
		colorChooser.setPreviewPanel(new JPanel());

		getContentPane().setLayout(new MigLayout("", STRINGS[28], STRINGS[11]));
		addInfoArea();
		addStrengthControls();
		addInputFields();
		addModeRadios();
		addColorButtons();
		addGainSlider();
		addScaleSlider();
		addLevelSlider();
		addOffsetSlider();
		addActionButtons();

		pack();
		setLocationRelativeTo(owner);
		loadConfig(new LayerSettings(Defaults.get().forMode(this.mode)));
		refreshInfo();
		updateEnabledState();
	}

	private void addStrengthControls() {

		String tooltip = Messages.get(STRINGS[64], new Object[0]);
		strengthLabel = new JLabel(Messages.get(STRINGS[10], new Object[0]) + "");
		getContentPane().add(strengthLabel, STRINGS[51]);
		strengthLabel.setToolTipText(tooltip);
		strengthSlider = new JSlider(1, 128);
		strengthSlider.setToolTipText(tooltip);
		strengthSlider.setValue(0);
		getContentPane().add(strengthSlider, STRINGS[65]);
		SliderLabels.attach(strengthSlider, integer -> integer + STRINGS[30]);
		strengthSlider.addChangeListener(new StrengthListener(this));

	}

	private void addInputFields() {

		String tooltip = Messages.get(STRINGS[21], new Object[0]);
		valueLabel = new JLabel(Messages.get(STRINGS[45], new Object[0]) + STRINGS[70]);
		getContentPane().add(valueLabel, STRINGS[78]);
		valueLabel.setToolTipText(tooltip);
		valueField = new JTextField();
		valueField.setToolTipText(tooltip);
		valueField.setColumns(10);
		getContentPane().add(valueField, STRINGS[63]);

		tooltip = Messages.get(STRINGS[58], new Object[0]);
		ratioLabel = new JLabel(Messages.get(STRINGS[83], new Object[0]) + STRINGS[68]);
		ratioLabel.setToolTipText(tooltip);
		getContentPane().add(ratioLabel, STRINGS[76]);
		ratioField = new JTextField();
		ratioField.setToolTipText(tooltip);
		ratioField.setColumns(10);
		getContentPane().add(ratioField, STRINGS[53]);

	}

	private void addModeRadios() {

		JLabel modeLabel = new JLabel(Messages.get(STRINGS[37], new Object[0]) + "");
		getContentPane().add(modeLabel, STRINGS[39]);
		disabledRadio = new JRadioButton(Messages.get(STRINGS[41], new Object[0]));
		disabledRadio.setToolTipText(Messages.get(STRINGS[22], new Object[0]));
		modeGroup.add(disabledRadio);
		disabledRadio.addActionListener(event -> updateFieldStates());
		getContentPane().add(disabledRadio, STRINGS[1]);
		virtualRadio = new JRadioButton(Messages.get(STRINGS[4], new Object[0]));
		virtualRadio.setToolTipText(Messages.get(STRINGS[54], new Object[0]));
		modeGroup.add(virtualRadio);
		virtualRadio.addActionListener(event -> updateFieldStates());
		getContentPane().add(virtualRadio, STRINGS[17]);
		patchRadio = new JRadioButton(Messages.get(STRINGS[75], new Object[0]));
		patchRadio.setToolTipText(Messages.get(STRINGS[62], new Object[0]));
		modeGroup.add(patchRadio);
		patchRadio.addActionListener(event -> updateFieldStates());
		getContentPane().add(patchRadio, STRINGS[9]);
		hqRadio = new JRadioButton(Messages.get(STRINGS[6], new Object[0]));
		hqRadio.setToolTipText(Messages.get(STRINGS[67], new Object[0]));
		modeGroup.add(hqRadio);
		hqRadio.addActionListener(event -> updateFieldStates());
		getContentPane().add(hqRadio, STRINGS[9]);

	}

	private void addColorButtons() {

		JLabel colorLabel = new JLabel(Messages.get(STRINGS[50], new Object[0]) + "");
		getContentPane().add(colorLabel, STRINGS[38]);
		ActionListener okListener = event -> {
			int[] flags = PreferencesDialog.getDebugFlags();
			Color selected = colorChooser.getColor();
			if (selected == null) {
				return;
			}
			int r = selected.getRed();
			int g = selected.getGreen();
			int b = selected.getBlue();
			/* The alpha is derived from the color and kept at least 1 */
			int alpha = Math.max(1, ImageWriter.alphaFor(selected));
			selected = new Color(r, g, b, alpha);
			if (colorTarget == 0) {
				config.setPrimaryColor(selected);
				primaryColorButton.setBackground(selected);
				if (flags == null) {
					return;
				}
			}
			config.setSecondaryColor(selected);
			secondaryColorButton.setBackground(selected);
		};

		ActionListener cancelListener = null;

		primaryColorButton = new JButton(Messages.get(STRINGS[29], new Object[0]));
		primaryColorButton.setToolTipText(Messages.get(STRINGS[33], new Object[0]));
		primaryColorButton.addActionListener(given0 -> {
			colorTarget = 0;
			JColorChooser.createDialog(SettingsDialog.this, STRINGS[66], true,
					colorChooser, okListener, cancelListener).setVisible(true);
		});
		getContentPane().add(primaryColorButton, STRINGS[82]);

		secondaryColorButton = new JButton(Messages.get(STRINGS[34], new Object[0]));
		secondaryColorButton.setToolTipText(Messages.get(STRINGS[60], new Object[0]));
		secondaryColorButton.addActionListener(given0 -> {
			colorTarget = 1;
			JColorChooser
					.createDialog(SettingsDialog.this, STRINGS[35], true,
							colorChooser, okListener, cancelListener)
					.setVisible(true);
		});
		getContentPane().add(secondaryColorButton, STRINGS[44]);
		ComponentUtil.refresh();
	}

	private void addGainSlider() {
		String tooltip = Messages.get(STRINGS[19], new Object[0]);
		JLabel label = new JLabel(Messages.get(STRINGS[20], new Object[0]) + ""); //$NON-NLS-1$
		label.setToolTipText(tooltip);
		getContentPane().add(label, STRINGS[25]);
		gainSlider = new RangeSlider(0.10f, 4.10f, 0.10f);
		gainSlider.setToolTipText(tooltip);
		getContentPane().add(gainSlider, STRINGS[79]);
		SliderLabels.attach(gainSlider,
				gainSlider.valueMapper().andThen(d -> String.format(STRINGS[31], d)));
	}

	private void addScaleSlider() {
		String tooltip = Messages.get(STRINGS[48], new Object[0]);
		JLabel label = new JLabel(Messages.get(STRINGS[69], new Object[0]) + "");
		label.setToolTipText(tooltip);
		getContentPane().add(label, STRINGS[2]);
		scaleSlider = new RangeSlider(0.10f, 6.10f, 0.10f);
		scaleSlider.setToolTipText(tooltip);
		getContentPane().add(scaleSlider, STRINGS[80]);
		SliderLabels.attach(scaleSlider,
				scaleSlider.valueMapper().andThen(d -> String.format(STRINGS[24], d)));
	}

	private void addLevelSlider() {
		String tooltip = Messages.get(STRINGS[55], new Object[0]);
		JLabel label = new JLabel(Messages.get(STRINGS[23], new Object[0]) + ""); //$NON-NLS-1$
		label.setToolTipText(tooltip);
		getContentPane().add(label, STRINGS[0]);
		levelSlider = new JSlider(1, 2);
		levelSlider.setToolTipText(tooltip);
		levelSlider.setValue(1);
		getContentPane().add(levelSlider, STRINGS[61]);
		SliderLabels.attach(levelSlider, integer -> "" + integer);
	}

	private void addOffsetSlider() {
		String tooltip = Messages.get(STRINGS[26], new Object[0]);
		JLabel label = new JLabel(Messages.get(STRINGS[12], new Object[0]) + (""));
		label.setToolTipText(tooltip);
		getContentPane().add(label, STRINGS[43]);
		offsetSlider = new RangeSlider(-1.0, 1.0, 0.1);
		offsetSlider.setToolTipText(tooltip);
		Hashtable<Integer, JLabel> tbl = new Hashtable<>();
		tbl.put(0, new JLabel(Messages.get(STRINGS[15], new Object[0])));
		tbl.put(20, new JLabel(Messages.get(STRINGS[5], new Object[0])));
		offsetSlider.setLabelTable(tbl);
		offsetSlider.setPaintLabels(true);
		getContentPane().add(offsetSlider, STRINGS[81]);
		SliderLabels.attach(offsetSlider,
				offsetSlider.valueMapper().andThen(d -> String.format(STRINGS[57], d)));
	}

	private void addInfoArea() {
		infoArea = new JTextArea();
		infoArea.setWrapStyleWord(true);
		infoArea.setLineWrap(true);
		infoArea.setEditable(false);
		getContentPane().add(infoArea, STRINGS[52]);
	}

	private void addActionButtons() {
		resetButton = new JButton(Messages.get(STRINGS[77], new Object[0]));
		resetButton.addActionListener(event -> resetConfig());
		getContentPane().add(resetButton, STRINGS[71]);
		okButton = new JButton(okText);
		okButton.setIcon(IconLoader.load(STRINGS[16], STRINGS[49], 12));
		okButton.addActionListener(event -> {
			if (!applyChanges()) {
				return;
			}
			boolean haveChanged = true;
			saveConfig(config, appSettings.isAutoSave());
			updateEnabledState();
			if (haveChanged) {
				result = JOptionPane.OK_OPTION;
				setVisible(false);
			}
		});
		getContentPane().add(okButton, STRINGS[47]);
		cancelButton = new JButton(cancelText);
		cancelButton.setIcon(IconLoader.load(STRINGS[40], STRINGS[59], 12));
		cancelButton.addActionListener(event -> {
			int[] flags = PreferencesDialog.getDebugFlags();
			cancelButton.setText(Messages.get(STRINGS[13], new Object[0]));
			cancelButton.setEnabled(false);
			if (mode != DemoType.DEMO_HQ_FLATTEN || state != 1) {
				setVisible(false);
				if (flags == null) {
					return;
				}
			}
			AppSettings.get().resetAll();
		});
		getContentPane().add(cancelButton, STRINGS[32]);
	}

	private void refreshInfo() {
		PatchState patchState = appSettings.getPatchState();
		if (patchState == null) {
			JOptionPane.showMessageDialog(null,
					Messages.get(STRINGS[46], new Object[0]), "", JOptionPane.WARNING_MESSAGE);
		}
		String section = AppSettings.describe(patchState);
		if (section != null) {
			if ((patchState == PatchState.ORIG)
					&& mode == DemoType.DEMO_PATCH) {
				section += Messages.get(STRINGS[27], new Object[0])
						+ Messages.get(STRINGS[8], new Object[0])
						+ Messages.get(STRINGS[42], new Object[0]);
			}
			infoArea.setText(section);
			ComponentUtil.update(infoArea, 2);
		}
	}

	private void updateEnabledState() {
		boolean isPatchMode = (state == 0);
		ComponentUtil.setAllEnabled(this, isPatchMode);
		okButton.setEnabled(state != 1);
		resetButton.setEnabled(isPatchMode);
		boolean unlocked = !AppSettings.get().isLocked();
		cancelButton.setEnabled(unlocked && (state != 2));
		if (isPatchMode) {
			updateFieldStates();
		}
		boolean showStrength = (mode != DemoType.VIRTUAL);
		strengthLabel.setEnabled(showStrength);
		strengthSlider.setEnabled(showStrength);
		offsetSlider.setEnabled(!AppSettings.readOnly);
	}

	private void resetConfig() {
		loadConfig((LayerSettings) null);
	}

	private void loadConfig(LayerSettings sections) {
		int[] flags = PreferencesDialog.getDebugFlags();
		config = (sections == null) ? new LayerSettings(mode) : sections;
		modeGroup.clearSelection();
		switch (config.getMode()) {
		case 0:
			disabledRadio.setSelected(true);
			if (flags == null) {
				break;
			}
		case 1:
			virtualRadio.setSelected(true);
			if (flags == null) {
				break;
			}
		case 2:
			patchRadio.setSelected(true);
			if (flags == null) {
				break;
			}
		case 3:
			hqRadio.setSelected(true);
		default:
		}
		updateFieldStates();
		primaryColorButton.setBackground(config.primaryColor());
		secondaryColorButton.setBackground(config.secondaryColor());
		valueField.setText(String.format(STRINGS[36],
				config.getValue()));
		ratioField.setText(String.format(STRINGS[73],
				config.getRatio()));
		offsetSlider.setDoubleValue(config.getOffset());
		gainSlider.setDoubleValue(config.getGain());
		scaleSlider.setDoubleValue(config.getScale());
		levelSlider.setValue(config.getLevel());
		strengthSlider.setValue(config.getStrength());
		updateCountInfo();
	}

	final void updateCountInfo() {
		int[] flags = PreferencesDialog.getDebugFlags();
		if (mode != DemoType.DEMO_PATCH && mode != DemoType.DEMO_HQ_FLATTEN) {
			return;
		}
		float strength = strengthSlider.getValue();
		int sectionCount = appSettings.findSections(null, strength).size();
		int messageLevel = 0;
		if (sectionCount <= 0) {
			messageLevel = (mode == DemoType.DEMO_PATCH) ? 2 : 3;
			if (flags != null) {
				messageLevel = 0;
			}
		}
		ComponentUtil.update(strengthLabel, messageLevel);
		ComponentUtil.update(infoArea, messageLevel);
		infoArea.setText(sectionCount + Messages.get(STRINGS[56], new Object[0]));
	}

	private void updateFieldStates() {
		secondaryColorButton.setEnabled(!disabledRadio.isSelected());
		valueField.setEnabled(!disabledRadio.isSelected());
		valueLabel.setEnabled(!disabledRadio.isSelected());
		ratioField.setEnabled(virtualRadio.isSelected());
		ratioLabel.setEnabled(virtualRadio.isSelected());
	}

	public boolean applyChanges() {
		int[] flags = PreferencesDialog.getDebugFlags();
		modeSelection: {
			if (disabledRadio.isSelected()) {
				config.setMode((byte) 0);
				if (flags == null) {
					break modeSelection;
				}
			}
			if (virtualRadio.isSelected()) {
				config.setMode((byte) 1);
				if (flags == null) {
					break modeSelection;
				}
			}
			if (patchRadio.isSelected()) {
				config.setMode((byte) 2);
				if (flags == null) {
					break modeSelection;
				}
			}
			if (hqRadio.isSelected()) {
				config.setMode((byte) 3);
			}
		}
		try {
			config.setValue(NumberParser.parse(valueField.getText(), 0.0, 100.0)
					.floatValue());
			config.setRatio(NumberParser.parse(ratioField.getText(), 0.0, 1.0)
					.floatValue());

		} catch (Exception exc) {
			Toolkit.getDefaultToolkit().beep();
			Log.logger.error(Log.stackTrace(exc));
			return false;
		}
		config.setOffset((float) offsetSlider.getDoubleValue());
		config.setGain((float) gainSlider.getDoubleValue());
		config.setScale((float) scaleSlider.getDoubleValue());
		config.setLevel((byte) levelSlider.getValue());
		config.setStrength((byte) strengthSlider.getValue());
		AppSettings.get();
		Window parent = SwingUtilities.getWindowAncestor(this);
		int choice = JOptionPane.showConfirmDialog(parent,
				Messages.get(STRINGS[7], new Object[0]),
				Messages.get(STRINGS[74], new Object[0]),
				JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
		if (choice == JOptionPane.NO_OPTION) {
			return false;
		}
		return true;
	}

	public LayerSettings getConfig() {
		return config;
	}

	public int getResult() {
		setVisible(true);
		return result;
	}

	public static boolean openDialog(Window parent, DemoType mode,
			boolean isNewLayer) {
		int[] flags = PreferencesDialog.getDebugFlags();
		switch (mode) {
		case VIRTUAL:
			if (flags == null) {
				break;
			}
		case DEMO_PATCH:
		case DEMO_HQ_FLATTEN:
			if (flags == null) {
				break;
			}
		default:
			Log.logger.error(STRINGS[3] + mode);
			return false;
		}
		SettingsDialog dialog = new SettingsDialog(parent, mode);
		if (dialog.getResult() == JOptionPane.OK_OPTION) {
			LayerSettings edited = dialog.getConfig();
			AppSettings.get().reload();
			saveConfig(edited, false);
			return true;
		} else {
			return false;
		}
	}

	private static void saveConfig(LayerSettings layer, boolean save) {
		AppSettings.get().store(layer, save);
		AppContext.get().getWorkspace().getDocument().refresh();
	}

}
