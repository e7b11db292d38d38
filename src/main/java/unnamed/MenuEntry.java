/*
 * Holds a menu item's title, action and enabled flag in public mutable fields, and builds its
 * Swing component through a caller-supplied ComponentFactory.
 */
package unnamed;

import javax.swing.JComponent;

public class MenuEntry
{
    public String title;
    public Runnable action;
    public boolean enabled;

    public MenuEntry(String title, Runnable action, boolean enabled)
    {
        this.title = title;
        this.action = action;
        this.enabled = enabled;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public JComponent createComponent(ComponentFactory componentFactory)
    {
        JComponent component = componentFactory.createComponent(title, action);
        // Non-opaque, so the parent's background shows through the created component.
        component.setOpaque(false);
        return component;
    }
}
