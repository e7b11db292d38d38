/*
 * Builds a Swing card that shows one item: a header row with an icon, a bold title, expand and
 * menu buttons, the creation time, a status label and a toggle, above a detail area with a
 * subtitle, primary and secondary buttons and an editable wrapping text area. The toggle shows or
 * hides the detail area and swaps the card's border. In hover mode it also asks the application's
 * hover view to lay the card out again. The handler passed to the constructor gives a listener for
 * the expand button and receives refresh and detach calls. Layout constraints, captions and icon
 * names are read by index from the static strings table, which the static initializer fills when
 * the class loads, before any constructor runs.
 */
package unnamed;

import annotations.NonNull;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JToggleButton;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;

import net.miginfocom.swing.MigLayout;

public class ExpandableItemPanel extends JPanel implements ExpandableItem {

	private static final long serialVersionUID = 7318150672720215839L;

	/**
	 * Starts with two entries added by the constructor and allows duplicates; it is returned by
	 * getItems as this same list, so callers' changes show up here.
	 */
	private List<String> items = new ArrayList<>();

	private ExpandableItemPanel root;
	private JPanel detailPanel;
	@NonNull
	private ActionHandler2 handler;
	/**
	 * Stays -1 until setIndex is called.
	 */
	private int index = -1;

	private final static NotificationType defaultKind;

	private JLabel titleLabel;
	private JLabel subtitleLabel;
	private JButton primaryButton;
	private JButton secondaryButton;

	private JButton expandButton;
	private JTextArea textArea;
	private JLabel statusLabel;
	private JButton menuButton;

	private DisplayMode mode = DisplayMode.HOVER;

	private final static String iconSet;
	private final static String layoutConstraints;
	
