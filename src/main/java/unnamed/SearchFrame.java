package unnamed;

import com.jtattoo.plaf.aluminium.AluminiumLookAndFeel;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import javax.swing.ButtonGroup;
import javax.swing.ButtonModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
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
import javax.swing.border.BevelBorder;
import javax.swing.border.EtchedBorder;

import net.miginfocom.swing.MigLayout;

public class SearchFrame extends JFrame {

    private static final long serialVersionUID = 1L;

    private static final String[] texts;

    // Decodes the string table used by the user interface.
    static {
        final String[] decoded = new String[133];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        int chunkLength = '\u0002';
        int position = -1;
        int key = 55;
        while (true) {
            position++;
            decoded[count++] = decode(data.substring(position, position + chunkLength), key);
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (key == 122) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\r';
            position = -1;
            key = 122;
        }
        texts = decoded;
    }

    private int maxThreads = 10;
    private int countLimit = 1;
    private float minRatio = 0.0002f;
    private float maxRatio = 0.1f;

    private static SearchFrame instance;

    private List<FileEntry> filteredEntries = new ArrayList<>();
    private List<FileEntry> allEntries = null;
    private File selectedDirectory = null;

    static String statusText = texts[33];

    private static JButton browseButton, exitButton;
    static JButton startButton;
    static JProgressBar progressBar;

    private static JTextField pathField;

    private static DirectoryChooser2 fileChooser;

    private static final String keyName = texts[71];

    private static final String valueName = texts[45];
    private static final ButtonModel adjustModel = new ModeHolder(Mode.ADJUST);
    private static final ButtonModel reinitModel = new ModeHolder(Mode.REINIT);
    private static final ButtonModel correctModel = new ModeHolder(Mode.CORRECT);
    private static final ButtonModel rotateModel = new ModeHolder(Mode.ROTATE);

    private static String lastPath = "";
    private static JLabel valueLabel;
    static JLabel messageLabel;
    private static JPanel settingsPanel;
    private static JRadioButton adjustRadio, reinitRadio;
    private static JLabel resultLabel, unitLabel, maxLabel;
    static JSpinner ratioSpinner;
    private static JLabel ratioLabel;
    JCheckBox enabledCheckBox;
    private JPanel adjustPanel;
    private JLabel spinnerLabel;
    JSpinner countSpinner;
    private JLabel countLabel;
    JSpinner stepSpinner;
    private JScrollPane logScroll;
    JTextArea logArea;
    private JPanel modePanel;
    private JPanel reinitPanel;
    private final ButtonGroup modeGroup = new ButtonGroup();
    private JPanel logPanel;
    boolean ready = false;
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    JTextField floatField;
    private JPanel searchPanel;
	private JCheckBox filterCheckBox;
	private JTextField filterField;
	JButton applyButton;
	JLabel filterCountLabel;
	private JLabel filterLabel;
	JSpinner upperSpinner;
	private JLabel upperLabel;
	private JLabel lowerLabel;
	JSpinner lowerSpinner;
	private JRadioButton rotateRadio;
	private JPanel correctPanel;
	private JPanel rotatePanel;
	private JPanel rotateSubPanel;
	private JRadioButton firstRadio;
	private JRadioButton secondRadio;
	private JSpinner angleSpinner;
	private JPanel buttonsPanel;
	private final ButtonGroup subModeGroup = new ButtonGroup();
	private JSpinner threadSpinner;
	private JPanel threadPanel;
	private JLabel threadLabel;

    public SearchFrame() {
    	final boolean flag = FeatureFlags.isPrimarySet();
        setIconImage(Toolkit.getDefaultToolkit().getImage(SearchFrame.class.getResource(texts[96])));

        final Properties props = new Properties();

        props.put(texts[111], "");
        props.put(texts[49], texts[0]);
        props.put(texts[95], texts[25]);
        props.put(texts[122], texts[25]);
        props.put(texts[67], texts[43]);
        props.put(texts[129], texts[56]);
        props.put(texts[131], texts[58]);
        try {

            AluminiumLookAndFeel.setTheme(props);
            UIManager.setLookAndFeel(texts[72]);
        } catch (Exception ex) {
            Log.logger.debug(Log.stackTrace(ex));
        }

        setTitle(texts[80]);
        setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);
        getContentPane().setLayout(new MigLayout("", texts[4], texts[117]));

        searchPanel = new JPanel();
        searchPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        getContentPane().add(searchPanel, texts[62]);
        searchPanel.setLayout(new MigLayout("", texts[78], texts[9]));

