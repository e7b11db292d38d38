package unnamed;

import geom.Vec3;
import geom.Vector32;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import org.jogamp.vecmath.TexCoord2f;

/** The state of a group: its mesh of vertices, normals and groups of faces, its textures, settings and metadata. */
public class GroupState implements Serializable {

    private static final long serialVersionUID = 1L;

    public final String name;
    /** The groups of faces that the state holds, once it is prepared. */
    public Collection<GroupItem> items;
    /** The name of the definition that the group follows, or null where it follows none yet. */
    public String definition;
    public PropertyMap settings;
    public Store metadata;
    public Vector32[] vertices;
    public Vec3[] normals;
    public TexCoord2f[] texCoords;
    public ArrayList<GroupItem> groups;
    public HashMap<String, AppearanceFactory> textures;

    public GroupState(String name) {
        this.name = name;
    }

    /** Makes the state ready for use: its items are its groups of faces. */
    public void prepare() {
        items = new ArrayList<>(groups);
    }

    /**
     * Adds the other state's items that this one lacks, and takes its definition, settings and metadata.
     * @param overwrite whether the other's values take the place of this one's; else only the missing are added
     */
    public void mergeFrom(GroupState other, boolean overwrite) {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (other.items != null) {
            for (GroupItem item : new ArrayList<>(other.items)) {
                if (!items.contains(item)) {
                    items.add(item);
                }
            }
        }
        if (definition == null || overwrite && other.definition != null) {
            definition = other.definition;
        }
        settings = merge(settings, other.settings, overwrite, new PropertyMap());
        metadata = merge(metadata, other.metadata, overwrite, new Store());
    }

    private static <T extends PropertyMap> T merge(T own, T other, boolean overwrite, T empty) {
        if (other == null || other == own) {
            return own;
        }
        T merged = own != null ? own : empty;
        other.forEach((key, value) -> {
            if (overwrite) {
                merged.put(key, value);
            } else {
                merged.putIfAbsent(key, value);
            }
        });
        return merged;
    }

    /**
     * Makes the item of the mesh, for the project of the resource.
     * @param commit whether the item is ended at once, to be shown as it is
     * @param withColors whether the item is drawn in the colours of its faces
     */
    public Constrainable createItem(WindowManager windowManager, ExternalResource resource, boolean commit,
            boolean withColors) {
        MeshItem item = new MeshItem(resource, this, withColors);
        if (commit) {
            item.commit();
        }
        return item;
    }
}
