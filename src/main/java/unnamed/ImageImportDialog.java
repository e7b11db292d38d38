/*
 * Runs a non-modal dialog that gathers an image, name, type, position and notes for a ScanSession
 * and then starts the import through that session. The constructor builds the panels in a fixed
 * order, because later builders use fields made by earlier ones: buildInfoPanel enables
 * addFileButton from buildVectorPanel, and updateFields ends in validateInput, which needs the
 * start button, status label and file selector. validateInput runs after each image load and field
 * refresh and enables the start button only when the inputs pass its checks. For dataset sessions
 * the int state field tracks scan progress, and runScan, refreshState and the start button use it
 * to decide whether a click scans again or imports. startOrCancel imports or closes. finishScan
 * disposes the dialog on success and passes any pending scan to handlePending.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import geom.ClickPoint;
import geom.Matrix2;
import geom.Vector3;
import geom.Vector32;

import imaging.ClContext;
import imaging.loader.ImageFiles;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.LayoutManager;
import java.awt.dnd.DropTarget;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.image.BufferedImage;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CompletableFuture;

import javafx.stage.FileChooser;

import javax.swing.InputVerifier;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

/**
 * Also a KeyHandler, so Escape while the dialog is active goes to the same cancel path as the
 * cancel button.
 */
public class ImageImportDialog extends JDialog implements KeyHandler {
    
    private static final long serialVersionUID = 2980663771578329442L;
    
    /**
     * Filled once by the static block and read by index for labels, layout constraints, icon keys
     * and message keys, so every index used below must stay under the 116 entries built there.
     */
    private static final String[] stringTable;
    /**
     * Offered by chooseFile only when its intent string equals table entry 68.
     */
    private static final FileNameExtensionFilter imageFilter;
    
    private final JPanel contentPanel = new ContentPanel(this);
    
    /**
     * Owns the type, id, node, items and status that most methods read; loadImage changes its type
     * as images are chosen.
     */
    private ScanSession session;
    
    /**
     * Display-space x, y, z; updateFields writes it from the node transform, validateInput from
     * the three text fields, and getPosition and applyScanSettings read it.
     */
    private double[] position = { 0, 0, 0 };
    
    private JTextField[] vectorFields = new JTextField[3];
    
    private BufferedImage image = null;
    /**
     * Kept with image so startOrCancel can pass both to importImage; setImage updates it only when
     * given a file.
     */
    private File imageFile = null;
    
    ImageOverlay imageOverlay;
    
    /**
     * With viewerWidth 800, setImage raises the minimum width to 800 + 400 = 1200 once the viewer
     * is shown; before that the constructor sets 400 + 10 = 410.
     */
    private int panelWidth = 400;
    private int panelHeight = 450;
    private int viewerWidth = 800;
    
    /**
     * When non-null its container seeds the session, setFileModel selects it, and
     * selectItemForTransform stops changing the selection.
     */
    private ScanItem initialItem;
    /**
     * Set by openFiles from a matrix file, or from the session node in updateFields(true); runScan
     * hands it to the session.
     */
    private Matrix2 transform;
    /**
     * 0 at start; runScan sets it to its mode (1 quick, 2 full) once the node is processed;
     * refreshState lowers 2 to 1; the start button imports only when a dataset session has reached
     * 2.
     */
    private int state = 0;
    /**
     * Index into session.getItems(); -1 when selectItem did not find its item, which
     * getSelectedItem maps to null.
     */
    private int selectedIndex;
    
    private boolean viewerAdded = false;
    
    private JPanel settingsPanel;
    JTextField fileField;
    private JTextField idField;
    private JTextField nameField;
    private JComboBox<Path> fileSelector;
    private JTextField outputPathField;
    
    private JCheckBox poiCheckBox;
    
    private JPanel notesPanel;
    JPanel infoPanel;
    private JLabel notesLabel;
    private JTextArea notesArea;
    
    private JLabel pathLabel;
    private JLabel statusLabel;
    /**
     * Added to the content pane only once setImage accepts a first image, tracked by viewerAdded.
     */
    private ArrayUtil viewer;
    
    private JComboBox<String> typeCombo;
    
    protected JButton addFileButton;
    private JButton actionButton;
    private JButton browseButton;
    private JButton clearButton;
    private JButton startButton;
    private JButton cancelButton;
    private JButton quickScanButton;
    
    private JCheckBox enableCheckBox;
    
    /**
     * Replaced on each image load so only one listener is on the viewer at a time.
     */
    private MouseAdapter mouseListener;
    
    /**
     * Starts at pi and is never changed here; setValueLabel formats it for display and
     * applyScanSettings turns it into a Z rotation.
     */
    double circleConstant = Math.PI;
    
    /**
     * Start folder for chooseFile; after an approved choice it holds the chosen file itself.
     */
    private File lastDirectory = Paths.get(stringTable[36]).toFile();
    
    /**
     * One drop target and one verifier shared by the file, name, position and selector fields.
     */
    private final DropTarget dropTarget = new FileDropTarget(this);
    private final InputVerifier verifier = new InputValidator(this);
    /**
     * Set only by the PendingScan constructor, and only after the delegated constructor has
     * already made the dialog visible.
     */
    private PendingScan pendingScan;
    
