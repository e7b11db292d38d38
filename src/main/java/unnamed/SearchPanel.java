/*
 * Search box for filtering rows: a text field that shows placeholder text until the user types, a
 * hidden panel of option checkboxes built from option strings, and a clear button. Submitting
 * turns each checked option into a Criterion, chains them with OR and sends one SearchEvent to
 * every registered SearchListener, while reset sends a clear event and restores the idle look. An
 * active flag tracks whether a search is shown, and the Escape binding and clear button are
 * switched on only when it is set. Option maps keep their parsed values and their checkbox under
 * keys taken from the string table.
 */
package unnamed;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.KeyEvent;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;
import javax.swing.event.EventListenerList;

import net.miginfocom.swing.MigLayout;

public class SearchPanel extends JPanel {
	private static final Font font;
	private static final String labelKey;
	private static final String valueKey;
	private static final String patternKey;
	private static final String tooltipKey;
	private static final String nameKey;
	private static final String iconKey;
	WindowManager host;
	JTextField searchField;
	/**
	 * Instance initializers run after the static block, so the string table is already filled
	 * here.
	 */
	String placeholder = Messages.get(strings[26], new Object[0]);
	Color highlight = null;
	private Color placeholderColor = Color.GRAY;
	private Color activeColor = Color.BLUE;
	private boolean active;
	private ArrayList<PropertyMap> options;
	private JButton clearButton;
	private final EventListenerList listeners;
	private String[] selectedValues;
	ActionListener escapeAction;
	private static Settings[] context;
	private static final String[] strings;

	static {
		String[] decoded = new String[41];
		int count = 0;
		setContext((Settings[]) null);
		// The first call returns the next free slot, so the second segment is stored after the
		// first.
		count = decode("", '\u0013', 4, decoded, count);
		decode("", '\u0010', 124, decoded, count);
		strings = decoded;
		nameKey = strings[10];
		labelKey = strings[34];
		patternKey = strings[7];
		valueKey = strings[1];
		iconKey = strings[25];
		tooltipKey = strings[22];
		font = new Font(strings[30], Font.PLAIN, 11);
	}

