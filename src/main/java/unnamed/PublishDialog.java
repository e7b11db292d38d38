/*
 * Presents a modal form for a PublishModel's title, description, date, project type and demo mode,
 * and moves the model through the DESIGN, COMPILED and PUBLISHED stages. Edits in the form call
 * markReady. The publish button copies the form into the model through syncFields(true) and queues
 * the model with AppSettings. The action button runs handlePublishAction, which, depending on the
 * stage, starts an asynchronous publishAll whose callbacks return to the Swing event thread,
 * copies the output directory into a chosen folder, or marks the model compiled. The int state
 * field, the ready and busy flags and the stored stage are shared by these steps and read by
 * updateButtons and updateEnabled, which relabel and enable the controls; many branches also
 * depend on whether PreferencesDialog.getDebugFlags() returns null.
 */
package unnamed;

import java.awt.Dialog;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.Vector;
import java.util.concurrent.CompletableFuture;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FileUtils;
import org.jdesktop.swingx.JXDatePicker;

/**
 * The KeyHandler hook returns true for any key event, and the dialog blocks its caller through
 * showAndWait until it is hidden.
 */
public class PublishDialog extends JDialog implements KeyHandler {
    private static final String fallbackName;
    private static final long serialVersionUID = 1L;
    private transient PublishModel model;
    private JTextField titleField;
    private JTextArea descriptionArea;
    private JXDatePicker datePicker;
    private JComboBox<String> typeCombo;
    private JButton closeButton;
    private JButton publishButton;
    private JButton actionButton;
    /**
     * Result reported by showAndWait; finishPublish sets it from ready, and onPublishSuccess
     * clears it.
     */
    private boolean published;
    /**
     * Mirrors the stage last passed to setStage, which also writes it to the model, so the two
     * stay equal unless the model is changed elsewhere.
     */
    private Stage stage;
    private JComboBox<String> modeCombo;
    /**
     * Demo mode last read from the combo or the model; DISABLED disables the demo button.
     */
    private DemoType mode;
    /**
     * 1 while a publishAll run is in progress, 2 after a compile or copy step, and 0 otherwise;
     * value 1 blocks most actions and changes the close button's meaning.
     */
    private int state;
    private JLabel statusLabel;
    /**
     * True once the form holds edits not yet saved; it enables the publish button and disables the
     * action button.
     */
    private boolean ready;
    /**
     * Set after the settings dialog is accepted, and keeps the close button disabled until
     * finishPublish or a successful publish clears it.
     */
    private boolean busy;
    private JButton demoButton;
    /**
     * Auto-save setting saved before a publish run forces auto-save on, and put back by
     * restoreState.
     */
    private boolean wasEnabled;
    private static final String[] strings;

    public PublishModel getModel() {
        return this.model;
    }

    /**
     * Any edit in the form lands here, so the user must save through the publish button before the
     * action button is usable again.
     */
    private void markReady() {
        this.ready = true;
        this.publishButton.setEnabled(true);
        this.actionButton.setEnabled(false);
        this.demoButton.setEnabled(this.mode != DemoType.DISABLED);
    }

