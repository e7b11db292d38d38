/*
 * Wraps an owner object in a token, and tokens are only made through the factory method.
 */
package imaging;

/** A hold on a result: while one is attached, the result's file is being worked on. */
public class Token {

    private final Object owner;

    private Token(Object owner) {
        this.owner = owner;
    }

    /**
     * Each call makes a new token, so two tokens for the same owner are distinct objects.
     */
    public static Token of(Object owner) {
        return new Token(owner);
    }
}
