/*
 * Holds an item's metadata as named values. They can be filled from another store, a map, a bare
 * tag or an XML element's attributes. They are written out as properties text without comment
 * lines. save and serialize give the same text.
 */
package unnamed;

import java.io.IOException;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.Properties;
import java.util.stream.Collectors;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;

/** The metadata of an item: named values, kept as the lines of a properties text. */
public class Store extends PropertyMap {

    private static final long serialVersionUID = 1L;

    /** Adds the values of the other store, where there is one. */
    public void load(Store other) {
        // A null store adds nothing.
        if (other != null) {
            putAll(other);
        }
    }

    /** Adds the values of a map, or a tag: a name without a value. */
    public void add(Object value) {
        // A map's entries are copied as they are; anything else, null included, is stored as its
        // text with an empty value, e.g. add("draft") stores draft with "".
        if (value instanceof Map<?, ?> values) {
            putAll(values);
        } else {
            put(String.valueOf(value), "");
        }
    }

    /** Adds the attributes of the XML element. */
    public void setSource(Element element) {
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            put(attributes.item(i).getNodeName(), attributes.item(i).getNodeValue());
        }
    }

    /** The values as the lines of a properties text, which {@link #load(String)} reads back. */
    public String save() {
        Properties properties = new Properties();
        // Keys and values are both turned to text, so null or non-text values are written in their
        // String.valueOf form.
        forEach((key, value) -> properties.setProperty(String.valueOf(key), String.valueOf(value)));
        StringWriter text = new StringWriter();
        try {
            // store escapes special characters and always writes a date comment line first; a null
            // comment adds no line of its own.
            properties.store(text, null);
        } catch (IOException e) {
            // Writing to a StringWriter does not fail, but store declares IOException, so it is
            // rethrown unchecked.
            throw new UncheckedIOException(e);
        }
        // store escapes a key's leading #, so only comment lines start with it; dropping them
        // removes the date. Lines are joined with \n whatever the platform separator, and the last
        // line has no line end.
        return text.toString().lines().filter(line -> !line.startsWith("#")).collect(Collectors.joining("\n"));
    }

    public String serialize() {
        return save();
    }
}
