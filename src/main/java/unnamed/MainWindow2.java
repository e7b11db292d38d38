/*
 * Swing main window for a scan job. It collects a source folder, an output folder, an optional
 * copy folder and scan options, and checks that each target disk has room. It then builds
 * ScanOptions, runs a Device task and copies the result when asked. The constructor runs
 * checkLicense, then buildUi and its panel builders; document and drop listeners feed
 * loadSelectedFile, validatePaths and refreshState. The start button runs startProcessing, which
 * fills the shared path, sink, option and task fields, starts the timer and then calls startTask.
 * The timer thread and the completion handler read those same fields, so startProcessing must
 * succeed before startTask runs.
 */
package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.MouseListener;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Date;
import java.util.EventListener;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import javafx.embed.swing.JFXPanel;
import javafx.stage.DirectoryChooser;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

/**
 * Main GUI window with the source, output and copy settings, the progress
 * meters and the log.
 **/
public class MainWindow2 extends JFrame {
    private static final long serialVersionUID = 1L;
    public static final String ICON_GROUP;
    private static final boolean ENABLED = true;
    /**
     * Set by main and used as the parent of the exit and delete-confirmation dialogs, so those
     * dialogs need main to have run first.
     */
    static MainWindow2 instance;
    /**
     * Created by loadSelectedFile once a source exists; startProcessing reads its items, so a
     * source has to be loaded before the start button is pressed.
     */
    private FileSession session = null;
    private static final Font SMALL_FONT;
    private static final Font BOLD_FONT;
    static final Font LABEL_FONT;
    private static final String placeholder;
    static final String OUTPUT_DIR;
    static final String DESTINATION_DIR;
    private JButton loadButton;
    /** Button for running the scan process. Not enabled until all options are valid */
    JButton startButton;
    /** exit button, runs {@link MainWindow2#confirmExit} */
    private JButton exitButton;
    /**
     * Shows the read progress of the active task; updateMeters sets it directly.
     */
    private MeterBar sourcePanelMeter;
    /**
     * Shows the write progress of the active task.
     */
    private MeterBar targetPanelMeter;
    /** combines the two meters above with a 60:40 ratio */
    private MeterBar mixPanelMeter;
    /**
     * Despite its name, updateMeters feeds this meter the copy progress of the secondary task, and
     * refreshState enables it only while copying is selected.
     */
    MeterBar sourceMeter;
    /**
     * Overall progress: the 60:40 read/write mix, blended with copy progress when copying is on.
     */
    private MeterBar outputMeter;
    /** field for selecting a scan folder. user can type to change the input path */
    private JTextField sourceField;
    JPanel pathPanel;
    JLabel infoLabel;
    /** main scroll area holding log panel */
    private JScrollPane logScroll;
    /** text area object in which log entries are shown */
    private LogArea logArea;
    private JPanel logHolder;
    private JPanel sourcePanel;
    private JPanel pathsPanelB;
    private JLabel usedLabel;
    private JLabel copyLabel;
    private JLabel totalLabel;
    private JSpinner limitSpinner;
    private JLabel limitLabel;
    private JCheckBox extraCheckBox;
    private JSpinner originX;
    private JSpinner originY;
    private JSpinner originZ;
    private JSpinner sizeX;
    private JSpinner sizeY;
    private JSpinner sizeZ;
    JCheckBox gridCheckBox;
    private JSpinner gridSpinner;
    JPanel gridPanel;
    JTextField outputField;
    private JLabel outputLabel;
    JLabel outputFreeLabel;
    JLabel outputNeededLabel;
    private JButton outputBrowseButton;
    private JTextField targetField;
    private JLabel targetFreeLabel;
    private JLabel targetNeededLabel;
    private JButton copyBrowseButton;
    private JPanel boxPanel;
    private MeterBar progressBar;
    /**
     * The eight boxes sit in the hidden extra panel, which loadSelectedFile hides again on each
     * load.
     */
    OptionBox option1;
    OptionBox option2;
    OptionBox option3;
    OptionBox option4;
    OptionBox option5;
    OptionBox option6;
    OptionBox option7;
    OptionBox option8;
    JCheckBox flagCheckBox;
    /**
     * True only after loadSelectedFile finds the source on disk; onOptionChanged uses it to gate
     * the threshold controls.
     */
    boolean inputValid = false;
    /**
     * Results of checkSpace for the output folder; the start button is enabled only when this and
     * targetValid are both true.
     */
    boolean outputValid = false;
    /**
     * Forced true whenever copying is off or the window is not editable, so in those cases only
     * the output check gates the start button.
     */
    boolean targetValid = false;
    /**
     * Bytes that the output needs; passed as the required space to checkSpace and, when output and
     * copy share a drive root, reserved as the margin for the copy check.
     */
    long outputSpace = 0;
    /**
     * Bytes that the copy folder needs, checked against its drive's free space minus any
     * shared-drive margin.
     */
    long targetSpace = 0;
    float ratioHigh = 3f;
    float ratioLow = 1.8f;
    /**
     * True while a job runs; the start button ignores clicks then, and confirmExit asks before
     * quitting.
     */
    boolean running = false;
    /**
     * Set by every setBusy call and cleared nowhere in this class, so after the first start the
     * threshold spinner and label stay disabled.
     */
    private boolean locked = false;
    /**
     * Count returned by the exporter, narrowed to short after startProcessing checks it against
     * Short.MAX_VALUE; it is also written into the scan flags.
     */
    short resultCode;
    private JToggleButton previewToggle;
    private JCheckBox optimizeCheckBox;
    private final ButtonGroup typeGroup = new ButtonGroup();
    private JRadioButton modeOne;
    private JRadioButton modeFour;
    private JRadioButton modeThree;
    private JCheckBox smoothCheckBox;
    private JCheckBox silentCheckBox;
    private JLabel intervalLabel;
    private JLabel thresholdLabel;
    private JSpinner thresholdSpinner;
    private JLabel memoryUnitLabel;
    private JCheckBox thresholdCheckBox;
    private JCheckBox limitCheckBox;
    private JPanel optionsPanel;
    private JPanel outputRow;
    private JPanel copyRow;
    private JCheckBox copyToOutputCheckBox;
    private JTextField stageField;
    private JTextField detailField;
    /** task object that stores the current job in progress when the scan process is active */
    private Device activeTask;
    /**
     * Created only inside the completion handler when copying is on; meter code treats null as
     * zero copy progress.
     */
    private CopyWorker secondaryTask;
    private MemoryMeter memoryMeter;
    private SettingsFrame progressWindow;
    private MemoryMeter cacheMeter;
    JLabel warningLabel;
    private JPanel buttonPanel;
    private JToggleButton pauseToggle;
    private JToggleButton logToggle;
    private Color defaultBackground;
    private JSpinner intervalSpinner;
    private JSpinner memorySpinner;
    private JLabel intervalUnitLabel;
    private JLabel memoryLabel;
    /**
     * 1024 × 1024; logSettings divides memoryBytes by it, so 2147483648 bytes is logged as 2048.
     */
    private static final long BYTES_PER_MB = 1048576l;
    private JCheckBox prefixCheckBox;
    private JTextField prefixField;
    private JComboBox<String> channelCombo;
    boolean loaded;
    /**
     * Source list for loadFileList, which reads this field rather than its own argument; null
     * makes it return at once.
     */
    List<File> droppedFiles;
    /**
     * Decided once in buildUi: true only when no start path is given. False locks the copy
     * checkbox on and makes the copy target read-only.
     */
    private boolean editable = true;
    private static final AppSession config;
    private Path sourcePath;
    private Path outputPath;
    private Path copyPath;
    /**
     * The two sinks are built fresh by validateInput and passed to the copy workers and the
     * completion handler.
     */
    private Consumer<Float> progressSink;
    private Consumer<String> logSink;
    /**
     * Seconds, derived from milliseconds by validateInput.
     */
    private float thresholdSec;
    private float intervalSec;
    private long memoryBytes;
    /**
     * Built by startProcessing with one of the two createScanOptions overloads; installFilter then
     * extends its filter before the Loader is created from it.
     */
    private ScanOptions scanOptions;
    /**
     * Export file in the output folder; startTask copies it to the copy folder after the scan.
     */
    private File resultFile;
    private int limit;
    private String prefix;
    private List<ImageItem> items;
    /**
     * Handle of the periodic UI refresh; the completion handler cancels it.
     */
    private ScheduledFuture<?> timerFuture;
    private TaskStatus taskStatus;
    private JCheckBox gridEnabledCheckBox;
    /**
     * Filled by loadFileList and copied into the options by the private createScanOptions overload
     * only.
     */
    private List<Guard> guards;
    JPanel extraPanel;
    private static final String[] strings;
    static {
        // decodes the string table, stored in two blocks with their own keys
        String[] table = new String[299];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Length of the first chunk of the first block; after that, each chunk's length is read
        // from the character that follows it.
        char chunkLength = '\u0017';
        int key = 55;
        int pos = -1;
        boolean secondBlock = false;
        while (true) {
            pos++;
            char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven fixed values by position within the chunk, and
                // each character is XORed with the block key XORed with that mask.
                switch (index % 7) {
                    case 0:
                        mask = 25;
                        break;
                    case 1:
                        mask = 86;
                        break;
                    case 2:
                        mask = 61;
                        break;
                    case 3:
                        mask = 107;
                        break;
                    case 4:
                        mask = 22;
                        break;
                    case 5:
                        mask = 76;
                        break;
                    default:
                        mask = 72;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interned so that equal table entries share one instance; count advances once per
            // chunk.
            table[count++] = new String(chars).intern();
            pos += chunkLength;
            // Checks whether more data follows. If so, the next length character is read; at the
            // end of the first block the state is reset to the second block's own key and starting
            // length; at the end of the second block the loop stops.
            if (pos < dataLength) {
                chunkLength = data.charAt(pos);
            } else if (!secondBlock) {
                data = "";
                dataLength = "".length();
                chunkLength = '\u001c';
                key = 44;
                pos = -1;
                secondBlock = true;
            } else {
                break;
            }
        }
        strings = table;
        // Constants are picked from the table by fixed index. The same indices, such as 155 and
        // 69, are also used directly elsewhere, so reordering the table changes both uses.
        DESTINATION_DIR = strings[69];
        ICON_GROUP = strings[198];
        placeholder = strings[263];
        OUTPUT_DIR = strings[155];
        // All three fonts share one family entry and differ in style and size: 10 plain, 11 bold
        // and 12 bold.
        SMALL_FONT = new Font(strings[254], Font.PLAIN, 10);
        BOLD_FONT = new Font(strings[254], Font.BOLD, 11);
        LABEL_FONT = new Font(strings[254], Font.BOLD, 12);
        // Shared configuration; checkLicense must call its init before the license lookup reads
        // it.
        config = AppSession.getInstance();
    }
    
    public Device getActiveTask() {
        return activeTask;
    }
    
    public JToggleButton getPauseToggle() {
        return pauseToggle;
    }
    
    /**
     * A non-empty path makes the window start in non-editable mode with that folder as the copy
     * target; the no-argument constructor passes null.
     */
    public MainWindow2(String path) {
        checkLicense(path);
    }

    /**
     * Logging, configuration and messages are set up first because the license lookup and all
     * later UI code depend on them. An unlicensed run shows a warning and ends the process with
     * status 0 before any UI is built.
     */
    private void checkLicense(String path) {
        final String[] strings2 = strings;
        // The log location is a directory taken from a system property, joined with a fixed name.
        AppLog.init(Paths.get(System.getProperty(strings2[52]), strings2[3]), strings2[172]);
        config.init(MainWindow2.class);
        Messages2.init();
        
        if(!LicenseCheck.isLicensed(config, FeatureFlag.MSCREATOR_SCAN)) {
            JOptionPane.showMessageDialog(this, strings2[31], strings2[151], JOptionPane.WARNING_MESSAGE);
            System.exit(0);
        }
        buildUi(path);
    }

    /**
     * Builds out the main window and toplevel panels.
     */
    private void buildUi(String path) {
        // Editable only when no start path came in; this flag has to be set before buildInputPanel
        // reads it.
        this.editable = Checks.isEmpty(path);
        addWindowListener(new WindowCloser(this));
        setIconImage(Toolkit.getDefaultToolkit().getImage(MainWindow2.class.getResource(strings[93])));
        final String[] strings2 = strings;
        setTitle(strings2[29]);
        // Closing is left to WindowCloser, which lets the exit path ask for confirmation while a
        // job runs.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        getContentPane().setLayout(new MigLayout(strings2[272], strings2[280], strings2[182]));
        // Builder order matters: the header creates progressBar and sourcePanel, the input panel
        // creates pathPanel and the grid controls, and the path panel creates the meters that
        // refreshState toggles.
        buildHeaderPanel();

        buildInputPanel(path);

        logHolder = new JPanel();
        getContentPane().add(logHolder, strings2[58]);
        logHolder.setLayout(new MigLayout(strings2[262], strings2[119], strings2[88]));
        
        logArea = new LogArea();
        logArea.setFont(new Font(strings2[67], Font.PLAIN, 11));
        logArea.setLineWrap(true);
        logScroll = new JScrollPane(logArea);
        logHolder.add(logScroll, strings2[89]);
        
        // buildPathPanel must come before buildButtonPanel so that copyLabel and sourceMeter exist
        // when a later validatePaths reaches refreshState.
        buildPathPanel();
        buildButtonPanel();
        progressBar.setVisible(false);
        // Applies the grid checkbox's initial state to the grid panel; through setPanelEnabled
        // this also runs onOptionChanged(null) once all option controls exist.
        setPanelEnabled(gridPanel, gridEnabledCheckBox.isSelected());
        
        // With a start path given, the free-space labels and start button are set up right away,
        // because the copy field was filled before its listener could fire.
        if (!Checks.isEmpty(path)) {
            validatePaths();
        }
    }

    private void buildInputPanel(String path) {
        pathPanel = new JPanel();
        
        final String[] strings2 = strings;
        JLabel label = new JLabel(strings2[175]);
        label.setOpaque(true);
        label.setFont(label.getFont().deriveFont(Font.ITALIC + Font.BOLD));
        TitledEtchedBorder tb = new TitledEtchedBorder(label, pathPanel, BorderFactory.createEtchedBorder());
        pathPanel.setBorder(tb);
        // Drops on the output area go to handleDroppedOutput, which fills the output and, when
        // editable, the copy field.
        new FileDropTarget(pathPanel, ComponentUtil.createDropBorder(Color.BLUE, label.getText()), true, files -> handleDroppedOutput(files));
        getContentPane().add(pathPanel, strings2[111]);
        
        pathPanel.setLayout(new MigLayout("", strings2[112], strings2[85]));
        outputRow = new JPanel();
        pathPanel.add(outputRow, strings2[122]);
        outputRow.setLayout(new MigLayout("", strings2[113], strings2[174]));
        
        this.outputLabel = new JLabel(strings2[33]);
        outputRow.add(outputLabel, strings2[76]);
        
        // Read before the editable branch; when it is true and the window is editable, the method
        // returns early and skips the listener removal below.
        boolean bv = Cell.isSet();
        
        outputFreeLabel = new JLabel(strings2[128]);
        outputRow.add(outputFreeLabel, strings2[95]);
        
        outputNeededLabel = new JLabel(strings2[240]);
        outputRow.add(outputNeededLabel, strings2[38]);
        
        outputField = new JTextField();
        outputRow.add(outputField, strings2[125]);
        outputField.setFont(SMALL_FONT);
        outputField.setColumns(10);
        
        outputBrowseButton = new JButton(strings2[227]);
        outputRow.add(outputBrowseButton, strings2[127]);
        // The chosen folder gets the same name appended that checkSpace strips off (index 155), so
        // free space is measured on the parent that already exists.
        outputBrowseButton.addActionListener(event -> chooseFolder(outputField, null, strings2[81], strings2[155]));
        // Each edit of the output text triggers the path checks through OutputDocListener.
        outputField.getDocument().addDocumentListener(new OutputDocListener(this));
        
        copyRow = new JPanel();
        pathPanel.add(copyRow, strings2[44]);
        
        copyRow.setLayout(new MigLayout("", strings2[277], strings2[133]));
        
        copyToOutputCheckBox = new JCheckBox(strings2[15]);
        // Copying starts on, so in non-editable mode the copy step always runs.
        copyToOutputCheckBox.setSelected(true);
        copyToOutputCheckBox.setEnabled(editable);
        copyToOutputCheckBox.setFocusable(editable);
        copyRow.add(copyToOutputCheckBox, strings2[77]);
        
        targetFreeLabel = new JLabel(strings2[190]);
        copyRow.add(targetFreeLabel, strings2[110]);
        
        targetNeededLabel = new JLabel(strings2[173]);
        copyRow.add(targetNeededLabel, strings2[60]);
        
        targetField = new JTextField(path);
        targetField.setEditable(editable);
        copyRow.add(targetField, strings2[41]);
        targetField.setFont(SMALL_FONT);
        targetField.setColumns(10);
        
        copyBrowseButton = new JButton(strings2[227]);
        copyRow.add(copyBrowseButton, strings2[20]);
        copyBrowseButton.setEnabled(editable);
        
        if (editable) {
            // Two listeners fire on each click: one refreshes the copy controls and one updates
            // the font and dependent states.
            copyToOutputCheckBox.addActionListener(event -> refreshState());
            copyToOutputCheckBox.addActionListener(event -> onOptionChanged(copyToOutputCheckBox));
            // The copy folder gets the index-69 name appended, which checkSpace strips before
            // measuring free space.
            copyBrowseButton.addActionListener(event -> chooseFolder(targetField, null, strings2[16], strings2[69]));
            targetField.getDocument().addDocumentListener(new InputDocListener(this));
            if(bv) {
                buildAdvancedPanel();
                buildOptionsPanel();
                return;
            }
        }
        // In non-editable mode the checkbox's mouse listeners are removed as well, so clicks
        // cannot change the forced selection even apart from the disabled state.
        EventListener[] list = copyToOutputCheckBox.getListeners(MouseListener.class);
        for (EventListener l : list) {
            copyToOutputCheckBox.removeMouseListener((MouseListener)l);
        }
        // Both paths build the advanced panel before the grid panel, so the options appear above
        // the grid controls in pathPanel.
        buildAdvancedPanel();
        buildOptionsPanel();
    }

    private void buildOptionsPanel() {
        final String[] strings2 = strings;
        gridEnabledCheckBox = new JCheckBox(strings2[216]);
        // GridToggleListener reacts to this checkbox; loadFileList also sets it from the computed
        // bounds.
        gridEnabledCheckBox.addChangeListener(new GridToggleListener(this));
        pathPanel.add(gridEnabledCheckBox, strings2[12]);
        
        gridPanel = new JPanel();
        gridPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), strings2[116], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
        pathPanel.add(gridPanel, strings2[136]);
        
        gridPanel.setLayout(new MigLayout("", strings2[32], strings2[246]));
        gridPanel.setToolTipText(strings2[87]);
        
        JPanel panel = new JPanel();
        gridPanel.add(panel, strings2[184]);
        panel.setLayout(new MigLayout(strings2[260], strings2[25], strings2[62]));
        
        gridCheckBox = new JCheckBox(strings2[163]);
        panel.add(gridCheckBox, strings2[50]);
        gridCheckBox.setEnabled(true);
        
        JLabel label = new JLabel("");
        gridPanel.add(label, strings2[295]);
        
        originX = new JSpinner();
        // Origin and size spinners take unbounded doubles in steps of 1. startProcessing casts
        // their values to Double, so any value set on them must stay a Double.
        originX.setModel(new SpinnerNumberModel(new Double(0), null, null, new Double(1)));
        originX.setMinimumSize(new Dimension(50, 20));       
        gridPanel.add(originX, strings2[48]);
        
        label = new JLabel(strings2[176]);
        gridPanel.add(label, strings2[235]);
        
        label = new JLabel(strings2[117]);
        gridPanel.add(label, strings2[6]);
        
        label = new JLabel(strings2[168]);
        gridPanel.add(label, strings2[200]);
        
        label = new JLabel(strings2[28]);
        gridPanel.add(label, strings2[27]);
        
        label = new JLabel(strings2[269]);
        gridPanel.add(label, strings2[276]);
        
        label = new JLabel("");
        gridPanel.add(label, strings2[207]);
        
        label = new JLabel("");
        gridPanel.add(label, strings2[228]);
        
        originY = new JSpinner();
        gridPanel.add(originY, strings2[164]);
        originY.setModel(new SpinnerNumberModel(new Double(0), null, null, new Double(1)));
        originY.setMinimumSize(new Dimension(50, 20));
        
        originZ = new JSpinner();
        gridPanel.add(originZ, strings2[247]);
        originZ.setModel(new SpinnerNumberModel(new Double(0), null, null, new Double(1)));
        originZ.setMinimumSize(new Dimension(50, 20));
        
        // The size spinners hold the maximum corner of the bounds: loadFileList fills them from
        // getMax, not from an extent.
        sizeX = new JSpinner();
        gridPanel.add(sizeX, strings2[144]);
        sizeX.setModel(new SpinnerNumberModel(new Double(0), null, null, new Double(1)));
        sizeX.setMinimumSize(new Dimension(50, 20));
        
        sizeY = new JSpinner();
        gridPanel.add(sizeY, strings2[179]);
        sizeY.setModel(new SpinnerNumberModel(new Double(0), null, null, new Double(1)));
        sizeY.setMinimumSize(new Dimension(50, 20));
        
        label = new JLabel(strings2[80]);
        gridPanel.add(label, strings2[211]);
        
        sizeZ = new JSpinner();
        gridPanel.add(sizeZ, strings2[286]);
        sizeZ.setModel(new SpinnerNumberModel(new Double(0), null, null, new Double(1)));
        sizeZ.setMinimumSize(new Dimension(50, 20));
        
        label = new JLabel("");
        gridPanel.add(label, strings2[290]);
        
        label = new JLabel("");
        gridPanel.add(label, strings2[224]);
        
        label = new JLabel("");
        gridPanel.add(label, strings2[244]);
        
        gridSpinner = new JSpinner();
        panel.add(gridSpinner, strings2[84]);
        gridSpinner.setMinimumSize(new Dimension(50, 20));
        
        label = new JLabel("");
        panel.add(label, strings2[4]);
    }
    
