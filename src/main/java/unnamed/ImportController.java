/*
 * Keeps the list of files found for an import, shows them in a sortable, filterable Swing table,
 * and gives each file a state by comparing the disk with what was recorded. getInstance makes one
 * shared instance, and setEntries must run before the other calls because it sets the session,
 * validator and progress dialog they read. finishImport rescans the configured directory through
 * refreshFromDisk, and refreshEntry decides each file's state. applyState, validateAll and
 * runImport then act on each state and combine the per-file results into a CompletableFuture.
 * commitChanges drops deleted entries and writes a text record of the import, which readEntries
 * parses back into entries.
 */
package unnamed;

import annotations.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.RowFilter;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.JXTable;

public class ImportController
{
	public static final int STATE_ONE = 1;
	public static final int STATE_TWO = 2;
	public static final int STATE_THREE = 3;

	static ResourceLocator locator;
	private static ImportController instance;

	/**
	 * A copy-on-write list, so a loop over it works on a snapshot and does not fail if entries
	 * change meanwhile. The table model wraps this same list, so every change must be followed by
	 * a fire call on tableModel.
	 */
	List<FileEntry> entries = new CopyOnWriteArrayList<>();
	private ImportDialog2 progressDialog;
	private final ImportTableModel tableModel = new ImportTableModel(entries);
	public JXTable table = new JXTable(tableModel);
	public FileState currentState;
	/**
	 * Maps between view rows, which are sorted and filtered, and model indexes in entries.
	 * getEntry converts a view row to a model index; getEntryAt takes a model index directly.
	 */
	public TableRowSorter<ImportTableModel> rowSorter = new TableRowSorter<>(tableModel);

	public static final String defaultName;

	/**
	 * Weak references let a view be collected while it is still registered. Lists are keyed by
	 * FileEntry equality.
	 */
	private final Map<FileEntry, List<WeakReference<ExpandableItem>>> listenersByItem = new HashMap<>();
	FileValidator validator;
	private AppContext context;
	private Session session;

	//Filters
	final RowFilter<ImportTableModel, Object> rowFilter = new ImportRowFilter(this);

	/**
	 * Private so that instances come only from getInstance; it wires the mouse listener, the
	 * sorter and the renderers for the state and file-name columns.
	 */
	private ImportController()
	{
		table.addMouseListener(new TableMouseListener2(this));
		table.setRowSorter(rowSorter);

		StatusTableCellRenderer statusRenderer = new StatusTableCellRenderer();
		table.getColumnModel().getColumn(ImportColumn.stateColumn.getIndex()).setCellRenderer(statusRenderer);

		BaseNameTableCellRenderer nameRenderer = new BaseNameTableCellRenderer();
		table.getColumnModel().getColumn(ImportColumn.fileNameColumn.getIndex()).setCellRenderer(nameRenderer);
		context = AppContext.getInstance();
	}



	public void openEntry(FileEntry entry)
	{
		new ResultDialog(context.getFrame(), context.getWorkspaceProvider().get(), context, entry, true).showAndGetResult();
	}

	/**
	 * A failed delete is only logged, and the entry stays in the list either way.
	 */
	public void deleteFile(FileEntry entry)
	{
		try
		{
			Files.delete(Paths.get(entry.getPathString()));
		}
		catch(IOException e)
		{
			if(Log.logger != null)
				Log.logger.error(new StringBuilder(strings[24]).append(entry.getPathString()).append("\n")
						.append(e.toString())
						.toString());
		}
	}

