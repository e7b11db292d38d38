/*
 * Builds a single Swing window that shows an event tree as a table and lets the user scan a chosen
 * directory or import a file, passing the work to a ScanController. A static initializer fills the
 * labels table, and most texts, layout constraints and component names used afterwards are read
 * from it by index. show creates the one instance on its first call and re-displays it after that,
 * while the constructor puts the tree table, search panel and toolbar into the frame.
 * chooseDirectory runs the scan off the calling thread, and onScanFinished opens a report and
 * re-enables the toolbar components named by labels[59]. Spinner values go to ScanPreferences, and
 * the checkbox state is kept in optionChecked until a scan reads it.
 */
package unnamed;

import static unnamed.FeatureFlag.DebugMode;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.event.KeyEvent;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.function.Supplier;
import java.util.stream.Collectors;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.SpinnerNumberModel;
import javax.swing.WindowConstants;
import javax.swing.filechooser.FileNameExtensionFilter;

public class MainWindow5 implements KeyHandler, Supplier<JFrame> {

    /**
     * Start folder for both file choosers. It is static, so it is shared by every window, and only
     * chooseDirectory updates it, after a valid folder was picked.
     */
    private static File lastDirectory;
    /**
     * Applied to the frame in the constructor and mirrored as the toggle button's selection each
     * time the toolbar is built.
     */
    static boolean alwaysOnTop;
    /**
     * Frame size applied after pack, so it overrides the packed preferred size.
     */
    static Dimension windowSize;
    /**
     * Search headers used when TreeSettings has no saved header string.
     */
    private static final String[] fallbackNames;
    private AppContext host = null;
    /**
     * While true, handleKeyEvent consumes navigation keys and isUnlocked reports false.
     */
    boolean locked = false;
    /**
     * Replaced by a new button every time createToolBar runs.
     */
    JRadioButton toggleButton = null;
    /**
     * Created lazily by show; the private constructor keeps it the only instance.
     */
    private static MainWindow5 instance;
    JFrame frame;
    private ScanController controller;
    /**
     * Current toolbar; rebuildToolBar swaps it and onScanFinished searches its components by name.
     */
    private JToolBar toolBar;
    /**
     * Reset to false whenever a toolbar is built, set by its checkbox, and passed to scanDirectory
     * when a scan starts.
     */
    private boolean optionChecked;
    private static int[] stateArray;
    /**
     * Holds up to 112 entries, filled once by the static initializer.
     */
    private static final String[] labels;

    static {
        // Both decoded blocks must fit in these 112 slots; the second call starts at the count
        // returned by the first, so its entries follow the first block's.
        String[] decoded = new String[112];
        setStateArray(new int[5]);
        int count = decodeStrings("", 15, 93, decoded, 0);
        decodeStrings("", 6, 70, decoded, count);
        labels = decoded;
        lastDirectory = null;
        alwaysOnTop = false;
        windowSize = new Dimension(1000, 800);
        // Reads labels, so it must come after labels is assigned above.
        fallbackNames = new String[]{labels[63]};
    }

