/*
 * A modal Swing dialog that gathers a name, revision and notes for a document item and imports it
 * through ImportHelper, or, in read-only mode, stores notes on an existing FileEntry. The private
 * constructor sets modality, the icon, the Escape binding and listeners, and reads the edit mode
 * and validator from settings. A public constructor then resolves the entry and calls buildUi,
 * which lays out the panels, applies the edit mode to the radio buttons and ends with
 * refreshFields. Callers use showAndGetResult, which blocks while the dialog is shown and returns
 * the result string set by finish, cancel or discard. The fields entry, validating, readOnly and
 * baseName are shared state that steer save, canSave and statusText.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;
import java.util.Objects;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

/**
 * Implements KeyHandler with a handleKeyEvent that reports every key event as handled.
 */
public class ResultDialog extends JDialog implements KeyHandler {

    /**
     * Filled once by the static initializer and indexed by hex constants throughout, for message
     * keys, layout constraints, IconLoader arguments and result prefixes.
     */
    private static final String[] strings;

    /**
     * Created disabled and non-editable; refreshFields writes the session staging path into it and
     * into its tooltip.
     */
    private JTextField pathField;
    private JTextField nameField;
    private JTextArea notesArea;
    /**
     * Non-editable; shows either the entry title or the source title.
     */
    private JTextField statusField;
    /**
     * Editable; save passes its text to importFileWithOptions as the revision.
     */
    private JTextField revisionField;

    /**
     * Guaranteed non-null by requireNonNull in the private constructor.
     */
    @NonNull
    private AppContext context;
    private JButton okButton;

    /**
     * Set only by the Document3 constructor; the FileEntry constructor leaves it null.
     */
    private Document3 source;

    private Session workspace;

    /**
     * Bound to the Escape key in the private constructor, so Escape takes the same path as the
     * cancel button.
     */
    ActionListener cancelListener = (event) -> {
        cancel();
    };

    @Override
    public boolean handleKeyEvent(KeyEvent e) {
        return true;
    }

    /**
     * cancel asks for confirmation only while this is true; refreshFields resets it to false.
     */
    private boolean modified = false;
    /**
     * The FileValidator from settings. When it is null, canSave discards the source and allows the
     * save. The read-only apply path calls updateNotes on it, and finish calls markValidated on
     * it.
     */
    private FileValidator queue;
    private static final long serialVersionUID = 1L;
    private Settings3 settings;

    /**
     * True when the owner button is chosen or the mode forces validation. It drives the statusText
     * prefix, the workflow check in canSave, disabling of the discard button and the
     * validatingMode flag passed to the import.
     */
    private boolean validating;
    private final ButtonGroup modeGroup = new ButtonGroup();
    /**
     * Overwritten from settings in the private constructor before buildUi's switch reads it.
     */
    private EditMode mode = EditMode.DEFAULT;

    /**
     * Stays empty unless refreshFields finds an ORIGINAL_FILE property. While it is empty, canSave
     * returns true at once.
     */
    private String baseName = "";

    private JButton discardButton;
    private JButton applyButton;
    /**
     * Returned by showAndGetResult. It stays empty unless finish, cancel or discard assigns it.
     */
    private String result = "";
    private boolean readOnly = false;
    @Nullable
    private FileEntry entry;

    /**
     * Chains to the private constructor first so that settings, mode and context exist. It then
     * resolves the entry before buildUi, because buildUi and refreshFields branch on whether entry
     * is null.
     */
    public ResultDialog(final Frame frame, final Session session, final AppContext appContext, final Document3 item) {
        this(session, appContext, false);
        this.source = item;
        this.entry = loadEntry(source);

        this.buildUi(frame);
    }

    /**
     * Takes the entry directly, with no Document3 lookup; readOnlyMode selects the apply-notes
     * layout and labels.
     */
    public ResultDialog(final Frame frame, final Session session, final AppContext appContext, final FileEntry fileEntry, boolean readOnlyMode) {
        this(session, appContext, readOnlyMode);
        this.entry = fileEntry;

        this.buildUi(frame);
    }

