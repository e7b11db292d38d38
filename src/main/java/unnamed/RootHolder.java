/*
 * Holds one RootFolder and forwards refresh requests to it.
 */
package unnamed;

import java.util.ArrayList;
import java.util.TreeMap;

public class RootHolder {
    private RootFolder parent = null;
    
    
    public void setParent(final RootFolder parent) {
        this.parent = parent;
    }
    
    
    public RootFolder getParent() {
        return parent;
    }
    
    
    /**
     * Forwards to parent.rebuild; setParent must come first, since a null parent throws
     * NullPointerException.
     */
    public void refresh(final ArrayList<TimelineNode> nodes, final TreeMap<String, RootFolder> katas,
                        boolean strict) {
        parent.rebuild(nodes, katas, strict);
    }
}