        new FileDropTarget(searchPanel, new DropListener2(this));
        JLabel lblChooseDirectory = new JLabel(texts[118]);
        searchPanel.add(lblChooseDirectory, texts[22]);

        pathField = new JTextField();
        searchPanel.add(pathField, texts[14]);
        pathField.setFont(new Font(texts[74], Font.PLAIN, 10));
        pathField.addKeyListener(new KeyHandler3(this));
        pathField.setColumns(10);
        new FileDropTarget(pathField, new DropListener22(this));

        browseButton = new JButton(texts[87]);
        searchPanel.add(browseButton, texts[75]);
        
        filterCheckBox = new JCheckBox(texts[121]);
        filterCheckBox.addActionListener(e->{
        	filterField.setVisible(filterCheckBox.isSelected());
        	applyButton.setVisible(filterCheckBox.isSelected());
        	filterCountLabel.setVisible(filterCheckBox.isSelected());
        	filterLabel.setVisible(filterCheckBox.isSelected());
        });
        searchPanel.add(filterCheckBox, texts[89]);

        resultLabel = new JLabel(texts[7]);
        searchPanel.add(resultLabel, texts[27]);
        resultLabel.setHorizontalAlignment(SwingConstants.LEFT);
        
        filterLabel = new JLabel(texts[21]);
        searchPanel.add(filterLabel, texts[15]);
        
        filterField = new JTextField();
        filterField.addKeyListener(new KeyHandler22(this));
        filterField.setFont(new Font(texts[74], Font.BOLD, 12));
        filterField.setHorizontalAlignment(SwingConstants.CENTER);
        searchPanel.add(filterField, texts[20]);
        filterField.setColumns(10);
        
        filterCountLabel = new JLabel(texts[105]);
        filterCountLabel.setFont(new Font(texts[74], Font.PLAIN, 11));
        searchPanel.add(filterCountLabel, texts[18]);
        
        applyButton = new JButton(texts[107]);
        applyButton.addActionListener(e->{
        	allEntries = filterEntries(filteredEntries);
        	applyButton.setEnabled(false);
        	filterCountLabel.setText(texts[65]+allEntries.size());
        	filterCountLabel.setFont(new Font(texts[29], Font.BOLD, 11));
        });
        searchPanel.add(applyButton, texts[123]);
        applyButton.setVisible(filterCheckBox.isSelected());
    	filterCountLabel.setVisible(filterCheckBox.isSelected());
        filterField.setVisible(filterCheckBox.isSelected());
        filterLabel.setVisible(filterCheckBox.isSelected());
        browseButton.addActionListener(event -> {
            browse();
        });

        settingsPanel = new JPanel();
        settingsPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        getContentPane().add(settingsPanel, texts[38]);
        settingsPanel.setLayout(new MigLayout("", texts[81], texts[108]));

        final SpinnerNumberModel minRatioModel = new SpinnerNumberModel(minRatio,0,1,0.0001f);
        final SpinnerNumberModel maxRatioModel = new SpinnerNumberModel(maxRatio,0,1,0.01f);

        modePanel = new JPanel();
        modePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        settingsPanel.add(modePanel, texts[24]);
        modePanel.setLayout(new MigLayout(texts[35], texts[125], texts[5]));
        adjustRadio = new JRadioButton(texts[23]);
        adjustRadio.addActionListener(e -> {
        	ComponentUtil.setAllEnabled(adjustPanel,adjustRadio.isSelected());
        	
        });        
        adjustRadio.setModel(adjustModel);
        modeGroup.add(adjustRadio);
        modePanel.add(adjustRadio, texts[91]);
        adjustRadio.setSelected(true);
        adjustPanel = new JPanel();
        modePanel.add(adjustPanel, texts[13]);
        adjustPanel.setLayout(new MigLayout(texts[54], texts[59], texts[69]));
        
        spinnerLabel = new JLabel(texts[97]);
        adjustPanel.add(spinnerLabel, texts[110]);
        countSpinner = new JSpinner();
        countSpinner.setModel(new SpinnerNumberModel(maxThreads, null, null, new Integer(1)));
        countSpinner.setEnabled(false);
        adjustPanel.add(countSpinner, texts[114]);

        countLabel = new JLabel(texts[83]);
        adjustPanel.add(countLabel, texts[120]);
        stepSpinner = new JSpinner();
        stepSpinner.setModel(new SpinnerNumberModel(countLimit, null, null, new Integer(1)));
        stepSpinner.setEnabled(false);
        adjustPanel.add(stepSpinner, texts[84]);