    public PublishDialog(final Window owner, final PublishModel target) {
        // The dialog is application-modal, so setVisible(true) in showAndWait blocks until the
        // dialog is hidden.
        super(owner, Messages.get(PublishDialog.strings[7], new Object[0]), Dialog.ModalityType.APPLICATION_MODAL);
        this.published = false;
        this.state = 0;
        this.ready = false;
        this.busy = false;
        this.model = target;
        this.getContentPane().setLayout(new MigLayout("", PublishDialog.strings[8], PublishDialog.strings[14]));
        final JLabel lblTitle = new JLabel(Messages.get(PublishDialog.strings[67], new Object[0]));
        this.getContentPane().add(lblTitle, PublishDialog.strings[36]);
        this.titleField = new JTextField();
        this.getContentPane().add(this.titleField, PublishDialog.strings[40]);
        final JLabel lblDescription = new JLabel(Messages.get(PublishDialog.strings[13], new Object[0]));
        this.getContentPane().add(lblDescription, PublishDialog.strings[25]);
        this.descriptionArea = new JTextArea();
        this.descriptionArea.setFont(lblDescription.getFont());
        this.descriptionArea.setLineWrap(true);
        this.descriptionArea.setWrapStyleWord(true);
        final JScrollPane scrollPane = new JScrollPane(this.descriptionArea);
        this.getContentPane().add(scrollPane, PublishDialog.strings[53]);
        final JLabel lblDate = new JLabel(Messages.get(PublishDialog.strings[54], new Object[0]));
        this.getContentPane().add(lblDate, PublishDialog.strings[21]);
        this.datePicker = new JXDatePicker();
        this.getContentPane().add(this.datePicker, PublishDialog.strings[60]);
        final JLabel lblType = new JLabel(Messages.get(PublishDialog.strings[34], new Object[0]));
        this.getContentPane().add(lblType, PublishDialog.strings[1]);
        // NONE is left out of the type combo, so combo index i stands for ProjectType ordinal i +
        // 1; selectedType and setType depend on this offset.
        final Vector<String> vector = new Vector<String>(ProjectType.values().length);
        for (final ProjectType pt : ProjectType.values()) {
            if (pt != ProjectType.NONE) {
                vector.add(pt.displayName());
            }
        }
        this.typeCombo = new JComboBox<String>(vector);
        this.getContentPane().add(this.typeCombo, PublishDialog.strings[55]);
        final JLabel lblDemoMode = new JLabel(Messages.get(PublishDialog.strings[22], new Object[0]));
        this.getContentPane().add(lblDemoMode, PublishDialog.strings[39]);
        // The three entries are added in the order that selectedMode and setMode map to indices 0,
        // 1 and 2.
        final Vector<String> modeVec = new Vector<String>();
        modeVec.add(Messages.get(PublishDialog.strings[26], new Object[0]));
        modeVec.add(Messages.get(PublishDialog.strings[63], new Object[0]));
        modeVec.add(Messages.get(PublishDialog.strings[41], new Object[0]));
        this.modeCombo = new JComboBox<String>(modeVec);
        this.getContentPane().add(this.modeCombo, PublishDialog.strings[46]);
        final JLabel statusLabelLbl = new JLabel(Messages.get(PublishDialog.strings[15], new Object[0]));
        this.getContentPane().add(statusLabelLbl, PublishDialog.strings[32]);
        this.statusLabel = new JLabel(PublishDialog.strings[49]);
        this.getContentPane().add(this.statusLabel, PublishDialog.strings[37]);
        this.demoButton = new JButton(Messages.get(PublishDialog.strings[12], new Object[0]));
        this.getContentPane().add(this.demoButton, PublishDialog.strings[61]);
        // The demo button opens the settings dialog through confirmPublish; its boolean result is
        // ignored here.
        this.demoButton.addActionListener(e -> this.confirmPublish());
        this.publishButton = new JButton();
        this.publishButton.setIcon(IconLoader.load(PublishDialog.strings[68], PublishDialog.strings[50], 12));
        this.getContentPane().add(this.publishButton, PublishDialog.strings[35]);
        this.actionButton = new JButton(Messages.get(PublishDialog.strings[28], new Object[0]));
        this.getContentPane().add(this.actionButton, PublishDialog.strings[64]);
        this.closeButton = new JButton();
        this.closeButton.setIcon(IconLoader.load(PublishDialog.strings[68], PublishDialog.strings[62], 12));
        this.getContentPane().add(this.closeButton, PublishDialog.strings[47]);
        this.pack();
        this.setLocationRelativeTo(owner);
        // The form is filled from the model before bindListeners runs, so loading the values does
        // not trigger markReady.
        this.syncFields(false);
        this.bindListeners();
        // Outside debug mode, a five-element array of zeros is stored as the debug flags.
        if (!Settings.isDebugMode()) {
            PreferencesDialog.setDebugFlags(new int[5]);
        }
    }

    /**
     * Returns whether the settings dialog was accepted. On acceptance the model is queued, the
     * window's close box stops working, compiled output is discarded and the stage returns to
     * DESIGN with state 0, and then the controls are refreshed.
     */
    private boolean confirmPublish() {
        final boolean accepted = SettingsDialog.openDialog(SwingUtilities.getWindowAncestor(this), this.selectedMode(), false);
        if (accepted) {
            this.queueCurrentModel();
            this.busy = true;
            this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
            this.revertToDesign();
            this.updateButtons();
            this.updateEnabled();
        }
        return accepted;
    }

