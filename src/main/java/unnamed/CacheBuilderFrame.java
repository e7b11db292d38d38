/*
 * A Swing window that takes a source folder and a target file, scans the folder and writes a
 * report to the target. main applies a theme and opens the frame with up to two paths from the
 * arguments. The run button calls buildCache, which collects folders through FileScanner,
 * validates each with FolderValidator and passes the result map to ReportWriter; a ResultWindow
 * for the target file then opens. The targetChosen flag links setSourcePath and setTargetPath, and
 * the static startupPath decides whether settings load and how the choosers log. All texts come
 * from STRINGS, filled once by the static initializer.
 */
package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Properties;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.filechooser.FileNameExtensionFilter;

import net.miginfocom.swing.MigLayout;

public class CacheBuilderFrame extends JFrame {
    JTextField sourceField;
    JTextField targetField;
    JButton runButton;
    /**
     * Directory-only chooser for the source; it is built once and reused, so it keeps its last
     * state between openings.
     */
    private DirectoryChooser2 dirChooser;
    /**
     * File-only chooser for the target, limited by an extension filter and preset to a default
     * file name.
     */
    private DirectoryChooser2 fileChooser;
    /**
     * Becomes true once a target is set directly and never goes back to false; while true, a new
     * source no longer replaces the target.
     */
    private boolean targetChosen = false;
    /**
     * Static and shared by all frames; a null value makes the constructor load settings and lets
     * the chooser handlers fall through to their logging.
     */
    private static String startupPath;
    /**
     * Texts looked up by fixed index everywhere in this class, so the order of the decoded chunks
     * must stay as it is.
     */
    private static final String[] STRINGS;

