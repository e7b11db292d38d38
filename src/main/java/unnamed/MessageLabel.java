/*
 * A plain label for status text, with a setter that only applies a font.
 */
package unnamed;

import java.awt.Font;

import javax.swing.JLabel;

/** A label that shows status messages. */
public class MessageLabel extends JLabel {

    private static final long serialVersionUID = 1L;

    public MessageLabel(String text) {
        super(text);
    }

    public void setLabelFont(Font font) {
        setFont(font);
    }
}