        unitLabel = new JLabel(texts[106]);
        adjustPanel.add(unitLabel, texts[52]);
        floatField = new JTextField();
        floatField.addKeyListener(new KeyHandler32(this));
        floatField.addActionListener(e -> {
        });
        floatField.setText(texts[92]);
        floatField.setHorizontalAlignment(SwingConstants.RIGHT);
        adjustPanel.add(floatField, texts[88]);
        floatField.setColumns(10);
        valueLabel = new JLabel("");
        adjustPanel.add(valueLabel, texts[115]);

        maxLabel = new JLabel(texts[16]);
        adjustPanel.add(maxLabel, texts[127]);
        ratioSpinner = new JSpinner();
        adjustPanel.add(ratioSpinner, texts[132]);
        ratioSpinner.setModel(maxRatioModel);
        ratioSpinner.setEnabled(false);
        ratioLabel = new JLabel("");
        adjustPanel.add(ratioLabel, texts[98]);
 
        lowerLabel = new JLabel(texts[82]);
        adjustPanel.add(lowerLabel, texts[50]);
        lowerSpinner = new JSpinner();
        lowerSpinner.setToolTipText(texts[17]);
        lowerSpinner.setModel(new SpinnerNumberModel(120, 1, 150, 10));
        lowerSpinner.setEnabled(false);
        adjustPanel.add(lowerSpinner, texts[128]);
        
        upperLabel = new JLabel(texts[64]);
        adjustPanel.add(upperLabel, texts[28]);
        upperSpinner = new JSpinner();
        upperSpinner.setToolTipText(texts[73]);
        upperSpinner.setModel(new SpinnerNumberModel(150, 150, 255, 10));
        upperSpinner.setEnabled(false);
        adjustPanel.add(upperSpinner, texts[37]);
        enabledCheckBox = new JCheckBox(texts[39]);
        adjustPanel.add(enabledCheckBox, texts[51]);
        enabledCheckBox.setSelected(true);

        ComponentUtil.setAllEnabled(adjustPanel,adjustRadio.isSelected());

        ready = validateFloat(floatField);

        reinitPanel = new JPanel();
        reinitPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        settingsPanel.add(reinitPanel, texts[34]);
        reinitRadio = new JRadioButton(texts[124]);
        reinitRadio.addActionListener(e->{
        	ComponentUtil.setAllEnabled(adjustPanel,adjustRadio.isSelected());
        });
        reinitRadio.setModel(reinitModel);
        reinitPanel.setLayout(new MigLayout(texts[54], texts[46], texts[47]));
        modeGroup.add(reinitRadio);
        reinitPanel.add(reinitRadio, texts[94]);

        JPanel panel = new JPanel();
        panel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        getContentPane().add(panel, texts[26]);
        panel.setLayout(new MigLayout("", texts[2], texts[6]));

        correctPanel = new JPanel();
        correctPanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        panel.add(correctPanel, texts[24]);
        correctPanel.setLayout(new MigLayout("", texts[2], texts[77]));
        
        JRadioButton correctRadio = new JRadioButton(texts[66]);
        
        correctPanel.add(correctRadio, texts[76]);
        correctRadio.setModel(correctModel);
        modeGroup.add(correctRadio);
        correctRadio.addActionListener(e->{
        	ComponentUtil.setAllEnabled(adjustPanel,adjustRadio.isSelected());
        });

        buttonsPanel = new JPanel();
        getContentPane().add(buttonsPanel, texts[126]);
        buttonsPanel.setLayout(new MigLayout("", texts[8], texts[77]));
        
        rotatePanel = new JPanel();
        buttonsPanel.add(rotatePanel, texts[86]);
        rotatePanel.setBorder(new EtchedBorder(EtchedBorder.LOWERED, null, null));
        rotatePanel.setLayout(new MigLayout("", texts[101], texts[42]));
        
        rotateRadio = new JRadioButton(texts[44]);
        rotatePanel.add(rotateRadio, texts[40]);
        rotateRadio.setModel(rotateModel);
        modeGroup.add(rotateRadio);
        rotateSubPanel = new JPanel();
        rotateSubPanel.setBorder(new BevelBorder(BevelBorder.LOWERED, null, null, null, null));
        rotatePanel.add(rotateSubPanel, texts[31]);
        rotateSubPanel.setLayout(new MigLayout("", texts[119], texts[55]));
        
        firstRadio = new JRadioButton(texts[79]);
        firstRadio.setSelected(true);
        subModeGroup.add(firstRadio);
        rotateSubPanel.add(firstRadio, texts[53]);
        secondRadio = new JRadioButton(texts[48]);
        subModeGroup.add(secondRadio);
        rotateSubPanel.add(secondRadio, texts[116]);
        
