package unnamed;

import java.io.IOException;
import java.io.StringReader;
import java.io.UncheckedIOException;
import java.util.HashMap;
import java.util.Properties;

/** Named values of any kind. */
public class PropertyMap extends HashMap<String, Object> {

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
}
