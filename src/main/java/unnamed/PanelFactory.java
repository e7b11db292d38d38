/*
 * Wraps the elements in an ItemGroup2 made with null and 1, and returns the component it creates.
 */
package unnamed;

import javax.swing.JComponent;

/** Makes the panel that shows the elements of a property panel, one a row. */
public class PanelFactory {

    public static JComponent createPanel(MenuElement[] elements) {
        return new ItemGroup2(null, 1, elements).createComponent();
    }
}
