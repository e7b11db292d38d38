/*
 * Two static lookups on DOM elements.
 */
package unnamed;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/** Helpers for reading XML elements. */
public class XmlUtil {

    /** The element's attribute; an empty text where it has none. */
    public static String getAttribute(Element element, String name) {
        return element.getAttribute(name);
    }

    /** The element's attribute, else the text of its first element of that name; null where it has neither. */
    public static String findAttribute(Element element, String name) {
        // An attribute that is present but empty still wins over a child element.
        if (element.hasAttribute(name)) {
            return element.getAttribute(name);
        }
        // getElementsByTagName searches all descendants in document order, not only direct
        // children.
        NodeList children = element.getElementsByTagName(name);
        return children.getLength() > 0 ? children.item(0).getTextContent() : null;
    }
}