	/**
	 * Returns without changing anything if the entry has no record, document, query or store.
	 * Otherwise it reopens the file through a workflow chosen by review state, deletes the old
	 * file, and saves the new document's record.
	 */
	public void resolveConflict(FileEntry entry)
	{
		FileRecord ownRecord = Environment.getCurrent().getWorkspace().getRoot().getRecord();
		FileRecord record = entry.getRecord();
		if(record == null) return;
		Document3 document = record.getDocument();
		if(document == null) return;
		if(document.getQuery() == null || document.getStore() == null) return;
		document.setBusy(true);

		ReviewState reviewState = entry.getReviewState();

		Query query = document.getQuery();
		// An entry with no review state goes through Subscriptions; any review state selects
		// ValidationProcess.
		Workflow workflow = reviewState == null ? Workflow.Subscriptions : Workflow.ValidationProcess;

		//create the new document
		Document3 document1 = Document3.open(query.forWorkflow(workflow), entry.getPathString());
		entry.setIncluded(false);

		//delete the old file
		try
		{
			Files.delete(entry.getPath());
		}
		catch(IOException e)
		{
			if(Log.logger != null)
				Log.logger.error(new StringBuilder(strings[23]).append(entry.getPathString()).append("\n")
						.append(e.toString())
						.toString());
		}

		document1.setBusy(true);
		// Nothing is saved when the new document's backend is read-only. The save still runs when
		// the delete above failed.
		if(! document1.getBackend().isReadOnly()) document.getStore().save(document1.getRecord(), ownRecord, true);
	}

	public FileEntry getEntry(int row)
	{
		// Example: if a filter leaves model rows 2 and 5 visible, view row 1 gives entries.get(5).
		int convertRowIndexToModel = rowSorter.convertRowIndexToModel(row);
		return entries.get(convertRowIndexToModel);
	}

	public void setEntries(List<FileEntry> list, Session session)
	{
		this.session = session;
		validator = AppContext.getSettings().createValidator();
		entries.clear();
		// Each item goes through addEntry, so entries that are not listable are dropped and an
		// equal entry replaces an earlier one.
		if(!Lists.isEmpty(list)) for(FileEntry entry : list) addEntry(entry);

		// A fresh progress dialog is made on every call, replacing any earlier one.
		progressDialog = new ImportDialog2(context,context.getWorkspaceProvider().get());

	}

	public void showPendingPrompts()
	{
		// Rescans the disk first, so the counts below reflect current states.
		finishImport(false);

		int pendingCount = 0;

		final List<FileEntry> autoValidate = new ArrayList<>();


		for(FileEntry entry : entries)
		{
			// Tracked entries take no part in either prompt. An untracked entry with no review
			// state is only counted.
			if(entry.isTracked())continue;

			FileValidator validator = this.validator;

			if(entry.getReviewState() == null)
			{
				pendingCount++;
				continue;
			}

			// Only PENDING entries that the validator allows, and only while it is in validation
			// mode, are offered for automatic validation. Every other review state is skipped.
			if(!(entry.getReviewState() == ReviewState.PENDING && validator!=null && validator.isAllowed(entry) && validator.isValidationMode()))continue;

			autoValidate.add(entry);
		}

		final Settings settings = AppContext.getSettings();
		if(pendingCount > 0)
		{
			ActionHandler handler = context.getActionHandler();
			ActionPrompt prompt = new ActionPrompt(handler);
			prompt.setTitle(strings[25]);
			prompt.setMessage(MessageFormat.format(strings[27], pendingCount));
			prompt.setButtonText(strings[12]);

			prompt.setAction(event -> {
				reopenDialog();
			});

			handler.post(prompt);

		}

		if(autoValidate.size() > 0)
		{
			ActionHandler actionHandler = context.getActionHandler();
			ActionPrompt prompt = new ActionPrompt(actionHandler);
			prompt.setTitle(strings[16]);
			prompt.setMessage(MessageFormat.format(strings[10], autoValidate.size()));
			prompt.setButtonText(strings[0]);

			prompt.setAction(event -> {
				for(FileEntry entry : autoValidate)
				{
					// The state is checked again on click, because it may have changed after the
					// prompt was posted.
					if(entry.getReviewState() == ReviewState.PENDING) settings.apply(entry);
					actionHandler.dismiss(prompt);
				}
			});
			prompt.setEntries(this, autoValidate);
			actionHandler.post(prompt);

		}
	}

