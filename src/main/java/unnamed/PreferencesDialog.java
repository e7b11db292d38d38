package unnamed;

import annotations.NonNull;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.util.Iterator;
import java.util.Objects;
import java.util.Optional;

import javax.swing.Box;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSlider;
import javax.swing.JTabbedPane;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.colorchooser.AbstractColorChooserPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

/**
 * Settings dialog with several tabs of display options.
 */
public class PreferencesDialog extends JDialog implements KeyHandler {

	private static final long serialVersionUID = 1L;

	@NonNull
	private AppContext3 project;

    private JPanel rootPanel;
    private JTabbedPane tabs;
    private JPanel buildingTab;
    private JRadioButton sectionModeRadio;
    private JRadioButton fullModeRadio;
    private JRadioButton hiddenModeRadio;
    private JPanel modePanel;
    private JPanel displayOptionsPanel;
    private JPanel sizePanel;
    private JPanel mapPanel;
    private JPanel limitsPanel;
	private JPanel nlPanel;
	private JPanel sectionPanel;
	private FontFamilyComboBox unitCombo;
	private JCheckBox showGridCheck;
	private JCheckBox showLabelsCheck;
	private JComboBox<Object> styleCombo;
    private JSlider heightSlider;
    private JSlider widthSlider;
    private JSlider levelHeightSlider;
    private JSlider levelCountSlider;
    private JSlider floorSpacingSlider;
    private JSlider scaleSlider;
    private JSlider lineWidthSlider;
    private JSlider depthSlider;
    private JSlider offsetSlider;

	private JSlider sectionWidthSlider;
	private JSlider sectionDepthSlider;
	private JSlider sectionHeightSlider;
    JSlider sectionAngleSlider;
    private JSlider sectionSpanSlider;
    private JSlider sectionOffsetSlider;
    JSlider sectionZoomSlider;

    JSlider minScaleSlider;

    JSlider maxScaleSlider;

    private boolean updating = false;

    private ActionListener escapeListener = event -> dispose();

    private SettingsPanel settingsPanel;
    private JLabel statusLabel;
	private static int[] debugFlags;
	private static final String[] stringTable;

	static {
		String[] table = new String[173];
		int count = 0;
		setDebugFlags(null);
		String data = "";
		int dataLength = "".length();
		char chunkLength = '\u0003';
		int key = 43;
		boolean secondPart = false;
		int position = -1;
		while (true) {
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 39;
						break;
					case 1:
						mask = 94;
						break;
					case 2:
						mask = 3;
						break;
					case 3:
						mask = 35;
						break;
					case 4:
						mask = 27;
						break;
					case 5:
						mask = 62;
						break;
					default:
						mask = 93;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < dataLength) {
				chunkLength = data.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			data = "";
			dataLength = "".length();
			chunkLength = '(';
			position = -1;
			key = 116;
			secondPart = true;
		}
		stringTable = table;
	}

    @Override
    public void doLayout() {
		setMinimumSize(new Dimension(430, 450));
        super.doLayout();
    }

	@NonNull
	private AppContext getSceneData() {
		return project.getContext();
	}

	/**
     * Creates the dialog with the given specification.
     *
     * @param parent the parent frame of the dialog
     * @param project the object providing the scene data
     * @throws NullPointerException if <i>project</i> is <code>null</code>
     */
    public PreferencesDialog(JFrame parent, @NonNull AppContext3 project) {
        super(parent);
		this.project = Objects.requireNonNull(project, stringTable[136]);
        setModalExclusionType(Dialog.ModalExclusionType.TOOLKIT_EXCLUDE);

        // close dialog when pressing ESC key
		KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        getRootPane().registerKeyboardAction(escapeListener, stroke,
            JComponent.WHEN_IN_FOCUSED_WINDOW);

        try {
            setSize(437, 500);
			setLocationRelativeTo(project.getMainFrame());
            setTitle(Messages2.get(stringTable[6]));
            setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
            setResizable(true);

            rootPanel = new JPanel();
            rootPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
            rootPanel.setLayout(new BorderLayout(0, 0));
            setContentPane(rootPanel);

            tabs = new JTabbedPane(JTabbedPane.TOP);
            tabs.setBorder(null);
            rootPanel.add(tabs, stringTable[41]);

            sectionModeRadio = new JRadioButton(Messages2.get(stringTable[56]));
            fullModeRadio = new JRadioButton(Messages2.get(stringTable[171]));
            hiddenModeRadio = new JRadioButton(Messages2.get(stringTable[92]));
            modePanel = new JPanel();
			modePanel.setBorder(null);

            // add tabs to dialog
            buildDisplayTab();
            buildScaleTab();
			if (!FeatureFlag.TOUCH_SCREEN.isEnabled()) {
				addView3DTab();
				addDemolTab();
				addObjectTab();
				addPocTab();
			}
			addNlTab();

			tabs.addChangeListener(this::onTabChanged);
            updateModeVisibility();

			syncControls();

		} catch (Exception e) {
			Log.logger.error(Log.format(e));
        }
    }


    /**
     * The last selected tab index.
     */
	private static int lastTabIndex = 0;

    /**
	 * Creates a color chooser without preview panel and without some of the
	 * standard chooser panels.
	 *
	 * @return the color chooser
     */
	public static JColorChooser createColorChooser() {
		int[] flags = getDebugFlags();
		JColorChooser colorChooser = new JColorChooser();
		colorChooser.setPreviewPanel(new JPanel());

		AbstractColorChooserPanel[] panels = colorChooser.getChooserPanels();
		for (AbstractColorChooserPanel panel : panels) {
			String name = panel.getDisplayName();

			if (name.equals(stringTable[55])
					|| name.equals(stringTable[100])
					|| name.equals(stringTable[0])
					|| name.equals(stringTable[81])
					|| name.equals(stringTable[120])) {
				colorChooser.removeChooserPanel(panel);
			}
		}

		return colorChooser;
    }


