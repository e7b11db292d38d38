/*
 * Supplies the title and tooltip text that a tab panel shows for a tab.
 */
package unnamed;

/** What a tab of a tab panel shows: its title and tooltip. */
public interface TabSource {

    String getTitle();

    String getTooltip();
}
