/*
 * Answers two device requests: query checks whether a value is a scan item whose file exists, and
 * dispatch scans the given values for a canvas and a scan item and acts on them for the one key it
 * handles.
 */
package unnamed;

import java.util.Map;

/** Runs the actions of a device that its panels ask for. */
public class ActionDispatcher {

    /** Whether the action can run at once on the value: a scan item whose file is there. */
    public Object query(ActionKey key, Object value) {
        // The result is boxed as an Object, and the key is ignored, so every action gets the same
        // answer.
        return Boolean.valueOf(value instanceof ScanItem item && item.getFile().exists());
    }

    public void dispatch(ActionKey key, Map<?, ?> values) {
        NodeCanvas canvas = null;
        ScanItem item = null;
        // Only the map's values are examined; when several canvases or items are present, the last
        // one in the map's iteration order wins.
        for (Object value : values.values()) {
            if (value instanceof NodeCanvas found) {
                canvas = found;
            } else if (value instanceof ScanItem found) {
                item = found;
            }
        }
        // Every other key, or having no canvas, does nothing, while a missing item still reaches
        // showNode as null.
        if (key == ActionKey.APPLY_NODE_IN_SITE_LEVEL_COMPONENT && canvas != null) {
            canvas.showNode(item, null, null);
        }
    }
}