    /**
     * Wraps the single model in a one-element list for AppSettings.queueModels, with false as its
     * second argument.
     */
    public static void addToQueue(final PublishModel mod) {
        AppSettings.getInstance().queueModels(Arrays.asList(mod), false);
    }

    private void queueCurrentModel() {
        addToQueue(this.model);
    }

    /**
     * Sets ready so the publish button is enabled again after the compiled output is dropped.
     */
    private void revertToDesign() {
        this.ready = true;
        this.model.discardCompiled();
        this.setStage(Stage.DESIGN, 0);
    }

    private void bindListeners() {
        ComponentUtil.onChange(this.titleField, e -> this.markReady());
        ComponentUtil.onChange(this.descriptionArea, e -> this.markReady());
        this.datePicker.addActionListener(e -> this.markReady());
        this.typeCombo.addActionListener(e -> this.markReady());
        // The mode listener calls selectedMode for its side effect of updating the mode field
        // before markReady reads it for the demo button.
        this.modeCombo.addActionListener(e -> {
            this.selectedMode();
            this.markReady();
        });
        this.publishButton.addActionListener(e -> this.finishPublish());
        this.actionButton.addActionListener(e -> this.handlePublishAction());
        this.closeButton.addActionListener(e -> this.closeDialog());
    }

    /**
     * Saves the form into the model, then queues it and marks it committed. With null debug flags,
     * syncFields sets ready from busy, which was just cleared, so the publish button ends
     * disabled.
     */
    private void finishPublish() {
        this.published = this.ready;
        this.model.discardCompiled();
        this.busy = false;
        this.syncFields(true);
        this.queueCurrentModel();
        this.model.markCommitted();
    }

    /**
     * The CompletableFuture from startPublish is not kept. In DESIGN with non-null debug flags,
     * the copy and compile steps run right after the asynchronous publish has started. In
     * PUBLISHED, markCompiled runs and control then falls into the empty default.
     */
    private void handlePublishAction() {
        final int[] arr = PreferencesDialog.getDebugFlags();
        switch (this.model.getStage()) {
            case DESIGN: {
                this.startPublish();
                if (arr == null) {
                    break;
                }
                this.copyAndPublish();
                this.markCompiled();
                break;
            }
            case COMPILED: {
                this.copyAndPublish();
                if (arr == null) {
                    break;
                }
                this.markCompiled();
                break;
            }
            case PUBLISHED: {
                this.markCompiled();
            }
            default: {
                break;
            }
        }
        this.updateEnabled();
    }

    /**
     * While a publish run is in progress (state 1), the button discards the pending changes and
     * resets state to 0 without hiding the dialog. Otherwise it hides the dialog, which releases
     * showAndWait, and with non-null debug flags it also discards changes.
     */
    private void closeDialog() {
        final int[] arr = PreferencesDialog.getDebugFlags();
        if (this.state != 1) {
            this.setVisible(false);
            if (arr == null) {
                return;
            }
        }
        AppSettings.getInstance().discardChanges();
        this.state = 0;
    }

