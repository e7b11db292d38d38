/*
 * Builds a tabbed Swing layout inside a caller-supplied panel and reads per-view settings from
 * PropertyMap objects. addTab creates the JTabbedPane on its first call and remembers the last
 * panel added, and collapseTabs later unwraps a lone tab so that panel sits directly in the outer
 * panel. The static helpers each form a key by appending an optional suffix to a prefix from the
 * class's string table, which the static initializer fills once. Several fall back to a shared
 * default key or value when the suffixed key is absent.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

public class TabPanelBuilder
{
    public static final String splitKeyPrefix;
    public static final String listKeyPrefix;
    public static final String titleKeyPrefix;
    public static final String layoutKeyPrefix;
    public static final String sizeKeyPrefix;
    /**
     * getFontSize returns its own literal 18 rather than reading this constant.
     */
    public static final int defaultWidth = 18;
    /**
     * Red 0, green 0.5, blue 0 on the 0 to 1 float scale; public and non-final, so callers can
     * replace it.
     */
    public static Color highlightColor;
    /**
     * Three string-table entries, used by createTablePanel when no header string is stored for the
     * table's settings key.
     */
    protected static final String[] defaultHeaders;
    protected JPanel panel;
    /**
     * Null until the first addTab, and null again after collapseTabs.
     */
    protected JTabbedPane tabbedPane = null;
    /**
     * The panel passed to the most recent addTab; collapseTabs puts it back into the outer panel.
     */
    private JPanel currentPanel = null;
    /**
     * Holds 25 entries, indexed throughout as key prefixes, layout constraints, defaults and
     * comparison values.
     */
    private static final String[] strings;

    public TabPanelBuilder(JPanel jpanel)
    {
        panel = jpanel;
    }

    /**
     * Attaches the table to the spec and its model, puts a search panel and the scrolled table
     * into a new panel, adds that panel as a tab with the spec's title, icon and tooltip, and
     * returns it.
     */
    public JPanel createTablePanel(TableSpec tableSpec, PropertyMap propertyMap, SortableTable sortableTable)
    {
        // Sampled before any setup; when it is false, the current Settings mode is re-applied once
        // the table has been built.
        boolean flag = SortableTable.checkFlag();
        String s = tableSpec.getSettingsKey();
        tableSpec.attachTable(sortableTable);
        sortableTable.applyModel(tableSpec.getModel().createTableModel());
        sortableTable.setAutoCreateRowSorter(true);
        sortableTable.setHorizontalScrollEnabled(true);
        sortableTable.setFormatter(null);
        String s1[] = defaultHeaders;
        String s2 = getStringSetting(propertyMap, s);
        if(s2 != null)
            s1 = s2.split("");
        SearchPanel searchpanel = new SearchPanel(tableSpec.getModel(), s1);
        searchpanel.setTable(sortableTable);
        // The layout spec and both add constraints come from string-table entries.
        JPanel jpanel = new JPanel(new LayoutBuilder(strings[22], strings[3], strings[12]).build());
        jpanel.add(searchpanel, strings[4]);
        jpanel.add(new JScrollPane(sortableTable), strings[21]);
        addTab(jpanel, tableSpec.getTitle(), tableSpec.getIcon(), tableSpec.getTooltip());
        if(!flag)
            Settings.setMode(Settings.getMode());
        return jpanel;
    }

	public void addTab(JPanel panel, String title, Icon icon, String tooltip)
    {
        // On the first call the tabbed pane is created and added to the outer panel.
        if(tabbedPane == null)
        {
            tabbedPane = new JTabbedPane();
            this.panel.add(tabbedPane);
        }
        currentPanel = panel;
        tabbedPane.addTab(title, icon, panel, tooltip);
    }

    public JPanel createTabPanel(TabSource tabSource)
    {
    	JPanel panel = new JPanel(new BorderLayout());
        addTab(panel, tabSource.getTitle(), null, tabSource.getTooltip());
        return panel;
    }

    public void collapseTabs()
    {
        // Acts only when a panel has been added and at most one tab remains.
        if(getCurrentPanel() != null && tabbedPane != null && tabbedPane.getTabCount() <= 1)
        {
            panel.remove(tabbedPane);
            // Removing the tab detaches its panel from the tabbed pane before it is re-added;
            // because the field is cleared, a later addTab builds a fresh tabbed pane.
            tabbedPane.removeTabAt(0);
	        tabbedPane = null;
            panel.add(getCurrentPanel());
        }
    }

    /**
     * Copies suffixed settings from propertyMap into target, creating target when null, and
     * converts each raw string value on the way; propertyMap must not be null.
     */
    public static PropertyMap mergeSettings(PropertyMap propertyMap, PropertyMap target, String s)
    {
        String key;
        if(Lists.isEmpty(s))
            key = "";
        else
            key = (new StringBuilder()).append("").append(s).toString();
        // key3 uses a table entry that has no public alias.
        String key2 = (new StringBuilder()).append(strings[5]).append(key).toString();
        String key3 = (new StringBuilder()).append(strings[2]).append(key).toString();
        String key4 = (new StringBuilder()).append(strings[6]).append(key).toString();
        String key5 = (new StringBuilder()).append(strings[16]).append(key).toString();
        if(target == null)
            target = new PropertyMap();
        if(propertyMap.containsKey(key2))
            target.put(key2, ((String) propertyMap.get(key2)).split(""));
        if(propertyMap.containsKey(key4)) {
            String value = (String)propertyMap.get(key4);
            // A null value under this key is skipped rather than parsed.
            if (value != null) target.put(key4, ConfigParser.parseValue(value));
        }
        if(propertyMap.containsKey(key5))
            target.put(key5, ConfigParser.parseEntries((String)propertyMap.get(key5)));
        // Stores the mapping in reverse: the string held under key3 becomes a key in target whose
        // value is the suffix, so with suffix "x" and stored value "v", target gets "v" mapped to
        // "x".
        if(propertyMap.containsKey(key3))
            target.put((String) propertyMap.get(key3), key);
        return target;
    }

    /**
     * Returns the array under the suffixed key, else the one under a shared default key; null when
     * the map is null or neither key is set. Stored values must be String arrays, or the cast
     * fails.
     */
    public static String[] getHeaders(PropertyMap propertyMap, String s)
    {
        if(propertyMap == null)
            return null;
        String s1;
        if(Lists.isEmpty(s))
            s1 = "";
        else
            s1 = (new StringBuilder()).append("").append(s).toString();
        String as[] = (String[])propertyMap.get((new StringBuilder()).append(strings[7]).append(s1).toString());
        if(as == null)
            as = (String[])propertyMap.get(strings[13]);
        return as;
    }

    public static List<PropertyMap> getList(PropertyMap propertyMap, String s)
    {
        if(propertyMap == null)
            return null;
        String s1;
        if(Lists.isEmpty(s))
            s1 = "";
        else
            s1 = (new StringBuilder()).append("").append(s).toString();
        // The cast is unchecked, so wrong element types surface only when the list's items are
        // read.
        @SuppressWarnings("unchecked") List<PropertyMap> list = (List<PropertyMap>)propertyMap.get((new StringBuilder()).append(strings[15]).append(s1).toString());
        if(list == null)
            list = (List<PropertyMap>)propertyMap.get(strings[20]);
        return list;
    }

    /**
     * Same lookup and fallback as getHeaders, but for a nested PropertyMap.
     */
    public static PropertyMap getSubSettings(PropertyMap propertyMap, String s)
    {
        if(propertyMap == null)
            return null;
        String s1;
        if(Lists.isEmpty(s))
            s1 = "";
        else
            s1 = (new StringBuilder()).append("").append(s).toString();
        PropertyMap propertyMap1 = (PropertyMap)propertyMap.get((new StringBuilder()).append(strings[17]).append(s1).toString());
        if(propertyMap1 == null)
            propertyMap1 = (PropertyMap)propertyMap.get(strings[1]);
        return propertyMap1;
    }

    /**
     * No fallback key, and the map must not be null.
     */
    public static String getStringSetting(PropertyMap propertyMap, String s)
    {
        String s1;
        if(Lists.isEmpty(s))
            s1 = "";
        else
            s1 = (new StringBuilder()).append("").append(s).toString();
        return (String)propertyMap.get((new StringBuilder()).append(strings[0]).append(s1).toString());
    }

    public static int getFontSize(PropertyMap propertyMap, String s)
    {
        if(propertyMap == null)
            return 18;
        String s1;
        if(Lists.isEmpty(s))
            s1 = "";
        else
            s1 = (new StringBuilder()).append("").append(s).toString();
        String s2 = (new StringBuilder()).append(strings[9]).append(s1).toString();
        // A present but non-numeric value makes Integer.parseInt throw NumberFormatException.
        if(propertyMap.containsKey(s2))
            return Integer.parseInt((String)propertyMap.get(s2));
        else
            return 18;
    }

    public static boolean isVisible(PropertyMap propertyMap, String s)
    {
        if(propertyMap == null)
            return true;
        String s1;
        if(Lists.isEmpty(s))
            s1 = "";
        else
            s1 = (new StringBuilder()).append("").append(s).toString();
        String s2 = (new StringBuilder()).append(strings[14]).append(s1).toString();
        // Visible by default: false only when the key is present and its value equals table entry
        // 23, ignoring case.
        return !propertyMap.containsKey(s2) || !((String)propertyMap.get(s2)).equalsIgnoreCase(strings[23]);
    }

    public static String getLabel(PropertyMap propertyMap, String s)
    {
        if(propertyMap == null)
            return null;
        String s1;
        if(Lists.isEmpty(s))
            s1 = "";
        else
            s1 = (new StringBuilder()).append("").append(s).toString();
        // No fallback key; null when the suffixed key is absent.
        return (String)propertyMap.get((new StringBuilder()).append(strings[8]).append(s1).toString());
    }

    public JPanel getCurrentPanel()
    {
        return currentPanel;
    }

    /**
     * Returns whatever sits in the outer panel: the tabbed pane while it exists, else the panel
     * left by collapseTabs, or null if no tab was ever added.
     */
    public Component getCurrentComponent()
    {
        if(tabbedPane != null)
            return tabbedPane;
        else
            return currentPanel;
    }

    // Decodes one entry of the packed string table: each character is XORed with the key and a rotating mask
    private static String decode(String encoded, int key)
    {
        char[] chars = encoded.toCharArray();
        int index = 0;
        do
        {
            int mask;
            // The mask repeats every seven characters, so index 9 uses case 2 and index 13 the
            // default.
            switch(index % 7)
            {
            case 0:
                mask = 66;
                break;
            case 1:
                mask = 112;
                break;
            case 2:
                mask = 104;
                break;
            case 3:
                mask = 5;
                break;
            case 4:
                mask = 81;
                break;
            case 5:
                mask = 2;
                break;
            default:
                mask = 1;
                break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
        }
        while(index < chars.length);
        // Interning makes each entry the pooled instance for its text.
        return new String(chars).intern();
    }

    static 
    {
        // Two passes fill the 25 slots, the first with key 8 and a 28-character first entry, the
        // second with key 82 and a 5-character first entry; count runs on from one pass into the
        // next.
        String[] decoded = new String[25];
        int count = 0;
        // Each packed block holds length-prefixed entries; the first entry's length is given up front
        String packed = "";
        int packedLength = "".length();
        int partLength = 28;
        // Starting at -1 lets the pre-increment step over each length character, which follows the
        // previous entry: after entry [0,28) the length is read at 28 and the next entry starts at
        // 29.
        int offset = -1;
        while(true)
        {
            offset++;
            decoded[count++] = decode(packed.substring(offset, offset + partLength), 8);
            // The pass ends once offset reaches the block length, so no length character follows
            // the last entry.
            if((offset += partLength) >= packedLength)
                break;
            partLength = packed.charAt(offset);
        }
        packed = "";
        packedLength = "".length();
        partLength = 5;
        offset = -1;
        while(true)
        {
            offset++;
            decoded[count++] = decode(packed.substring(offset, offset + partLength), 82);
            if((offset += partLength) >= packedLength)
                break;
            partLength = packed.charAt(offset);
        }
        strings = decoded;
        // The public prefixes alias table entries, so the keys mergeSettings builds from entries
        // 5, 6 and 16 match splitKeyPrefix, titleKeyPrefix and layoutKeyPrefix.
        titleKeyPrefix = strings[6];
        layoutKeyPrefix = strings[16];
        listKeyPrefix = strings[18];
        sizeKeyPrefix = strings[10];
        splitKeyPrefix = strings[5];
        highlightColor = new Color(0.0F, 0.5F, 0.0F);
        defaultHeaders = (new String[] {strings[24], strings[19], strings[11]});
    }
}
