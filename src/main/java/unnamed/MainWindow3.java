package unnamed;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javafx.embed.swing.JFXPanel;
import javafx.stage.DirectoryChooser;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class MainWindow3 {

    private static final String[] stringTable;
    private static final Session session;
    private JFrame frame;

    static ResourceLocator settings;

    OptionsDialog mainDialog = null;
    private FileTableModel fileTableModel;
    private ProgressBar progressBar;
    private JTextField pathField;
    private JLabel statusLabel;
    private JToggleButton runToggle;
    private File lastFile = null;
    private Path outputPath = null;
    private boolean outputAuto = true;
    private JButton browseButton;
    private int currentRow = 0;
    private JTextField prefixField;
    private JButton removeButton;
    private JCheckBox wholeFileBox;
    private JCheckBox commentBox;
    private JCheckBox tagBox;

    private static final int iconSize = 32;
    private JCheckBox ignoreBox;
    private JSpinner offsetSpinner;
    private JLabel runningLabel;
    private long startTime;
    private JButton clearAllButton;
    private JButton refreshButton;
    private static final String STATE_ONE;
    private static final String STATE_TWO;
    private JSpinner threadSpinner;

    private int cpuCount = Runtime.getRuntime().availableProcessors();
    private int threadCount = 4;
    private long processedCount = 0;
    /** The workers of the run that convert a row now. */
    private int runningCount = 0;
    private JCheckBox relativePathBox;
    private JCheckBox hiddenBox;
    private JCheckBox backupBox;

    // Decodes the string table used throughout this class.
    static {
        String[] table = new String[146];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char partLength = '\u0004';
        int position = -1;
        int key = 66;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = encoded.substring(position, position + partLength).toCharArray();
            int charIndex = 0;
            do {
                int mask;
                switch (charIndex % 7) {
                    case 0:
                        mask = 51;
                        break;
                    case 1:
                        mask = 76;
                        break;
                    case 2:
                        mask = 97;
                        break;
                    case 3:
                        mask = 6;
                        break;
                    case 4:
                        mask = 90;
                        break;
                    case 5:
                        mask = 78;
                        break;
                    default:
                        mask = 101;
                        break;
                }
                chars[charIndex] = (char) (chars[charIndex] ^ (key ^ mask));
                charIndex++;
            } while (charIndex < chars.length);
            table[count++] = new String(chars).intern();
            if ((position += partLength) < encodedLength) {
                partLength = encoded.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            encoded = "";
            encodedLength = "".length();
            partLength = '\u001e';
            position = -1;
            key = 97;
            secondPart = true;
        }
        stringTable = table;
        STATE_ONE = stringTable[130];
        STATE_TWO = stringTable[99];
        settings = new ResourceLocator();
        session = Session.create();
    }

    /**
     * Launch the application.
     */
    public static void main(String[] args) {
        System.out.println(stringTable[102]);
        new JFXPanel();
        EventQueue.invokeLater(() -> {
            try {
                Path p = Paths.get(System.getProperty(stringTable[65]), stringTable[57]);
                Log.setLogFile(p, stringTable[22]);
                Messages2.initialize();

                session.setLauncher(MainWindow3.class);

                if (!DialogHelper.a(session, FeatureFlag.MSCREATOR_SCAN)) {
                    JOptionPane.showMessageDialog(null, stringTable[36], stringTable[15], JOptionPane.WARNING_MESSAGE);
                    System.exit(0);
                }
                Map parsedArgs = Arguments.parse(args);
                Path outputPath = null;
                if (parsedArgs.containsKey(Arguments.FOLDER_OUTPUT_PATH)) {
                    outputPath = Paths.get((String) parsedArgs.get(Arguments.FOLDER_OUTPUT_PATH));
                }

                MainWindow3 window = new MainWindow3(outputPath);
                BufferedImage logo = IconLoader.getImage(stringTable[35]);
                if (logo != null) {
                    window.frame.setIconImage(logo);
                }
                window.frame.setVisible(true);
                BusyState.set(false);

            } catch (Throwable e) {

                System.err.println(stringTable[72] + e);
                Log.logger.debug(Log.getStackTrace(e));
            }
        });
    }

    /**
     * Create the application.
     */
    public MainWindow3(Path outputPath) {
        this.outputPath = outputPath;
        this.outputAuto = outputPath == null;

        buildFrame();
    }

    public MainWindow3() {
        this(null);
    }


    /**
     * Initialize the contents of the frame.
     */
    private void buildFrame() {

        try {
            UIManager.setLookAndFeel(stringTable[71]);
        } catch (Exception e) {
            Log.logger.debug(Log.getStackTrace(e));
        }

        frame = new JFrame();
        mainDialog = new OptionsDialog(frame);

        try {
            frame.setTitle(getWindowTitle());
            frame.setBounds(100, 100, 874, 607);
            frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
            frame.getContentPane().setLayout(new MigLayout("", stringTable[63], stringTable[110]));
            frame.getContentPane().add(createToolbar(), stringTable[10]);
            frame.getContentPane().add(createTablePanel(), stringTable[107]);
            frame.getContentPane().add(createInputPanel(), stringTable[51]);
            JButton settingsButton = new JButton("");
            settingsButton.setEnabled(false);
            settingsButton.addActionListener((a) -> {
            });

            frame.getContentPane().add(settingsButton, stringTable[24]);

            JButton licenceButton = new JButton(stringTable[64]);
            licenceButton.setEnabled(true);
            licenceButton.addActionListener((a) -> {
                openSettings();
            });

            frame.getContentPane().add(licenceButton, stringTable[25]);

            frame.getContentPane().add(createRunPanel(), stringTable[32]);

            new FileDropTarget(frame.getContentPane(), this::addFiles);
        } catch (Exception e) {
            Log.logger.error(stringTable[68], Log.getStackTrace(e));
        }
    }

    private void openSettings() {
        ItemListDialog d = new ItemListDialog(frame, session.aQ(), new String[] { STATE_ONE, STATE_TWO });
        d.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        d.setVisible(true);
    }

    private JPanel createRunPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new MigLayout(stringTable[62], stringTable[105], stringTable[0]));

        statusLabel = new JLabel(stringTable[94]);
        panel.add(statusLabel, stringTable[7]);
        runToggle = new JToggleButton();
        ComponentUtil.setupButton(stringTable[40], stringTable[53], iconSize, stringTable[111], runToggle);

        panel.add(runToggle, stringTable[114]);
        runToggle.setFont(new Font(stringTable[92], Font.BOLD, 11));
        runToggle.addActionListener((a) -> {
            runAll();
        });
        runToggle.setEnabled(false);

        progressBar = new ProgressBar(false);
        progressBar.configure(true, false, false, "", 0);

        panel.add(progressBar, stringTable[86]);

        runningLabel = new JLabel(stringTable[100]);
        runningLabel.setHorizontalAlignment(SwingConstants.RIGHT);
        runningLabel.setVisible(false);
        panel.add(runningLabel, stringTable[101]);

        return panel;
    }

    private JPanel createInputPanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new MigLayout(stringTable[62], stringTable[78], stringTable[84]));

        prefixField = new JTextField();
        prefixField.setText("");
        panel.add(prefixField, stringTable[20]);
        prefixField.setColumns(10);

        panel.add(createOptionsPanel(), stringTable[6]);

        JLabel lblPadding = new JLabel(stringTable[27]);
        lblPadding.setHorizontalAlignment(SwingConstants.LEFT);
        panel.add(lblPadding, stringTable[39]);

        offsetSpinner = new JSpinner();
        offsetSpinner.setModel(new SpinnerNumberModel(1, 1, 1000, 1));
        offsetSpinner.addChangeListener((e) -> {
            onOptionChanged(offsetSpinner);
        });
        panel.add(offsetSpinner, stringTable[136]);

        addThreadPanel(panel);

        panel.add(new JLabel(stringTable[115]), stringTable[98]);

        relativePathBox = new JCheckBox(stringTable[81]);
        panel.add(relativePathBox, stringTable[135]);

        pathField = new JTextField();


        panel.add(pathField, stringTable[47]);
        pathField.setColumns(10);

        if (outputPath != null) {
            pathField.setText(outputPath.toString());
        }
        pathField.setEnabled(outputAuto);

        JLabel label = new JLabel(stringTable[95]);
        label.setHorizontalAlignment(SwingConstants.LEFT);
        panel.add(label, stringTable[132]);

        browseButton = new JButton(stringTable[13]);
        browseButton.setEnabled(outputAuto);
        if (outputAuto) {
            browseButton.addActionListener((a) -> {
                Path scanLocation = chooseOutputPath();
                pathField.setText(scanLocation == null ? "" : scanLocation.toString());
            });
        }
        panel.add(browseButton, stringTable[30]);

        return panel;
    }

    private void addThreadPanel(JPanel panel) {
        JPanel p3 = new JPanel();
        panel.add(p3, stringTable[82]);
        p3.setLayout(new MigLayout(stringTable[62], stringTable[93], stringTable[48]));
        p3.add(new JLabel(stringTable[41]), stringTable[67]);

        threadSpinner = new JSpinner();
        threadSpinner.setModel(new SpinnerNumberModel(Math.min(threadCount, cpuCount), 1, cpuCount, 1));

        p3.add(threadSpinner, stringTable[79]);
    }

    private JPanel createOptionsPanel() {
        JPanel panel = new JPanel();
        panel.setBorder(new TitledBorder(UIManager.getBorder(stringTable[11]), stringTable[90], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
        panel.setLayout(new MigLayout(stringTable[62], stringTable[38], stringTable[48]));

        wholeFileBox = new JCheckBox(stringTable[76]);
        wholeFileBox.addActionListener((a) -> {
            onOptionChanged(wholeFileBox);
        });
        wholeFileBox.setSelected(true);
        panel.add(wholeFileBox, stringTable[140]);

        commentBox = new JCheckBox(stringTable[49]);
        commentBox.addActionListener((a) -> {
            onOptionChanged(commentBox);
        });
        panel.add(commentBox, stringTable[23]);

        tagBox = new JCheckBox(stringTable[50]);
        tagBox.addActionListener((a) -> {
            onOptionChanged(tagBox);
        });
        panel.add(tagBox, stringTable[1]);

        ignoreBox = new JCheckBox(stringTable[33]);
        ignoreBox.addActionListener((a) -> {
            onOptionChanged(ignoreBox);
        });
        panel.add(ignoreBox, stringTable[87]);

        hiddenBox = new JCheckBox(stringTable[66]);
        hiddenBox.setSelected(true);
        hiddenBox.addActionListener((a) -> {
            onOptionChanged(hiddenBox);
        });
        panel.add(hiddenBox, stringTable[4]);

        backupBox = new JCheckBox(stringTable[58]);
        backupBox.setSelected(true);
        backupBox.addActionListener((a) -> {
            onOptionChanged(backupBox);
        });
        panel.add(backupBox, stringTable[120]);

        return panel;
    }

    private JPanel createTablePanel() {
        JPanel panel = new JPanel();
        panel.setLayout(new MigLayout(stringTable[91], stringTable[54], stringTable[46]));

        fileTableModel = new FileTableModel();
        fileTableModel.getTable().getSelectionModel().addListSelectionListener((v) -> {
            if (!v.getValueIsAdjusting()) {
                updateRemoveButton(fileTableModel.getTable());
            }
        });

        JScrollPane scrollableTextArea = new JScrollPane(fileTableModel.getTable());
        scrollableTextArea.setViewportView(fileTableModel.getTable());

        fileTableModel.hideColumn(Column.FILEPATH.index());
        fileTableModel.hideColumn(Column.FILEEXT.index());
        fileTableModel.hideColumn(Column.ID.index());
        fileTableModel.hideColumn(Column.STATE.index());
        fileTableModel.getTable().getColumnModel().getColumn(Column.FILETYPE.index()).setPreferredWidth(40);
        fileTableModel.getTable().getColumnModel().getColumn(Column.FILETYPE.index()).setMaxWidth(40);

        fileTableModel.getTable().getColumnModel().getColumn(Column.FILENAME.index()).setPreferredWidth(100);
        fileTableModel.getTable().getColumnModel().getColumn(Column.FILENAME.index()).setMaxWidth(400);
        fileTableModel.getTable().getColumnModel().getColumn(Column.STATUS.index()).setPreferredWidth(150);
        fileTableModel.getTable().getColumnModel().getColumn(Column.STATUS.index()).setMaxWidth(400);
        fileTableModel.getTable().getColumnModel().getColumn(Column.COMMENT.index()).setPreferredWidth(150);

        panel.add(scrollableTextArea, stringTable[28]);

        JPopupMenu popupMenu = new JPopupMenu();

        MainWindow3.attachPopup(scrollableTextArea, popupMenu);

        MainWindow3.attachPopup(fileTableModel.getTable(), popupMenu);


        JLabel mntmNewLabel22 = new JLabel(stringTable[109]);
        popupMenu.add(mntmNewLabel22);

        popupMenu.addSeparator();

        JMenuItem mntmNewMenuItem = new JMenuItem(stringTable[52]);
        popupMenu.add(mntmNewMenuItem);
        mntmNewMenuItem.addActionListener((a) -> {
            copySelectedToClipboard(false);
        });

        JMenuItem mntmNewMenuItem2 = new JMenuItem(stringTable[125]);
        popupMenu.add(mntmNewMenuItem2);
        mntmNewMenuItem2.addActionListener((a) -> {
            copySelectedToClipboard(true);
        });

        return panel;
    }

    private JPanel createToolbar() {
        JPanel toolbarPanel = new JPanel();
        toolbarPanel.setLayout(new MigLayout(stringTable[62], stringTable[131], stringTable[83]));


        JButton addFolderButton = new JButton();
        ComponentUtil.setupButton("", stringTable[75], iconSize, stringTable[113], addFolderButton);
        addFolderButton.setEnabled(false);
        addFolderButton.addActionListener((a) -> {
            Path scanLocation = chooseDirectory(Paths.get(System.getProperty(stringTable[123])));
            if (scanLocation != null) {
                scanFolder(scanLocation, stringTable[2]);
            }
        });
        toolbarPanel.add(addFolderButton, stringTable[89]);

        JButton addFolderIncludeSubfolderButton = new JButton();
        ComponentUtil.setupButton("", stringTable[37], iconSize, stringTable[5], addFolderIncludeSubfolderButton);
        addFolderIncludeSubfolderButton.setEnabled(false);
        toolbarPanel.add(addFolderIncludeSubfolderButton, stringTable[31]);

        removeButton = new JButton();
        ComponentUtil.setupButton("", stringTable[21], iconSize, stringTable[108], removeButton);
        removeButton.addActionListener((a) -> {
            removeSelectedRows();
        });
        removeButton.setEnabled(false);
        toolbarPanel.add(removeButton, stringTable[69]);

        JButton btnNewButton3 = new JButton();
        ComponentUtil.setupButton("", stringTable[112], iconSize, stringTable[16], btnNewButton3);
        btnNewButton3.addActionListener((a) -> {
            mainDialog.setVisible(true);
        });
        toolbarPanel.add(btnNewButton3, stringTable[3]);

        refreshButton = new JButton();
        ComponentUtil.setupButton("", stringTable[59], iconSize, stringTable[74], refreshButton);
        refreshButton.addActionListener((a) -> {
            refreshState();
        });
        toolbarPanel.add(refreshButton, stringTable[138]);

        clearAllButton = new JButton();
        ComponentUtil.setupButton("", stringTable[117], iconSize, stringTable[129], clearAllButton);
        clearAllButton.addActionListener((a) -> {
            fileTableModel.clearEntries();
            clearOutputPath();
            if (runToggle != null) {
                runToggle.setEnabled(false);
            }
        });
        toolbarPanel.add(clearAllButton, stringTable[124]);

        return toolbarPanel;
    }

    private String getWindowTitle() {
        String title = stringTable[127];

        return title;
    }

    private void clearOutputPath() {
        if (outputAuto) {
            outputPath = null;
        }
    }

    private void updateRemoveButton(JTable table) {

        int rowCount = table.getSelectedRows().length;
        removeButton.setEnabled(false);
        if (rowCount > 0) {
            removeButton.setEnabled(true);
            if (rowCount > 1) {
                removeButton.setToolTipText(stringTable[121] + rowCount + stringTable[29]);
                return;
            }
            removeButton.setToolTipText(stringTable[144]);
            return;
        }
        removeButton.setToolTipText(stringTable[19]);

    }

    private void removeSelectedRows() {
        removeButton.setEnabled(false);
        int rowCount = 0;
        int[] removeRows = fileTableModel.getTable().getSelectedRows();
        if (fileTableModel.getTable().getSelectedRows().length > 0) {
            for (int id : removeRows) {
                id = id - rowCount;
                fileTableModel.removeEntry(id);

                rowCount++;
            }
        }
        if (fileTableModel.getTable().getRowCount() == 0) {
            clearOutputPath();
            runToggle.setEnabled(false);
        }
    }

    private void copySelectedToClipboard(boolean header) {
        int[] removeRows = fileTableModel.getTable().getSelectedRows();
        if (fileTableModel.getTable().getSelectedRows().length > 0) {
            StringBuilder sb = new StringBuilder();
            if (header) {
                String head = stringTable[26];

                sb.append(head + stringTable[143]);
            }
            for (int id : removeRows) {
                AppInfo data = fileTableModel.getEntry(id);
                String line = header ? data.getSourceFolder() + "\t" + data.getSourceFileName() + "\t"
                        + data.getName() + "\t" + data.getFileTypes() + "\t" + data.getSourceExtension() + "\t"
                        + data.getNumber() + "\t" + data.getStatus() + "\t" + data.getComment() : data.getName();
                sb.append(line + stringTable[43]);
            }
            StringSelection stringSelection = new StringSelection(sb.toString());
            Clipboard clpbrd = Toolkit.getDefaultToolkit().getSystemClipboard();
            clpbrd.setContents(stringSelection, null);
        }


    }

    private static void attachPopup(Component component, final JPopupMenu popupMenu) {
        component.addMouseListener(new PopupListener(popupMenu));
    }

    private void onOptionChanged(Object e) {

        if (!(commentBox.isSelected() || tagBox.isSelected() || ignoreBox.isSelected())) {
            wholeFileBox.setSelected(true);
            wholeFileBox.setEnabled(false);
        } else {
            wholeFileBox.setEnabled(true);
        }
        applyOptionsToRows();
    }

    private void applyOptionsToRows() {
        int offset = (Integer) offsetSpinner.getValue();
        for (int i = 0; i < fileTableModel.getEntryCount(); i++) {
            AppInfo info = fileTableModel.getEntry(i);
            info.applyNaming(offset + i, commentBox.isSelected(), tagBox.isSelected(), wholeFileBox.isSelected(), ignoreBox.isSelected(), hiddenBox.isSelected(), backupBox.isSelected());
        }
        refreshState();
        fileTableModel.getTable().repaint();
    }

    private void refreshState() {
        updateRunButton();
        selectDuplicates();
    }

    private void setInputsEnabled(boolean isEnabled) {



        if (outputAuto) {
            pathField.setEnabled(!isEnabled);
            pathField.setEditable(!isEnabled);
            browseButton.setEnabled(!isEnabled);
        }

        clearAllButton.setEnabled(!isEnabled);
        refreshButton.setEnabled(!isEnabled);
    }

    private void scanFolder(Path dir, String extension) {

        try {
            dir = dir.toAbsolutePath();
            if (!extension.startsWith(stringTable[70])) {
                extension = stringTable[44] + extension;
            }
            FileCollector finder = new FileCollector(extension);
            Files.walkFileTree(dir, finder);
            finder.finish();

            outputPath = Paths.get(pathField.getText());
            int startIndex = (Integer) offsetSpinner.getValue() + fileTableModel.getEntryCount();

            int newFileIndex = 0;

            for (String file : finder.files) {
                newFileIndex += addFile(new File(file), startIndex + newFileIndex);
            }

            startProcessing();
        } catch (IOException e) {
            Log.logger.debug(Log.getStackTrace(e));
        }
    }

    /**
     * Adds the given files to the table and starts processing them.
     *
     * @param files the files to add
     */
    private void addFiles(File[] files) {
        int startIndex = (Integer) offsetSpinner.getValue() + fileTableModel.getEntryCount();

        int newFileIndex = 0;
        for (File file : files) {
            newFileIndex += addFile(file, startIndex + newFileIndex);
        }
        startProcessing();
    }

    private int addFile(File file, int startIndex) {

        IndexCounter counter = new IndexCounter(startIndex);
        List<AppInfo> infos = AppInfo.scanRows(file, counter, mainDialog.getSettings(), fileTableModel, commentBox.isSelected(), tagBox.isSelected(), wholeFileBox.isSelected(), ignoreBox.isSelected(), hiddenBox.isSelected(), backupBox.isSelected());
        if (Lists.isEmpty(infos)) {
            return 0;
        }
        Path p = file.toPath().getParent().toAbsolutePath();
        if (outputPath == null) {
            outputPath = p;
            pathField.setText(outputPath.toString());
        }
        for (AppInfo item : infos) {
            fileTableModel.addEntry(item);
        }
        return infos.size();
    }


    private void updateRunButton() {
        List<AppInfo> infos = new ArrayList<>();

        for (int i = 0; i < fileTableModel.getEntryCount(); i++) {
            AppInfo info = fileTableModel.getEntry(i);
            infos.add(info);
        }

        List<AppInfo> notEnabled = AppInfo.notReady(infos, null);
        runToggle.setEnabled(Lists.isEmpty((Collection<?>) notEnabled) && fileTableModel.getEntryCount() > 0);

    }

    private void selectDuplicates() {
        List<AppInfo> infos = new ArrayList<>();
        for (int i = 0; i < fileTableModel.getEntryCount(); i++) {
            AppInfo info = fileTableModel.getEntry(i);
            infos.add(info);
        }
        if (Lists.isEmpty(AppInfo.duplicatePositions(infos, null))) {
            return;
        }

        fileTableModel.getTable().clearSelection();
        for (int i = 0; i < fileTableModel.getEntryCount(); i++) {
            AppInfo info = fileTableModel.getEntry(i);
            if (info.getState() == RowState.DUPLICATEPOSITION.code()) {
                fileTableModel.getTable().addRowSelectionInterval(i, i);
            }
        }

    }

    private Path chooseDirectory(Path defaultPath) {
        Path scanLocation = null;
        DirectoryChooser dc = new DirectoryChooser();
        dc.setTitle(Messages2.getText(MainWindow3.stringTable[122]));
        if (defaultPath != null && defaultPath.toFile().exists()) {
            dc.setInitialDirectory(defaultPath.toFile());
        }
        FileChooser chooser = new FileChooser(dc);
        File f = chooser.chooseFolder();
        if (f != null) {
            if (f.exists()) {
                scanLocation = f.toPath();
            } else if (f.getParentFile().exists()) {
                scanLocation = f.getParentFile().toPath();
            }
        }
        return scanLocation;
    }

    private Path chooseOutputPath() {
        outputPath = Paths.get(pathField.getText());
        Path selected = outputPath;

        Path scanLocation = chooseDirectory(outputPath);

        if (scanLocation != null) {
            selected = scanLocation.toAbsolutePath();
        }
        return selected;
    }

    @SuppressWarnings("deprecation")
    private void startProcessing() {
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        runToggle.setEnabled(false);
        runToggle.setText(stringTable[45]);

        ScanWorker pb = new ScanWorker(mainDialog.getSettings(), fileTableModel, progressBar);
        pb.addPropertyChangeListener(progressBar);
        pb.setDoneHandler(this::onProcessingDone);

        pb.execute();
    }

    private void onProcessingDone() {
        System.out.println(stringTable[142]);
        fileTableModel.refresh();
        progressBar.setProgress(0);
        setRunEnabled(true);
        refreshState();
        statusLabel.setText(stringTable[12] + fileTableModel.getEntryCount());
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    }

    private void runAll() {
        if (!checkRequirements()) {
            return;
        }
        setInputsEnabled(true);
        runningLabel.setVisible(true);
        startTime = System.currentTimeMillis();
        outputPath = Paths.get(pathField.getText());

        String location = new File(getClass().getProtectionDomain().getCodeSource().getLocation().getPath()).getAbsolutePath();
        location = location.replace(stringTable[139], " ");
        String path = location.substring(0, location.lastIndexOf(File.separator));

        setRunEnabled(false);
        processedCount = 0;
        progressBar.setProgress(0);
        currentRow = -1;
        threadCount = (Integer) threadSpinner.getValue();

        Log.logger.info(MainWindow3.stringTable[134], threadCount);

        for (int ti = 1; ti <= threadCount; ti++) {
            AppInfo info = fileTableModel.getEntry(currentRow + 1);
            if (info != null) {
                currentRow++;
                statusLabel.setText(stringTable[116] + (currentRow + 1) + stringTable[17] + fileTableModel.getEntryCount());
                Path scanOutputPath = resolveOutputPath(outputPath, info);
                ConvertWorker pb = new ConvertWorker(mainDialog.getSettings(), info, info.getProgressListener(), false, scanOutputPath,
                        this.prefixField.getText());
                if (ti == 1) {
                    try {
                        AppInfo.createOutputFolder(scanOutputPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                pb.addPropertyChangeListener(info.getProgressListener());
                pb.setCompletionHandler(() -> {
                    processRow(info);
                });
                runningCount++;
                pb.execute();
                BusyState.set(false);
            }

        }
    }

    private boolean checkRequirements() {
        AppInfo2 license = session.aQ();
        if (license == null) {
            return false;
        }
        if (license.g() == LicenseType.DISTRIB) {
            return true;
        }

        int usTest = fileTableModel.countOf(FileTypes.panoramaTypes());
        if (usTest > 0) {
            if (!checkKeyAvailable(license, STATE_TWO, usTest)) {
                return false;
            }
        }
        int cmTest = fileTableModel.countOf(FileTypes.scanTypes());
        if (cmTest > 0) {
            if (!checkKeyAvailable(license, STATE_ONE, cmTest)) {
                return false;
            }
        }
        return true;
    }

    private boolean checkKeyAvailable(AppInfo2 license, String key, int rows) {
        LicenseEntry usKey = license.e(key);

        if (usKey == null) {
            showError(stringTable[88], key == STATE_TWO);
            return false;
        }

        if (usKey.d() < rows) {

            showError(stringTable[34], key == STATE_TWO);
            return false;
        }

        return true;
    }

    private void showError(String messageType, boolean isUS) {
        System.err.println(messageType);

        String msg = "";
        String title = "";
        StringBuilder sb = new StringBuilder();
        if (messageType == stringTable[118]) {
            sb.append(stringTable[126]);
            if (isUS) {
                sb.append(stringTable[9]);
            } else {
                sb.append(stringTable[14]);
            }
            msg = sb.toString();
            title = stringTable[119];
        } else if (messageType == stringTable[77]) {
            sb = new StringBuilder();
            sb.append(stringTable[8]);
            if (isUS) {
                sb.append(stringTable[137]);
            } else {
                sb.append(stringTable[60]);
            }
            msg = sb.toString();
            title = stringTable[55];
        }

        JOptionPane.showMessageDialog(frame, msg, title, JOptionPane.ERROR_MESSAGE);
    }

    private Path resolveOutputPath(Path outputPath, AppInfo info) {
        Path targetPath = outputPath;
        if (relativePathBox.isSelected()) {
            Path orig = info.getSourceFolder();
            String rootpath = FilenameUtils.getPrefix(orig.toString());
            String relpath = orig.toString().substring(rootpath.length());

            targetPath = this.outputPath.resolve(relpath);
        }
        Log.logger.info(MainWindow3.stringTable[56], info.getName(), targetPath);
        if (!targetPath.toFile().exists()) {
            boolean folderCreated = targetPath.toFile().mkdirs();
            if (!folderCreated) {
                Log.logger.error(MainWindow3.stringTable[133], targetPath);
            }
        }
        return targetPath;
    }

    private void processRow(AppInfo info) {

        processedCount++;
        runningCount--;

        if (info.getResult() == 1) {
            AppInfo2 license = session.aQ();
            if (FileTypes.isScan(info.getFileTypes())) {
                if (!license.a(MainWindow3.stringTable[85], 1)) {
                    Log.logger.error(MainWindow3.stringTable[18], STATE_ONE);
                }
            } else if (FileTypes.isPanorama(info.getFileTypes())) {
                if (!license.a(MainWindow3.stringTable[97], 1)) {
                    Log.logger.error(MainWindow3.stringTable[104], STATE_TWO);
                }
            }
        }

        int percent = (int) (100.0F * processedCount / fileTableModel.getEntryCount());
        progressBar.setProgress(percent);
        Log.logger.info(MainWindow3.stringTable[42], (info.getSourceFileName()));
        BusyState.set(Boolean.valueOf(false));
        fileTableModel.refresh();
        currentRow++;
        AppInfo next = fileTableModel.getEntry(currentRow);
        if (next != null && next.getProgress() == -1) {
            statusLabel.setText(stringTable[61] + (currentRow + 1) + stringTable[106] + fileTableModel.getEntryCount());
            Path scanOutputPath = resolveOutputPath(outputPath, next);
            ConvertWorker pb = new ConvertWorker(mainDialog.getSettings(), next, next.getProgressListener(), false, scanOutputPath,
                    this.prefixField.getText());
            pb.addPropertyChangeListener(next.getProgressListener());
            pb.setCompletionHandler(() -> {
                processRow(next);
            });

            runningCount++;
            pb.execute();
            fileTableModel.refresh();
        } else if (runningCount == 0) {
            Log.logger.info(MainWindow3.stringTable[103]);
            setInputsEnabled(false);
            setRunEnabled(true);
            frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
            statusLabel.setText(MainWindow3.stringTable[80] + fileTableModel.getEntryCount() + MainWindow3.stringTable[96]);
            fileTableModel.refresh();
        }
    }

    private void setRunEnabled(boolean enabled) {

        if (runToggle == null) {
            return;
        }

        int rowCount = fileTableModel != null ? fileTableModel.getEntryCount() : 0;
        runToggle.setEnabled(enabled && rowCount > 0);
        runToggle.setSelected(false);

        String text = enabled ? stringTable[128] : stringTable[141];
        runToggle.setText(text);

        String iconRef = (enabled ? stringTable[145] : stringTable[73]);
        runToggle.setIcon(IconLoader.getIcon(iconRef, iconSize));
        runToggle.setRolloverIcon(IconLoader.getIcon(iconRef, iconSize + 6));
    }
}
