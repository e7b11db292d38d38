package unnamed;

import java.text.ParseException;

/** Reads numbers written with a decimal point or a decimal comma. */
class NumberParser {

    static Number parse(String text) throws ParseException {
        try {
            return Double.valueOf(text.trim().replace(',', '.'));
        } catch (NumberFormatException e) {
            throw new ParseException(text, 0);
        }
    }
}
