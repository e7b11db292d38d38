package unnamed;

/** Works out expressions over the values of item nodes. */
public class Expressions {

    /** The value that the expression names: the item's value of that name, or null. */
    public static Object evaluate(String expression, ItemNode item) {
        return item.getValues().get(expression.trim());
    }
}