    /**
     * The parent window comes from appContext.getFrame(); the public constructors use their frame
     * argument only in buildUi, for positioning. APPLICATION_MODAL makes setVisible(true) block
     * until the dialog is hidden.
     */
    private ResultDialog(final Session session, final AppContext appContext, boolean readOnly) {

        super(appContext.getFrame(), Dialog.ModalityType.APPLICATION_MODAL);

        setIconImage(Toolkit.getDefaultToolkit().getImage(ResultDialog.class.getResource(strings[0x3B])));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);

        this.context = Objects.requireNonNull(appContext);
        this.workspace = session;
        this.settings = AppContext.getSettings();
        // The edit mode is read here, before buildUi's switch uses it.
        this.mode = settings.getEditMode();
        this.queue = settings.getFileValidator();
        this.readOnly = readOnly;

        // WHEN_IN_FOCUSED_WINDOW makes Escape reach cancelListener from any component in the
        // dialog.
        final KeyStroke escapeKeyStroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
        getRootPane().registerKeyboardAction(cancelListener, escapeKeyStroke, JComponent.WHEN_IN_FOCUSED_WINDOW);

        setTitle(Messages.get(strings[0x4C]));
        addWindowListener(new WindowCloseHandler(this));
        addComponentListener(new ComponentResizeHandler(this));
    }

    /**
     * Reads an attribute keyed by strings[0x01], turns it into text, parses it with Paths.get and
     * asks ImportController for the matching entry. It returns null when the item is null, the
     * attribute is absent or no entry matches. Paths.get throws InvalidPathException on text it
     * cannot parse.
     */
    protected static FileEntry loadEntry(final Document3 item) {
        if (item == null) {
            return null;
        }
        FileEntry entry = null;
        Object nativePath = item.getAttribute(strings[0x01]);
        if (nativePath != null) {
            String pathString;
            if (nativePath instanceof String) {
                pathString = (String) nativePath;
            } else {
                pathString = nativePath.toString();
            }
            entry = ImportController.getInstance().findEntry(Paths.get(pathString));
        }
        return entry;
    }

    /**
     * Builds the content pane top-down with MigLayout panels. Any exception is logged and not
     * propagated, so a failure leaves the dialog partly built. It must run after entry and source
     * are set, because both the notes listener and refreshFields depend on them.
     */
    public final void buildUi(final Frame frame) {

        try {
            addWindowFocusListener(new WindowFocusHandler2(this));
            // Bounds are 100,100 with a size of 548x401; setLocationRelativeTo at the end replaces
            // the position.
            setBounds(0x64, 0x64, 0x224, 0x191);
            getContentPane().setLayout(new MigLayout("", strings[0x5D], strings[0x12]));

            final JPanel modePanel = new JPanel();
            modePanel.setFocusTraversalKeysEnabled(false);
            modePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
            this.getContentPane().add(modePanel, strings[0x26]);
            modePanel.setLayout(new MigLayout("", strings[0x51], strings[0x56]));

            final JLabel headerLabel = new JLabel(Messages.get(strings[0x25]));
            modePanel.add(headerLabel, strings[0x3F]);

            final JRadioButton ownerButton = new JRadioButton(Messages.get(strings[0x0F]));
            final JRadioButton validatorButton = new JRadioButton(Messages.get(strings[0x42]));

            // Created before modeListener because the listener captures it.
            pathField = new JTextField();
            pathField.setEnabled(false);
            pathField.setEditable(false);

            // Selecting the owner button sets validating to true, and selecting the validator
            // button sets it to false. Both branches disable pathField, so it stays disabled.
            final ActionListener modeListener = (event) -> {
                if (ownerButton.isSelected()) {
                    validating = true;
                    pathField.setEnabled(false);
                }

                if (validatorButton.isSelected()) {
                    validating = false;
                    pathField.setEnabled(false);
                }
            };
            try {
                modeGroup.add(ownerButton);
                modePanel.add(ownerButton, strings[0x2A]);
                ownerButton.addActionListener(modeListener);

                // The validator button is preselected, so validating starts false until the mode
                // switch or the readOnly block changes it.
                validatorButton.setSelected(true);
                modeGroup.add(validatorButton);
                modePanel.add(validatorButton, strings[0x08]);
                validatorButton.addActionListener(modeListener);

                // DEFAULT locks the choice to the validator button. VALIDATION enables both
                // buttons but forces the owner button for formats that isReadOnlyItem matches.
                // MANDATORYVALIDATION selects the owner button, and the ButtonGroup deselects the
                // validator button, then sets validating to true directly.
                switch (mode) {
                case DEFAULT:
                    if (!validatorButton.isSelected()) {
                        validatorButton.setSelected(true);
                    }
                    validatorButton.setEnabled(true);
                    ownerButton.setEnabled(false);
                    validating = false;
                    break;

                case VALIDATION:
                    validatorButton.setEnabled(true);
                    ownerButton.setEnabled(true);
                    validating = false;

                    if (source != null && isReadOnlyItem(source)) {
                        validatorButton.setEnabled(false);
                        validatorButton.setSelected(false);
                        // doClick fires modeListener, so validating becomes true. setSelected
                        // fires no ActionEvent, so the flag would otherwise stay false.
                        ownerButton.doClick();
                    }

                    break;

                case MANDATORYVALIDATION:
                    if (!ownerButton.isSelected()) {
                        ownerButton.setSelected(true);
                    }
                    validatorButton.setEnabled(false);
                    validating = true;
                    break;

                // Only logs, when a logger exists; validating keeps its earlier value.
                default:
                    if (Log.logger != null) {
                        Log.logger.error(strings[0x1D]);
                    }
                    break;

                }


                // doClick on the owner button sets validating to true through modeListener before
                // both buttons are hidden. The header text is taken straight from the table, not
                // through Messages.get.
                if (readOnly) {
                    ownerButton.doClick();
                    ownerButton.setVisible(false);
                    validatorButton.setVisible(false);
                    headerLabel.setText(strings[0x14]);
                }


            } catch (Exception e) {
                // Rethrown to the outer handler of buildUi, which logs it.
                throw e;
            }

            final JPanel pathBar = new JPanel();
            this.getContentPane().add(pathBar, strings[0x44]);
            pathBar.setLayout(new MigLayout("", strings[0x2C], strings[0x1E]));

            final JLabel iconLabel = new JLabel("");
            iconLabel.setIcon(IconLoader.load(strings[0x1A], strings[0x22], 0x12));

            pathBar.add(iconLabel, strings[0x21]);

            pathBar.add(pathField, strings[0x39]);

            final JPanel panel = new JPanel();
            this.getContentPane().add(panel, strings[0x2D]);
            panel.setLayout(new MigLayout("", strings[0x4F], strings[0x02]));

            final JLabel nameLabel = new JLabel(Messages.get(strings[0x3A]));
            panel.add(nameLabel, strings[0x61]);

            nameField = new JTextField();
            nameField.setFont(new Font(strings[0x11], Font.BOLD, 12));
            panel.add(nameField, strings[0x4A]);
            nameField.setColumns(10);

            final JLabel enterNotesLabel = new JLabel(Messages.get(strings[0x23]));
            panel.add(enterNotesLabel, strings[0x1F]);

            final JLabel statusLabel = new JLabel(Messages.get(strings[0x36]));
            panel.add(statusLabel, strings[0x4B]);

            statusField = new JTextField();
            statusField.setEditable(false);
            statusField.setHorizontalAlignment(SwingConstants.CENTER);
            statusField.setFont(new Font(strings[0x29], Font.BOLD, 11));
            panel.add(statusField, strings[0x1C]);
            statusField.setColumns(10);

            revisionField = new JTextField();
            revisionField.setHorizontalAlignment(SwingConstants.CENTER);
            revisionField.setFont(new Font(strings[0x29], Font.BOLD, 11));
            panel.add(revisionField, strings[0x06]);
            revisionField.setColumns(10);

            final JPanel featureDemoPanel = new JPanel();
            this.getContentPane().add(featureDemoPanel, strings[0x5B]);

            final JPanel notesPanel = new JPanel();
            notesPanel.setBorder(new TitledBorder(null, Messages.get(strings[0x43]), TitledBorder.LEADING, TitledBorder.TOP, null, null));
            this.getContentPane().add(notesPanel, strings[0x00]);
            notesPanel.setLayout(new MigLayout(Messages.get(strings[0x59]), strings[0x57], strings[0x57]));

            this.notesArea = new JTextArea();
            this.notesArea.setFont(new Font(strings[0x24], Font.PLAIN, 14));
            // The change listener is attached only when an entry exists. updateSaveButton affects
            // only applyButton, which exists only in read-only mode.
            if (entry != null) {
                notesArea.setText("");
                final ChangeListener changeListener = (event) -> {
                    this.updateSaveButton();

                };
                ComponentUtil.addChangeListener(notesArea, changeListener);
            }
            notesPanel.add(notesArea, strings[0x39]);

            final JPanel demoPanel = new JPanel();
            this.getContentPane().add(demoPanel, strings[0x0C]);
            demoPanel.setLayout(new MigLayout("", strings[0x5E], strings[0x63]));

            final JCheckBox demoCheckBox = new JCheckBox(Messages.get(strings[0x30]));
            demoCheckBox.setEnabled(false);
            demoPanel.add(demoCheckBox, strings[0x61]);

            final JPanel buttonPanel = new JPanel();
            this.getContentPane().add(buttonPanel, strings[0x53]);
            buttonPanel.setLayout(new MigLayout(strings[0x15], strings[0x0B], strings[0x57]));

            if (readOnly) {
                okButton = new JButton(Messages.get(strings[0x04]));
                okButton.setIcon(IconLoader.load(strings[0x10], strings[0x3E], 0x10));
            } else {
                okButton = new JButton(Messages.get(strings[0x0D]));
                okButton.setIcon(IconLoader.load(strings[0x3D], strings[0x2E], 0x10));
            }

            okButton.setActionCommand(strings[0x49]);
            okButton.setFont(new Font(strings[0x29], Font.BOLD, 11));
            okButton.setEnabled(true);
            // Only an empty name is rejected with an error dialog. A name such as " " passes the
            // isEmpty test and reaches save.
            okButton.addActionListener((event) -> {
                if (nameField.getText().isEmpty()) {
                    JOptionPane.showMessageDialog(this, strings[0x27], strings[0x16], JOptionPane.ERROR_MESSAGE);
                } else {
                    save();
                }
            });
            buttonPanel.add(okButton, strings[0x67]);

            final JButton cancelButton = new JButton(Messages.get(strings[0x60]));
            cancelButton.setIcon(IconLoader.load(strings[0x3D], strings[0x52], 0x10));
            cancelButton.setActionCommand(strings[0x05]);
            cancelButton.addActionListener((event) -> {
                cancel();
            });
            buttonPanel.add(cancelButton, strings[0x39]);

            // Exactly one of discardButton and applyButton is created, depending on readOnly. The
            // other stays null, which updateSaveButton and the later checks rely on.
            if (!readOnly) {
                discardButton = new JButton(Messages.get(strings[0x40]));
                discardButton.setIcon(IconLoader.load(strings[0x3D], strings[0x37], 0x18));
                discardButton.setRolloverIcon(IconLoader.load(strings[0x3D], strings[0x13], 0x18));
                discardButton.setActionCommand(strings[0x32]);
                discardButton.addActionListener((event) -> {
                    discard();
                });
                buttonPanel.add(discardButton, strings[0x66]);
            } else {
                applyButton = new JButton(Messages.get(strings[0x18]));
                // notesArea is empty at this point, so the button starts disabled until the change
                // listener sees text.
                applyButton.setEnabled(!"".equals(notesArea.getText()));
                applyButton.setIcon(IconLoader.load(strings[0x34], strings[0x41], 0x18));
                applyButton.setRolloverIcon(IconLoader.load(strings[0x34], strings[0x64], 0x18));
                applyButton.setActionCommand(strings[0x17]);
                // Writes the notes into the entry, passes it to the validator, saves it and hides
                // the dialog without assigning result, so showAndGetResult returns whatever result
                // already held. Without an entry it only logs.
                applyButton.addActionListener((event) -> {
                    if (entry != null) {
                        entry.setNotes(notesArea.getText());
                        queue.updateNotes(entry);
                        ImportController.getInstance().save(entry);
                        this.setVisible(false);
                        return;
                    }
                    if (Log.logger != null) {
                        Log.logger.error(strings[0x0A]);
                    }
                });
                buttonPanel.add(applyButton, strings[0x2B]);

            }

            // Runs after the mode switch and the readOnly block, so it sees the final value of
            // validating.
            if (discardButton != null && validating) {
                discardButton.setEnabled(false);

            }

            this.setLocationRelativeTo(frame);
            // Runs last because it writes into the fields created above and may rename okButton.
            refreshFields();

        } catch (Exception e) {
            Log.logger.error(strings[0x1B] + e.getMessage());
            Log.logger.error(Log.stackTrace(e));
        }

    }

    /**
     * Does nothing unless the read-only build created applyButton. It enables the button only
     * while the notes are non-empty.
     */
    private void updateSaveButton() {
        if (applyButton != null) {
            applyButton.setEnabled(!"".equals(notesArea.getText()));
        }

    }

    /**
     * Fills the fields from the entry when there is one; otherwise it fills them from the source
     * item and the session revisions, and an ORIGINAL_FILE property may override the result. The
     * notes are always cleared and the path always comes from the staging path. Exceptions are
     * logged.
     */
    private void refreshFields() {

        try {
            try {
                modified = false;
                this.setTitle(Messages.get(strings[0x28]));
                // The discard button is hidden by default. It is shown again only for an entry
                // whose source isDiscardable, or when an ORIGINAL_FILE property is present.
                if (discardButton != null) {
                    discardButton.setVisible(false);
                }
            } catch (Exception e) {
                throw e;
            }

            String statusValue;
            String revisionValue;
            String nameValue;

            final Path stagingPath = workspace.getStagingPath();

            if (entry != null) {
                revisionValue = entry.getRevision();
                // String.replace removes every literal occurrence of strings[0x62] from the
                // entry's file name; it does not use a regex.
                nameValue = new File(entry.getFilePath()).getName().replace(strings[0x62], "");
                statusValue = entry.getTitle();

                try {
                    if (discardButton != null && source.isDiscardable()) {
                        discardButton.setVisible(true);
                    }
                } catch (Exception e) {
                    throw e;
                }
            } else {

                statusValue = source.getTitle();
                revisionValue = workspace.getRevision();
                final String latestRevision = workspace.getLatestRevision();

                // The name is built as title + strings[0x5C] + revision, plus strings[0x4E] +
                // latest when the two differ. For example, revision "7" and latest "9" give title
                // + strings[0x5C] + "7" + strings[0x4E] + "9".
                nameValue = strings[0x5C] + revisionValue;
                if (!revisionValue.equals(latestRevision)) {
                    nameValue += strings[0x4E] + latestRevision + "";
                }

                nameValue = source.getTitle() + nameValue;

                final String originalNameKey = source.getProperty(PropertyKey2.ORIGINAL_FILE);
                // When an original file is recorded, the name becomes its base name;
                // FilenameUtils.getBaseName turns "a/b/report.txt" into "report". Storing it in
                // baseName makes canSave run its checks, and outside read-only mode the revision
                // comes from the REVISION property.
                if (!Lists.isEmpty(originalNameKey)) {
                    nameValue = baseName = FilenameUtils.getBaseName(originalNameKey);
                    if (!readOnly) {
                        revisionValue = source.getProperty(PropertyKey2.REVISION);
                    }
                    try {
                        if (discardButton != null) {
                            discardButton.setVisible(true);

                        }
                    } catch (Exception e) {
                        throw e;

                    }

                    this.setTitle(Messages.get(strings[0x07]));
                    okButton.setText(Messages.get(strings[0x19]));

                }
            }

            statusField.setText(statusValue);
            revisionField.setText(revisionValue);
            nameField.setText(nameValue);
            // The notes are cleared here even when the entry already holds notes.
            notesArea.setText("");
            pathField.setText(stagingPath.toString());

            pathField.setToolTipText(stagingPath.toString());

        } catch (Exception e) {
            Log.logger.error(strings[0x5F] + Log.stackTrace(e));

        }

    }

    /**
     * Looks up an entry at the staging path under ReportWriter2's file name for the typed name,
     * creating one if none exists, and stamps it before canSave. The entry is therefore changed
     * even when canSave refuses. It then imports with validatingMode set to validating or readOnly
     * and hands the returned string to finish.
     */
    public void save() {

        Date now;
        final Path path = workspace.getStagingPath();

        final String name = nameField.getText();

        now = new Date();

        // Replaces any entry passed to the constructor or found by loadEntry.
        entry = ImportController.getInstance().findEntry(path.resolve(ReportWriter2.DEFAULT.toFileName(name, true)));
        if (entry == null) {

            createEntry(path, name, now);
        }

        updateEntry(now);

        if (!canSave()) {
            return;
        }

        final String rev = "";
        final String statusMessage = statusText();
        final String revisionText = revisionField.getText();
        final boolean validatingMode = (validating || readOnly);
        final String description = notesArea.getText();
        final String finalResult = ImportHelper.importFileWithOptions(this, source, workspace, context, name, path, revisionText, rev, description, entry, validatingMode, statusMessage);

        finish(finalResult);

        // Hides the dialog whatever the import returned. finish's error dialog is modal, so it
        // shows first.
        this.setVisible(false);

    }

    /**
     * The new entry's path is the staging path resolved with the name plus strings[0x46]. Creation
     * and start share the same timestamp, and the Config user name fills both createdBy and
     * modifiedBy.
     */
    public void createEntry(final Path path, final String name, final Date now) {
        entry = new FileEntry(path.resolve(name + strings[0x46]));
        // In read-only mode the new entry's review state starts as PENDING.
        if (readOnly) {
            entry.setReviewState(ReviewState.PENDING);
        }
        entry.setTitle(name);
        entry.setCreated(now);
        entry.setBaseVersion(source.getVersion());
        entry.setStarted(now);
        entry.setCreatedBy(Config.getInstance().getUserName());
        entry.setModifiedBy(Config.getInstance().getUserName());

        entry.setOrigin(context.getModel().getCurrent().getDetails().getName());
        entry.setDebugFlags(DebugFlags.current());
    }

    /**
     * Runs for both found and newly created entries: it copies the source version and the current
     * notes, sets the update time and marks the file up to date.
     */
    private void updateEntry(final Date now) {
        entry.setVersion(source.getVersion());
        entry.setNotes(notesArea.getText());
        entry.setUpdated(now);
        entry.setFileState(FileState.UP_TO_DATE);
    }

    /**
     * Has three early exits. With no baseName it returns true. With no validator it discards the
     * source and returns true. If validating and the source's workflow process code equals the
     * validation process code, it disables OK, shows an error and returns false. Otherwise it
     * returns true. buildUi is the only place that re-enables OK.
     */
    private boolean canSave() {
        if (baseName.isEmpty()) {
            return true;
        }

        if (queue == null) {
            source.discard();
            return true;
        }

        if (validating && (source.getWorkflowState().getProcessCode() == Workflow.ValidationProcess.getCode())) {
            okButton.setEnabled(false);
            JOptionPane.showMessageDialog(this, strings[0x3C], strings[0x45], JOptionPane.ERROR_MESSAGE);
            return false;
        }

        return true;
    }

    /**
     * In validating mode the status is a prefix plus Pending. Read-only mode replaces that with a
     * validated message and the entry summary, and also saves the entry as a side effect.
     */
    private String statusText() {
        String statusMsg = "";
        if (validating) {
            statusMsg = strings[0x03] + ItemStatus.Pending;
        }

        if (readOnly) {
            // entry is non-null here because save has already found or created it.
            statusMsg = strings[0x33] + ItemStatus.Validated + strings[0x09] + strings[0x48] + entry.getSummary();
            ImportController.getInstance().save(entry);

        }

        return statusMsg;
    }

    /**
     * Success is judged by the strings[0x38] prefix. Only then are result stored, the entry
     * registered and, in read-only mode, marked validated. On failure result is left unchanged.
     */
    private void finish(final String finalResult) {
        if (finalResult.startsWith(strings[0x38])) {
            this.result = finalResult;

            ImportController.getInstance().addEntry(entry);
            if (readOnly) {
                queue.markValidated(entry);
            }
            return;
        }

        JOptionPane.showMessageDialog(this, Messages.get(strings[0x2F]), Messages.get(strings[0x5A]), JOptionPane.ERROR_MESSAGE);
    }

    /**
     * Without modifications the response is preset to YES, so the dialog closes at once. OK_OPTION
     * and YES_OPTION are both 0, so choosing OK in the confirmation also closes.
     */
    final void cancel() {
        int response = JOptionPane.YES_OPTION;
        if (modified) {
            response = JOptionPane.showConfirmDialog(this, Messages.get(strings[0x50]), Messages.get(""), JOptionPane.OK_CANCEL_OPTION);
        }

        if (response == JOptionPane.YES_OPTION) {
            result = strings[0x54];
            this.setVisible(false);
        }
    }

    /**
     * After confirmation, result is set and the dialog hidden only when the source's discard
     * reports true; otherwise the dialog stays open.
     */
    private void discard() {
        final int response = JOptionPane.showConfirmDialog(this, Messages.get(strings[0x47]), Messages.get(strings[0x4D]), JOptionPane.OK_CANCEL_OPTION);
        if (response != JOptionPane.YES_OPTION) {
            return;
        }

        if (source.discard() == Boolean.TRUE) {

            result = strings[0x65];
            this.setVisible(false);
        }

    }

    /**
     * A null format gives false. Otherwise the format is upper-cased before each of six substring
     * tests, and the first match returns true.
     */
    private static boolean isReadOnlyItem(final Document3 item) {
        if (item.getFormat() == null) {
            return false;
        }

        if (item.getFormat().toUpperCase().contains(strings[0x55])) {
            return true;
        }
        if (item.getFormat().toUpperCase().contains(strings[0x58])) {
            return true;
        }
        if (item.getFormat().toUpperCase().contains(strings[0x31])) {
            return true;
        }
        if (item.getFormat().toUpperCase().contains(strings[0x35])) {
            return true;
        }
        if (item.getFormat().toUpperCase().contains(strings[0x20])) {
            return true;
        }

        if (item.getFormat().toUpperCase().contains(strings[0x0E])) {
            return true;
        }

        return false;
    }

    /**
     * Because the dialog is application-modal, setVisible(true) returns only after it is hidden,
     * so the returned result reflects what save, cancel or discard set. It is empty if none of
     * them set it.
     */
    public String showAndGetResult() {
        setVisible(true);
        return result;
    }

    @Override
    public void setVisible(boolean visible) {
        // Registration happens before super.setVisible(true), because that call blocks until the
        // dialog is hidden; unregistering happens before hiding.
        if (visible) {
            WindowManager.getInstance().register(this);
        } else {
            WindowManager.getInstance().unregister(this);
        }
        super.setVisible(visible);
    }

    // Decodes the string table: two encoded blocks of length-prefixed parts, each XORed with its own key
    static {
        // The table has 104 slots, filled in order by count.
        String[] decoded = new String[104];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char partLength = '\r';
        int offset = -1;
        int key = 74;
        boolean secondBlock = false;
        // The loop ends only after the second block has been consumed.
        while (true) {
            // The pre-increment skips the length character in front of each part; the first part's
            // length starts at 13.
            offset++;
            char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
            int position = 0;
            do {
                int mask;
                // The mask cycles through seven values by position within the part, and each
                // character is XORed with key ^ mask.
                switch (position % 7) {
                case 0:
                    mask = 34;
                    break;
                case 1:
                    mask = 59;
                    break;
                case 2:
                    mask = 19;
                    break;
                case 3:
                    mask = 91;
                    break;
                case 4:
                    mask = 40;
                    break;
                case 5:
                    mask = 9;
                    break;
                default:
                    mask = 94;
                    break;
                }
                chars[position] = (char) (chars[position] ^ (key ^ mask));
                position++;
            } while (position < chars.length);
            // intern shares each decoded string with any equal pooled string.
            decoded[count++] = new String(chars).intern();
            // After moving past the current part, the character at the new offset gives the next
            // part's length.
            if ((offset += partLength) < encodedLength) {
                partLength = encoded.charAt(offset);
                continue;
            }
            if (secondBlock) {
                break;
            }
            // Resets the offset and the length for the second block and switches the key to 101.
            secondBlock = true;
            encoded = "";
            encodedLength = "".length();
            partLength = '\r';
            offset = -1;
            key = 101;
        }
        // Assigned once, so every later index into strings sees the complete table.
        strings = decoded;
    }

}
