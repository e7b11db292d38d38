/*
 * Defines the shared fonts and colours for options: 12-point Dialog bold for a chosen option and
 * plain otherwise, the look's label colour for text, and a fixed colour for active buttons. The
 * lower-case fields refer to the same objects.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;

/** The fonts and colours of the frames' options: a chosen option is bold, an active button coloured. */
class Theme {

    static final Font SELECTED_FONT = new Font(Font.DIALOG, Font.BOLD, 12);
    static final Font NORMAL_FONT = new Font(Font.DIALOG, Font.PLAIN, 12);
    /**
     * Falls back to black where the look defines no label foreground; it is read once, when the
     * class loads.
     */
    static final Color TEXT_COLOR = UIManager.getColor("Label.foreground") != null
            ? UIManager.getColor("Label.foreground") : Color.BLACK;
    static final Color ACTIVE = new Color(140, 200, 120);
    static final Font selectedFont = SELECTED_FONT;
    static final Font plainFont = NORMAL_FONT;
    static final Color textColor = TEXT_COLOR;
}