    private void buildDisplayTab() {
        buildingTab = new JPanel();
        buildingTab.setBorder(null);
        tabs.addTab(Messages2.get(stringTable[107]), null, buildingTab, null);

        buildingTab.setLayout(new MigLayout(
            stringTable[138], stringTable[135], stringTable[61]));

        sizePanel = new JPanel();
        sizePanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null,
            null), Messages2.get(stringTable[154]), TitledBorder.LEADING,
            TitledBorder.TOP, null));
        buildingTab.add(sizePanel, stringTable[21]);
        sizePanel.setLayout(new MigLayout("", stringTable[145], stringTable[116]));

        sizePanel.add(modePanel, stringTable[121]);
        final ButtonGroup modeGroup = new ButtonGroup();
        modePanel.setLayout(new MigLayout(stringTable[101], stringTable[166], stringTable[58])); //insets,col,row

        modePanel.add(sectionModeRadio, stringTable[104]);
        sectionModeRadio.setSelected(true);
        modeGroup.add(sectionModeRadio);

        modePanel.add(fullModeRadio, stringTable[51]);
        modeGroup.add(fullModeRadio);

        modePanel.add(hiddenModeRadio, stringTable[123]);
        modeGroup.add(hiddenModeRadio);

        sectionPanel = new JPanel();
        sizePanel.add(sectionPanel, stringTable[70]);
        sectionPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        sectionPanel.setLayout(new MigLayout("", stringTable[35], stringTable[102]));

        JLabel label1 = new JLabel(Messages2.get(stringTable[129]));
        sectionPanel.add(label1, stringTable[75]);
        label1.setToolTipText(Messages2.get(stringTable[79]));

        heightSlider = new JSlider(20, 25 * 10);
        heightSlider.addChangeListener(new HeightSliderListener(this));
        SliderLabels.setLabelFormatter(heightSlider,
            value -> (new Quantity(LengthUnit.CENTIMETER, value)).format(0)
        );
        sectionPanel.add(heightSlider, stringTable[132]);

        JLabel widthLabel = new JLabel(Messages2.get(stringTable[164]));
        sectionPanel.add(widthLabel, stringTable[172]);
		widthLabel.setToolTipText(Messages2.get(stringTable[25]));

        widthSlider = new JSlider(0, 30);
        widthSlider.addChangeListener(new WidthSliderListener(this));
		SliderLabels.setLabelFormatter(widthSlider, value -> value + stringTable[44]);
        sectionPanel.add(widthSlider, stringTable[163]);

        JLabel styleLabel = new JLabel(Messages2.get(stringTable[53]));
        sectionPanel.add(styleLabel, stringTable[52]);

        styleCombo = new JComboBox<>();
        sectionPanel.add(styleCombo, stringTable[118]);

		styleCombo.addItem(Messages2.get(stringTable[168]));
		styleCombo.addItem(Messages2.get(stringTable[4]));

		styleCombo.addActionListener(event -> notifySettingsChanged());

        limitsPanel = new JPanel();
        sizePanel.add(limitsPanel, stringTable[74]);
        limitsPanel.setBorder(null);
        limitsPanel.setLayout(new MigLayout("", stringTable[15], stringTable[59]));

        JCheckBox noAltsCheck = new JCheckBox(Messages2.get(stringTable[77]));
        noAltsCheck.setEnabled(false);
        limitsPanel.add(noAltsCheck, stringTable[91]);

		JCheckBox alwaysCenterCheck = new JCheckBox(Messages2.get(stringTable[161]));
		alwaysCenterCheck.setEnabled(true);
		alwaysCenterCheck.setSelected(Viewer3D.isViewEnabled());
		limitsPanel.add(alwaysCenterCheck, stringTable[36]);
		alwaysCenterCheck.addActionListener(event -> Viewer3D.setViewEnabled(alwaysCenterCheck.isSelected()));

        JLabel depthLabel = new JLabel(Messages2.get(stringTable[48]));
		depthLabel.setToolTipText(Messages2.get(stringTable[16]));
		limitsPanel.add(depthLabel, stringTable[94]);

        depthSlider = new JSlider(1 * 10, 30 * 10);
        depthSlider.addChangeListener(new DepthSliderListener(this));
		SliderLabels.setLabelFormatter(depthSlider,
            value -> (new Quantity(LengthUnit.METRE, value * 0.1f)).format(1));
        limitsPanel.add(depthSlider, stringTable[89]);

		JLabel offsetLabel = new JLabel(Messages2.get(stringTable[151]));
		offsetLabel.setToolTipText(Messages2.get(stringTable[46]));
		limitsPanel.add(offsetLabel, stringTable[71]);

        offsetSlider = new JSlider(0, 40);
        offsetSlider.addChangeListener(new OffsetSliderListener(this));
		SliderLabels.setLabelFormatter(offsetSlider,
				value -> (new Quantity(LengthUnit.METRE, value)).format(1));
        limitsPanel.add(offsetSlider, stringTable[108]);

        displayOptionsPanel = new JPanel();
        displayOptionsPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        sizePanel.add(displayOptionsPanel, stringTable[29]);
        displayOptionsPanel.setLayout(new MigLayout("", stringTable[10], stringTable[39]));

        JLabel lblFontSize = new JLabel(Messages2.get(stringTable[34]));
        lblFontSize.setToolTipText(Messages2.get(stringTable[114]));
        displayOptionsPanel.add(lblFontSize, stringTable[60]);

        unitCombo = new FontFamilyComboBox();
        unitCombo.setEditable(false);
		unitCombo.setFontFamily(stringTable[99]);
        unitCombo.setSelectedIndex(0);
		unitCombo.setFont(new Font(stringTable[112], Font.BOLD, 12));
        unitCombo.addActionListener(event -> notifySettingsChanged());
        displayOptionsPanel.add(unitCombo, stringTable[93]);

        showLabelsCheck = new JCheckBox(Messages2.get(stringTable[40]));
        showLabelsCheck.addChangeListener(new ShowLabelsListener(this));
        displayOptionsPanel.add(showLabelsCheck, stringTable[169]);

        showGridCheck = new JCheckBox(Messages2.get(stringTable[106]));
        showGridCheck.setHorizontalAlignment(SwingConstants.TRAILING);
        showGridCheck.addChangeListener(new ShowGridListener(this));
        displayOptionsPanel.add(showGridCheck, stringTable[140]);

        JCheckBox modelSectionsCheck = new JCheckBox(Messages2.get(stringTable[142]));
        displayOptionsPanel.add(modelSectionsCheck, stringTable[149]);
        modelSectionsCheck.setVisible(false);

        JLabel scaleLabel = new JLabel(Messages2.get(stringTable[20]));
		scaleLabel.setToolTipText(Messages2.get(stringTable[5]));
        displayOptionsPanel.add(scaleLabel, stringTable[172]);

        scaleSlider = new JSlider(1, 10 * 10);
        scaleSlider.addChangeListener(new ScaleSliderListener(this));
		SliderLabels.setLabelFormatter(scaleSlider, value -> (new Quantity(LengthUnit.CENTIMETER, value * 10)).format(0));
		displayOptionsPanel.add(scaleSlider, stringTable[143]);

        lineWidthSlider = new JSlider(1, 30);
        lineWidthSlider.addChangeListener(new LineWidthListener(this));
		SliderLabels.setLabelFormatter(lineWidthSlider, value -> value + stringTable[72]);
        displayOptionsPanel.add(lineWidthSlider, stringTable[126]);

        JSlider interlineSlider = new JSlider(1, 10);
        SliderLabels.initLabels(interlineSlider);
        displayOptionsPanel.add(interlineSlider, stringTable[90]);
        interlineSlider.setVisible(false);

        hiddenModeRadio.addActionListener(event -> {
            updateModeVisibility();
            notifySettingsChanged();
        });

        fullModeRadio.addActionListener(event -> {
            updateModeVisibility();
            notifySettingsChanged();
        });

        sectionModeRadio.addActionListener(event -> {
            updateModeVisibility();
            notifySettingsChanged();
        });

        mapPanel = new JPanel();
        mapPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null),
            Messages2.get(stringTable[31]), TitledBorder.LEADING, TitledBorder.TOP, null));
        buildingTab.add(mapPanel, stringTable[7]);
        mapPanel.setLayout(new MigLayout("", stringTable[159], stringTable[68]));

        JLabel lblLaw = new JLabel(Messages2.get(stringTable[76]));
        lblLaw.setToolTipText(Messages2.get(stringTable[110]));
        mapPanel.add(lblLaw, stringTable[172]);

        JLabel levelHeightLabel = new JLabel(Messages2.get(stringTable[130]));
        levelHeightLabel.setHorizontalAlignment(SwingConstants.LEFT);
        mapPanel.add(levelHeightLabel, stringTable[75]);
        levelHeightLabel.setToolTipText(Messages2.get(stringTable[27]));

        levelHeightSlider = new JSlider(20, 25 * 10);
        SliderLabels.setLabelFormatter(levelHeightSlider, value -> 
            (new Quantity(LengthUnit.CENTIMETER, value)).format(0));
        mapPanel.add(levelHeightSlider, stringTable[132]);
        levelHeightSlider.addChangeListener(new LevelHeightListener(this));

        levelCountSlider = new JSlider(1, 10);
        SliderLabels.initLabels(levelCountSlider);
        mapPanel.add(levelCountSlider, stringTable[156]);
        levelCountSlider.addChangeListener(new LevelCountListener(this));

        JLabel floorSpacingLabel = new JLabel(Messages2.get(stringTable[73]));
		floorSpacingLabel.setToolTipText(Messages2.get(stringTable[125]));
        mapPanel.add(floorSpacingLabel, stringTable[60]);

        floorSpacingSlider = new JSlider(1, 10);
        SliderLabels.initLabels(floorSpacingSlider);
        floorSpacingSlider.addChangeListener(new FloorSpacingListener(this));
        mapPanel.add(floorSpacingSlider, stringTable[122]);

        buildingTab.setBounds(0, 0, 425, 500);
    }

    private void buildScaleTab() {
        JPanel scalePanel = new JPanel();
		tabs.addTab(Messages2.get(stringTable[49]), null, scalePanel, null);
        scalePanel.setLayout(new MigLayout(stringTable[127], stringTable[157], stringTable[105]));

        scalePanel.add(new JPanel(), stringTable[98]);

        JPanel scaleLimitsPanel = new JPanel();
        scaleLimitsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.RAISED, null, null), 
            Messages2.get(stringTable[150]), TitledBorder.LEADING, TitledBorder.TOP, null));
        scalePanel.add(scaleLimitsPanel, stringTable[57]);
        scaleLimitsPanel.setLayout(new MigLayout("", stringTable[45], stringTable[24]));

        JLabel lblScaleLimits = new JLabel(Messages2.get(stringTable[11]));
		lblScaleLimits.setToolTipText(Messages2.get(stringTable[134]));
        scaleLimitsPanel.add(lblScaleLimits, stringTable[85]);

        JLabel maxScaleLabel = new JLabel(Messages2.get(stringTable[1]));
		maxScaleLabel.setToolTipText(Messages2.get(stringTable[23]));
        maxScaleLabel.setHorizontalAlignment(SwingConstants.LEFT);
        scaleLimitsPanel.add(maxScaleLabel, stringTable[18]);

        minScaleSlider = new JSlider(1, UserSettings.getWidth());
        SliderLabels.setLabelFormatter(minScaleSlider, value -> (new Quantity(LengthUnit.METRE, value)).format(0));
        minScaleSlider.addChangeListener(new MinScaleListener(this));
        scaleLimitsPanel.add(minScaleSlider, stringTable[83]);

        maxScaleSlider = new JSlider(1, UserSettings.getHeight());
        SliderLabels.setLabelFormatter(maxScaleSlider, value -> (new Quantity(LengthUnit.METRE, value)).format(0));
        maxScaleSlider.addChangeListener(new MaxScaleListener(this));
        scaleLimitsPanel.add(maxScaleSlider, stringTable[43]);

        JPanel renderPanel = new JPanel();
        scalePanel.add(renderPanel, stringTable[62]);
        renderPanel.setLayout(new MigLayout("", stringTable[133], stringTable[63]));

		PropertyMap properties = getSceneData().getProperties();
		RenderMode renderMode = RenderMode.DEFAULT;
		if (properties != null) {
			renderMode = AudioDevice.parseRenderMode(
				properties.getOrDefault(stringTable[165], RenderMode.DEFAULT.toString()));
		}

		boolean gis_layer = false;
		Resolver r = Environment.getResolver();
		if (r.getResolution() != null) { gis_layer = r.getResolution().isActive(); }
		if (!gis_layer && (renderMode == RenderMode.DISPLAY_ATTACHED_SITE_LOCAL_AREAS ||
				renderMode == RenderMode.DISPLAY_NEAREST_SITE_LOCAL_AREAS)) {
			renderMode = RenderMode.DEFAULT;
		}

		JLabel label2 = new JLabel(Messages2.get(stringTable[162]));
		renderPanel.add(label2, stringTable[141]);
		if (!gis_layer) label2.setText(Messages2.get(stringTable[19]));

		JRadioButton[] buttons = new JRadioButton[4];

		JRadioButton firstRenderRadio = new JRadioButton(Messages2.get(stringTable[113]));
		renderPanel.add(firstRenderRadio, stringTable[147]);
		firstRenderRadio.setEnabled(true);
		buttons[0] = firstRenderRadio;

		JRadioButton secondRenderRadio = new JRadioButton(Messages2.get(stringTable[119]));
		renderPanel.add(secondRenderRadio, stringTable[139]);
		secondRenderRadio.setEnabled(true);
		buttons[1] = secondRenderRadio;

		JRadioButton thirdRenderRadio = new JRadioButton(Messages2.get(stringTable[137]));
		renderPanel.add(thirdRenderRadio, stringTable[30]);
		thirdRenderRadio.setEnabled(gis_layer);
		buttons[2] = thirdRenderRadio;

		JRadioButton fourthRenderRadio = new JRadioButton(Messages2.get(stringTable[167]));
		renderPanel.add(fourthRenderRadio, stringTable[152]);
		fourthRenderRadio.setEnabled(gis_layer);
		buttons[3] = fourthRenderRadio;

		ButtonGroup rendererGroup = new ButtonGroup();
		rendererGroup.add(firstRenderRadio);
		rendererGroup.add(secondRenderRadio);
		rendererGroup.add(thirdRenderRadio);
		rendererGroup.add(fourthRenderRadio);

		// select the button of the render mode using its index
		if (renderMode.getIndex() > 0) {
			buttons[renderMode.getIndex() - 1].setSelected(true);
		}

		JPanel sectionDetailPanel = new JPanel();
		sectionDetailPanel.setLayout(null);
		sectionDetailPanel.setBorder(new TitledBorder(
			new EtchedBorder(EtchedBorder.LOWERED, null, null),
			Messages2.get(stringTable[96]),
			TitledBorder.LEADING,
			TitledBorder.TOP,
			null));
		scalePanel.add(sectionDetailPanel, stringTable[115]);
		sectionDetailPanel.setVisible(false);

		JLabel sectionFontLabel = new JLabel(Messages2.get(stringTable[47]));
		sectionFontLabel.setToolTipText(Messages2.get(stringTable[160]));
		sectionFontLabel.setBounds(10, 77, 64, 14);
		sectionDetailPanel.add(sectionFontLabel);

		FontFamilyComboBox sectionFontCombo = new FontFamilyComboBox();
		sectionFontCombo.setSelectedIndex(0);
		sectionFontCombo.setFontFamily(stringTable[50]);
		sectionFontCombo.setFont(new Font(stringTable[117], Font.BOLD, 12));
		sectionFontCombo.setEditable(false);
		sectionFontCombo.setBounds(10, 20, 218, 20);
		sectionDetailPanel.add(sectionFontCombo);

		JCheckBox firstOptionCheck = new JCheckBox(Messages2.get(stringTable[32]));
		firstOptionCheck.setBounds(253, 20, 58, 23);
		sectionDetailPanel.add(firstOptionCheck);

		JCheckBox secondOptionCheck = new JCheckBox(Messages2.get(stringTable[124]));
		secondOptionCheck.setHorizontalAlignment(SwingConstants.TRAILING);
		secondOptionCheck.setBounds(313, 20, 70, 23);
		sectionDetailPanel.add(secondOptionCheck);

		JLabel sectionWidthLabel = new JLabel(Messages2.get(stringTable[42]));
		sectionWidthLabel.setToolTipText(Messages2.get(stringTable[80]));
		sectionWidthLabel.setBounds(10, 54, 55, 14);
		sectionDetailPanel.add(sectionWidthLabel);

		sectionWidthSlider = new JSlider(1, 100);
		sectionWidthSlider.setBounds(70, 51, 330, 20);
		SliderLabels.initLabels(sectionWidthSlider);
		sectionDetailPanel.add(sectionWidthSlider);

		sectionDepthSlider = new JSlider(1, 30);
		sectionDepthSlider.setBounds(70, 74, 330, 20);
		SliderLabels.initLabels(sectionDepthSlider);
		sectionDetailPanel.add(sectionDepthSlider);

		sectionHeightSlider = new JSlider(1, 10);
		sectionHeightSlider.setBounds(70, 97, 330, 20);
		SliderLabels.initLabels(sectionHeightSlider);
		sectionDetailPanel.add(sectionHeightSlider);

		JLabel sectionHeightLabel = new JLabel(Messages2.get(stringTable[146]));
		sectionHeightLabel.setToolTipText(Messages2.get(stringTable[8]));
		sectionHeightLabel.setBounds(10, 100, 64, 14);
		sectionDetailPanel.add(sectionHeightLabel);

		JSlider sectionLineWidthSlider = new JSlider(1, 100);
		sectionLineWidthSlider.setBounds(70, 120, 330, 20);
		sectionDetailPanel.add(sectionLineWidthSlider);
		SliderLabels.initLabels(sectionLineWidthSlider);

		JLabel sectionLineWidthLabel = new JLabel(Messages2.get(stringTable[26]));
		sectionLineWidthLabel.setBounds(10, 123, 64, 14);
		sectionDetailPanel.add(sectionLineWidthLabel);
		sectionLineWidthLabel.setToolTipText(Messages2.get(stringTable[17]));

		JPanel sectionAnglePanel = new JPanel();
		sectionAnglePanel.setLayout(null);
		sectionAnglePanel.setBorder(new TitledBorder(
			new EtchedBorder(EtchedBorder.RAISED, null, null),
			Messages2.get(stringTable[155]),
			TitledBorder.LEADING,
			TitledBorder.TOP,
			null));
		scalePanel.add(sectionAnglePanel, stringTable[66]);

		JLabel sectionAngleLabel = new JLabel(Messages2.get(stringTable[87]));
		sectionAngleLabel.setToolTipText(Messages2.get(stringTable[103]));
		sectionAngleLabel.setHorizontalAlignment(SwingConstants.LEFT);
		sectionAngleLabel.setBounds(10, 53, 58, 14);
		sectionAnglePanel.add(sectionAngleLabel);

		sectionAngleSlider = new JSlider(1, 100);
		sectionAngleSlider.setBounds(70, 50, 330, 20);
		SliderLabels.initLabels(sectionAngleSlider);
		sectionAnglePanel.add(sectionAngleSlider);
		sectionAngleSlider.addChangeListener(new SectionAngleListener(this));

		sectionSpanSlider = new JSlider(1, 10);
		sectionSpanSlider.setEnabled(false);
		sectionSpanSlider.setVisible(true);
		sectionSpanSlider.setBounds(70, 73, 330, 20);
		SliderLabels.initLabels(sectionSpanSlider);
		sectionAnglePanel.add(sectionSpanSlider);
		sectionSpanSlider.setVisible(false);

		sectionOffsetSlider = new JSlider(1, 10);
		sectionOffsetSlider.setEnabled(false);
		sectionOffsetSlider.setVisible(true);
		sectionOffsetSlider.setBounds(70, 96, 330, 20);
		SliderLabels.initLabels(sectionOffsetSlider);
		sectionAnglePanel.add(sectionOffsetSlider);
		sectionOffsetSlider.setVisible(false);

		JLabel sectionZoomLegend = new JLabel(Messages2.get(stringTable[158]));
		sectionZoomLegend.setToolTipText(Messages2.get(stringTable[33]));
		sectionZoomLegend.setHorizontalAlignment(SwingConstants.LEFT);
		sectionZoomLegend.setBounds(10, 30, 58, 14);
		sectionAnglePanel.add(sectionZoomLegend);

		sectionZoomSlider = new JSlider(1, 100);
		sectionZoomSlider.setVisible(true);
		SliderLabels.initLabels(sectionZoomSlider);
		sectionZoomSlider.setBounds(70, 27, 330, 20);
		sectionAnglePanel.add(sectionZoomSlider);
		sectionZoomSlider.addChangeListener(new SectionZoomListener(this));
	}

	private void addView3DTab() {
		boolean view3D = FeatureFlag.view3D.isActive();
		if (!view3D) return;

		ViewLevel view = getSceneData().getViewLevel();
		if (!ViewLevel.VERY_LOW.isAtMost(view)) {
			ColorPresetPanel presetsTab = new ColorPresetPanel(project);
			tabs.addTab(Messages2.get(stringTable[148]), null, presetsTab, null);
		}
	}

	private void addNlTab() {
		nlPanel = createNlPanel();
		tabs.addTab(Messages2.get(stringTable[38]), null, nlPanel, null);
	}

	/**
	 * Adds the simulation settings tab page when the demolition view or the
	 * cloud segmentation is enabled.
	 */
	private void addDemolTab() {
		if (FeatureFlag.DEMOL_VIEW.isEnabled() || FeatureFlag.CloudSegmentation.isEnabled()) {
			try {
				SimulationSettingsPanel demolSettingsPanel = new SimulationSettingsPanel();
				tabs.addTab(stringTable[128], null, wrapInScrollPane(demolSettingsPanel), null);
			} catch (Exception e) {
				Log.logger.error(Log.format(e));
			}
		}
	}

	private void addObjectTab() {
		boolean enabled = FeatureFlag.anyEnabled(FeatureFlag.ObjectConstruction, FeatureFlag.DebugMode, FeatureFlag.AutoDetection);
		if (enabled) {
			try {
				Tolerances tolerances = new Tolerances(getSceneData());
				JComponent filterPanelObject = ComponentFactory.build(tolerances);

				JPanel settingsPanel = new JPanel();
                settingsPanel.setLayout(new MigLayout(stringTable[131], stringTable[109], stringTable[95]));
				if (filterPanelObject != null) {
					settingsPanel.add(filterPanelObject);
				}

				tabs.addTab(stringTable[170], null, settingsPanel, null);

			} catch (Exception e) {
				Log.logger.error(Log.format(e));
			}
		}
	}


	/**
	 * Adds the settings tab page when POC features or the debug mode are enabled.
	 */
	private void addPocTab() {
		if (!FeatureFlag.POCFeatures.isEnabled() && !FeatureFlag.DebugMode.isEnabled()) {
			return;
		}

		settingsPanel = createSettingsPanel();
		tabs.addTab(Messages2.get(stringTable[9]), null, settingsPanel, null);
	}

	/**
	 * Adds the neural network tab page to the dialog.
	 */
	private void addNNTab() {
		NeuralNetPanel components = new NeuralNetPanel();
		tabs.addTab(Messages2.get(stringTable[22]), null,
			wrapInScrollPane(components), null);
	}

	/**
	 * Responds to changes in tabs state.
	 *
	 * @param event the change event
	 */
	private void onTabChanged(ChangeEvent event) {
		Component component = tabs.getSelectedComponent();
		int nextIndex = tabs.getSelectedIndex();
		lastTabIndex = nextIndex;

		if (component != null) {
			// validate component after changing tab
			component.validate();
		}
	}

	/**
	 * Wraps the specified component in a new JScrollPane instance.
	 *
	 * @param viewport another component
	 * @return the scroll pane
	 */
	private JScrollPane wrapInScrollPane(Component viewport) {
		JScrollPane pane = new JScrollPane(viewport);
		pane.setHorizontalScrollBarPolicy(
			JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		pane.setVerticalScrollBarPolicy(
			JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		return pane;
	}

	/**
	 * @return a new settings panel, with all required components
	 */
	private SettingsPanel createSettingsPanel() {
		StateHolder alpha = new StateHolder(this);

        final LabeledSpinner minBound = new LabeledSpinner(
		    Messages2.get(stringTable[153]), 0, 255, UserSettings.minX);
        final LabeledSpinner maxBound = new LabeledSpinner(
		    Messages2.get(stringTable[144]), 0, 255, UserSettings.maxX);

		Runnable beta = () -> {
			int[] flags = getDebugFlags();
			Iterator<AudioDevice> iter = getSceneData().getDevices().iterator();
			boolean checkNext = (flags == null);
			while (!checkNext || iter.hasNext()) {
				checkNext = true;
				AudioDevice device = iter.next();
				device.setMuted(false);
			}
		};

		final JRadioButtonMenuItem button1 = new JRadioButtonMenuItem(
		    Messages2.get(stringTable[2]));
		final JRadioButtonMenuItem button2 = new JRadioButtonMenuItem(
		    Messages2.get(stringTable[64]));

		final ButtonGroup group = new ButtonGroup();
		group.add(button1);
		group.add(button2);
		ActionListener gamma = event -> {
			int[] flags = getDebugFlags();
			if (button1.isSelected()) {
				UserSettings.minY = minBound.getValue();
				UserSettings.maxY = maxBound.getValue();
				if (flags != null) {
					UserSettings.minX = minBound.getValue();
					UserSettings.maxX = maxBound.getValue();
				}
			}
			else {
				UserSettings.minX = minBound.getValue();
				UserSettings.maxX = maxBound.getValue();
			}
			Scheduler.schedule(beta, 500000000L, 50L);
		};
		minBound.setEnabled(true);
		maxBound.setEnabled(true);
		minBound.addListener(gamma);
		maxBound.addListener(gamma);

		int scaleWidth = UserSettings.scaleToInt(UserSettings.scaleX);
		final LabeledSpinner scaleX = new LabeledSpinner(
		    Messages2.get(stringTable[78]), -100, +100, scaleWidth);

		int scaleHeight = UserSettings.offsetToInt(UserSettings.scaleY);
		final LabeledSpinner scaleY = new LabeledSpinner(
		    Messages2.get(stringTable[3]), -100, +100, scaleHeight);

		int scaleDepth = UserSettings.zoomToInt(UserSettings.scaleZ);
		final LabeledSpinner scaleZ = new LabeledSpinner(
		    Messages2.get(stringTable[88]), -100, +100, scaleDepth);

		// react to changes in button group
		ChangeListener delta = event -> {
			int[] flags = getDebugFlags();
			if (button1.isSelected()) {
				scaleX.setValue(UserSettings.scaleToInt(UserSettings.scaleX));
				scaleY.setValue(UserSettings.offsetToInt(UserSettings.scaleY));
				scaleZ.setValue(UserSettings.zoomToInt(UserSettings.scaleZ));
				minBound.setValue(UserSettings.minY);
				maxBound.setValue(UserSettings.maxY);

				minBound.setEnabled(false);
				maxBound.setEnabled(false);
				scaleZ.setEnabled(true);
				if (flags == null) return;
			}
			scaleX.setValue(UserSettings.scaleToInt(UserSettings.scaleXAlt));
			scaleY.setValue(UserSettings.offsetToInt(UserSettings.scaleYAlt));
			scaleZ.setValue(UserSettings.zoomToInt(UserSettings.scaleZ));
			minBound.setValue(UserSettings.minX);
			maxBound.setValue(UserSettings.maxX);

			minBound.setEnabled(true);
			maxBound.setEnabled(true);
			scaleZ.setEnabled(false);
		};
		Runnable zeta = () -> {
			int[] flags = getDebugFlags();
			boolean useColor = false;
			if (alpha.value != null) {
				useColor = alpha.value;
			}
			if (alpha.value == null || flags != null) {
				VolumeViewer viewer = VolumeViewer.current();
				if (viewer != null) {
					useColor = viewer.getRenderSettings().getColorMode() != ColorMode.GRAY;
				}
			}
			if (button1.isSelected() != useColor) {
				button1.setSelected(useColor);
				button2.setSelected(!useColor);
				if (flags == null) return;
			}
			delta.stateChanged(null);
		};
		SettingsPanel panel = new SettingsPanel(this, 1, zeta);
		panel.addFocusListener(new FocusHandler(this, beta, zeta));
		panel.addComponentListener(new ResizeListener(this, beta, zeta, button1,
			button2, alpha));

		ActionListener epsilon = event -> {
			int[] flags = getDebugFlags();
			float scaleWidth1 = UserSettings.intToScale(scaleX.
				getValue());
			float scaleHeight1 = UserSettings.intToOffset(scaleY.
				getValue());
			float scaleDepth1 = UserSettings.intToZoom(scaleZ.
				getValue());

			if (button1.isSelected()) {
				UserSettings.scaleX = scaleWidth1;
				UserSettings.scaleY = scaleHeight1;
				UserSettings.scaleZ = scaleDepth1;
				if (flags != null) {
					UserSettings.scaleXAlt = scaleWidth1;
					UserSettings.scaleYAlt = scaleHeight1;
				}
			}
			else {
				UserSettings.scaleXAlt = scaleWidth1;
				UserSettings.scaleYAlt = scaleHeight1;
			}
			beta.run();
		};
		button1.addChangeListener(delta);
		scaleX.addListener(epsilon);
		scaleY.addListener(epsilon);
		scaleZ.addListener(epsilon);

		// populate panel
		Box box = Box.createHorizontalBox();
		box.add(button1);
		box.add(button2);
		panel.add(box);
		box = Box.createHorizontalBox();
		box.add(minBound);
		box.add(maxBound);
		panel.add(box);
		panel.add(new JSeparator(SwingConstants.HORIZONTAL));
		box = Box.createHorizontalBox();
		box.add(scaleX);
		box.add(scaleY);
		panel.add(box);
		panel.add(scaleZ);
		scaleZ.setMaximumSize(new Dimension(getMaximumSize().width, scaleZ.
			getMaximumSize().height));

		panel.add(new JSeparator(SwingConstants.HORIZONTAL));
		JButton resetSettingsButton = new JButton(stringTable[69]);
		resetSettingsButton.addActionListener(actionEvent -> {
			UserSettings.restoreDefaults();
			beta.run();
			zeta.run();
		});
		panel.add(resetSettingsButton);

		return panel;
	}

	/**
	 * Refreshes the settings panel if it is visible.
	 */
	public void refreshSettingsPanel() {
		if (settingsPanel != null && settingsPanel.isVisible()) {
			settingsPanel.refresh();
		}
	}

	/**
	 * Creates the panel shown in the last tab.
	 *
	 * @return the newly created panel
	 */
	private JPanel createNlPanel() {
		return new NlPanel(project);
	}

	/**
	 * Changes the selected tab to the given one.
	 *
	 * @param tabIndex the zero-based index of the tab
	 */
	public void selectTab(int tabIndex) {
		if (tabIndex < tabs.getTabCount()) {
			tabs.setSelectedIndex(tabIndex);
			tabs.getSelectedComponent().invalidate();
		}
	}

	/**
	 * Updates which panels are visible when the mode changes.
	 */
	private void updateModeVisibility() {
		int[] flags = getDebugFlags();
		boolean done = false;
		if (sectionModeRadio.isSelected()) {
			sectionPanel.setVisible(true);
			displayOptionsPanel.setVisible(false);
			done = (flags == null);
		}
        if (!done && fullModeRadio.isSelected()) {
			sectionPanel.setVisible(false);
			displayOptionsPanel.setVisible(true);
			done = (flags == null);
		}
        if (!done && hiddenModeRadio.isSelected()) {
			sectionPanel.setVisible(false);
			displayOptionsPanel.setVisible(false);
		}
		sectionPanel.revalidate();
		displayOptionsPanel.revalidate();
		sizePanel.revalidate();
		selectTab(lastTabIndex);
		revalidate();
	}

	public static boolean isReadOnly(String target[]) {
		return false;
	}

	/**
	 * Passes the value to the scene data unless the controls are being updated.
	 *
	 * @param value the value
	 * @param left the flag passed along with the value
	 */
	void pushFirstValue(double value, boolean left) {
		if (updating) {
			return;
		}
        updating = true;
		AppContext manager = getSceneData();
		manager.setFirstValue(value, left);
        updating = false;
	}

	/**
	 * Passes the value to the scene data unless the controls are being updated.
	 *
	 * @param value the value
	 * @param top the flag passed along with the value
	 */
	final void pushSecondValue(double value, boolean top) {
		if (!updating) {
			updating = true;
			AppContext manager = getSceneData();
			manager.setSecondValue(value, top);
			updating = false;
		}
	}

	/**
	 * Passes the value to the scene data unless the controls are being updated.
	 *
	 * @param value the value
	 * @param top the flag passed along with the value
	 */
	final void pushThirdValue(double value, boolean top) {
		if (!updating) {
			updating = true;
			AppContext manager = getSceneData();
			manager.setThirdValue(value, top);
			updating = false;
		}
	}

	/**
	 * Passes the value to the scene data unless the controls are being updated.
	 *
	 * @param value the value
	 * @param top the flag passed along with the value
	 */
    final void pushFourthValue(double value, boolean top) {
		if (!updating) {
            AppContext handler = getSceneData();
			handler.setFourthValue(value, top);
        }
    }

    /**
     * Updates the corresponding settings in the selected building mode view
     * whenever the corresponding GUI component changes its state.
     */
    final void notifySettingsChanged() {
		if (!updating) {
			if (project == null) return;
			Session session = project.getSession();
			DocumentModel document = (session != null ? session.getDocument() : null);
			if (document == null) return;
			Layer layer = document.getLayer();
			if (layer == null) return;
			ScanItem building = layer.getScanItem();
			if (building == null) return;
			SectionSettings settings = building.getSettings();
			if (settings == null) return;
			applySettings(building, settings);
		}
    }

	/**
	 * Writes the state of the controls into the given settings and refreshes
	 * the views afterwards.
	 */
	private void applySettings(ScanItem scanItem, SectionSettings settings) {
		int[] flags = getDebugFlags();
		if (updating) {
			return;
		}
		try {
			if (settings == null) return;
			boolean done = false;
			if (sectionModeRadio.isSelected()) {
				if (!settings.isFlagA()) {
					settings.setFlagA(true);
				}
				if (settings.isFlagB()) {
					settings.setFlagB(false);
				}
				done = true;
				if (settings.isFlagC()) {
					settings.setFlagC(false);
					done = (flags == null);
				}
			}
			if (!done && fullModeRadio.isSelected()) {
				if (settings.isFlagA()) {
					settings.setFlagA(false);
				}
				if (!settings.isFlagB()) {
					settings.setFlagB(true);
				}
				done = true;
				if (settings.isFlagC()) {
					settings.setFlagC(false);
					done = (flags == null);
				}
			}
			if (!done) {
				if (settings.isFlagA()) {
					settings.setFlagA(false);
				}
				if (settings.isFlagB()) {
					settings.setFlagB(false);
				}
				if (settings.isFlagC()) {
					settings.setFlagC(false);
				}
			}
			settings.setMode(styleCombo.getSelectedIndex());
			settings.setHeight(new Quantity(LengthUnit.CENTIMETER, (float) heightSlider.getValue()).convertTo(
				LengthUnit.METRE).floatValue());
			settings.setWidth(0.01f * widthSlider.getValue());
			settings.setDepth(new Quantity(LengthUnit.DECIMETER, (float) depthSlider.getValue()).convertTo(
				LengthUnit.METRE).floatValue());
			settings.setOffset(new Quantity(LengthUnit.METRE, (float) offsetSlider.getValue()).floatValue());
			settings.setScale(new Quantity(LengthUnit.CENTIMETER, (float) (scaleSlider.getValue() * 10)).convertTo(
				LengthUnit.METRE).floatValue());
			settings.setLineWidth(lineWidthSlider.getValue());
			settings.setLevelScale(1.0f);
			settings.setLevelHeight(new Quantity(LengthUnit.CENTIMETER, (float) levelHeightSlider.getValue()).convertTo(
				LengthUnit.METRE).floatValue());
			settings.setLevelCount(new Quantity(LengthUnit.CENTIMETER, (float) levelCountSlider.getValue()).convertTo(
				LengthUnit.METRE).floatValue());
			settings.setFloorSpacing(new Quantity(LengthUnit.CENTIMETER, (float) (floorSpacingSlider.getValue() * 200)).convertTo(
				LengthUnit.METRE).floatValue());
			settings.setFontFamily(unitCombo.getSelectedFontName());
			int sdf;
			sdf = 0;
			if (showLabelsCheck.isSelected()) {
				sdf += 1;
			}
			if (showGridCheck.isSelected()) {
				sdf += 2;
			}
			settings.setFlags(sdf);
			refreshAfterApply();
		} catch (Exception exception) {
			Log.logger.debug(Log.format(exception));
		}
	}

	/**
	 * Refreshes the active layer and the device views showing the same scan
	 * item after applying settings.
	 */
	private void refreshAfterApply() {
		int[] flags = getDebugFlags();
		if (project == null) return;
		Session session = project.getSession();
		DocumentModel document = (session != null ? session.getDocument() : null);
		if (document == null) return;
		Layer layer = document.getLayer();
		ScanItem scanItem = layer.getScanItem();
		if (scanItem == null) return;
		if (layer == document.getActiveLayer()) {
			Layer activeLayer = layer;
			activeLayer.refresh();
			AppContext manager = getSceneData();
			Iterator<AudioDevice> devices = manager.getDevices().iterator();
			boolean checkNext = (flags == null);
            while (!checkNext || devices.hasNext()) {
				checkNext = true;
                AudioDevice device = devices.next();
				ZoomPanel zoomPanel = device.getZoomPanel();
				if (zoomPanel != null) {
					Layer layer2 = zoomPanel.getCanvas();
					if (layer2.getScanItem() == scanItem) {
						Layer audioLayer = layer2;
						audioLayer.refresh();
					}
				}
			}
		}
	}

	/**
	 * Returns a step derived from the larger dimension of the image of the
	 * scan item.
	 *
	 * @param scanItem the scan item
	 * @return the step, at most 100
	 */
	public int getPixelStep(ScanItem scanItem) {
		int[] flags = getDebugFlags();
		float dim = 1000;

		if(scanItem.isImage() && scanItem.getFile() != null) {
			String name = scanItem.getFile().getName();
           Dimension size = ImageWriter.readSize(scanItem.getDirectory().resolve(name).toFile());
			if (size.height > size.width) {
				dim = size.height;
				if (flags != null) {
					dim = size.width;
				}
			} else {
				dim = size.width;
			}
		}
		int incr = (int) (dim / 70);
		if (incr > 100) {
			incr = 100; // maximum
		}
		return incr;
	}

	public int adjustByKey(String field, int adjust) {
		int[] flags = getDebugFlags();
		int half = (adjust / 2);
		int result = adjust;
		if (field.equals(stringTable[84])) {
			result = adjust * 3;
		} else if (field.equals(stringTable[14])
				|| field.equals(stringTable[65])
				|| field.equals(stringTable[111])
				|| field.equals(stringTable[67])
				|| field.equals(stringTable[82])) {
			result = half;
		}
		if (flags != null) {
			return adjust;
		}
		return result;
	}

	/**
	 * Loads the slider values from the scene properties and synchronizes
	 * the controls.
	 */
	public void loadFromConfig() {
        try {
			updating = true;
			double value = (double) getSceneData().getProperties().get(stringTable[54]);
			getSceneData().setDefaultScale(value, false);
			double value2 = (double) getSceneData().getProperties().get(stringTable[97]) * 100;
			sectionAngleSlider.setValue((int) value2);
			double value3 = (double) getSceneData().getProperties().get(stringTable[28]) * 100;
			sectionZoomSlider.setValue((int) value3);
			double value4 = (double) getSceneData().getProperties().get(stringTable[37]);
			maxScaleSlider.setValue((int) Math.min(value4, UserSettings.getHeight()));
			double value5 = (double) getSceneData().getProperties().get(stringTable[12]);
			minScaleSlider.setValue((int) Math.min(value5, UserSettings.getWidth()));
		} catch (Exception exception) {
			Log.logger.debug(Log.format(exception));
		} finally {
			updating = false;
		}
		syncControls();
	}

	/**
	 * Removes this dialog as listener of the scene data before disposing it.
	 */
	@Override
	public void dispose() {
		getSceneData().removeListener(this);
		super.dispose();
	}

	/**
	 * Loads the settings and registers this dialog as listener when it is
	 * shown; removes the listener when it is hidden.
	 *
	 * @param visible whether to show the dialog
	 */
	@Override
	public void setVisible(boolean visible) {
		int[] flags = getDebugFlags();
		if (visible) {
			loadFromConfig();
			getSceneData().addListener(this);
			if (flags != null) {
				getSceneData().removeListener(this);
			}
		}
		else {
			getSceneData().removeListener(this);
		}
		super.setVisible(visible);
	}

	/**
	 * Synchronizes the controls to the state of the scene.
	 */
	private void syncControls() {
		if (updating) {
			return;
		}
        updating = true;
		try {
			int index = 0;
            DocumentModel document = getSceneData().getActiveDocument();
			if (document != null && document.getLayer().getMode() != null) {
				index = document.getLayer().getMode().getIndex();
			}
            styleCombo.setSelectedIndex(index);

			float height = SectionSettings.getInstance().getHeight();
			int heightValue = Math.round(new Quantity(LengthUnit.METRE, height).convertTo(
				LengthUnit.CENTIMETER).floatValue());
			heightSlider.setValue(heightValue);
			float width = SectionSettings.getInstance().getWidth();
			int widthValue = Math.round(new Quantity(LengthUnit.METRE, width).convertTo(
				LengthUnit.CENTIMETER).floatValue());
			widthSlider.setValue(widthValue);

			float depth = SectionSettings.getInstance().getDepth();
			int depthValue = Math.round(new Quantity(LengthUnit.METRE, depth).convertTo(
				LengthUnit.DECIMETER).floatValue());
			depthSlider.setValue(depthValue);

			float offset = SectionSettings.getInstance().getOffset();
			int offsetValue = Math.round(new Quantity(LengthUnit.METRE, offset).floatValue());
			offsetSlider.setValue(offsetValue);

			float levelHeight = SectionSettings.getInstance().getLevelHeight();
			int levelHeightValue = Math.round(new Quantity(LengthUnit.METRE, levelHeight).convertTo(
				LengthUnit.CENTIMETER).floatValue());
			levelHeightSlider.setValue(levelHeightValue);

			float levelCount = SectionSettings.getInstance().getLevelCount();
			int levelCountValue = Math.round(new Quantity(LengthUnit.METRE, levelCount).convertTo(
				LengthUnit.CENTIMETER).floatValue());
			levelCountSlider.setValue(levelCountValue);

			float floorSpacing = SectionSettings.getInstance().getFloorSpacing();
			int floorSpacingValue = Math.round(new Quantity(LengthUnit.METRE, floorSpacing).convertTo(
				LengthUnit.CENTIMETER).floatValue());
			floorSpacingSlider.setValue(floorSpacingValue / 200);

			float scaleSpacing = SectionSettings.getInstance().getScale();
			int scaleValue = Math.round(new Quantity(LengthUnit.METRE, scaleSpacing).convertTo(
				LengthUnit.CENTIMETER).floatValue());
			this.scaleSlider.setValue(scaleValue / 10);

			float lineWidth = SectionSettings.getInstance().getLineWidth();
			this.lineWidthSlider.setValue((int) lineWidth);

			currentSettings().ifPresent(settings ->
			{
				int[] flags = getDebugFlags();
				boolean flagA = settings.isFlagA();
				boolean flagB = settings.isFlagB();
				if (flagA) {
					sectionModeRadio.setSelected(true);
					if (flags == null) return;
				}
				if (flagB) {
					fullModeRadio.setSelected(true);
					if (flags == null) return;
				}
				hiddenModeRadio.setSelected(true);
			});

		} finally {
			updating = false;
		}
	}

	/**
	 * Returns the section settings of the scan item of the current layer.
	 *
	 * @return the settings, or an empty optional if there are none
	 */
	private Optional<SectionSettings> currentSettings() {
		return Optional.ofNullable(project.getSession()).map(Session::getDocument)
			.map(DocumentModel::getLayer)
			.map(Layer::getScanItem)
			.map(ScanItem::getSettings);
	}

	/**
	 * Handles key events only while this dialog is active.
	 *
	 * @param event the event received
	 * @return <code>true</code> if this event should be handled, or
	 *    <code>false</code> if this event should not be handled
	 */
	@Override
	public boolean handleKeyEvent(KeyEvent event) {
		return isActive();
	}

	static public void setDebugFlags(int[] debugFlags) {
		PreferencesDialog.debugFlags = debugFlags;
	}

	static public int[] getDebugFlags() {
		return debugFlags;
	}
}
