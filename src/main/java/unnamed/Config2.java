/*
 * Adds nothing to PropertyMap beyond pinning its serialized form's version.
 */
package unnamed;

/** The settings of a plug-in, or what they may hold, by name. */
public class Config2 extends PropertyMap {

    private static final long serialVersionUID = 1L;
}
