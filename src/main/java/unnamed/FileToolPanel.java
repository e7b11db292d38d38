/*
 * Builds a dockable file tool panel whose toolbar offers open, save, edit, toggle and export
 * buttons, and runs the open and save file dialogs. The constructor calls init, which builds
 * layout, content, toolbar and kernel, arranges components and then installs dock actions. Every
 * label, path and message comes by index from a string table filled once in the static
 * initializer. Both file dialogs share the static lastDirectory. getTitleText appends the current
 * document's path and warns when that file is missing. refreshPanel rebuilds the kernel's
 * component into slot 1 of the content panel.
 */
package unnamed;

import bibliothek.gui.dock.action.DefaultDockActionSource;
import bibliothek.util.Path;

import benchmark.AppActions;

import annotations.NonNull;
import annotations.Nullable;

import java.io.File;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

public class FileToolPanel extends ToolPanel2 {

    /**
     * Filled once by the static initializer and read only by index, so moving an entry changes
     * what every call that uses that index receives.
     */
    private static final String[] strings;
    /**
     * Shared by all instances. It is null until the first approved dialog, and each approved open
     * or save replaces it with the chosen file's parent directory.
     */
    @Nullable
    public static File lastDirectory;

    // Decodes the string table: two blocks, each with its own data and key
    static {
        // Sized for 34 entries; the highest index the class reads is 33.
        String[] decoded = new String[34];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        // Holds the current chunk's length. After each chunk, the character that follows it is
        // read as the next chunk's length.
        char chunkLength = '"';
        // Starts at -1 because the loop increments before slicing, so the first chunk starts at 0
        // and later increments step past each length character.
        int position = -1;
        int key = 54;
        boolean lastBlock = false;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask cycles through seven fixed values by character position and is combined
                // with the block key.
                switch (index % 7) {
                    case 0:
                        mask = 32;
                        break;
                    case 1:
                        mask = 14;
                        break;
                    case 2:
                        mask = 112;
                        break;
                    case 3:
                        mask = 35;
                        break;
                    case 4:
                        mask = 89;
                        break;
                    case 5:
                        mask = 99;
                        break;
                    default:
                        mask = 106;
                        break;
                }
                // For example, with key 54 at index 0 the character is XORed with 54 ^ 32 = 22.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal entries share one instance.
            decoded[count++] = new String(chars).intern();
            // If data remains, the character at the new position gives the next chunk's length.
            if ((position += chunkLength) < encodedLength) {
                chunkLength = encoded.charAt(position);
                continue;
            }
            // The second block is the last one; finishing it ends the loop.
            if (lastBlock) {
                break;
            }
            // Switches to the second block, with its own data, first chunk length and key.
            // Position is reset so slicing restarts at 0.
            encoded = "";
            encodedLength = ""
                    .length();
            chunkLength = '$';
            position = -1;
            key = 22;
            lastBlock = true;
        }
        strings = decoded;
        lastDirectory = null;
    }

    public FileToolPanel(@NonNull AppContext3 appContext, @NonNull Path sourcePath, @NonNull PropertyMap propertyMap) {
        super(appContext, sourcePath, propertyMap);
        init(propertyMap);
    }

    /**
     * The kernel is created after the toolbar, and the action source is made only after components
     * are arranged. The same source is passed to both setActionOffers and installActions.
     */
    protected final void init(PropertyMap propertyMap) {
        prepareLayout();
        prepareContent();
        mainToolBar = createToolBar();
        clKernel = createKernel(propertyMap);
        arrangeComponents();
        DefaultDockActionSource m = createActionSource();
        setActionOffers(m);
        installActions(m);
    }

    @Override
    protected java.nio.file.Path getDefaultPath() {
        return Paths.get(strings[21]);
    }

    @Override
    public String getLabel() {
        return Messages.format(strings[23]);
    }

    @Override
    public final String getTitleText() {
        Document4 currentFile = AppContext2.getInstance().getCurrentDocument();

        String titleText = Messages.format(strings[10]);
        // Only an ExternalResource document adds its path; any other document, or null, gets the
        // bare base title.
        if (currentFile instanceof ExternalResource) {
            java.nio.file.Path path = ((ExternalResource) currentFile).getPath();
            if (!Lists.isEmpty(path)) {
                titleText += strings[19] + path.toString() + "";

                // Shows a modal notice on every call for a missing file. The parent is the active
                // window's dialog, or null when no window is active.
                if (!path.toFile().exists()) {
                    JOptionPane.showMessageDialog(
                            WindowManager.getActive().map(WindowManager::getDialog).orElse(null),
                            Messages.format(strings[15], strings[24], strings[12], path.toString()),
                            strings[5],
                            JOptionPane.INFORMATION_MESSAGE);
                }
            }
        }
        return titleText;
    }

    @Override
    protected final JToolBar createToolBar() {
        // The subclass buttons follow the superclass's toolbar items after a separator, left to
        // right in the call order below.
        JToolBar toolBar = super.createToolBar();
        toolBar.add(new JToolBar.Separator());

        addOpenButton(toolBar);
        addSaveButton(toolBar);
        addEditButton(toolBar);
        addToggleButton(toolBar);
        addExtraControls(toolBar);
        addAboutButton(toolBar);

        return toolBar;
    }

    public void addOpenButton(JToolBar toolBar) {
        OpenListener listener = new OpenListener(this, null);
        Messages tooltip = new Messages(strings[29], new Messages(strings[27]));
        List icons = ButtonFactory.loadIcons(strings[30], strings[25]);
        toolBar.add(ButtonFactory.createButton(Messages.progressDialog, icons, strings[13], null, listener, tooltip, 32));
    }

    public void addSaveButton(JToolBar toolBar) {
        SaveListener listener = new SaveListener(this, null);
        List icons = ButtonFactory.loadIcons(strings[2], strings[17]);
        Messages tooltip = new Messages(strings[4]);
        toolBar.add(ButtonFactory.createButton(Messages.progressDialog, icons, strings[13], null, listener, tooltip, 32));
    }

    public void addEditButton(JToolBar toolBar) {
        EditListener listener = new EditListener(this, null);
        List icons = ButtonFactory.loadIcons(strings[11], strings[31]);
        Messages tooltip = new Messages(strings[6]);
        toolBar.add(ButtonFactory.createButton(Messages.progressDialog, icons, strings[26], null, listener, tooltip, 32));
        // Separates the open, save and edit group from the toggle button that follows.
        toolBar.add(new JToolBar.Separator());
    }

    public void addToggleButton(JToolBar toolBar) {
        ExitAction listener = new ExitAction(this, null);
        List icons = ButtonFactory.loadIcons(strings[16], strings[33]);
        Messages tooltip = new Messages(strings[20]);
        JToggleButton toggleButton = ButtonFactory.createToggleButton(Messages.progressDialog, icons, strings[13], null, listener, tooltip, 32);
        toolBar.add(toggleButton);
        // The initial state mirrors AppActions.isActive() when the button is built; nothing here
        // updates it later.
        toggleButton.setSelected(AppActions.isActive());
    }

    /**
     * Empty hook. Anything added here sits between the toggle and the export button.
     */
    public void addExtraControls(JToolBar toolBar) {
    }

    public void addAboutButton(JToolBar toolBar) {
        List icons = ButtonFactory.loadIcons(strings[3]);
        Messages tooltip = new Messages(strings[28]);
        ExportAction listener = new ExportAction(this, null);
        // Added with a layout constraint taken from the string table.
        toolBar.add(ButtonFactory.createButton(Messages.progressDialog, icons, strings[7], null, listener, tooltip, 32), strings[8]);
    }

    private Messages getStateLabel() {
        boolean enabled = AppSettings.getInstance().isEnabled();
        return new Messages(enabled ? strings[32] : strings[0]);
    }

    final void openFiles() {
        List filterList = new ArrayList<>();
        filterList.add(AppSettings.fileFilters.createFilter(new Messages(strings[22])));
        Messages dialogTitle = new Messages(strings[1]);
        File directory = lastDirectory;
        // Allows several files. A cancelled dialog returns early and leaves lastDirectory
        // unchanged.
        FileChooserResult chooserResult = FileChooser.show(FileDialogMode.OPEN_MULTIPLE, directory, null, filterList, null, dialogTitle);
        if (!chooserResult.isApproved()) {
            return;
        }
        List path = chooserResult.getFiles();
        // The directory is taken from the single getFile() result, while every selected file is
        // opened.
        lastDirectory = chooserResult.getFile().getParentFile();
        AppSettings appSettings = AppSettings.getInstance();
        appSettings.open((Collection) path);
    }

    final void saveFile() {
        List filterList = new ArrayList<>();
        filterList.add(AppSettings.fileFilters.createFilter(new Messages(strings[14])));
        Messages tooltip = new Messages(strings[18]);
        File directory = lastDirectory;
        FileChooserResult chooserResult = FileChooser.show(FileDialogMode.SAVE_ONE, directory, null, filterList, null, tooltip);
        if (!chooserResult.isApproved()) return;
        File file = chooserResult.getFile();
        lastDirectory = file.getParentFile();
        AppSettings appSettings = AppSettings.getInstance();
        appSettings.save(file);
    }

    public void refreshPanel() {
        int currentUiZIndex = context.getZIndex();
        // An existing current view is only logged as an error; the rebuild continues anyway.
        if (clKernel.getCurrent() != null) {
            Log.logger.error(strings[9]);
        }
        // Slot 1 holds the previous kernel component, so it is removed before the new one is
        // inserted at the same index.
        if (getContentPanel().getComponentCount() > 1) {
            getContentPanel().remove(1);
        }

        MenuModel menuModel = new MenuModel();
        MenuView menuView = new MenuView(menuModel, defaultName);
        // Views are registered in the order menu, state and then debug (only with the flag on);
        // build runs after all registrations.
        clKernel.register(menuModel, defaultName, menuView);

        WorkspaceState state = AppSettings.getInstance().getWorkspaceState();
        StateView stateView = new StateView(state, defaultName);
        clKernel.register(state, defaultName, stateView);

        if (FeatureFlag.isEnabled(FeatureFlag.DebugMode)) {
            DebugModel debugModel = new DebugModel(AppSettings.getInstance());
            DebugView debugView = new DebugView(debugModel, defaultName);
            clKernel.register(debugModel, defaultName, debugView);
        }

        clKernel.build();
        getContentPanel().add(clKernel.getComponent(), 1);

        // The z-index rises by one per refresh only while settings are unlocked.
        if (!Settings.isLocked()) {
            currentUiZIndex = currentUiZIndex + 1;
            context.setZIndex(currentUiZIndex);
        }
    }

}