	public void finishImport(boolean validate)
	{

		// An entry whose record has no source found gets its path stored in the document's
		// properties, under a key taken from the string table.
		for(FileEntry entry : entries)
		{
			FileRecord record = entry.getRecord();
			if(record == null) continue;

			if(FileUtils2.findSource(record) == null)
			{
				Document3 document3 = record.getDocument();
				if(document3 != null)
					document3.getProperties().put(strings[13], (Object) entry.getPath().toString());
			}

		}

		// The future from validateAll is not awaited, so the rescan below can run before
		// validation finishes.
		if(validate) validateAll();

		refreshFromDisk();
		ImportDialog2 dialog = getProgressDialog();

		if(dialog != null && dialog.isVisible()) dialog.refreshImport();

		countStates(false);
	}

	public CompletableFuture<Boolean> validateAll()
	{
		List<CompletableFuture<Void>> futures = new LinkedList<>();
		AtomicBoolean ab = new AtomicBoolean(true);
		// Goes from the last model index down because applyState removes DELETED entries from the
		// list. Removing at or above the current index leaves the lower indexes still to be
		// visited unchanged. Only rows the current filter shows are processed.
		for(int row = size()-1; row >= 0; row --)
		{
			FileEntry entry = getEntryAt(row);
			int view = rowSorter.convertRowIndexToView(row);
			if(view > -1)
			{
				Log.logger.debug(strings[39]);
				CompletableFuture<Boolean> bool = applyState(entry, entry.getState());
				futures.add(bool.thenAccept(aBoolean -> {
					// Any false result clears the shared flag, so the combined future is true only
					// if every processed entry gave true. If no rows are processed, the result is
					// true.
					if(! aBoolean) ab.set(false);
				}));
			}

		}

		refreshTable();
		return CompletableFuture.allOf(futures.toArray(new CompletableFuture[0])).thenApply(aVoid -> ab.get());
	}

	public void commitChanges()
	{
		// Runs backwards so that each removal does not shift the indexes still to be checked.
		for(int i = size()-1; i >= 0; i --)
		{
			FileEntry entry = getEntryAt(i);
			if(entry.getState() == FileState.DELETED) removeEntryAt(i);
		}

		Document4 documentOptions = AppContext2.getServices().getDocumentOptions();
		Path importFile = session.resolveRoot(documentOptions,false).resolve(strings[14]);

		String path = "";
		boolean ignoredIncluded = false;
		boolean scopeSelected = false;

		// Without a dialog, the record gets an empty path and false for both flags.
		if(progressDialog != null)
		{
			scopeSelected = progressDialog.isScopeSelected();
			ignoredIncluded = progressDialog.isIgnoredIncluded();
			path = progressDialog.getPath();
		}

		writeReport(importFile, path, ignoredIncluded, scopeSelected);

	}

	/** The record of the import that {@link #commitChanges()} writes in the session's folder. */
	static Path recordFile(Session session)
	{
		return session.resolveRoot(AppContext2.getServices().getDocumentOptions(), false).resolve(strings[14]);
	}

	/**
	 * Writes, in order, a header line and key/value lines joined by the separator for the session
	 * root, the current time in milliseconds, the path and the two flags. Two marker lines follow,
	 * then one record line per non-deleted entry and an end marker. readEntries relies on this
	 * layout. An IOException is only logged, so a partial file may be left behind.
	 */
	private void writeReport(Path importFile, String path, boolean ignoredIncluded, boolean scopeSelected)
	{
		try(FileWriter fw = new FileWriter(importFile.toFile()))
		{
			PrintWriter pw = new PrintWriter(fw);
			String sep = strings[22];
			pw.println(strings[30]);
			pw.println(new StringBuilder(strings[6]).append(sep).append(session.getRoot()).toString());
			Calendar calendar = Calendar.getInstance();
			pw.println(new StringBuilder(strings[7]).append(sep).append(calendar.getTimeInMillis()).toString());
			pw.println(new StringBuilder(strings[4]).append(sep).append(path).toString());
			pw.println(new StringBuilder(strings[21]).append(sep).append(ignoredIncluded).toString());
			pw.println(new StringBuilder(strings[36]).append(sep).append(scopeSelected).toString());
			pw.println(strings[2]);
			pw.println(strings[26]);

			for(int i = 0, n = size(); i < n; ++ i)
			{
				FileEntry entry = getEntryAt(i);
				if(entry.getState() != FileState.DELETED) pw.println(entry.toRecordLine(sep));
			}

			pw.println(strings[31]);
		}
		catch(IOException e)
		{
			Log.logger.error(new StringBuilder(strings[40]).append(Log.describe(e))
					.toString());
		}
	}