    private void updateButtons() {
        final int[] arr = PreferencesDialog.getDebugFlags();
        final Stage st = this.getStage();
        final String publishText = Messages.get(PublishDialog.strings[31], new Object[0]);
        // During a run the close button gets a different label.
        final String closeText = Messages.get((this.state != 1) ? PublishDialog.strings[51] : PublishDialog.strings[18], new Object[0]);
        String actionText;
        ImageIcon actionIcon;
        chooseAction: {
            // During a run, the action label and icon for state 1 replace the stage-based ones
            // when the debug flags are null.
            if (this.state == 1) {
                actionText = Messages.get(PublishDialog.strings[45], new Object[0]);
                actionIcon = IconLoader.load(PublishDialog.strings[58], PublishDialog.strings[30], 16);
                if (arr == null) {
                    break chooseAction;
                }
            }
            // with debug flags set, each case falls through to the next one
            switch (st) {
                case DESIGN:
                    actionText = Messages.get(PublishDialog.strings[44], new Object[0]);
                    actionIcon = IconLoader.load(PublishDialog.strings[0], PublishDialog.strings[27], 16);
                    if (arr == null) {
                        break chooseAction;
                    }
                case COMPILED:
                    actionText = Messages.get(PublishDialog.strings[38], new Object[0]);
                    actionIcon = IconLoader.load(PublishDialog.strings[33], PublishDialog.strings[6], 16);
                    if (arr == null) {
                        break chooseAction;
                    }
                case PUBLISHED:
                    actionText = Messages.get(PublishDialog.strings[20], new Object[0]);
                    actionIcon = IconLoader.load(PublishDialog.strings[2], PublishDialog.strings[29], 16);
                    if (arr == null) {
                        break chooseAction;
                    }
                // An empty label is used for any stage not listed, and with non-null debug flags
                // every path ends here.
                default:
                    actionText = "";
                    actionIcon = IconLoader.load(PublishDialog.strings[10], "", 16);
                    break;
            }
        }
        this.actionButton.setText(actionText);
        this.actionButton.setIcon(actionIcon);
        this.publishButton.setText(publishText);
        this.closeButton.setText(closeText);
        this.demoButton.setIcon(IconLoader.load(PublishDialog.strings[19], PublishDialog.strings[65], 16));
    }

    private ProjectType selectedType() {
        // Example: with NONE as ordinal 0, combo index 0 gives ProjectType.values()[1], the first
        // type shown.
        return ProjectType.values()[this.typeCombo.getSelectedIndex() + 1];
    }

    private Stage getStage() {
        return this.stage;
    }

    /**
     * Reads the combo into the mode field and returns it. Index 0 gives DISABLED, 1 gives
     * DEMO_PATCH and 2 gives DEMO_HQ_FLATTEN, but with non-null debug flags indices 1 and 2 also
     * give DISABLED.
     */
    private DemoType selectedMode() {
        final int[] arr = PreferencesDialog.getDebugFlags();
        final int idx = this.modeCombo.getSelectedIndex();
        switch (idx) {
            case 2: {
                this.mode = DemoType.DEMO_HQ_FLATTEN;
                if (arr == null) {
                    break;
                }
                this.mode = DemoType.DISABLED;
                break;
            }
            case 1: {
                this.mode = DemoType.DEMO_PATCH;
                if (arr != null) {
                    this.mode = DemoType.DISABLED;
                }
                break;
            }
            default: {
                this.mode = DemoType.DISABLED;
                break;
            }
        }
        return this.mode;
    }

    /**
     * A change of mode resets AppSettings before the combo is moved to match. With non-null debug
     * flags both demo modes select index 0.
     */
    private void setMode(final DemoType mode) {
        final int[] arr = PreferencesDialog.getDebugFlags();
        if (this.mode != mode) {
            AppSettings.getInstance().reset();
        }
        this.mode = mode;
        switch (this.mode) {
            case DEMO_PATCH: {
                final int i = 1;
                if (arr != null) {
                    this.modeCombo.setSelectedIndex(0);
                    break;
                }
                this.modeCombo.setSelectedIndex(i);
                break;
            }
            case DEMO_HQ_FLATTEN: {
                final int i = 2;
                if (arr != null) {
                    this.modeCombo.setSelectedIndex(0);
                    break;
                }
                this.modeCombo.setSelectedIndex(i);
                break;
            }
            default: {
                final int i = 0;
                this.modeCombo.setSelectedIndex(i);
                break;
            }
        }
    }

    @Override
    public boolean handleKeyEvent(final KeyEvent event) {
        return true;
    }

    /**
     * Pushes the dialog on the window stack for the modal wait and pops it afterward, then returns
     * the published flag set during that time.
     */
    public boolean showAndWait() {
        WindowManager.getDialogStack().push(this);
        this.setVisible(true);
        WindowManager.getDialogStack().pop(this);
        return this.published;
    }

