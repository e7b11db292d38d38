/*
 * Declares what an expandable panel needs of its items: a title, an index and a kind; adding and
 * removing the texts the item lists, one or many at a time; drawing it in a display mode,
 * refreshing and detaching it; and its expand button, details, header and status note.
 */
package unnamed;

import java.awt.Component;
import java.util.List;

import javax.swing.AbstractButton;

/** An item shown in a panel that opens to show its details, with the texts that it lists. */
interface ExpandableItem {

    void setTitle(String title);

    String getTitle();

    void setIndex(int index);

    int getIndex();

    ItemKind getKind();

    /** Shows the item in the mode, and returns the component that shows it. */
    Component applyDisplayMode(DisplayMode mode);

    void refresh();

    AbstractButton getExpandButton();

    List<String> getItems();

    void addItem(String item);

    void addItems(String[] items);

    void removeItems(String[] items);

    void removeItem(String item);

    /** Takes the item off the view that shows it. */
    void detach();

    ItemDetails getDetails();

    void setHeader(String title, String subtitle);

    void setStatusNotification(String statusNotification);
}
