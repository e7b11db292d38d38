/*
 * Gives out a static array of flags as the field holds it, without copying it.
 */
package unnamed;

class Strings {

    private static String[] flags;

    static String[] flags() {
        return flags;
    }
}
