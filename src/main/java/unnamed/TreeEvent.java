/*
 * A PropertyMap with no members of its own beyond its serial number.
 */
package unnamed;

/** An event of a tree model, with its values by name. */
public class TreeEvent extends PropertyMap {

    private static final long serialVersionUID = 1L;
}