    @Override
    public boolean handleKeyEvent(final KeyEvent e) {
        // Returns false when inactive so the key event can go elsewhere; when active every key is
        // reported handled, and only Escape acts.
        if (!isActive()) {
            return false;
        }
        if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
            startOrCancel(false);
            return true;
        }
        return true;
    }
    
    public Vector32 getPosition() {
        // Builds a fresh vector from the position array, which is as current as the last
        // validateInput or updateFields call.
        return new Vector32(position);
    }
    
    /**
     * Builds the session from the initial item's container, or from the environment's default
     * container when none is given, then builds each panel in dependency order and ends by showing
     * the dialog, so constructing it opens it.
     */
    public ImageImportDialog(final Frame owner, final Matrix2 transform, final FileTypes type, @Nullable final ScanItem initialItem, final String proposedName) {
        super(owner, "", false);
        // The final false and proposedName are passed through; the session decides the id, type
        // and directory that the panels read below.
        this.session = ScanSession.create((initialItem != null) ? initialItem.getContainer() : Environment.current().getDefaultContainer(), transform, type, proposedName, false);
        this.contentPanel.setPreferredSize(new Dimension(panelWidth, panelHeight));
        this.contentPanel.setMinimumSize(new Dimension(panelWidth, panelHeight));
        this.initialItem = initialItem;
        this.setMinimumSize(new Dimension(panelWidth + 10, panelHeight));
        this.updateTitle(type);
        this.getContentPane().setLayout(new BorderLayout());
        this.contentPanel.setBorder(new EmptyBorder(5, 5, 5, 5));
        this.getContentPane().add(this.contentPanel, stringTable[47]);
        this.contentPanel.setLayout(new MigLayout("", stringTable[70], stringTable[42]));
        this.buildSettingsPanel();
        this.buildNotesPanel();
        this.buildVectorPanel();
        this.viewer = new ArrayUtil(null, "", stringTable[55], new Color(128, 128, 128));
        this.viewer.setPreferredSize(new Dimension(viewerWidth, panelHeight));
        this.buildInfoPanel();
        this.buildButtons();
        // True makes updateFields take the full reset path: proposed name, type combo setup, file
        // field text and node transform.
        this.updateFields(true);
        this.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.setLocationRelativeTo(this.getParent());
        this.setVisible(true);
    }
    
    public ImageImportDialog(final Frame owner, final Matrix2 transform, final FileTypes type, final String proposedName) {
        this(owner, transform, type, null, proposedName);
    }
    
    /**
     * Forces the POI type and the scan's name; pendingScan is assigned after setVisible(true), so
     * code that runs during construction sees it as null.
     */
    public ImageImportDialog(final Frame owner, final Matrix2 transform, final PendingScan scan) {
        this(owner, transform, FileTypes.POI, null, scan.getName());
        this.pendingScan = scan;
    }
    
    @NonNull
    private WindowManager getDisplayManager() {
        return WindowManager.getInstance();
    }
    
    private void updateTitle(final FileTypes fileType) {
        String septeString = null;
        // Any type other than VIRTUAL and POI gets the default title.
        switch (fileType) {
            default: {
                septeString = Messages2.translate(stringTable[84]);
                break;
            }
            case VIRTUAL: {
                septeString = Messages2.translate(stringTable[24]);
                break;
            }
            case POI: {
                septeString = Messages2.translate(stringTable[64]);
                break;
            }
        }
        this.setTitle(septeString);
    }
    
    private void buildSettingsPanel() {
        this.settingsPanel = new JPanel();
        // When true and the type is POI, the method returns before the type combo is built,
        // leaving typeCombo null; updateFields and setBusyState check for that.
        final boolean useStackMapTable = FeatureFlags.isPrimaryEnabled();
        this.settingsPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.translate(stringTable[29]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        this.contentPanel.add(this.settingsPanel, stringTable[48]);
        this.settingsPanel.setLayout(new MigLayout("", stringTable[94], stringTable[10]));
        final String defaultPath = this.session.isDataset() ? stringTable[74] : Messages2.translate(stringTable[39]);
        final FileTypes importKind = this.getScanType();
        // POI sessions get no file field or browse button, so fileField and browseButton stay
        // null; later code checks for this, and validateInput uses table entry 113 as the path.
        if (importKind != FileTypes.POI) {
            final JLabel locationLabel = new JLabel(defaultPath);
            this.settingsPanel.add(locationLabel, stringTable[25]);
            (this.fileField = new JTextField()).setToolTipText(Messages2.translate(stringTable[89]));
            this.fileField.setDropTarget(this.dropTarget);
            this.fileField.setInputVerifier(this.verifier);
            this.fileField.setFont(new Font(stringTable[32], Font.PLAIN, 11));
            this.fileField.setColumns(10);
            // Not editable, so the path only changes through drops, the browse chooser or code;
            // the document listener reacts to each change.
            this.fileField.setEditable(false);
            this.settingsPanel.add(this.fileField, stringTable[4]);
            this.fileField.getDocument().addDocumentListener(new PathFieldListener(this));
            this.browseButton = this.createBrowseButton();
            this.settingsPanel.add(this.browseButton, stringTable[28]);
        }
        final JLabel idLabel = new JLabel(Messages2.translate(stringTable[98]));
        this.settingsPanel.add(idLabel, stringTable[18]);
        (this.idField = new JTextField(this.session.getId().toString())).setToolTipText(Messages2.translate(stringTable[2]));
        this.idField.setEditable(false);
        this.idField.setFont(new Font(stringTable[19], Font.PLAIN, 11));
        this.idField.setColumns(10);
        this.settingsPanel.add(this.idField, stringTable[17]);
        final JLabel nameLabel = new JLabel(Messages2.translate(stringTable[106]));
        this.settingsPanel.add(nameLabel, stringTable[105]);
        this.nameField = new JTextField("");
        this.settingsPanel.add(this.nameField, stringTable[5]);
        this.nameField.setInputVerifier(this.verifier);
        this.nameField.setFont(new Font(stringTable[19], Font.PLAIN, 11));
        this.nameField.setColumns(10);
        if (importKind == FileTypes.POI) {
            this.poiCheckBox = new JCheckBox(Messages.format(stringTable[58], new Object[0]));
            this.settingsPanel.add(this.poiCheckBox, stringTable[12]);
            // Starts checked; finishScan reads it to choose between adding a POI and closing the
            // pending scan.
            this.poiCheckBox.setSelected(true);
            if (useStackMapTable) {
                return;
            }
        }
        final JLabel typeLabel = new JLabel(stringTable[15]);
        this.settingsPanel.add(typeLabel, stringTable[45]);
        // Built from ClContext.labels(), and getSelectedType maps the selected index back through
        // ClContext.values(), so both must list contexts in the same order.
        this.typeCombo = new JComboBox<String>(ClContext.labels());
        this.typeCombo.setToolTipText(Messages2.translate(stringTable[115]));
        this.settingsPanel.add(this.typeCombo, stringTable[49]);
    }
    
    private void buildNotesPanel() {
        this.notesPanel = new JPanel();
        this.notesPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.translate(stringTable[41]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        this.contentPanel.add(this.notesPanel, stringTable[51]);
        this.notesPanel.setLayout(new MigLayout("", stringTable[0], stringTable[60]));
        this.notesLabel = new JLabel(Messages2.translate(stringTable[107]));
        this.notesPanel.add(this.notesLabel, stringTable[86]);
        this.notesArea = new JTextArea();
        this.notesPanel.add(this.notesArea, stringTable[23]);
        this.pathLabel = new JLabel(Messages2.translate(stringTable[65]));
        this.notesPanel.add(this.pathLabel, stringTable[101]);
        this.outputPathField = new JTextField();
        this.notesPanel.add(this.outputPathField, stringTable[26]);
        this.outputPathField.setColumns(10);
        // Named a reset button, but it opens the same chooser as browse, with intent table entry
        // 72.
        this.clearButton = this.createResetButton();
        this.notesPanel.add(this.clearButton, stringTable[66]);
    }
    
    private void buildVectorPanel() {
        // Uses the default locale's number format but forces '.' as the decimal separator, so
        // values written by Double.toString in updateFields parse back in any locale.
        final DecimalFormat nfm = (DecimalFormat) NumberFormat.getNumberInstance(Locale.getDefault());
        final DecimalFormatSymbols dfs = new DecimalFormatSymbols();
        dfs.setDecimalSeparator('.');
        nfm.setDecimalFormatSymbols(dfs);
        for (int i = 0; i < 3; ++i) {
            // All three fields share the one format instance.
            this.vectorFields[i] = new JFormattedTextField(nfm);
        }
        final JPanel positionPanel = new JPanel();
        positionPanel.setLayout(new MigLayout("", stringTable[59], stringTable[43]));
        final JLabel xLabel = new JLabel(Messages2.translate(stringTable[30]));
        positionPanel.add(xLabel, stringTable[18]);
        positionPanel.add(this.vectorFields[0], stringTable[57]);
        final JLabel yLabel = new JLabel(Messages2.translate(stringTable[63]));
        positionPanel.add(yLabel, stringTable[105]);
        positionPanel.add(this.vectorFields[1], stringTable[88]);
        final JLabel zLabel = new JLabel(Messages2.translate(stringTable[21]));
        positionPanel.add(zLabel, stringTable[45]);
        positionPanel.add(this.vectorFields[2], stringTable[112]);
        positionPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.translate(stringTable[62]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        positionPanel.add(this.addFileButton = new JButton(Messages2.translate(stringTable[56])), stringTable[34]);
        // Opens a matrix file that replaces the transform; enabled only for dataset sessions by
        // buildInfoPanel.
        this.addFileButton.addActionListener(e -> this.openFiles());
        positionPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.translate(stringTable[16]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        this.contentPanel.add(positionPanel, stringTable[6]);
    }
    
    private void openFiles() {
        // Only result.getFile() is used below, even though the dialog allows several files.
        final List<FileChooser.ExtensionFilter> filters = new ArrayList<FileChooser.ExtensionFilter>();
        filters.add(new FileChooser.ExtensionFilter(stringTable[77], new String[] { stringTable[102] }));
        final FileChooserResult result = FileDialogs.show(FileDialogMode.OPEN_MULTIPLE, null, filters);
        if (result == null || !result.isApproved()) {
            return;
        }
        final Path initialPath = result.getFile().toPath();
        if (Lists.isInvalid(initialPath)) {
            return;
        }
        // readMatrix can return null, and that value is multiplied in as is.
        final Matrix2 vtxMatrix = readMatrix(initialPath);
        final Matrix2 mat = Document4.createTransform(null, Environment.getActiveFrame(), true);
        final Matrix2 normMatrix = Angles.normalize(mat);
        // Product of the active frame transform, the file matrix and the normalized frame
        // transform, in that array order.
        this.transform = Angles.multiply(new Matrix2[] { mat, vtxMatrix, normMatrix });
        // False keeps the new transform and does not reset fields; refreshState then lowers state
        // 2 to 1 so the next start runs the scan again.
        this.updateFields(false);
        this.refreshState();
    }
    
    /**
     * Reads a 4x4 matrix, one row per line, from the first four lines of a text file; returns null
     * after logging when a row has fewer than four values or when anything throws.
     */
    public static Matrix2 readMatrix(final Path path) {
        final boolean z = FeatureFlags.isPrimaryEnabled();
        final Matrix2 matrix = new Matrix2();
        // Try-with-resources closes the reader on every return and on exceptions.
        try (final BufferedReader reader = new BufferedReader(new FileReader(path.toFile()))) {
            int row = 0;
            while (row < 4) {
                final String line = reader.readLine();
                // With the primary flag on, a file shorter than four lines returns a partly filled
                // matrix; with it off, the null line throws, which the catch logs and turns into
                // null.
                if (line == null && z) {
                    break;
                }
                // Trims and splits on runs of whitespace, so "1  0\t0 5" gives four values; values
                // after the fourth are ignored.
                final String[] values = line.trim().split("\\s+");
                if (values.length < 4) {
                    Log.LOGGER.error(stringTable[81] + values.length);
                    return null;
                }
                for (int i = 0; i < 4; ++i) {
                    // A value that does not parse becomes NaN instead of stopping the read.
                    matrix.setElement(row, i, NumberParser.parseOrDefault(values[i], Double.NaN).doubleValue());
                }
                ++row;
            }
            return matrix;
        }
        catch (Exception e) {
            Log.LOGGER.error(Log.describe(e));
            return null;
        }
    }
    
    private void buildInfoPanel() {
        // Dataset sessions disable the angle label and status label; the check box, add-file
        // button and settings button are enabled only for dataset sessions.
        final boolean isDataset = this.session.isDataset();
        this.infoPanel = new JPanel();
        this.infoPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null), Messages2.translate(stringTable[11]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
        this.contentPanel.add(this.infoPanel, stringTable[79]);
        this.infoPanel.setLayout(new MigLayout("", stringTable[91], stringTable[85]));
        final String circleString = isDataset ? "" : Messages2.translate(stringTable[95]);
        final JLabel circleLabel = new JLabel(circleString);
        circleLabel.setEnabled(!isDataset);
        this.infoPanel.add(circleLabel, stringTable[78]);
        (this.statusLabel = new JLabel("")).setEnabled(!isDataset);
        this.infoPanel.add(this.statusLabel, stringTable[73]);
        // Fills statusLabel, whose text validateInput requires for types other than VIRTUAL and
        // POI.
        this.setValueLabel(AngleUtils.toDisplay(this.circleConstant));
        final JLabel actionLabel = new JLabel(Messages2.translate(stringTable[52]));
        this.infoPanel.add(actionLabel, stringTable[82]);
        (this.enableCheckBox = new JCheckBox(Messages2.translate(stringTable[108]), true)).setToolTipText(Messages2.translate(stringTable[69]));
        this.enableCheckBox.setEnabled(isDataset);
        this.enableCheckBox.addActionListener(e -> this.refreshState());
        this.enableCheckBox.setSelected(true);
        this.infoPanel.add(this.enableCheckBox, stringTable[110]);
        this.actionButton = new JButton(Messages2.translate(stringTable[71]));
        this.actionButton.addActionListener(arg0 -> {
            // Re-evaluates the start state only when the settings dialog reports true.
            if (!SettingsDialog.openDialog(SwingUtilities.getWindowAncestor(this), DemoType.VIRTUAL, false)) {
                return;
            }
            else {
                this.refreshState();
            }
        });
        this.addFileButton.setEnabled(isDataset);
        this.actionButton.setEnabled(isDataset);
        this.infoPanel.add(this.actionButton, stringTable[109]);
        // A second refreshState listener on the same check box, so one click runs refreshState
        // twice; the second run finds state already below 2.
        this.enableCheckBox.addActionListener(e -> this.refreshState());
        // The selector's listener is attached after this call, so the first selection made inside
        // setFileModel does not pass through it.
        this.setFileModel(new FileListModel(this, session.getFilePaths()));
        this.fileSelector.addActionListener(e -> {
            final JComboBox<?> combobox = (JComboBox<?>)e.getSource();
            // Keeps selectedIndex in step with the combo box; getSelectedItem reads this index,
            // not the combo box.
            this.selectedIndex = combobox.getSelectedIndex();
        });
        this.infoPanel.add(this.fileSelector, stringTable[93]);
        final JButton deleteButton = new JButton(Messages.get("Delete"));
        deleteButton.addActionListener(e -> this.deleteSelectedItem());
        this.infoPanel.add(deleteButton);
    }

    /** Deletes the file of the chosen item apart from the event thread, with its progress in a dialog. */
    private void deleteSelectedItem() {
        // getSelectedItem returns null for a stale or -1 index, in which case nothing happens.
        final ScanItem item = this.getSelectedItem();
        if (item != null) {
            final ProgressDialog dialog = new ProgressDialog(this, ModalityType.MODELESS, Messages.get("Delete"), true, false,
                    item.getFile().getName());
            new DeleteNodeWorker(WindowManager.getInstance(), dialog, item).execute();
        }
    }
    
    protected void setFileModel(final FileListModel model) {
        (this.fileSelector = new JComboBox<Path>()).setModel(model);
        this.fileSelector.setInputVerifier(this.verifier);
        // An empty model leaves nothing selected, and selectedIndex keeps its old value.
        if (model.getSize() == 0) {
            return;
        }
        if (this.initialItem == null) {
            // selectedIndex is not updated here, so this relies on its default 0 matching.
            this.fileSelector.setSelectedIndex(0);
            return;
        }
        this.selectItem(this.initialItem);
    }
    
    private void buildButtons() {
        final boolean isDataset = this.session.isDataset();
        final JPanel quickScanPanel = new JPanel();
        this.contentPanel.add(quickScanPanel, stringTable[33]);
        (this.startButton = new JButton()).setIcon(IconLoader.load(stringTable[83], stringTable[97], 12));
        this.updateStartButton();
        this.startButton.addActionListener(e -> {
            final boolean z = FeatureFlags.isSecondaryEnabled();
            // For a dataset not yet fully scanned, a click runs the full scan with the chosen
            // type; unless the secondary flag is on it returns, so a later click with state at 2
            // imports.
            if (isDataset && this.state < 2) {
                this.runScan(this.getSelectedType(), 2);
                if (!z) {
                    return;
                }
            }
            this.startOrCancel(true);
        });
        quickScanPanel.add(this.startButton, stringTable[90]);
        (this.cancelButton = new JButton(Messages.format(stringTable[9], new Object[0]))).setIcon(IconLoader.load(stringTable[114], stringTable[76], 12));
        this.cancelButton.addActionListener(e -> this.startOrCancel(false));
        quickScanPanel.add(this.cancelButton, stringTable[99]);
        (this.quickScanButton = new JButton(Messages.format(stringTable[22], new Object[0]))).setToolTipText(Messages.format(stringTable[38], new Object[0]));
        this.quickScanButton.setIcon(IconLoader.load(stringTable[114], stringTable[7], 16));
        this.quickScanButton.setEnabled(isDataset);
        // Quick scan always uses ClContext._2K with mode 1, which leaves the start button in its
        // scan role.
        this.quickScanButton.addActionListener(e -> this.runScan(ClContext._2K, 1));
        quickScanPanel.add(this.quickScanButton);
    }
    
    private void refreshState() {
        // Any settings change after a full scan drops state back to 1, so the next start click
        // scans again instead of importing stale results.
        if (this.state >= 2) {
            this.state = 1;
        }
        this.updateStartButton();
    }
    
    private void updateStartButton() {
        final boolean useStackMapTable = FeatureFlags.isPrimaryEnabled();
        // Non-dataset sessions and fully scanned datasets get the import label from entry 111;
        // with the primary flag off, a non-dataset session then takes entry 14 below, since its
        // state stays below 2.
        if (!this.session.isDataset() || this.state == 2) {
            this.startButton.setText(Messages2.translate(stringTable[111]));
            if (useStackMapTable) {
                this.session.setOptionEnabled(this.enableCheckBox.isSelected());
                return;
            }
        }
        if (this.state < 2) {
            this.startButton.setText(stringTable[14]);
        }
        // Both paths push the check box value into the session, so this also runs from
        // refreshState when the box is clicked.
        this.session.setOptionEnabled(this.enableCheckBox.isSelected());
    }
    
    private void setBusyState(final int status) {
        // Idle (0) allows closing with DISPOSE_ON_CLOSE (2); busy (any other value) sets
        // DO_NOTHING_ON_CLOSE (0) so the window cannot be closed mid-task.
        this.setDefaultCloseOperation((status == 0) ? 2 : 0);
        this.startButton.setEnabled(status == 0);
        if (this.actionButton != null) {
            this.actionButton.setEnabled(status == 0);
        }
        if (this.typeCombo != null) {
            this.typeCombo.setEnabled(status == 0);
        }
        this.enableCheckBox.setEnabled(status == 0);
        this.quickScanButton.setEnabled(status == 0);
        // The cancel button's label switches between idle and busy text; statuses 1 and 2 act the
        // same here.
        this.cancelButton.setText(Messages.format((status == 0) ? stringTable[46] : stringTable[40], new Object[0]));
    }
    
    private ClContext getSelectedType() {
        // Needs a non-null typeCombo with a selection, since index -1 would fail the array lookup.
        return ClContext.values()[this.typeCombo.getSelectedIndex()];
    }
    
    private void runScan(final ClContext context, final int mode) {
        this.session.setContext(context);
        this.session.setTransform(this.transform);
        // Runs after onScanComplete from startScanAsync has reset the busy state and refreshed the
        // fields, and only then records the mode.
        this.startScanAsync().thenRunAsync(() -> {
            if (this.session.getNode() == null) {
                return;
            }
            // An unprocessed node leaves state as it was, so the start button keeps its scan role.
            if (this.session.getNode().isProcessed()) {
                this.state = mode;
            }
            this.updateStartButton();
        });
    }
    
    private CompletableFuture<Void> startScanAsync() {
        // Status 1 disables the controls and the window close before the session starts.
        this.setBusyState(1);
        return this.session.start().thenRunAsync(this::onScanComplete);
    }
    
    private void onScanComplete() {
        this.setBusyState(0);
        this.updateFields(false);
    }
    
    public Vector32 computeTransform(final boolean normalized) {
        Vector32 vec = new Vector32();
        // Fills a fresh vector through Angles.apply with the current transform; with normalized
        // true it is then converted to display coordinates.
        Angles.apply(vec, this.transform);
        if (normalized) {
            vec = Document4.toDisplay(vec, (Document4)null, (CoordSystem)null);
        }
        return vec;
    }
    
    /**
     * resetVolume is true only on the constructor's call; later calls keep the user's name, type
     * and transform and refresh only the position, viewer and button state.
     */
    private void updateFields(final boolean resetVolume) {
        final boolean useStackMapTable = FeatureFlags.isPrimaryEnabled();
        final boolean isDataset = this.session.isDataset();
        boolean useFile = this.getScanType() == FileTypes.POI;
        final String proposedName = this.session.getProposedName();
        if (resetVolume) {
            // With check false, a rejected name only shows the message; the field is still filled
            // below.
            this.applyOutputName(false, proposedName);
            final Path outputFile = this.session.getDirectory().resolve(proposedName + SceneNode.FORMAT.getExtension());
            this.nameField.setText(proposedName);
            if (this.typeCombo != null) {
                if (isDataset) {
                    this.typeCombo.setSelectedItem(this.session.getContext().getLabel());
                    // This listener is added only on the reset call, so it is attached once.
                    this.typeCombo.addActionListener(e -> this.refreshState());
                    // With the primary flag off the selected context is replaced by index 0 and
                    // the combo is locked.
                    if (!useStackMapTable) {
                        this.typeCombo.setSelectedIndex(0);
                        this.typeCombo.setEnabled(false);
                    }
                }
                else {
                    this.typeCombo.setSelectedIndex(0);
                    this.typeCombo.setEnabled(false);
                }
            }
            if (this.fileField != null) {
                // Dataset sessions show the target file built as directory plus proposed name plus
                // the SceneNode format's extension; others start empty until an image is chosen.
                this.fileField.setText(isDataset ? outputFile.toString() : "");
            }
        }
        if (this.browseButton != null) {
            this.browseButton.setEnabled(!isDataset);
        }
        final SceneNode node = this.session.getNode();
        if (node != null) {
            if (resetVolume) {
                // On reset the node's transform becomes the dialog's transform, so runScan sends
                // it back unchanged.
                this.transform = node.getTransform();
            }
            final Vector32 vec = new Vector32();
            node.getTransform().transform(vec);
            final Vector32 displayVec = Document4.toDisplay(vec, (Document4)null, (CoordSystem)null);
            // Values pass through float, so 1.1 is stored as about 1.100000023841858 and
            // Double.toString shows that longer text in the field.
            this.position[0] = (float) displayVec.x;
            this.position[1] = (float) displayVec.y;
            this.position[2] = (float) displayVec.z;
            if (node.getImageSource() != null) {
                // false shows the node's image without an overlay or mouse listener, and with no
                // file imageFile is left unchanged.
                this.setImage(node.getImageSource().getImage(), null, false);
            }
            this.selectItemForTransform(vec);
        }
        for (int i = 0; i < 3; ++i) {
            this.vectorFields[i].setText(Double.toString(this.position[i]));
            this.vectorFields[i].setInputVerifier(this.verifier);
            // Position is editable only for non-dataset, non-POI sessions.
            this.vectorFields[i].setEnabled(!isDataset && !useFile);
        }
        // Parses the fields just written back into position, then enables or disables the start
        // button.
        this.validateInput();
        this.pack();
    }
    
    public boolean selectItemForTransform(final Vector32 vec) {
        // Skipped while an initial item is set, so a caller's explicit choice is not overridden.
        final ScanItem item = TransformLookup.findItem(vec);
        if (this.initialItem == null && item != null) {
            // setSelectedItem fires the selector's action listener, which updates selectedIndex.
            this.fileSelector.setSelectedItem(item.getPath(false));
            return true;
        }
        return false;
    }
    
    final void resizeToFit() {
        final LayoutManager contentLayout = this.contentPanel.getLayout();
        final Dimension layoutSize = contentLayout.minimumLayoutSize(this.contentPanel);
        // Keeps the current width and uses the layout's minimum height plus 35; setSize is
        // deferred to the event thread.
        layoutSize.width = this.getSize().width;
        layoutSize.height += 35;
        SwingUtilities.invokeLater(() -> this.setSize(layoutSize));
    }
    
    final void validateInput() {
        final boolean useStackMapTable = FeatureFlags.isSecondaryEnabled();
        boolean isValid = true;
        // An empty field marks the input invalid and, with the secondary flag off, ends the loop,
        // so for "1", "", "3" position becomes 1 in slot 0 and slots 1 and 2 keep their old
        // values.
        for (int i = 0; i < 3; ++i) {
            final String fieldValue = this.vectorFields[i].getText();
            if (fieldValue.isEmpty()) {
                isValid = false;
                if (!useStackMapTable) {
                    break;
                }
            }
            final Number number = NumberParser.parse(fieldValue);
            this.position[i] = number.doubleValue();
        }
        final String proposedName = this.nameField.getText();
        final Path output = Paths.get((this.fileField != null) ? this.fileField.getText() : stringTable[113]);
        // The name is pushed to the session even when the rest of the input fails.
        this.session.setName(proposedName);
        final boolean isVirtualSelected = this.getScanType() == FileTypes.VIRTUAL || this.getScanType() == FileTypes.POI;
        // Invalid if the name is empty, if a non-VIRTUAL, non-POI type has no status text, if the
        // output path text is empty, or if the selected file path is rejected by Lists.isInvalid.
        if (proposedName.isEmpty() || (!isVirtualSelected && this.statusLabel.getText().isEmpty()) || output.toString().isEmpty() || Lists.isInvalid((Path)this.fileSelector.getSelectedItem())) {
            isValid = false;
        }
        this.startButton.setEnabled(isValid);
    }
    
    private JButton createBrowseButton() {
        final JButton button = new JButton(stringTable[8]);
        button.setToolTipText(Messages2.translate(stringTable[92]));
        // Intent entry 61 makes chooseFile load the chosen file as an image.
        button.addActionListener(arg0 -> this.chooseFile(arg0, Messages2.translate(stringTable[103]), this.lastDirectory, stringTable[61]));
        return button;
    }
    
    private JButton createResetButton() {
        final JButton button = new JButton(stringTable[3]);
        button.setToolTipText(Messages2.translate(stringTable[44]));
        button.addActionListener(arg0 -> this.chooseFile(arg0, Messages2.translate(stringTable[20]), this.lastDirectory, stringTable[72]));
        return button;
    }
    
    /**
     * Returns false only when an image load fails; cancelling the chooser or choosing for other
     * intents returns true.
     */
    private boolean chooseFile(final ActionEvent arg0, final String title, final File directory, final String intent) {
        final DirectoryChooser2 fileChooser = new DirectoryChooser2(directory);
        fileChooser.setDialogTitle(title);
        // Several files can be picked, but only getSelectedFile is used.
        fileChooser.setMultiSelectionEnabled(true);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        if (intent.equals(stringTable[68])) {
            fileChooser.addChoosableFileFilter(ImageImportDialog.imageFilter);
        }
        fileChooser.setAcceptAllFileFilterUsed(true);
        // 0 is JFileChooser.APPROVE_OPTION; any other result leaves lastDirectory unchanged.
        if (fileChooser.showDialog(this, Messages2.translate(stringTable[87])) == 0) {
            final File selectedPath = fileChooser.getSelectedFile();
            if (intent.equals(stringTable[61])) {
                // A failed load returns before lastDirectory is updated.
                if (!this.loadImage(selectedPath.toPath())) {
                    return false;
                }
            }
            else if (intent.equals(stringTable[96])) {
                final String absolutePath = selectedPath.getAbsolutePath();
                this.outputPathField.setText(absolutePath);
            }
            // Stores the chosen file, not its parent folder, as the next start location.
            this.lastDirectory = selectedPath;
        }
        return true;
    }
    
    @Override
    public void setVisible(final boolean visible) {
        final boolean z = FeatureFlags.isSecondaryEnabled();
        final WindowManager windowManager = this.getDisplayManager();
        if (visible) {
            // Registers with the window manager when shown and unregisters when hidden; with the
            // secondary flag on, showing registers and then unregisters at once.
            windowManager.register(this);
            if (z) {
                windowManager.unregister(this);
            }
        }
        else {
            windowManager.unregister(this);
        }
        super.setVisible(visible);
    }
    
    final boolean loadImage(final Path file) {
        final boolean useStackMapTable = FeatureFlags.isPrimaryEnabled();
        // Rejects the path before reading, as openFiles does.
        if (Lists.isInvalid(file)) {
            return false;
        }
        final BufferedImage image = ImageFiles.read(file).toImage();
        // Images at least as wide as ScanSettings.getUhdWidth() need UHD support from the window
        // manager, and are refused with a message when it is missing.
        if (image.getWidth() >= ScanSettings.getUhdWidth()) {
            if (!this.getDisplayManager().supportsUhd()) {
                JOptionPane.showMessageDialog(this, stringTable[27], stringTable[50], JOptionPane.INFORMATION_MESSAGE);
                return false;
            }
            this.session.setType(FileTypes.UHD);
            // With the primary flag off, a wide image ends up as PANO too, so UHD stays only with
            // the flag on.
            if (!useStackMapTable) {
                this.session.setType(FileTypes.PANO);
            }
        }
        else {
            this.session.setType(FileTypes.PANO);
        }
        // The session type is already set here even if setImage then rejects the image.
        return this.setImage(image, file, true);
    }
    
    FileTypes getScanType() {
        return this.session.getType();
    }
    
    private boolean setImage(@Nullable final BufferedImage image, @Nullable final Path file, final boolean loadImage) {
        final boolean useStackMapTable = FeatureFlags.isSecondaryEnabled();
        // A null image is rejected before any state changes.
        if (image == null) {
            return false;
        }
        if (file != null) {
            // imageFile and image are stored before the support check, so a rejected image still
            // replaces them.
            this.imageFile = file.toFile();
        }
        this.image = image;
        final boolean is360 = ScanSession.isSupportedImage(image);
        if (!is360) {
            JOptionPane.showMessageDialog(this, stringTable[1], stringTable[80], JOptionPane.INFORMATION_MESSAGE);
            return false;
        }
        // The viewer is added and the minimum size widened only for the first accepted image.
        if (!this.viewerAdded) {
            this.viewer.setSize(this.viewerWidth, this.getHeight());
            this.setMinimumSize(new Dimension(this.viewerWidth + this.panelWidth, this.panelHeight));
            this.getContentPane().add(this.viewer, stringTable[37]);
            this.viewerAdded = true;
        }
        this.viewer.setBackgroundImage(ImageWriter.convert(image));
        if (loadImage) {
            if (this.imageOverlay != null) {
                // Old overlays are cleared before the new overlay is added, so only one overlay is
                // shown at a time.
                this.viewer.clearOverlays();
            }
            (this.imageOverlay = new ImageOverlay(image)).setCenter(new ClickPoint(image.getWidth() / 2, image.getHeight() / 2));
            this.viewer.addOverlay(0, this.imageOverlay, true);
            if (this.mouseListener != null) {
                // The old listener is removed before a new one is made for this image.
                this.viewer.removeMouseListener(this.mouseListener);
            }
            this.mouseListener = new ImageMouseListener(this, image);
            // With the secondary flag on, the overlay and listener just made are discarded again.
            if (useStackMapTable) {
                this.imageOverlay = null;
                this.viewer.clearOverlays();
                this.mouseListener = null;
            }
        }
        else {
            this.imageOverlay = null;
            this.viewer.clearOverlays();
            this.mouseListener = null;
        }
        // A null listener is ignored by AWT, so paths that clear the listener add nothing.
        this.viewer.addMouseListener(this.mouseListener);
        if (!this.session.isDataset()) {
            // Non-dataset sessions take the name from the file's base name, "/scans/room.jpg"
            // giving "room", and the type index from PatchState.forHeight ordinal minus one.
            final String volumeName = FilenameUtils.getBaseName(file.getFileName().toString());
            this.nameField.setText(volumeName);
            this.typeCombo.setSelectedIndex(PatchState.forHeight(this.image.getHeight()).ordinal() - 1);
            this.fileField.setText(file.toString());
        }
        // Updates the start button for the new image, then centers, lays out again and packs to
        // fit the viewer.
        this.validateInput();
        this.setLocationRelativeTo(this.getParent());
        this.revalidate();
        this.pack();
        return true;
    }
    
    private void setValueLabel(final double angle) {
        // VIRTUAL and POI sessions show no angle text, matching validateInput, which does not
        // require it for them.
        if (this.getScanType() == FileTypes.VIRTUAL || this.getScanType() == FileTypes.POI) {
            return;
        }
        // Exactly two fraction digits in the default locale, so 3.14159 becomes "3.14" where '.'
        // is the separator; a suffix from the table follows.
        final DecimalFormat format = new DecimalFormat();
        format.setMaximumFractionDigits(2);
        format.setMinimumFractionDigits(2);
        format.setDecimalSeparatorAlwaysShown(true);
        final String formatted = format.format(angle);
        if (this.statusLabel != null) {
            this.statusLabel.setText(formatted + stringTable[100]);
        }
    }
    
    private CompletableFuture<Void> startOrCancel(final boolean start) {
        final boolean startScan = FeatureFlags.isPrimaryEnabled();
        // Read before any action; a non-zero active task count means cancel stops work instead of
        // closing.
        final boolean isBusy = this.session.getActiveTaskCount() != 0;
        if (start) {
            final ScanProgress progress = ProgressFactory.create(stringTable[75]);
            final ScanItem baseItem = this.getSelectedItem();
            // Imports the current image and file against the selected item, which may be null; the
            // dialog goes busy (status 2) after the call.
            final CompletableFuture<Void> result = this.session.importImage(this.image, this.imageFile, baseItem, start, progress);
            this.setBusyState(2);
            // Pushes notes, output path and, for non-dataset sessions, the position transform into
            // the session after the import call.
            this.applyScanSettings();
            if (result == null) {
                // A null future finishes at once; with the primary flag on the method returns it.
                this.finishScan(progress);
                if (startScan) {
                    return result;
                }
            }
            // finishScan runs after the import future completes.
            result.thenRunAsync(() -> this.finishScan(progress));
            return result;
        }
        if (isBusy) {
            // While busy, cancel only resets the controls, and with the primary flag on the dialog
            // stays open.
            this.setBusyState(0);
            if (startScan) {
                return CompletableFuture.completedFuture(null);
            }
        }
        // The viewer's mouse listener is removed before disposing.
        if (this.viewer != null && this.mouseListener != null) {
            this.viewer.removeMouseListener(this.mouseListener);
        }
        this.dispose();
        return CompletableFuture.completedFuture(null);
    }
    
    private void applyScanSettings() {
        // The notes setter's return value takes the output path.
        this.session.setNotes(this.notesArea.getText()).setOutputPath(this.outputPathField.getText());
        // Dataset sessions keep the transform set by runScan.
        if (this.session.isDataset()) {
            return;
        }
        final Matrix2 rotMat = Angles.identity();
        // Rotation about Z comes from circleConstant; translation comes from the display-space
        // position converted back to document coordinates.
        rotMat.rotZ(AngleUtils.toRotation(this.circleConstant));
        final Matrix2 mat = Geometry.convert(rotMat);
        final Vector32 vec = Document4.fromDisplay(this.getPosition(), (CoordSystem)null, (Document4)null);
        mat.setTranslation(new Vector3(vec));
        this.session.setTransform(mat);
    }
    
    protected void selectItem(final ScanItem item) {
        // indexOf gives -1 for an item not in the list, and setSelectedIndex(-1) clears the
        // selection.
        this.selectedIndex = this.session.getItems().indexOf(item);
        this.fileSelector.setSelectedIndex(this.selectedIndex);
    }
    
    protected ScanItem getSelectedItem() {
        final List<ScanItem> items = this.session.getItems();
        // Indexes past the end and -1 give null, so callers must handle a missing selection.
        if (this.selectedIndex >= items.size() || this.selectedIndex == -1) {
            return null;
        }
        return items.get(this.selectedIndex);
    }
    
    private void finishScan(@NonNull final ScanProgress progress) {
        final ScanStatus status = this.session.getStatus();
        final boolean success = status == ScanStatus.SUCCESS;
        // Busy state and progress are reset on every outcome; only SUCCESS goes on to close the
        // dialog.
        this.setBusyState(0);
        progress.setActive(false);
        if (!success) {
            // On failure the dialog stays open so the user can change inputs and try again.
            return;
        }
        if (this.viewer != null && this.mouseListener != null) {
            this.viewer.removeMouseListener(this.mouseListener);
        }
        this.dispose();
        // Non-POI dialogs have no check box, so createPoi is false and a pending scan is closed.
        handlePending(this.pendingScan, this.poiCheckBox != null && this.poiCheckBox.isSelected());
    }
    
    private static boolean handlePending(final PendingScan currentScan, final boolean createPoi) {
        // No pending scan means nothing to do; every path returns true.
        if (currentScan == null) {
            return true;
        }
        final WindowManager winMgr = WindowManager.getInstance();
        // Adds a POI only when asked and a window manager exists; otherwise the pending scan is
        // closed with arguments false and true.
        if (createPoi && winMgr != null) {
            winMgr.addPoi(currentScan);
        }
        else {
            currentScan.close(false, true);
        }
        return true;
    }
    
    private boolean applyOutputName(final boolean check, final String volumeName) {
        // The session decides whether the name is acceptable; on rejection a message with no
        // parent window is shown and false returned.
        if (!this.session.acceptName(check, volumeName)) {
            JOptionPane.showMessageDialog(null, stringTable[54]);
            return false;
        }
        return true;
    }
    
    // Decodes the string table from its encoded blocks
    static {
        // 116 entries, matching the highest index used above, 115.
        final String[] table = new String[116];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        // The first chunk's length is 10; each later length is the char found right after the
        // previous chunk.
        char chunkLength = '\n';
        // Starts at -1 because the loop increments it before each substring, which also steps past
        // each length char.
        int offset = -1;
        int seed = 78;
        boolean lastBlock = false;
        while (true) {
            ++offset;
            final String chunk = encoded.substring(offset, offset + chunkLength);
            final char[] chars = chunk.toCharArray();
            int index = 0;
            do {
                final int key;
                // The key repeats with period 7 by position in the chunk, so positions 0 and 7
                // share the same key.
                switch (index % 7) {
                    case 0:
                        key = 9;
                        break;
                    case 1:
                        key = 111;
                        break;
                    case 2:
                        key = 29;
                        break;
                    case 3:
                        key = 23;
                        break;
                    case 4:
                        key = 109;
                        break;
                    case 5:
                        key = 126;
                        break;
                    default:
                        key = 118;
                        break;
                }
                // Each char is XORed with seed ^ key, so the same chunk decodes differently under
                // the second block's seed.
                chars[index] = (char) (chars[index] ^ (seed ^ key));
                ++index;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            // While the offset is still inside the current block, the char there sets the next
            // chunk's length and the loop goes on.
            if ((offset += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            // After the first block, one second block is read with starting length 16 and seed
            // 105, and the loop ends when it runs out.
            encoded = "";
            encodedLength = "".length();
            chunkLength = '\u0010';
            offset = -1;
            seed = 105;
            lastBlock = true;
        }
        stringTable = table;
        // The first argument is the filter's description and the other five are the accepted file
        // extensions.
        imageFilter = new FileNameExtensionFilter(stringTable[53], stringTable[104], stringTable[35], stringTable[31], stringTable[67], stringTable[13]);
    }
}
