package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import geom.Matrix2;
import geom.Vector3;

import ui.ConversionDialog;
import ui.Mode;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

import javafx.stage.FileChooser;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

import net.miginfocom.swing.MigLayout;

public class ImportDialog extends FileChooserDialog implements KeyHandler
{
	private static final boolean debugEnabled = false;
	public static final Tolerance userDefinedFormat;
	private static final long serialVersionUID = 1L;
	private static boolean canImportAll = true;
	private static ImportState cachedState = null;
	protected static @Nullable File selectedFile = null;
	protected static @Nullable FileChooser.ExtensionFilter selectedFilter = null;
	private static final String[] strings;
	// создается всегда заново
	public @Nullable ProgressDialog progressDialog = null;
	BatchRunner importWorker = null;
	private JButton importButton;
	private JButton cancelButton;
	private JTextField pathField;
	private JLabel countLabel;
	private JCheckBox transformCheckBox;
	private JCheckBox applyCheckBox;
	private JComboBox<LengthUnit> unitComboBox;
	private JComboBox<CoordSystem> typeComboBox;
	private JPanel unitPanel = null;
	private JPanel optionsPanel = null;
	private Session settings;
	private AppContext frameManager;
	private Vector3 position, orientation;
	private boolean hasValidFiles = false;
	private @Nullable JCheckBox persistCheckBox;
	private JCheckBox includeCheckBox;
	private JCheckBox requiredCheckBox;
	ActionListener closeListener = event -> dispose();

	public static void show( Frame3 owner, AppContext frame, Session s )
	{
		ImportDialog dialog = new ImportDialog(owner, frame, s);
		dialog.open(true, true);
	}

	public ImportDialog(Window owner, AppContext frame, Session s)
	{
		super(owner, frame);
		setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		setResizable(true);
		setIconImage(Toolkit.getDefaultToolkit().getImage(ResourceLocator.getPrefixedResourceUrl(strings[56])));
		setTitle(Messages2.getString(strings[16]));
		settings = s;
		frameManager = frame;
		position = new Vector3(0, 0, 0);
		orientation = new Vector3(0, 0, 0);
		final KeyStroke ksEscape = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		rootPane.registerKeyboardAction(closeListener, ksEscape, JComponent.WHEN_IN_FOCUSED_WINDOW);
		getContentPane().setLayout(new MigLayout(strings[11], strings[24], strings[67]));
		initUi();
		this.frameManager.addKeyHandler(this);
	}

	public void initUi()
	{
		buildPathPanel();
		buildUnitPanel();
		buildOptionsPanel();
		buildButtonPanel();
		pack();
	}

	protected Set<DataFormat> detectFileTypes()
	{
		final boolean flag = BuildFlags.checkFirst();
		final Set<DataFormat> types = new HashSet<>();
		// при сброшенном флаге первый проход выполняется без проверки условия
		Iterator<File> iterator = getSelectedFiles().iterator();
		for( boolean checked = flag; !checked || iterator.hasNext(); checked = true )
		{
			File file = iterator.next();
			DataFormat[] values = DataFormat.values();
			boolean typeChecked = flag;
			for( int index = 0; !typeChecked || index < values.length; index++, typeChecked = true )
			{
				DataFormat type = values[index];
				if( type.isFileOfType(file) )
				{
					types.add(type);
				}
			}
		}

		return (types);
	}

	private void buildPathPanel()
	{
		if( countLabel != null )
		{
			return;
		}

		JPanel panel = new JPanel();
		panel.setBorder(null);
		getContentPane().add(panel, strings[50]);
		panel.setLayout(new MigLayout("", strings[51], strings[43]));

		countLabel = new JLabel();
		panel.add(countLabel, strings[64]);

		pathField = new JTextField();
		pathField.addKeyListener(new PathFieldKeyListener(this));
		panel.add(pathField, strings[2]);
		pathField.setEditable(false);

		JButton searchButton = new JButton();
		searchButton.addActionListener(event -> display(this, false));
		searchButton.setIcon(IconLoader.load(strings[17], strings[25], 16));
		searchButton.setMaximumSize(new Dimension(30, 30));
		searchButton.setFocusPainted(false);
		panel.add(searchButton, strings[10]);
		panel.revalidate();
	}

