package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** A face of a mesh: the indices of its corners' vertices, normals and texture coordinates, and its texture. */
public class ItemEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    /** The key of the face's texture, or null where it has none. */
    public String textureKey;
    /** The mark that the face's group gave it. */
    public String tag;
    public final List<Integer> vertexIndices = new ArrayList<>();
    public final List<Integer> normalIndices = new ArrayList<>();
    public final List<Integer> texCoordIndices = new ArrayList<>();

    public void addVertexIndex(int index) {
        vertexIndices.add(index);
    }

    public void addNormalIndex(int index) {
        normalIndices.add(index);
    }

    public void addTexCoordIndex(int index) {
        texCoordIndices.add(index);
    }
}