    /**
     * With true, copies the form into the model, returns to DESIGN with state 0 if the model
     * reports itself dirty, stores the mode and, when the debug flags are null, returns after
     * refreshing the controls. With false, or after a save with non-null debug flags, reloads
     * every field from the model. ready takes the value of busy in both cases.
     */
    private void syncFields(final boolean saveToModel) {
        final int[] arr = PreferencesDialog.getDebugFlags();
        if (saveToModel) {
            this.model.setTitle(this.titleField.getText());
            this.model.setDescription(this.descriptionArea.getText());
            this.model.setDate(this.datePicker.getDate());
            this.model.setType(this.selectedType());
            if (this.model.isDirty()) {
                this.setStage(Stage.DESIGN, 0);
            }
            this.model.setMode(this.selectedMode());
            if (arr == null) {
                this.ready = this.busy;
                this.updateButtons();
                this.updateEnabled();
                return;
            }
        }
        this.titleField.setText(this.model.getTitle());
        this.descriptionArea.setText(this.model.getDescription());
        this.datePicker.setDate(this.model.getDate());
        this.setType(this.model.getType());
        this.mode = this.model.getMode();
        this.setMode(this.mode);
        // Passing the current state keeps a run in progress marked as running while the stage is
        // reloaded.
        this.setStage(this.model.getStage(), this.state);
        this.ready = this.busy;
        this.updateButtons();
        this.updateEnabled();
    }

    private void setType(final ProjectType type) {
        this.model.setType(type);
        // Reverse of selectedType: an ordinal of 3 selects combo index 2. A NONE type would give
        // index -1 and clear the selection.
        this.typeCombo.setSelectedIndex(type.ordinal() - 1);
    }

    /**
     * Sets state together with the stage, so every stage change also moves state. The stage name
     * is shown only when this dialog's model is the current one; otherwise a fixed message is
     * shown, and with non-null debug flags that message replaces the stage name as well.
     */
    private void setStage(final Stage stage, final int state) {
        final int[] arr = PreferencesDialog.getDebugFlags();
        this.state = state;
        this.stage = stage;
        this.model.setStage(stage);
        if (this.model == AppSettings.getInstance().getCurrentModel()) {
            this.statusLabel.setText(this.stage.displayName());
            if (arr == null) {
                return;
            }
        }
        this.statusLabel.setText(Messages.get(PublishDialog.strings[17], new Object[0]));
    }

    /**
     * The whole tree is enabled or disabled first, and then the four buttons get their own rules.
     * The action button also needs this model to be the current one.
     */
    private void updateEnabled() {
        final boolean f = this.state != 1;
        ComponentUtil.setEnabledTree(this, f);
        this.publishButton.setEnabled(f && this.ready);
        this.demoButton.setEnabled(f && this.mode != DemoType.DISABLED);
        this.actionButton.setEnabled(this.model == AppSettings.getInstance().getCurrentModel() && f && !this.ready);
        // During a run, the close button is usable once AppSettings stops running, so the run can
        // be abandoned; otherwise it waits until busy is cleared.
        this.closeButton.setEnabled((this.state == 1 && !AppSettings.getInstance().isRunning()) || (f && !this.busy));
    }

    /**
     * Returns null if the user cancels a confirmation, and a future completing with SKIPPED if a
     * run is already going. Otherwise it forces DEMO_HQ_FLATTEN mode (asking through the settings
     * dialog and saving), turns auto-save on, blocks window closing, sets state to 1 and starts
     * publishAll.
     */
    private CompletableFuture<ScanStatus> startPublish() {
        if (this.state == 1) {
            return CompletableFuture.supplyAsync(() -> ScanStatus.SKIPPED);
        }
        final AppSettings hd = AppSettings.getInstance();
        // Pending changes are logged, reconciled, discarded and the state refreshed before the
        // outputs are counted.
        if (hd.hasUnsavedChanges()) {
            Log.logger.error(PublishDialog.strings[57]);
            hd.reconcile(true, true, this);
            hd.discardChanges();
            hd.refreshState();
        }
        final Set<?> paths = hd.getOutputs();
        // The first message is formatted with the number of outputs; choosing cancel stops here
        // with null.
        if (JOptionPane.showConfirmDialog(this, Messages.get(PublishDialog.strings[5], paths.size()), Messages.get(PublishDialog.strings[43], 3), JOptionPane.OK_CANCEL_OPTION) == JOptionPane.CANCEL_OPTION) {
            return null;
        }
        if (this.selectedMode() != DemoType.DEMO_HQ_FLATTEN) {
            this.setMode(DemoType.DEMO_HQ_FLATTEN);
            if (!this.confirmPublish()) {
                return null;
            }
            this.finishPublish();
        }
        this.wasEnabled = hd.isAutoSave();
        hd.setAutoSave(true);
        this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        this.state = 1;
        this.syncFields(true);
        // Both callbacks use SwingUtilities::invokeLater as their executor, so the dialog's
        // components are changed on the event thread.
        return hd.publishAll((Set) null).thenApplyAsync(st -> {
            final int[] arr = PreferencesDialog.getDebugFlags();
            // On SUCCESS the stage becomes COMPILED, and with non-null debug flags resetToDesign
            // then runs too. Any other status goes back to DESIGN.
            if (st == ScanStatus.SUCCESS) {
                this.onPublishSuccess();
                if (arr == null) {
                    return st;
                }
            }
            this.resetToDesign();
            return st;
        }, SwingUtilities::invokeLater).exceptionallyAsync(ex -> {
            Log.logger.error(PublishDialog.strings[24]);
            Log.logger.error(Log.describe(ex));
            // If the failure arrives after onPublishSuccess has set state to 2, the compiled stage
            // is kept.
            if (this.state < 2) {
                this.resetToDesign();
            }
            return ScanStatus.SKIPPED;
        }, SwingUtilities::invokeLater);
    }