	// Decodes one segment of the string table; every chunk after the first is
	// preceded by a character holding its length.
	private static int decode(String data, int firstLength, int key, String[] out, int count) {
		int length = data.length();
		int chunkLength = firstLength;
		int pos = -1;
		while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 70;
					break;
				case 1:
					mask = 16;
					break;
				case 2:
					mask = 43;
					break;
				case 3:
					mask = 41;
					break;
				case 4:
					mask = 50;
					break;
				case 5:
					mask = 40;
					break;
				default:
					mask = 117;
					break;
				}
				// Same scheme as the other table: each character is XORed with key ^ mask, with
				// seven masks cycling by index.
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			out[count++] = new String(chars).intern();
			if ((pos += chunkLength) < length) {
				chunkLength = data.charAt(pos);
			} else {
				return count;
			}
		}
	}

	/**
	 * Ignores a listener already registered, compared by identity, so each listener is notified
	 * once per event; setTable and attach rely on this as well.
	 */
	public void addSearchListener(SearchListener l) {
		SearchListener[] arr = this.listeners
				.getListeners(SearchListener.class);
		for (SearchListener existing : arr) {
			if (existing == l) {
				return;
			}
		}
		this.listeners.add(SearchListener.class, l);
	}

	public void removeSearchListener(SearchListener l) {
		this.listeners.remove(SearchListener.class, l);
	}

	public SearchListener[] getSearchListeners() {
		return this.listeners.getListeners(SearchListener.class);
	}

	private void registerEscape() {
		KeyStroke key = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0);
		// WHEN_IN_FOCUSED_WINDOW lets Escape clear the search from anywhere in the window, not
		// only from the text field.
		registerKeyboardAction(this.escapeAction, key, WHEN_IN_FOCUSED_WINDOW);
	}

	private void unregisterEscape() {
		unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0));
	}

	public SearchPanel(WindowManager host, String[] search_opts) {
		this(host, search_opts, null);
	}

	public SearchPanel(WindowManager host, String[] search_opts, String[] defopts) {
		active = false;

		this.options = null;

		this.listeners = new EventListenerList();

		this.selectedValues = null;

		this.escapeAction = new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Resets only when search text is present, but the host is asked to cancel its
				// search in either case.
				if (!searchField.getText().equals(placeholder)) {
					reset();
					searchField.setText(placeholder);
				}
				if (SearchPanel.this.host != null) {
					SearchPanel.this.host.cancelSearch();
				}
			}
		};
		this.host = host;
		// Options and the default selection must be set before buildLayout, because building the
		// checkboxes reads both.
		this.options = parseOptions(search_opts);

		this.selectedValues = defopts;
		buildLayout();
		if (getContext() != null) {
			Settings.applyState(Settings.checkAlternateState());
		}
	}

	private static ArrayList<PropertyMap> parseOptions(String[] opts) {
		ArrayList<PropertyMap> search_opts = new ArrayList<PropertyMap>();
		// Each option string yields one map, even if none of its fields is recognized; opts must
		// not be null.
		for (String opt : opts) {
			String[] opt_fields = opt.trim().split("");
			PropertyMap search_opt = new PropertyMap();
			for (String field : opt_fields) {
				String[] args = field.trim().split("");
				// Fields that do not split into exactly two parts are skipped silently, while
				// two-part fields with an unknown key are logged as warnings.
				if (args.length == 2) {
					String key = args[0].trim();
					String param = args[1].trim();
					if (key.equals(strings[11])) {
						String label = Messages.get(strings[6] + param, new Object[0]);
						if (label.startsWith(""))
							label = param;
						search_opt.put((Object) strings[8], (Object) label);
					} else if (key.equals(strings[4])) {
						search_opt.put((Object) valueKey, (Object) param);
					} else if (key.equals(strings[23])) {
						search_opt.put(patternKey, Criterion.parseType(param));
					} else if (key.equals(strings[15])) {
						search_opt.put(tooltipKey, Criterion.parseMatcher(param));
					} else {
						Log.logger.warn(strings[40], key);
					}
				}
			}
			search_opts.add(search_opt);
		}
		return search_opts;
	}

	private void buildLayout() {
		this.setLayout(new MigLayout(strings[31], strings[24], strings[18]));

		JPanel panel = new JPanel();
		this.add(panel, strings[38]);

		panel.setLayout(new MigLayout(strings[12],
				strings[32], strings[33]));

		buildTextField(panel);
		buildOptionChecks(panel);
		buildClearButton(panel);
	}

	private void buildTextField(JPanel panel) {
		this.searchField = new JTextField();
		this.searchField.setFont(font);
		this.searchField.setText(this.placeholder);
		this.searchField.setForeground(this.placeholderColor);
		panel.add(this.searchField, strings[0]);
		this.searchField.setColumns(10);
		this.searchField.addFocusListener(createFocusListener());
		this.searchField.addKeyListener(new SearchKeyListener(this));
	}

	private FocusAdapter createFocusListener() {
		return new SearchFocusListener(this);
	}

	private void buildClearButton(JPanel panel) {
		this.clearButton = new JButton();
		this.clearButton.setFocusPainted(false);
		this.clearButton.setIcon(IconLoader.load(strings[25], strings[39], 12));
		// Stays disabled until submitSearch first activates a search, and is disabled again by
		// reset.
		this.clearButton.setEnabled(false);
		this.clearButton.addActionListener(e -> {
			this.reset();
			this.searchField.setText(this.placeholder);
			this.searchField.setForeground(this.placeholderColor);
		});
		panel.add(this.clearButton, strings[13]);
	}

	private void buildOptionChecks(JPanel panel) {
		JPanel options_panel = new JPanel();
		options_panel.setBorder(null);
		// Hidden until the toggle button created below is selected.
		options_panel.setVisible(false);
		options_panel.setLayout(
				new MigLayout("", strings[3], strings[27]));
		this.add(options_panel, strings[5]);
		JCheckBox[] checks = new JCheckBox[this.options.size()];
		int n = 0;
		for (PropertyMap option : this.options) {
			final String label = (String) option.get(labelKey);
			String key = (String) option.get(valueKey);
			checks[n] = new JCheckBox(label);
			// The checkbox is stored back into its option map so fireSearch can check whether the
			// option is selected.
			option.put(nameKey, checks[n]);
			// Toggling any option resubmits the current text at once.
			checks[n].addActionListener(e -> {
				this.submitSearch();
			});
			checks[n].setSelected(isOptionSelected(key));
			options_panel.add(checks[n],
					strings[9] + n + strings[28]);
			++n;
		}
		JToggleButton options_btn = new JToggleButton();
		options_btn.setFocusPainted(false);
		options_btn.setIcon(IconLoader.load(strings[16],
				strings[20], 12));
		options_btn.setRolloverIcon(IconLoader
				.load(strings[25], strings[35], 12));
		options_btn.setSelectedIcon(IconLoader
				.load(strings[25], strings[14], 12));
		options_btn.addActionListener(e -> {
			options_panel.setVisible(options_btn.isSelected());
		});
		panel.add(options_btn, strings[2]);
	}

	private boolean isOptionSelected(String key) {
		// With no default selection every option starts checked; otherwise only options whose
		// value key appears in the list, matched by equals. Example: defaults {"a", "c"} leave an
		// option keyed "b" unchecked.
		if (Lists.isEmpty(this.selectedValues)) {
			return true;
		}
		if (Arrays.asList(this.selectedValues).indexOf(key) != -1) {
			return true;
		}
		return false;
	}

	final void submitSearch() {
		// Text equal to the placeholder means nothing was typed, so no search is sent.
		if (this.searchField.getText().equals(this.placeholder)) {
			return;
		}
		this.fireSearch(this.searchField.getText().trim());
		// Styling, the Escape binding and the clear button are switched on only at the first
		// submission after a reset; later submissions just send the search again.
		if (!this.active) {
			this.searchField.setForeground(this.activeColor);
			this.searchField.setFont(new Font(strings[17], Font.BOLD, 11));
			this.active = true;
			this.registerEscape();
			this.clearButton.setEnabled(true);
		}
		if (this.host != null) {
			this.host.update((Object) null);
		}
	}

	public void reset() {
		// Listeners are told first, then the idle look is restored; unregistering Escape does
		// nothing harmful when no binding is present.
		this.fireClear();
		this.active = false;
		this.searchField.setText(this.placeholder);
		this.unregisterEscape();
		this.clearButton.setEnabled(false);
		this.searchField.setForeground(this.placeholderColor);
		this.searchField.setFont(font);
		// Type 0 is Cursor.DEFAULT_CURSOR, applied to the host window and to this panel.
		final Cursor cursor = new Cursor(0);
		if (host != null && host.getWindow() != null) {
			host.getWindow().setCursor(cursor);
		}
		setCursor(cursor);
		if (!Settings.checkState()) {
			setContext(new Settings[5]);
		}
	}

	private void fireSearch(String search_value) {
		CriterionGroup group = null;
		CriterionGroup last = null;
		if (!Lists.isEmpty(search_value)) {
			for (PropertyMap option : this.options) {
				String pattern = (String) option.get(strings[36]);
				OptionValue type = (OptionValue) option.get(strings[21]);
				OptionMatcher matcher = (OptionMatcher) option.get(strings[29]);
				JCheckBox cb = (JCheckBox) option.get(strings[37]);
				// Options whose checkbox is missing or unchecked add no criterion.
				if (cb == null || !cb.isSelected()) {
					continue;
				}
				Criterion c = new Criterion(pattern, type, search_value, matcher);
				CriterionGroup g = new CriterionGroup(c);
				// The first group becomes the head, and each later one is appended to the previous
				// with OR. Example: checked options A, B and C give A, then A.append(B, OR), then
				// B.append(C, OR), and A is the group sent.
				if (group == null) {
					group = g;
					last = group;
					continue;
				}
				last.append(g, GroupOperator.L_OR);
				last = g;
			}
		}
		// When the text is empty or no option is checked, the group stays null and listeners still
		// receive an event carrying it. The event is built once, lazily, and shared by all
		// listeners, so none is created when there are no listeners.
		SearchEvent e = null;
		for (SearchListener l : this.getSearchListeners()) {
			if (e == null) {
				PropertyMap data = new PropertyMap();
				data.put(strings[19], group);
				e = new SearchEvent(data);
			}
			l.searchPerformed(e);
		}
	}

	private void fireClear() {
		SearchEvent e = null;
		for (SearchListener l : this.getSearchListeners()) {
			// Same lazy single event as fireSearch, carrying no data.
			if (e == null) {
				e = new SearchEvent(null);
			}
			l.searchCleared(e);
		}
	}

	public void enableEditing() {
		this.searchField.setEditable(true);
	}

	public void disableEditing() {
		this.searchField.setEditable(false);
	}

	public static void setContext(Settings[] arg_settingsArray) {
		SearchPanel.context = arg_settingsArray;
	}

	public static Settings[] getContext() {
		return SearchPanel.context;
	}

	/** The table filters its rows by the panel's searches from now on. */
	public void setTable(SortableTable table) {
		addSearchListener(table);
	}

	public void attach(SearchListener table) {
		addSearchListener(table);
	}
}
