/*
 * Builds PropertyMaps that give every named column the same background, taken from the look and
 * feel's table colour.
 */
package unnamed;

import java.awt.Color;

import javax.swing.UIManager;

/** Makes the styles of the rows of a table: the background of each column, of the rows and of every other row. */
class ValueMapFactory {

    static PropertyMap createBaseStyle(String[] columns) {
        return style(columns, UIManager.getColor("Table.background"));
    }

    static PropertyMap createAlternateStyle(String[] columns) {
        // darker() sets the alternate rows apart; a look and feel with no Table.background gives
        // null, which is passed on unchanged.
        Color background = UIManager.getColor("Table.background");
        return style(columns, background == null ? null : background.darker());
    }

    private static PropertyMap style(String[] columns, Color background) {
        // Every column maps to the same colour, and an empty array gives an empty map.
        PropertyMap style = new PropertyMap();
        for (String column : columns) {
            style.put(column, background);
        }
        return style;
    }
}