    // Decodes a packed block of length-prefixed chunks into the label table.
    private static int decodeStrings(String data, int firstLength, int key, String[] target, int count) {
        // The first chunk's length comes from firstLength, and each later chunk's length is the
        // character just after the previous chunk.
        int length = data.length();
        int chunkLength = firstLength;
        // Starting at -1 lets the increment at the top of the loop land on 0 the first time, and
        // on the first character after a length character later on.
        int position = -1;
        while (true) {
            position++;
            // Trace with firstLength 15: chars 0 to 14 are read, position becomes 15, the char at
            // 15 gives the next length L, and the next pass reads from 16 to 16+L-1.
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                // Each char is XORed with key combined with a 7-step cycle from mask. The cycle
                // restarts at index 0 in every chunk, so index 9 uses mask(2).
                chars[index] = (char) (chars[index] ^ (key ^ mask(index % 7)));
                index++;
            } while (index < chars.length);
            // intern returns the canonical instance for the text, so equal names set from this
            // table are also the same reference.
            target[count++] = new String(chars).intern();
            position += chunkLength;
            // Stops once a chunk ends at or past the end of the data, and returns how many slots
            // are now filled.
            if (position >= length) {
                return count;
            }
            chunkLength = data.charAt(position);
        }
    }

    /**
     * slot is always index % 7, so it is in 0..6; the default branch covers 6.
     */
    private static int mask(int slot) {
        switch (slot) {
            case 0:
                return 77;
            case 1:
                return 64;
            case 2:
                return 89;
            case 3:
                return 62;
            case 4:
                return 33;
            case 5:
                return 62;
            default:
                return 67;
        }
    }

    /**
     * Set by the constructor from the manager, so it stays null until the window is built.
     */
    public AppContext getHost() {
        return host;
    }

    /**
     * Only the first call's manager is used; later calls ignore the argument and just show the
     * cached window again.
     */
    public static void show(WindowManager manager) {
        if (instance == null) {
            instance = new MainWindow5(manager);
        }
        instance.display();
    }

    private MainWindow5(WindowManager manager) {
        ModelContext v = Environment.getModelContext();
        Query query = v.getQuery();
        // The model context is prepared and refreshed before the ScanController and the tree are
        // built from it.
        v.prepare();
        v.refresh();
        // The manager's frame is used only to center the new window over it.
        JFrame frame = manager.getFrame();
        this.frame = new VisibilityFrame(this);
        // The manager must also be an AppContext, or this cast throws ClassCastException.
        this.host = (AppContext) manager;
        this.frame.addWindowFocusListener(new WindowFocusHandler(this));
        controller = new ScanController(host, v);
        String iconPath = labels[93];
        URL resource = ResourceLoader.getResource(iconPath);
        List<Image> icons = new ArrayList<>();
        // Six sizes from 10 to 20 in steps of 2 are supplied, so the platform can pick the
        // best-fitting icon.
        icons.add(ImageLoader.load(resource, 10));
        icons.add(ImageLoader.load(resource, 12));
        icons.add(ImageLoader.load(resource, 14));
        icons.add(ImageLoader.load(resource, 16));
        icons.add(ImageLoader.load(resource, 18));
        icons.add(ImageLoader.load(resource, 20));
        this.frame.setIconImages(icons);
        String localizedValue = Messages.get(labels[68], new Object[0]);
        String plainValue = labels[38];

        TreeProvider treeProvider = query.getTreeProvider();
        treeProvider.setActive(true);
        EventTree eventTree = treeProvider.getEventTree();
        String[] titles = TreeSettings.getColumnNames();
        boolean showGrid = TreeSettings.isShowGrid();
        int columnWidth = TreeSettings.getColumnWidth();
        TreeSettings.update();
        PropertyMap baseStyle = ValueMapFactory.createBaseStyle(titles);
        PropertyMap alternateStyle = ValueMapFactory.createAlternateStyle(titles);
        ArrayList paintFlags = TreeSettings.getPaintFlags();
        PropertyMap headerStyle = TreeSettings.getHeaderStyle();
        TreeModelImpl treeAdapter = new TreeModelImpl(eventTree, titles);
        treeAdapter.addTreeModelListener(new TreeChangeListener());
        ElementTreeTable table = new ElementTreeTable(treeProvider, treeAdapter, TreeSettings.iconNames, showGrid,
                columnWidth, baseStyle, alternateStyle, paintFlags, headerStyle);
        // The table is registered with two registries so other code can find it.
        Environment.getRegistry().register(table);
        AppContext2.getInstance().register(table);
        table.applyOptions(host.getTableOptions());
        table.setAutoCreateRowSorter(true);
        table.setHorizontalScrollEnabled(true);
        table.expandAll();
        table.setToolTipText(buildHelpText());
        String[] headers = fallbackNames;
        String saved = TreeSettings.getSavedHeaders();
        if (saved != null) {
            // Saved headers replace the fallback only when TreeSettings returns a non-null string.
            headers = saved.split("");
        }
        SearchPanel sp = new SearchPanel(host, headers);
        sp.attach(table);
        JPanel jp = new JPanel(new BorderLayout());
        // labels[73] and labels[19] act as BorderLayout constraints for the search panel and the
        // scrolled table.
        jp.add(sp, labels[73]);
        jp.add(new JScrollPane(table), labels[19]);
        // Publishes the tree provider, table, panel and two title strings in a shared PropertyMap
        // on TreeSettings.components for other code to read.
        PropertyMap toReturn = new PropertyMap();
        toReturn.set(labels[83], treeProvider);
        toReturn.set(labels[28], table);
        toReturn.set(labels[57], jp);
        toReturn.set((Object) labels[98], (Object) localizedValue);
        toReturn.set((Object) labels[11], (Object) plainValue);
        TreeSettings.components = toReturn;
        treeProvider.setSelectionHandler(null);
        // The chained assignment stores the toolbar in the field that rebuildToolBar and
        // onScanFinished later use.
        JToolBar bar = toolBar = createToolBar();
        // With no results yet, components named labels[59] start disabled; onScanFinished enables
        // them after a scan.
        if (controller.getResults() == null) {
            Component[] components = bar.getComponents();
            for (Component c1 : components) {
                String name = c1.getName();
                if (name == labels[59]) {
                    c1.setEnabled(false);
                }
            }
        }
        // Uses the add(String, Component) form, so the constraint name comes first.
        this.frame.getContentPane().add(labels[46], bar);
        this.frame.getContentPane().add(labels[66], jp);
        this.frame.setTitle(Messages.get(labels[89], new Object[0]));
        // Closing disposes the frame, but instance stays cached, and show makes it visible again.
        this.frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        this.frame.pack();
        this.frame.setSize(windowSize);
        this.frame.setLocationRelativeTo(frame);
        this.frame.setAlwaysOnTop(alwaysOnTop);
        this.frame.toFront();
    }

    /**
     * Removing the old toolbar first keeps a single toolbar under the labels[46] constraint.
     */
    final void rebuildToolBar() {
        if (toolBar != null) {
            frame.getContentPane().remove(toolBar);
        }
        toolBar = createToolBar();
        frame.getContentPane().add(labels[46], toolBar);
    }

    public void display() {
        frame.setVisible(true);
        // Revalidating and repainting after showing makes changes such as a rebuilt toolbar
        // appear.
        frame.revalidate();
        frame.repaint();
    }

    private JToolBar createToolBar() {
        // Orientation 0 is horizontal.
        JToolBar bar = new JToolBar(0);
        bar.setFloatable(false);
        String group = labels[2];
        String grouping = null;
        int iconSize = Defaults.getIconSize();
        // Falls back to 32 when Defaults reports a size of zero or less.
        if (iconSize <= 0) {
            iconSize = 32;
        }
        // Toggle button
        String labels0 = labels[67];
        String labels1 = labels[96];
        String labels2 = labels[102];
        String labels3 = labels[74];
        Messages tip = new Messages(labels[85]);
        Command cmd = new Command(this, "");
        toggleButton = ButtonFactory.createToggle(Messages.DEFAULT, labels0,
                labels1, labels2,
                labels3, group,
                grouping, cmd,
                tip, iconSize);
        // Reflects the static alwaysOnTop value, so a rebuilt toolbar keeps the current state.
        toggleButton.setSelected(alwaysOnTop);
        bar.add(toggleButton);
        bar.add(createSeparator());
        // Open directory
        String labels5 = labels[55];
        String labels6 = labels[44];
        String labels7 = labels[22];
        String labels8 = labels[88];
        Messages tooltip = new Messages(labels[76]);
        bar.add(ButtonFactory.createButton(null, labels5,
                labels6, labels7,
                labels8, group,
                grouping, ButtonFactory.action(this::chooseDirectory), tooltip, iconSize));
        // Import file
        if (DebugMode.isEnabled()) {
            Messages importTip = new Messages(labels[35]);
            bar.add(ButtonFactory.createButton(null, labels5,
                    labels6, labels7,
                    labels8, group,
                    grouping, ButtonFactory.action(this::importFile), importTip, iconSize));
        }
        bar.add(createSeparator());
        // Report
        String labels12 = labels[8];
        String labels13 = labels[70];
        String labels14 = labels[16];
        String labels15 = labels[81];
        Messages repTip = new Messages(labels[100]);
        JButton reportBtn = ButtonFactory.createButton(null, labels12, labels13, labels14, labels15, group, grouping,
                ButtonFactory.action(() -> {
                    new ReportWindow(frame, controller).show();
                }), repTip, iconSize);
        reportBtn.setName(labels[71]);
        // The report button starts disabled until the controller has results.
        if (controller.getResults() == null) {
            reportBtn.setEnabled(false);
        }
        bar.add(reportBtn);
        // The new checkbox starts unselected, so the stored flag is reset to match it.
        optionChecked = false;
        JCheckBox optionCheck = new JCheckBox(labels[58]);
        optionCheck.addActionListener(e -> optionChecked = optionCheck.isSelected());
        bar.add(optionCheck);
        // The glue pushes the spinners and the last button to the right end of the bar.
        bar.add(Box.createHorizontalGlue());
        double secondValue = ScanPreferences.getSecondValue();
        // Range 1 to 10 in steps of 1. SpinnerNumberModel throws IllegalArgumentException if the
        // stored preference lies outside this range.
        var spinnerModel2 = new SpinnerNumberModel(secondValue, 1.0, 10.0, 1.0);
        // The spinner value is passed as text and parsed again by applySecondValue.
        spinnerModel2.addChangeListener(e -> applySecondValue(spinnerModel2.getValue().toString()));
        bar.add(new JLabel(labels[77]));
        JSpinner spinner = new JSpinner(spinnerModel2);
        spinner.setMaximumSize(new Dimension(150, 25));
        bar.add(spinner);
        double firstValue = ScanPreferences.getFirstValue();
        // Range 1 to 20 in steps of 1, with the initial value read from ScanPreferences.
        var model1 = new SpinnerNumberModel(firstValue, 1.0, 20.0, 1.0);
        model1.addChangeListener(e -> applyFirstValue(model1.getValue().toString()));
        bar.add(new JLabel(labels[104]));
        JSpinner spinner1 = new JSpinner(model1);
        spinner1.setMaximumSize(new Dimension(150, 25));
        bar.add(spinner1);
        String labels20 = labels[101];
        String labels21 = labels[1];
        String labels22 = labels[1];
        String labels23 = labels[1];
        Messages endTip = new Messages(labels[40]);
        // This last button is built with a null action.
        bar.add(ButtonFactory.createButton(Messages.DEFAULT, labels20,
                labels21, labels22,
                labels23, group,
                grouping, null,
                endTip, iconSize));

        return bar;
    }

    /**
     * Text such as "3.0" is parsed and stored as 3.0. Text that does not parse is logged and
     * leaves the stored preference unchanged.
     */
    private void applyFirstValue(String value) {
        try {
            double dv = Double.parseDouble(value);
            ScanPreferences.setFirstValue(dv);
        } catch (NumberFormatException ex) {
            Log.logger.error(new StringBuilder(labels[20]).append(value).append(labels[78])
                    .toString());
        }
    }

    /**
     * Same parse-then-store rule as applyFirstValue, but for the second preference.
     */
    private void applySecondValue(String value) {
        try {
            double dv = Double.parseDouble(value);
            ScanPreferences.setSecondValue(dv);
        } catch (NumberFormatException ex) {
            Log.logger.error(new StringBuilder(labels[6]).append(value).append(labels[103])
                    .toString());
        }
    }

    private JToolBar.Separator createSeparator() {
        // Wider than it is tall, so it adds horizontal space between button groups.
        return new JToolBar.Separator(new Dimension(30, 10));
    }

    /**
     * Returns false while unlocked, leaving the key unhandled. When locked, Home, End and the four
     * arrow keys are reported as handled without any action, and all other keys return false.
     */
    @Override
    public boolean handleKeyEvent(KeyEvent evt) {
        if (!locked) {
            return false;
        }
        switch (evt.getKeyCode()) {
            case KeyEvent.VK_HOME:
                break;
            case KeyEvent.VK_END:
                break;
            case KeyEvent.VK_LEFT:
                break;
            case KeyEvent.VK_RIGHT:
                break;
            case KeyEvent.VK_UP:
                break;
            case KeyEvent.VK_DOWN:
                break;
            default:
                return false;
        }

        return true;
    }

    @Override
    public boolean isUnlocked() {
        return !locked;
    }

    @Override
    public JFrame get() {
        return frame;
    }

    /**
     * Lets the user pick one file, turns it into seeds for the controller, and scans every file
     * type into a new record. It returns silently on cancel, on a null selection, or when the
     * selection is not an existing regular file.
     */
    private void importFile() {
        // GUI part:
        DirectoryChooser2 jfc = new DirectoryChooser2(lastDirectory);
        jfc.setDialogTitle(labels[33]);
        jfc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        jfc.setAcceptAllFileFilterUsed(false);
        FileNameExtensionFilter fnf
                = new FileNameExtensionFilter(labels[111], labels[69], labels[53]);
        jfc.addChoosableFileFilter(fnf);
        int returnVal = jfc.showDialog(frame, labels[31]);
        if (returnVal != JFileChooser.APPROVE_OPTION) {
            return;
        }
        // API part:
        ModelContext v = Environment.getModelContext();
        File chosenFile = jfc.getSelectedFile();
        if (chosenFile == null) {
            return;
        }
        if (!chosenFile.isFile()) {
            return;
        }
        if (!chosenFile.exists()) {
            return;
        }
        // An empty analysis result skips seeding and only logs an error naming the file.
        List<PathAnalyzer> items = PathAnalyzer.analyze(chosenFile.toPath());
        if (!CollectionUtil.isEmpty(items)) {
            Map seedMap = new HashMap<>();
            FileRecord ctx = createContext(v);
            List<String> problems = new ArrayList<>();
            int processedCount = 0;
            for (PathAnalyzer item : items) {
                // Null entries are counted in processedCount and skipped.
                if (item == null) {
                    processedCount++;
                    continue;
                }
                // addSeeds fills seedMap by type; when it returns false, the item's label is
                // recorded as a problem.
                boolean done = controller.addSeeds(item, v, seedMap);
                if (!done) {
                    problems.add(item.getLabel());
                }
            }
            for (FileTypes type : FileTypes.values()) {
                // seeds is whatever was stored under this type, or null when nothing was stored,
                // and every FileTypes value is scanned either way.
                List seeds = (List) seedMap.get(type);
                controller.scan(type, ctx, seeds);
            }

            if (processedCount > 0) {
                Log.logger.warn(new StringBuilder(String.valueOf(processedCount)).append(labels[60])
                        .toString());
            }

            int problemCount = problems.size();
            if (problemCount > 0) {
                Log.logger.warn(new StringBuilder(String.valueOf(problemCount)).append(labels[21])
                        .toString());
                // At most five problem labels are joined. With 8 problems the first five are
                // listed and 3 is passed as the remaining count.
                final String problemList = problems.stream()
                        .limit(5)
                        .collect(Collectors.joining(labels[99]));
                if (problemCount > 5) {
                    Log.logger.warn(CollectionUtil.format(labels[80],
                            new Object[]{problemList, Integer.valueOf(problemCount - 5)}));
                } else {
                    Log.logger.warn(new StringBuilder(labels[17]).append(problemList).append("")
                            .toString());
                }
            }

            Log.logger.info(new StringBuilder(labels[10]).append(chosenFile.toString())
                    .toString());
            ChangeDispatcher events = ctx.getDispatcher();
            // Signals the structure change on the new record's dispatcher after all types are
            // scanned.
            events.fire(ChangeType.STRUCTURE_MODIFIED, ctx, false, null);
        } else {
            Log.logger.error(CollectionUtil.format(labels[91], new Object[]{chosenFile}));
        }
    }

    /**
     * Cancel, a null selection or a non-directory returns before lastDirectory or the model is
     * touched.
     */
    private void chooseDirectory() {
        DirectoryChooser2 jfc = new DirectoryChooser2(MainWindow5.lastDirectory);
        jfc.setDialogTitle(labels[37]);
        jfc.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        jfc.setAcceptAllFileFilterUsed(false);
        int returnVal = jfc.showDialog(frame, labels[90]);
        if (returnVal != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File chosenFolder = jfc.getSelectedFile();
        if (chosenFolder == null) {
            return;
        }
        if (!chosenFolder.isDirectory()) {
            return;
        }
        ModelContext v = Environment.getModelContext();
        // Refreshes the model before a new record is created for this scan.
        v.prepare();
        v.refresh();
        lastDirectory = chosenFolder;
        FileRecord ctx = createContext(v);
        PanelHost hs = host.getPanelHost();
        ProgressPanel pi = new ProgressPanel(hs);
        pi.setHeading(Messages.get(labels[84], new Object[0]));
        // Called by the scan with a progress percentage; each call updates the panel's bar and
        // status.
        var waiter = (Consumer<Float>) (percentage) -> {
            pi.setProgress(percentage);
            pi.setStatus(Messages.get(labels[30], new Object[0]));
        };
        if (controller != null) {
            hs.addProgress(pi);
            pi.begin();
            // The scan runs on the common pool. onScanFinished runs only if scanDirectory returns
            // normally; if it throws, that stage is skipped and the progress panel is not removed.
            CompletableFuture.runAsync(() -> controller.scanDirectory(chosenFolder, ctx, optionChecked, waiter))
                    .thenApplyAsync(ignored -> onScanFinished(pi, hs, ignored));
        }
    }

    /**
     * Opens the report and then pushes the matches, counts and sources into getResults(), which
     * must be non-null by now. It re-enables components named labels[59] and removes the progress
     * panel. The returned value is not used by the chain.
     */
    private Boolean onScanFinished(ProgressPanel progress, PanelHost panelHost, Void result) {
        new ReportWindow(this.frame, controller).show();
        controller.getResults().update(controller.getMatches(), controller.getCounts(), controller.getSources());
        Component[] components = toolBar.getComponents();
        for (Component component : components) {
            if (labels[59].equals(component.getName())) {
                if (!component.isEnabled()) {
                    component.setEnabled(true);
                }
            }
        }
        progress.setStatus(Messages.get(labels[12], new Object[0]));
        panelHost.removeProgress(progress);
        return true;
    }

    /**
     * Each import or directory scan gets a fresh record, created through the model's query for the
     * TagElements workflow with a zero numeric argument and that workflow's debug parameters.
     */
    private FileRecord createContext(ModelContext v) {
        Workflow task = Workflow.TagElements;
        PropertyMap seedParameters = DebugFlags.getParameters(task);
        Query query = v.getQuery();
        FileRecord context = query.create(task.getKey(),
                task.getLabel(),
                0L, seedParameters)
                .getRecord();
        return context;
    }

    /**
     * Builds the table tooltip once, in the constructor. block serves as a repeated separator, and
     * each section follows the pattern labels[62] + translate(...) + labels[108] + tail.
     */
    public String buildHelpText() {
        String head = labels[86];
        String tail = labels[56];
        String block = tail + labels[65];

        String text = labels[34] + labels[26] + labels[79] + labels[47] + labels[27] + labels[39] + labels[51]
                + labels[110] + labels[25] + head + labels[29];
        text += labels[36] + labels[72] + labels[106] + block + labels[95];
        // The bounds are formatted from TreeSettings' current values, so the text shows them as
        // they were when the window was built.
        String lowerBound = String.format(labels[61], Double.valueOf(TreeSettings.getLowerBound()));
        String upperBound = String.format(labels[18], Double.valueOf(TreeSettings.getUpperBound()));
        text += labels[45] + translate(labels[49]) + labels[4] + tail;
        text += labels[42];
        text += labels[50] + upperBound + labels[15];
        text += block;
        text += labels[62] + translate(labels[105]) + labels[108] + tail;
        text += labels[41] + lowerBound + labels[109] + upperBound + labels[48];
        text += labels[9];
        text += block;
        text += labels[62] + translate(labels[23]) + labels[108] + tail;
        text += labels[43] + lowerBound + labels[94];
        text += block;
        text += labels[82] + labels[24] + labels[107] + labels[32] + labels[87];
        text += block;
        text += labels[0];
        text += labels[62] + translate(labels[5]) + labels[108] + tail;
        text += labels[52];
        text += block;
        text += labels[62] + translate(labels[54]) + labels[108] + tail;
        text += labels[13];
        text += block;
        text += labels[24] + labels[24] + labels[107] + labels[32] + labels[75] + labels[24] + labels[64];
        text += block;
        text += labels[92] + labels[14];
        return text;
    }

    /**
     * Maps a label to an icon name, loads that icon at 32 pixels, and returns its description with
     * labels[3] replaced by labels[97].
     */
    private String translate(String label) {
        String iconName = (String) TreeSettings.iconNames.lookup(label);
        String description = IconLoader.load("", iconName, 32).getDescription();
        if (description != null) {
            description = description.replace(labels[3], labels[97]);
            return description;
        }
        // When the icon has no description, the error is logged and an empty string is returned,
        // so the help text still builds.
        Log.logger.error(new StringBuilder(labels[7]).append(label)
                .toString());
        return "";
    }

    /**
     * Replaces the shared reference; getStateArray returns this same array, not a copy.
     */
    public static void setStateArray(int[] m) {
        stateArray = m;
    }

    public static int[] getStateArray() {
        return stateArray;
    }
}