    private void resetToDesign() {
        this.setStage(Stage.DESIGN, 0);
        this.restoreState();
    }

    /**
     * Moves to COMPILED with state 2, clears busy, ready and published, and restores the pre-run
     * settings, then offers to copy the output at once. The copy is posted with invokeLater so it
     * runs after this callback returns.
     */
    private void onPublishSuccess() {
        this.setStage(Stage.COMPILED, 2);
        this.busy = false;
        this.ready = false;
        this.model.clearPublishing();
        this.restoreState();
        this.published = false;
        if (JOptionPane.showConfirmDialog(this, Messages.get(PublishDialog.strings[16], new Object[0]), Messages.get(PublishDialog.strings[23], new Object[0]), JOptionPane.YES_NO_OPTION) == JOptionPane.YES_OPTION) {
            SwingUtilities.invokeLater(() -> this.copyAndPublish());
        }
    }

    /**
     * Undoes what startPublish changed: auto-save goes back to its saved value, the close box
     * works again, the model is requeued and everything is refreshed.
     */
    private void restoreState() {
        AppSettings.getInstance().setAutoSave(this.wasEnabled);
        this.queueCurrentModel();
        this.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
        this.updateButtons();
        this.updateEnabled();
        AppSettings.getInstance().refreshAll();
    }

