/*
 * Filters files by name ending, for a Swing file chooser and for java.io listings. The chooser
 * methods accept(File) and getDescription use the description and extension from the two-argument
 * constructor, lower-cased so case is ignored. The listing method accept(File, String) instead
 * uses one class-wide extension, built once in the static block.
 */
package unnamed;

import java.io.File;
import java.io.FilenameFilter;

import javax.swing.filechooser.FileFilter;

class ExtensionFilter extends FileFilter implements FilenameFilter {
	final FileListComboBox owner;
	private String description;
	private String fileExtension;
	/**
	 * Sets only owner; description and fileExtension stay null with this constructor.
	 */
	ExtensionFilter(FileListComboBox owner) {
		this.owner = owner;
	}

	/** A filter of a file chooser: folders, and the files of the extension. */
	ExtensionFilter(String description, String fileExtension) {
		this.owner = null;
		this.description = description;
		this.fileExtension = fileExtension.toLowerCase();
	}

	@Override
	public boolean accept(File file) {
		// Folders always pass so the chooser can still be navigated. Names are lower-cased first,
		// so with ".TXT" stored as ".txt", "Notes.Txt" matches.
		return file.isDirectory() || file.getName().toLowerCase().endsWith(fileExtension);
	}

	@Override
	public String getDescription() {
		return description;
	}

	private static final String extension;

	static {
		// Each char is XORed with key ^ mask, the mask cycling through seven values by index % 7;
		// with key 36, index 0 uses 36 ^ 34 = 6.
		char[] chars = "".toCharArray();
		int key = 36;
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 34;
				break;
			case 1:
				mask = 34;
				break;
			case 2:
				mask = 84;
				break;
			case 3:
				mask = 56;
				break;
			case 4:
				mask = 20;
				break;
			case 5:
				mask = 31;
				break;
			default:
				mask = 60;
				break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		extension = new String(chars).intern();
	}

	@Override
	public boolean accept(File dir, String name) {
		return name.toLowerCase().endsWith(extension);
	}
}
