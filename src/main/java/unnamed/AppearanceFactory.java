/*
 * Builds Java 3D appearances from a text key, so that items sharing a key can share one look.
 * createKey packs an item's state, the names of the attribute sets it uses and its colour into
 * newline-separated fields. createAppearance splits such a key and builds a fresh Appearance,
 * cloning each named attribute set out of the maps it is passed, so both methods need the same
 * maps for a key's names to resolve. Instances only carry a texture's key, repeat flag and path.
 */
package unnamed;

import java.awt.Color;
import java.io.Serializable;
import java.util.Map;
import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.ColoringAttributes;
import org.jogamp.java3d.LineAttributes;
import org.jogamp.java3d.Material;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.PolygonAttributes;
import org.jogamp.java3d.RenderingAttributes;
import org.jogamp.java3d.TransparencyAttributes;
import org.jogamp.vecmath.Color3f;

/**
 * The looks of what the views draw: as an instance, the texture of a mesh's faces (the image it is made of, under its
 * key); its static methods make the appearances of items from the attributes kept by name, and the keys that they
 * are kept under: two items with one key look alike.
 */
public class AppearanceFactory implements Serializable {

    private static final long serialVersionUID = 1L;

    public final String key;
    /** Whether the image repeats over the faces. */
    public final boolean repeat;
    public final String path;

    private AppearanceFactory(String key, boolean repeat, String path) {
        this.key = key;
        this.repeat = repeat;
        this.path = path;
    }

    public static AppearanceFactory create(String key, boolean repeat, String path) {
        return new AppearanceFactory(key, repeat, path);
    }

    /**
     * Separates the key's seven fields; createAppearance splits on this same string, so the two
     * must stay equal.
     */
    private static final String SEPARATOR = "\n";

    /**
     * The key of the appearance of an item of the name in the state: the state, the names whose attributes it takes,
     * and its colour.
     * @param patternName the name whose line attributes it takes, where there are some of that name
     * @param pointName the name whose point attributes it takes, where there are some of that name
     * @param brighter whether its colour is made brighter
     */
    static String createKey(ItemState state, String name, String patternName, String pointName, Color color,
            Constraint view, boolean brighter, Map<String, TransparencyAttributes> transparencies,
            Map<String, PolygonAttributes> polygons, Map<String, LineAttributes> lines,
            Map<String, PointAttributes> points, Map<String, Material> materials) {
        Color3f vector = AppearanceCache.resolveFallbackVector(state, name, color);
        if (brighter) {
            // Color.brighter works on 0-255 components, so the vector is turned into a Color and
            // back.
            vector = AppearanceCache.colorToVector(AppearanceCache.toColor(vector).brighter());
        }
        // createAppearance reads the fields back by index in this order: state, line name,
        // transparency name, polygon name, point name, material name, colour. Line and point fall
        // back to the item's own name, and the others to an empty field. For example, a colour
        // vector of (1, 0.5, 0) ends the key with the field 1.0 0.5 0.0.
        return String.join(SEPARATOR, state.name(), lines.containsKey(patternName) ? patternName : name,
                transparencies.containsKey(name) ? name : "", polygons.containsKey(name) ? name : "",
                points.containsKey(pointName) ? pointName : name, materials.containsKey(name) ? name : "",
                vector.x + " " + vector.y + " " + vector.z);
    }

    /**
     * The appearance of the key: its colour, with the attributes of the names that it holds; the width of its lines
     * is the given one, or the greatest where its item is chosen or under the pointer.
     */
    static Appearance createAppearance(String key, Map<String, TransparencyAttributes> transparencies,
            Map<String, PolygonAttributes> polygons, Map<String, LineAttributes> lines,
            Map<String, PointAttributes> points, Map<String, Material> materials, LineAttributes defaultLine,
            RenderingAttributes defaultRendering, float lineWidth, float pointSize, float maxLineWidth,
            float shininess) {
        // A limit of -1 keeps empty fields, so indexes 0 to 6 line up with the order createKey
        // joins them in.
        String[] parts = key.split(SEPARATOR, -1);
        ItemState state = ItemState.valueOf(parts[0]);
        // Chosen and hovered items get the maximum line width factor and never get transparency.
        boolean emphasized = state == ItemState.SELECTED || state == ItemState.HOVERED;
        String[] rgb = parts[6].split(" ");
        Color3f color = new Color3f(Float.parseFloat(rgb[0]), Float.parseFloat(rgb[1]), Float.parseFloat(rgb[2]));

        Appearance appearance = AppearanceCache.createAppearance();
        Color rgbColor = AppearanceCache.toColor(color);
        // A stored material is deep-cloned, so the colour and shininess set below don't change the
        // shared map entry.
        Material material = materials.containsKey(parts[5]) ? (Material) materials.get(parts[5]).cloneNodeComponent(true)
                : AppearanceCache.createMaterial(rgbColor.getRed(), rgbColor.getGreen(), rgbColor.getBlue(), shininess);
        // Colour, shininess and lighting are set even on a cloned material, so the key's colour
        // always overrides the stored one.
        material.setDiffuseColor(color);
        material.setShininess(shininess);
        material.setLightingEnable(true);
        appearance.setMaterial(material);
        appearance.setColoringAttributes(new ColoringAttributes(color, ColoringAttributes.NICEST));

        LineAttributes line = (LineAttributes) lines.getOrDefault(parts[1], defaultLine).cloneNodeComponent(true);
        // The stored width is multiplied, not replaced: a stored width of 1.5 draws 3 with
        // lineWidth 2, or 6 with a maxLineWidth of 4 when the item is emphasized.
        line.setLineWidth(line.getLineWidth() * (emphasized ? maxLineWidth : lineWidth));
        appearance.setLineAttributes(line);
        // Without stored point attributes, points get pointSize with antialiasing on.
        appearance.setPointAttributes(points.containsKey(parts[4])
                ? (PointAttributes) points.get(parts[4]).cloneNodeComponent(true)
                : new PointAttributes(pointSize, true));
        if (!emphasized && transparencies.containsKey(parts[2])) {
            appearance.setTransparencyAttributes(
                    (TransparencyAttributes) transparencies.get(parts[2]).cloneNodeComponent(true));
        }
        if (polygons.containsKey(parts[3])) {
            appearance.setPolygonAttributes((PolygonAttributes) polygons.get(parts[3]).cloneNodeComponent(true));
        }
        // Each appearance gets its own copy of the default rendering attributes.
        appearance.setRenderingAttributes((RenderingAttributes) defaultRendering.cloneNodeComponent(true));
        return appearance;
    }
}