	private void buildUnitPanel()
	{
		if( unitPanel != null )
		{
			return;
		}

		unitPanel = new JPanel();
		getContentPane().add(unitPanel, strings[19]);
		unitPanel.setLayout(new MigLayout("", strings[8], strings[46]));

		JLabel lblUnits = new JLabel(Messages2.getString(strings[28]));
		unitPanel.add(lblUnits, strings[6]);

		unitComboBox = new JComboBox<>();
		unitComboBox.setModel(new DefaultComboBoxModel<>(LengthUnit.values()));
		unitComboBox.setSelectedItem(LengthUnit.METRE);
		unitPanel.add(unitComboBox, strings[72]);

		JLabel lblType = new JLabel(Messages2.getString(strings[71]));
		unitPanel.add(lblType, strings[75]);
		refreshTypeCombo(null);

		unitPanel.add(typeComboBox, strings[65]);
	}

	private void refreshTypeCombo( Boolean showTypes )
	{
		final boolean flag = BuildFlags.skipCheck();
		CoordSystem[] shortList = { userDefinedFormat };
		if( !Boolean.TRUE.equals(showTypes) )
		{
			shortList = new CoordSystem[] {  };
		}
		// если комбобокс ещё не создан, создаём его, иначе перезаполняем
		if( typeComboBox == null )
		{
			typeComboBox = showTypes == null ? new JComboBox<>() : createTypeCombo(shortList);
			if( flag )
			{
				fillTypeCombo(typeComboBox, shortList);
			}
		}
		else
		{
			fillTypeCombo(typeComboBox, shortList);
		}

		typeComboBox.setSelectedItem(shortList.length == 0 ? Environment.current().getDefaultCoordSystem() : shortList[0]);
	}

	protected boolean isOnlyType(DataFormat requiredType)
	{
		Set<DataFormat> found = detectFileTypes();
		return (found.size() == 1) && found.contains(requiredType);
	}

	private void openImportSettings()
	{
		JFrame parentFrame = WindowManager.getInstance().getMainFrame();
		final ExternalResource context = Environment.getDocument();
		final ConversionDialog dialog = new ConversionDialog(parentFrame, null, context, Mode.IMPORT);
		dialog.setInputPoint(position);
		dialog.setAbsolutePoint(orientation);
		dialog.setFromSystem((CoordSystem) typeComboBox.getSelectedItem());
		dialog.setFromUnit((LengthUnit) unitComboBox.getSelectedItem());
		dialog.setVisible(true);
		// при статусе 2 значения из диалога не применяются
		if( dialog.getStatus() == 2 )
		{
			return;
		}

		position = dialog.readInputPoint();
		orientation = dialog.readAbsolutePoint();
		typeComboBox.setSelectedItem(dialog.getFromSystem());
		unitComboBox.setSelectedItem(dialog.getFromUnit());
	}

	public Vector3 getPosition()
	{
		return position;
	}

	public Vector3 getOrientation()
	{
		return orientation;
	}

	public static JComboBox<CoordSystem> createDefaultTypeCombo()
	{
		return createTypeCombo(new CoordSystem[] {  });
	}

	public static JComboBox<CoordSystem> createTypeCombo( CoordSystem[] nameList )
	{
		JComboBox<CoordSystem> combo = new JComboBox<CoordSystem>();
		fillTypeCombo(combo, nameList);
		return (combo);
	}

	public static CoordSystem[] resolveTypes( CoordSystem[] locations )
	{
		CoordSystem[] presets = Environment.getPresets(true);
		if( locations == null )
		{
			return (presets);
		}

		return Lists.concat(locations, presets);
	}

	public static void fillTypeCombo( JComboBox<CoordSystem> combo, CoordSystem[] nameList )
	{
		combo.setRenderer(new PresetRenderer());
		combo.setModel(new DefaultComboBoxModel<CoordSystem>(resolveTypes(nameList)));
	}

