/*
 * An item with a fixed identifier and no properties: reading any key gives null and writes are
 * dropped, so setting a key and then reading it still gives null.
 */
package unnamed;

/** An item that holds no properties, for the elements of a panel that show none. */
public class Provider implements Target2 {

    private final String identifier;

    public Provider(String identifier) {
        this.identifier = identifier;
    }

    @Override
    public String identifier() {
        return identifier;
    }

    @Override
    public Object get(Object key) {
        return null;
    }

    @Override
    public void setProperty(Object key, Object value) {
    }
}
