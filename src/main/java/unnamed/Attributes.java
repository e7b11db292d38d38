/*
 * A PropertyMap with its own serialization version and nothing more.
 */
package unnamed;

/** The values that come with an event of the model, by name. */
public class Attributes extends PropertyMap {

    private static final long serialVersionUID = 1L;
}
