/*
 * Visits a property table and prints each property on its own line to standard output, as its
 * name, a separator taken from the string table and the value. The int, double and string Apply
 * overloads all route to the generic print, which also calls increment on a Counter2. The
 * no-argument constructor starts the counter at 0, calls increment, prints the header line
 * strings[1] and then raises count directly. The int constructor starts at the given count and
 * raises it once.
 */
package unnamed;

import cadex.Base_UTF16String;
import cadex.ModelData_PropertyTable$VoidVisitor;

class PrintingVisitor extends ModelData_PropertyTable$VoidVisitor
{
    /**
     * Tracks construction and print calls, and is updated both through increment and by writing
     * count directly.
     */
    private final Counter2 state;
    private static final String[] strings;

    public PrintingVisitor() {
        this.state = new Counter2(0);
        this.state.increment();
        System.out.println(PrintingVisitor.strings[1]);
        final Counter2 state = this.state;
        ++state.count;
    }

    public PrintingVisitor(final int count) {
        this.state = new Counter2(count);
        final Counter2 state = this.state;
        ++state.count;
    }

    public void Apply(final Base_UTF16String u, final int value) {
        this.print(u, value);
    }

    public void Apply(final Base_UTF16String u, final double value) {
        this.print(u, value);
    }

    public void Apply(final Base_UTF16String u1, final Base_UTF16String u2) {
        // The text value is converted with toString first, so print receives a Java String.
        this.print(u1, u2.toString());
    }

    /**
     * The int and double values arrive boxed; string concatenation formats e with String.valueOf.
     */
    protected <T> void print(final Base_UTF16String u, final T e) {
        this.state.increment();
        System.out.println(u.toString() + PrintingVisitor.strings[0] + e);
    }

    // decodes the string table
    static {
        // A single pass with key 85 that yields two strings: index 1 is the header and index 0 is
        // the separator placed between name and value.
        final String[] decoded = new String[2];
        int count = 0;
        final String data = "";
        final int dataLength = data.length();
        int partLength = 2;
        int offset = -1;
        final int key = 85;
        while (true) {
            ++offset;
            final char[] chars = data.substring(offset, offset + partLength).toCharArray();
            int pos = 0;
            do {
                int mask;
                switch (pos % 7) {
                    case 0:
                        mask = 39;
                        break;
                    case 1:
                        mask = 28;
                        break;
                    case 2:
                        mask = 88;
                        break;
                    case 3:
                        mask = 3;
                        break;
                    case 4:
                        mask = 63;
                        break;
                    case 5:
                        mask = 4;
                        break;
                    default:
                        mask = 48;
                        break;
                }
                chars[pos] = (char) (chars[pos] ^ (key ^ mask));
                ++pos;
            } while (pos < chars.length);
            decoded[count++] = new String(chars).intern();
            offset += partLength;
            if (offset < dataLength) {
                partLength = data.charAt(offset);
                continue;
            }
            break;
        }
        strings = decoded;
    }
}