    private void buildAdvancedPanel() {
        optionsPanel = new JPanel();
        final String[] strings2 = strings;
        optionsPanel.setBorder(new TitledBorder(null, strings2[245], TitledBorder.LEADING, TitledBorder.TOP, null, null));
        pathPanel.add(optionsPanel, strings2[296]);
        optionsPanel.setLayout(new MigLayout("", strings2[0], strings2[271]));
        
        // When unchecked, startProcessing uses a limit of 130 instead of the spinner value.
        limitCheckBox = new JCheckBox(strings2[61]);
        limitCheckBox.addActionListener(event -> onOptionChanged(limitCheckBox));
        optionsPanel.add(limitCheckBox, strings2[148]);
        limitCheckBox.setSelected(true);
        
        limitSpinner = new JSpinner();
        limitSpinner.setFont(BOLD_FONT);
        optionsPanel.add(limitSpinner, strings2[225]);
        limitSpinner.setMinimumSize(new Dimension(50, 20));
        // Default limit of 40; the static createScanOptions passes twice this value, here 80, to
        // setPrefix.
        limitSpinner.setValue(40);
        
        limitLabel = new JLabel("");
        limitLabel.setFont(BOLD_FONT);
        optionsPanel.add(limitLabel, strings2[11]);
        
        prefixCheckBox = new JCheckBox(strings2[109]);
        prefixCheckBox.addActionListener(event -> onOptionChanged(prefixCheckBox));
        optionsPanel.add(prefixCheckBox, strings2[147]);
        prefixCheckBox.setSelected(false);
        
        // The prefix text is used only when prefixCheckBox is selected, and onOptionChanged keeps
        // the field enabled only in that case.
        prefixField = new JTextField(strings2[23]);
        prefixField.setFont(new Font(strings2[167], Font.BOLD, 11));
        prefixField.setHorizontalAlignment(SwingConstants.CENTER);
        optionsPanel.add(prefixField, strings2[285]);
        
        thresholdCheckBox = new JCheckBox(strings2[221]);
        thresholdCheckBox.setSelected(true);
        thresholdCheckBox.addActionListener(event -> onOptionChanged(thresholdCheckBox));
        
        silentCheckBox = new JCheckBox(strings2[63]);
        optionsPanel.add(silentCheckBox, strings2[153]);
        silentCheckBox.setFont(BOLD_FONT);
        silentCheckBox.setSelected(false);
        // The silent checkbox is added before the threshold checkbox even though it is created
        // after it, so add order, not creation order, decides placement.
        optionsPanel.add(thresholdCheckBox, strings2[238]);
        
        thresholdSpinner = new JSpinner();
        thresholdSpinner.setFont(BOLD_FONT);
        optionsPanel.add(thresholdSpinner, strings2[230]);
        // Milliseconds from 1 to 50, default 3; validateInput divides by 1000, so the default
        // becomes 0.003 s.
        thresholdSpinner.setModel(new SpinnerNumberModel(3.0, 1.0, 50.0, 1.0));
        thresholdSpinner.setMinimumSize(new Dimension(50, 20));
        
        thresholdLabel = new JLabel(strings2[74]);
        thresholdLabel.setFont(BOLD_FONT);
        optionsPanel.add(thresholdLabel, strings2[14]);
        
        intervalLabel = new JLabel(strings2[180]);
        optionsPanel.add(intervalLabel, strings2[2]);
        
        intervalSpinner = new JSpinner();
        intervalSpinner.setFont(BOLD_FONT);
        // Milliseconds from 0.001 to 50; the default 1.0 becomes an intervalSec of 0.001.
        intervalSpinner.setModel(new SpinnerNumberModel(1.0, 0.001, 50.0, 1.0));
        intervalSpinner.setMinimumSize(new Dimension(50, 20));
        optionsPanel.add(intervalSpinner, strings2[213]);
        
        intervalUnitLabel = new JLabel(strings2[236]);
        intervalUnitLabel.setFont(BOLD_FONT);
        optionsPanel.add(intervalUnitLabel, strings2[160]);
        
        memoryLabel = new JLabel(strings2[123]);
        optionsPanel.add(memoryLabel, strings2[17]);
        
        // Megabytes from 10 to 2048; 2048 converts to 2147483648 bytes, exactly the cap that
        // createScanOptions applies to memoryLimit.
        memorySpinner = new JSpinner(new SpinnerNumberModel(2048.0, 10.0, 2048.0, 10.0));
        memorySpinner.setFont(BOLD_FONT);
        memorySpinner.setMinimumSize(new Dimension(50, 20));
        optionsPanel.add(memorySpinner, strings2[131]);
        
        memoryUnitLabel = new JLabel(strings2[140]);
        memoryUnitLabel.setFont(BOLD_FONT);
        optionsPanel.add(memoryUnitLabel, strings2[37]);
        
        JLabel lblNumChannels = new JLabel(strings2[137]);
        optionsPanel.add(lblNumChannels, strings2[134]);
        
        channelCombo = new JComboBox<String>();
        channelCombo.setFont(new Font(strings2[254], Font.BOLD, 11));
        // The selected entry goes through Integer.parseInt in both option paths, so every entry
        // must be an integer string.
        channelCombo.setModel(new DefaultComboBoxModel<String>(
            new String[] {strings2[53], strings2[242], strings2[18], strings2[154], strings2[78], strings2[255], strings2[86], strings2[189], strings2[39]}));
        // Index 3 is the starting selection of the nine entries.
        channelCombo.setSelectedIndex(3);
        ((JLabel) channelCombo.getRenderer()).setHorizontalAlignment(SwingConstants.RIGHT);
        optionsPanel.add(channelCombo, strings2[146]);
        
        // Selected by default, so getChannelMode returns 4 unless the user picks another mode.
        modeFour = new JRadioButton(strings2[132]);
        optionsPanel.add(modeFour, strings2[212]);
        typeGroup.add(modeFour);
        modeFour.setSelected(true);
        
        modeThree = new JRadioButton(strings2[124]);
        optionsPanel.add(modeThree, strings2[183]);
        typeGroup.add(modeThree);
        
        modeOne = new JRadioButton(strings2[218]);
        optionsPanel.add(modeOne, strings2[5]);
        typeGroup.add(modeOne);
        
        optimizeCheckBox = new JCheckBox(strings2[282]);
        optionsPanel.add(optimizeCheckBox, strings2[156]);
        
        smoothCheckBox = new JCheckBox(strings2[253]);
        optionsPanel.add(smoothCheckBox, strings2[293]);
        smoothCheckBox.setSelected(true);
    }

