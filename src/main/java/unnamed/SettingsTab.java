/*
 * Lists the settings dialog's tabs in declaration order, which is also their index order. Each tab
 * gets a translated title and a 24-pixel icon named after its constant.
 */
package unnamed;

import java.util.Locale;

import javax.swing.Icon;

/** The tabs of the settings dialog, in their order: each with its title and icon. */
enum SettingsTab {
    GENERAL("General"),
    SHARING("Sharing"),
    BINDINGS("Bindings"),
    INTERFACE("Interface"),
    SYSTEM("System");

    private static final int ICON_SIZE = 24;
    private final String title;

    SettingsTab(String title) {
        this.title = title;
    }

    /** The tab at the index, or null where there is none. */
    static SettingsTab fromIndex(int index) {
        // The index is bounds-checked: with five tabs, -1 and 5 both give null, and 0 gives
        // GENERAL.
        return index >= 0 && index < values().length ? values()[index] : null;
    }

    String getTitle() {
        // The title is looked up on each call, so it follows Messages as it is at that moment.
        return Messages.get(title);
    }

    /** The resource name of the tab's icon. */
    String getIconName() {
        // Locale.ROOT keeps the name the same in every locale; for example, INTERFACE gives
        // "interface".
        return name().toLowerCase(Locale.ROOT);
    }

    Icon getIcon() {
        return IconLoader.load(null, getIconName(), ICON_SIZE);
    }
}