    /**
     * Returns false during a run, when no target folder is chosen, or when the folder cannot be
     * prepared. The stage is set to PUBLISHED before the copy and set back to COMPILED if the copy
     * throws.
     */
    private boolean copyAndPublish() {
        if (this.state == 1) {
            return false;
        }
        this.syncFields(true);
        final Path path = this.resolveTargetPath();
        if (path == null) {
            return false;
        }
        final AppSettings hd = AppSettings.getInstance();
        final Path src = hd.getOutputDirectory();
        try {
            if (!AppPaths.prepareDirectory(path, true)) {
                return false;
            }
            this.setStage(Stage.PUBLISHED, 2);
            FileUtils.copyDirectory(src.toFile(), path.toFile());
            hd.setTargetPath(path);
            this.model.setPublishedPath(path);
        }
        catch (Exception ex) {
            this.setStage(Stage.COMPILED, 2);
            Log.logger.error(PublishDialog.strings[4] + src + PublishDialog.strings[42] + path);
            Log.logger.error(Log.describe(ex));
            this.queueCurrentModel();
            // The error dialog has a null parent and shows the target path after a fixed prefix.
            JOptionPane.showMessageDialog(null, PublishDialog.strings[9] + path, "", JOptionPane.ERROR_MESSAGE);
            return false;
        }
        this.updateButtons();
        // Asks whether to open the target folder. A failure while opening it escapes unchecked
        // through rethrow.
        final int result = JOptionPane.showConfirmDialog(null, Messages.get(PublishDialog.strings[11], PublishDialog.strings[56], PublishDialog.strings[59], path), "", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
        try {
            if (result == JOptionPane.YES_OPTION) {
                Desktop2.open(path);
            }
        }
        catch (Exception e) {
            throw rethrow(e);
        }
        return true;
    }

    /**
     * Refused while a run is in progress; otherwise records COMPILED with state 2 and saves the
     * form.
     */
    private boolean markCompiled() {
        if (this.state == 1) {
            return false;
        }
        this.setStage(Stage.COMPILED, 2);
        this.syncFields(true);
        return true;
    }

    /**
     * Returns null when the model has no files, no ExternalResource is current, the chooser is
     * cancelled or the final directory is not valid. The chosen folder gets the model title as a
     * subfolder, or a fixed name if resolving the title throws.
     */
    public Path resolveTargetPath() {
        try {
            final List<?> files = this.model.getFiles();
            if (files.isEmpty()) {
                return null;
            }
            final ExternalResource res = (ExternalResource) AppContext2.getCurrent().getResource();
            if (res == null) {
                Log.logger.error(PublishDialog.strings[48]);
                return null;
            }
            Path baseDefault = res.getDefaultDir();
            final Path fallback = res.getFallbackDir();
            // An empty default directory is replaced by the fallback directory as the chooser's
            // starting point.
            if (Lists.isEmpty(baseDefault)) {
                baseDefault = fallback;
            }
            Path result = DirectoryChooser2.choose(Messages.get(PublishDialog.strings[52], new Object[0]), baseDefault, this);
            if (result == null) {
                return null;
            }
            try {
                result = result.resolve(this.model.getTitle());
            }
            catch (Exception e) {
                Log.logger.error(Log.describe(e));
                result = result.resolve(PublishDialog.strings[66]);
            }
            // A result equal to the fallback directory gets a further fixed segment added, so
            // output is not written straight into it.
            if (result.equals(fallback)) {
                try {
                    result = result.resolve(PublishDialog.strings[3]);
                }
                catch (Exception e) {
                    Log.logger.error(Log.describe(e));
                    return null;
                }
            }
            Path targetPath = Config.normalize(result);
            if (!AppPaths.isValidDirectory(targetPath)) {
                targetPath = null;
            }
            return targetPath;
        }
        catch (Exception e) {
            throw rethrow(e);
        }
    }

    // Rethrows the exception unchanged, without wrapping checked ones.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(final Throwable thrown) throws T {
        // Because T is inferred as an unchecked type at each call site, checked exceptions pass
        // without a throws clause. The RuntimeException return type lets callers write throw
        // rethrow(e) so the compiler treats the branch as ending.
        throw (T) thrown;
    }

    // Decodes the string table: length-prefixed segments of two data strings.
    static {
        // Each segment decoded becomes the next entry, so the order of segments across both data
        // strings sets the array indices used everywhere above.
        final String[] decoded = new String[69];
        int count = 0;
        String data = "";
        int length = "".length();
        char segmentLength = '\u0012';
        int pos = -1;
        boolean secondPart = false;
        while (true) {
            // The pre-incremented pos skips the length character, so each segment spans
            // segmentLength characters after it.
            final char[] chars = data.substring(++pos, pos + segmentLength).toCharArray();
            int j = 0;
            do {
                int key;
                // The key cycles through seven values by character position, starting again at
                // position 0 in each segment.
                switch (j % 7) {
                    case 0:
                        key = 1;
                        break;
                    case 1:
                        key = 64;
                        break;
                    case 2:
                        key = 126;
                        break;
                    case 3:
                        key = 68;
                        break;
                    case 4:
                        key = 119;
                        break;
                    case 5:
                        key = 35;
                        break;
                    default:
                        key = 45;
                        break;
                }
                // Each character is XORed with 23 combined by XOR with the positional key.
                // Applying the same XOR twice restores a character.
                chars[j] = (char) (chars[j] ^ (23 ^ key));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            // The character just after a segment gives the next segment's length, until the end of
            // the data string is reached.
            if ((pos += segmentLength) < length) {
                segmentLength = data.charAt(pos);
                continue;
            }
            // After the first data string runs out, the loop restarts on the second with its own
            // first length, and it stops when the second is done.
            if (secondPart) {
                break;
            }
            secondPart = true;
            data = "";
            length = "".length();
            segmentLength = '\u0017';
            pos = -1;
        }
        strings = decoded;
        // Holds the same entry that resolveTargetPath adds as a segment under the fallback
        // directory.
        fallbackName = strings[3];
    }
}