    private void buildButtonPanel() {
        final String[] strings2 = strings;
        previewToggle = new JToggleButton(strings2[206]);
        // Captured before any toggle is recolored; setButtonColor restores this color for
        // unselected buttons.
        defaultBackground = previewToggle.getBackground();
        previewToggle.addActionListener(event -> setButtonColor(previewToggle));
        getContentPane().add(previewToggle, strings2[10]);
        
        logToggle = new JToggleButton(strings2[34]);
        logToggle.addActionListener(event -> setButtonColor(logToggle));
        getContentPane().add(logToggle, strings2[55]);
        
        buttonPanel = new JPanel();
        getContentPane().add(buttonPanel, strings2[121]);
        buttonPanel.setLayout(new MigLayout(strings2[260], strings2[82], strings2[120]));
        
        pauseToggle = new JToggleButton(strings2[142]);
        pauseToggle.setIcon(Icons.load(strings2[259], strings2[130], 24));
        pauseToggle.setEnabled(false);
        // The pause toggle shows the progress window when selected and hides it when not; see
        // setPaused.
        pauseToggle.addActionListener(event -> setPaused(pauseToggle.isSelected()));
        buttonPanel.add(pauseToggle, strings2[94]);
        
        startButton = new JButton(strings2[165]);
        startButton.setIcon(Icons.load(strings2[198], strings2[199], 24));
        buttonPanel.add(startButton, strings2[294]);
        startButton.setEnabled(false);
        // Ignored while a job runs. The arguments to startTask are the fields that
        // startProcessing, validateInput and startTimer have just set, so they must be read only
        // after it returns true.
        startButton.addActionListener(event -> {
            if (!running && startProcessing()) {
                startTask(outputPath, copyPath, resultFile, isCopyToOutput(), taskStatus, logSink, progressSink, timerFuture);
            }
        });
        startButton.setEnabled(false);
        
        exitButton = new JButton(strings2[36]);
        exitButton.setIcon(Icons.load(strings2[198], strings2[1], 24));
        buttonPanel.add(exitButton, strings2[169]);
        // The exit button uses the same confirmation path as closing the window.
        exitButton.addActionListener(event -> confirmExit());
    }

