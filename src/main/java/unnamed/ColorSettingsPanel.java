package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.border.Border;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Panel holding the red, green and blue preview toggles, their value
 * fields, a dialog button and the coordinate system combo box.
 */
public class ColorSettingsPanel extends JPanel {

	/**
	 * Default serial ID.
	 */
	private static final long serialVersionUID = 1L;

	/** Red border colour of a selected red field. */
	private static final Color redColor;

	/** Green border colour of a selected green field. */
	private static final Color greenColor;

	/** Blue border colour of a selected blue field. */
	private static final Color blueColor;

	/** Border colour of unselected fields. */
	private static final Color grayColor;

	/** Gray border of unselected fields. */
	private static final Border grayBorder;

	/** Empty outer border of the fields. */
	private static final Border emptyBorder;

	/** Font of unselected fields. */
	private static final Font plainFont;

	/** Font of selected fields. */
	private static final Font boldFont;

	private AppContext context = null;

	/** Colour settings of this panel. */
	private ColorSettings settings = SettingsStore.getColorSettings();
	
	/**
	 * Toggle button which enables or disables the red mode in the
	 * color previewer.
	 */
	private JToggleButton redToggle;
	
	/**
	 * Toggle button which enables or disables the green mode in the
	 * color previewer.
	 */
	private JToggleButton greenToggle;
	
	/**
	 * Toggle button which enables or disables the blue mode in the
	 * color previewer.
	 */
	private JToggleButton blueToggle;
	
	/**
	 * Combo-box which is used to select the profile.
	 */
	JComboBox<CoordSystem> profileBox;
	
	/**
	 * Button which opens the dialog.
	 */
	private JButton iconButton;
	
	/**
	 * Panel which contains the icon button and the profile combo box.
	 */
	private JPanel buttonPanel;
	
	/**
	 * Text-box which shows the red colour value.
	 */
	private JTextField redField;
	
	/**
	 * Text-box which shows the green colour value.
	 */
	private JTextField greenField;
	
	/**
	 * Text-box which shows the blue colour value.
	 */
	private JTextField blueField;
	
	/**
	 * Panel which contains the toggle buttons and the red, green and blue values.
	 */
	private JPanel valuesPanel;
	
	/**
	 * Dialog opened by the icon button; held while it is shown so that it
	 * can be refreshed.
	 */
	private WaitDialog dialog;

	private static Settings[] handles;

	/**
	 * Decoded strings used by this class
	 */
	private static final String[] labels;