	public static ImportController getInstance()
	{
		// The instance is created lazily on the first call. Later calls return the same object.
		if(instance == null)
		{
			synchronized(PanelHost.class)
			{
				if(instance == null) instance = new ImportController();
			}
		}
		return instance;
	}

	public void hideColumn(int index)
	{
		if(tableModel == null) return;
		// The column is squeezed to zero width instead of being removed, so it stays in the column
		// model and keeps its index.
		table.getColumnModel().getColumn(index).setPreferredWidth(0);
		table.getColumnModel().getColumn(index).setMinWidth(0);
		table.getColumnModel().getColumn(index).setMaxWidth(0);
	}

	public void refreshTable()
	{
		if(tableModel == null) return;
		tableModel.refresh();
	}

	public void addEntry(FileEntry entry)
	{
		int prevSize = entries.size();
		int lastRow = entries.size();
		boolean isExisting = false;

		// An equal entry already present is looked up by path and taken out, and its old row is
		// remembered for the update event below.
		if(entries.contains(entry))
		{
			FileEntry origEntry = findEntry(entry.getPath());
			lastRow = entries.indexOf(origEntry);
			entries.remove(origEntry);
			isExisting = true;
		}

		Log.logger.info(new StringBuilder(strings[1]).append(entry.getPathString()).toString());
		// A non-listable entry is not added. A new listable entry is appended and announced as an
		// insert at the old size; for example, with 4 entries the insert is at row 4.
		if(entry.isListable() && ! entries.contains(entry))
		{
			entries.add(entry);
			if(tableModel != null)
			{
				if(!isExisting)
				{
					tableModel.fireTableRowsInserted(prevSize, prevSize);
					return;
				}
				tableModel.fireTableRowsUpdated(lastRow, lastRow);

			}
		}
	}

	@Nullable
	public FileEntry findEntry(Path path)
	{
		// A linear search returning the first entry whose path equals the argument, or null if
		// none does.
		for(FileEntry entry : entries)
			if(entry.getPath().equals(path)) return entry;
		return null;
	}



	@Deprecated
	public FileEntry findEntry(String pathString)
	{

		// The string is made absolute against the working directory first, so an entry stored with
		// a relative path never matches here.
		return findEntry(Paths.get(pathString).toAbsolutePath());
	}

	public FileEntry getEntryAt(int row)
	{
		return entries.get(row);
	}

	public int size()
	{
		return entries.size();
	}

	public void clearEntries()
	{
		int size = entries.size();
		entries.clear();

		// One delete event covers every former row. An empty list fires nothing.
		if(size > 0) tableModel.fireTableRowsDeleted(0, size - 1);
	}

	public void applyFilters(String nameResult, String valueResult, boolean contains)
	{
		List<RowFilter<ImportTableModel, Object>> rfs = new ArrayList<RowFilter<ImportTableModel, Object>>(3);
		RowFilter<ImportTableModel, Object> rf1 = null;
		RowFilter<ImportTableModel, Object> rf2 = null;

		String val1 = "";

		// A null argument throws NullPointerException here. An empty string skips its filter. The
		// input is used as a regular expression, so its metacharacters take effect, and an invalid
		// pattern throws.
		if(! nameResult.equals(""))
		{
			// A case-insensitive match on the origin column, with nameResult inserted twice
			// between pieces of the string table.
			rf1 = RowFilter.regexFilter(
					new StringBuilder("(?i)").append(strings[34]).append(nameResult).append(strings[15]).append(nameResult)
							.append(strings[17]).toString(),
					ImportColumn.originColumn.getIndex());
		}

		if(! valueResult.equals(""))
		{
			// With contains set, valueResult is used as it is. Otherwise it is wrapped in two
			// table pieces before matching the name column.
			String regex = contains ? valueResult
					: new StringBuilder(strings[11]).append(valueResult).append(strings[9]).toString();
			rf2 = RowFilter.regexFilter(regex, ImportColumn.nameColumn.getIndex());
		}

		if(rf1 != null)
		{
			rfs.add(rf1);
		}

		if(rf2 != null)
		{
			rfs.add(rf2);
		}

		// The base filter is always included, so with both inputs empty only rowFilter applies.
		rfs.add(rowFilter);

		RowFilter<ImportTableModel, Object> finalFilter = RowFilter.andFilter(rfs);
		rowSorter.setRowFilter(finalFilter);
	}

