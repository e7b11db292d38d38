package unnamed;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

/** Named values of any kind. */
public class PropertyMap extends HashMap<Object, Object> {

    private static final long serialVersionUID = 1L;

    /** Adds the values of the text, written as the lines of a properties file. */
    public void load(String text) {
        Properties properties = new Properties();
        try {
            properties.load(new StringReader(text));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        for (String name : properties.stringPropertyNames()) {
            put(name, properties.getProperty(name));
        }
    }

    /** The value as a text, or the default where there is none. */
    public String getString(Object key, String defaultValue) {
        Object value = get(key);
        return value == null ? defaultValue : value.toString();
    }

    /** The value as a truth value, or the default where there is none. */
    public boolean getBoolean(String key, boolean defaultValue) {
        Object value = get(key);
        return value == null ? defaultValue : Boolean.parseBoolean(value.toString());
    }

    /** The list under the key, which is made and kept there where there is none yet. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getList(String key, Class<T> type) {
        Object value = get(key);
        if (!(value instanceof List)) {
            value = new ArrayList<T>();
            put(key, value);
        }
        return (List<T>) value;
    }

    public void set(Object key, Object value) {
        put(key, value);
    }

    public Object lookup(Object key) {
        return get(key);
    }
}
