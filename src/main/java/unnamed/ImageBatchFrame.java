/*
 * Builds a Swing window for batch-processing a folder of images and runs the slow work off the
 * event thread. A folder path arrives by browsing, dropping onto the input panel or field, or
 * typing, and startScan hands it to a ScanTask thread with an empty list. loadItems takes a
 * finished list and folder, stores them in items and folder, and unlocks the option panels. The
 * start button passes items, or the name-prefix matches, to a BatchTask thread. waitForTasks polls
 * futures to drive the progress bar, and the static processItem handles one item's files. The
 * items, matches, folder, total and busy fields are the state these paths share.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import imaging.ColorScheme;
import imaging.ImageConverter;
import imaging.ImageSaver;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileFilter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.function.Consumer;

import javax.imageio.ImageIO;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.text.DefaultCaret;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class ImageBatchFrame extends JFrame {
    private static final long serialVersionUID = 1L;
    /**
     * Set only by main; the exit button and showFileDialog dereference it, so the frame must be
     * created through main for those actions to work.
     */
    private static ImageBatchFrame instance;
    private List<ImageItem> items = null;
    /**
     * Subset of items whose names start with the filter text; it is current only while the
     * apply-filter button is disabled.
     */
    private List<ImageItem> matches = null;
    private final static String resourceName;
    File folder = null;
    static String baseText;
    /**
     * Task count that waitForTasks divides by to compute progress; it is assigned outside the
     * shown methods.
     */
    int total = 0;
    private JButton browseButton, pickOutputButton, clearLogButton, startButton, exitButton;
    JProgressBar progressBar;
    private JTextField inputField;
    JTextField outputField, suffixField;
    /**
     * Static and created in main after the constructor returns, so the browse and pick-output
     * buttons depend on main having finished.
     */
    private static DirectoryChooser2 fileChooser;
    private JLabel countLabel, hintLabel;
    JLabel statusLabel;
    private JPanel optionsPanel;
    JRadioButton inputRadio, fileListRadio, directRadio;
    JLabel inputLabel;
    private JLabel sizeLabel, formatLabel;
    JSpinner scaleSpinner;
    JCheckBox optionCheckBox, secondOptionCheckBox, thirdOptionCheckBox;
    private JScrollPane logScroll;
    private JTextArea logArea;
    private JPanel scanOptionsPanel, scanPanel, renamePanel, directPanel;
    private final ButtonGroup modeGroup = new ButtonGroup();
    private JPanel bottomPanel;
    private JPanel inputPanel;
    private JCheckBox filterCheckBox;
    private JTextField filterField;
    JButton applyFilterButton;
    JLabel matchCountLabel;
    private JLabel filterLabel, widthLabel, suffixLabel, heightLabel;
    JSpinner widthSpinner, heightSpinner, ratioSpinner;
    private JLabel qualityLabel;
    /**
     * Set true when a scan thread starts and false when waitForTasks sees every future done.
     */
    boolean busy = false;
    private static final FileFilter imageFilter;
    /**
     * A fixed pool of one thread, so tasks submitted to it run strictly one after another.
     */
    static final ExecutorService executor;
    /**
     * Routes log lines from the static processItem back into this frame's log area through
     * appendLog.
     */
    Consumer<String> logConsumer = s -> appendLog(s);
    private JPanel keepPanel;
    JCheckBox keepCheckBox;
    JSpinner redSpinner;
    private JLabel redLabel, greenLabel;
    JSpinner greenSpinner;
    private JPanel colorPanel;
    JCheckBox smoothCheckBox;
    /**
     * Lookup table filled by the static initializer; nearly every label, layout constraint, key
     * and message in the class is an index into it, so entries must keep their positions.
     */
    private static final String[] strings;

    static {
        // Fills a 154-slot table at class load from two encoded blocks read in turn, each with its
        // own key and first segment length.
        String[] decoded = new String[154];
        int count = 0;
        String data = "";
        int dataLength = ""
                .length();
        char chunkLength = '\u0010';
        // Starts at -1 because the loop increments offset before reading, so the first segment
        // begins at position 0.
        int offset = -1;
        int key = 106;
        boolean lastPart = false;
        while (true) {
            offset++;
            // Each segment's characters are XORed with the block key combined with a mask that
            // cycles through seven values by character position.
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 122;
                        break;
                    case 1:
                        mask = 122;
                        break;
                    case 2:
                        mask = 82;
                        break;
                    case 3:
                        mask = 36;
                        break;
                    case 4:
                        mask = 58;
                        break;
                    case 5:
                        mask = 106;
                        break;
                    default:
                        mask = 57;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                pos++;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            // After a segment, the character at the new offset gives the next segment's length;
            // the offset++ at the top of the loop then skips past that length character.
            if (offset < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            // lastPart is true only while the second block is being read, so reaching the end of
            // that block ends the loop.
            if (lastPart) {
                break;
            }
            // switch over to the second encoded block
            data = "";
            dataLength = ""
                    .length();
            chunkLength = '\u0015';
            offset = -1;
            key = 102;
            lastPart = true;
        }
        // The three lines that follow read fixed table slots, so their indexes must match the
        // table order.
        strings = decoded;
        resourceName = strings[121];
        baseText = strings[146];
        imageFilter = new CaseInsensitiveSuffixFilter();
        // Only one worker thread exists, so any work submitted here never runs in parallel.
        executor = Executors.newFixedThreadPool(1);
    }

    public ImageBatchFrame() {
        setIconImage(Toolkit.getDefaultToolkit()
            .getImage(ImageBatchFrame.class.getResource(strings[147]))
            );
        // Theme properties are passed to the Aluminium look and feel before it is installed; if
        // installing fails, the failure is logged at debug level and the default look and feel
        // stays.
        Properties props = new Properties();
        props.put(strings[16], new String(""));
        props.put(strings[50], new String(strings[7]));
        props.put(strings[101], new String(strings[23]));
        props.put(strings[49], new String(strings[23]));
        props.put(strings[24], new String(strings[68]));
        props.put(strings[58], new String(strings[11]));
        props.put(strings[90], new String(strings[140]));

        try {
            AluminiumLookAndFeel.setTheme(props);
            UIManager.setLookAndFeel(strings[91]);
        } catch (Exception e) {
            Log.logger.debug(Log.stackTrace(e));
        }

        setTitle(strings[153]);
        // main later replaces this with DISPOSE_ON_CLOSE, so closing the window only disposes it;
        // the exit button is what calls System.exit.
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        getContentPane().setLayout(
            new MigLayout("",
                strings[26], strings[0]));

        inputPanel = new JPanel();
        inputPanel.setLayout(new MigLayout("", strings[51], strings[64]));
        // Dropping files anywhere on the input panel goes to FilesDropHandler, while drops on the
        // text field itself go to a separate PathDropHandler.
        new FileDropTarget(inputPanel, new FilesDropHandler(this));
        getContentPane().add(inputPanel, strings[106]);

        JLabel inputDescLabel = new JLabel(strings[107]);
        inputPanel.add(inputDescLabel, strings[81]);

        inputLabel = new JLabel(strings[34]);
        inputPanel.add(inputLabel, strings[93]);
        inputLabel.setHorizontalAlignment(SwingConstants.LEFT);
        inputLabel.setFont(new Font(strings[57], Font.BOLD, 12));
        inputLabel.setForeground(Color.DARK_GRAY);

        inputField = new JTextField();
        inputPanel.add(inputField, strings[72]);
        inputField.setFont(new Font(strings[57], Font.PLAIN, 10));
        inputField.addKeyListener(new InputKeyListener(this));
        inputField.setColumns(10);
        new FileDropTarget(inputField, new PathDropHandler(this));

        browseButton = new JButton(strings[77]);
        browseButton.addActionListener((ActionEvent e) -> chooseInputFile());
        inputPanel.add(browseButton, strings[5]);

        filterCheckBox = new JCheckBox(strings[119]);
        // The filter's four components are shown or hidden together by this checkbox; the lines
        // after the apply button set their starting visibility to match the checkbox.
        filterCheckBox.addActionListener((ActionEvent e) -> {
            filterField.setVisible(filterCheckBox.isSelected());
            applyFilterButton.setVisible(filterCheckBox.isSelected());
            matchCountLabel.setVisible(filterCheckBox.isSelected());
            filterLabel.setVisible(filterCheckBox.isSelected());
        });
        inputPanel.add(filterCheckBox, strings[111]);

        filterLabel = new JLabel(strings[56]);
        inputPanel.add(filterLabel, strings[29]);

        optionCheckBox = new JCheckBox(strings[44]);
        inputPanel.add(optionCheckBox, strings[30]);
        optionCheckBox.setSelected(true);
        // Unchecking disables the second option and clears it; checking again re-enables it but
        // leaves it cleared.
        optionCheckBox.addActionListener((ActionEvent e) -> {
            secondOptionCheckBox.setEnabled(optionCheckBox.isSelected());
            secondOptionCheckBox.setSelected(false);
        });
        secondOptionCheckBox = new JCheckBox(strings[108]);
        inputPanel.add(secondOptionCheckBox, strings[19]);
        secondOptionCheckBox.setEnabled(true);
        secondOptionCheckBox.setSelected(false);

        filterField = new JTextField();
        filterField.addKeyListener(new FilterKeyListener(this));
        filterField.setFont(new Font(strings[57], Font.BOLD, 12));
        filterField.setHorizontalAlignment(SwingConstants.CENTER);
        inputPanel.add(filterField, strings[69]);
        filterField.setColumns(10);

        matchCountLabel = new JLabel(strings[112]);
        matchCountLabel.setFont(new Font(strings[57], Font.PLAIN, 11));
        inputPanel.add(matchCountLabel, strings[138]);

        applyFilterButton = new JButton(strings[48]);
        applyFilterButton.addActionListener((ActionEvent e) -> {
            // The filter text is uppercased here and filterItems uppercases each name, so matching
            // ignores case; disabling the button marks matches as current for the start button and
            // loadItems.
            matches = filterItems(items, filterField.getText().toUpperCase());
            applyFilterButton.setEnabled(false);
            matchCountLabel.setText(strings[22] + matches.size());
            matchCountLabel.setFont(new Font(strings[57], Font.BOLD, 11));
        });
        inputPanel.add(applyFilterButton, strings[141]);
        applyFilterButton.setVisible(filterCheckBox.isSelected());
        matchCountLabel.setVisible(filterCheckBox.isSelected());
        filterField.setVisible(filterCheckBox.isSelected());
        filterLabel.setVisible(filterCheckBox.isSelected());

        optionsPanel = new JPanel();
        getContentPane().add(optionsPanel, strings[95]);
        optionsPanel.setLayout(new MigLayout("", strings[87], strings[143]));

        // The float literals are widened to double, so the values stored are close to but not
        // exactly 1.1, 2.0 and 0.1; for example, (double) 1.1f is 1.100000023841858.
        SpinnerNumberModel sizeSpinnerModel = new SpinnerNumberModel(
            (double) 1.1f, //initial value
            0.1, //min
            (double) 2.0f, //max
            (double) 0.1f //step
            );

        scanPanel = new JPanel();
        scanPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        optionsPanel.add(scanPanel, strings[13]);
        scanPanel.setLayout(new MigLayout(strings[70], strings[150], strings[89]));

        inputRadio = new JRadioButton(strings[25]);
        // Each of the three mode radios, including this one, does the same thing: it re-applies
        // the panel enabling for the new selection, then runs refreshState(0) to check whether
        // that mode can start.
        inputRadio.addActionListener((ActionEvent e) -> {
            setModePanelsEnabled(true);
            refreshState(0);
        });
        modeGroup.add(inputRadio);
        scanPanel.add(inputRadio, strings[116]);

        scanOptionsPanel = new JPanel();
        scanPanel.add(scanOptionsPanel, strings[128]);
        scanOptionsPanel.setLayout(new MigLayout("", strings[82], strings[61]));
        smoothCheckBox = new JCheckBox(strings[38]);
        smoothCheckBox.setSelected(true);
        scanOptionsPanel.add(smoothCheckBox, strings[113]);

        sizeLabel = new JLabel(strings[62]);
        scanOptionsPanel.add(sizeLabel, strings[145]);

        heightSpinner = new JSpinner();
        // Values run from 1 to 50 in steps of 1, starting at 1; the width spinner below uses the
        // same range but starts at 4.
        heightSpinner.setModel(new SpinnerNumberModel(1, 1, 50, 1));
        heightSpinner.setToolTipText(strings[123]);
        scanOptionsPanel.add(heightSpinner, strings[151]);

        countLabel = new JLabel("");
        scanOptionsPanel.add(countLabel, strings[65]);

        widthLabel = new JLabel(strings[59]);
        scanOptionsPanel.add(widthLabel, strings[129]);

        widthSpinner = new JSpinner();
        widthSpinner.setToolTipText(strings[35]);
        widthSpinner.setModel(new SpinnerNumberModel(4, 1, 50, 1));
        scanOptionsPanel.add(widthSpinner, strings[103]);

        qualityLabel = new JLabel(strings[109]);
        scanOptionsPanel.add(qualityLabel, strings[84]);

        formatLabel = new JLabel(strings[139]);
        scanOptionsPanel.add(formatLabel, strings[17]);

        scaleSpinner = new JSpinner();
        scanOptionsPanel.add(scaleSpinner, strings[104]);
        scaleSpinner.setModel(sizeSpinnerModel);

        renamePanel = new JPanel();
        renamePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        optionsPanel.add(renamePanel, strings[130]);
        fileListRadio = new JRadioButton(strings[21]);
        fileListRadio.addActionListener((ActionEvent e) -> {
            setModePanelsEnabled(true);
            refreshState(0);
        });

        renamePanel.setLayout(new MigLayout(strings[142], strings[3], strings[47]));
        modeGroup.add(fileListRadio);
        renamePanel.add(fileListRadio, strings[127]);

        suffixLabel = new JLabel(strings[43]);
        renamePanel.add(suffixLabel, strings[114]);

        outputField = new JTextField("");
        renamePanel.add(outputField, strings[102]);

        pickOutputButton = new JButton(strings[134]);
        pickOutputButton.addActionListener((ActionEvent e) -> chooseOutputFolder());
        outputField.setFont(new Font(strings[57], Font.PLAIN, 10));
        outputField.addKeyListener(new OutputKeyListener(this));
        renamePanel.add(pickOutputButton, strings[55]);

        heightLabel = new JLabel(strings[136]);
        renamePanel.add(heightLabel, strings[85]);

        JLabel suffixFieldLabel = new JLabel(strings[152]);
        renamePanel.add(suffixFieldLabel, strings[39]);

        suffixField = new JTextField(strings[125]);
        renamePanel.add(suffixField, strings[60]);
        suffixField.setFont(new Font(strings[57], Font.PLAIN, 10));
        thirdOptionCheckBox = new JCheckBox(strings[92]);
        renamePanel.add(thirdOptionCheckBox, strings[115]);
        thirdOptionCheckBox.setSelected(true);

        ratioSpinner = new JSpinner();
        // Values run from 0 to 20 in whole steps, starting at 1.0.
        ratioSpinner.setModel(new SpinnerNumberModel(1.0, 0, 20.0, 1.0));
        ratioSpinner.setToolTipText(strings[46]);
        renamePanel.add(ratioSpinner, strings[53]);

        hintLabel = new JLabel(strings[31]);
        renamePanel.add(hintLabel, strings[78]);

        directPanel = new JPanel();
        directPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        optionsPanel.add(directPanel, strings[6]);
        directRadio = new JRadioButton(strings[131]);
        directRadio.addActionListener((ActionEvent e) -> {
            setModePanelsEnabled(true);
            refreshState(0);
        });
        directPanel.setLayout(new MigLayout(strings[142], strings[74], strings[117]));
        modeGroup.add(directRadio);
        directPanel.add(directRadio, strings[63]);

        JPanel statusPanel = new JPanel();
        getContentPane().add(statusPanel, strings[15]);
        statusPanel.setLayout(new MigLayout("", strings[2], strings[20]));

        statusLabel = new JLabel("");
        statusPanel.add(statusLabel, strings[132]);

        progressBar = new JProgressBar();
        statusPanel.add(progressBar, strings[130]);

        bottomPanel = new JPanel();
        getContentPane().add(bottomPanel, strings[66]);
        bottomPanel.setLayout(new MigLayout(strings[142], strings[99], strings[105]));

        logArea = new JTextArea();
        logArea.setFont(new Font(strings[10], Font.PLAIN, 11));
        logArea.setLineWrap(true);
        ((DefaultCaret) logArea.getCaret()).setUpdatePolicy(DefaultCaret.ALWAYS_UPDATE);
        logScroll = new JScrollPane(logArea);
        bottomPanel.add(logScroll, strings[13]);

        JPanel exitPanel = new JPanel();
        getContentPane().add(exitPanel, strings[28]);
        exitPanel.setLayout(new MigLayout(strings[142], strings[2], strings[97]));

        clearLogButton = new JButton(strings[110]);
        clearLogButton.addActionListener((ActionEvent e) -> {
            clearLog();
        });
        exitPanel.add(clearLogButton, strings[120]);

        startButton = new JButton(strings[32]);
        // When a filter has been applied, the matches run first; in compact mode that is the only
        // batch, otherwise a second batch over all items follows on its own thread.
        startButton.addActionListener((ActionEvent e) -> {
            boolean compact = FeatureFlags.isCompact();
            if (filterCheckBox.isSelected() && !applyFilterButton.isEnabled()) {
                runBatch(matches);
                if (compact) return;
            }
            runBatch(items);
        });
        exitPanel.add(startButton, strings[73]);

        exitButton = new JButton(strings[79]);
        exitButton.addActionListener((ActionEvent e) -> {
            // Uses the static instance, not this, so it relies on main having assigned it.
            instance.setVisible(false);
            instance.dispose();
            System.exit(0);
        });
        exitPanel.add(exitButton, strings[96]);

        pack();
        setLocationRelativeTo(null);

        // Options stay locked until a scan delivers items; the keep and color panels below are
        // added after this call and are not covered by it.
        ComponentUtil.setEnabledRecursive(optionsPanel, false, null);
        inputRadio.setSelected(true);

        keepPanel = new JPanel();
        scanPanel.add(keepPanel, strings[14]);
        keepPanel.setLayout(new MigLayout("", strings[2], strings[144]));

        keepCheckBox = new JCheckBox(strings[27]);
        keepPanel.add(keepCheckBox, strings[132]);

        colorPanel = new JPanel();
        keepPanel.add(colorPanel, strings[130]);
        colorPanel.setLayout(new MigLayout("", strings[1], strings[54]));

        redLabel = new JLabel(strings[52]);
        colorPanel.add(redLabel, strings[132]);

        redSpinner = new JSpinner();
        colorPanel.add(redSpinner, strings[36]);
        // Channel values run from 0 to 255; red starts at 0 and green starts at 245.
        redSpinner.setModel(new SpinnerNumberModel(0, 0, 255, 1));

        greenLabel = new JLabel(strings[45]);
        colorPanel.add(greenLabel, strings[94]);

        greenSpinner = new JSpinner();
        colorPanel.add(greenSpinner, strings[148]);
        greenSpinner.setModel(new SpinnerNumberModel(245, 0, 255, 1));

        setVisible(true);
        // Mode 1 starts a scan of whatever path the input field holds and enables every option
        // panel and the start button.
        refreshState(1);
    } // end of constructor

    // mode 0 re-checks the selected radio option, any other value enables all options
    void refreshState(int mode) {
        // In compact mode the method returns as soon as the first selected radio is handled,
        // setting the start button from that mode's check: a scan always reports true, a rename
        // check reports whether any match was found, and direct mode reports true.
        boolean compact = FeatureFlags.isCompact();

        boolean state = false;

        if (mode == 0) {
            if (inputRadio.isSelected()) {
                state = startScan();
                if (compact) {
                    startButton.setEnabled(state);
                    return;
                }
            }
            if (fileListRadio.isSelected()) {
                state = renameAll() > 0;
                if (compact) {
                    startButton.setEnabled(state);
                    return;
                }
            }
            if (directRadio.isSelected()) {
                state = true;
                if (compact) {
                    startButton.setEnabled(state);
                    return;
                }
            }
            // Without compact mode, the mode-0 branch does not return here; control falls through
            // to the shared tail below, which starts another scan and enables everything.
            ComponentUtil.setEnabledRecursive(optionsPanel, false, null);
            if (compact) {
                startButton.setEnabled(state);
                return;
            }
        }
        state = true;
        startScan();
        ComponentUtil.setEnabledRecursive(optionsPanel, state, null);
        setModePanelsEnabled(state);
        startButton.setEnabled(state);
        return;
    }

    private void setModePanelsEnabled(boolean enabled) {
        // Each panel is enabled only when its own radio is selected and enabled is true, so at
        // most one of the two is active; the direct panel is not touched here.
        ComponentUtil.setEnabledRecursive(scanPanel, inputRadio.isSelected() && enabled, JRadioButton.class);
        ComponentUtil.setEnabledRecursive(renamePanel, fileListRadio.isSelected() && enabled, JRadioButton.class);
    }

    private void setOptionsEnabled(boolean enabled) {
        ComponentUtil.setEnabledRecursive(optionsPanel, enabled, null);
        // Disabling locks the whole options panel; only enabling goes back through the radio
        // selection so the unselected mode panel stays locked.
        if (enabled) {
            setModePanelsEnabled(enabled);
        }
    }

    /**
     * Replaces the current list and folder and unlocks the input panel; an empty list disables the
     * start button, leaves the option panels as they were and returns false.
     */
    boolean loadItems(ArrayList<ImageItem> list, File folder) {
        this.items = list;
        this.folder = folder;
        ComponentUtil.setEnabledRecursive(inputPanel, true, null);
        startButton.setEnabled(!items.isEmpty());
        if (items.isEmpty()) {
            return false;
        }
        ComponentUtil.setEnabledRecursive(optionsPanel, true, null);
        setModePanelsEnabled(true);
        // If a filter was already applied, matches is rebuilt from the new list so the start
        // button never runs matches from an earlier scan.
        if (filterCheckBox.isSelected() && !applyFilterButton.isEnabled()) {
            matches = filterItems(this.items, filterField.getText().toUpperCase());
        }
        return true;
    }

    /**
     * Returns true as soon as the thread is started, before any scan result exists; the input
     * panel stays locked and the label shows a busy state until scan results arrive.
     */
    private boolean startScan() {
        String path = inputField.getText();
        File folder = new File(path);
        ArrayList<ImageItem> outList = new ArrayList<>();
        inputLabel.setText(strings[42]);
        inputLabel.setFont(new Font(strings[40], Font.BOLD, 12));
        inputLabel.setForeground(Color.ORANGE);
        ComponentUtil.setEnabledRecursive(inputPanel, false, null);
        busy = true;
        ScanTask scanTask = new ScanTask(this, folder, outList);
        new Thread(scanTask).start();
        return true;
    }

    /**
     * Counts items that already have an output file: a file anywhere under the output folder
     * matches when its base name equals the item's base name plus the suffix field text. For
     * example, an item with base name img and suffix _s matches img_s.jpg. Returns 0 when no scan
     * has loaded items yet.
     */
    private int renameAll() {
        boolean verbose = FeatureFlags.isVerbose();
        if (items == null) {
            return 0;
        }
        int count = 0;
        String outPath = outputField.getText();
        ArrayList<File> names = new ArrayList<File>();
        File outPathFolder = new File(outPath);
        appendLog(strings[83] + outPathFolder + strings[41] + inputField.getText());
        collectFiles(outPathFolder, names);
        // Starts as a copy of every item, and each matched item is removed, so what is left is the
        // list of unmatched items logged below.
        List<ImageItem> remaining = new ArrayList(items);
        for (ImageItem item : items) {
            // Iterates over a copy because names shrinks inside the loop; removing a matched file
            // stops it from matching a second item.
            for (File file : new ArrayList<File>(names)) {
                if (FilenameUtils.getBaseName(file.getName()).equals(item.getBaseName() + suffixField.getText())) {
                    appendLog(strings[71] + file.getAbsolutePath() + strings[9] + item.getPath());
                    count++;
                    remaining.remove(item);
                    names.remove(file);
                    // Outside verbose mode each item stops at its first match; in verbose mode one
                    // item can consume several files and add to the count more than once.
                    if (!verbose) { break; }
                }
            }
        }
        appendLog(strings[86] + count
            + "" + items.size() + strings[80]);
        for (ImageItem rem : remaining) {
            appendLog(strings[124] + rem.getBaseName() + "");
        }
        return count;
    }

    /**
     * A null list yields an empty result; an empty filter matches every item, because every string
     * starts with an empty prefix.
     */
    private static List<ImageItem> filterItems(List<ImageItem> items, String filter) {
        boolean verbose = FeatureFlags.isVerbose();

        List<ImageItem> matches = new ArrayList();
        if (items != null) {
            for (ImageItem item : items) {
                if (item.getName().toUpperCase().startsWith(filter)) {
                    matches.add(item);
                }
            }
        }
        return matches;
    }

    /**
     * Only the first dropped file is used, and it becomes both the input and the output path; the
     * state is refreshed even when that file does not exist.
     */
    void onFilesDropped(File[] files) {
        if (files.length > 0) {
            File f = files[0];
            if (f.exists()) {
                String path = f.getAbsolutePath();
                inputField.setText(path);
                outputField.setText(path);
                setOptionsEnabled(true);
            }
            refreshState(1);
        }
    }

    private void chooseInputFile() {
        // Opens in the folder of the last loaded list when there is one.
        if (folder != null) {
            fileChooser.setCurrentDirectory(folder);
        }
        fileChooser.setDialogTitle(strings[149]);
        fileChooser.setFileSelectionMode(DirectoryChooser2.DIRECTORIES_ONLY);
        File dir = showFileDialog(fileChooser);
        if (dir != null) {
            inputField.setText(dir.getAbsolutePath());
            outputField.setText(dir.getAbsolutePath());
        }
        // Runs even when the dialog is cancelled, so the path already in the input field is
        // scanned again.
        refreshState(1);
    }

    private void chooseOutputFolder() {
        fileChooser.setDialogTitle(strings[76]);
        fileChooser.setFileSelectionMode(DirectoryChooser2.DIRECTORIES_ONLY);
        // Seeds the chooser with the input folder so the output dialog opens next to it.
        DirectoryChooser2.setLastDirectory(new File(inputField.getText()));
        File dir = showFileDialog(fileChooser);
        if (dir != null) {
            outputField.setText(dir.getAbsolutePath());
        }
    }

    /**
     * Returns null on cancel or when nothing is selected; if the chosen entry does not exist on
     * disk, its parent directory is returned instead.
     */
    private File showFileDialog(DirectoryChooser2 fileDialog) {
        File dir = null;
        int returnVal = fileDialog.showOpenDialog(instance);
        instance.requestFocus();
        switch (returnVal) {
            case DirectoryChooser2.APPROVE_OPTION:
                if (fileDialog.getSelectedFile() != null) {
                    if (fileChooser.getSelectedFile().exists()) {
                        dir = fileDialog.getSelectedFile();
                    } else {
                        dir = new File(fileDialog.getSelectedFile().getParent());
                    }
                }
                break;
            default:
                break;
        }
        return dir;
    }

    /**
     * Walks the tree depth first and adds files to fileList; only entries accepted by imageFilter
     * are seen, and a subdirectory whose name contains the excluded marker is neither entered nor
     * added.
     */
    private void collectFiles(File folder, ArrayList<File> fileList) {
        boolean verbose = FeatureFlags.isVerbose();
        File[] files = folder.listFiles(imageFilter);
        // listFiles returns null when the path is not a readable directory, so a bad output path
        // simply yields no files.
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory()) {
                    if (!file.getName().contains(strings[100])) {
                        collectFiles(file, fileList);
                        // In verbose mode a directory is added after its contents, so it can also
                        // take part in the base-name matching in renameAll.
                        if (verbose) {
                            fileList.add(file);
                        }
                    }
                } else {
                    fileList.add(file);
                }
            }
        }
    }

    /**
     * The start button is disabled before the BatchTask thread starts; the shown code re-enables
     * it only through refreshState.
     */
    private void runBatch(List<ImageItem> items) {
        startButton.setEnabled(false);
        BatchTask processingTask = new BatchTask(this, items);
        new Thread(processingTask).start();
    };

    final void clearLog() {
        logArea.setText(null);
    }

    /**
     * Blocks the calling thread, polling every 500 ms until every future is done, and updates the
     * status text and progress bar on each pass.
     */
    void waitForTasks(List<Future<Boolean>> tasks) {
        do {
            tasks.removeIf(f -> f.isDone());
            int done = total - tasks.size();
            // Truncates toward zero; for example, with total 8 and 3 futures still pending, done
            // is 5 and progress is (int) 62.5 = 62.
            int progress = (int) (done * 100.0F / total);
            statusLabel.setText(String.format(strings[67], done, total));
            progressBar.setValue(progress);
            // Progress reaches 100 only when the list is empty, which is also the last pass, so
            // the completion line is logged once.
            if (progress >= 100) {
                appendLog(strings[118]);
            }
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                Log.logger.error(e.getMessage() + "\n" + Log.stackTrace(e));
                // Restores the interrupt flag after logging, so the caller can still see that the
                // thread was interrupted.
                Thread.currentThread().interrupt();
                appendLog(strings[37]);
            }
        } while (!tasks.isEmpty());
        progressBar.setValue(100);
        busy = false;

    }

    /**
     * Handles one item's output files and returns true unless its config is missing or an
     * exception occurs. Each output file is first moved to its temp path, after any stale temp
     * copy is deleted, so regeneration reads from the temp copy. Conversion and writing happen
     * only when the following file in the chain is absent, or in verbose mode. Progress lines go
     * to logCallback when it is not null.
     */
    public static boolean processItem(ImageItem item, Consumer<String> logCallback) {
        boolean verbose = FeatureFlags.isVerbose();
        boolean success = true;
        String message;
        long before = Calendar.getInstance().getTimeInMillis();
        ItemConfig conf = item.getConfig();
        try {
            if (conf == null) {
                Log.logger.error(strings[12] + item.getName());
                return false;
            }
        } catch (Exception ex) {
            throw ex;
        }
        String targetFileName = conf.getTargetName();
        // Rendered images are written next to the source, in the folder that holds the item's
        // path, under the config's target name.
        Path retroFolder = item.getPath().getParent();
        Path outputPath = retroFolder.resolve(targetFileName);
        String filePrefix = conf.getFilePrefix();

        String itemName = item.getName();
        try {
            ColorScheme colorSchemeEnum = conf.getColorScheme();
            // A null scheme is replaced by UNDEFINED for the conversion, but the property set
            // below still reads conf.getColorScheme() directly.
            if (colorSchemeEnum == null) {
                colorSchemeEnum = ColorScheme.UNDEFINED;
            }

            String pngFilename = conf.getFileName(ItemFlag.IMAGE, strings[126], ImageFormat.PNG);
            Path outFolderPath = conf.getOutputFolder();
            File pngFile = outFolderPath.resolve(pngFilename).toFile();
            File pngFileTmp = conf.getTempPath(ItemFlag.IMAGE).toFile();
            try {
                // When the main PNG output is absent, the whole chain is skipped and only the
                // second message below is logged, with a true result.
                if (pngFile.exists()) {
                    try {
                        if (pngFile.exists()) {
                            try {
                                if (pngFileTmp.exists()) {
                                    Files.delete(pngFileTmp.toPath());
                                }
                            } catch (Exception ex) {
                                throw ex;
                            }
                        }
                        // The PNG is converted from this temp copy, so the temp slot must be
                        // emptied first and the rename must succeed for ImageIO.read to find the
                        // file.
                        pngFile.renameTo(pngFileTmp);
                        String bleedFilename = conf.getFileName(ItemFlag.BLEED, strings[8], ImageFormat.PNG);
                        File bleedFile = outFolderPath.resolve(bleedFilename).toFile();
                        File bleedFileTmp = conf.getTempPath(ItemFlag.BLEED).toFile();
                        try {
                            if (bleedFile.exists()) {
                                try {
                                    if (bleedFileTmp.exists()) {
                                        Files.delete(bleedFileTmp.toPath());
                                    }
                                } catch (Exception ex) {
                                    throw ex;
                                }
                            }
                        } catch (Exception ex) {
                            throw ex;
                        }
                        // If the bleed file exists, conversion runs only when the extra bleed file
                        // also exists and verbose is on; if the bleed file is absent, conversion
                        // always runs.
                        if (bleedFile.exists()) {
                            bleedFile.renameTo(bleedFileTmp);

                            String bleedFilename1 = conf.getFileName(ItemFlag.BLEED_EXTRA, strings[8], ImageFormat.PNG);
                            File bleedFile1 = outFolderPath.resolve(bleedFilename1).toFile();
                            File bleedFileTmp1 = conf.getTempPath(ItemFlag.BLEED_EXTRA).toFile();
                            try {
                                if (bleedFile1.exists()) {
                                    try {
                                        if (bleedFileTmp1.exists()) {
                                            Files.delete(bleedFileTmp1.toPath());
                                        }
                                    } catch (Exception ex) {
                                        throw ex;
                                    }
                                }
                            } catch (Exception ex) {
                                throw ex;
                            }
                            if (bleedFile1.exists()) {
                                bleedFile1.renameTo(bleedFileTmp1);
                                if (verbose) {
                                    ImageSaver.save(ImageConverter.convert(ImageIO.read(pngFileTmp), colorSchemeEnum),
                                        conf.getOutputTarget(null, MetadataKey.DEPTH, PatchState.ORIG));
                                }
                            }
                        } else {
                            ImageSaver.save(ImageConverter.convert(ImageIO.read(pngFileTmp), colorSchemeEnum),
                                conf.getOutputTarget(null, MetadataKey.DEPTH, PatchState.ORIG));
                        }

                        String jpgBleedFilename = conf.getFileName(ItemFlag.JPG_BLEED, strings[8], ImageFormat.JPG);
                        File jpgBleedFile = outFolderPath.resolve(jpgBleedFilename).toFile();
                        File jpgBleedFileTmp = conf.getTempPath(ItemFlag.JPG_BLEED).toFile();
                        try {
                            if (jpgBleedFile.exists()) {
                                try {
                                    if (jpgBleedFileTmp.exists()) {
                                        Files.delete(jpgBleedFileTmp.toPath());
                                    }
                                } catch (Exception ex) {
                                    throw ex;
                                }
                            }
                        } catch (Exception ex) {
                            throw ex;
                        }

                        // The JPG bleed image is written out unless a depth file exists, in which
                        // case only verbose mode writes it; the chroma block below follows the
                        // same rule.
                        if (jpgBleedFile.exists()) {
                            jpgBleedFile.renameTo(jpgBleedFileTmp);
                            String depthFilename = conf.getFileName(ItemFlag.DEPTH, strings[8], ImageFormat.JPG);
                            File depthFile = outFolderPath.resolve(depthFilename).toFile();
                            File depthFileTmp = conf.getTempPath(ItemFlag.DEPTH).toFile();
                            try {
                                if (depthFile.exists()) {
                                    try {
                                        if (depthFileTmp.exists()) {
                                            Files.delete(depthFileTmp.toPath());
                                        }
                                    } catch (Exception ex) {
                                        throw ex;
                                    }
                                }
                            } catch (Exception ex) {
                                throw ex;
                            }
                            if (depthFile.exists()) {
                                depthFile.renameTo(depthFileTmp);
                                if (verbose) {
                                    ImageWriter.write(ImageIO.read(jpgBleedFileTmp), outputPath, (filePrefix + strings[122]), 0);
                                }
                            } else {
                                ImageWriter.write(ImageIO.read(jpgBleedFileTmp), outputPath, (filePrefix + strings[122]), 0);
                            }
                        }
                        String jpgChromaFilename = conf.getFileName(ItemFlag.JPG_CHROMA, strings[8], ImageFormat.JPG);
                        File jpgChromaFile = outFolderPath.resolve(jpgChromaFilename).toFile();
                        File jpgChromaFileTmp = conf.getTempPath(ItemFlag.JPG_CHROMA).toFile();
                        try {
                            if (jpgChromaFile.exists()) {
                                try {
                                    if (jpgChromaFileTmp.exists()) {
                                        Files.delete(jpgChromaFileTmp.toPath());
                                    }
                                } catch (Exception ex) {
                                    throw ex;
                                }
                            }
                        } catch (Exception ex) {
                            throw ex;
                        }
                        if (jpgChromaFile.exists()) {
                            jpgChromaFile.renameTo(jpgChromaFileTmp);

                            String chromaFilename = conf.getFileName(ItemFlag.CHROMA, strings[8], ImageFormat.JPG);
                            File chromaFile = outFolderPath.resolve(chromaFilename).toFile();
                            File chromaFileTmp = conf.getTempPath(ItemFlag.CHROMA).toFile();
                            try {
                                if (chromaFile.exists()) {
                                    try {
                                        if (chromaFileTmp.exists()) {
                                            Files.delete(chromaFileTmp.toPath());
                                        }
                                    } catch (Exception ex) {
                                        throw ex;
                                    }
                                }
                            } catch (Exception ex) {
                                throw ex;
                            }
                            if (chromaFile.exists()) {
                                chromaFile.renameTo(chromaFileTmp);
                                if (verbose) {
                                    ImageWriter.write(ImageIO.read(jpgChromaFileTmp), outputPath, (filePrefix + strings[18]), 0);
                                }
                            } else {
                                ImageWriter.write(ImageIO.read(jpgChromaFileTmp), outputPath, (filePrefix + strings[18]), 0);
                            }
                        }
                        // conf.getColorScheme() is not null-checked here, so a null scheme throws,
                        // and the outer catch turns that into a false result.
                        item.setProperty(strings[135], conf.getProfile().toString());
                        item.setProperty(strings[4], conf.getColorScheme().toString());
                        item.setProperty(strings[88], strings[33]);

                        // The message includes the start time taken on entry, formatted by
                        // DateFormatter.
                        message = itemName + strings[75]
                            + (DateFormatter.format(before) + " ");
                        try {
                            Log.logger.debug(message);
                            // With no callback the success is returned right after the debug log;
                            // outside verbose mode the method also returns after the callback,
                            // while in verbose mode it falls through and logs the second message
                            // as well.
                            if (logCallback == null) {
                                return success;
                            }
                            logCallback.accept(message);
                            if (!verbose) {
                                return success;
                            }
                        } catch (Exception ex) {
                            throw ex;
                        }
                    } catch (Exception ex) {
                        throw ex;
                    }
                }
            } catch (Exception ex) {
                throw ex;
            }
            message = itemName + strings[133];
            Log.logger.debug(message);
            if (logCallback != null) {
                logCallback.accept(message);
            }
        } catch (Exception ex) {
            // The many inner catch blocks only rethrow, so every exception from the file chain
            // ends here and turns the result into false.
            Log.logger.error(strings[137] + itemName + strings[98]);
            Log.logger.error(ex.getStackTrace());
            success = false;
        }
        return success;
    }

    /**
     * Text goes to the log area when it exists and also to the logger, except in compact mode,
     * where the logger is skipped once the area has it; before the area is built, text goes only
     * to the logger.
     */
    void appendLog(String text) {
        boolean compact = FeatureFlags.isCompact();
        if (logArea != null) {
            logArea.append(text + "\n");
            logArea.repaint();
            if (compact) { return; }
        }
        Log.logger.info(text);
    }

    public static void main(String[] args) {
        // The constructor already shows the window and starts a scan, so setVisible here has no
        // further effect; the file chooser is created only after the frame exists.
        instance = new ImageBatchFrame();
        instance.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        instance.setVisible(true);
        fileChooser = new DirectoryChooser2();
    }

    /**
     * Static accessors give other classes in the package, such as the task classes, read access to
     * these fields of a given frame.
     */
    static JCheckBox getSmoothCheckBox(ImageBatchFrame frame) {
        return frame.smoothCheckBox;
    }

    static JTextField getSuffixField(ImageBatchFrame frame) {
        return frame.suffixField;
    }
}