	public ExpandableItemPanel(@NonNull ActionHandler2 h) {
		String[] flags = Strings.flags();
		setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		handler = h;
		root = this;
		items.add(strings[2]);
		items.add(strings[27]);

		Border activatingBorder = new LineBorder(new Color(0, 0, 0), 2, true);
		Border normalBorder = new EtchedBorder(EtchedBorder.LOWERED, null, null);
		// Since root is this panel, the etched border replaces the bevel border set a few lines
		// earlier.
		root.setBorder(normalBorder);

		setLayout(new MigLayout(strings[23], strings[26], strings[40]));

		JPanel dark = new JPanel();
		dark.setBorder(new BevelBorder(BevelBorder.RAISED, null, null, null, null));
		add(dark, strings[16]);
		dark.setLayout(new MigLayout(strings[34], strings[33], strings[24]));

		JLabel iconLabel = new JLabel();
		iconLabel.setIcon(IconLoader.load(strings[19], strings[8], 14));
		dark.add(iconLabel, strings[41]);

		titleLabel = new JLabel(strings[38]);
		titleLabel.setFont(new Font(strings[1], Font.BOLD, 11));
		dark.add(titleLabel, strings[3]);

		expandButton = new JButton();
		expandButton.addActionListener(e -> h.actionFor(root));

		expandButton.setIcon(IconLoader.load(strings[19], strings[31],
		16));
		expandButton.setMaximumSize(new Dimension(40, 40));

		// The handler gives a listener for this panel, which is registered on the expand button in
		// addition to the lambda above.
		if (handler != null) {
			expandButton.addActionListener(handler.actionFor(root));
		}
		dark.add(expandButton, strings[4]);

		JLabel timeLabel = new JLabel();
		
		// Read once, so the label shows when the card was built and is not updated later.
		String time = DateFormatter.currentTime();
		menuButton = new JButton("");

		menuButton.addActionListener(e -> {
		});
		menuButton.setIcon(IconLoader.load(strings[22], strings[5],
		16));
		menuButton.setMaximumSize(new Dimension(40, 40));
		menuButton.setMargin(new Insets(0, 0, 0, 0));
		dark.add(menuButton, strings[39]);

		timeLabel.setText(time);

		dark.setBackground(null);
		dark.add(timeLabel, strings[36]);

		statusLabel = new JLabel(strings[35]);
		dark.add(statusLabel, strings[0]);

		JToggleButton mainButton = new JToggleButton();
		mainButton.setIcon(IconLoader.load(strings[19], strings[9],
		16));
		mainButton.setMaximumSize(new Dimension(40, 30));
		mainButton.addActionListener(e -> {
			String[] toggleFlags = Strings.flags();
			// The detail area's visibility follows the toggle on every click, and the border is
			// then chosen to match.
			detailPanel.setVisible(mainButton.isSelected());

			if (mainButton.isSelected()) {
				root.setBorder(activatingBorder);
				// When flags are present the activating border is replaced at once, so a selected
				// toggle still shows the normal border.
				if (toggleFlags != null) {
					root.setBorder(normalBorder);
				}
			} else {
				root.setBorder(normalBorder);
			}
			// Only hover mode triggers a relayout, because hover cards are placed by the hover
			// view and must be measured again after the detail area changes size.
			if (mode == DisplayMode.HOVER) {
				AppContext.getInstance().getHoverView().relayout(root);
			}

		});
		dark.add(mainButton, strings[12]);

		detailPanel = new JPanel();
		add(detailPanel, strings[28]);
		detailPanel.setLayout(new MigLayout(strings[34], strings[30], strings[14]));

		JPanel panel = new JPanel();
		detailPanel.add(panel, strings[11]);
		panel.setLayout(new MigLayout(strings[34], strings[20], strings[15]));

		subtitleLabel = new JLabel(strings[17]);
		panel.add(subtitleLabel, strings[29]);

		secondaryButton = new JButton();
		secondaryButton.setIcon(IconLoader.load(strings[19], strings[32],
		16));
		primaryButton = new JButton();
		primaryButton.setIcon(IconLoader.load(strings[19], strings[21],
		16));
		panel.add(primaryButton, strings[37]);
		panel.add(secondaryButton, strings[7]);
		JScrollPane scrollPane = new JScrollPane();
		// With horizontal scrolling off and line wrapping on, long text wraps to the viewport
		// width and scrolls vertically.
		scrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		detailPanel.add(scrollPane, strings[13]);

		textArea = new JTextArea();
		textArea.setRows(1);
		textArea.setColumns(1);
		textArea.setWrapStyleWord(true);
		textArea.setLineWrap(true);
		textArea.setText(strings[18]);
		textArea.setEditable(true);
		scrollPane.setViewportView(textArea);
		// The listener is attached after the initial setText, so filling in the default text does
		// not notify it.
		textArea.getDocument().addDocumentListener(new TextChangeListener(this));
		// The detail area starts with the expand button's selection state, not the toggle's.
		detailPanel.setVisible(expandButton.isSelected());
		if (flags != null) {
			// Current settings are applied only when flags were present at the start of
			// construction.
			SettingsRepository.apply(SettingsRepository.current());
		}
	}

	@Override
	public void setTitle(String title) {
		// A title longer than 50 characters is cut to its first 24; for example, a 60-character
		// title shows as 24 uppercase characters. A null title throws NullPointerException at this
		// length check.
		if (title.length() > 50) {
			title = title.substring(0, 24);
		}
		titleLabel.setText(title.toUpperCase());
		// After the label changes, the handler is asked to refresh, so the new title can be shown.
		refresh();
	}

	@Override
	public String getTitle() {
		return titleLabel.getText();
	}

	
	public void setSubtitle(String sub) {
		// The subtitle always gets a fixed prefix from the string table.
		subtitleLabel.setText(strings[6] + sub);
	}

	public void setStatus(String status) {
		statusLabel.setText(status);
	}

	public void setInfoText(String info) {
		textArea.setText(info);
	}

	public void addPrimaryAction(ActionListener action) {
		primaryButton.addActionListener(action);
	}
	
	public void setPrimaryToolTip(String tooltip) {
		primaryButton.setToolTipText(tooltip);
	}

	public Component getPrimaryButton() {
		return primaryButton;
	}

	public void addSecondaryAction(ActionListener action) {
		secondaryButton.addActionListener(action);
	}

