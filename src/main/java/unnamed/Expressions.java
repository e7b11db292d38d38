/*
 * Looks up the variables that item labels name, on two kinds of items.
 */
package unnamed;

/** Reads the variables that the labels of items name. */
class Expressions {

    /** The value of the item that the key names, or its property of the key where it has no such value. */
    static Object resolve(String key, Node3 item) {
        Object value = item.getValue(key);
        // A null value falls back to the property of the same key, so the property is used only
        // when no value is set.
        return value != null ? value : item.getProperty(key);
    }

    /** The value that the expression names: the item's value of that name, or null. */
    public static Object evaluate(String expression, ItemNode item) {
        // The name is trimmed first, so " width " finds "width"; there is no evaluation beyond
        // this lookup.
        return item.getValues().get(expression.trim());
    }
}
