package unnamed;

import java.util.ArrayList;
import java.util.List;

public class GroupModel extends Document3 {

    public GroupModel(String title, Document4 document) {
        super(title, document);
    }

    private GroupState state;
    private boolean inserting;

    /** A group of the project of the resource, without a title until it is given one. */
    public GroupModel(WindowManager windowManager, ExternalResource resource) {
        this((String) null, resource);
    }

    /** The project of the group, where it is kept in a file. */
    private ExternalResource resource() {
        return getDocument() instanceof ExternalResource resource ? resource : null;
    }

    public GroupState getState() {
        return state;
    }

    /** @param replace whether the state takes the place of the group's; else what the group's lacks is added */
    public void applyState(GroupState state, boolean replace) {
        if (replace || this.state == null) {
            this.state = state;
        } else {
            this.state.mergeFrom(state, false);
        }
    }

    /** Whether the group is being put into its project: it tells of no change until then. */
    public void setInserting(boolean inserting) {
        this.inserting = inserting;
    }

    public void endInsert() {
        setInserting(false);
    }

    /** The group holds the item of its state's mesh, made anew; it holds none where the state has no mesh. */
    public void refresh() {
        List<Attachment> old = new ArrayList<>();
        forEachChild(old::add);
        old.forEach(this::remove);
        if (state != null && state.vertices != null) {
            add(state.createItem(WindowManager.current(), resource(), true, true));
        }
    }

    /** @param quiet whether the program's windows are left as they are */
    public void notifyChange(ChangeType type, boolean quiet) {
        if (resource() != null && !inserting) {
            resource().getNotifier().notify(type, getFileRecord(), quiet, this);
        }
    }
}