	private void buildOptionsPanel()
	{
		boolean flag = BuildFlags.skipCheck();
		if( optionsPanel == null )
		{
			optionsPanel = new JPanel();
			if( flag )
			{
				optionsPanel.removeAll();
			}
		}
		else
		{
			optionsPanel.removeAll();
		}

		getContentPane().add(optionsPanel, strings[9]);
		optionsPanel.setLayout(new MigLayout(strings[41], strings[5], ""));
		transformCheckBox = new JCheckBox(Messages2.getString(strings[74]));
		optionsPanel.add(transformCheckBox);

		requiredCheckBox = new JCheckBox(Messages2.getString(strings[14]));
		requiredCheckBox.setSelected(true);
		requiredCheckBox.setEnabled(false);
		optionsPanel.add(requiredCheckBox);

		applyCheckBox = new JCheckBox(Messages2.getString(strings[57]));
		optionsPanel.add(applyCheckBox);
		applyCheckBox.setSelected(true);
		applyCheckBox.setEnabled(canImportAll);

		includeCheckBox = new JCheckBox(Messages2.getString(strings[3]));
		includeCheckBox.setSelected(true);
		optionsPanel.add(includeCheckBox);

		if( acceptsAnyFile(ReportWriter2.FILE_MATCHER) )
		{
			persistCheckBox = new JCheckBox(Messages2.getString(strings[36]));
			persistCheckBox.addActionListener(event -> {
				boolean isOn = persistCheckBox.isSelected();
				Project.persistImportOption = isOn;
			});

			persistCheckBox.setToolTipText(Messages2.getString(strings[38]));
			optionsPanel.add(persistCheckBox);
		}
	}

	private void buildButtonPanel()
	{
		if( cancelButton != null )
		{
			return;
		}

		JPanel panel = new JPanel();
		panel.setBorder(null);
		getContentPane().add(panel, strings[15]);
		panel.setLayout(new MigLayout("", strings[20], strings[12]));
		cancelButton = new JButton(Messages2.getString(strings[60]));
		cancelButton.setIcon(IconLoader.load(strings[73], strings[52], 12));
		panel.add(cancelButton, strings[55]);
		cancelButton.addActionListener(event -> dispose());
		cancelButton.setActionCommand(strings[33]);
		importButton = new JButton(Messages2.getString(strings[27]));
		importButton.setIcon(IconLoader.load(strings[18], strings[69], 16));
		panel.add(importButton, strings[7]);
		importButton.addActionListener(event -> runImport());
		importButton.setActionCommand(strings[61]);
		getRootPane().setDefaultButton(importButton);
	}

	final void updateImportButton()
	{
		boolean enabled = false;
		String filePath = pathField.getText().trim();
		String[] paths = pathField.getText().trim().split("");
		if( paths != null )
		{
			if( paths.length > 0 )
			{
				filePath = paths[0];
			}
		}

		File file = new File(filePath);
		if( file.exists() )
		{
			enabled = true;
		}

		importButton.setEnabled(enabled);
	}

	public void open( boolean autoShow, boolean reset )
	{
		if( reset )
		{
			pathField.setText("");
		}

		if( autoShow )
		{
			display(getParent(), true);
		}
	}

	private void display( Component owner, boolean show )
	{
		final Document4 doc = AppContext2.getInstance().getDocument();
		final JFrame frame = frameManager.getWindow().getFrame();
		frame.setCursor(Cursor.getDefaultCursor());
		if( owner == null )
		{
			owner = frame;
		}

		selectedFile = FileChooserDialog.resolveFile(selectedFile, settings, doc);
		if( !showAndSelect() )
		{
			dispose();
			return;
		}

		initUi();
		refreshFileList();
		setLocationRelativeTo(owner);
		setVisible(true);
	}