	static {
		String[] decoded = new String[35];
		Settings[] handles = new Settings[3];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		char chunkLength = '#';
		int offset = -1;
		int key = 12;
		boolean secondPart = false;
		setHandles(handles);

		// Decodes the string table, first part with key 12, second part with key 57
		while (true) {
			offset++;
			char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
			int position = 0;
			do {
				int mask;
				switch (position % 7) {
					case 0:
						mask = 20;
						break;
					case 1:
						mask = 21;
						break;
					case 2:
						mask = 42;
						break;
					case 3:
						mask = 65;
						break;
					case 4:
						mask = 26;
						break;
					case 5:
						mask = 16;
						break;
					default:
						mask = 118;
						break;
				}
				chars[position] = (char) (chars[position] ^ (key ^ mask));
				position++;
			} while (position < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < dataLength) {
				chunkLength = data.charAt(offset);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = data.length();
			chunkLength = '\u0005';
			offset = -1;
			key = 57;
			secondPart = true;
		}

		labels = decoded;
		redColor = Color.RED;
		greenColor = Color.GREEN;
		blueColor = Color.BLUE;
		grayColor = Color.GRAY;
		grayBorder = BorderFactory.createMatteBorder(1, 1, 1, 1, grayColor);
		emptyBorder = new EmptyBorder(0, 0, 0, 0);
		plainFont = new Font(labels[20], Font.PLAIN, 11);
		boldFont = new Font(labels[10], Font.BOLD, 11);
	}
	
	/**
	 * Returns this widget panel's {@link ColorSettings}
	 * 
	 * @return This widget panel's {@link ColorSettings}
	 */
	public ColorSettings getSettings() { return this.settings; }
	
	/** Assigns a new value for this widget panel's {@link ColorSettings}*/
	public void setSettings(ColorSettings settings) { this.settings = settings; }
	
	/**
	 * Returns this widget panel's red toggle.
	 * 
	 * @return This widget panel's red toggle.
	 */
	public JToggleButton getRedToggle() { return this.redToggle; }

	/**
	 * Returns this widget panel's green toggle.
	 * 
	 * @return This widget panel's green toggle.
	 */
	public JToggleButton getGreenToggle() { return this.greenToggle; }
	
	/**
	 * Returns this widget panel's blue toggle.
	 * 
	 * @return This widget panel's blue toggle.
	 */
	public JToggleButton getBlueToggle() { return this.blueToggle; }
	
	/** Assigns a new {@link AppContext} reference to this widget panel*/
	public void setContext(AppContext context) {
		
		this.context = context;
		
	}
	
	/**
	 * Returns this widget panel's red value.
	 * 
	 * @return This widget panel's red value.
	 */
	public JTextField getRedField() { return this.redField; }
	
	/**
	 * Returns this widget panel's green value.
	 * 
	 * @return This widget panel's green value.
	 */
	public JTextField getGreenField() { return this.greenField; }
	
	/**
	 * Returns this widget panel's blue value.
	 * 
	 * @return This widget panel's blue value.
	 */
	public JTextField getBlueField() { return this.blueField; }
	
	/**
	 * Toggles red toggle button if its enabled
	 */
	public void toggleRed() {
		
		if (redToggle.isEnabled())
			redToggle.setSelected(!redToggle.isSelected());
			
	}
	
	/**
	 * Toggles green toggle button if its enabled
	 */
	public void toggleGreen() {
		if(greenToggle.isEnabled())
		greenToggle.setSelected(! greenToggle.isSelected());
	}
	
	/**
	 * Toggles blue toggle button if its enabled
	 */
	public void toggleBlue() {
		if(blueToggle.isEnabled())
			blueToggle.setSelected(! blueToggle.isSelected());
	}
	
	/**
	 * Updates the text of the red toggle
	 */
	public void setRedText(String s) {
		redToggle.setText(s);
	}
	
	/**
	 * Updates the text of the green toggle
	 */
	public void setGreenText(String s) {
		greenToggle.setText(s);
	}
	
	/**
	 * Updates the text of the blue toggle
	 */
	public void setBlueText(String s) {
		blueToggle.setText(s);
	}
	
	/**
	 * Constructs the widget panel; a failure while building it is logged.
	 */
	public ColorSettingsPanel(AppContext context) {
		
		this.context = context;
		
		try {
		
			// Sets panel's layout, then its bounds
		
			setLayout(new MigLayout(labels[7], labels[15], labels[30]));
			setPreferredSize(new Dimension(465, 48));
			
			// Creates value area
	
			valuesPanel = new JPanel();
			valuesPanel.setLayout(new MigLayout(labels[33], labels[4], labels[27]));
			
			// Creates the toggle buttons
				
			String textPath = labels[5];
				
			List redIcons = ButtonFactory.iconList(labels[8], labels[1]);
			redToggle = ButtonFactory.createToggle(Messages.EMPTY, redIcons, textPath, new Messages(labels[11], ""), 20, true);
			redToggle.addActionListener(event -> onToggleChanged(redToggle));
			valuesPanel.add(redToggle, labels[2]);
					
			List greenIcons = ButtonFactory.iconList(labels[21], labels[12]);
			greenToggle = ButtonFactory.createToggle(Messages.EMPTY, greenIcons, textPath, new Messages(labels[6], ""), 20, true);
			greenToggle.addActionListener(event -> onToggleChanged(greenToggle));
			valuesPanel.add(greenToggle, labels[0]);

			List blueIcons = ButtonFactory.iconList(labels[3], labels[24]);
			blueToggle = ButtonFactory.createToggle(Messages.EMPTY, blueIcons, textPath, new Messages(labels[6], ""), 20, true);
			blueToggle.addActionListener(event -> onToggleChanged(blueToggle));
			valuesPanel.add(blueToggle, labels[32]);

			// Creates button panel and adds the dialog button
			buttonPanel = new JPanel();
			add(buttonPanel, labels[18]);
			buttonPanel.setLayout(new MigLayout("", labels[16], labels[34]));
			
			textPath = labels[9];
			iconButton = new JButton();
			iconButton.addActionListener(event -> showDialog());
			iconButton.setIcon(IconLoader.load(textPath, labels[26], 20));
			iconButton.setSelectedIcon(IconLoader.load(textPath, labels[19], 20));
			iconButton.setRolloverIcon(IconLoader.load(textPath, labels[25], 20));
			buttonPanel.add(iconButton, labels[31]);
			
			// Adds combo-box
			profileBox = new JComboBox<CoordSystem>();
			profileBox.setEditable(false);
			buttonPanel.add(profileBox, labels[14]);
			profileBox.setRenderer(new PresetRenderer());
			
			// Adds the value text fields
			String text = labels[29];
			redField = new JTextField(text);
			styleField(redField);
			valuesPanel.add(redField, labels[22]);

			greenField = new JTextField(text);
			styleField(greenField);
			valuesPanel.add(greenField, labels[17]);
			
			blueField = new JTextField(text);
			styleField(blueField);
			valuesPanel.add(blueField, labels[23]);
					
			// Sets state of nonedit text fields
			
			redField.setEditable(false);
			greenField.setEditable(false);
			blueField.setEditable(false);
			
			// Adds value panel to this widget panel
			add(valuesPanel, labels[13]);
			
		// Logs any failure while building the panel
		} catch (Exception exception) { Log.LOGGER.error(exception); }
		
	}
	
	/**
	 * Constructs and runs a modal {@link WaitDialog} over the
	 * context's {@link Frame3}.
	 */
	private void showDialog() {

		// Declares frame
		Frame3 frame = context.getFrames().getMainFrame();
		
		// Constructs and runs the dialog
			
		dialog = new WaitDialog(frame, Messages.get(labels[28], new Object[0]), true);
		dialog.open();
		dialog = null;
				
	}
	
	/**
	 * Common method which styles provided text fields.
	 */
	private void styleField(JTextField field) {
		
		field.setFont(plainFont);
		field.setHorizontalAlignment(JTextField.RIGHT);
		field.setMargin(new Insets(20, 0, 0, 30));
		field.setBorder(new CompoundBorder(emptyBorder, grayBorder));
		
	}
	
	/**
	 * Refreshes this widget panel's toggles and fields from the
	 * current session.
	 */
	public void refreshState() {
		
		if (context == null) return;
		
		// Declares context objects
		Session3 session = Session3.getInstance();

		// Updates panel state
		if (session.isEmpty()) {
			
			// Empty session
			
			redToggle.setSelected(false);
			greenToggle.setSelected(false);
			blueToggle.setSelected(false);

			redToggle.setEnabled(false);
			greenToggle.setEnabled(false);
			blueToggle.setEnabled(false);

		} else { // Active session
			
			redToggle.setSelected(session.isRedEnabled());
			greenToggle.setSelected(session.isGreenEnabled());
			blueToggle.setSelected(session.isBlueEnabled());
			
			applyFieldStyle(redField, redToggle.isSelected(), redColor);
			applyFieldStyle(greenField, greenToggle.isSelected(), greenColor);
			applyFieldStyle(blueField, blueToggle.isSelected(), blueColor);

			redToggle.setEnabled(!greenToggle.isSelected() || !blueToggle.isSelected());
			greenToggle.setEnabled(!redToggle.isSelected() || !blueToggle.isSelected());
			blueToggle.setEnabled(!redToggle.isSelected() || !greenToggle.isSelected());
						
		}
		
	}
	
	/**
	 * Invoked when the red, green or blue toggle button is pressed;
	 * updates its text field and stores the chosen state in the session.
	 */
	private void onToggleChanged(JToggleButton toggle) {
		
		Settings[] handles = ColorSettingsPanel.getHandles();
		
		if (context == null) return;
		
		// Declares context objects
		Session3 session = Session3.getInstance();

		// Updates panel state
		if (session.isEmpty()) {
			
			// Empty session
			
			redToggle.setSelected(false);
			greenToggle.setSelected(false);
			blueToggle.setSelected(false);

			redToggle.setEnabled(false);
			greenToggle.setEnabled(false);
			blueToggle.setEnabled(false);

			session.setRedEnabled(false);
			session.setGreenEnabled(false);
			session.setBlueEnabled(false);
			
		} else { // Active session
			
			// Updates toggle buttons and session
			
			if (toggle == redToggle) {
				
				blueToggle.setEnabled(!redToggle.isSelected() || !greenToggle.isSelected());
				greenToggle.setEnabled(!redToggle.isSelected() || !blueToggle.isSelected());
				
				session.setRedEnabled(redToggle.isSelected());
				applyFieldStyle(redField, redToggle.isSelected(), redColor);
				if (handles != null) return;
				
			}
			if (toggle == greenToggle) {
				
				blueToggle.setEnabled(!greenToggle.isSelected() || !redToggle.isSelected());
				redToggle.setEnabled(!greenToggle.isSelected() || !blueToggle.isSelected());
				
				session.setGreenEnabled(greenToggle.isSelected());
				applyFieldStyle(greenField, greenToggle.isSelected(), greenColor);
				if (handles != null) return;
				
			}
			if (toggle == blueToggle) {

				redToggle.setEnabled(!blueToggle.isSelected() || !greenToggle.isSelected());
				greenToggle.setEnabled(!blueToggle.isSelected() || !redToggle.isSelected());
				
				session.setBlueEnabled(blueToggle.isSelected());
				applyFieldStyle(blueField, blueToggle.isSelected(), blueColor);
				
			}
			
		}

	}
	
	/**
	 * Common action subroutine which applies style rules to text
	 * fields depending on their associated toggle buttons' states;
	 * also applies a conditional colour to the text field's border.
	 */
	private void applyFieldStyle(
			JTextField field,
			boolean toggleState,
			Color borderColor) {
		
		Settings[] handles = getHandles();
		
		if(toggleState) { 
		
			// Style is active
			
			field.setFont(boldFont);
			field.setBorder(new CompoundBorder(
					emptyBorder, BorderFactory
					.createMatteBorder(2, 2, 2, 2, borderColor)));
			if(handles != null) return;
			
		}
		
		// Plain style
		
		field.setFont(plainFont);
		field.setBorder(new CompoundBorder(emptyBorder, grayBorder));
		
	}
	
	/**
	 * Initializes this widget panel's combo box with the set of all available
	 * {@link CoordSystem}s and selects the first one.
	 *  
	 * @param windowManager Not used.
	 */
	public void initCombo(WindowManager windowManager) {
		
		// Adds selection listener and applies profile list
		
		profileBox.addActionListener(new PresetSelectListener(this));
		CoordSystem[] profiles = Environment.getCoordSystems(true);
		profileBox.setModel(new DefaultComboBoxModel<CoordSystem>(profiles));
		profileBox.setSelectedIndex(0);
		
	}
	
	/**
	 * Reloads the profile list, refreshes the open dialog and selects
	 * the profile of the active coordinate system.
	 */
	public void reloadProfiles() {
		
		// Applies profile list
		
		CoordSystem[] profiles = Environment.getCoordSystems(true);
		profileBox.setModel(new DefaultComboBoxModel<CoordSystem>(profiles));
		
		// Refreshes the open dialog, if any
		
		if (dialog != null) dialog.refresh();
		
		// Selects profile associated with active coordinate system
		
		selectMatching();
		
	}
	
	/**
	 * Selects the first {@link CoordSystem} within {@code profileBox}
	 * which matches {@link Environment}'s current coordinate system.
	 * The selection is left unchanged if none matches.
	 */
	public void selectMatching() {
		
		Settings[] handles = getHandles();
		
		// Runs through profiles seeking out matching indices
		
		CoordSystem system = Environment.getInstance().getCoordSystem();
		int index = 0;
		int selectedIndex = profileBox.getSelectedIndex();
		
		if (handles != null && index >= profileBox.getItemCount()) return;
		
		do {
			
			if (system.matches(profileBox.getItemAt(index))) {
				
				if (selectedIndex == index) return;
				profileBox.setSelectedIndex(index);
				if (handles != null) return;
			}
			
			index++;
			
		} while (index < profileBox.getItemCount());
		
	}
	
	public static void setHandles(Settings[] handles) {
		ColorSettingsPanel.handles = handles;
	}
	
	public static Settings[] getHandles() {
		return handles;
	}
	
}
