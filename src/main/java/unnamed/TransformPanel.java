/*
 * Swing panel that steps the current attachment of the active document by the spinner amount,
 * using a spinner, decrement and increment buttons, and three mutually exclusive mode toggles. The
 * buttons call adjust with a sign. adjust picks a reference vector from the document frame
 * according to the mode string, parses the spinner text for the app's view mode and applies the
 * signed amount through a Command. refresh rewrites the value label and tooltip when the spinner
 * value changes, a toggle is pressed or an observed length or angle quantity changes. Text comes
 * from a static table built once, and a static Settings array is shared by every panel.
 */
package unnamed;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.Observable;
import java.util.Observer;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.event.EventListenerList;

import geometry.Vector3;
import net.miginfocom.swing.MigLayout;

import org.apache.logging.log4j.Logger;

/**
 * Panel with a step spinner and mode toggles that moves or rotates the current
 * attachment of the active document.
 */
public class TransformPanel extends JPanel {

	private static final long serialVersionUID = 1L;
	private JPanel controlPanel;
	/**
	 * Re-entry guard for notifyValueListeners: a notification started while listeners are still
	 * being called returns at once.
	 */
	private boolean notifying = false;
	public static final String MODE_ROTATE;
	public static final String MODE_TRANSLATE;
	public static final String MODE_PIVOT;
	public static final int STEP_FORWARD = 1;
	public static final int STEP_BACKWARD = 2;
	/**
	 * The static initializer has already filled strings before instance fields run, so this entry
	 * is readable; the constructor then replaces it with MODE_ROTATE.
	 */
	private String mode = strings[50];
	private int unit = STEP_FORWARD;
	private WindowManager host;
	private final EventListenerList listeners = new EventListenerList();
	private JSpinner spinner;
	private SpinnerNumberModel spinnerModel;
	private JButton incrementButton;
	private JButton decrementButton;
	/**
	 * Left and right inset, in pixels, for both step buttons and the spinner's text field.
	 */
	private int margin = 1;
	/**
	 * Only this initializer assigns it; getScale returns it and updateStepSize prints it.
	 */
	private double scale = 1.0;
	private JPanel modePanel;
	private JToggleButton defaultModeButton;
	private JToggleButton rotateButton;
	private JToggleButton translateButton;
	private final ButtonGroup modeGroup = new ButtonGroup();
	private JPanel labelPanel;
	private JLabel valueLabel;
	/**
	 * Taken from Session when the panel is built; setPrefs can replace it later.
	 */
	private ColorSettings prefs = Session.getColorSettings();

	/**
	 * Static, so every panel shares it; whether it is null decides if refresh sets tooltips and
	 * how refresh falls through.
	 */
	private static Settings[] cache;

	/**
	 * Indexes into this 58-slot table are the keys for all layout constraints, icons, labels and
	 * mode values.
	 */
	private static final String[] strings;

	static {
		// Decodes the string table
		String[] decoded = new String[58];
		// Next free slot in decoded; each decoded chunk takes one slot, in order.
		int count = 0;
		// The cache starts non-null, so refresh sets tooltips until parseValue replaces it.
		setCache(new Settings[3]);
		String packed = "";
		int packedLength = "".length();
		// Length of the first chunk; each later chunk's length is read from the character just
		// before it.
		char chunkLength = 14;
		// Starts at -1 because the loop increments first; after a chunk, the increment also steps
		// over that length character.
		int pos = -1;
		int key = 15;
		boolean secondPass = false;

		while (true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;

			do {
				int salt;

				// The salt repeats every 7 characters, and each character is XORed with key ^
				// salt; at index 9, 9 % 7 = 2 gives salt 24, and with key 15 the mask is 15 ^ 24 =
				// 23.
				switch (index % 7) {
				case 0:
					salt = 111;
					break;
				case 1:
					salt = 29;
					break;
				case 2:
					salt = 24;
					break;
				case 3:
					salt = 125;
					break;
				case 4:
					salt = 92;
					break;
				case 5:
					salt = 95;
					break;
				default:
					salt = 52;
					break;
				}

				chars[index] = (char) (chars[index] ^ (key ^ salt));
				index++;
			} while (index < chars.length);

			decoded[count++] = new String(chars).intern();
			pos += chunkLength;

			// Any character left after a chunk is read as the next chunk's length.
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}

			if (secondPass) {
				break;
			}

			// When the first source runs out, the same loop runs over a second source with chunk
			// length 16 and key 68; when that one runs out too, the loop ends.
			packed = "";
			packedLength = "".length();
			chunkLength = 16;
			pos = -1;
			key = 68;
			secondPass = true;
		}

