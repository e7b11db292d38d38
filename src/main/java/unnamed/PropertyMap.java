/*
 * A HashMap of any keys and values with typed getters. These fall back to a default when the value
 * is absent or null and parse text where needed. It can also load properties-file text, create
 * lists in place, and register folders with FileRecords kept in a side map apart from the map's
 * entries.
 */
package unnamed;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/** Named values of any kind. */
public class PropertyMap extends HashMap<Object, Object> {

    private static final long serialVersionUID = 1L;

    /** Adds the values of the text, written as the lines of a properties file. */
    public void load(String text) {
        Properties properties = new Properties();
        try {
            // A load adds to the map: names already present are overwritten and others stay.
            properties.load(new StringReader(text));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Only string-valued names are copied, as strings, so getInt and getDouble later have to
        // parse them.
        for (String name : properties.stringPropertyNames()) {
            put(name, properties.getProperty(name));
        }
    }

    public String getString(Object key, String defaultValue) {
        Object value = get(key);
        return value == null ? defaultValue : value.toString();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = get(key);
        // parseBoolean is true only for "true" in any case, so text such as "yes" reads as false.
        return value == null ? defaultValue : Boolean.parseBoolean(value.toString());
    }

    /** The list under the key, which is made and kept there where there is none yet. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getList(String key, Class<T> type) {
        Object value = get(key);
        // A value that is not a list is replaced by a new empty list. The element type is not
        // checked, so the cast is unchecked.
        if (!(value instanceof List)) {
            value = new ArrayList<T>();
            put(key, value);
        }
        return (List<T>) value;
    }

    /** Takes out all the values. */
    public void reset() {
        // Clears only the map's entries; records added by register stay.
        clear();
    }

    /** The records of the keys that {@link #register} put in, which are not values of the map. */
    private final Map<Object, FileRecord> records = new HashMap<>();

    public Collection<Map.Entry<Object, Object>> entries() {
        return entrySet();
    }

    public double getDouble(String key, double defaultValue) {
        Object value = get(key);
        // Text that is not a number throws NumberFormatException. Only a missing or null value
        // gets the default.
        return value == null ? defaultValue : Double.parseDouble(value.toString());
    }

    public int getInt(Object key, int defaultValue) {
        Object value = get(key);
        // Chosen for non-String keys. It parses toString, so a Double 2.0 gives "2.0" and throws;
        // the String overload below takes Numbers directly.
        return value == null ? defaultValue : Integer.parseInt(value.toString());
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Object key, T defaultValue) {
        Object value = get(key);
        // The cast is unchecked, so a value of the wrong type throws ClassCastException where the
        // caller uses it, not here.
        return value == null ? defaultValue : (T) value;
    }

    /** The value where it is of the type; else null. */
    public <T> T getAs(Object key, Class<T> type) {
        Object value = get(key);
        // Null stands for both a missing value and a wrong type.
        return type.isInstance(value) ? type.cast(value) : null;
    }

    /** The key at the index, in the order that the map goes over its keys. */
    public Object keyAt(int index) {
        // Copies all keys on each call, so it costs time in proportion to the size. HashMap order
        // can change as entries are added, so an index holds only between changes.
        return new ArrayList<>(keySet()).get(index);
    }

    /** Sets the option: another name of {@link #put}. */
    public void setOptions(String key, Object value) {
        put(key, value);
    }

    /** Keeps the folder as the key's value, and the folder's record beside it. */
    public void register(Object key, Document3 folder, FileRecord record) {
        put(key, folder);
        // The record goes in a separate map, so removing the key or calling reset leaves the
        // record.
        records.put(key, record);
    }

    public FileRecord getRecord(Object key) {
        return records.get(key);
    }

    public boolean hasProperty(String key) {
        return containsKey(key);
    }

    public Object getProperty(String key) {
        return get(key);
    }

    public int getInt(String key, int defaultValue) {
        Object value = get(key);
        // Numbers are cut by intValue, so 2.9 gives 2. Text is trimmed before parsing, so " 5 "
        // gives 5.
        if (value instanceof Number number) {
            return number.intValue();
        }
        return value == null ? defaultValue : Integer.parseInt(value.toString().trim());
    }

    public void set(Object key, Object value) {
        put(key, value);
    }

    public Object lookup(Object key) {
        return get(key);
    }
}
