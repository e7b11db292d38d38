/*
 * Pairs a page's list index and file path with a title taken from the path's last name part, and a
 * changeable active flag.
 */
package unnamed;

import java.io.File;

/** A page of a workspace: one file of its list, with whether it has been seen. */
public class PageRef {

    /** The page's place in the workspace's list, which finds its item. */
    final int id;
    /** The path of the page's file, which keys its item too. */
    final String key;
    final String title;
    boolean active;

    PageRef(int id, String key) {
        this.id = id;
        this.key = key;
        this.title = new File(key).getName();
    }
}
