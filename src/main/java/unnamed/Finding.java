/*
 * Describes one audit finding: its category, whether it is hidden, a grouping key, an index and
 * named event listeners.
 */
package unnamed;

import java.util.EventListener;
import java.util.Map;

public interface Finding
{
    FindingCategory getCategory();
    
    /**
     * Hidden findings are left out of the report window's counts and sections.
     */
    boolean isHidden();
    
    /**
     * The report window lists consecutive findings that share a key together, followed by their
     * indices.
     */
    String getKey();
    
    int getIndex();
    
    Map<String, EventListener> getListeners();
}
