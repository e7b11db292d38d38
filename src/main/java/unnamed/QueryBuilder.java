package unnamed;

import geom.Point2;

/**
 * Parses query strings into flags and builds lookup keys for a property map.
 */
public class QueryBuilder {

    public String text;
    public String normalized;
    public String plain;
    public boolean quoted;
    public boolean exact;
    public boolean regex;
    public boolean wildcard;
    public boolean negated;
    public int mode; // -1 if neither mode marker is present, otherwise 1 or 2
    public int number; // -1 if none
    public boolean caseSensitive;

    private static String defaultName = null;
    private static final String[] strings;

    // Decodes the string table holding the markers and key parts.
    static {
        String[] decoded = new String[34];
        int count = 0;
        String data = "";
        int dataLength = data.length();
        char partLength = '\r';
        int position = -1;
        int key = 100;
        boolean secondBlock = false;
        setDefaultName(null);
        while (true) {
            position++;
            char[] chars = data.substring(position, position + partLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 77;
                        break;
                    case 1:
                        mask = 126;
                        break;
                    case 2:
                        mask = 101;
                        break;
                    case 3:
                        mask = 39;
                        break;
                    case 4:
                        mask = 34;
                        break;
                    case 5:
                        mask = 23;
                        break;
                    default:
                        mask = 37;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            position += partLength;
            if (position < dataLength) {
                partLength = data.charAt(position);
                continue;
            }
            if (secondBlock) {
                break;
            }
            data = "";
            dataLength = data.length();
            partLength = '\u0004';
            position = -1;
            key = 125;
            secondBlock = true;
        }
        strings = decoded;
    }

    public QueryBuilder(String query) {
        this.text = query;
        this.quoted = query.contains(strings[8]);
        this.exact = query.contains(strings[7]);
        this.regex = query.contains(strings[24]);
        this.mode = -1;
        if (query.contains(strings[18])) this.mode = 1;
        if (query.contains(strings[28])) this.mode = 2;
        this.number = extractNumber(query);
        this.wildcard = query.contains(strings[26]);
        this.negated = query.contains(strings[14]);
        this.normalized = normalize(query);
        this.plain = strip(query, true, false);
        this.caseSensitive = query.contains(strings[5]);
        // The keys that buildKey and fallbackKey write: a base, the quote mark of a shown text, then the name.
        this.isState = query.startsWith(strings[16] + strings[21]);
        String base = query.startsWith(strings[16]) ? strings[16] : query.startsWith(strings[17]) ? strings[17] : null;
        this.isField = !this.isState && base != null;
        String name = base != null ? query.substring(base.length()) : query;
        this.isDisplay = strings[16].equals(base) && name.startsWith(strings[0]) || this.quoted;
        if (base != null && name.startsWith(strings[0])) name = name.substring(strings[0].length());
        this.key = normalize(name);
    }

    public static int extractNumber(String q) {
        int n = -1;
        String prefix = "";
        if (q.contains(strings[11])) {
            String[] parts = q.split(strings[19]);
            prefix = strings[11];
            String nStr = parts[1].split(strings[30])[0];
            n = Integer.parseInt(nStr);
            prefix += nStr;
            prefix += "";
        }
        return n;
    }

    public static String extractPrefix(String q) {
        String prefix = "";
        if (q.contains(strings[23])) {
            String[] parts = q.split(strings[15]);
            prefix = strings[11];
            String pStr = parts[1].split(strings[29])[0];
            prefix += pStr;
            prefix += "";
        }
        return prefix;
    }

    public static String strip(String q, boolean keepStrategyMarks, boolean keepPrefix) {
        String clean = q.replace(strings[10], "").replace(strings[3], "");
        if (!keepStrategyMarks) clean = clean.replace(strings[13], "").replace(strings[4], "");
        if (!keepPrefix) clean = clean.replace(extractPrefix(q), "");
        return clean;
    }

    public static String normalize(String q) {
        String prefix = extractPrefix(q);
        return q.replace(strings[10], "").replace(strings[3], "").replace(strings[13], "").replace(strings[4], "")
            .replace(strings[32], "").replace(strings[27], "").replace(strings[9], "").replace(strings[22], "")
            .replace(strings[20], "").replace(prefix, "");
    }

    public static String buildKey(String name, int strategy, int number, boolean caseSens, boolean quoted, boolean exact, boolean includePrefix, boolean strict) {
        String base = strings[16];

        if (strings[6].equals(name)) {
            String key = base + strings[21];
            if (strategy == 1) key += strings[13];
            else if (strategy == 2) key += strings[4];
            if (number != -1) key += strings[11] + number + "";
            return key;
        }

        if (exact) {
            String key = base + strings[33];
            if (strategy == 1) key += strings[13];
            else if (strategy == 2) key += strings[4];
            if (number != -1) key += strings[11] + number + "";
            if (includePrefix) key += strings[10];
            return key;
        }

        if (quoted) base += strings[0];
        String key = base + "";
        key += name;
        if (!quoted) {
            String nl = name.toLowerCase();
            if (!nl.contains(strings[31]) && !nl.contains(strings[1])) {
                key += caseSens ? strings[22] : strings[12];
            }
        }
        if (strategy == 1) key += strings[13];
        else if (strategy == 2) key += strings[4];
        if (number != -1) key += strings[11] + number + "";
        if (includePrefix) key += strings[10];
        if (!quoted && strict) key += strings[3];
        return key;
    }

    public static String buildKey(String name, int strategy, int number) {
        String key = fallbackKey(name);
        if (strategy == 1) key += strings[13];
        else if (strategy == 2) key += strings[4];
        if (number != -1) key += strings[11] + number + "";
        return key;
    }

    public static String fallbackKey(String name) {
        if (strings[2].equalsIgnoreCase(name)) return strings[25];
        String key = strings[17];
        key += strings[0];
        key += "";
        key += name;
        return key;
    }

    public static Object lookup(PropertyMap w, String name, int strategy, int number, boolean caseSens, boolean quoted, boolean exact, boolean includePrefix, boolean strict) {
        String key = buildKey(name, strategy, number, caseSens, quoted, exact, includePrefix, strict);
        if (w.containsKey(key)) return w.get(key);
        key = buildKey(name, -1, number, caseSens, quoted, exact, includePrefix, strict);
        if (w.containsKey(key)) return w.get(key);
        key = buildKey(name, -1, -1, caseSens, quoted, exact, includePrefix, strict);
        if (w.containsKey(key)) return w.get(key);
        return null;
    }

    public static Object lookup(PropertyMap w, QueryBuilder q) {
        return lookup(w, q.normalized, q.mode, q.number, q.caseSensitive, q.quoted, q.exact, false, false);
    }

    public static int classify(PropertyMap w, String name, int strategy, int number, Point2 limits) {
        if (w == null || name == null || limits == null) return -1;
        Object value = lookup(w, name, strategy, number, false, false, false, false, false);
        if (value == null) return -1;
        double rad = (Double) value;
        String key = buildKey(name, strategy, number, false, false, false, false, false);
        if (Project2.isUndirected(key)) {
            // Reduces the angle into [0, PI]; the range checks below still use the raw value.
            double a = rad;
            if (a < 0) a += Math.PI;
            while (a > Math.PI) {
                a -= Math.PI;
            }
            if (rad > limits.x && rad < limits.y) return 1;
            if (rad - Math.PI > limits.x && rad - Math.PI < limits.y) return 1;
            return 0;
        }
        if (rad > limits.x && rad < limits.y) return 1;
        return 0;
    }

    public static void setDefaultName(String name) { defaultName = name; }
    public static String getDefaultName() { return defaultName; }

    /** The name of the field that the query asks for: its text without the base of the key and its marks. */
    public String key;
    /** Whether the query is the key of the item's state, as buildKey writes it. */
    public boolean isState;
    /** Whether the query is the key of a field of the item, as buildKey or fallbackKey writes it. */
    public boolean isField;
    /** Whether the query asks for the text of the value as it is shown, in quotes; else for the value itself. */
    public boolean isDisplay;
}