    // Decodes the texts of this window: chunks of the blobs, each XOR-ed with a key and a 7-step mask
    static {
        // Holds up to 60 texts; each decoded chunk takes the next free slot.
        String[] decoded = new String[60];
        int count = 0;
        String blob = "";
        int blobLength = blob.length();
        char chunkLength = '\u0010';
        setStartupPath("");
        int key = 45;
        boolean lastBlob = false;
        // The loop increments pos before reading, so -1 makes the first chunk start at index 0;
        // later the increment steps over the length char that follows each chunk.
        int pos = -1;
        while (true) {
            pos++;
            char[] chars = blob.substring(pos, pos + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                // The mask repeats every 7 chars; for example, index 8 gives 8 % 7 = 1 and uses
                // the case 1 mask.
                switch (index % 7) {
                case 0:
                    mask = 27;
                    break;
                case 1:
                    mask = 102;
                    break;
                case 2:
                    mask = 3;
                    break;
                case 3:
                    mask = 3;
                    break;
                case 4:
                    mask = 122;
                    break;
                case 5:
                    mask = 104;
                    break;
                default:
                    mask = 70;
                    break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            // Interning makes equal texts share one instance.
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos < blobLength) {
                // the char after a chunk holds the length of the next one
                chunkLength = blob.charAt(pos);
                continue;
            }
            // When the first blob runs out, the loop restarts on the second with its own first
            // length and key; when the second runs out, it stops.
            if (lastBlob) {
                break;
            }
            blob = "";
            blobLength = blob.length();
            chunkLength = '\u001f';
            pos = -1;
            key = 127;
            lastBlob = true;
        }
        STRINGS = decoded;
    }
    
    public static void main(String [] args) {
    	try {
    		// An empty string means the argument was not given; the constructor skips either path
    		// when it is empty.
    		String sourcePath = "";
    		String targetPath = "";
    		if (args.length > 0) {
    			sourcePath = args[0];
    			if (args.length > 1) {
        			targetPath = args [1];
    			}
    		}
    		// The look and feel is set before the frame exists so that its components are created
    		// with it.
    		applyTheme();
    		CacheBuilderFrame form = new CacheBuilderFrame(sourcePath, targetPath);
    		form.setLocationRelativeTo(null);
    		form.setVisible(true);
    	} catch (Exception e) {
    		Log.logger.error(STRINGS[49]);
    		e.printStackTrace();
    	}
    	if (Settings.isValid()) {
           	setStartupPath("");
    	}
    }
    
    /**
     * A path that does not exist is dropped without notice. An existing one fills the source
     * field, proposes a derived target through a non-direct setTargetPath call and enables the run
     * button.
     */
    private void setSourcePath(String path) {
    	if (!path.endsWith("")) path += "";
    	if (new File(path).exists()) {
    		sourceField.setText(path);
        	Log.logger.info(STRINGS[56] + sourceField.getText());
        	setTargetPath(sourceField.getText(), false);
            runButton.setEnabled(true);
    	}
    }
    
    private void setTargetPath(String path, boolean isDirect) {
    	// A non-direct call takes effect only until a target has been chosen directly; a direct
    	// call always takes effect.
    	if (!targetChosen || isDirect) {
        	if (!path.endsWith(STRINGS[42])) {
        		if (path.endsWith("")) path += STRINGS[22];
        		else path += STRINGS[21];
        	}
        	targetField.setText(path);
        	Log.logger.info(STRINGS[26] + targetField.getText());
        	// Same as targetChosen || isDirect, so a direct call sets the flag and a non-direct
        	// call keeps it unchanged.
        	targetChosen = isDirect ? isDirect : targetChosen;
    	}
    }
    
	/**
	 * The theme properties go to AluminiumLookAndFeel before the look and feel is installed by
	 * class name; a failure is only logged at debug level, and the window then opens with the
	 * default look and feel.
	 */
	private static void applyTheme() {
	    Properties props = new Properties();
	    props.put(STRINGS[39], "");
	    props.put(STRINGS[5], STRINGS[33]);
	    props.put(STRINGS[35], STRINGS[3]);
	    props.put(STRINGS[9], STRINGS[3]);
	    props.put(STRINGS[14], STRINGS[12]);
	    props.put(STRINGS[0], STRINGS[52]);
	    props.put(STRINGS[6], STRINGS[4]);

	    try {
	      AluminiumLookAndFeel.setTheme(props);
	      UIManager.setLookAndFeel(STRINGS[16]);
	    } catch (Exception e) {
	        Log.logger.debug(Log.format(e));
	    }
	}
	
	public CacheBuilderFrame(String sourcePath, String targetPath) {
    	super();
        setTitle(STRINGS[19]);
        setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        setBounds(100, 100, 724, 184);
        // Read before any setup, so settings load at the end only if no startup path existed when
        // construction began.
        String startup = getStartupPath();
        JPanel contentPane = new JPanel();
        contentPane.setBorder(new EmptyBorder(5, 5, 5, 5));
        setContentPane(contentPane);
        sourceField = new JTextField();
        sourceField.setColumns(10);
        JButton chooseSourceButton = new JButton(STRINGS[54]);
        JLabel sourceLabel = new JLabel(STRINGS[40]);
        JLabel targetLabel = new JLabel(STRINGS[53]);
        targetField = new JTextField();
        targetField.setColumns(10);
        JButton chooseTargetButton = new JButton(STRINGS[37]);
        runButton = new JButton(STRINGS[38]);
        // Stays disabled until a source is set, either by the arguments, a chooser or
        // setSourcePath.
        runButton.setEnabled(false);
        JButton quitButton = new JButton(STRINGS[44]);
        dirChooser = new DirectoryChooser2();
        dirChooser.setFileSelectionMode(DirectoryChooser2.DIRECTORIES_ONLY);
        dirChooser.setDialogTitle(STRINGS[15]);
        fileChooser = new DirectoryChooser2();
        fileChooser.setFileSelectionMode(DirectoryChooser2.FILES_ONLY);
        fileChooser.setDialogTitle(STRINGS[36]);
        fileChooser.setFileFilter(new FileNameExtensionFilter(STRINGS[50], STRINGS[13]));
        fileChooser.setSelectedFile(new File(STRINGS[51]));
        contentPane.setLayout(new MigLayout("", STRINGS[2], STRINGS[29]));
        contentPane.add(sourceLabel, STRINGS[23]);
        contentPane.add(targetLabel, STRINGS[48]);
        contentPane.add(sourceField, STRINGS[17]);
        contentPane.add(targetField, STRINGS[30]);
        contentPane.add(chooseSourceButton, STRINGS[27]);
        contentPane.add(chooseTargetButton, STRINGS[58]);
        contentPane.add(runButton, STRINGS[41]);
        contentPane.add(quitButton, STRINGS[10]);
        chooseSourceButton.addActionListener((e) -> chooseSourceDirectory());
        chooseTargetButton.addActionListener((e) -> chooseTargetFile());
        runButton.addActionListener((e) -> {
        	Log.logger.info(STRINGS[32]);
        	// The scan runs only if the source exists, but the result window opens for the target
        	// file in either case.
        	if ((new File(sourceField.getText())).exists())
        		buildCache(new File(sourceField.getText()), new File(targetField.getText()));
        	Log.logger.info(STRINGS[31]);
        	ResultWindow results = new ResultWindow(new File(targetField.getText()), this);
        	results.setLocationRelativeTo(this);
        	results.setVisible(true);
        });
        quitButton.addActionListener((e) -> {
        	Log.logger.info(STRINGS[59]);
        	setVisible(false);
        	// The program exits with status 2 even on a normal quit.
        	System.exit(2);
        });
       	// The source is applied first; a derived target is filled in, then a given target path
       	// replaces it and marks the target as chosen.
       	if (!sourcePath.equals("")) setSourcePath(sourcePath);
       	if (!targetPath.equals("")) setTargetPath(targetPath, true);
    	// Both drop handlers receive this frame so that a drop can act on it.
    	sourceField.setDropTarget(new InputDropHandler(this));
      	targetField.setDragEnabled(true);
    	targetField.setDropTarget(new OutputDropHandler(this));
    	targetField.setDragEnabled(true);
    	if (startup == null) Settings.apply(Settings.load());
    }

	/**
	 * Runs three timed phases: collect, validate and write.
	 */
	private void buildCache(File sourceDir, File targetFile) {
		// Maps each collected folder to whatever its FolderValidator returns; ReportWriter
		// receives this map.
		HashMap results = new HashMap<>();

		long t0 = System.currentTimeMillis();
		ArrayList<File> targetFolders = FileScanner.collectFiles(sourceDir);
		Log.logger.info(STRINGS[20] + targetFolders.size() + STRINGS[8]);

		long t1 = System.currentTimeMillis();
		for (File folder:targetFolders) results.put(folder, (new FolderValidator(folder)).validate());

		long t2 = System.currentTimeMillis();
		(new ReportWriter(targetFile)).writeReport(results);

		long t3 = System.currentTimeMillis();
		// Logs the total and per-phase times, the folder count and the average per folder. The
		// average is replaced by a fixed text when there are no folders, which avoids dividing by
		// zero, or when integer division gives 0; for example, 3 ms over 5 folders gives 3 / 5 =
		// 0.
		Log.logger.info(STRINGS[25] + (t3 - t0) + STRINGS[34] + (t1 - t0) + STRINGS[45] + (t2 - t1) + STRINGS[55] + (t3 - t2) + STRINGS[7] + targetFolders.size() + STRINGS[57] + (targetFolders.isEmpty() || (t3 - t0)/targetFolders.size() == 0? STRINGS[46] : (t3 - t0)/targetFolders.size()) + STRINGS[43]);
	}

	private void chooseSourceDirectory() {
		// Read before the dialog opens; it decides whether an approved choice ends here or goes on
		// to the logging below.
		String originalPath = getStartupPath();
		int state = dirChooser.showOpenDialog(this);
		// Returns focus to the frame after the modal dialog closes.
		this.requestFocus();

		switch (state) {
		case DirectoryChooser2.APPROVE_OPTION:
			if (dirChooser.getSelectedFile() == null) return;
			setSourcePath(dirChooser.getSelectedFile().getAbsolutePath());
			// The run button is enabled only when both fields hold text.
			if (sourceField.getText().equals("") || targetField.getText().equals("")) return;
			runButton.setEnabled(true);
			if (originalPath != null) return;
			// without a startup path this continues into the cancel and error logging
		case DirectoryChooser2.CANCEL_OPTION:
			Log.logger.info(STRINGS[28]);
			// falls through to the error logging
		case DirectoryChooser2.ERROR_OPTION:
			Log.logger.error(STRINGS[47]);
			break;
		default:
			break;
		}
	}

	private void chooseTargetFile() {
		// Read before the dialog opens; it decides the same early return as in the source chooser.
		String originalPath = getStartupPath();
		Log.logger.info(STRINGS[1]);
		int state = fileChooser.showOpenDialog(this);
		this.requestFocus();
		switch (state) {
		case DirectoryChooser2.APPROVE_OPTION:
			if (fileChooser.getSelectedFile() == null) return;
			// Passed as direct, so later source choices no longer overwrite this target.
			setTargetPath(fileChooser.getSelectedFile().getAbsolutePath(), true);
			if (sourceField.getText().equals("") || targetField.getText().equals("")) return;
			runButton.setEnabled(true);
			Log.logger.info(STRINGS[11]);
			if (originalPath != null) return;
			// without a startup path this continues into the cancel and error logging
		case DirectoryChooser2.CANCEL_OPTION:
			Log.logger.info(STRINGS[18]);
			// falls through to the error logging
		case DirectoryChooser2.ERROR_OPTION:
			Log.logger.error(STRINGS[24]);
			break;
		default:
			break;
		}
	}

	/**
	 * Static, so the value is shared by every frame and by main.
	 */
	public static void setStartupPath(String startupPath) {
		CacheBuilderFrame.startupPath = startupPath;
	}

	public static String getStartupPath() {
		return startupPath;
	}
}
