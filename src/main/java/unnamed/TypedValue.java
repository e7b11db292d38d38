/*
 * Pairs a value with a class, and only the value shows in its text.
 */
package unnamed;

/** A value with the type that it is read as. */
class TypedValue {

    private final Object value;
    private final Class<?> type;

    TypedValue(Object value, Class<?> type) {
        this.value = value;
        this.type = type;
    }

    @Override
    public String toString() {
        // String.valueOf gives "null" for a null value instead of throwing.
        return String.valueOf(value);
    }
}
