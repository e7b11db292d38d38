package unnamed;

import javax.swing.JComponent;

/** Makes the component that shows a menu entry. */
public interface ComponentFactory {
    JComponent createComponent(String title, Runnable action);
}
