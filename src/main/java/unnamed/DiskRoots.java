/*
 * Builds a Swing window that gathers scan pages from picked or dropped files into a table, gives
 * each page an output name and number, and then processes the pages one after another into an
 * output folder. Files enter through importFile, which turns the pages of a recognised file into
 * PageRow entries; a ScanWorker then runs, and onScanDone revalidates the table. The option
 * checkboxes, spinner, radios and pattern field all lead to updateOptions and refreshRows, which
 * rebuild every row's name and number and then flag duplicate names and positions. Start runs a
 * ProcessTask for the first row, and each task's completion handler, onPageDone, starts the next
 * one. The fields outputPath, pageIndex and currentPage are shared between these stages, and all
 * text and layout constraints come from the strings table built in the static initializer.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Iterator;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileSystemView;

import net.miginfocom.swing.MigLayout;

import org.apache.commons.io.FilenameUtils;

public class DiskRoots
{



  JFrame frame;
  /**
   * Its getSettings() supplies the crs flag read in importFile and the settings handed to each
   * ScanWorker. It is assigned as the last step of the constructor, so no earlier constructor step
   * may use it.
   */
  private OptionsDialog helpDialog = null;
  /**
   * Holds one entry per page; renaming, validation and processing all reach rows by index through
   * this model.
   */
  FileTableModel pageTable;
  private ProgressBar progressBar;
  private JTextField outputPathField;
  private JLabel statusLabel;
  private ToggleButton startToggle;
  /**
   * Start folder for chooseFiles; getDefaultFiles fills it on first use.
   */
  private File lastDirectory = null;
  /**
   * Output folder shared by import, browse and processing. Null means none is chosen yet: the next
   * imported file then sets it to a folder beside itself. The clear button, and removing the last
   * row, reset it to null.
   */
  private Path outputPath = null;
  private JButton browseButton;
  /**
   * Task for the page now being processed; onPageDone replaces it for each page and
   * cancelProcessing cancels it.
   */
  private ProcessTask processTask;
  /**
   * Row index of the page being processed; startProcessing resets it to 0 and onPageDone advances
   * it.
   */
  private int pageIndex = 0;
  private AppInfo currentPage;
  private ToolButton removeButton;
  private JCheckBox fallbackOption;
  private JCheckBox prefixOption;
  private JCheckBox suffixOption;
  private JCheckBox numberOption;
  private JSpinner startNumberSpinner;
  private JLabel hintLabel;
  private ToolButton clearButton;
  private JButton refreshButton;
  /**
   * Shared 7-pixel padding, created in the static initializer after the strings table.
   */
  static Border emptyBorder;
  private JCheckBox replaceCheck;
  private JTextField patternField;
  private JRadioButton incrementRadio;
  private JRadioButton decrementRadio;



  /**
   * Launch the application.
   */
  public static void main(String[] args)
  {

    EventQueue.invokeLater(new Launcher());
  }

  /**
   * Create the application.
   */
  public DiskRoots()
  {

    try
    {
      // The look and feel is set before any component exists, so every component uses it; on
      // failure the error is logged at debug level and the default stays.
      UIManager.setLookAndFeel(strings[34]);
    }
    catch (Exception e)
    {
      Log.logger.debug(Log.stackTrace(e));
    }

    frame = new JFrame();
    frame.setTitle(strings[106]);
    frame.setBounds(100, 100, 874, 607);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.getContentPane().setLayout(new MigLayout("", strings[107], strings[21]));

    JPanel titlePanel = new JPanel();
    frame.getContentPane().add(titlePanel, strings[11]);
    titlePanel.setLayout(new MigLayout(strings[96], strings[36], strings[28]));

    JPanel buttonsPanel = new JPanel();
    frame.getContentPane().add(buttonsPanel, strings[72]);
    buttonsPanel.setLayout(new MigLayout(strings[63], strings[101], strings[54]));

    ToolButton folderButton = new ToolButton("", strings[89], 32,
        strings[110]);

    folderButton.setEnabled(false);
    folderButton.addActionListener((ActionEvent e) ->
    {
      Path selectedPath = null;
      // The chooser opens at the folder named by system property strings[16]; a chosen folder is
      // scanned for files with extension strings[95].
      Path currentPath = Paths.get(System.getProperty(strings[16]));

      selectedPath = chooseFolder(currentPath);
      if (selectedPath != null)
        scanDirectory(selectedPath, strings[95]);

    });
    buttonsPanel.add(folderButton, strings[73]);

    ToolButton fileButton = new ToolButton("", strings[78], 32,
        strings[48]);
    fileButton.setEnabled(false);
    buttonsPanel.add(fileButton, strings[30]);

    removeButton = new ToolButton("", strings[35], 32,
        strings[59]);

    removeButton.addActionListener((ActionEvent e) ->
    {
      removeSelectedRows();

    });
    // Starts disabled; updateRemoveButton enables it once table rows are selected.
    removeButton.setEnabled(false);
    buttonsPanel.add(removeButton, strings[15]);

    ToolButton cogButton = new ToolButton("", strings[44], 32,
        strings[108]);

    cogButton.addActionListener((ActionEvent e) ->
    {
      helpDialog.setVisible(true);
      return;
    });
    buttonsPanel.add(cogButton, strings[41]);

    clearButton = new ToolButton("", strings[8], 32,
        strings[67]);
    clearButton.addActionListener((ActionEvent e) ->
    {
      // Resetting outputPath lets the next import choose a folder beside its own file again.
      pageTable.clearEntries();
      outputPath = null;
      return;
    });

    refreshButton = new ToolButton("", strings[22], 32,
        strings[57]);
    refreshButton.addActionListener((ActionEvent e) ->
    {
      // Re-runs only the duplicate checks; names and numbers are not rebuilt here.
      validateAll();
      return;
    });

    buttonsPanel.add(refreshButton, strings[79]);
    buttonsPanel.add(clearButton, strings[93]);

    JPanel statusPanel = new JPanel();
    statusPanel.setLayout(new MigLayout(strings[63], strings[25], strings[91]));

    JPanel tablePanel = new JPanel();
    frame.getContentPane().add(tablePanel, strings[116]);
    tablePanel.setLayout(new MigLayout(strings[63], strings[71], strings[19]));

    pageTable = new FileTableModel();
    // Register listeners
    pageTable.getTable().getSelectionModel().addListSelectionListener(new SelectionListener(this));
    JScrollPane jScrollPane = new JScrollPane(pageTable.getTable());
    jScrollPane.setViewportView(pageTable.getTable());
    pageTable.hideColumn(Column.FILEPATH.index());
    pageTable.hideColumn(Column.FILEEXT.index());
    pageTable.hideColumn(Column.ID.index());
    pageTable.hideColumn(Column.STATE.index());
    pageTable.getTable().getColumnModel().getColumn(Column.FILETYPE.index()).setPreferredWidth(40);
    pageTable.getTable().getColumnModel().getColumn(Column.FILETYPE.index()).setMaxWidth(40);
    pageTable.getTable().getColumnModel().getColumn(Column.FILENAME.index()).setPreferredWidth(100);
    pageTable.getTable().getColumnModel().getColumn(Column.FILENAME.index()).setMaxWidth(400);
    pageTable.getTable().getColumnModel().getColumn(Column.STATUS.index()).setPreferredWidth(150);
    pageTable.getTable().getColumnModel().getColumn(Column.STATUS.index()).setMaxWidth(400);
    pageTable.getTable().getColumnModel().getColumn(Column.COMMENT.index()).setPreferredWidth(150);
    tablePanel.add(jScrollPane, strings[50]);



    JButton toggleEditorButton = new JButton("");
    toggleEditorButton.setEnabled(false);
    toggleEditorButton.addActionListener((ActionEvent e) ->
    {
      return;
    });


    frame.getContentPane().add(toggleEditorButton, strings[7]);


    // Each renaming control in this panel calls updateOptions, so any change renames every row at
    // once.
    JPanel optionsPanel = new JPanel();
    optionsPanel.setBorder(new TitledBorder(UIManager.getBorder(strings[52]), strings[37], TitledBorder.LEADING, TitledBorder.TOP, null, new Color(0, 0, 0)));
    statusPanel.add(optionsPanel, strings[92]);
    optionsPanel.setLayout(new MigLayout(strings[63], strings[102], strings[105]));

    fallbackOption = new JCheckBox(strings[114]);
    fallbackOption.addActionListener((ActionEvent e) ->
    {
      updateOptions();
    });
    optionsPanel.add(fallbackOption, strings[84]);

    prefixOption = new JCheckBox(strings[66]);
    prefixOption.addActionListener((ActionEvent e) ->
    {
      updateOptions();
    });
    // Prefix is on by default, so the fallback option starts out free to toggle.
    prefixOption.setSelected(true);
    optionsPanel.add(prefixOption, strings[51]);

    suffixOption = new JCheckBox(strings[98]);
    suffixOption.addActionListener((ActionEvent e) ->
    {
      updateOptions();
    });
    optionsPanel.add(suffixOption, strings[60]);

    numberOption = new JCheckBox(strings[47]);
    numberOption.addActionListener((ActionEvent e) ->
    {
      updateOptions();
    });
    optionsPanel.add(numberOption, strings[2]);

    startNumberSpinner = new JSpinner();
    optionsPanel.add(startNumberSpinner, strings[97]);
    // Start number runs from 1 to 1000 in steps of 1; spinner changes go to a SpinnerListener
    // bound to this window.
    startNumberSpinner.setModel(new SpinnerNumberModel(1, 1, 1000, 1));
    startNumberSpinner.addChangeListener(new SpinnerListener(this));

    replaceCheck = new JCheckBox(strings[12]);
    replaceCheck.addActionListener((ActionEvent e) ->
    {
      updateOptions();
    });
    optionsPanel.add(replaceCheck, strings[49]);

    incrementRadio = new JRadioButton(strings[77]);
    incrementRadio.addActionListener((ActionEvent e) ->
    {
      updateOptions();
    });
    // Increment is the default; refreshRows and importFile turn it into replacement index -1 and
    // decrement into 1.
    incrementRadio.setSelected(true);
    optionsPanel.add(incrementRadio, strings[5]);

    decrementRadio = new JRadioButton(strings[100]);
    decrementRadio.addActionListener((ActionEvent e) ->
    {
      updateOptions();
    });
    optionsPanel.add(decrementRadio, strings[24]);

    patternField = new JTextField();
    patternField.addKeyListener(new KeyHandler2(this));
    patternField.setHorizontalAlignment(SwingConstants.RIGHT);
    patternField.setText(strings[6]);
    optionsPanel.add(patternField, strings[53]);
    patternField.setColumns(10);
    statusPanel.add(new JLabel(strings[33]), strings[46]);

    frame.getContentPane().add(statusPanel, strings[20]);

    outputPathField = new JTextField();

    statusPanel.add(outputPathField, strings[18]);
    outputPathField.setColumns(10);

    browseButton = new JButton(strings[82]);
    browseButton.addActionListener((ActionEvent e) ->
    {
      Path path = chooseOutputPath();
      // The chosen folder is resolved against the sub-path strings[43]; chooseOutputPath returns
      // the current path on cancel, so the field is rewritten in that case too.
      outputPathField.setText(path == null ? "" : path.resolve(strings[43]).toString());

    });
    statusPanel.add(browseButton, strings[85]);

    JPanel progressPanel = new JPanel();
    frame.getContentPane().add(progressPanel, strings[38]);

    progressPanel.setLayout(new MigLayout(strings[63], strings[10], strings[80]));

    statusLabel = new JLabel(
        strings[90]);
    progressPanel.add(statusLabel, strings[69]);

    startToggle = new ToggleButton(strings[39], strings[115],
        32, strings[45]);
    startToggle.setText(strings[3]);

    progressPanel.add(startToggle, strings[13]);
    startToggle.setFont(new Font(strings[68], Font.BOLD, 11));
    // Selecting the toggle starts processing. Deselecting it cancels the running task and, while
    // getCachedKeys() is null, stops there; with cached keys set, deselection also falls through
    // to startProcessing.
    startToggle.addActionListener((ActionEvent e) ->
    {
      Settings[] keys = getCachedKeys();
      if (!startToggle.isSelected())
      {
        cancelProcessing();
        if (keys == null)
          return;
      }

      startProcessing();
    });

    // Files dropped anywhere on the content pane are handed to a DropListener bound to this
    // window.
    FileDropTarget dropTarget = new FileDropTarget(frame.getContentPane(),new DropListener(this));
    progressBar = new ProgressBar(false);
    progressBar.configure(true, false, false, "", 0);


    progressPanel.add(progressBar, strings[113]);

    hintLabel = new JLabel(strings[0]);
    hintLabel.setHorizontalAlignment(SwingConstants.RIGHT);
    hintLabel.setVisible(false);
    progressPanel.add(hintLabel, strings[14]);

    // Created last; the cog button, importFile and startWorker read it only after construction.
    helpDialog = new OptionsDialog(frame);
  }

  /**
   * Enables the remove button only for a non-empty selection and sets its tooltip: with more than
   * one row the tooltip includes the count, for example 3 rows gives strings[40] + "3" +
   * strings[26]. While getCachedKeys() is null each selected case returns after its own tooltip;
   * otherwise both selected cases fall through to strings[94].
   */
  public void updateRemoveButton(JTable jTable)
  {

    Settings[] keys = getCachedKeys();
    int[] selectedRows = jTable.getSelectedRows();

    int selectedRowsCount = selectedRows.length;

    // Disabled first, so an empty selection leaves it off with no extra branch.
    removeButton.setEnabled(false);
    if (selectedRowsCount > 0)
    {
      removeButton.setEnabled(true);
      if (selectedRowsCount > 1)
      {
        removeButton.setToolTipText(strings[40] + selectedRowsCount + strings[26]);
        if (keys == null)
          return;
      }
      removeButton.setToolTipText(strings[70]);
      if (keys == null)
        return;
    }
    removeButton.setToolTipText(strings[94]);

  }

  /**
   * Removes every selected row from the model and forgets the output folder once the table is
   * empty. The button is disabled first because the selection it applied to is gone.
   */
  public void removeSelectedRows()
  {

    removeButton.setEnabled(false);
    int selectedRows[] = pageTable.getTable().getSelectedRows();

    // If there are selected rows remove them
    if (pageTable.getTable().getSelectedRows().length > 0)
    {
      // JTable returns the selected indices in ascending order and each removal shifts later rows
      // up, so every index is reduced by the number of rows already removed: selection {2, 5}
      // gives removeEntry(2), then removeEntry(4).
      int offset = 0;
      for (int selectedRow : selectedRows)
      {
        pageTable.removeEntry(selectedRow - offset);
        offset++;
      }
    }
    if (pageTable.getTable().getRowCount() == 0)
    {
      outputPath = null;
    }
  }

  /**
   * Keeps at least one naming part active: with prefix, suffix and number all off, the fallback is
   * forced on and locked, and is unlocked again only when getCachedKeys() is non-null. It then
   * renames all rows through refreshRows.
   */
  public void updateOptions()
  {

    Settings[] keys = getCachedKeys();
    if (!prefixOption.isSelected() && !suffixOption.isSelected() && !numberOption.isSelected())
    {
      fallbackOption.setSelected(true);
      fallbackOption.setEnabled(false);
      if (keys != null)
        fallbackOption.setEnabled(true);
    } else
      fallbackOption.setEnabled(true);
    refreshRows();

  }

  /**
   * Renumbers every row from the spinner value and rebuilds its output name from the current
   * options and pattern, then revalidates and redraws. Example: spinner 5 gives row 0 number 5 and
   * row 2 number 7.
   */
  public void refreshRows()
  {

    // The spinner model is built from int values, so its value unboxes as an Integer.
    int startNumber = (Integer) startNumberSpinner.getValue();
    for (int i = 0; i < pageTable.getEntryCount(); i++)
    {
      PageRow row = (PageRow) pageTable.getEntry(i);
      int position = startNumber + i;
      int replacementIndex = 0;
      if (replaceCheck.isSelected())
        replacementIndex = (incrementRadio.isSelected()) ? -1 : 1;

      String fileName = row.buildOutputName(position, fallbackOption.isSelected(), prefixOption.isSelected(), suffixOption.isSelected(), numberOption.isSelected(),
          replacementIndex, patternField.getText());
      row.setNumber(position);
      row.setOutputName(fileName);
    }
    // Validation runs before the redraw, so the refreshed table shows the new duplicate states.
    validateAll();
    pageTable.refresh();
  }

  /**
   * Names are checked before positions; the Start toggle's enabled state is set only by the name
   * check.
   */
  private void validateAll()
  {
    checkDuplicateNames();
    checkDuplicatePositions();

  }

  public void setControlsEnabled(boolean enableControls)
  {
    outputPathField.setEnabled(!enableControls);
    outputPathField.setEditable(!enableControls);
    browseButton.setEnabled(!enableControls);
    clearButton.setEnabled(!enableControls);
    refreshButton.setEnabled(!enableControls);

  }

  /**
   * Walks the folder tree for files with the given extension, imports each match, then starts a
   * scan worker. The extension is given the prefix strings[74] when it does not already start with
   * strings[31]. IOException from the walk is only logged, and in that case no worker starts.
   */
  private void scanDirectory(Path path, String extension)
  {
    try
    {
      path = path.toAbsolutePath();
      if (!extension.startsWith(strings[31]))
        extension = strings[74] + extension;
      FileCollector collector = new FileCollector(extension);
      Files.walkFileTree(path, collector);
      // finish() runs before collector.files is read.
      collector.finish();
      // The output folder is taken from the field, so a path typed there replaces the stored one
      // before importing.
      outputPath = Paths.get(outputPathField.getText());
      int i = 0;
      // Numbering continues after the existing rows: spinner 1 with 4 rows already present gives
      // the first new page number 5.
      int startNumber = (Integer) startNumberSpinner.getValue() + pageTable.getEntryCount();
      Iterator ful = collector.files.iterator();
      while (ful.hasNext())
      {
        String theFile = (String) ful.next();
        File file = new File(theFile);
        // importFile returns how many rows it added, so the next file's pages start after all
        // pages of this one.
        i += importFile(file, startNumber + i);

      }

      startWorker();
    } catch (IOException e)
    {
      Log.logger.debug(Log.stackTrace(e));
    }

  }

  /**
   * Imports the given files with the same continued numbering as scanDirectory, then starts a scan
   * worker whether or not any row was added.
   */
  public void importFiles(File[] files)
  {
    int startNumber = (Integer) startNumberSpinner.getValue() + pageTable.getEntryCount();
    int index = 0;

    for (File f : files)
    {
      File file = f;
      index += importFile(file, startNumber + index);
    }
    startWorker();
  }

  /**
   * Adds one row per page of a recognised file and returns the number of rows added, 0 for a
   * missing file or an unrecognised extension. The first numbered page gets startNumber and each
   * later page one more.
   */
  private int importFile(File file, int startNumber)
  {
    int index = 0;
    if (file.exists())
    {
      String fileName = FilenameUtils.getBaseName(file.getName());
      String fileExt = FilenameUtils.getExtension(file.getName());
      FileTypes fileTypes = FileTypes.UNDEFINED;
      // Extensions are compared case-insensitively against three entries of the strings table; any
      // other extension leaves the type UNDEFINED.
      if (fileExt.equalsIgnoreCase(strings[4]))
        fileTypes = FileTypes.PTX;
      if (fileExt.equalsIgnoreCase(strings[23]))
        fileTypes = FileTypes.PANO;
      if (fileExt.equalsIgnoreCase(strings[88]))
        fileTypes = FileTypes.E57RGBBW;
      if (fileTypes != FileTypes.UNDEFINED)
      {
        String outputName = fileName;
        Path filePath = file.toPath().getParent().toAbsolutePath();
        // With no output folder yet, the folder strings[109] beside this file becomes the output
        // and is shown in the field.
        if (outputPath == null)
        {
          outputPath = filePath.resolve(strings[109]);
          outputPathField.setText(outputPath.toString());
        }
        // The field is rewritten whenever its text differs from outputPath, ignoring case.
        if (!outputPathField.getText().equalsIgnoreCase(outputPath.toString()))
          outputPathField.setText(outputPath.toString());
        // Only the E57RGBBW type reads pages and adds rows; for the other types the method returns
        // 0.
        if (fileTypes == FileTypes.E57RGBBW)
        {
          boolean crs = helpDialog.getSettings().crs;
          // Pages are read with the crs flag from the options dialog, and the same flag is given
          // to each PageRow.
          Guard guard = Guard.read(file, crs);

          for (Iterator it = guard.getPages().iterator(); it.hasNext(); )
          {
            PageInfo page = (PageInfo) it.next();

            // Each row is constructed with startNumber before this iteration's increment and with
            // the name built in the previous iteration, or the file's base name for the first
            // page.
            PageRow pageRow = new PageRow(pageTable, file, page.getScan(), outputName, startNumber, crs);
            // Three pages starting at 3 are numbered 3, 4 and 5, and the method returns 3.
            if (index > 0) startNumber++;
            int replacementIndex = 0;
            if (replaceCheck.isSelected())
              replacementIndex = (incrementRadio.isSelected()) ? -1 : 1;
            outputName = pageRow.buildOutputName(startNumber, fallbackOption.isSelected(), prefixOption.isSelected(), suffixOption.isSelected(), numberOption.isSelected(),
                replacementIndex, patternField.getText());
            pageRow.setNumber(startNumber);
            pageRow.setOutputName(outputName);
            pageTable.addEntry(pageRow);
            index++;
          }
        }
      }
    }
    return index;
  }

  /**
   * Marks every row whose output name also appears on another row as DUPLICATENAME, together with
   * the matching row, and returns unmatched rows that had that state to READY. Start is disabled
   * when any clash exists or the table is empty; in that case it stays disabled only while
   * getCachedKeys() is null.
   */
  private void checkDuplicateNames()
  {
    int duplicateCount = 0;

    Settings[] keys = getCachedKeys();
    AppInfo row;
    for (int i = 0; i < pageTable.getEntryCount(); i++)
    {
      row = pageTable.getEntry(i);
      AppInfo duplicateRow = pageTable.findDuplicate(row.getOutputName(), Column.OUTPUTNAME.index(), row);
      if (duplicateRow != null)
      {
        duplicateCount++;
        // The checks before each setState skip rows already in that state.
        if (row.getState() != RowState.DUPLICATENAME.code())
          row.setState(RowState.DUPLICATENAME.code());
        if (duplicateRow.getState() != RowState.DUPLICATENAME.code())
          duplicateRow.setState(RowState.DUPLICATENAME.code());

        continue;
      } else if (row.getState() == RowState.DUPLICATENAME.code())
        row.setState(RowState.READY.code());
    }
    if (duplicateCount > 0 || pageTable.getEntryCount() == 0)
    {
      startToggle.setEnabled(false);
      if (keys == null)
        return;
    }
    startToggle.setEnabled(true);
  }

  /**
   * Resets earlier position marks, then marks rows sharing a position and selects them in the
   * table so they stand out. Rows whose position text equals strings[17] are never used as the
   * origin of a match.
   */
  private void checkDuplicatePositions()
  {

    AppInfo row;
    int duplicateCount = 0;
    int ii = 0;
    AppInfo duplicateRow = null;
    // Clear earlier duplicate highlights
    for (ii = 0; ii < pageTable.getEntryCount(); ii++)
    {
      row = pageTable.getEntry(ii);
      if (row.getState() == RowState.DUPLICATEPOSITION.code())
        row.setState(RowState.READY.code());
    }
    for (int i = 0; i < pageTable.getEntryCount(); i++)
    {

      row = pageTable.getEntry(i);

      String positionText = row.getPosition();
      if (positionText.equals(strings[17]))
        continue;
      // Skip rows already marked as duplicates
      if (row.getState() == RowState.DUPLICATEPOSITION.code())
        continue;
      // Only the row found by findDuplicate is marked, not the row being checked; once marked, a
      // row is skipped as an origin for the rest of the pass.
      duplicateRow = pageTable.findDuplicate(positionText, Column.POSITION.index(), row);
      if (duplicateRow != null)
      {
        duplicateCount++;
        if (duplicateRow.getState() != RowState.DUPLICATEPOSITION.code())
          duplicateRow.setState(RowState.DUPLICATEPOSITION.code());
      }

    }
    if (duplicateCount > 0)
    {
      // The selection is cleared first, so afterwards exactly the marked rows are selected.
      pageTable.getTable().clearSelection();
      for (int i = 0; i < pageTable.getEntryCount(); i++)
      {
        row = pageTable.getEntry(i);
        if (row.getState() == RowState.DUPLICATEPOSITION.code())
          pageTable.getTable().addRowSelectionInterval(i, i);
      }
    }
  }

  /**
   * Shows a folder-only chooser starting at the given path and returns the picked folder, or null
   * on cancel. The parameter hides the outputPath field, which stays untouched.
   */
  private Path chooseFolder(Path outputPath)
  {

    File selectedFile = null;
    Path selectedPath = null;
    File currentFile = outputPath.toFile();

    FileChooser2 fileChooser = new FileChooser2();
    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    fileChooser.setCurrentDirectory(currentFile);
    fileChooser.setDialogTitle(Messages2.get(strings[27]));
    fileChooser.setApproveButtonText(strings[32]);

    int userChoice = fileChooser.showOpenDialog(frame);
    switch (userChoice)
    {
      case JFileChooser.APPROVE_OPTION:
        if (fileChooser.getSelectedFile() != null)
        {
          if (fileChooser.getSelectedFile().exists())
          {
            selectedFile = fileChooser.getSelectedFile();
          } else
          {
            // A chosen entry that does not exist is replaced by its parent folder.
            selectedFile = new File(fileChooser.getSelectedFile().getParent());
          }
        }
        break;

      default:
        break;
    }

    fileChooser.removeAll();
    fileChooser.setVisible(false);

    if (selectedFile != null)
    {
      selectedPath = selectedFile.toPath();
    } else
    {
      return null;
    }

    return selectedPath;
  }

  /**
   * Shows a multi-select open dialog filtered by the given description and extension and returns
   * the chosen files, or null on cancel.
   */
  private static File[] chooseFiles(File inputFile, String description, String extension)
  {
    JFileChooser fileChooser = null;
    int userChoice = 0;
    File[] selectedFiles = null;

    fileChooser = new JFileChooser(inputFile);
    fileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
    // Runs the chooser's own action named strings[87] from its action map before the dialog is
    // shown.
    fileChooser.getActionMap().get(strings[87]).actionPerformed(null);
    fileChooser.setMultiSelectionEnabled(true);
    ExtensionFilter fileFilter = new ExtensionFilter(description, extension);
    fileChooser.setFileFilter(fileFilter);
    userChoice = fileChooser.showOpenDialog(fileChooser);

    switch (userChoice)
    {
      case JFileChooser.APPROVE_OPTION:
        selectedFiles = fileChooser.getSelectedFiles();
        break;

      default:
        break;
    }

    return selectedFiles;
  }

  /**
   * Opens chooseFiles at the last folder; before any folder is known, that is the first entry
   * under the first file-system root.
   */
  private File[] getDefaultFiles()
  {

    if (lastDirectory == null)
    {
      File[] roots2 = FileSystemView.getFileSystemView().getRoots();
      lastDirectory = roots2[0].listFiles()[0];
    }
    return chooseFiles(lastDirectory, strings[103], strings[112]);
  }

  /**
   * Copies the field's text into outputPath, lets the user pick a folder starting there, and
   * returns it as an absolute path. On cancel it returns the path from the field unchanged.
   */
  private Path chooseOutputPath()
  {

    outputPath = Paths.get(outputPathField.getText());
    Path selectedPath = outputPath;
    Path currentPath = outputPath;

    selectedPath = chooseFolder(currentPath);

    if (selectedPath != null)
    {
      selectedPath = selectedPath.toAbsolutePath();
    } else
    {
      /*
       * Cancelled: keep the current path
       */
      return currentPath;
    }

    return selectedPath;
  }

  /**
   * Shows the wait cursor and locks the Start toggle while a ScanWorker processes the table model;
   * onScanDone undoes both. The progress bar is handed to the worker and also listens for its
   * property changes.
   */
  private void startWorker()
  {

    frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
    startToggle.setEnabled(false);
    startToggle.setText(strings[58]);
    ScanWorker scanWorker = new ScanWorker(helpDialog.getSettings(), pageTable, progressBar);
    scanWorker.addPropertyChangeListener(progressBar);
    PropertyMap properties = new PropertyMap();
    scanWorker.setDoneHandler(() -> onScanDone(properties));
    scanWorker.execute();
  }

  /**
   * Runs when the scan ends: redraws the table, reports the row count, restores the cursor and the
   * toggle, then revalidates, which may disable Start again if names clash.
   */
  private void onScanDone(PropertyMap fromProps)
  {
    System.out.println(strings[64]);
    pageTable.refresh();
    String message = strings[76] + pageTable.getEntryCount();
    statusLabel.setText(message);
    frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    startToggle.setEnabled(true);
    startToggle.setText(strings[81]);
    validateAll();
  }

  /**
   * Locks the output controls, sets the log file beside the running jar, creates the output folder
   * if needed and starts a ProcessTask for row 0. Later rows are started one at a time by
   * onPageDone through each task's completion handler.
   */
  private void startProcessing()
  {

    File thisJar = new File(this.getClass().getProtectionDomain().getCodeSource().getLocation().getPath());
    setControlsEnabled(true);
    hintLabel.setVisible(true);
    outputPath = Paths.get(outputPathField.getText());

    String path = thisJar.getAbsolutePath();
    // Each occurrence of strings[83] in the code location is replaced by a space before the path
    // is used.
    path = path.replace(strings[83], " ");
    // Keeps only the folder part, up to the last separator.
    String jarPath = path.substring(0, path.lastIndexOf(File.separator));
    Settings[] keys = getCachedKeys();

    Path log = Paths.get(jarPath).resolve(strings[99]);
    Log.setLogFile(log);
    startToggle.setEnabled(false);
    startToggle.setText(strings[65]);

    URL tmpIcon = getClass().getClassLoader().getResource(strings[29]);

    startToggle.setIcon(ShapeRenderer.loadIcon(tmpIcon, 32));
    startToggle.setRolloverIcon(ShapeRenderer.loadIcon(tmpIcon, 38));

    pageIndex = 0;
    progressBar.setProgress(pageIndex);
    currentPage = pageTable.getEntry(pageIndex);

    String message = strings[55] + (pageIndex + 1) + strings[56] + pageTable.getEntryCount();
    statusLabel.setText(message);

    boolean result = true;
    if (!outputPath.toFile().exists())
    {
      // mkdirs returns false when the folder cannot be created; the status label then shows the
      // failed path and, while getCachedKeys() is null, no task starts.
      result = outputPath.toFile().mkdirs();
    }

    if (!result)
    {
      message = strings[111] + outputPath.toString();
      statusLabel.setText(message);
      if (keys == null)
        return;
    }

    processTask = new ProcessTask(currentPage, currentPage.getProgressListener(), outputPath);
    processTask.addPropertyChangeListener(currentPage.getProgressListener());

    message = strings[75] + currentPage.getSourceFile().toString() + strings[1] + outputPath;
    processTask.setDescription(message, outputPath);

    PropertyMap properties = new PropertyMap();
    processTask.setCompletionHandler(() -> onPageDone(properties));
    processTask.execute();

  }

  /**
   * Runs after each page task. A page with a positive state is set to 100, and while the toggle
   * stays selected the next row is started; otherwise the controls, toggle, icon and cursor return
   * to their idle state. With cached keys set, currentPage is cleared, so no further page starts.
   */
  public void onPageDone(PropertyMap fromProps)
  {
    Settings[] keys = getCachedKeys();
    if ((currentPage != null) && (currentPage.getState() > 0))
    {
      currentPage.setState(100);
    }

    pageTable.refresh();

    if (startToggle.isSelected())
    {
      pageIndex++;
      // Percent done uses float math before the int cast: 3 pages done of 12 gives 25.
      int percentComplete = (int) (100f * pageIndex / pageTable.getEntryCount());
      progressBar.setProgress(percentComplete);
      currentPage = pageTable.getEntry(pageIndex);
      if (keys != null)
        currentPage = null;
    } else
      currentPage = null;

    if (currentPage != null)
    {

      String statusMessage = strings[104] + (pageIndex + 1) + strings[86] + pageTable.getEntryCount();
      statusLabel.setText(statusMessage);
      if (processTask != null)
      {
        processTask = null;
      }


      Path path = null;
      // The output folder is passed on only while the output field is visible; otherwise the task
      // gets null.
      if (outputPathField.isVisible())
        path = outputPath;

      processTask = new ProcessTask(currentPage, currentPage.getProgressListener(), path);
      processTask.addPropertyChangeListener(currentPage.getProgressListener());

      PropertyMap properties = new PropertyMap();
      processTask.setCompletionHandler(() -> onPageDone(properties));

      processTask.execute();
      // Returns while the next page runs, leaving the controls locked until the last page
      // finishes.
      if (keys == null)
      {
        pageTable.refresh();
        return;
      }
    }
    System.out.println(strings[62]);
    setControlsEnabled(false);
    startToggle.setEnabled(true);
    startToggle.setSelected(false);
    startToggle.setText(strings[61]);

    URL tmpIcon = getClass().getClassLoader().getResource(strings[42]);
    startToggle.setIcon(ShapeRenderer.loadIcon(tmpIcon, 32));
    startToggle.setRolloverIcon(ShapeRenderer.loadIcon(tmpIcon, 38));
    frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
    statusLabel.setText(strings[9]);
    pageTable.refresh();
  }

  /**
   * Only cancels the running task; the idle state is restored by onPageDone, which stops once the
   * toggle is no longer selected.
   */
  public void cancelProcessing()
  {

    processTask.cancel(true);
  }

  /**
   * Read through getCachedKeys across the class; several methods take a different branch when it
   * is non-null. The static initializer sets it to null.
   */
  private static Settings[] cachedKeys;
  /**
   * Holds all labels, tooltips, layout constraints, resource names and messages, read by index
   * throughout the class.
   */
  private static final String[] strings;
  static {
    // Builds the 117-entry strings table in two passes over a packed text. Each pass reads chunks
    // of characters; each character is XORed with the pass key combined with a mask chosen by its
    // position in the chunk, and the character right after a chunk gives the next chunk's length.
    String[] decoded = new String[117];
    int count = 0;
    String packed = "";
    int packedLength = packed.length();
    int chunkLength = 16;
    setCachedKeys((Settings[]) null);
    int key = 9;
    boolean lastBlock = false;
    int pos = -1;
    // Each chunk is XOR-decoded; the length of the next chunk follows it
    while (true)
    {
      pos++;
      char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
      for (int j = 0; j < chars.length; j++)
      {
        int mask;
        // The mask repeats every seven characters, so the character at chunk position 9 uses the
        // same mask as the one at position 2.
        switch (j % 7)
        {
          case 0:
            mask = 45;
            break;
          case 1:
            mask = 62;
            break;
          case 2:
            mask = 125;
            break;
          case 3:
            mask = 113;
            break;
          case 4:
            mask = 90;
            break;
          case 5:
            mask = 116;
            break;
          default:
            mask = 6;
            break;
        }
        chars[j] = (char) (chars[j] ^ (key ^ mask));
      }
      // Entries are interned, so equal decoded texts share one String instance.
      decoded[count++] = new String(chars).intern();
      // pos now points at the length character; pos++ at the top of the loop steps past it to the
      // next chunk.
      if ((pos += chunkLength) < packedLength)
      {
        chunkLength = packed.charAt(pos);
        continue;
      }
      // The second pass ends the loop; the first switches to the second packed text with key 49
      // and a first chunk of 8 characters.
      if (lastBlock)
        break;
      packed = "";
      packedLength = packed.length();
      chunkLength = 8;
      pos = -1;
      key = 49;
      lastBlock = true;
    }
    strings = decoded;
    emptyBorder = BorderFactory.createEmptyBorder(7, 7, 7, 7);
  }

  public static void setCachedKeys(Settings[] keys) {
      cachedKeys = keys;
  }

  public static Settings[] getCachedKeys() {
      return cachedKeys;
  }

}
