package ui;

import geom.Matrix2;
import geom.Vector3;
import geom.Vector32;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

import unnamed.Angles;
import unnamed.ButtonState;
import unnamed.ComponentUtil;
import unnamed.CoordSystem;
import unnamed.Command;
import unnamed.Document4;
import unnamed.Environment;
import unnamed.ExternalResource;
import unnamed.FieldKind;
import unnamed.Geometry;
import unnamed.IconLoader;
import unnamed.ImportDialog;
import unnamed.KeyHandler;
import unnamed.LabeledBorder;
import unnamed.LengthUnit;
import unnamed.Messages;
import unnamed.PanelBase;
import unnamed.Quantity;
import unnamed.Settings;
import unnamed.Tolerance;
import unnamed.WindowManager;

/**
 * Dialog for entering a point transformation in free, import or export mode.
 */
public class ConversionDialog
	extends
		JDialog implements
		KeyHandler {
	private static final long serialVersionUID = -2448291289378697311L;

	private PanelBase pointField;
	private JRadioButton relativeRadio;
	private JTextField xInput;
	private JTextField yInput;
	private JTextField zInput;
	private JLabel xLabel;
	private JLabel yLabel;
	private JLabel zLabel;
	private JTextField absXField;
	private JTextField absYField;
	private JTextField absZField;
	private JRadioButton noneRadio;
	private JRadioButton offsetRadio;
	private JRadioButton factorRadio;
	private JTextField factorField;
	private JTextField secondField;
	private JTextField thirdField;
	private JLabel factorLabel;
	private JLabel secondLabel;
	private JLabel thirdLabel;
	private JComboBox<CoordSystem> fromSystem;
	private JComboBox<CoordSystem> toSystem;
	private JComboBox<LengthUnit> fromUnit;
	private JComboBox<LengthUnit> toUnit;

	/**
	 * Holds the command status after it is closed.
	 */
	private int status = 2;
	private JLabel fromLabel;
	private JLabel toLabel;

	/** Command session for calling application. */
	private Command session;
	/** Current point value. */
	private Object current;
	/** Saved start point value. */
	private Object saved;
	/** Current projector. */
	private ExternalResource projector;

	/** Input mode. */
	private Mode mode;

	/** Action to abort the dialogue. */
	ActionListener escapeAction = event -> onOk();

	private JButton copyButton;

	private JButton okButton;

	/**
	 * Creates internal dialog with optional command references.
	 * 
	 * @param owner
	 *            application frame
	 * @param session
	 *            command wrapper or null for no application updates
	 * @param projector
	 *            current projection
	 * @param mode
	 *            input mode
	 */
	public ConversionDialog(Window owner, Command session,
			ExternalResource projector, final Mode mode) {
		super(
				owner,
				mode == Mode.FREE ? Dialog.ModalityType.MODELESS
						: Dialog.ModalityType.APPLICATION_MODAL);
		String tag = Mode.getTag();

		this.mode = mode;
		if (this.mode == Mode.FREE)
			setType(Window.Type.UTILITY);

		this.projector = projector;
		if (session != null) {
			this.session = session;
			current = this.session.getState();
			saved = this.session.getState();
		}

		// Map the escape action
		KeyStroke keyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(escapeAction, keyStroke,
				JComponent.WHEN_IN_FOCUSED_WINDOW);

		String prefix = (this.session != null && this.session.getName() != null)
				? this.session.getName() + strings[48]
				: "";
		setTitle(prefix + Messages.get(strings[50]));

		setResizable(false);

		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		addWindowListener(new WindowCloser(this));

		JPanel contentPane = new JPanel();
		getContentPane().setLayout(new BorderLayout());
		contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
		getContentPane().add(contentPane, strings[45]);
		contentPane
				.setLayout(new MigLayout("", strings[63], strings[61]));

		JPanel leftPane = buildInputPanel();
		contentPane.add(leftPane, strings[39]);

		JPanel rightPane = buildRelativePanel();
		contentPane.add(rightPane, strings[42]);

		JPanel absPane = buildAbsolutePanel();
		contentPane.add(absPane, strings[38]);

		JPanel options = buildScalePanel();
		contentPane.add(options, strings[82]);

		JPanel units = buildUnitPanel();
		contentPane.add(units, strings[66]);

		JPanel buttonPane = buildButtonPanel();
		getContentPane().add(buttonPane, strings[53]);

		refreshState();
		pack();
		if (tag != null)
			Settings.store(Settings.snapshot());
		}

	/**
	 * Builds the unit / projection panel.
	 */
	private JPanel buildUnitPanel() {
		JPanel panel = new JPanel();
		JLabel title = new JLabel(strings[3]);
		title.setOpaque(true);
		panel.setBorder(new LabeledBorder(title, panel,
				BorderFactory.createEtchedBorder()));
		panel.setLayout(new MigLayout("", strings[14],
				strings[19]));

		JLabel systemLabel = new JLabel(Messages.get(strings[35]));

		String tag = Mode.getTag();

		panel.add(systemLabel, strings[79]);

		boolean exportMode = mode == Mode.EXPORT;
		boolean importMode = mode == Mode.IMPORT;

		fromSystem = ImportDialog.createDefaultTypeCombo();
		fromSystem.setEnabled(!exportMode);
		panel.add(fromSystem, strings[2]);

		JLabel toTypeLabel = new JLabel(Messages.get(strings[62]));
		panel.add(toTypeLabel, strings[10]);

		toSystem = ImportDialog.createDefaultTypeCombo();
		toSystem.setEnabled(!importMode);
		panel.add(toSystem, strings[15]);

		CoordSystem coordSys = projector.getCoordSystem();
		if (coordSys != null) {
			setFromSystem(coordSys);
			setToSystem(coordSys);
			if (tag == null)
				return panel;
			}

		fromSystem.setEnabled(false);
		toSystem.setEnabled(false);

		return panel;
		}

	/**
	 * Builds the button panel.
	 */
	private JPanel buildButtonPanel() {
		JPanel buttonPane = new JPanel();
		buttonPane.setLayout(new MigLayout("", strings[85],
				strings[5]));

		JButton cancelButton = new JButton(
				Messages.get(mode == Mode.FREE ? strings[73] : strings[36]));

		if (mode != Mode.FREE)
			cancelButton.setIcon(IconLoader.load(strings[17],
					strings[70], 16));

		cancelButton.addActionListener(event -> onOk());
		buttonPane.add(cancelButton, strings[4]);

		this.copyButton = new JButton(Messages.get(strings[20]));
		copyButton.setIcon(
				IconLoader.load(strings[25], strings[71], 16));
		copyButton.addActionListener(event -> onReset());
		copyButton.setVisible(mode == Mode.FREE);
		buttonPane.add(copyButton, strings[87]);

		JButton applyButton = new JButton(Messages.get(strings[69]));
		applyButton.setIcon(
				IconLoader.load(strings[25], strings[28], 24));
		applyButton.addActionListener(event -> onApply());
		buttonPane.add(applyButton, strings[47]);
		applyButton.setVisible(mode == Mode.FREE);

		this.okButton = new JButton(
				Messages.get(mode == Mode.FREE ? strings[0] : strings[29]));
		okButton.setIcon(IconLoader.load(strings[25], strings[33],
				16));
		okButton.addActionListener(event -> commitAndClose());
		buttonPane.add(okButton, strings[11]);

		getRootPane().setDefaultButton(okButton);

		// Disable buttons
		setButtonsEnabled(false);

		return buttonPane;
	}

	/**
	 * Commits the operation and closes the dialog.
	 */
	private void commitAndClose() {
		try {
			status = 0;
			if (mode == Mode.FREE && session != null) {
				try {
					session.transform(Angles.identity(),
							current, true, false, true, false);

					}
				catch (Exception ex) {
					throw wrapError(ex);
					}
				}
			}
		catch (Exception e) {
			System.err.println(e.getMessage());
			}
		dispose();
	}

	/**
	 * Constructs the input panel.
	 */
	private JPanel buildInputPanel() {
		JPanel leftPane = new JPanel();
		final String labelStr = strings[37];
		JLabel frameLabel = new JLabel(Messages.get(labelStr));
		frameLabel.setOpaque(true);
		leftPane.setToolTipText(Messages.get(labelStr + strings[56]));
		leftPane.setLayout(
				new MigLayout(strings[16], strings[40], strings[90]));

		ButtonState initial = mode == Mode.FREE ? ButtonState.ENABLED
				: ButtonState.READ_ONLY;
		this.pointField = new PanelBase(new Messages(labelStr), true,
				FieldKind.POSITION3, initial, null);

		refreshInput();
		leftPane.add(pointField, strings[64]);
		return leftPane;
	}

	/**
	 * Reloads the input panel with the current source point position. Outside
	 * free mode the position is reset.
	 */
	private void refreshInput() {
		String tag = Mode.getTag();
		if (mode != Mode.FREE) {
			pointField.setValue(new Vector32());
			if (tag == null)
				return;
			}
		Vector32 p;
		p = (session != null) ? session.getSource().getPosition()
				: new Vector32();
		Vector32 q = projector.toProjected(p.x, p.y, p.z,
				Environment.getInstance().getTolerance());
		pointField.setValue(q);
	}

	/**
	 * Constructs the relative transformation panel.
	 */
	private JPanel buildRelativePanel() {
		JPanel rightPane = new JPanel();
		JLabel title = new JLabel(Messages.get(strings[51]));
		title.setOpaque(true);
		rightPane.setBorder(new LabeledBorder(title, rightPane,
				BorderFactory.createEtchedBorder()));
		rightPane.setLayout(new MigLayout("", strings[52],
				strings[18]));

		JRadioButton absoluteRadio = new JRadioButton(
				Messages.get(strings[43]));
		absoluteRadio.addActionListener(event -> refreshState());
		ButtonGroup group = new ButtonGroup();
		group.add(absoluteRadio);
		absoluteRadio.setSelected(true);

		rightPane.add(absoluteRadio, strings[41]);

		relativeRadio = new JRadioButton(Messages.get(strings[55]));
		relativeRadio.addActionListener(event -> refreshState());
		relativeRadio.setEnabled(mode == Mode.FREE);
		group.add(relativeRadio);
		relativeRadio.setSelected(false);

		rightPane.add(relativeRadio, strings[78]);

		xLabel = new JLabel("");
		rightPane.add(xLabel, strings[10]);

		xInput = new JTextField(
				"");
		rightPane.add(xInput, strings[60]);

		yLabel = new JLabel("");
		rightPane.add(yLabel, strings[24]);

		yInput = new JTextField(
				"");
		rightPane.add(yInput, strings[13]);

		zLabel = new JLabel("");
		rightPane.add(zLabel, strings[75]);

		zInput = new JTextField(
				"");
		rightPane.add(zInput, strings[46]);

		return rightPane;
	}

	/**
	 * Constructs the absolute transformation panel.
	 */
	private JPanel buildAbsolutePanel() {
		JPanel absPane = new JPanel();
		JLabel absLabel = new JLabel(Messages.get(strings[88]));
		absLabel.setOpaque(true);
		absPane.setBorder(new LabeledBorder(absLabel, absPane,
				BorderFactory.createEtchedBorder()));
		absPane.setLayout(new MigLayout("", strings[49],
				strings[18]));

		JLabel label = new JLabel(Messages.get(strings[1]));
		label.setHorizontalAlignment(SwingConstants.CENTER);
		absPane.add(label, strings[7]);

		label = new JLabel(strings[81]);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		absPane.add(label, strings[32]);

		label = new JLabel("");
		absPane.add(label, strings[91]);
		absXField = new JTextField();
		absXField.setText("");
		absPane.add(absXField, strings[44]);

		label = new JLabel("");
		absPane.add(label, strings[12]);
		absYField = new JTextField();
		absYField.setText("");
		absPane.add(absYField, strings[9]);

		label = new JLabel("");

		absPane.add(label, strings[83]);
		absZField = new JTextField();
		absZField.setText("");
		absPane.add(absZField, strings[89]);

		if (mode == Mode.EXPORT) {
			absLabel.setEnabled(false);
			ComponentUtil.setTreeEnabled(absPane, false);
			}

		return absPane;
	}

	/**
	 * Builds the scale panel.
	 */
	private JPanel buildScalePanel() {
		JPanel options = new JPanel();
		JLabel scaleLabel = new JLabel(Messages.get(strings[27]));
		scaleLabel.setOpaque(true);
		options.setBorder(new LabeledBorder(scaleLabel, options,
				BorderFactory.createEtchedBorder()));
		options.setLayout(new MigLayout("", strings[86],
				strings[72]));

		ButtonGroup scaleGroup = new ButtonGroup();

		noneRadio = new JRadioButton(Messages.get(strings[30]));
		noneRadio.addActionListener(event -> refreshState());
		noneRadio.setSelected(true);
		options.add(noneRadio, strings[26]);
		scaleGroup.add(noneRadio);

		offsetRadio = new JRadioButton(Messages.get(strings[76]));
		offsetRadio.addActionListener(event -> refreshState());
		options.add(offsetRadio, strings[67]);
		scaleGroup.add(offsetRadio);

		factorRadio = new JRadioButton(Messages.get(strings[34]));
		factorRadio.addActionListener(event -> refreshState());
		options.add(factorRadio, strings[67]);
		scaleGroup.add(factorRadio);

		factorLabel = new JLabel(Messages.get(strings[21], ""));
		options.add(factorLabel, strings[74]);

		factorField = new JTextField(strings[31]);
		options.add(factorField, strings[22]);

		secondLabel = new JLabel(Messages.get(strings[57], ""));
		options.add(secondLabel, strings[65]);

		secondField = new JTextField(strings[77]);
		options.add(secondField, strings[23]);

		thirdLabel = new JLabel(Messages.get(strings[57], ""));
		options.add(thirdLabel, strings[80]);

		thirdField = new JTextField(strings[77]);
		options.add(thirdField, strings[6]);

		fromLabel = new JLabel(Messages.get(strings[84]));
		options.add(fromLabel, strings[58]);

		fromUnit = new JComboBox<LengthUnit>();
		fromUnit.setModel(new DefaultComboBoxModel<LengthUnit>(LengthUnit.values()));
		fromUnit.setSelectedItem(LengthUnit.METRE);
		fromUnit.addActionListener(event -> updateFactor());
		options.add(fromUnit, strings[8]);

		toLabel = new JLabel(Messages.get(strings[68]));
		options.add(toLabel, strings[54]);

		toUnit = new JComboBox<LengthUnit>();
		toUnit.setModel(new DefaultComboBoxModel<LengthUnit>(LengthUnit.values()));
		toUnit.setSelectedItem(LengthUnit.METRE);
		toUnit.addActionListener(event -> updateFactor());

		fromLabel.setEnabled(mode != Mode.EXPORT);
		fromUnit.setEnabled(mode != Mode.EXPORT);

		toLabel.setEnabled(mode != Mode.IMPORT);
		toUnit.setEnabled(mode != Mode.IMPORT);

		options.add(toUnit, strings[59]);

		if (mode != Mode.FREE) {
			noneRadio.setEnabled(false);
			offsetRadio.setEnabled(false);
			factorRadio.setSelected(true);
			refreshState();
			}

		return options;
		}

	/**
	 * Updates the scale factor per the current unit selections.
	 */
	private void updateFactor() {
		LengthUnit fu = (LengthUnit) fromUnit.getSelectedItem();
		LengthUnit tu = (LengthUnit) toUnit.getSelectedItem();
		Quantity<LengthUnit> factor = new Quantity<LengthUnit>(fu, 1.0)
				.convertTo(tu);
		factorField.setText(Double.toString(factor.doubleValue()));
		}

	/**
	 * Refreshes the dialog state.
	 */
	private void refreshState() {
		String tag = Mode.getTag();
		boolean relative = relativeRadio.isSelected();

		String vectorSuffix = relative ? "" : "";

		xLabel.setText(vectorSuffix + "");

		yLabel.setText(vectorSuffix + "");

		zLabel.setText(vectorSuffix + "");

		boolean offset = offsetRadio.isSelected();
		boolean factor = factorRadio.isSelected();
		factorField.setEnabled(!factor);
		factorLabel.setEnabled(!factor);

		secondField.setVisible(offset);
		secondLabel.setVisible(offset);

		thirdField.setVisible(offset);
		thirdLabel.setVisible(offset);

		fromLabel.setVisible(factor);
		fromUnit.setVisible(factor);

		toLabel.setVisible(factor);
		toUnit.setVisible(factor);

		if (factor)
			updateFactor();

		if (!offset) {
			factorLabel.setText(Messages.get(strings[57], ""));
			if (tag == null)
				return;
			}

		factorLabel.setText(Messages.get(strings[57], ""));
		}

	@Override
	public void setVisible(boolean flag) {
		String tag = Mode.getTag();
		if (flag) {
			WindowManager.getInstance()
					.register(this);
			setLocationRelativeTo(
					WindowManager.getInstance().getMainWindow());
			if (tag != null)
				WindowManager.getInstance().unregister(this);
			}
		else {
			WindowManager.getInstance().unregister(this);
			}
		super.setVisible(flag);
		}

	/**
	 * Returns a flag indicating how the dialog was terminated.
	 */
	public int getStatus() {
		return status;
		}

	/**
	 * Handles the apply button pressed action.
	 */
	protected void onApply() {
		applyPoint(true);
		}

	/**
	 * Handles the reset button pressed action.
	 */
	protected void onReset() {
		try {
			Matrix2 m = new Matrix2();
			try {
				m.setIdentity();
				if (session != null) {
					session.transform(m, saved, true, false, true, true);
					current = saved;
					}
				}
			catch (Exception ex) {
				throw wrapError(ex);
			}
			// Disable buttons
			setButtonsEnabled(false);
			}
		catch (Exception e) {
			System.err.println(e.getMessage());
			}
		}

	/**
	 * Enables or disables affected dialog buttons.
	 */
	private void setButtonsEnabled(boolean b) {
		copyButton.setEnabled(b);
		if (mode == Mode.FREE)
			okButton.setEnabled(b);
		}

	/**
	 * Resets the source to its saved state and closes the dialog; used by the
	 * cancel button and the escape key.
	 */
	protected void onOk() {
		onReset();
		dispose();
		}

	/**
	 * Applies and commits the transformation, then closes the dialog.
	 */
	protected void onCancel() {
		applyPoint(false);
		dispose();
		}

	/**
	 * Updates the input point.
	 * 
	 * @param apply
	 *            true to preview the change, false to also commit it
	 */
	private void applyPoint(boolean apply) {
		try {
			status = 0;
			if (session == null)
				return;
			Matrix2 m = buildResult();
			try {
				session.transform(m, current, true, false, true, apply);
				current = session.getState();
				// Enable buttons
				setButtonsEnabled(apply);
				if (!apply) {
					commit();
					}
				}

			catch (Exception ex) {
				throw wrapError(ex);
			}

			if (relativeRadio.isSelected())
				refreshInput();
			}
		catch (Exception e) {
			System.err.println(e.getMessage());
			}

		}

	/**
	 * Makes the current command state the saved state.
	 */
	protected void commit() {
		saved = current;
		status = 0;
		setButtonsEnabled(false);
		}

	/**
	 * Returns result as a transformation matrix.
	 */
	protected Matrix2 buildResult() {
		boolean absolute = relativeRadio.isSelected();
		return Geometry.buildTransform(absolute, readPosition(),
				readInputPoint(), readAbsolutePoint(),
				readScale(), projector, getToSystem(),
				getFromSystem());
		}

	/**
	 * Reads the position field from the input panel.
	 */
	protected Vector32 readPosition() {
		return pointField.getValue();
		}

	/**
	 * Updates the input point fields.
	 */
	public void setInputPoint(Vector3 ip) {
		xInput.setText(Double.toString(ip.x));
		yInput.setText(Double.toString(ip.y));
		zInput.setText(Double.toString(ip.z));
		}

	/**
	 * Returns the input point from the fields.
	 */
	public Vector3 readInputPoint() {
		Vector3 p = new Vector3();
		Double d = LengthUnit.parse(
				xInput.getText());
		p.x = d == null ? 0 : d;
		d = LengthUnit.parse(yInput.getText());
		p.y = d == null ? 0 : d;
		d = LengthUnit.parse(zInput.getText());
		p.z = d == null ? 0 : d;
		return p;
		}

	/**
	 * Updates the absolute point fields.
	 */
	public void setAbsolutePoint(Vector3 ap) {
		absXField.setText(Double.toString(ap.x));
		absYField.setText(Double.toString(ap.y));
		absZField.setText(Double.toString(ap.z));
		}

	/**
	 * Returns the absolute point from the fields.
	 */
	public Vector3 readAbsolutePoint() {
		Vector3 p = new Vector3();
		Double d = LengthUnit.parse(
				absXField.getText());
		p.x = d == null ? 0 : d;
		d = LengthUnit
				.parse(absYField.getText());
		p.y = d == null ? 0 : d;
		d = LengthUnit
				.parse(absZField.getText());
		p.z = d == null ? 0 : d;

		if (Settings.isActive())
			Mode.setTag("");

		return p;
		}

	/**
	 * Reads the from coordinates system.
	 */
	public CoordSystem getFromSystem() {
		return (CoordSystem) fromSystem.getSelectedItem();
		}

	/**
	 * Reads the to coordinates system.
	 */
	public CoordSystem getToSystem() {
		return (CoordSystem) toSystem.getSelectedItem();
		}

	/**
	 * Updates the from coordinate system.
	 * 
	 * @param fromSystem2
	 */
	public void setFromSystem(CoordSystem fromSystem2) {
		fromSystem.setSelectedItem(fromSystem2);
		}

	/**
	 * Updates the to coordinate system.
	 * 
	 * @param toSystem2
	 */
	public void setToSystem(CoordSystem toSystem2) {
		toSystem.setSelectedItem(toSystem2);
		}

	/**
	 * Reads the from unit.
	 */
	public LengthUnit getFromUnit() {
		return (LengthUnit) fromUnit.getSelectedItem();
		}

	/**
	 * Reads the to unit.
	 */
	public LengthUnit getToUnit() {
		return (LengthUnit) toUnit.getSelectedItem();
		}

	/**
	 * Updates the from unit.
	 * 
	 * @param fromUnit2
	 */
	public void setFromUnit(LengthUnit fromUnit2) {
		fromUnit.setSelectedItem(fromUnit2);
		}

	/**
	 * Updates the to unit.
	 * 
	 * @param toUnit2
	 */
	public void setToUnit(LengthUnit toUnit2) {
		toUnit.setSelectedItem(toUnit2);
		}

	/**
	 * Reads the scaling or offset setting from the dialog.
	 */
	private Vector3 readScale() {
		Double d;
		Double x;
		Double y;
		Double z;
		d = LengthUnit
				.parse(factorField.getText());
		x = d == null ? 1 : d;

		if (!offsetRadio.isSelected()) {
			y = x;
			}
		else {
			d = LengthUnit
					.parse(secondField.getText());
			y = d == null ? 1 : d;
			}

		if (!offsetRadio.isSelected()) {
			z = x;
			}
		else {
			d = LengthUnit
					.parse(thirdField.getText());
			z = d == null ? 1 : d;
			}

		Tolerance tol = Environment.getInstance().getTolerance();
		Vector3 xform = new Vector3((double) x, y,
				z);
		xform = Document4.convertScale(xform, tol, projector);
		xform.x = Math.abs(xform.x);
		xform.y = Math.abs(xform.y);
		xform.z = Math.abs(xform.z);
		return xform;
		}

	/**
	 * Returns a flag indicating a key is being processed by the dialog.
	 * 
	 * @param e
	 *            handled key event
	 */
	@Override
	public boolean handleKeyEvent(KeyEvent e) {
		return isActive();
		}

	private static Exception wrapError(Exception ex) {
		return ex;
		}

	private final static String defaultTitle;
	private final static String[] strings;

	static {
		String[] table = new String[92];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char partLength = '\n';
		int position = -1;
		int key = 36;
		boolean secondPart = false;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + partLength)
					.toCharArray();
			int index = 0;
			// Each character is XOR-ed with the part key and a rotating mask
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 70;
					break;
				case 1:
					mask = 53;
					break;
				case 2:
					mask = 2;
					break;
				case 3:
					mask = 107;
					break;
				case 4:
					mask = 4;
					break;
				case 5:
					mask = 112;
					break;
				default:
					mask = 60;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			if ((position += partLength) < packedLength) {
				partLength = packed.charAt(position);
				continue;
			}
			if (secondPart)
				break;
			packed = "";
			packedLength = packed.length();
			partLength = '\u0002';
			position = -1;
			key = 24;
			secondPart = true;
		}
		strings = table;
		defaultTitle = strings[57];
	}

	}