	public void setSecondaryToolTip(String tooltip) {
		secondaryButton.setToolTipText(tooltip);
	}

	public Component getSecondaryButton() {
		return secondaryButton;
	}

	public void addMenuAction(ActionListener action) {
		menuButton.addActionListener(action);
	}
	
	public void setMenuToolTip(String tooltip) {
		menuButton.setToolTipText(tooltip);
	}

	public Component getMenuButton() {
		return menuButton;
	}

	
	@Override
	public void setIndex(int index) {
		this.index = index;
	}

	@Override
	public int getIndex() {
		return index;
	}

	@Override
	public ItemKind getKind() {
		// Returns the static value assigned in the static initializer, the same for every card.
		return this.defaultKind;
	}
	
	@Override
	public Component applyDisplayMode(DisplayMode mode) {
		String[] flags = Strings.flags();
		this.mode = mode;
		// Hover mode clears the expand button's text and icon. If flags are present it falls into
		// the list case, which sets the list icon.
		switch (this.mode) {
		case HOVER: {
			getExpandButton().setText("");
			getExpandButton().setIcon(null);
			if (flags == null) {
				break;
			}
			// with flags present, hover mode continues with the list-mode icon
		}
		case LIST: {
			getExpandButton().setText("");
			getExpandButton().setIcon(IconLoader.load(strings[25],
			strings[10], 16));
			break;
		}
		default:
			break;
		}
		// Whatever the mode, the card is left-aligned and made transparent, and the same panel is
		// returned to the caller for placement.
		root.setAlignmentX(Component.LEFT_ALIGNMENT);
		root.getPreferredSize();
		root.setOpaque(false);
		return root;
	}

	@Override
	public void refresh() {
		handler.refresh();
	}

	@Override
	public AbstractButton getExpandButton() {
		return expandButton;
	}

	@Override
	public List<String> getItems() {
		return items;
	}

	@Override
	public void addItem(String item) {
		items.add(item);
	}

	@Override
	public void addItems(String[] item) {
		for (String string : item) {
			items.add(string);
		}
	}

	@Override
	public void removeItems(String[] item) {
		for (String string : item) {
			// List.remove takes out only the first matching entry, so each string given removes
			// one copy.
			items.remove(string);
		}
	}

	@Override
	public void removeItem(String item) {
		items.remove(item);
	}

	@Override
	public void detach() {
		handler.detach(this);
	}

	@Override
	public ItemDetails getDetails() {
		return null;
	}

	@Override
	public void setHeader(String title, String subtitle) {
		
	}

	@Override
	public void setStatusNotification(String statusNotification) {
		setStatus(statusNotification); 
	}

	private static final String[] strings;
	
	static {
		String[] decoded = new String[42];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\b';
		int position = -1;
		int key = 50;
		boolean secondPart = false;
		while (true) {
			position++;
			char[] chars = packed.substring(position, position + chunkLength).toCharArray();
			int j = 0;
			// each character is XOR-ed with the part's key and a seven-entry table
			do {
				int salt;
				switch (j % 7) {
				case 0:
					salt = 88;
					break;
				case 1:
					salt = 43;
					break;
				case 2:
					salt = 96;
					break;
				case 3:
					salt = 28;
					break;
				case 4:
					salt = 87;
					break;
				case 5:
					salt = 93;
					break;
				default:
					salt = 95;
					break;
				}
				chars[j] ^= key ^ salt;
				j++;
			} while (j < chars.length);
			// Entries are stored in the order they are read, so each index used in this class
			// refers to a fixed position.
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < packedLength) {
				// The character right after a chunk gives the length of the next chunk.
				chunkLength = packed.charAt(position);
				continue;
			}
			// The second part is read with a different key. When it ends, the table is complete.
			if (secondPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\b';
			position = -1;
			key = 96;
			secondPart = true;
		}
		// The other static finals are assigned only after the table is built, because two of them
		// are copied from it.
		strings = decoded;
		iconSet = strings[19];
		layoutConstraints = strings[34];
		defaultKind = NotificationType.SUBSCRIPTIONNOTIFICATION;
	}
}