	public void refreshFileList()
	{
		boolean flag = BuildFlags.checkFirst();
		boolean isOpt = true;
		boolean unitEnabled = true;
		boolean typesAreOk = true;
		boolean isInitial = true;
		boolean isGroup = true;
		applyCheckBox.setEnabled(false);
		includeCheckBox.setEnabled(false);
		transformCheckBox.setEnabled(false);
		StringBuilder preview = new StringBuilder();
		Iterator<File> iterator = getSelectedFiles().iterator();
		for( boolean checked = flag; !checked || iterator.hasNext(); checked = true )
		{
			File file = iterator.next();
			ImporterGroup cs = ImporterGroup.GROUP;
			ExtensionFileMatcher fileMatcher = new ExtensionFileMatcher(file);
			Object fc = cs.findFormat(fileMatcher);
			if( fc instanceof ImportFormat )
			{
				ImportFormat ft = (ImportFormat) fc;
				isOpt = ft.allowsTransform();
				if( typesAreOk )
				{
					typesAreOk = ft.allowsCoordSystem(file);
				}

				unitEnabled = ft.allowsUnits();
				isGroup = ft.allowsApply();
			}

			preview.append(file.getPath());
			preview.append(strings[30]);
		}

		transformCheckBox.setEnabled(isOpt);
		applyCheckBox.setVisible(isGroup);
		applyCheckBox.setEnabled(isGroup);
		includeCheckBox.setEnabled(isInitial);
		pathField.setText(preview.toString());
		refreshTypeCombo(Boolean.valueOf(typesAreOk));
		int count = getSelectedFiles().size();
		String title = count == 1 ? strings[47] : strings[4];
		String button = count == 1 ? strings[39] : strings[22];
		countLabel.setText(Messages2.getString(title));
		importButton.setText(String.format(Messages2.getString(button), Integer.valueOf(count)));
		hasValidFiles = hasImportableFiles();
		if( hasValidFiles )
		{
			includeCheckBox.setSelected(false);
			includeCheckBox.setEnabled(false);
			if( !flag )
			{
				includeCheckBox.setSelected(true);
				includeCheckBox.setEnabled(true);
			}
		}
		else
		{
			includeCheckBox.setSelected(true);
			includeCheckBox.setEnabled(true);
		}

		ComponentUtil.setEnabledDeep(unitPanel, unitEnabled);
		if( persistCheckBox != null )
		{
			persistCheckBox.setSelected(Project.persistImportOption);
		}

		importButton.requestFocus();
		importButton.setEnabled(true);
	}

	private boolean hasImportableFiles()
	{
		boolean flag = BuildFlags.skipCheck();
		String paths = pathField.getText().trim();
		String[] parts = paths.split("");
		int count = 0;

		boolean checked = !flag;
		for( int index = 0; !checked || index < parts.length; index++, checked = true )
		{
			String file = parts[index].trim();
			if( ReportWriter2.acceptsFile(new ExtensionFileMatcher(file)) )
			{
				try
				{
					if( Verifier.isValid(file) )
					{
						count++;
					}
				}
				catch( IOException exception )
				{
					String[] texts = strings;
					Log.LOGGER.error(new StringBuilder(texts[54]).append(file).append(texts[76]).append(exception.getMessage()).toString());
				}
			}
		}

		return (count > 0);
	}

	public void onComplete( CompletionEvent info )
	{
		progressDialog.setVisible(false);
		Log.LOGGER.info(strings[0]);
	}

	private void runImport()
	{
		this.frameManager.attach((Object) this);
		Thread.yield();
		importButton.setEnabled(false);
		cancelButton.setEnabled(false);
		SwingUtilities.invokeLater(( ) -> importButton.setText(strings[48]));
		boolean flag = BuildFlags.checkFirst();
		Thread.yield();
		String paths = pathField.getText().trim();
		String[] parts = paths.split("");
		final Document4 doc = Environment.getDocument();
		final Query database = doc.getDatabase();
		final Document3 importedFiles = database.getFolder(Workflow.ImportedFiles);
		final Document3 allFiles = database.getRootFolder();
		List<BuildContext2> check = new ArrayList<>();
		JFrame parentFrame = frameManager.getFrame();
		Dialog.ModalityType modality = Dialog.ModalityType.APPLICATION_MODAL;
		progressDialog = new ProgressDialog(parentFrame, modality, strings[13], true, true, strings[26]);
		progressDialog.setLocationRelativeTo(frameManager.getFrame());
		final int totalCount = parts.length;
		int i = 0;
		importWorker = new BatchRunner(null, this, progressDialog.getProgressBar(), progressDialog.getMonitor());
		List<BuildContext2> items = importWorker.getItems();
		boolean isExclude = !includeCheckBox.isEnabled() || !includeCheckBox.isSelected();
		FileRecord current = isExclude ? allFiles.getFileRecord() : importedFiles.getFileRecord();
		boolean checked = flag;
		for( int index = 0; !checked || index < parts.length; index++, checked = true )
		{
			String path = parts[index].trim();
			i = i + 1;
			items.add(createItem(doc, check, isExclude, current, path));
			Log.LOGGER.info(strings[68], path);
		}

		run:
		{
			if( check.isEmpty() && items.isEmpty() )
			{
				Log.LOGGER.error(strings[31]);
				if( flag )
				{
					break run;
				}
			}

			if( !importWorker.getItems().isEmpty() )
			{
				Log.LOGGER.info(strings[66], Integer.valueOf(importWorker.getItems().size()));
				progressDialog.setMessage(strings[29] + importWorker.getItems().size() + strings[58]);
				progressDialog.getProgressBar().setProgress((int) (i * 100.0f / totalCount));
				importWorker.execute();
				progressDialog.setVisible(true);
			}
		}

		showSummary(check);
		importButton.setEnabled(true);
		this.cancelButton.setEnabled(true);
		dispose();
	}

