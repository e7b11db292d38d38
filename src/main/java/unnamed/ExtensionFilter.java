package unnamed;

import java.io.File;
import java.io.FilenameFilter;

class ExtensionFilter implements FilenameFilter {
	final FileListComboBox owner;
	ExtensionFilter(FileListComboBox owner) {
		this.owner = owner;
	}

	private static final String extension;

	static {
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