        angleSpinner = new JSpinner();
        angleSpinner.setModel(new SpinnerNumberModel(0, 0, 100, 25));
        rotateSubPanel.add(angleSpinner, texts[3]);
        
        rotateRadio.addActionListener(e->{
        	ComponentUtil.setAllEnabled(adjustPanel,adjustRadio.isSelected());
        });
        
        JPanel statusPanel = new JPanel();
        getContentPane().add(statusPanel, texts[130]);
        statusPanel.setLayout(new MigLayout("", texts[30], texts[93]));

        messageLabel = new JLabel("");
        statusPanel.add(messageLabel, texts[110]);
        progressBar = new JProgressBar();

        statusPanel.add(progressBar, texts[34]);

        logPanel = new JPanel();

        getContentPane().add(logPanel, texts[19]);
        logPanel.setLayout(new MigLayout(texts[54], texts[32], texts[102]));

        logArea = new JTextArea();
        logArea.setFont(new Font(texts[68], Font.PLAIN, 11));

        logArea.setLineWrap(true);
   
        logScroll = new JScrollPane(logArea);
        logPanel.add(logScroll, texts[24]);

        final JPanel actionPanel = new JPanel();
        getContentPane().add(actionPanel, texts[103]);
        actionPanel.setLayout(new MigLayout(texts[54], texts[11], texts[10]));

        threadPanel = new JPanel();
        actionPanel.add(threadPanel, texts[36]);
        threadPanel.setLayout(new MigLayout("", texts[70], texts[90]));

        threadLabel = new JLabel(texts[100]);
        threadLabel.setFont(new Font(texts[74], Font.PLAIN, 14));
        threadPanel.add(threadLabel, texts[99]);
        threadSpinner = new JSpinner();
        final int max = Math.max(cpuCount - 2, 1);
        threadSpinner.setModel(new SpinnerNumberModel(new Integer(max), new Integer(1), new Integer(max), new Integer(1)));

        threadSpinner.setFont(new Font(texts[74], Font.PLAIN, 14));
        threadPanel.add(threadSpinner, texts[104]);

        exitButton = new JButton(texts[57]);
        exitButton.setFont(new Font(texts[74], Font.PLAIN, 14));
        exitButton.addActionListener(event -> {
            instance.setVisible(false);
            instance.dispose();
            System.exit(0);
        });

        startButton = new JButton(texts[112]);
        startButton.setFont(new Font(texts[74], Font.PLAIN, 14));
        startButton.setEnabled(false);

        startButton.addActionListener(this::onStart);
        actionPanel.add(startButton, texts[109]);
        startButton.setEnabled(loadPath() && ready);

