/*
 * A plain ArrayList of Attachment items with a fixed serialization version; it adds no behaviour.
 */
package unnamed;

import java.util.ArrayList;

/** The ports of an object of a scene that others connect to: the items that they lead to. */
public class PortList extends ArrayList<Attachment> {

    private static final long serialVersionUID = 1L;
}
