package unnamed;

import bibliothek.extension.gui.dock.theme.FlatTheme;
import bibliothek.gui.DockController;
import bibliothek.gui.DockFrontend;
import bibliothek.gui.dock.ScreenDockStation;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.station.split.SplitDockGrid;
import bibliothek.gui.dock.util.PropertyKey;
import bibliothek.util.Path;

import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.nio.file.Paths;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class MainWindow4 {

	JFrame frame;
	public SecondaryDockGuard secondaryGuard;
	public PrimaryDockGuard primaryGuard;

    private static final String[] messages;
    static {
        // decode the XOR-masked message table, stored as two parts of length-prefixed chunks
        String[] sa = new String[24];
        int count = 0;
        String str = "";
        int strLength = str.length();
        char chunkLength = '\u0006';
        int key = 77;
        boolean lastPart = false;
        int pos = -1;
        while (true) {
            char[] cha = str.substring(++pos, pos + chunkLength).toCharArray();
            for (int idx = 0; idx < cha.length; idx++) {
                int mask = switch (idx % 7) {
                    case 0 -> 27;
                    case 1 -> 54;
                    case 2 -> 58;
                    case 3 -> 25;
                    case 4 -> 113;
                    case 5 -> 83;
                    default -> 82;
                };
                cha[idx] = (char) (cha[idx] ^ (key ^ mask));
            }
            sa[count++] = new String(cha).intern();
            if ((pos += chunkLength) < strLength) {
                chunkLength = str.charAt(pos);
                continue;
            }
            if (lastPart) {
                break;
            }
            lastPart = true;
            str = "";
            strLength = str.length();
            chunkLength = '\u0004';
            key = 123;
            pos = -1;
        }
        messages = sa;
    }

    private boolean readOnly = true;
    private boolean dockLocked = true;
    public DocumentSession workspace = null;

    public static void main(String[] args) {
        EventQueue.invokeLater(new AppStarter());
    }

    public MainWindow4() {
        String basePath, filePath;
        File file = new File(this.getClass().getProtectionDomain().getCodeSource().getLocation().getPath());
        basePath =  file.getAbsolutePath().replace(messages[3], " ");
        String containingFolderPath = basePath.substring(0, basePath.lastIndexOf(File.separator));
        java.nio.file.Path propsPath = Paths.get(containingFolderPath).resolve(messages[13]);

        Log.configure(propsPath);

        // set system look and feel
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            Log.logger.debug(Log.stackTrace(e));
        }

        filePath = null;
        final JFileChooser fileChooser = new JFileChooser(AppPaths.defaultDir.toAbsolutePath().toString());
        fileChooser.setDialogTitle(messages[9]);
        int result = fileChooser.showOpenDialog(null);
        if (result == JFileChooser.APPROVE_OPTION) {
            filePath = fileChooser.getSelectedFile().getAbsolutePath();
        }

        if (filePath == null) return;
        File wsFile = new File(filePath);

        if (wsFile.exists()) {
            int reply = JOptionPane.showConfirmDialog(
                    null
                    , messages[8]
                    , messages[1]
                    , JOptionPane.YES_NO_OPTION);
            readOnly = (reply != JOptionPane.YES_OPTION);
            DocumentSession session = new DocumentSession();

            session.load(filePath, true, readOnly);

            SwingUtilities.invokeLater(new LayoutStarter(this, session));
            return;
        }
        JOptionPane.showMessageDialog(
                null
                , messages[15] + filePath + messages[19]
                , messages[0]
                , JOptionPane.ERROR_MESSAGE);
    }

    void buildLayout(DocumentSession workspace) {
        // DockController.disableCoreWarning(): the served DockingFrames 1.1.1 shows no such warning
        frame = new JFrame(messages[16]);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int initialWidth = (int) Math.round(screenSize.width * 0.8);
        int initialHeight = (int) Math.round(screenSize.height * 0.9);
        int initialX = (screenSize.width - initialWidth) / 2;
        int initialY = (screenSize.height - initialHeight) / 2;
        frame.setBounds(initialX, initialY, 822, 513);
        frame.setLocation(initialX, initialY);

        DockFrontend frontend = new DockFrontend(frame);
        frontend.getController().setTheme(new FlatTheme());
        frontend.setShowHideAction(true);
        ScreenDockStation displaySurfaces = new ScreenDockStation(frontend.getOwner());
        frontend.getController().getProperties().set(PropertyKey.DOCK_STATION_TITLE, messages[11]);

        EditorDockable editorDockable = new EditorDockable(new Path(messages[20]), null, workspace);
        editorDockable.setEditor(workspace.editor);
        frontend.addDockable(messages[21], editorDockable);
        frontend.setHideable(editorDockable, false);
        primaryGuard = new PrimaryDockGuard(editorDockable, workspace);
        frontend.getController().addActionGuard(primaryGuard);

        TreeDockable pmTreeDockable = new TreeDockable(new Path(messages[23]), null);
        frontend.addDockable(messages[2], pmTreeDockable);
        frontend.setHideable(pmTreeDockable, false);
        secondaryGuard = new SecondaryDockGuard(pmTreeDockable, workspace, dockLocked);
        frontend.getController().addActionGuard(secondaryGuard);
        workspace.store.register(pmTreeDockable);

        TreeDockable fsDirTreeDockable = new TreeDockable(new Path(messages[10]), null);
        frontend.addDockable(messages[7], fsDirTreeDockable);
        frontend.setHideable(fsDirTreeDockable, false);
        workspace.store.register(fsDirTreeDockable);

        // Build GUI
        BrowserPanel primaryPanel = new BrowserPanel(null, messages[12], messages[5]);
        primaryPanel.bind(workspace);
        primaryPanel.setPreferredSize(new Dimension(800, 400));
        pmTreeDockable.setView(primaryPanel);

        BrowserPanel secondaryPanel = new BrowserPanel(null, messages[17], messages[6]);
        secondaryPanel.bind(workspace);
        secondaryPanel.setPreferredSize(new Dimension(800, 400));
        fsDirTreeDockable.setView(secondaryPanel);

        GraphicsDevice device = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice();

        // Get the screen dimensions
        int screenWidth = device.getDisplayMode().getWidth();
        int screenHeight = device.getDisplayMode().getHeight();

        // Calculate the window size as 80% of the screen dimensions
        int windowWidth = (int) (screenWidth * 0.8);
        int windowHeight = (int) (screenHeight * 0.8);

        // Center the window horizontally, keep it in the upper part vertically
        int windowX = (screenWidth - windowWidth) / 2;
        int windowY = (screenHeight - windowHeight) / 4;

        // Set the frame
        frame.setBounds(windowX, windowY, windowWidth, windowHeight);

        SplitDockGrid grid = new SplitDockGrid();
        SplitDockGrid grid2 = new SplitDockGrid();

        grid.addDockable(0.0, 0.0, 1.0, 3.0, editorDockable);

        grid2.addDockable(0.0, 0.0, 1.0, 1.0, pmTreeDockable);
        grid2.addDockable(0.0, 1.0, 1.0, 1.0, fsDirTreeDockable);

        SplitDockStation secondSplitDockStation = new SplitDockStation();
        frontend.addRoot(messages[4], secondSplitDockStation);
        secondSplitDockStation.dropTree(grid2.toTree());

        SplitDockStation firstSplitDockStation = new SplitDockStation();
        firstSplitDockStation.setSideSnapSize(50f);
        firstSplitDockStation.dropTree(grid.toTree());
        frontend.addRoot(messages[22], firstSplitDockStation);

        frontend.addRoot(messages[14], displaySurfaces);
        displaySurfaces.setShowing(true);

        JSplitPane flexSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT
                , firstSplitDockStation, secondSplitDockStation);
        flexSplitPane.setOneTouchExpandable(true);
        flexSplitPane.setContinuousLayout(true);
        flexSplitPane.setResizeWeight(0);
        flexSplitPane.setDividerLocation(350);
        frame.getContentPane().add(flexSplitPane, messages[18]);

        frame.setFocusable(true);
        frame.setFocusTraversalKeysEnabled(true);

        workspace.primaryPanel = primaryPanel;
        workspace.secondaryPanel = secondaryPanel;
        workspace.primaryTree = pmTreeDockable;
        workspace.secondaryTree = fsDirTreeDockable;
        PageRef firstPage = workspace.pages.get(0);
        workspace.showPage(firstPage, false);

        SwingUtilities.invokeLater(new FrameShower(this));
        this.workspace = workspace;

        new ActionRouter(this);
    }
}