        actionPanel.add(exitButton, texts[1]);
        pack();
        setMinimumSize(getSize());
        setLocationRelativeTo(null);
        setVisible(true);
        if(!flag) {
        	Settings.applyState(Settings.readState());
        }
    }

    private void onStart(final ActionEvent e) {
    	final boolean flag = FeatureFlags.isSecondarySet();
        final ModeHolder selection = (ModeHolder) modeGroup.getSelection();
        final Mode mode = selection.mode;
        final int threadCount = (Integer) threadSpinner.getValue();
        List<FileEntry> entries = filteredEntries;
        if(filterCheckBox.isSelected() && !applyButton.isEnabled()) {
        	entries = allEntries;
        }
        switch (mode) {
        case ADJUST:
        case REINIT:
        case CORRECT:
        case ROTATE:
        	startWorker(entries, mode, threadCount);
        	if(!flag) {
        		return;
        	}
        	break;
        default:
            break;
        }
        Log.logger.error(texts[63]);
    }
    /**
     * @param args
     *            Java-Parameter
     */
    public static void main(final String[] args) {
        Log.info(texts[85]);
        instance = new SearchFrame();

        instance.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        instance.setVisible(true);

        fileChooser = new DirectoryChooser2();
    }

    /**
     * Validate the float field
     */
    boolean validateFloat(final JTextField field) {
    	final boolean flag = FeatureFlags.isPrimarySet();
        boolean ret;
        try {
            if (field.getText().indexOf("") > -1) {
                field.setText(field.getText().replace("", ""));
            }
            Float.parseFloat(field.getText());
            ret = true;
        } catch (final NumberFormatException ex) {
            ret = false;
        }
        if (ret) {
            floatField.setForeground(Color.BLACK);
            if (flag) {
            	return ret;
            }
        }
        floatField.setForeground(Color.red);
        return ret;
    }

    @SuppressWarnings("boxing")
    final boolean loadPath() {
        boolean ok = false;
        final String currentPath = pathField.getText();
        final File currentDir = new File(currentPath);
        if(currentDir.exists()) {
        	ok = true;
        	filteredEntries = loadEntries(currentDir);
            this.selectedDirectory = currentDir;
            if(filterCheckBox.isSelected()) {
            	if(!applyButton.isEnabled()) {
            		allEntries = filterEntries(filteredEntries);
            	}
            }
        }
        
        return ok;
        
    }

    private List<FileEntry> loadEntries(final File directory) {
    	resultLabel.setText(texts[61]);
    	resultLabel.setFont(new Font(texts[74], Font.BOLD, 12));
    	resultLabel.setForeground(Color.ORANGE);
    	List<ScanResult> list = FileFilters.scan(directory);
    	final boolean flag = FeatureFlags.isPrimarySet();
    	List<FileEntry> fileList = 
    			Lists.map(list,
    					item -> {
    		return item.getItem()!=null? new FileEntry(this, item.getItem()): null;
    	},true);
    	if(directory!=null) {
    		if(directory.isDirectory()) {
    			this.selectedDirectory = directory;
    		}
    	} 
    	if(!Lists.isEmpty(fileList)) {
    		resultLabel.setText(fileList.size()+texts[113]);
        	resultLabel.setFont(new Font(texts[74], Font.BOLD, 12));
        	resultLabel.setForeground(new Color(0, 120, 0));
        	if(flag) {
        		return fileList;
        	}
    	}
    	resultLabel.setText(texts[60]);
    	resultLabel.setFont(new Font(texts[74], Font.BOLD, 12));
    	resultLabel.setForeground(Color.RED);
    	return fileList;
    }
    
    private List<FileEntry> filterEntries(List<FileEntry> entries) {
    	final boolean flag = FeatureFlags.isPrimarySet();
    	List<FileEntry> passed = new ArrayList<>();
    	final String filterText = filterField.getText().toUpperCase();
    	Iterator<FileEntry> iterator = entries.iterator();
    	boolean checkNext = flag;
    	while(true) {
    		if(checkNext && !iterator.hasNext()) {
    			return passed;
    		}
    		FileEntry entry = iterator.next();
    		if(entry.item.getName().toUpperCase().startsWith(filterText)) {
    			passed.add(entry);
    		}
    		checkNext = true;
    	}
    }
 
    void onFilesDropped(final File[] files) {
        if (files.length > 0) {
            final File dropped = files[0];
            if (dropped.exists()) {
                final String path = dropped.getAbsolutePath();
                pathField.setText(path);
                startButton.setEnabled(loadPath() && ready);
            }
        }
    }

    @SuppressWarnings("synthetic-access")
    private void browse() {

        if (loadPath()) {
            lastPath = pathField.getText();
            File fromPath = new File(lastPath);
            fileChooser.setCurrentDirectory(fromPath);
        }

        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setDialogTitle(texts[41]);

        final int returnValue = fileChooser.showOpenDialog(instance);

        instance.requestFocus();

        switch (returnValue) {
            case JFileChooser.APPROVE_OPTION:
            // OK
            // wird unten betrachtet
                break;
            default:
                // Abbruch
                return;
        }

        if (fileChooser.getSelectedFile() == null) {
            return;
        }

        final File currentDir = fileChooser.getSelectedFile().exists() ? fileChooser.getSelectedFile() : new File(fileChooser.getSelectedFile().getParent());
        this.pathField.setText(currentDir.getAbsolutePath());
        this.startButton.setEnabled(loadPath() && ready);
    }

    private Void logError(Throwable e) {
        Log.logger.error(texts[12]);
        Log.logger.error(Log.stackTrace(e));
        return null;
    }

    private void startWorker(List<FileEntry> entries, Mode mode, int threadCount) {
        final Worker worker = new Worker(this,threadCount,mode,entries);
        new Thread(worker).start();
    }

	static Void reportError(SearchFrame searchFrame, Throwable e) {
		return searchFrame.logError(e);
	}

    private static String decode(final String chunk, final int key) {
        final char[] chars = chunk.toCharArray();
        int index = 0;
        do {
            final int mask;
            switch (index % 7) {
                case 0:
                    mask = 1;
                    break;
                case 1:
                    mask = 91;
                    break;
                case 2:
                    mask = 7;
                    break;
                case 3:
                    mask = 118;
                    break;
                case 4:
                    mask = 116;
                    break;
                case 5:
                    mask = 68;
                    break;
                default:
                    mask = 27;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
}