	public BuildContext2 createItem( final Document4 doc, List<BuildContext2> check, boolean isExclude, FileRecord targetFile, String path )
	{
		String name = new File(path).getName();
		BuildContext2 info = new BuildContext2(frameManager, new File(path));
		info.setExcluded(isExclude);
		info.setReplaceExisting(false);
		info.setMergeOptions(false, false, false);
		info.setKeepHistory(false);
		info.setCreateFolders(true);
		info.setResolveLinks(true);
		info.setIncluded(!isExclude);
		info.setNotify(true);
		info.setTarget(targetFile);
		info.setReadOnly(false);
		info.setProgressBar(progressDialog != null ? progressDialog.getProgressBar() : null);
		info.setRunInBackground(false);
		info.setApply(applyCheckBox.isSelected());
		ImportFormat fc = info.getFormat();
		Log.LOGGER.info(strings[37], path);
		if( fc instanceof DataFormat )
		{
			addItemByType(check, name, info, (DataFormat) fc);
		}

		double unit = getUnitScale();
		CoordSystem cs = (CoordSystem) typeComboBox.getSelectedItem();
		Matrix2 cst = TransformFactory.create(fc, info.getFile().toPath(), cs, unit, doc);
		if( !ReportWriter2.acceptsFormat(fc) && !transformCheckBox.isSelected() )
		{
			cst = Angles.combine(new Matrix2[]{cst, Geometry.BASE_TRANSFORM});
		}

		info.setTransformation(cst);
		return (info);
	}

	private void addItemByType(List<BuildContext2> check, String name, BuildContext2 info, DataFormat fc)
	{
		boolean flag = BuildFlags.skipCheck();
		switch( fc )
		{
			case MSZ:
			checkNameCase(info);
			return;

			case OBJ:
			break;

			case RVM:
			prepareListener(name, info);
			check.add(info);
			if( flag )
			{
				break;
			}
			return;

			default:
			return;
		}

		if( !applyCheckBox.isSelected() || !canImportAll )
		{
			return;
		}

		info.setApplyAll(Boolean.TRUE);
		if( !flag )
		{
			return;
		}

		checkNameCase(info);
	}

	private void checkNameCase( BuildContext2 info )
	{
		boolean caseIsChanged = false;
		String name = info.getFile().getName();
		File file = info.getFile();
		java.nio.file.Path target = file.toPath();
		FileEntry fileSystemResult = FileUtils2.findEntry(target);
		String nameOnDisk = null;
		if( fileSystemResult != null )
		{
			nameOnDisk = fileSystemResult.getActualName();
		}
		else
		{
			nameOnDisk = name.toLowerCase();
		}

		caseIsChanged = !nameOnDisk.equalsIgnoreCase(name);
		info.setCaseChanged(caseIsChanged);
	}

	private void prepareListener( String name, BuildContext2 info )
	{
		Consumer<Document3> listener = ( Document3 fileNode ) -> {
			int[] pipelines = new int[] { 0 };
			fileNode.forEachChild(child ->
			{
				if( ( child instanceof TubeShape ) && ( child instanceof GroupModel ) )
				{
					pipelines[0] += 1;
				}
			});

			Log.LOGGER.debug(String.format(strings[53], Integer.valueOf(pipelines[0]), name, pipelines));
			String message = String.format(strings[32], strings[1], strings[35]);
			MessageDialog messageDialog = new MessageDialog(this, strings[40], message, info.getReport().getText());
			messageDialog.setVisible(true);
			Toolkit toolkit = Toolkit.getDefaultToolkit();
			Dimension screenDimension = toolkit.getScreenSize();
			messageDialog.setLocation(screenDimension.width / 2 - messageDialog.getSize().width / 2, screenDimension.height / 2 - messageDialog.getSize().height / 2);
		};
		info.setLoadListener(listener);
	}