	public void updateHiddenFlags()
	{
		// Model index j counts as hidden when the sorter gives it no view row (-1).
		for(int j = 0, n = entries.size(); j < n; j ++) entries.get(j).setHidden(rowSorter.convertRowIndexToView(j) == - 1);
	}

	public void removeEntryAt(int i)
	{
		// Indexes past the end are ignored. A negative index would throw from the list.
		if(i < entries.size())
		{
			entries.remove(i);
			tableModel.fireTableRowsDeleted(i, i);
		}
	}

	public void removeEntry(FileEntry entry)
	{
		if(entries.contains(entry)) removeEntryAt(entries.indexOf(entry));
	}

	public ImportDialog2 getProgressDialog()
	{
		return progressDialog;
	}

	public void setProgressDialog(ImportDialog2 dialog)
	{
		progressDialog = dialog;
	}

	public int[] countStates(boolean apply)
	{
		// One counter per FileState, indexed by state.getIndex(). Example: visible entries NEW,
		// NEW and IGNORED give 2 at NEW's index and 1 at IGNORED's index. Hidden entries are not
		// counted.
		int[] ints = new int[FileState.values().length];
		for(FileEntry entry : entries)
		{
			if(entry.isHidden()) continue;
			FileState state = entry.getState();
			ints[state.getIndex()] ++;

			if(apply)
			{
				// With apply set, only NEW and OUTDATED entries are marked for inclusion. Every
				// other listed state is excluded.
				switch(state)
				{
					case UP_TO_DATE:
						entry.setIncluded(false);
						break;
					case IGNORED:
						entry.setIncluded(false);
						break;
					case DELETED:
						entry.setIncluded(false);
						break;
					case ERROR:
						entry.setIncluded(false);
						break;
					case OUTDATED:
						entry.setIncluded(true);
						break;
					case NEW:
						entry.setIncluded(true);
						break;
					case UNDEFINED:
						entry.setIncluded(false);
						break;
				}
			}
		}
		return ints;
	}

	public static List<FileEntry> readEntries(String importFile)
	{
		List<FileEntry> list = new ArrayList<FileEntry>();
		File file = new File(importFile);
		// Returns null when the file is missing, and an empty or partial list when reading fails
		// after it opens (the error is logged).
		if(! file.exists()) return null;
		String regex = strings[32];

		try(BufferedReader br = new BufferedReader(new FileReader(importFile)))
		{
			String record = "";
			while(record != null)
			{
				// The first field of the line decides its role. A line without the separator
				// yields the whole line. The first pass sees the empty starting value.
				String string = record.split(regex)[0];

				if(string.equals(strings[28]))
				{
					// each following line up to the end marker is parsed as an entry
					while((record = br.readLine()) != null)
					{
						if(record.split(regex)[0].equals(strings[8])) break;
						FileEntry entry = FileEntry.parse(record);
						if(entry != null) list.add(entry);
					}
				}
				else if(string.equals(strings[33]))
				{
					// skip to the line that follows the one keyed strings[18]
					while((record = br.readLine()) != null)
					{
						if(string.equals(strings[18])) break;
						string = record.split(regex)[0];
					}
				}
				else record = br.readLine();
			}
		}
		catch(Exception e)
		{
			Log.logger.
					error(new StringBuilder(strings[29])
							.append(Log.describe(e))
							.toString());
		}

		return list;
	}

