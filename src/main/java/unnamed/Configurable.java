/*
 * Every builder takes the same Target2, so one implementation supplies the panel, menu elements,
 * groups, info row and text description for a single target.
 */
package unnamed;

import java.util.List;

import javax.swing.JComponent;

/** Builds the property panel of an item, of its elements, and the description of the item in text. */
public interface Configurable {

    JComponent buildPanel(Target2 target);

    MenuElement[] buildItems(Target2 target);

    String describe(Target2 target);

    ItemGroup2 buildMainGroup(Target2 target);

    List<MenuElement> buildGroupList(Target2 target);

    MenuElement buildInfoRow(Target2 target);
}