    private void buildPathPanel() {
        JPanel panel = new JPanel();
        
        final String[] strings2 = strings;
        panel.setLayout(new MigLayout("", strings2[114], strings2[186]));
        panel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, Color.DARK_GRAY, null), strings2[72], TitledBorder.CENTER, TitledBorder.TOP, null, null));
        getContentPane().add(panel, strings2[217]);
        
        JPanel metersPanel = new JPanel();
        panel.add(metersPanel, strings2[170]);
        metersPanel.setLayout(new MigLayout("", strings2[43], strings2[21]));
        
        metersPanel.add(new JLabel(strings2[284]), strings2[170]);
        
        stageField = new JTextField();
        metersPanel.add(stageField, strings2[13]);
        stageField.setFont(SMALL_FONT);
        stageField.setColumns(10);
        stageField.setEditable(false);
        
        sourcePanelMeter = new MeterBar();
        sourcePanelMeter.getBar().setForeground(Colors.ACTIVE);
        metersPanel.add(sourcePanelMeter, strings2[30]);
        
        metersPanel.add(new JLabel(strings2[135]), strings2[66]);
        
        detailField = new JTextField();
        metersPanel.add(detailField, strings2[177]);
        detailField.setFont(SMALL_FONT);
        detailField.setColumns(10);
        detailField.setEditable(false);
        
        targetPanelMeter = new MeterBar();
        targetPanelMeter.getBar().setForeground(Colors.ACTIVE);
        metersPanel.add(targetPanelMeter, strings2[237]);
        
        usedLabel = new JLabel(strings2[204]);
        metersPanel.add(usedLabel, strings2[235]);
        
        // Combined read/write meter; updateMeters weights read 0.60 and write 0.40.
        mixPanelMeter = new MeterBar();
        mixPanelMeter.getBar().setForeground(Colors.ACTIVE);
        metersPanel.add(mixPanelMeter, strings2[188]);
        
        copyLabel = new JLabel(strings2[96]);
        metersPanel.add(copyLabel, strings2[200]);
        
        sourceMeter = new MeterBar();
        metersPanel.add(sourceMeter, strings2[195]);
        
        totalLabel = new JLabel(strings2[187]);
        metersPanel.add(totalLabel, strings2[92]);
        
        outputMeter = new MeterBar();
        metersPanel.add(outputMeter, strings2[185]);
        outputMeter.getBar().setForeground(Colors.ACTIVE);
        sourceMeter.getBar().setForeground(Colors.ACTIVE);
        
        JPanel memoryPanel = new JPanel();
        panel.add(memoryPanel, strings2[210]);
        
        JLabel lblMemoryUsage = new JLabel(strings2[279]);
        lblMemoryUsage.setFont(new Font(strings2[254], Font.PLAIN, 12));
        memoryPanel.add(lblMemoryUsage, strings2[229]);
        
        memoryPanel.setLayout(new MigLayout("", strings2[120], strings2[126]));
        
        // Both memory meters get their values in updateMeters from the active task's elapsed time.
        memoryMeter = new MemoryMeter(this);
        memoryPanel.add(memoryMeter, strings2[45]);
        
        JLabel lblCacheUsage = new JLabel(strings2[166]);
        lblCacheUsage.setFont(new Font(strings2[254], Font.PLAIN, 12));
        memoryPanel.add(lblCacheUsage, strings2[73]);
        
        cacheMeter = new MemoryMeter(this);
        memoryPanel.add(cacheMeter, strings2[274]);
    }

    private void buildHeaderPanel() {
        // Creating a JFXPanel starts the JavaFX runtime that the DirectoryChooser used by
        // chooseFolder needs.
        new JFXPanel(); // forces JavaFX initialization
        
        sourcePanel = new JPanel();
        final String[] strings2 = strings;
        String string = strings2[91];
        TitledBorder tb_srcPanel = new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), string, TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0));
        tb_srcPanel.setTitleFont(tb_srcPanel.getTitleFont().deriveFont(Font.ITALIC + Font.BOLD));
        sourcePanel.setBorder(tb_srcPanel);
        getContentPane().add(sourcePanel, strings2[203]);
        sourcePanel.setLayout(new MigLayout("", strings2[231], strings2[215]));

        // Drops on the whole source panel and, through a second drop target below, on the text
        // field itself both go to handleDroppedFiles.
        new FileDropTarget(sourcePanel, ComponentUtil.createDropBorder(Color.BLUE, string), true, files -> handleDroppedFiles(files));
        JLabel srcLabel = new JLabel(strings2[268]);
        srcLabel.setText(strings2[250]);
        sourcePanel.add(srcLabel, strings2[208]);
        
        progressBar = new MeterBar();
        sourcePanel.add(progressBar, strings2[233]);
        
        this.sourceField = new JTextField();
        sourcePanel.add(sourceField, strings2[194]);
        sourceField.setFont(SMALL_FONT);
        sourceField.setColumns(10);
        
        // for drops that go to this field as well
        new FileDropTarget(sourceField, files -> handleDroppedFiles(files));
        
        loadButton = new JButton(strings2[219]);
        sourcePanel.add(loadButton, strings2[181]);
        loadButton.addActionListener(event -> chooseFolder(sourceField, null, strings2[104], null));
        // SourceDocListener reacts to every change of the source text, including text set by drops
        // and by the folder chooser.
        sourceField.getDocument().addDocumentListener(new SourceDocListener(this));
        
        extraPanel = new JPanel();
        sourcePanel.add(extraPanel, strings2[24]);
        
        extraPanel.setLayout(new MigLayout("", strings2[157], strings2[7]));
        // Hidden until some other code shows it; loadSelectedFile hides it again on each load.
        extraPanel.setVisible(false);
        
        boxPanel = new JPanel();
        extraPanel.add(boxPanel, strings2[265]);
        boxPanel.setBorder(new LineBorder(Color.LIGHT_GRAY));
        
        option1 = new OptionBox(strings2[46]);
        boxPanel.add(option1, strings2[291]);
        
        option2 = new OptionBox(strings2[75]);
        boxPanel.add(option2, strings2[59]);
        
        option3 = new OptionBox(strings2[222]);
        boxPanel.add(option3, strings2[59]);
        
        option4 = new OptionBox(strings2[70]);
        boxPanel.add(option4, strings2[59]);
        
        option5 = new OptionBox(strings2[258]);
        boxPanel.add(option5, strings2[59]);
        
        option6 = new OptionBox(strings2[65]);
        boxPanel.add(option6, strings2[59]);
        
        option7 = new OptionBox(strings2[283]);
        boxPanel.add(option7, strings2[59]);
        
        option8 = new OptionBox(strings2[42]);
        boxPanel.add(option8, strings2[59]);
        boxPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        
        flagCheckBox = new JCheckBox(strings2[108]);
        extraPanel.add(flagCheckBox, strings2[226]);
        
        extraCheckBox = new JCheckBox(strings2[9]);
        extraPanel.add(extraCheckBox, strings2[193]);
        // Starts disabled; nothing in this class enables it.
        extraCheckBox.setEnabled(false);
        
        warningLabel = new JLabel(strings2[161]);
        extraPanel.add(warningLabel, strings2[297]);
        warningLabel.setFont(new Font(strings2[254], Font.BOLD + Font.ITALIC, 12));
        warningLabel.setForeground(Color.RED);
        // Shown only while flagCheckBox is selected, as onOptionChanged enforces.
        warningLabel.setVisible(false);
        
        extraCheckBox.addActionListener(event -> onOptionChanged(extraCheckBox));
        flagCheckBox.addActionListener(event -> onOptionChanged(flagCheckBox));
        infoLabel = new JLabel(strings2[292]);
        
        sourcePanel.add(infoLabel, strings2[214]);
        infoLabel.setHorizontalAlignment(SwingConstants.LEFT);
    }

    /**
     * Non-editable mode needs a path, so this constructor gives a fully editable window.
     */
    public MainWindow2() {
        this(null);
    }

    /**
     * Sets the active background color on a selected button.
     * 
     * @param button the button to change. can be checkbox
     */
    protected void setButtonColor(AbstractButton button) {
        // A selected button gets the active color. When Cell.isClear() reports true, execution
        // falls through and the default color is set again.
        boolean bu = Cell.isClear();
        if (button.isSelected()) {
            button.setBackground(Colors.ACTIVE);
            if(!bu) return;
        }
        button.setBackground(defaultBackground);
    }

    /** checks free space for the output and copy folders and updates the start button */
    protected void validatePaths() {
        // Re-checks output space first, because refreshState reads outputValid when it enables the
        // start button.
        boolean bv = Cell.isSet();
        outputValid = checkSpace(strings[155], outputField, outputSpace, 0, outputFreeLabel, outputNeededLabel);
        if(!copyToOutputCheckBox.isSelected()) {
            targetValid = true;
        } else {
            File outFile = new File(outputField.getText());
            Path path1 = outFile.toPath();
            Path path0 = path1.getRoot();
            File cpyFile = new File(targetField.getText());
            Path path2 = cpyFile.toPath();
            Path path3 = path2.getRoot();
            long restrict = 0;
            // On a shared drive root the output's bytes are reserved first. For example, with 20
            // GB free, an output of 10 GB and a copy of 12 GB, only 10 GB is left for the copy and
            // the check fails.
            if (path0 != null && path0.equals(path3)) restrict = outputSpace;
            targetValid = checkSpace(strings[69], targetField, targetSpace, restrict, targetFreeLabel, targetNeededLabel);
            // When Cell.isSet() reports false, the copy target counts as valid whatever the space
            // check said.
            if(!bv) targetValid = true;
        }
        // refreshState below repeats the copy check and sets the button again, so its result is
        // the one that holds.
        startButton.setEnabled(outputValid && targetValid);
        refreshState();
    }

    /** updates the copy controls and the start button */
    protected void refreshState() {
        boolean bv = Cell.isSet();
        // In non-editable mode the copy controls keep the state set at build time.
        if (editable) {
            targetFreeLabel.setEnabled(copyToOutputCheckBox.isSelected());
            targetNeededLabel.setEnabled(copyToOutputCheckBox.isSelected());
            targetField.setEnabled(copyToOutputCheckBox.isSelected());
            copyBrowseButton.setEnabled(copyToOutputCheckBox.isSelected());
            sourceMeter.setEnabled(copyToOutputCheckBox.isSelected());
            copyLabel.setEnabled(copyToOutputCheckBox.isSelected());
        }
        if (!editable || !copyToOutputCheckBox.isSelected()) {
            targetValid = true;
        } else {
            // Uses AppPaths.get for the roots here, unlike validatePaths, which goes through
            // File.toPath; both compare only the root, such as the drive letter.
            Path parts0 = AppPaths.get(outputField.getText()).getRoot();
            Path parts1 = AppPaths.get(targetField.getText()).getRoot();
            long preserve = 0;
            if (parts0 != null && parts0.equals(parts1)) {
                preserve = outputSpace;
            }
            targetValid = checkSpace(strings[69], targetField, targetSpace, preserve, targetFreeLabel, targetNeededLabel);
            if(!bv) targetValid = true;
        }
        startButton.setEnabled(outputValid && targetValid);
    }

    /** exits the program, asking first if a job is running */
    final void confirmExit() {
        boolean bu = Cell.isClear();
        
        // Asks only while a job runs; answering No keeps the program open. Otherwise both paths
        // exit with status 2.
        if (running) {
            final String[] strings2 = strings;
            String confirm = strings2[129];
            int ret = JOptionPane.showConfirmDialog(instance, confirm, strings2[278], JOptionPane.YES_NO_OPTION);
            if (ret != JOptionPane.YES_OPTION) return;
            setDefaultCloseOperation(DISPOSE_ON_CLOSE);
            System.exit(2);
            if(!bu) return;
        }
        System.exit(2);
    }
    
    public static void main(String[] args) {
        Properties ui = new Properties();
        final String[] strings2 = strings;
        ui.put(strings2[197], "");
        boolean bv = Cell.isSet();
        ui.put(strings2[54], strings2[56]);
        ui.put(strings2[83], strings2[64]);
        ui.put(strings2[105], strings2[64]);
        ui.put(strings2[141], strings2[252]);
        ui.put(strings2[19], strings2[79]);
        ui.put(strings2[223], strings2[106]);
        
        try {
            UIManager.setLookAndFeel(strings2[35]);
        } catch (Exception ex) {
            AppLog.logger.debug(AppLog.describe(ex));
        }
        
        // A folder-output argument selects the non-editable constructor with that path as the copy
        // target.
        Map<?, ?> dirs = Arguments.parse(args);

        if (dirs.containsKey(Arguments.FOLDER_OUTPUT_PATH)) {
            instance = new MainWindow2((String) dirs.get(Arguments.FOLDER_OUTPUT_PATH));
            // When Cell.isSet() reports false, the window just built is replaced by a default
            // editable one.
            if (!bv) instance = new MainWindow2();
        } else {
            instance = new MainWindow2();
        }

        // pack sizes the window to the MigLayout preferred sizes, and a null relative component
        // centers it on the screen.
        instance.pack();
        instance.setLocationRelativeTo(null);
        instance.setVisible(true);
    }
    
    /**
     * Called when an option changes. Updates the button font and the enabled
     * and visible states of the dependent controls.
     * 
     * @param button the changed button, or null
     */
    private void onOptionChanged(AbstractButton button) {
        applyButtonFont(button);
        // The threshold spinner is usable only when its box is checked, a valid source is loaded
        // and setBusy has not locked the form.
        boolean valid = thresholdCheckBox.isSelected() && inputValid;
        thresholdSpinner.setEnabled(!locked && valid);
        if (!thresholdCheckBox.isSelected()) {
            // Unchecking restores the default of 3, matching the 3/1000 s fallback that
            // validateInput uses when the box is off.
            thresholdSpinner.setValue(3.0f); // default
        }
        thresholdLabel.setEnabled(!locked && valid);
        limitSpinner.setVisible(limitCheckBox.isSelected());
        limitLabel.setVisible(limitCheckBox.isSelected());
        warningLabel.setVisible(flagCheckBox.isSelected());
        prefixField.setEnabled(prefixCheckBox.isSelected());
        
        // Only the copy checkbox affects space validation; setPanelEnabled passes null, so it
        // skips this refresh.
        if (button == copyToOutputCheckBox) {
            refreshState();
        }
    }
    
    /**
     * applies the selection font to all buttons of a container and resets the meters.
     * 
     * @param p the container.
     */
    public void updateFonts(Container p) {
        boolean bu = Cell.isClear();
        // Walks the whole component tree depth-first; every AbstractButton, toggles and checkboxes
        // included, gets the font for its selection state.
        for (Component cmp: p.getComponents()) {
            if (cmp instanceof AbstractButton) {
                applyButtonFont((AbstractButton) cmp);
            }
            if (cmp instanceof Container) {
                updateFonts((Container) cmp);
            }
        }
        // Runs at the end of every recursive call, so the meters are reset once per container
        // visited, not once per outer call.
        updateMeters(true, 0.0f, 0.0f, 0.0f); // clear
    }
    
    /**
     * sets the font of a toggle button to active if selected.
     * 
     * @param button
     *            the button to format.
     */
    private void applyButtonFont(AbstractButton button) {
        boolean bv = Cell.isSet();
        if (button != null) {
            if (button.isSelected()) {
                button.setFont(Theme.SELECTED_FONT);
                // A selected button keeps the selected font only when Cell.isSet() is true;
                // otherwise it falls through to the normal font.
                if(bv) return;
            }
            button.setFont(Theme.NORMAL_FONT);
        }
    }
    
    /**
     * loads the selected source and suggests the output and copy folders.
     * @return
     *            true if the source exists.
     */
    final boolean loadSelectedFile() {
        // State is reset first, so a missing source leaves inputValid false and disables the whole
        // path panel.
        loaded = false;
        inputValid = false;
        final String[] strings2 = strings;
        infoLabel.setText(strings2[158]);
        extraPanel.setVisible(false);
        infoLabel.setForeground(Color.black);
        final String selectedFile = sourceField.getText();
        File file = new File(selectedFile);
        if (file.exists()) {
            inputValid = true;
            session = new FileSession(this, file, infoLabel, progressBar);
            session.load(file);
            // Suggested output goes under the application data directory with the same folder name
            // that checkSpace strips.
            final Path path = AppPaths.getDataDir().resolve(strings2[155]);
            outputField.setText(path.toString());
            // The copy target is suggested next to the source, in a sibling folder with the name
            // checkSpace strips, and only when the target field is editable.
            Path path2 = file.toPath().getParent().resolve(strings2[69]);
            if(editable) {
                targetField.setText(path2.toString());
            }
        }
        setPanelEnabled(pathPanel, inputValid);
        // Repacks because the extra panel and other parts may have changed visibility.
        pack();
        return inputValid;
    }
    
    void loadFileList(List<File> files) {
        boolean bu = Cell.isClear();
        if(droppedFiles == null)
            return;
        
        // Guards are loaded in parallel, but Collectors.toList keeps the order of droppedFiles.
        // The list is kept in a field for the private createScanOptions.
        guards = droppedFiles.parallelStream().map(file -> Guard.load(file, true)).collect(Collectors.toList());
        
        PickTool dy = PathEdge.computeBounds(guards);
        
        // Valid bounds fill the origin spinners with the minimum corner and the size spinners with
        // the maximum corner; invalid bounds zero them all.
        if (dy.isValid()) {
            originX.setValue(dy.getMin().x);
            originY.setValue(dy.getMin().y);
            originZ.setValue(dy.getMin().z);
            sizeX.setValue(dy.getMax().x);
            sizeY.setValue(dy.getMax().y);
            sizeZ.setValue(dy.getMax().z);
            // When Cell.isClear() reports true, the valid case falls through to the zeroing below;
            // in both cases the grid checkbox and panel follow validity.
            if(!bu) {
                gridEnabledCheckBox.setSelected(dy.isValid());
                setPanelEnabled(gridPanel, dy.isValid());
                return;
            }
        }
        originX.setValue(0);
        originY.setValue(0);
        originZ.setValue(0);
        sizeX.setValue(0);
        sizeY.setValue(0);
        sizeZ.setValue(0);
        gridEnabledCheckBox.setSelected(dy.isValid());
        setPanelEnabled(gridPanel, dy.isValid());
    }

    /**
     * Reports free space and needed bytes. for use in the ui panels.
     * 
     * @param suffix
     *            folder name that is stripped before checking
     * @param textbox
     *            text box holding the folder
     * @param space
     *            bytes needed
     * @param margin
     *            disk space margin in bytes to be reserved.
     * @param label0
     *            free bytes label
     * @param label1
     *            needed bytes label
     * @return true if this folder will fit
     */
    final boolean checkSpace(String suffix, JTextField textbox, long space, long margin, JLabel label0, JLabel label1) {
        boolean valid = false;
        String str = textbox.getText();
        File folder0 = new File(str);
        // The text is upper-cased before the suffix test, so the suffix matches only in its
        // upper-case form. On a match, the check moves to the parent folder, which usually exists
        // before the job creates the named folder.
        if (str.toUpperCase().endsWith(suffix)) {
            folder0 = new File(folder0.getParent());
        }
        // A folder that does not exist fails the check and leaves the labels unchanged.
        if (folder0.exists()){
            valid = updateSpaceLabels(folder0, space, margin, label0, label1);
        }
        return valid;
    }
    
    /** converts bytes to gigabytes */
    private float toGigabytes(long bytes) {
        // The first two divisions are integer divisions, so the value is cut to whole mebibytes
        // before the float step: 1610612736 bytes gives 1536, then 1.5, while 1048575 bytes gives
        // 0.0.
        return bytes/1024/1024/1024.0f;
    }
    
    private boolean updateSpaceLabels(File folder0, long space, long margin, JLabel label0, JLabel label1) {
        long discrepancy = 0;
        if(folder0 != null) {
            // The margin is subtracted from usable space. With 100 GB usable and a 40 GB margin,
            // 60 GB is counted as available.
            discrepancy = folder0.getUsableSpace() - margin;
        }
        float avail = toGigabytes(discrepancy);
        
        final String[] strings2 = strings;
        label0.setText(new StringBuilder(strings2[26]).append(String.format(strings2[97], avail)).append(strings2[191]).toString());
        float work = toGigabytes(space);
        label1.setText(new StringBuilder(strings2[162]).append(String.format(strings2[288], work)).append(strings2[232]).toString());
        final Color color;
        // Allows 0.1% over: with 60 GB available, 60.05 GB needed passes (limit 60.06) and 60.1 GB
        // fails. Failing sets both labels red.
        if (space > discrepancy*1.001) {
            label0.setForeground(Color.RED);
            label0.setFont(LABEL_FONT);
            label1.setForeground(Color.RED);
            label1.setFont(LABEL_FONT);
            return false;
        } else {
            color = Theme.TEXT_COLOR;
        }
        label0.setForeground(color);
        label0.setFont(LABEL_FONT);
        label1.setForeground(color);
        label1.setFont(LABEL_FONT);
        return true;
    }
    
    /**
     * Sets the source field from the first dropped file.
     * 
     * @param files
     *            event files that were dropped
     */
    private void handleDroppedFiles(File[] files) {
        // Only the first dropped file is used, and only if it exists. Setting the text triggers
        // SourceDocListener, which carries on the load.
        if(Checks.isEmpty(files)) return;
        
        File file = files[0];
        if (file.exists()) {
            sourceField.setText(file.getAbsolutePath());
        }
    }
    
  private void handleDroppedOutput(File[] files) {
      // Resolves two fixed names under the dropped folder, one for the output and, when editable,
      // one for the copy target. This method does not test for an empty array.
      File file = files[0];
      if (file == null || !file.exists()) return;
      Path path = file.toPath().toAbsolutePath();
      final String[] strings2 = strings;
      outputField.setText(path.resolve(strings2[143]).toString());
      if(editable)
          targetField.setText(path.resolve(strings2[298]).toString());
  }

    private Path chooseFolder(JTextField textBox, Path initial, String title, String append) {
        DirectoryChooser dc = new DirectoryChooser();
        // A null title becomes empty; a null initial path leaves the chooser's default start
        // folder.
        dc.setTitle(title == null ? "" : title);
        if (initial != null) {
            dc.setInitialDirectory(initial.toFile());
        }
        ChooserDialog fc = new ChooserDialog(dc);
        // Returns null on cancel without touching the field. Otherwise the text is set, which
        // fires the field's document listener, and the final path with any suffix is returned.
        File file = fc.showDialog();
        if (file != null) {
            Path path = file.toPath();
            if (!Checks.isEmpty(append)) path = path.resolve(append);
            textBox.setText(path.toString());
            return path;
        }
        return null;
    }

    public void setPanelEnabled(Container container, boolean enabled) {
        // Blanket enabling would also enable controls that depend on checkboxes, so
        // onOptionChanged(null) runs right after to restore those dependent states.
        ComponentUtil.setEnabledRecursive(container, enabled);
        onOptionChanged(null);
    }

    private static String withTrailingSeparator(String value) {
        // Appends the platform separator only when missing: "out" becomes "out/" on Unix, and
        // "out/" stays as it is.
        if (!value.endsWith(File.separator)) {
            value += File.separator;
        }
        return value;
    }

    private boolean logAndCheckPath(Path pathOut, boolean create) {
        // Logs the folder before AppPaths.resetDirectory acts on it; the create flag is passed
        // through unchanged.
        logArea.append(strings[266] + pathOut.toString());
        return AppPaths.resetDirectory(pathOut, create);
    }
    
    protected boolean isCopyToOutput() {
        return copyToOutputCheckBox.isSelected();
    }
    
    protected boolean isSilentSelected() {
        return silentCheckBox.isSelected();
    }
    
    /**
     * Prepares the scan if the inputs are valid. The UI will be locked and the
     * progress window shown.
     * 
     * @return true if the scan was prepared.
     */
    public boolean startProcessing() {
        boolean bu = Cell.isClear();
        // Clears the meters before validation, so a failed start still leaves them at zero.
        updateMeters(isCopyToOutput(), 0.0f, 0.0f, 0.0f);
        if (!validateInput()) return false;
        pack();
        // Export and options building happen when no loaded state exists. In the loaded case the
        // E57 options are used, and with the grid on, buildExport then follows Cell.isClear().
        boolean buildExport = !loaded;
        if (loaded) {
            scanOptions = createScanOptions(sourcePath, outputPath, thresholdSec, intervalSec, memoryBytes);
            resultFile = outputPath.resolve(strings[101]).toFile();
            if (gridEnabledCheckBox.isSelected()) {
                PickTool builder = new PickTool();
                double originX0 = (Double) originX.getValue();
                double originY0 = (Double) originY.getValue();
                // Each corner goes in as (-x, z, y): the X value is negated and Y and Z are
                // swapped, so an origin of (2, 3, 5) becomes (-2, 5, 3).
                builder.include(-1.0 * originX0, (Double) originZ.getValue(), originY0);
                double sizeX0 = (Double) sizeX.getValue();
                double sizeY0 = (Double) sizeY.getValue();
                builder.include(-1.0 * sizeX0, (Double) sizeZ.getValue(), sizeY0);
                scanOptions.bounds = builder;
                buildExport = bu;
            }
        }
        if (buildExport) {
            items = session.getItems();
            ClassRegistry.register(3431, ShapeFactory.class);
            
            FilenameFilter nameFilter = (File file, String name) ->
                name.toLowerCase().endsWith(strings[241]);
            // listFiles returns null when the folder is missing or unreadable; collectSources
            // turns that into an empty list.
            List<SourceShape> nodes = collectSources(sourcePath.resolve(strings[159]).toFile().listFiles(nameFilter));
            resultFile = outputPath.resolve(strings[49]).toFile();
            StringBuilder sb = new StringBuilder();
            int count = Exporter.export(items, resultFile, flagCheckBox.isSelected(), sb);
            logArea.append(sb.toString());
            // resultCode is a short, so counts above 32767 abort the start with a warning; 32767
            // itself passes, while 40000 would not.
            if (count > Short.MAX_VALUE) {
                String message = strings[102];
                logSink.accept(message);
                JOptionPane.showMessageDialog(this, message, strings[138], JOptionPane.WARNING_MESSAGE);
                return false;
            }
            resultCode = (short) count;
            limit = 130;
            if (limitCheckBox.isSelected()) {
                limit = Integer.parseInt(limitSpinner.getValue().toString());
            }
            prefix = "";
            if (prefixCheckBox.isSelected()) {
                prefix = prefixField.getText();
            }
            // Must run after items, limit and prefix are set, since it logs all three together
            // with the paths that validateInput set.
            logSettings();
            Engine.Cache.shared.clear();
            // The export path builds LOCATORS options from explicit arguments with verbose off;
            // the channel count comes from the combo box's integer text.
            scanOptions = createScanOptions(sourcePath, outputPath, limit, prefix, thresholdSec, intervalSec, memoryBytes, isSilentSelected(), Integer.parseInt((String) channelCombo.getSelectedItem()), false, smoothCheckBox.isSelected(), optimizeCheckBox.isSelected(), resultCode, getChannelMode());
            // Adds the collision filter to the options that were just created; it has to run
            // before the Loader below copies scanOptions.
            if (!installFilter(nodes)) return false;
        }
        // Locks the form and enables the pause toggle before the task exists. setPaused(true) then
        // shows the progress window next to the main window.
        setBusy(true);
        Loader eu = new Loader<Sample>(Sample.class, scanOptions);
        if (!loaded) eu.setItems(session.getItems());
        activeTask = new Device(eu);
        startTimer();
        progressWindow = new SettingsFrame(this);
        setPaused(true);
        return true;
    }

    private TaskStatus startTimer() {
        taskStatus = new TaskStatus();
        // Runs on a scheduler thread. It does nothing until the status reports active, then
        // refreshes meters, counts and stage texts from the task.
        Runnable r = () -> {
            try {
                if (!taskStatus.isActive()) return;
                final boolean _isCopyToOutput = isCopyToOutput();
                final float readProgress = activeTask.getReadProgress();
                final float writeProgress = activeTask.getWriteProgress();
                final float copyProgress = secondaryTask != null ? secondaryTask.getProgress() : 0.0f;
                updateMeters(_isCopyToOutput, readProgress, writeProgress, copyProgress);
                updateProgress();
                showTaskText(taskStatus);
            } catch(Exception ex) {
                AppLog.logger.error(ex.getMessage());
                // These frames come from the current call stack of the scheduler thread, so they
                // name the callers of run, not where the exception was thrown.
                StackTraceElement[] trace = new Throwable().getStackTrace();
                AppLog.logger.error(trace[1].toString());
                AppLog.logger.error(trace[2].toString());
                System.err.println(ex.getStackTrace());
            }
        };
        // The first refresh comes after 10 s, then one every 100 ms, ten per second. Each call
        // creates a new single-thread scheduler.
        final long delay = 10000L;
        final long rate = 100L;
        timerFuture = Executors.newSingleThreadScheduledExecutor().scheduleAtFixedRate(r, delay, rate, TimeUnit.MILLISECONDS);
        return taskStatus;
    }
    
    private void logSettings() {
        // The copy path is read only when copying is on, since it is just the unchecked field
        // text; otherwise a fixed entry is logged.
        final String copyToPath = isCopyToOutput() ? copyPath.toString() : strings[98];
        final String[] strings2 = strings;
        logArea.append(strings2[196]);
        logArea.append(strings2[202]);
        logArea.append(new StringBuilder(strings2[192]).append(outputPath).toString());
        logArea.append(new StringBuilder(strings2[150]).append(copyToPath).toString());
        logArea.append(new StringBuilder(strings2[275]).append(items.size()).toString());
        logArea.append(new StringBuilder(strings2[149]).append(resultCode).toString());
        logArea.append(new StringBuilder(strings2[107]).append(limit).append(strings2[90]).toString());
        logArea.append(new StringBuilder(strings2[100]).append(thresholdSec).append(strings2[281]).toString());
        logArea.append(new StringBuilder(strings2[270]).append(intervalSec).append(strings2[281]).toString());
        // Logged in megabytes: 2147483648 bytes appears as 2048.
        logArea.append(new StringBuilder(strings2[22]).append(memoryBytes / BYTES_PER_MB).append(strings2[152]).toString());
        logArea.append(new StringBuilder(strings2[115]).append(isSilentSelected()).toString());
        logArea.append(strings2[251]);
    }
    
    /**
     * Validates UI inputs and assigns options. If an invalid input is detected, the user will be prompted to correct it.
     * 
     * @return true if all inputs are valid.
     */
    private boolean validateInput() {
        boolean bv = Cell.isSet();
        sourcePath = Paths.get(sourceField.getText());
        outputPath = Paths.get(outputField.getText());
        copyPath = Paths.get(targetField.getText());

        progressSink = new FloatSink(this);
        
        // Every message goes to standard output ending in a carriage return; the log area gets it
        // only when the condition holds, and the log toggle chooses the inline mode.
        logSink = rawText -> {
            if (previewToggle.isSelected() || !rawText.startsWith("")) {
                logArea.appendInline(rawText + "\r", !logToggle.isSelected());
            }
            System.out.print(rawText + "\r");
        };
        
        // The copy folder is prepared before the output folder. If it cannot be reset or created,
        // the start stops with a warning and the output is left untouched.
        if (copyToOutputCheckBox.isSelected() && !logAndCheckPath(copyPath, true)) {
            final String[] strings2 = strings;
            JOptionPane.showMessageDialog(this, strings2[57] + copyPath, "", JOptionPane.WARNING_MESSAGE);
            return false;
        }
        if (!prepareOutputFolder()) return false;
        
        // The log file goes in the copy folder when copying is on, otherwise in the output folder,
        // so both folders must be prepared first.
        AppLog.setLogFile((copyToOutputCheckBox.isSelected() ? copyPath : outputPath).resolve(strings[243]));
        if (thresholdCheckBox.isSelected()) {
            // Converts milliseconds to seconds: the default 3 becomes 0.003. When Cell.isSet() is
            // false, the value falls back to 0.003 anyway.
            thresholdSec = Float.parseFloat(thresholdSpinner.getValue().toString()) / 1000;
            if(!bv) thresholdSec = 3f/1000;
        } else {
            thresholdSec = 3f/1000;
        }
        double noValue = Double.NaN;
        // NaN is the fallback handed to NumberParser for text it cannot parse.
        double interval = NumberParser.parse(intervalSpinner.getValue().toString(), Double.valueOf(noValue)).doubleValue();
        if (interval == noValue) {
            final String[] strings2 = strings;
            String text = strings2[145];
            logSink.accept(text);
            JOptionPane.showMessageDialog(this, text, strings2[289], JOptionPane.WARNING_MESSAGE);
            return false;
        } else {
            intervalSec = (float) interval / 1000;
        }
        double memBytes = NumberParser.parse(memorySpinner.getValue().toString(), Double.valueOf(noValue)).doubleValue();
        if (memBytes == noValue) {
            final String[] strings2 = strings;
            String text = strings2[220];
            logSink.accept(text);
            JOptionPane.showMessageDialog(this, text, strings2[171], JOptionPane.WARNING_MESSAGE);
            return false;
        } else {
            // Megabytes to bytes by 1024 × 1024: the maximum 2048 gives 2147483648.
            memoryBytes = (long) (memBytes * 1.048576E6);
        }
        return true;
    }
    
    private List<SourceShape> collectSources(File[] files) {
        boolean bv = Cell.isSet();
        List<SourceShape> src = new ArrayList<>();
        // A null array gives an empty list. Each file's shape collection is visited and every
        // shape it yields is appended in file order.
        if(files != null)
            for(File file: files) {
                ShapeCollection shapes = SourceFactory.open(file.toPath()).getShapes();
                if(shapes != null || !bv)
                    shapes.visit(input -> src.add(input));
            }      
        return src;
    }

    private boolean installFilter(List<SourceShape> src) {
        // No sources means no index and no extra filter, and the method returns true.
        ProximityIndex index = !Checks.isNullOrEmpty(src) ? new ProximityIndex(src, 1.0, null) : null;
        if(index == null)
            return true;
        // Combined with AND, so a context must still pass the existing filter that rejects index
        // -1.
        scanOptions.filter = scanOptions.filter.and(ctx -> {
            boolean bv = Cell.isSet();
            // Contexts whose start point has no nearby cells are kept without further checks.
            List<Cell> colliders = index.query(ctx.getStartX(), ctx.getStartY(), ctx.getStartZ());
            if(Checks.isNullOrEmpty(colliders)) {
                return true;
            }
            // Each Constrainable is tested at most once, even when several cells hold it; the gate
            // records whether any of them intersects the end point.
            Set<Constrainable> contained = new HashSet<>();
            Gate gate = new Gate();
            gate.set(true);
            for(Cell cell: colliders) {
                cell.visit(node -> {
                    boolean bu = Cell.isClear();
                    if(node instanceof Constrainable) {
                        Constrainable input = (Constrainable) node;
                        if(!contained.contains(input)) {
                            if(gate.isOpen()) {
                                // The first intersection closes the gate and stops further tests,
                                // so the context is rejected. A context is kept only if none of
                                // the nearby shapes holds its end point.
                                if (input.intersects(ctx.getEndX(), ctx.getEndY(), ctx.getEndZ())) {
                                    gate.set(false);
                                    if(!bu) return;
                                }
                                contained.add(input);
                            }
                        }
                    }
                });
            }
            return gate.isOpen();
        });
        // This method returns true in every case; the return value only gates startProcessing.
        return true;
    }

    
    private void updateProgress() {
        if(progressWindow == null || activeTask == null)
            return;
        
        ArrayList<?> files = activeTask.getCompleted();
        int totalFiles = activeTask.getTotal();
        // Integer percentages round down: 37 done out of 120 gives 3700 / 120 = 30. A zero total
        // throws ArithmeticException, which the timer task's catch logs.
        int completePercent = files.size() * 100 / totalFiles;
        progressWindow.setCompleted(files.size(), completePercent);
        Queue<?> enqueued = activeTask.getPending();
        int pendingPercent = enqueued.size() * 100 / totalFiles;
        progressWindow.setPending(enqueued.size(), pendingPercent);
        Queue<?> waiting = activeTask.getQueued();
        int queuedPercent = waiting.size() * 100 / totalFiles;
        progressWindow.setQueued(waiting.size(), queuedPercent);
        long maxMemory = Runtime.getRuntime().maxMemory();
        Runtime runtime = Runtime.getRuntime();
        // This works out to totalMemory minus freeMemory. A 512 MB heap with 128 MB free gives 384
        // MB used, which is then shown as a percentage of maxMemory.
        long usedMemory = maxMemory - (runtime.freeMemory() + (maxMemory - runtime.totalMemory()));
        long memoryUsage = (usedMemory * 100) / maxMemory;
        // Dividing by 10^9 gives whole decimal gigabytes, so anything under 1 GB shows as 0.
        progressWindow.setMemory(usedMemory / 1000000000, (int) memoryUsage);
        progressWindow.setTotal(totalFiles);
        // Milliseconds to minutes: 90000 ms gives 1.5.
        float elapsed = (float) activeTask.getStopwatch().getElapsedMillis() / 60000f;
        progressWindow.setElapsedMinutes(elapsed);
    }
    
    private void showTaskText(TaskStatus status) {
        String mainText = status.getStage();
        
        final String[] strings2 = strings;
        // Removes a fixed substring from each text; null texts are passed on as they are.
        if (mainText != null) mainText = mainText.replace(strings2[99], "");
        stageField.setText(mainText);
        String subText = status.getDetail();
        if (subText != null) subText = subText.replace(strings2[40], "");
        detailField.setText(subText);
    }
    
    /**
     * Prepares the output folder for use. If the folder exists and is not empty, the user is asked to reset it.
     * If the user says yes the folder is reset, otherwise the existing output is copied to the copy folder.
     * 
     * @return true if the folder is ready for use.
     */
    private boolean prepareOutputFolder() {
        // An existing, non-empty output folder needs a decision: Yes resets it in place, and No
        // copies its contents to the copy folder and cancels the start.
        if (outputPath.toFile().exists() && !AppPaths.isEmptyDirectory(outputPath)) {
            int ret;
            final String[] strings2 = strings;
            ret = JOptionPane.showConfirmDialog(null, new StringBuilder(strings2[267]).append(outputPath).append(strings2[264]).append(strings2[51]).append(strings2[249]).toString(), strings2[209], JOptionPane.YES_NO_OPTION);
            if (ret == JOptionPane.YES_OPTION) {
                logSink.accept(new StringBuilder(strings2[139]).append(outputPath).toString());
                // Reset with create=false, since the folder already exists; if the reset fails,
                // the user is warned and the start is cancelled.
                if (logAndCheckPath(outputPath, false)) return true;
                logSink.accept(new StringBuilder(strings[47]).append(outputPath).toString());
                JOptionPane.showMessageDialog(this, new StringBuilder(strings[287]).append(outputPath).toString(), "", JOptionPane.WARNING_MESSAGE);
                return false;
            }
            setBusy(true);
            try {
                Loader eu = new Loader<Sample>(Sample.class, outputPath);
                eu.prepare();
                final CopyWorker worker = new CopyWorker(eu, copyPath);
                // The copy runs on the common pool and is not awaited, so this method returns
                // false while the copy may still be running. Failures only go to the log.
                CompletableFuture.supplyAsync(() -> {
                    worker.run(progressSink, logSink);
                    return true;
                }).exceptionally(throwable -> {
                    AppLog.logger.error(AppLog.describe(throwable));
                    return false;
                });
            } catch (IOException e) {
                AppLog.logger.error(AppLog.describe(e));
            }
            setBusy(false);
            return false;
        } else {
            // A missing output folder is created along with its parents, and the start goes ahead.
            outputPath.toFile().mkdirs();
            return true;
        }
    }
    
    private void setBusy(boolean busy) {
        // Whatever the argument, this locks the form and disables the start button and both input
        // panels; only running and the pause toggle follow busy.
        locked = true;
        running = busy;
        pauseToggle.setEnabled(busy);
        startButton.setEnabled(false);
        setPanelEnabled(sourcePanel, false);
        setPanelEnabled(pathPanel, false);
    }
    
    private ScanOptions createScanOptions(Path in, Path scanOut, float threshold, float interval,
        long memBytes) {
        // Builds E57 options from the fields and controls (guards, resultCode, channel combo, mode
        // buttons) rather than from parameters, so the UI must be in its final state when this
        // runs.
        final ScanOptions options = new ScanOptions();
        options.guards = guards;
        options.outputPath = scanOut;
        options.label = "";
        options.inputPath = in;
        options.offset = new Globals.Point2(0.0, 0.0);
        options.heading = 0.0;
        options.threshold = threshold;
        options.interval = interval;
        options.levels = 4;
        options.passes = 2;
        options.stride = 1;
        options.enabled = true;
        options.batchSize = 200;
        options.channels = Integer.parseInt((String)channelCombo.getSelectedItem());
        options.compress = true;
        // Two cores are held back: 8 processors give 6 threads, and 2 give 0.
        options.threads = Runtime.getRuntime().availableProcessors() - 2;
        options.filter = ctx -> ctx.getIndex() != -1;
        options.source = Engine.Source.DEFAULT;
        options.flags = ScanBits.encode(smoothCheckBox.isSelected(), resultCode, optimizeCheckBox.isSelected(), getChannelMode());
        // Only the first entry returned by Dataset.select is used.
        options.format = Dataset.select(options.flags, 0, ScanBits.MASK)[0];
        options.code = resultCode;
        options.type = ScanMode.E57;
        options.created = new Date();
        options.silent = false;
        options.silentIndex = false;
        // Capped at 2 GiB: a 3 GiB request becomes 2147483648 bytes.
        options.memoryLimit = Math.min(memBytes, 2147483648L);
        return options;
    }

    /**
     * Static version that takes every setting as a parameter and leaves guards null. It makes
     * LOCATORS options, with silent mode and encodeDebug flags taken from the arguments.
     */
    public static ScanOptions createScanOptions(Path in, Path scanOut, int value, String prefix0, float threshold, float interval, long proper, boolean silent, int value2, boolean verbose, boolean smooth0, boolean denseThresh, short resultCode, byte mode) {
        final ScanOptions options = new ScanOptions();
        options.guards = null;
        options.outputPath = scanOut;
        options.label = "";
        options.inputPath = in;
        options.offset = new Globals.Point2(0.0, 0.0);
        options.setLimit(value);
        // The prefix gets twice the limit as its second argument: a limit of 40 passes 80.
        options.setPrefix(prefix0, value * 2);
        options.heading = 0.0;
        options.threshold = threshold;
        options.interval = interval;
        options.levels = 4;
        options.passes = 2;
        options.stride = 1;
        options.enabled = true;
        options.batchSize = 200;
        options.channels = value2;
        options.compress = true;
        options.threads = Runtime.getRuntime().availableProcessors() - 2;
        options.filter = ctx -> ctx.getIndex() != -1;
        options.source = Engine.Source.DEFAULT;
        // verbose only logs a message and is passed into the debug flag encoding.
        if (verbose) {
            AppLog.logger.error(strings[71]);
        }
        options.flags = ScanBits.encodeDebug(smooth0, resultCode, denseThresh, verbose, mode);
        options.format = Dataset.select(options.flags, 0, ScanBits.MASK)[0];
        options.code = resultCode;
        options.type = ScanMode.LOCATORS;
        options.created = new Date();
        options.silent = silent;
        options.silentIndex = silent;
        options.memoryLimit = Math.min(proper, 2147483648L);
        return options;
    }
    
    @SuppressWarnings("hiding")
    private void startTask(Path in, Path target, File resultFile, boolean processed, TaskStatus status, Consumer<String> logSink, Consumer<Float> progressSink, ScheduledFuture<?> timerFuture) {
        CountDownLatch latch = new CountDownLatch(1);
        // Everything below runs on the async pool once the task's future completes: write results,
        // update meters, optionally copy, then close the job.
        activeTask.start(status, logSink)
                .thenAcceptAsync(result -> {
                    Loader eu = activeTask.getLoader();
                    eu.write(in, false);
                    latch.countDown();
                    final float readProgress, writeProgress, copyProgress;
                    readProgress = activeTask.getReadProgress();
                    writeProgress = activeTask.getWriteProgress();
                    copyProgress = (secondaryTask != null) ? secondaryTask.getProgress() : 0.0f;
                    
                    updateMeters(processed, readProgress, writeProgress, copyProgress);
                    String time = TimeFormat.format(activeTask.getElapsed());
                    final String[] strings2 = strings;
                    Device.appendLog(eu.settings.directory.toString(), strings2[118], new StringBuilder(strings2[234]).append(time).append("\n").toString());
                    if (processed) {
                        logSink.accept( new StringBuilder(strings2[261]).append(target).toString());
                        // Builds the copy destination from the copy folder, the separator and a
                        // fixed file name; an existing file there is replaced.
                        String ourfile = withTrailingSeparator(target.toString()) + strings2[205];
                        Path copyTarget = Paths.get(ourfile);
                        try {
                            Files.copy(resultFile.toPath(), copyTarget, StandardCopyOption.REPLACE_EXISTING);
                        } catch (IOException e1) {
                            // A failed result copy is logged, and the folder copy below still
                            // runs.
                            AppLog.logger.error(e1.getMessage());
                            logArea.append(e1.getMessage());
                        }
                        try {
                            eu.startTime = activeTask.getStopwatch().getStartTime();
                            eu.prepare();
                            secondaryTask = new CopyWorker(eu, target);
                            // The folder copy runs on this same thread, so the code after it waits
                            // until the copy finishes.
                            secondaryTask.run(progressSink, logSink);
                            updateMeters(processed, activeTask.getReadProgress(), activeTask.getWriteProgress(), secondaryTask.getProgress());
                            time = TimeFormat.format(secondaryTask.getElapsed());
                            Device.appendLog(eu.settings.directory.toString(), strings2[243], new StringBuilder(strings2[248]).append(time).append("\n").toString());
                        } catch (Exception e1) {
                            AppLog.logger.error(AppLog.describe(e1));
                        }
                    }
                    // false lets a refresh that is already running finish instead of interrupting
                    // it.
                    timerFuture.cancel(false);
                    logSink.accept(strings2[103]);
                    time = TimeFormat.format(activeTask.getElapsed());
                    Device.appendLog(eu.settings.directory.toString(), strings2[243], new StringBuilder(strings2[178]).append(time).append("\n").toString());
                    logArea.append("");
                    logArea.append(strings2[273]);
                    // setBusy(false) clears running and disables pause, but the form stays locked
                    // and the start button stays disabled.
                    setBusy(false);
                    JOptionPane.showMessageDialog(this, strings2[257], strings2[68], JOptionPane.INFORMATION_MESSAGE);
                    Path out = Paths.get(outputField.getText());
                    // If confirmed, the output folder is deleted after the run, including when its
                    // contents were copied to the copy folder.
                    if (JOptionPane.showConfirmDialog(MainWindow2.instance, new StringBuilder(strings2[201]).append(out.toString()).toString(), strings2[239], JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
                        AppPaths.deleteDirectory(out, true);
                        logArea.append(strings2[8]);
                    }
                    logArea.append(strings[256]);
                });
    }
    
    private byte getChannelMode() {
        // Returns 1, 3 or 4 from the selected radio button and 0 when none is selected; modeFour
        // starts selected.
        if (modeOne.isSelected()) {
            return 1;
        } else if (modeThree.isSelected()) {
            return 3;
        } else if (modeFour.isSelected()) {
            return 4;
        }
        return 0;
    }
    
    public void setPaused(boolean paused) {
        pauseToggle.setSelected(paused);
        if (progressWindow != null) {
            if (paused) {
                // Places the progress window 10 px to the right of the main window with the
                // bottoms aligned: a frame at (100, 50) sized 800×600 and a 200 px window give
                // (910, 450).
                Point xy = getLocationOnScreen();
                Dimension size = getSize();
                int x = (int) (xy.x + size.getWidth() + 10);
                int y = (int) (xy.y + size.getHeight() - progressWindow.getHeight());
                progressWindow.setLocation(x, y);
            }
            // The pause toggle's selected state is exactly the progress window's visibility.
            progressWindow.setVisible(paused);
        }
        setButtonColor(pauseToggle);
    }

    private void updateMeters(boolean copyActive, float readProgress, float writeProgress, float copyProgress) {
        long available = 0;
        long length = 0;
        long bytes = 0;
        float total = 0.0f;
        boolean bu = Cell.isClear();
        
        sourcePanelMeter.setProgress(readProgress);
        targetPanelMeter.setProgress(writeProgress);
        // Read 0.5 and write 0.25 give 0.3 + 0.1 = 0.4.
        float mixed = (readProgress * 0.60f) + (writeProgress * 0.40f);
        mixPanelMeter.setProgress(mixed);
        total = mixed;
        if (copyActive) {
            // With copying, the mix keeps 88% weight and copy progress gets 12%: 0.4 and a
            // finished copy give 0.352 + 0.12 = 0.472. When Cell.isClear() reports true, the plain
            // mix is kept.
            total = (total * 0.88f) + (copyProgress * 0.12f);
            if(bu) total = mixed;
        }
        sourceMeter.setProgress(copyProgress);
        outputMeter.setProgress(total);
        if (activeTask != null) {
            // Both values are the task's elapsed milliseconds; with no task they stay 0.
            available = TimeFormat.toMillis(activeTask.getElapsed());
            bytes = TimeFormat.toMillis(activeTask.getElapsed());
        }
        memoryMeter.setValue(available);
        // Elapsed ms × 100 divided by total, minus elapsed: 60000 ms at a total of 0.5 gives
        // 12000000 − 60000 = 11940000.
        cacheMeter.setValue(((long) (bytes * 100 / total)) - available);
    }
    
    public int getTaskCount() {
        // 0 before the first start; after that, the total reported by the active task.
        return activeTask != null ? activeTask.getTotal() : 0;
    }
}