	public List<WeakReference<ExpandableItem>> getListeners(FileEntry entry)
	{
		return listenersByItem.get(entry);
	}

	public void addListener(FileEntry entry, ExpandableItem item)
	{
		// The list is created on the first registration for an entry. The same item can be added
		// twice, and references whose views were collected stay in the list.
		List<WeakReference<ExpandableItem>> listeners = listenersByItem.get(entry);
		if(listeners == null)
		{
			listeners = new ArrayList<WeakReference<ExpandableItem>>();
			listenersByItem.put(entry, listeners);
		}
		listeners.add(new WeakReference<ExpandableItem>(item));
	}

	public void notifyListeners(FileEntry entry)
	{
		if(getListeners(entry) == null) return;
		for(WeakReference<ExpandableItem> ref : getListeners(entry))
		{
			ExpandableItem item = ref.get();

			// References whose view has been collected are skipped.
			if(item != null) AppContext.getInstance().getActionHandler().refreshItem(item,true);
		}
	}

	public void dumpEntries()
	{
		System.out.println(strings[5]);
		for(FileEntry entry : entries)
		{
			Log.logger.debug(new StringBuilder().append(entry.getPath()).append(strings[35])
					.append(entry.getReviewState())
					.append(strings[38])
					.append(entry.getState())
					.append(strings[38])
					.append(entry.getSizeText())
					.toString());
		}
	}

	/**
	 * Decides one file's state. If the file is missing or cannot be read, a known entry becomes
	 * DELETED, and an unknown one gives null. If the file is on disk but the entry is unknown, the
	 * new entry is added as NEW and marked present. A known, untracked entry is refreshed and
	 * becomes NEW.
	 */
	FileEntry refreshEntry(Path path)
	{
		FileEntry newFile = null;
		if(path.toFile().exists()) newFile = FileUtils2.create(path);
		if(newFile == null)
		{
			FileEntry origEntry = findEntry(path);


			if(origEntry != null)
			{
				origEntry.setState(FileState.DELETED);

			}
			return origEntry;
		}
		else
		{
			FileEntry origEntry = findEntry(path);
			if(origEntry == null)
			{
				newFile.setState(FileState.NEW);
				newFile.setPresent(true);
				addEntry(newFile);
				return newFile;
			}
			else
			{
				origEntry.setPresent(true);

				if(origEntry.isTracked())
				{
					// Example: recorded time 1000 ms and disk time 2000 ms give c > 0, so the
					// entry is OUTDATED. With equal times, it is UP_TO_DATE only if the disk
					// review state is non-null and the same object. An older disk time with
					// unchanged state also lands on UP_TO_DATE.
					Date lastModified = newFile.getModifiedDate();
					Date modDate = origEntry.getModifiedDate();
					boolean changedReviewState = origEntry.getReviewState() != newFile.getReviewState();

					int c = lastModified.compareTo(modDate);
					if(c == 0 && newFile.getReviewState() != null && !changedReviewState)
					{
						origEntry.setState(FileState.UP_TO_DATE);
						return origEntry;
					}
					else if(c > 0 || (newFile.getReviewState() != null && changedReviewState))
					{
						origEntry.updateFrom(newFile);
						origEntry.setState(FileState.OUTDATED);
						return origEntry;
					}
					else
					{
						origEntry.setState(FileState.UP_TO_DATE);
						return origEntry;
					}

				}

				origEntry.updateFrom(newFile);
				origEntry.setState(FileState.NEW);
				return origEntry;
			}
		}
	}

