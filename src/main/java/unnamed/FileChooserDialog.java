/*
 * Base for modal file-selection dialogs. Subclasses supply the filters, initial directory, initial
 * file, default filter and subtitle, and showAndSelect passes them to FileChooser.show. When the
 * result is accepted, the returned files are stored, and the first file (resolved through
 * AppPaths) and the chosen filter go to the subclass hooks acceptFile and acceptFilter.
 * resolveFile separately picks a fallback file from the session.
 */
package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Window;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javafx.stage.FileChooser.ExtensionFilter;

import javax.swing.JDialog;

public abstract class FileChooserDialog extends JDialog {

	private static final long serialVersionUID = -5460344758856904363L;
	
	@NonNull
	protected WindowManager model;
	
	@NonNull
	protected List<File> selectedFiles = new ArrayList<>();
	
	@NonNull
	public List<File> getSelectedFiles() {
		return selectedFiles;
	}

	protected FileChooserDialog(
			final Window parent,
			final WindowManager model) {
		super(parent, ModalityType.APPLICATION_MODAL);
		this.model = Objects.requireNonNull(model);
	}

	@Nullable
	public abstract List<ExtensionFilter> getExtensionFilters();
	
	@NonNull
	public abstract FileDialogMode getInitialDirectory();
	
	@Nullable
	public abstract File getInitialFile();
	
	protected abstract boolean acceptFile(@Nullable File file);
	
	@Nullable
	public abstract ExtensionFilter getDefaultFilter();

	protected abstract boolean acceptFilter(@Nullable ExtensionFilter selectedFilter);
	
	protected Messages getSubtitle() {
		return null;
	}
	
	protected boolean isSortEnabled() {
		return true;
	}

	public boolean showAndSelect() {
		List<ExtensionFilter> filters = getExtensionFilters();
		if (isSortEnabled()) {
			Sorter.sort(filters);
		}
		FileChooserResult request = FileChooser.show(
				getInitialDirectory(), 
				getInitialFile(),
				"",
				filters,
				getDefaultFilter(),
				getSubtitle());
		if (request != null && request.isAccepted()) {
			selectedFiles = request.getFiles();
			// Only the first selected file reaches acceptFile, and the call assumes an accepted
			// result holds at least one file.
			acceptFile(AppPaths.resolve(getSelectedFiles().get(0)));
			acceptFilter(request.getSelectedFilter());
			return true;
		}
		return false;
	}

	public static File resolveFile(
			@Nullable File file, 
			@NonNull Session session, 
			@NonNull Document4 document) {
		if (Lists.isNull(file)) {
			file = session.getDefaultPath(document).toFile();
		}
		if (!file.exists()) {
			file = session.getPath(document, false).toFile();
		}
		return file;
	}
}