	private void showSummary( List<BuildContext2> list )
	{
		boolean flag = BuildFlags.checkFirst();
		int filesWithGroup = list.size();

		if( filesWithGroup > 0 )
		{
			String summary = "";
			int heights = 0;
			int groups = 0;
			int warnings = 0;
			Iterator<BuildContext2> iterator = list.iterator();
			for( boolean checked = flag; !checked || iterator.hasNext(); checked = true )
			{
				BuildContext2 importInfo = iterator.next();
				heights += importInfo.getHeightCount();
				groups += importInfo.getGroupCount();
				summary += "\n" + Messages2.getString(strings[45]) + importInfo.getFile().getAbsolutePath() + strings[21];
				summary += importInfo.getReport().getText() + strings[59];
				summary += strings[49];
				List<ItemDetails> details = importInfo.getReport().getEntries(ItemDetails.WARNING);
				if( !Lists.isEmpty(details) )
				{
					warnings += details.size();
				}
			}

			Messages toolTip;
			if( filesWithGroup == 1 )
			{
				String name = list.get(0).getFile().getName();
				toolTip = new Messages(strings[44], name);
			}
			else
			{
				toolTip = new Messages(strings[42]);
			}

			String formatTitle = warnings > 0 ? strings[62] : strings[23];
			Messages message = new Messages(formatTitle, filesWithGroup, toolTip, heights, groups, warnings);
			Messages title = new Messages(strings[63]);
			frameManager.showReport(this, title, message, summary);
		}
	}

	private double getUnitScale()
	{
		LengthUnit mult = (LengthUnit) unitComboBox.getSelectedItem();
		return (mult.getScale());
	}

	@Override
	public void dispose()
	{
		frameManager.detach((Object) this);
		frameManager.removeKeyHandler(this);
		super.dispose();
	}

	@Override
	public boolean handleKeyEvent( KeyEvent event )
	{
		return (true);
	}

	protected boolean acceptsAnyFile( @NonNull FileMatcher visitor )
	{
		boolean flag = BuildFlags.checkFirst();
		Iterator<File> iterator = getSelectedFiles().iterator();
		for( boolean checked = flag; !checked || iterator.hasNext(); checked = true )
		{
			if( visitor.matches(iterator.next()) )
			{
				return (true);
			}
		}

		return (false);
	}

	@Override
	public List<FileChooser.ExtensionFilter> getExtensionFilters()
	{
		return (ImporterGroup.GROUP.getExtensionFilters(false, false));
	}

	@Override
	public FileDialogMode getInitialDirectory()
	{
		return (FileDialogMode.OPEN_MULTIPLE);
	}

	@Override
	public File getInitialFile()
	{
		return (selectedFile);
	}

	@Override
	public boolean acceptFile( File file )
	{
		selectedFile = file;
		return (true);
	}

	@Override
	public FileChooser.ExtensionFilter getDefaultFilter()
	{
		return (selectedFilter);
	}

	@Override
	protected boolean acceptFilter( FileChooser.ExtensionFilter filter )
	{
		selectedFilter = filter;
		return (true);
	}

	@Override
	protected Messages getSubtitle()
	{
		return (new Messages(strings[34]));
	}

	// расшифровка строковых констант: два упакованных блока, каждый со своим ключом
	static
	{
		String[] decoded = new String[77];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		char partLength = '\u001e';
		int offset = -1;
		int key = 76;
		boolean lastBlock = false;
		while( true )
		{
			String part = packed.substring(++offset, offset + partLength);
			char[] chars = part.toCharArray();
			int pos = 0;
			do
			{
				int mask;
				switch( pos % 7 )
				{
					case 0:
						mask = 1;
						break;
					case 1:
						mask = 49;
						break;
					case 2:
						mask = 9;
						break;
					case 3:
						mask = 8;
						break;
					case 4:
						mask = 124;
						break;
					case 5:
						mask = 122;
						break;
					default:
						mask = 88;
						break;
				}

				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			}
			while( pos < chars.length );

			decoded[count++] = new String(chars).intern();
			if( (offset += partLength) < packedLength )
			{
				partLength = packed.charAt(offset);
				continue;
			}

			if( lastBlock )
			{
				break;
			}

			packed = "";
			packedLength = "".length();
			partLength = '\u000e';
			offset = -1;
			key = 87;
			lastBlock = true;
		}

		strings = decoded;
		userDefinedFormat = new Tolerance(null, null, ToleranceType.USER_DEFINED, strings[70], null);
	}
}