	void refreshFromDisk()
	{
		FileMatcher styler = Session.matcher;

		for(FileEntry entry : entries)
		{
			// All entries start as not present. refreshEntry marks each file it finds present
			// again.
			entry.setPresent(false);
		}

		Path dir = Paths.get(Config.getInstance().getDirectory());
		if(dir != null && dir.toFile().exists())
		{
			// Collects the files whose names match the session pattern, prefixed by a piece of the
			// string table.
			FileCollector collector = new FileCollector(new StringBuilder(strings[19]).append(styler.getPattern())
					.toString());
			try
			{
				Files.walkFileTree(dir, collector);
			}
			catch(IOException e)
			{
				// A failed walk is logged at debug level only. Files collected before the failure
				// are still processed.
				Log.logger.debug(Log.describe(e));
			}

			for(String pathString : collector.files)
			{
				Path path = Paths.get(pathString);
				FileEntry entry = refreshEntry(path);
			}
		}

		for(FileEntry entry: entries)
		{
			// Entries for which isOnDisk is false after the scan become DELETED. When the
			// directory does not exist, this check runs without a scan.
			if(!entry.isOnDisk()) entry.setState(FileState.DELETED);
		}

		if(getProgressDialog() != null) getProgressDialog().updateStatusText();
	}

	public void reopenDialog()
	{
		ImportDialog2 dialog = getProgressDialog();
		// Does nothing when no dialog exists or the dialog is already showing.
		if(dialog == null) return;
		if(! dialog.isVisible())
		{
			dialog.showRelativeTo(context.getFrame());
		}
	}

	public List<FileEntry> listFor(Document4 documentType, boolean includeTrackedFiles, boolean supportedOnly)
	{
		List<FileEntry> entries2 = new ArrayList<>();
		for(FileEntry entry : entries)
		{
			// The document type is compared by reference. When includeTrackedFiles is true,
			// tracked entries are left out, and when it is false they are kept.
			if(entry.isIgnored()) continue;
			if(entry.getDocumentType() != documentType) continue;

			if(supportedOnly && ! entry.isSupported()) continue;


			if(includeTrackedFiles && entry.isTracked()) continue;

			entries2.add(entry);
		}
		return entries2;
	}


	public boolean applyAction(FileEntry entry, int action)
	{

		// Actions 1 and 2 include the entry: an IGNORED entry becomes NEW, any other becomes
		// OUTDATED. Action 3 ignores it. Any other value changes nothing and returns false. The
		// futures from applyState are not kept.
		switch(action)
		{
			case 1:
			case(2):
				entry.setIncluded(true);
				entry.setIgnored(false);
				entry.setState(entry.getState() == FileState.IGNORED ? FileState.NEW : FileState.OUTDATED);
				applyState(entry, entry.getState());
				return true;
			case(3):
				entry.setIgnored(true);
				entry.setState(FileState.IGNORED);
				entry.setIncluded(false);
				applyState(entry, entry.getState());
				return true;
		}
		return false;
	}

	public CompletableFuture<Boolean> applyState(FileEntry entry, FileState state)
	{
		boolean validate = false, remove = false, prepare = false;
		// An ignored entry is handled as IGNORED, whatever state was passed in.
		if(entry.isIgnored()) state = FileState.IGNORED;
		switch(state)
		{
			case ERROR:

				break;
			case UP_TO_DATE:

				break;
			case NEW:
				prepare = true;
				validate = true;
				break;
			case IGNORED:
				validate = true;
				break;
			case DELETED:
				validate = true;
				remove = true;
				break;
			case OUTDATED:
				prepare = true;
				validate = true;
				break;
		}

		// Validation runs before removal, so a DELETED entry is validated while it is still in the
		// list. States with no case, such as UNDEFINED, do nothing.
		if(validate) FileUtils2.validate(entry, entry.getPathString(), true);
		if(remove) removeEntry(entry);


		// Only NEW and OUTDATED reach this branch. It is the only path whose future can be true;
		// every other path completes with false at once.
		if(prepare)
		{
			entry.prepare();

			FileHandler handler = entry.getHandler();


			if(handler == null)
			{
				Log.logger.warn(new StringBuilder(strings[37]).append(entry.getPathString())
						.append(strings[3])
						.toString());
				return CompletableFuture.completedFuture(false);
			}

			File source = FileUtils2.getSource(entry);
			return FileUtils2.startValidation(source, entry, context);
		}
		return CompletableFuture.completedFuture(false);
	}

