/*
 * Wraps a group state as a constrainable item named after the state, keeping the resource it came
 * from and whether face colours are used.
 */
package unnamed;

/** An item of a model that is a mesh of faces, as a group state holds it. */
public class MeshItem extends Constrainable {

    private final ExternalResource context;
    private final GroupState state;
    private final boolean withColors;

    public MeshItem(ExternalResource context, GroupState state, boolean withColors) {
        // The item takes the state's name, so a null state throws here.
        super(state.name);
        this.context = context;
        this.state = state;
        this.withColors = withColors;
    }

    public GroupState getState() {
        return state;
    }

    /** Whether the mesh is drawn in the colours of its faces. */
    public boolean isWithColors() {
        return withColors;
    }
}
