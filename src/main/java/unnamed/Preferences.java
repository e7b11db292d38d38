package unnamed;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Component;
import java.io.BufferedReader;
import java.io.FileReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class Preferences {

    private PropertyMap settings;
    private List<String> includeList;
    private List<String> excludeList;
    private PropertyMap patternSettings;
    public static final String headerKey;
    public static final String footerKey;
    private String selectedPath;
    private Document4 project;
    private boolean ready;
    private Boolean loaded;
    private static final String keyRoot;
    private static final String keyBuild;
    private static final String keyLibrary;
    private static final String keyRuntime;
    private static final String keyOutput;
    private static final String keyBase;
    private static final String keyClasspath;
    @Deprecated
    private static final String keyLegacy;
    private static final String keyCache;
    private static final String keyTarget;
    private static final String keyVersion;
    private static final String keyLocale;
    private static final List<String> ignoredKeys;
    public static final String defaultValue;
    private static String keySuffix;
    static final Pattern wildcardSplitter;
    static final Pattern wildcardPattern;
    static final Pattern globStarPattern;
    static final Pattern questionPattern;
    static final String patternPrefix;
    private static boolean debugMode;
    private static final String[] stringTable;

    public boolean isFlagSet(String key) {
        String value = (String) this.settings.get(key + Preferences.keySuffix);
        return value != null && Boolean.valueOf(value);
    }

    public void putChecked(final Object key, Object value, final boolean force) {
        boolean debugMode = isDebugMode();
        final String keyStr = key.toString();
        if (!force && this.isFlagSet(keyStr.toString())) {
            if (Config.getValue(this.settings, keyStr).equals(value.toString())) {
                return;
            }
            if (Log.logger != null) {
                Log.logger.error(Preferences.stringTable[45] + keyStr.toString() + Preferences.stringTable[20] + value.toString() + "");
                if (!debugMode) {
                    return;
                }
            }
            System.err.println(Preferences.stringTable[40] + keyStr.toString() + Preferences.stringTable[78] + value.toString() + "");
            if (!debugMode) {
                return;
            }
        }
        if (value.toString().startsWith("")) {
            this.settings.put((Object)(keyStr + Preferences.keySuffix), (Object)Preferences.stringTable[41]);
            value = value.toString().substring(1, value.toString().length());
        }
        this.settings.put(keyStr, value);
    }

    public Preferences(final Document4 project) {
        this.settings = new PropertyMap();
        this.includeList = new ArrayList<String>(50);
        this.excludeList = new ArrayList<String>(50);
        this.patternSettings = new PropertyMap();
        this.selectedPath = Preferences.stringTable[50];
        this.project = project;
        this.initDefaults();
    }

    public void initDefaults() {
        this.putChecked(Preferences.stringTable[106], Preferences.stringTable[73], false);
        this.putChecked(Preferences.stringTable[59], Preferences.stringTable[73], false);
        this.putChecked(Preferences.stringTable[71], Preferences.stringTable[73], false);
        this.putChecked(Preferences.stringTable[88], new ArrayList(), false);
        this.putChecked(Preferences.stringTable[99], Preferences.stringTable[46], false);
        this.putChecked(Preferences.stringTable[122], Preferences.stringTable[85], false);
        this.putChecked(Preferences.stringTable[28], Preferences.stringTable[89], false);
        this.putChecked(Preferences.stringTable[103], Preferences.stringTable[69], false);
        this.putChecked(Preferences.stringTable[17], "", false);
        this.putChecked(Preferences.stringTable[96], true, false);
        this.putChecked(Preferences.stringTable[62], true, false);
        this.putChecked(Preferences.stringTable[33], false, false);
    }

    public boolean checkLoaded(final boolean global) {
        if (this.loaded == null) {
            this.loaded = this.loadConfig(this.project, global);
        }
        return Lists.isTrue(this.loaded);
    }

    private boolean loadConfig(final Document4 project, final boolean global) {
        Path resolvePath = null;
        try {
            resolvePath = this.findConfigPath(project, global);
        }
        catch (Exception ex) {
            final String message = String.valueOf(Messages.get(Preferences.stringTable[31], new Object[0])) + project;
            final String title = Messages.get(Preferences.stringTable[100], new Object[0]);
            final JFrame frame = (WindowManager.getInstance() != null) ? WindowManager.getInstance().getFrame() : null;
            JOptionPane.showMessageDialog(frame, message, title, JOptionPane.ERROR_MESSAGE);
            if (Log.logger != null) {
                Log.logger.error(message);
            }
        }
        if (!this.parseFile(global, resolvePath)) {
            return false;
        }
        ImageWriter.setEnabled(Boolean.parseBoolean(this.settings.getString((Object)Preferences.stringTable[66], Preferences.stringTable[53])));
        final boolean useRecent = Boolean.parseBoolean(this.settings.getString((Object)Preferences.stringTable[110], Preferences.stringTable[73]));
        UserSettings.useRecentList = useRecent;
        return !Lists.isNull(resolvePath);
    }

    private boolean parseFile(final boolean force, final Path path) {
        final boolean debugMode = isDebugMode();
        String line = null;
        int lineNumber = 0;
        if (Lists.isNull(path)) {
            return true;
        }
        try (final BufferedReader reader = new BufferedReader(new FileReader(path.toFile()))) {
            boolean inListSection = false;
            boolean inPatternSection = false;
            while ((line = reader.readLine()) != null) {
                ++lineNumber;
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                if (line.startsWith("") && !debugMode) {
                    continue;
                }
                final String[] parts = line.split(Preferences.stringTable[123]);
                if (parts.length == 0 && !debugMode) {
                    continue;
                }
                String key = parts[0].trim();
                String value;
                if (parts.length == 1 && !debugMode) {
                    value = "";
                }
                else {
                    final String[] valueParts = TextUtils.splitFirst(parts[1], Preferences.stringTable[11], true);
                    if (!valueParts[1].isEmpty()) {
                        parts[1] = valueParts[1];
                    }
                    value = parts[1].trim();
                }
                final int section;
                if (key.equals(Preferences.stringTable[1])) {
                    section = 0;
                }
                else if (key.equals(Preferences.stringTable[117])) {
                    section = 1;
                }
                else if (key.equals(Preferences.stringTable[88])) {
                    section = 2;
                }
                else if (key.equals(Preferences.stringTable[5]) || key.equals(Preferences.stringTable[44])
                        || key.equals(Preferences.stringTable[52]) || key.equals(Preferences.stringTable[18])
                        || key.equals(Preferences.stringTable[99])) {
                    section = 3;
                }
                else if (key.equals(Preferences.stringTable[105])) {
                    section = 4;
                }
                else if (key.equals(Preferences.stringTable[67])) {
                    section = 5;
                }
                else {
                    section = 6;
                }
                // Each section ends the line; only in debug mode does it fall through to the next one
                switch (section) {
                    case 0:
                        // opens a list or pattern section
                        if (value.equals(Preferences.stringTable[70]) && !inPatternSection) {
                            inListSection = true;
                            if (!debugMode) {
                                continue;
                            }
                        }
                        if (value.equals(Preferences.stringTable[68]) && !inListSection) {
                            inPatternSection = true;
                            if (!debugMode) {
                                continue;
                            }
                        }
                        if (Log.logger == null) {
                            continue;
                        }
                        Log.logger.error(Preferences.stringTable[76]);
                        if (!debugMode) {
                            continue;
                        }
                        // fall through
                    case 1:
                        // closes a list or pattern section
                        if (value.equals(Preferences.stringTable[101]) && !inPatternSection) {
                            inListSection = false;
                            if (!debugMode) {
                                continue;
                            }
                        }
                        if (value.equals(Preferences.stringTable[12]) && !inListSection) {
                            inPatternSection = false;
                            if (!debugMode) {
                                continue;
                            }
                        }
                        if (Log.logger == null) {
                            continue;
                        }
                        Log.logger.error(Preferences.stringTable[6]);
                        if (!debugMode) {
                            continue;
                        }
                        // fall through
                    case 2: {
                        if (inListSection || inPatternSection) {
                            if (Log.logger == null) {
                                continue;
                            }
                            Log.logger.error(Preferences.stringTable[115]);
                            if (!debugMode) {
                                continue;
                            }
                        }
                        final List list = this.settings.getList(key, Entry.class);
                        final Path entryPath = new Desktop2(value, Path.class).resolve(this.settings, this.project).getValue();
                        final String type = parts.length >= 3 ? parts[2].trim() : null;
                        list.add(createEntry(entryPath, type));
                        if (!debugMode) {
                            continue;
                        }
                    }
                        // fall through
                    case 3:
                        if (inListSection || inPatternSection) {
                            if (Log.logger == null) {
                                continue;
                            }
                            Log.logger.error(String.valueOf(key) + Preferences.stringTable[58]);
                            if (!debugMode) {
                                continue;
                            }
                        }
                        value = value.replaceAll("", "");
                        this.putChecked(key, value, force);
                        if (!debugMode) {
                            continue;
                        }
                        // fall through
                    case 4:
                        if (inListSection || inPatternSection) {
                            if (Log.logger == null) {
                                continue;
                            }
                            Log.logger.error(Preferences.stringTable[83]);
                            if (!debugMode) {
                                continue;
                            }
                        }
                        this.selectedPath = value;
                        this.putChecked(key, value, force);
                        if (!debugMode) {
                            continue;
                        }
                        // fall through
                    case 5:
                        if (inListSection || inPatternSection) {
                            if (Log.logger == null) {
                                continue;
                            }
                            Log.logger.error(Preferences.stringTable[87]);
                            if (!debugMode) {
                                continue;
                            }
                        }
                        this.putChecked(Preferences.stringTable[67], value, force);
                        if (!debugMode) {
                            continue;
                        }
                        // fall through
                    default:
                        break;
                }
                if (inListSection) {
                    final String[] values = value.split("");
                    if (values.length <= 0) {
                        continue;
                    }
                    if (values[0].trim().toLowerCase().equals(Preferences.stringTable[15])) {
                        this.includeList.add(key);
                        if (!debugMode) {
                            continue;
                        }
                    }
                    this.excludeList.add(key);
                    if (!debugMode) {
                        continue;
                    }
                }
                if (inPatternSection) {
                    final String[] values = value.split("");
                    if (values.length <= 0) {
                        continue;
                    }
                    if (!values[0].trim().toLowerCase().equals(Preferences.stringTable[97])) {
                        continue;
                    }
                    this.patternSettings.put((Object)key, (Object)value);
                    if (!debugMode) {
                        continue;
                    }
                }
                validate: {
                    if (key.startsWith("")) {
                        key = key.substring(1, key.length());
                        if (!debugMode) {
                            break validate;
                        }
                    }
                    if (Preferences.ignoredKeys.contains(key)) {
                        if (Log.logger == null) {
                            break validate;
                        }
                        Log.logger.info(Preferences.stringTable[116] + key + Preferences.stringTable[8] + value);
                        if (!debugMode) {
                            break validate;
                        }
                    }
                    if (!this.settings.containsKey(key) && Log.logger != null) {
                        Log.logger.warn(Preferences.stringTable[114] + key + Preferences.stringTable[102] + value);
                    }
                }
                this.putChecked(key, value, force);
            }
            return true;
        }
        catch (Exception ex) {
            final String string = String.valueOf(Messages.get(Preferences.stringTable[60], new Object[0])) + path + "\n" + Preferences.stringTable[57] + lineNumber + Preferences.stringTable[109] + line + "";
            final String title = Messages.get(Preferences.stringTable[91], new Object[0]);
            final Component parent = WindowManager.mapInstance(WindowManager::getFrame, null);
            JOptionPane.showMessageDialog(parent, string, title, JOptionPane.ERROR_MESSAGE);
            if (Log.logger != null) {
                Log.logger.error(Preferences.stringTable[95] + path + Preferences.stringTable[104] + lineNumber + Preferences.stringTable[23] + line + "");
            }
            return false;
        }
    }

    @NonNull
    private static Entry createEntry(@NonNull final Path path, @Nullable final String type) {
        final Entry entry = new Entry();
        entry.setPath(path);
        entry.setType(type);
        entry.key = Entry.keyOf(entry.getPath().toString());
        entry.setEnabled(true);
        return entry;
    }

    public boolean saveToPath(final @Nullable String content) {
        if (content == null) {
            return false;
        }
        final Path configPath = this.findConfigPath(this.project, false);
        if (configPath == null) {
            return false;
        }
        AppPaths.write(configPath, content, true);
        return true;
    }

    @Nullable
    private Path findConfigPath(@Nullable final Document4 document, final boolean global) {
        final boolean debugMode = isDebugMode();
        if (document == null) {
            return null;
        }
        Path path = null;
        if (!global) {
            final Path directory = document.getDirectory();
            if (Lists.isNull(directory)) {
                return path;
            }
            path = directory.resolve(Preferences.stringTable[107]);
            if (path.toFile().exists()) {
                if (Log.logger == null) {
                    return path;
                }
                Log.logger.info(Preferences.stringTable[9] + path);
                if (!debugMode) {
                    return path;
                }
            }
            if (Log.logger != null) {
                Log.logger.error(Preferences.stringTable[26] + path);
            }
            path = null;
            if (!debugMode) {
                return path;
            }
        }
        path = Paths.get(Config.getInstance().getDirectory(), Preferences.stringTable[81]);
        if (path.toFile().exists()) {
            System.out.println(Preferences.stringTable[51] + path);
            if (!debugMode) {
                return path;
            }
        }
        path = null;
        return path;
    }

    public boolean isIncluded(final String s) {
        if (this.project.includesAll()) {
            return true;
        }
        boolean b = true;
        final String key = Preferences.stringTable[21];
        if (this.settings.containsKey(key)) {
            b = Boolean.parseBoolean(this.settings.getString((Object)key, Preferences.stringTable[90]));
        }
        return !matchesAny(s, this.excludeList) && (matchesAny(s, this.includeList) || b);
    }

    private static boolean matchesAny(final String s, final Iterable<String> iterable) {
        final Iterator<String> iterator = iterable.iterator();
        // in debug mode the first element is taken without checking hasNext
        boolean skipCheck = isDebugMode();
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            if (matchesPattern(iterator.next(), s)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesPattern(final String pattern, final String text) {
        final boolean notDebugMode = isNotDebugMode();
        if ("".equals(pattern)) {
            return true;
        }
        if (hasWildcard(pattern)) {
            if (pattern.startsWith("") && pattern.endsWith("")) {
                final String substring = pattern.substring(1, pattern.length() - 1);
                return hasWildcard(substring) ? matchesPattern(substring, text) : text.contains(substring);
            }
            if (pattern.startsWith("")) {
                final String substring2 = pattern.substring(1, pattern.length());
                return hasWildcard(substring2) ? matchesPattern(substring2, text) : text.endsWith(substring2);
            }
            if (pattern.endsWith("")) {
                final String substring3 = pattern.substring(0, pattern.length() - 1);
                return hasWildcard(substring3) ? matchesPattern(substring3, text) : text.startsWith(substring3);
            }
            if (pattern.contains("")) {
                final String[] split = Preferences.wildcardSplitter.split(pattern);
                switch (split.length) {
                    case 1: {
                        return (pattern.startsWith(split[0]) && text.startsWith(split[0])) || (pattern.endsWith(split[0]) && text.endsWith(split[0]));
                    }
                    case 2: {
                        return pattern.length() <= text.length() && matchesPattern(split[0], text.substring(0, split[0].length())) && matchesPattern(split[1], text.substring(text.length() - split[1].length()));
                    }
                    default: {
                        Log.logger.warn(Preferences.stringTable[120] + pattern + Preferences.stringTable[22]);
                        break;
                    }
                }
            }
            if (text.length() != pattern.length()) {
                return false;
            }
            // '?' matches any character, '+' matches a digit
            for (int n = 0; n < text.length(); ++n) {
                final char patternChar = pattern.charAt(n);
                final char textChar = text.charAt(n);
                switch (patternChar) {
                    case '?':
                        if (notDebugMode) {
                            break;
                        }
                        // fall through
                    case '+':
                        if (textChar < '0' || textChar > '9') {
                            return false;
                        }
                        break;
                    default:
                        if (textChar != patternChar) {
                            return false;
                        }
                        break;
                }
            }
            return true;
        }
        return text.equals(pattern);
    }

    private static Pattern globToRegex(final String s) {
        String s2 = Preferences.stringTable[63];
        s2 += Preferences.wildcardPattern.matcher(Preferences.questionPattern.matcher(Preferences.globStarPattern.matcher(s).replaceAll(Preferences.stringTable[119])).replaceAll(Preferences.stringTable[34])).replaceAll(Preferences.stringTable[113]);
        s2 += Preferences.stringTable[72];
        return Pattern.compile(s2, 8);
    }

    private static boolean hasWildcard(final String s) {
        return s.contains("") || s.contains("") || s.contains("");
    }

    public String findMatchingValue(final String s) {
        final Iterator iterator = this.patternSettings.entrySet().iterator();
        boolean skipCheck = isDebugMode();
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            final Map.Entry entry = (Map.Entry) iterator.next();
            if (matchesPattern(entry.getKey().toString(), s)) {
                return entry.getValue().toString();
            }
        }
        return Preferences.stringTable[29];
    }

    public List<Entry> getEntries() {
        final List entries = this.settings.getList(Preferences.stringTable[121], Entry.class);
        final List<Entry> list = new ArrayList<Entry>();
        final Iterator iterator = entries.iterator();
        boolean skipCheck = isDebugMode();
        while (skipCheck || iterator.hasNext()) {
            skipCheck = false;
            Config.addResolved(list, (Entry) iterator.next(), this.settings, this.project);
        }
        return list;
    }

    @Nullable
    public Path getFirstPath() {
        final List list = this.settings.getList(Preferences.stringTable[88], Entry.class);
        if (list.isEmpty()) {
            return null;
        }
        return ((Entry) list.get(0)).getPath();
    }

    public boolean addPath(final Path path, @Nullable final String s) {
        this.settings.getList(Preferences.stringTable[88], Entry.class).add(createEntry(path, null));
        return s == null || this.saveToPath(s);
    }

    public Object getSelected() {
        return this.selectedPath;
    }

    public Path getSourcePath(final ExternalResource externalResource) {
        if (!FeatureFlag.DEMOL_VIEW.isEnabled()) {
            return null;
        }
        return Config.resolvePath(this.settings, Preferences.stringTable[42], false, externalResource);
    }

    public String getPathValue(final ExternalResource externalResource) {
        return Config.resolveString(this.settings, false, externalResource, this.settings.getString((Object)Preferences.stringTable[37], Preferences.stringTable[56]));
    }

    public String getNameSetting() {
        return this.settings.getString((Object)Preferences.stringTable[18], Preferences.stringTable[35]);
    }

    public String getSecondarySetting() {
        return this.settings.getString((Object)Preferences.stringTable[52], Preferences.stringTable[39]);
    }

    public Path getOtherPath(final ExternalResource externalResource) {
        return Config.resolvePath(this.settings, Preferences.stringTable[44], false, externalResource);
    }

    public boolean isOutputEnabled() {
        return this.settings.getBoolean(Preferences.stringTable[77], true);
    }

    public boolean isRuntimeEnabled() {
        return this.settings.getBoolean(Preferences.stringTable[3], true);
    }

    public boolean isLibraryEnabled() {
        return this.settings.getBoolean(Preferences.stringTable[124], false);
    }

    /** The features that the settings switch on: those whose names are set to true. */
    public List<FeatureFlag> getFeatureList() {
        final List<FeatureFlag> features = new ArrayList<FeatureFlag>();
        for (final FeatureFlag feature : FeatureFlag.values()) {
            if (this.settings.getBoolean(feature.name(), false)) {
                features.add(feature);
            }
        }
        return features;
    }

    public List<String> getSkipList() {
        return Collections.unmodifiableList(Arrays.asList(new String[] { this.settings.getString((Object)Preferences.stringTable[98], "") }));
    }

    public static void main(final String[] args) {
        final String[] patterns = { Preferences.stringTable[19], Preferences.stringTable[54], Preferences.stringTable[92], Preferences.stringTable[48], Preferences.stringTable[43], Preferences.stringTable[118], Preferences.stringTable[82], Preferences.stringTable[74], Preferences.stringTable[94], Preferences.stringTable[75], Preferences.stringTable[7], Preferences.stringTable[0], Preferences.stringTable[38], "" };
        final boolean debugMode = isDebugMode();
        final String[] texts = { Preferences.stringTable[2], Preferences.stringTable[10], Preferences.stringTable[32], Preferences.stringTable[65], Preferences.stringTable[93], Preferences.stringTable[49], Preferences.stringTable[80], Preferences.stringTable[13], Preferences.stringTable[30], Preferences.stringTable[79], Preferences.stringTable[16], Preferences.stringTable[108], "" };
        for (final String pattern : patterns) {
            System.out.println(MessageFormat.format(Preferences.stringTable[55], pattern, globToRegex(pattern)));
        }
        System.out.println(Preferences.stringTable[84]);
        for (final String text : texts) {
            for (final String pattern : patterns) {
                System.out.println(MessageFormat.format(Preferences.stringTable[61], text, pattern, String.valueOf(matchesPattern(pattern, text))));
                matchesPattern(pattern, text);
            }
            System.out.println(Preferences.stringTable[4]);
        }
        System.out.println();
        System.out.println(Preferences.stringTable[4]);
        System.out.println(Preferences.stringTable[4]);
        System.out.println();
        for (final String pattern : patterns) {
            for (final String text : texts) {
                System.out.println(MessageFormat.format(Preferences.stringTable[36], text, pattern, String.valueOf(matchesPattern(pattern, text))));
                matchesPattern(pattern, text);
            }
            System.out.println(Preferences.stringTable[4]);
        }
        if (Settings.isActive()) {
            setDebugMode(!debugMode);
        }
    }

    public String resolveValue(final String s) {
        return Config.resolveString(this.settings, true, this.project, s);
    }

    public static void setDebugMode(final boolean debugMode) {
        Preferences.debugMode = debugMode;
    }

    public static boolean isDebugMode() {
        return Preferences.debugMode;
    }

    public static boolean isNotDebugMode() {
        return !isDebugMode();
    }

    static {
        final String[] strings = new String[125];
        int count = 0;
        setDebugMode(false);
        // Decodes the string table: each block starts with a chunk of fixed length,
        // every further chunk is preceded by a character holding its length
        final String[] blocks = { "", "" };
        final char[] firstLengths = { '\u0006', '\u0002' };
        final int[] seeds = { 112, 94 };
        for (int block = 0; block < blocks.length; block++) {
            final String data = blocks[block];
            final int length = data.length();
            char chunkLength = firstLengths[block];
            int pos = 0;
            while (true) {
                final char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
                int index = 0;
                do {
                    final int mask;
                    switch (index % 7) {
                        case 0:
                            mask = 16;
                            break;
                        case 1:
                            mask = 10;
                            break;
                        case 2:
                            mask = 66;
                            break;
                        case 3:
                            mask = 60;
                            break;
                        case 4:
                            mask = 26;
                            break;
                        case 5:
                            mask = 20;
                            break;
                        default:
                            mask = 119;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (seeds[block] ^ mask));
                    index++;
                } while (index < chars.length);
                strings[count++] = new String(chars).intern();
                pos += chunkLength;
                if (pos >= length) {
                    break;
                }
                chunkLength = data.charAt(pos);
                pos++;
            }
        }
        stringTable = strings;
        keyBase = Preferences.stringTable[21];
        keyVersion = Preferences.stringTable[18];
        keyOutput = Preferences.stringTable[77];
        keyBuild = Preferences.stringTable[59];
        headerKey = Preferences.stringTable[64];
        keyRoot = Preferences.stringTable[106];
        keyClasspath = Preferences.stringTable[88];
        keyLocale = Preferences.stringTable[99];
        keyTarget = Preferences.stringTable[52];
        keyLibrary = Preferences.stringTable[124];
        keyLegacy = Preferences.stringTable[86];
        patternPrefix = Preferences.stringTable[24];
        keyCache = Preferences.stringTable[44];
        keyRuntime = Preferences.stringTable[3];
        defaultValue = Preferences.stringTable[5];
        footerKey = Preferences.stringTable[112];
        ignoredKeys = Arrays.asList(new String[] { Preferences.stringTable[47] });
        keySuffix = Preferences.stringTable[14];
        wildcardSplitter = Pattern.compile("", 24);
        wildcardPattern = Pattern.compile(Preferences.stringTable[111]);
        globStarPattern = Pattern.compile(Preferences.stringTable[27]);
        questionPattern = Pattern.compile(Preferences.stringTable[25]);
    }

}