	private static int[] guard;
	private static final String[] strings;
	/**
	 * Fills the string table that the rest of the class reads by index, then sets defaultName from
	 * it and creates the locator. These final fields are assigned only on the branch that leaves
	 * the outer loop.
	 */
	static
	{
		String[] decoded = new String[41];
		int[] guard = new int[5];
		int stringCount = 0;
		setGuard(guard);
		String glue = "";
		int length = "".length();
		char primer = 11;
		int pointer = - 1;
		build:
		while(true)
		{
			int salt = 10;
			pointer ++;
			String piece = glue.substring(pointer, pointer + primer);
			int decryptionState = - 1;
			while(true)
			{
				// every character is xor-ed with the salt and a key cycling over seven values
				char[] chars = piece.toCharArray();
				int index = 0;
				do
				{
					int key;
					switch(index % 7)
					{
						case 0:
							key = 89;
							break;
						case 1:
							key = 26;
							break;
						case 2:
							key = 88;
							break;
						case 3:
							key = 5;
							break;
						case 4:
							key = 17;
							break;
						case 5:
							key = 84;
							break;
						default:
							key = 82;
							break;
					}
					chars[index] = (char) (chars[index] ^ (salt ^ key));
					index ++;
				}
				while(index < chars.length);

				String decryptedString = new String(chars).intern();
				decoded[stringCount ++] = decryptedString;
				if(decryptionState == 0)
				{
					pointer = pointer + primer;
					if(pointer < length)
					{
						primer = glue.charAt(pointer);
					}
					else
					{
						strings = decoded;
						defaultName = strings[20];
						locator = new ResourceLocator();
						break build;
					}
				}
				else
				{
					pointer = pointer + primer;
					if(pointer < length)
					{
						primer = glue.charAt(pointer);
						continue build;
					}
					glue = "";
					length = "".length();
					primer = 127;
					pointer = - 1;
				}
				salt = 94;
				pointer ++;
				piece = glue.substring(pointer, pointer + primer);
				decryptionState = 0;
			}
		}
	}



	public static void setGuard(int[] guard)
	{
		ImportController.guard = guard;
	}

	public static int[] getGuard()
	{
		return guard;
	}

	/** Chooses all the files shown for the import, or none. */
	public void selectAll(boolean selected)
	{
		// Every entry is changed, including ones the current filter hides.
		for(FileEntry entry : entries) entry.setIncluded(selected);
		refreshTable();
	}

	/** Shows all the files again, each chosen as its state asks. */
	public void reset()
	{
		// countStates(true) skips entries still flagged hidden from the last updateHiddenFlags
		// call, because the flags are not recomputed here.
		rowSorter.setRowFilter(rowFilter);
		countStates(true);
		refreshTable();
	}

	/** Imports the files chosen of the open project that the program reads, then writes the record of the import; whether each was taken in. */
	public CompletableFuture<Boolean> runImport()
	{
		List<CompletableFuture<Boolean>> runs = new ArrayList<>();
		// Only included, non-ignored, supported entries of the current document type are run;
		// tracked ones are kept. commitChanges runs only after all of them finish. If any future
		// fails exceptionally, no record is written. With no entries to run, the result is true.
		for(FileEntry entry : listFor(AppContext2.getInstance().getDocument(), false, true))
			if(entry.isIncluded()) runs.add(applyState(entry, entry.getState()));
		return CompletableFuture.allOf(runs.toArray(new CompletableFuture[0])).thenApply(done -> {
			commitChanges();
			return runs.stream().allMatch(CompletableFuture::join);
		});
	}

	/** Marks the files that the filters hide, and shows the table again. */
	public void refreshView()
	{
		// The flags are set before the table refresh so that renderers see the current visibility.
		updateHiddenFlags();
		refreshTable();
	}

	/** Shows the file's row as it is now, and tells the views of it. */
	public void save(FileEntry entry)
	{
		int row = entries.indexOf(entry);
		// An entry not in the list fires no table event, but its listeners are still notified.
		if(row >= 0) tableModel.fireTableRowsUpdated(row, row);
		notifyListeners(entry);
	}
}
