/*
 * Collects exportable nodes from every property map in Project2.propertyMaps and writes a text
 * line for each one into the owner's session, keyed by the node's type name. Then it asks for
 * confirmation and passes the nodes and their property maps to MainController.exportItems as two
 * parallel lists. A node contributes only if its properties are non-null and it carries flag 2.
 * Its text is a prefix, the id and a separator, followed by one suffix for each boolean property
 * that is true, in a fixed order. When the count of skipped nodes is above zero, a second yes/no
 * dialog must also be confirmed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

class ExportAction2 extends AbstractAction {
	final MainController owner;
	private static final String[] strings;

	ExportAction2(final MainController mainController, final String string) {
		super(string);
		this.owner = mainController;
	}

	@Override
	public void actionPerformed(final ActionEvent e) {
		// Non-null selection keys change three things: each loop reads its first element without
		// testing its bound, unpaired and paired nodes both get the extra flag, and exported nodes
		// also add to skipped.
		final String[] selectionKeys = MainController.getSelectionKeys();
		int skipped = 0;
		// Cleared first, so the session holds only the lines from this run.
		this.owner.session.reset();
		// Parallel lists: index i of each refers to the same node.
		final List exportedNodes = new ArrayList();
		final List exportedProperties = new ArrayList();
		// with selection keys present, each loop takes its first element without the bound check
		final Iterator iterator = Project2.propertyMaps.iterator();
		boolean checkMaps = selectionKeys == null;
		while (true) {
			if (checkMaps && !iterator.hasNext()) {
				break;
			}
			checkMaps = true;
			final List items = ((PropertyGroup) ((PropertyMap) iterator.next()).get(ExportAction2.strings[9])).getItems();
			if (items == null) {
				// Maps whose group has no item list contribute nothing and are not counted as
				// skipped.
				continue;
			}
			final Iterator iterator2 = items.iterator();
			boolean checkItems = selectionKeys == null;
			while (true) {
				if (checkItems && !iterator2.hasNext()) {
					break;
				}
				checkItems = true;
				final Node3 node = (Node3) iterator2.next();
				final PropertyMap properties = node.getProperties(this.owner.session);
				// Nodes without properties are passed over and are not counted in skipped either.
				if (properties == null) {
					continue;
				}
				if (node.hasFlag((byte) 2)) {
					final boolean firstOption = properties.getBoolean(ExportAction2.strings[12], false);
					final boolean secondOption = properties.getBoolean(ExportAction2.strings[1], false);
					boolean extra = false;
					// Both pair flags start false, so an unpaired node never gets the two pair
					// suffixes.
					final boolean[] pairFlags = new boolean[2];
					for (int i = 0; i < 2; ++i) {
						pairFlags[i] = false;
					}
					if (node.isPaired()) {
						for (int j = 0; j < 2; ++j) {
							// The keys are strings[7] followed by 0 and by 1.
							pairFlags[j] = properties.getBoolean(new StringBuilder(ExportAction2.strings[7]).append(j).toString(), false);
						}
						if (selectionKeys != null) {
							extra = properties.getBoolean(ExportAction2.strings[8], false);
						}
					}
					else {
						extra = properties.getBoolean(ExportAction2.strings[8], false);
					}
					final String typeName = node.getTypeName();
					// Only a node whose type name equals strings[10] reads this option; any other
					// type is treated as false.
					final boolean typed = typeName.equals(ExportAction2.strings[10]) ? properties.getBoolean(ExportAction2.strings[17], false) : false;
					// Example: with only firstOption true, the text is strings[13] + id +
					// strings[19] + strings[5].
					String text = new StringBuilder(ExportAction2.strings[13]).append(node.getId()).append(ExportAction2.strings[19]).toString();
					text = text + (firstOption ? ExportAction2.strings[5] : "");
					text = text + (secondOption ? ExportAction2.strings[18] : "");
					if (node.isPaired()) {
						text = text + (pairFlags[0] ? ExportAction2.strings[6] : "");
						text = text + (pairFlags[1] ? ExportAction2.strings[14] : "");
						if (selectionKeys != null) {
							text = text + (extra ? ExportAction2.strings[11] : "");
						}
					}
					else {
						text = text + (extra ? ExportAction2.strings[11] : "");
					}
					text = text + (typed ? ExportAction2.strings[16] : "");
					this.owner.session.put(node.getTypeName(), text);
					exportedNodes.add(node);
					exportedProperties.add(properties);
					if (selectionKeys == null) {
						// Without selection keys, an exported node is not counted as skipped.
						continue;
					}
				}
				// Reached for every node with properties but without flag 2, and also for exported
				// nodes when selection keys exist.
				++skipped;
			}
		}
		final String message = Messages.getString(ExportAction2.strings[4], new Object[0]);
		int showConfirmDialog = JOptionPane.showConfirmDialog(this.owner, message, ExportAction2.strings[0], JOptionPane.YES_NO_OPTION);
		if (showConfirmDialog == JOptionPane.YES_OPTION) {
			// The warning places the skipped count between two message fragments and adds a
			// further line below them.
			if (skipped > 0) {
				final String title = Messages.getString(ExportAction2.strings[3], new Object[0]);
				String warning = Messages.getString(ExportAction2.strings[20], new Object[0]) + skipped + Messages.getString(ExportAction2.strings[2], new Object[0]);
				warning = warning + "\n" + Messages.getString(ExportAction2.strings[15], new Object[0]);
				showConfirmDialog = JOptionPane.showConfirmDialog(this.owner, warning, title, JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
			}
			// The second answer replaces the first, so with nothing skipped the first YES goes
			// through to the export.
			if (showConfirmDialog == JOptionPane.YES_OPTION) {
				this.owner.exportItems(exportedNodes, exportedProperties);
			}
		}
	}

	// decodes the string table
	static {
		// Decodes 21 strings in two passes, with key 121 and then key 94. Each character is XORed
		// with key ^ mask, where the mask cycles through seven values by position. The first
		// segment is 35 characters long, and each later segment's length is read from the
		// character after the previous segment.
		final String[] decoded = new String[21];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int partLength = 35;
		int offset = -1;
		int key = 121;
		boolean firstPass = true;
		while (true) {
			++offset;
			final char[] chars = data.substring(offset, offset + partLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
					case 0:
						mask = 108;
						break;
					case 1:
						mask = 102;
						break;
					case 2:
						mask = 119;
						break;
					case 3:
						mask = 22;
						break;
					case 4:
						mask = 52;
						break;
					case 5:
						mask = 95;
						break;
					default:
						mask = 17;
						break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				++pos;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += partLength;
			if (offset < dataLength) {
				partLength = data.charAt(offset);
				continue;
			}
			if (!firstPass) {
				break;
			}
			firstPass = false;
			data = "";
			dataLength = data.length();
			partLength = 2;
			offset = -1;
			key = 94;
		}
		strings = decoded;
	}
}
