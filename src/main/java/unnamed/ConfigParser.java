/*
 * Parses a multi-valued setting by treating text as properties lines, one PropertyMap per block.
 * Blocks are split at blank lines, and parseValue and parseEntries simply forward to parseMap and
 * parseList.
 */
package unnamed;

import java.util.ArrayList;

/** Reads the values of a setting that holds more than one. */
class ConfigParser {

    /** The values of the text, written as the lines of a properties file. */
    static PropertyMap parseMap(String text) {
        PropertyMap map = new PropertyMap();
        map.load(text);
        return map;
    }

    /** The entries of the text: blocks of properties lines, parted by blank lines. */
    static ArrayList<PropertyMap> parseList(String text) {
        ArrayList<PropertyMap> entries = new ArrayList<>();
        // \R\s*\R also splits at a line that holds only spaces, and a run of blank lines counts as
        // one split. For example, "a=1\n\nb=2" gives two entries.
        for (String block : text.split("\\R\\s*\\R")) {
            // Skips blank pieces, such as an empty first piece when the text opens with a blank
            // line.
            if (!block.isBlank()) {
                entries.add(parseMap(block));
            }
        }
        return entries;
    }

    static PropertyMap parseValue(String text) {
        return parseMap(text);
    }

    static ArrayList<PropertyMap> parseEntries(String text) {
        return parseList(text);
    }
}
