package unnamed;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** The head of a dialog: the program's image. */
public class HeaderPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    public HeaderPanel() {
        this(true);
    }

    /** @param light whether the image for a light background is shown, or the one for a dark background */
    public HeaderPanel(boolean light) {
        super(new BorderLayout());
        URL imageUrl = ResourceLocator.getImageUrl(light);
        if (imageUrl != null) {
            add(new JLabel(new ImageIcon(imageUrl)), BorderLayout.CENTER);
        }
    }
}
