/*
 * Both accessors read one static field; getValue only delegates to token.
 */
package unnamed;

/** A switch of the program that only feeds opaque branches: a token, null by default. */
public class Registry {

    private static String token;

    public static String token() {
        return token;
    }

    public static String getValue() {
        return token();
    }
}
