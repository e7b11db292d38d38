/*
 * Starts a docking desktop application. main asks for a workspace file, or else for a folder whose
 * files it lists into a new workspace file, then opens that file in a Context and passes the
 * Context to a WorkspaceOpener on the Swing event thread. setupDockLayout builds the window: a
 * ShellFrame with a DockFrontend holding a project dockable and a tree dockable with its viewer,
 * side by side in a split pane, and it stores the tree and viewer back on the Context. All
 * user-visible text and the output file name come from the strings table, which the static
 * initializer fills before main runs.
 */
package unnamed;

import bibliothek.extension.gui.dock.theme.FlatTheme;
import bibliothek.gui.DockController;
import bibliothek.gui.DockFrontend;
import bibliothek.gui.dock.ScreenDockStation;
import bibliothek.gui.dock.SplitDockStation;
import bibliothek.gui.dock.station.split.SplitDockGrid;
import bibliothek.gui.dock.util.PropertyKey;

import java.awt.Dimension;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class DockApp {
	
	/**
	 * Filled once by the static initializer with up to 25 entries; every dialog title, message,
	 * dock key and line prefix below is read from it by index.
	 */
	private static final String[] strings;

	public static void main(String[] args) {

		// Read again inside exportSelectedFolder; a null result here makes main return right after
		// it schedules the workspace opener.
		String sessionsFld = unnamed.Context.readSession();

		try {
			// A failure keeps the default look and feel and is only logged at debug level.
			UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
		} catch (Exception ex) {
			Log.logger.debug(Log.formatException(ex));
		}
		ResourceLocator.setBasePath(strings[13]);

		Context context = null;

		String data = AppPaths.workingDir.toAbsolutePath().toString();

		// Starts empty, so the file chooser below is shown on every start.
		String refData = "";

		try {
			if (refData == null || refData.equals("")) {

				JFileChooser fileChooser = new JFileChooser(data);

				fileChooser.setDialogTitle(strings[21]);

				int result = fileChooser.showOpenDialog(null);

				if (result == JFileChooser.APPROVE_OPTION) {

					File selectedFile = fileChooser.getSelectedFile();

					refData = selectedFile.getAbsolutePath();
				}
			}

			// Reached when the file dialog was cancelled; the folder export then returns the path
			// of the list file it built, or an empty string.
			if (refData == null || refData.equals("")) {

				refData = exportSelectedFolder(data);
			}

			// Nothing was chosen in either dialog, so main exits without opening a workspace.
			if (refData == null || refData.equals("")) {
				return;
			}
			File refFile = new File(refData);
			if (refFile.exists()) {
				context = new Context();
				context.open(refData,  true);

				Runnable opener = new WorkspaceOpener(context);

				// Deferred to the event dispatch thread, where Swing components must be created.
				SwingUtilities.invokeLater(opener);

				if (sessionsFld == null) {

					return;
				}
			}
			// Reached when the path does not exist, or when it exists and readSession returned a
			// non-null value.
			JOptionPane.showMessageDialog(null, 
					strings[3] 
							+ refData + strings[12],
							strings[20], JOptionPane.ERROR_MESSAGE);

		} catch (Exception ex) {

			throw ex;
		}		
	}

	/**
	 * Name of the list file written into the chosen folder, taken from table entry 10 by the
	 * static initializer.
	 */
	private static String outputFileName;

	private static String exportSelectedFolder(String data) {

		String refData = "";

		String sessionsFld = Context.readSession();

		File selectedFolder = null;

		boolean chosen = false;

		try {

			JFileChooser folderChooser = new JFileChooser(data);

			folderChooser.setDialogTitle(strings[4]);
			folderChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
			folderChooser.setAcceptAllFileFilterUsed(false);
			folderChooser.setDialogType(JFileChooser.OPEN_DIALOG);

			// Runs at most once: approval sets selectedFolder and cancel sets chosen, and either
			// one ends the loop; the continue only skips setting chosen.
			while (!chosen && selectedFolder == null) {

				int resultExp = folderChooser.showOpenDialog(null);

				if (resultExp == JFileChooser.APPROVE_OPTION) {

					selectedFolder = folderChooser.getSelectedFile();					

					if (sessionsFld == null) {

						continue;
					}					
				}
				chosen = true;		
			}

			if (selectedFolder != null) {

				Path dirPath = Paths.get(selectedFolder.getAbsolutePath());

				FileCollector fileCollector = new FileCollector(strings[15]);

				try {
					Files.walkFileTree(dirPath, fileCollector);

				} catch (IOException ex) {					
					Log.logger.debug(Log.formatException(ex));
				}
				// Called even when the walk threw part way, so whatever was collected up to that
				// point is still written.
				fileCollector.finish();

				// 0 equals JOptionPane.YES_OPTION and OK_OPTION, so when no list file exists yet
				// the write goes ahead without asking; an existing file brings up the confirm
				// dialog, where Cancel (2) skips both the rename and the write.
				int dialogResult = 0;

				if (fileCollector.files != null) {

					try {
						refData = (selectedFolder + (File.separator) + outputFileName);

						File createFile = new File(refData);

						if (createFile.exists()) {

							dialogResult = JOptionPane.showConfirmDialog(null, strings[22], strings[0], JOptionPane.OK_CANCEL_OPTION);

							if (dialogResult == JOptionPane.YES_OPTION) {

								// Keeps the previous list under a suffixed name instead of
								// overwriting it.
								File oldFile = new File(refData + strings[18]);

								createFile.renameTo(oldFile);
							}
						}
						if (dialogResult == JOptionPane.YES_OPTION) {

							FileWriter fileWriter = new FileWriter(refData);
							PrintWriter printWriter = new PrintWriter(fileWriter);
							String separator = strings[8];

							Iterator iterator = fileCollector.files.iterator();
							while (iterator.hasNext()) {
								String filePath = (String) iterator.next();
								// Each line holds a prefix, a separator and one collected path,
								// with the prefix and separator taken from the string table.
								printWriter.println(strings[17] + separator + filePath);
							}  
							printWriter.close();
						}					 
					} catch (IOException ex) {
						Log.logger.debug(Log.formatException(ex));
					}
				}
			}
		} catch (Exception iox) {			
			throw iox;
		}
		return refData;
	}

	static void setupDockLayout(Context context) {

		// DockController.disableCoreWarning(): the served DockingFrames 1.1.1 shows no such warning

		ShellFrame shellFrame = new ShellFrame(context, strings[6]);		

		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

		// With a 1920x1080 screen this gives 1536x972, placed at (192, 54).
		int frameWidth = (int) Math.round(screenSize.width * 0.80);
		int frameHeight = (int) Math.round(screenSize.height * 0.90);

		int x = (screenSize.width - frameWidth) / 2;
		int y = (screenSize.height - frameHeight) / 2;

		shellFrame.setBounds(x, y, frameWidth, frameHeight);
		shellFrame.setLocation(x, y);

		DockFrontend front = new DockFrontend(shellFrame);

		FlatTheme flatTheme = new FlatTheme();		
		front.getController().setTheme(flatTheme);

		front.setShowHideAction(true);
		ScreenDockStation screen = new ScreenDockStation(front.getOwner());

		front.getController().getProperties().set(PropertyKey.DOCK_STATION_TITLE, strings[11]);

		ProjectDockable project = new ProjectDockable(new bibliothek.util.Path(strings[23]), 
				null, context);
		project.setFolder(context.folder);

		front.addDockable(strings[9], project);
		// The project and tree dockables are exempt from the show/hide action enabled above.
		front.setHideable(project, false);

		TreeDockable browse = new TreeDockable(new bibliothek.util.Path(strings[7]), null);
		front.addDockable(strings[5], browse);
		front.setHideable(browse, false);
		front.getController().addActionGuard(new DockActionGuard(browse, context));
		context.guard.register(browse);

		ArrayUtil viewArr = new ArrayUtil(null, strings[2],
				strings[16]);

		viewArr.setContext(context);
		viewArr.setPreferredSize(new Dimension(800, 400 ));

		browse.setViewer(viewArr);

		GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();

		GraphicsDevice device = environment.getDefaultScreenDevice();

		int screenWidth = device.getDisplayMode().getWidth();
		int screenHeight = device.getDisplayMode().getHeight();

		// Replaces the first bounds with 80% of the display mode in both directions, centred
		// horizontally but placed a quarter of the spare height from the top; 1920x1080 gives
		// 1536x864 at (192, 54).
		int width = (int) (screenWidth * 0.80);
		int height = (int) (screenHeight * 0.80);

		int xb = (screenWidth - width) / 2;
		int yb = (screenHeight - height) / 4;

		shellFrame.setBounds(xb, yb, width, height);

		SplitDockGrid splitDockGrid = new SplitDockGrid();
		SplitDockGrid viewSplit = new SplitDockGrid();

		// Each grid holds a single dockable and becomes a tree only when dropped into its station.
		splitDockGrid.addDockable(0, 0, 1, 3, project);
		viewSplit.addDockable(0, 0, 1, 1, browse);

		SplitDockStation viewStation = new SplitDockStation();
		front.addRoot(strings[1], viewStation);
		viewStation.dropTree(viewSplit.toTree());

		SplitDockStation projectStation = new SplitDockStation();              
		projectStation.setSideSnapSize(50);
		projectStation.dropTree(splitDockGrid.toTree());
		front.addRoot(strings[24], projectStation);

		front.addRoot(strings[19], screen);

		screen.setShowing(true);

		// A plain split pane lays out the two stations, project on the left and viewer on the
		// right; weight 0.0 gives all extra width to the right side, and the divider starts 350
		// pixels from the left.
		JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, projectStation, viewStation);
		splitPane.setOneTouchExpandable(true);
		splitPane.setContinuousLayout(true);
		splitPane.setResizeWeight(0.0); 
		splitPane.setDividerLocation(350);

		shellFrame.getContentPane().add(splitPane, strings[14]);

		shellFrame.setFocusable(true);
		shellFrame.setFocusTraversalKeysEnabled(true);

		// Set before openTab is called; context.tabs must not be empty, since get(0) throws
		// IndexOutOfBoundsException otherwise.
		context.viewer = viewArr;
		context.tree = browse;

		context.openTab(context.tabs.get(0), false);

		Runnable showFrame = new FrameVisibilityTask(shellFrame);

		// Posted last, so the frame becomes visible only after its whole layout is in place.
		SwingUtilities.invokeLater(showFrame);
	}

	/**
	 * Reverses the XOR masking of one entry of the packed string table.
	 */
	private static String decode(String text, int key) {

		// decode expects at least one character, because the do-while touches index 0 before it
		// tests the length.
		char[] chars = text.toCharArray();
		int i = 0;
		do {
			int mask;
			// The mask cycles with period seven over the character index and is XORed with the
			// key, so applying the same call twice restores the input.
			switch (i % 7) {
			case 0:
				mask = 123;
				break;
			case 1:
				mask = 79;
				break;
			case 2:
				mask = 85;
				break;
			case 3:
				mask = 42;
				break;
			case 4:
				mask = 120;
				break;
			case 5:
				mask = 107;
				break;
			default:
				mask = 64;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		} while (++i < chars.length);
		// Interning lets equal table entries share one instance.
		return new String(chars).intern();
	}

	// Unpacks two length-prefixed string tables, each masked with its own key.
	static {

		String[] decoded = new String[25];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		// The first chunk of each table has a fixed length, 13 here and 12 for the second table;
		// each later chunk length is read from the single character that follows the previous
		// chunk.
		int chunkLength = '\r';
		int key = 112;
		boolean lastBatch = false;
		int pos = -1;

		while (true) {
			pos++;
			decoded[count++] = decode(packed.substring(pos, pos + chunkLength), key);
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			// When the first table is used up, the loop loads the state for the second table once;
			// running out a second time ends the loop.
			if (lastBatch) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\f';
			key = 93;
			lastBatch = true;
			pos = -1;
		}

		strings = decoded;
		// Assigned here because this initializer is the only place the table is filled.
		outputFileName = strings[10];
	}

}
