/*
 * Keeps the document's list of layers together with two of them: the last one added and the one
 * shown in front. Every added layer becomes the current one, and only becomes the front one when
 * asked. refresh runs over all the layers in the order they were added.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The document that the views show, in the frame of the scene: its layers, the one worked on and the one shown in front. */
public class DocumentModel extends Document2 {

    private final List<Layer> layers = new ArrayList<>();
    private Layer layer;
    private Layer activeLayer;

    /** A document with one layer, which is both the one worked on and the one in front. */
    public DocumentModel() {
        super(new Frame2());
        // The starting layer is laid out automatically and fills every role, so neither getLayer
        // nor getActiveLayer is null after construction.
        layer = new Layer(LayoutMode.AUTOMATIC);
        activeLayer = layer;
        layers.add(layer);
    }

    public List<Layer> getLayers() {
        // Returns the list itself, so a change made through it bypasses addLayer and leaves layer
        // and activeLayer as they were.
        return layers;
    }

    public Layer getLayer() {
        return layer;
    }

    /** The layer shown in front. */
    public Layer getActiveLayer() {
        return activeLayer;
    }

    public Layer getActive() {
        return getActiveLayer();
    }

    public void addLayer(Layer added, boolean active) {
        layers.add(added);
        // The added layer always becomes the current layer, while the front layer changes only
        // when active is true.
        layer = added;
        if (active) {
            activeLayer = added;
        }
    }

    /** Draws all the layers again. */
    public void refresh() {
        layers.forEach(Layer::refresh);
    }
}