		strings = decoded;
		// The mode constants are fixed slots of the table; adjust compares mode against slots 18,
		// 6 and 57.
		MODE_TRANSLATE = decoded[40];
		MODE_PIVOT = decoded[15];
		MODE_ROTATE = decoded[18];
	}

	public JSpinner getSpinner() {
		return spinner;
	}

	/**
	 * Registers a value listener with this panel.
	 *
	 * @param listener the listener to be notified on value changes
	 */
	public void addValueListener(ValueListener listener) {
		listeners.add(ValueListener.class, listener);
	}

	/**
	 * Removes a value listener from this panel.
	 *
	 * @param listener the listener to remove
	 */
	public void removeValueListener(ValueListener listener) {
		listeners.remove(ValueListener.class, listener);
	}

	/**
	 * Returns all registered value listeners.
	 *
	 * @return an array of ValueListener instances
	 */
	public ValueListener[] getValueListeners() {
		return listeners.getListeners(ValueListener.class);
	}

	/**
	 * Returns the color settings used for panel display.
	 *
	 * @return the ColorSettings instance
	 */
	public ColorSettings getPrefs() {
		return prefs;
	}

	/**
	 * Sets custom color settings for the panel.
	 *
	 * @param prefs the color settings to apply
	 */
	public void setPrefs(final ColorSettings prefs) {
		this.prefs = prefs;
	}

	/**
	 * Parses the editor's current text rather than the committed model value, so text still being
	 * typed counts. ROTATE is read as degrees and TRANSLATE as a length; any other view mode, or
	 * text that does not parse, returns null, and adjust then does nothing.
	 */
	public Double parseValue(final ViewMode2 viewMode) {
		JFormattedTextField field = getEditorField(spinner);
		Settings[] cached = getCache();
		String text = field.getText();
		Settings[] cachedCopy = cached;

		Quantity result = null;
		switch (viewMode) {
		case ROTATE:
			result = AngleUnit.DEGREE.parse(text, true);
			break;
		case TRANSLATE:
			result = ListenerRegistry.parse(text, QuantityType.LENGTH);
			break;
		default:
			break;
		}

		if (result != null) {
			return result.doubleValue();
		}

		// On a failed parse while Settings is not ready, every panel gets a fresh two-slot cache.
		if (!Settings.isReady()) {
			setCache(new Settings[2]);
		}

		return null;

	}

	/**
	 * Committed model value; refresh puts it in the label.
	 */
	public double getNumberValue() {
		return spinnerModel.getNumber().doubleValue();
	}

	public double getScale() {
		return scale;
	}

	/**
	 * Sets the spinner's step from where the caret sits: 1 times the distance from the caret to
	 * the found position, plus one, or to the end of the text when nothing is found.
	 */
	public void updateStepSize() {
		JFormattedTextField field = getEditorField(spinner);

		int caretPosition = field.getCaretPosition();
		Settings[] cached = getCache();
		String text = field.getText();
		int length = text.length();
		Settings[] cachedCopy = cached;
		int indexOf = text.indexOf("");
		int stepSize = 1;

		if (indexOf != -1) {
			stepSize *= (indexOf - caretPosition + 1);
		} else {
			stepSize *= (length - caretPosition + 1);
			if (cachedCopy == null) {
				Settings.setReady(Settings.isReady());
				stepSize *= (indexOf - caretPosition + 1);
			}

		}

		spinnerModel.setStepSize(stepSize);
		System.out.println(strings[43] + scale);
	}

	/**
	 * Builds the whole component tree inside one try; any exception is logged at debug level and
	 * leaves the panel partly built.
	 */
	public TransformPanel(WindowManager host, Container container, String name, int index, int count) {

		setBorder(null);
		this.host = host;

		try {
			controlPanel = new JPanel();
			setLayout(new MigLayout(strings[44], strings[20], strings[52]));
			setPreferredSize(new Dimension(120, 86));
			controlPanel.setLayout(new MigLayout(strings[33], strings[56], strings[0]));
			add(controlPanel, strings[7]);

			decrementButton = new JButton("");
			decrementButton.setIcon(IconLoader.load(strings[17], strings[32], 16));
			decrementButton.setMargin(new Insets(0, margin, 0, margin));
			decrementButton.addActionListener(e -> adjust(-1));

			modePanel = new JPanel();
			controlPanel.add(modePanel, strings[24]);
			modePanel.setLayout(new MigLayout(strings[33], strings[47], strings[16]));

			defaultModeButton = new JToggleButton("");
			// The default toggle starts selected, and mode is set to match it; modeGroup keeps
			// only one toggle selected at a time.
			defaultModeButton.setSelected(true);
			mode = MODE_ROTATE;
			modeGroup.add(defaultModeButton);
			String path = strings[46];
			defaultModeButton.setIcon(IconLoader.load(path, strings[45], 24));
			defaultModeButton.setSelectedIcon(IconLoader.load(path, strings[31], 24));
			defaultModeButton.setToolTipText(strings[53]);
			defaultModeButton.setMargin(new Insets(0, 0, 0, 0));
			defaultModeButton.setBorderPainted(false);
			defaultModeButton.setOpaque(true);
			defaultModeButton.setContentAreaFilled(false);
			defaultModeButton.addActionListener(e -> {
				mode = MODE_ROTATE;
				refresh();
			});
			modePanel.add(defaultModeButton, strings[13]);

			rotateButton = new JToggleButton("");
			modeGroup.add(rotateButton);
			rotateButton.setIcon(IconLoader.load(path, strings[19], 24));
			rotateButton.setSelectedIcon(IconLoader.load(path, strings[28], 24));
			rotateButton.setToolTipText(strings[36]);
			rotateButton.setMargin(new Insets(0, 0, 0, 0));
			rotateButton.setBorderPainted(false);
			rotateButton.setFocusPainted(true);
			rotateButton.setOpaque(true);
			rotateButton.setContentAreaFilled(false);
			// Despite its field name, this toggle selects MODE_TRANSLATE.
			rotateButton.addActionListener(e -> {
				mode = MODE_TRANSLATE;
				refresh();
			});
			modePanel.add(rotateButton, strings[38]);

			translateButton = new JToggleButton("");
			modeGroup.add(translateButton);
			translateButton.setIcon(IconLoader.load(path, strings[41], 24));
			translateButton.setSelectedIcon(IconLoader.load(path, strings[29], 24));
			translateButton.setToolTipText(strings[39]);
			translateButton.setMargin(new Insets(0, 0, 0, 0));
			translateButton.setBorderPainted(false);
			translateButton.setFocusPainted(true);
			translateButton.setOpaque(true);
			translateButton.setContentAreaFilled(false);
			// Despite its field name, this toggle selects MODE_PIVOT.
			translateButton.addActionListener(e -> {
				mode = MODE_PIVOT;
				refresh();
			});
			modePanel.add(translateButton, strings[10]);

			controlPanel.add(decrementButton, strings[5]);
			// Starts at 1 within 0 to 1000, with step 0.01 until updateStepSize changes it; every
			// value change relabels through refresh.
			spinnerModel = new SpinnerNumberModel(1, 0, 1000, 0.01);
			spinnerModel.addChangeListener(e -> refresh());

			spinner = new JSpinner(spinnerModel);
			((JSpinner.NumberEditor) spinner.getEditor()).getFormat();
			controlPanel.add(spinner, strings[26]);

			JFormattedTextField field = getEditorField(spinner);

			if (field != null) {
				field.setHorizontalAlignment(SwingConstants.CENTER);
				field.setMargin(new Insets(0, margin, 0, margin));
				field.setFont(new Font(strings[14], Font.BOLD, 10));
			}

			field.addKeyListener(new FieldKeyListener(this));

			incrementButton = new JButton("");
			// STEP_FORWARD is 1, and decrement passes -1; adjust multiplies the parsed amount by
			// this sign.
			incrementButton.addActionListener(e -> adjust(STEP_FORWARD));
			incrementButton.setMargin(new Insets(0, margin, 0, margin));
			incrementButton.setIcon(IconLoader.load(strings[25], strings[55], 16));
			controlPanel.add(incrementButton, strings[22]);

			labelPanel = new JPanel();
			controlPanel.add(labelPanel, strings[9]);
			labelPanel.setLayout(new MigLayout(strings[33], strings[23], strings[1]));

			valueLabel = new JLabel(strings[21]);
			labelPanel.add(valueLabel, strings[49]);

			// Listening on both the length and angle keys keeps the label in step with whichever
			// quantity the current view shows.
			ListenerRegistry.addObserver((Observer)this::onModelChanged, QuantityType.LENGTH.key());
			ListenerRegistry.addObserver((Observer)this::onModelChanged, QuantityType.ANGLE.key());
		} catch (Exception e) {
			Log.logger.debug(Log.getStackTrace(e));
		}

	}

	public void onModelChanged(Observable observable, Object callback) {
		refresh();
	}

	/**
	 * Relabels from the app's view mode, not from the toggle state alone; other view modes leave
	 * the label and tooltip unchanged.
	 */
	public void refresh() {
		Settings[] cached = getCache();
		host.getActiveDocument();

		Settings[] cachedCopy = cached;
		String text;
		String currentValue;
		String label;
		ViewMode2 viewMode = App.current().viewMode;

		switch (viewMode) {

		case TRANSLATE:

			text = new StringBuilder(strings[54]).append(Messages2.get(strings[48])).append(strings[42]).toString();
			// The label shows the mode string with one table fragment removed, next to the
			// formatted spinner value.
			currentValue = mode.replace(strings[2], "");
			label = String.format(text, Lists.format(getNumberValue()), currentValue);
			valueLabel.setText(label);
			String tooltip = String.format(Messages2.get(strings[35]),
					new Object[] { LengthUnit.PIVOT.name() });

			// Only a non-null cache sets the translate tooltip and stops here.
			if (cachedCopy != null) {
				setToolTipText(tooltip);
				break;
			}

			// without a cache the rotation label is shown as well

		case ROTATE:

			text = new StringBuilder(strings[51]).append(Messages2.get(strings[12])).append(strings[8]).toString();
			currentValue = mode.replace(strings[11], "");
			// The value is formatted in degrees here, while the translate case uses the plain
			// number.
			label = String.format(text, Lists.format(getNumberValue(), AngleUnit.DEGREE), currentValue);
			valueLabel.setText(label);
			tooltip = String.format(Messages2.get(strings[34]),
					new Object[] { AngleUnit.DEGREE.name() });

			if (cachedCopy != null) {
				setToolTipText(tooltip);
			}

			break;

		default:
			break;

		}

	}

	/**
	 * JSpinner.NumberEditor extends DefaultEditor, so the default number editor yields its text
	 * field; any other editor is reported on stderr and gives null.
	 */
	public JFormattedTextField getEditorField(JSpinner spinner) {
		JFormattedTextField field = null;
		JComponent editor = spinner.getEditor();

		if (editor instanceof JSpinner.DefaultEditor) {
			field = ((JSpinner.DefaultEditor) editor).getTextField();
		} else {
			System.err.println(
					new StringBuilder(strings[37]).append(spinner.getEditor().getClass())
							.append(strings[4]).toString());
			field = null;
		}

		return field;
	}

	/**
	 * Applies one signed step. It returns without change if there is no active document or
	 * attachment, if the view mode is DEFAULT, if mode matches none of the three entries, if the
	 * attachment is not applicable, or if the text does not parse.
	 */
	public void adjust(int direction) {
		Document2 doc = host.getActiveDocument();

		if (doc == null) {
			return;
		}

		App app = App.current();
		Attachment attachment = Environment.getCurrentAttachment();

		if (attachment == null) {
			return;
		}

		Logger logger = Log.logger;
		logger.debug(new StringBuilder(strings[27]).append(attachment.getPath()).toString());
		String text = new StringBuilder(strings[3])
				.append((Environment.getCurrentDocument() == null) ? "" : Environment.getCurrentDocument().getTitle())
				.toString();
		Log.logger.debug(text);

		ViewMode2 viewMode = app.viewMode;

		if (viewMode == ViewMode2.DEFAULT) {
			return;
		}

		Frame2 frame = doc.getFrame();
		Vector3 reference = null;
		String str = mode;

		if (str.equals(strings[18])) {

			// Rotation mode uses the frame rotation with its sign flipped as the reference.
			reference = new Vector3(frame.getRotation());
			reference.negate();

		} else if (str.equals(strings[6])) {

			reference = new Vector3(frame.getTranslation());

		} else if (str.equals(strings[57])) {

			reference = new Vector3(frame.getPivot());

		}

		if (reference == null) {
			return;
		}

		if (!attachment.isApplicable(viewMode, null)) {
			return;
		}

		Double currentValue = parseValue(viewMode);

		if (currentValue == null) {
			return;
		}

		if (viewMode == ViewMode2.ROTATE) {
			// Converts degrees to radians (pi/180); for example, 90 becomes about 1.5708.
			currentValue = currentValue * 0.017453292519943295;
		}

		// The command is configured before apply; update then reads that command's result and
		// flags, so commit comes last.
		Command command = Command.create();
		command.configure(viewMode, doc, attachment.resolve(viewMode, app.transformSpace), attachment.getCount());
		doc.apply(attachment, reference, currentValue * direction, command);
		attachment.update(command.getResult(), command.flags);
		attachment.commit();
	}

	/**
	 * Notifies all registered listeners that a value change has occurred.
	 */
	private void notifyValueListeners() {
		// The event is created only if at least one listener exists, and the same event goes to
		// all of them. A listener that throws stops the rest; the message is logged and the flag
		// is still cleared afterwards.
		try {
			if (!notifying) {
				notifying = true;
				ValueChangedEvent evt = null;
				ValueListener[] registered = getValueListeners();
				int len = registered.length;

				for (int i = 0; i < len; i++) {
					ValueListener listener = registered[i];

					if (evt == null) {
						evt = new ValueChangedEvent(this);
					}

					listener.valueChanged(evt);
				}

				notifying = false;
			}
		} catch (Exception ex) {
			Log.logger.error(new StringBuilder(strings[30]).append(ex.getMessage()).toString());
		}

		notifying = false;
	}

	/**
	 * Static, so the new array affects every panel.
	 */
	public static void setCache(final Settings[] cache) {
		TransformPanel.cache = cache;
	}

	public static Settings[] getCache() {
		return cache;
	}
}
