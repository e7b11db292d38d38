/*
 * Keeps a plan project's folders, connections, trails, item nodes and hidden set in lists owned
 * here. Each mutator ends by telling the window manager's tree listeners and then the registered
 * Runnable views. A folder sits both in the flat folders list and under its parent FolderNode, so
 * adds and deletes update both. Scene items are read from the Document3 folder, and the
 * constructor aims the SceneEditor at that folder. Getters hand out the live lists, so changes
 * made through them fire no notification.
 */
package unnamed;

import java.awt.Window;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiConsumer;

/**
 * A project of the plan windows: the folders of its plan with their connections, its timelines, the items of its
 * scene, its trails and item nodes. Its views are told each time it changes.
 */
public class Project3 {

    private final WindowManager windowManager;
    private final Document3 scene;
    /**
     * The one editor returned by getEditor, getScene and getStore.
     */
    private final SceneEditor editor = new SceneEditor();
    private final ArrayList<FolderNode> folders = new ArrayList<>();
    private final ArrayList<RootFolder> roots = new ArrayList<>();
    private final ArrayList<ItemEntry> trails = new ArrayList<>();
    private final ArrayList<ItemNode> itemNodes = new ArrayList<>();
    /**
     * Handed out live by getChangedItems. removeConnection also drops a connection from it.
     */
    private final ArrayList<Connection2> changedItems = new ArrayList<>();
    /**
     * Holds only hidden nodes, so a node counts as visible until it is added here.
     */
    private final Set<Node4> hidden = new HashSet<>();
    /**
     * Views run in the order they were added; nothing here removes them.
     */
    private final List<Runnable> listeners = new ArrayList<>();
    private FolderNode activeFolder;
    private Node4 focusedNode;

    /** @param scene the folder of the items of the project's scene, which they are put back into */
    public Project3(WindowManager windowManager, Document3 scene) {
        this.windowManager = windowManager;
        this.scene = scene;
        // Aims the editor at the scene folder before any caller can reach the editor.
        editor.setTarget(scene);
    }

    /** A new project of the program's window manager, whose scene is a folder of the open document. */
    public static Project3 open() {
        // Reuses the current window manager when there is one and otherwise makes a new one, so a
        // project built here always has a manager.
        WindowManager windowManager = WindowManager.current() != null ? WindowManager.current() : new WindowManager();
        return new Project3(windowManager, new Document3("", Environment.getDocument()));
    }

    /** The first connection of the project's folders, or null where the project has none. */
    public Connection2 firstConnection() {
        // Walks folders in insertion order and each folder's children in order, returning the
        // first Connection2 found.
        for (FolderNode folder : folders) {
            for (Node4 node : folder.getChildren()) {
                if (node instanceof Connection2 connection) {
                    return connection;
                }
            }
        }
        return null;
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    /** The view is told each time the project changes. */
    public void addListener(Runnable listener) {
        listeners.add(listener);
    }

    /** Tells the views that the project changed. */
    public void fireChanged() {
        listeners.forEach(Runnable::run);
    }

    /**
     * Tells the trees of the project, the model listeners of its window manager, of the event of its tree, and the views
     * of the change.
     */
    private void fireChanged(BiConsumer<ModelListener, Attributes> event) {
        // The constructor accepts a null manager. In that case tree events are skipped, but the
        // views are still told.
        if (windowManager != null) {
            windowManager.fireTreeEvent(event, new Attributes());
        }
        fireChanged();
    }

    public ArrayList<FolderNode> getFolderNodes() {
        return folders;
    }

    /**
     * Returns the same live list as getFolderNodes.
     */
    public ArrayList<FolderNode> getFolders() {
        return folders;
    }

    /**
     * Adds the folder to the project.
     * @param parent the folder that it is put under, or null for the top of the plan
     */
    public void addFolder(FolderNode folder, FolderNode parent) {
        // A null parent leaves the folder at the top. The flat list holds it either way, so
        // findChildren and findNode can see it.
        if (parent != null) {
            parent.add(folder);
        }
        // There is no duplicate check, so adding the same folder twice lists it twice.
        folders.add(folder);
        fireChanged(ModelListener::fireNodeInserted);
    }

    /** The folders right under the folder. */
    public ArrayList<FolderNode> findChildren(FolderNode folder) {
        // Finds children by their getParent identity across the flat list. Passing null returns
        // the top-level folders.
        ArrayList<FolderNode> children = new ArrayList<>();
        for (FolderNode child : folders) {
            if (child.getParent() == folder) {
                children.add(child);
            }
        }
        return children;
    }

    /** Takes the folder, and the folders under it, from the project. */
    public void deleteFolder(FolderNode folder) {
        // Deletes children first, depth-first, so each subtree goes before its root. Each removal
        // fires its own event, so deleting n folders fires n removal events.
        for (FolderNode child : findChildren(folder)) {
            deleteFolder(child);
        }
        if (folder.getParent() != null) {
            folder.getParent().remove(folder);
        }
        folders.remove(folder);
        fireChanged(ModelListener::fireNodeRemoved);
    }

    /** The project's own node that is the node or has its name in the same folder, or null. */
    public Node4 findNode(Node4 node) {
        for (FolderNode folder : folders) {
            // && binds tighter than ||. A folder matches when it is the node itself, or when it
            // shares the node's parent and has an equal name. Only folders are searched, and a
            // folder's getName must not be null.
            if (folder == node || folder.getParent() == node.getParent() && folder.getName().equals(node.getName())) {
                return folder;
            }
        }
        return null;
    }

    /** Whether the views show the node. */
    public boolean isNodeVisible(Node4 node) {
        // Works for any node, not only folders, because it only checks whether the node is in
        // hidden.
        return !hidden.contains(node);
    }

    public void setNodeVisible(FolderNode folder, boolean visible) {
        if (visible) {
            hidden.remove(folder);
        } else {
            hidden.add(folder);
        }
        // The set is updated before the event, so listeners see the new state. Showing fires an
        // expand event and hiding fires a close event.
        fireChanged(visible ? ModelListener::fireNodeExpanded : ModelListener::fireNodeClosed);
    }

    /** The node that the views bring into sight, or null. */
    public Node4 getFocusedNode() {
        return focusedNode;
    }

    public void focusNode(FolderNode folder) {
        // Replaces the focus without checking that the folder belongs to the project.
        focusedNode = folder;
        fireChanged(ModelListener::fireNodeSelected);
    }

    public FolderNode getActiveFolder() {
        return activeFolder;
    }

    public void activate(FolderNode folder) {
        // The active folder is only stored and announced. Nothing else here reads it.
        activeFolder = folder;
        fireChanged(ModelListener::fireNodeOpened);
    }

    /** Takes the connection from its folder. */
    public void removeConnection(Connection2 connection) {
        // A connection without a parent is still dropped from the changed list, and the views are
        // told. No tree event is fired.
        if (connection.getParent() != null) {
            connection.getParent().remove(connection);
        }
        changedItems.remove(connection);
        fireChanged();
    }

    public void deleteConnection(Connection2 connection) {
        removeConnection(connection);
    }

    /** The connection that joins the item to its command, or null. */
    public Connection2 findConnection(Attachment target) {
        for (FolderNode folder : folders) {
            for (Node4 node : folder.getChildren()) {
                // Compares the target by identity, not equals, and returns the first match in
                // folder order.
                if (node instanceof Connection2 connection && connection.getTarget() == target) {
                    return connection;
                }
            }
        }
        return null;
    }

    /** The connections changed and not yet kept. */
    public ArrayList<Connection2> getChangedItems() {
        return changedItems;
    }

    public ArrayList<RootFolder> getRoots() {
        return roots;
    }

    public ArrayList<Attachment> getSceneObjects() {
        // Builds a new list on each call from the scene folder's children, so changes to the
        // returned list do not reach the scene.
        ArrayList<Attachment> items = new ArrayList<>();
        scene.forEachChild(items::add);
        return items;
    }

    public ArrayList<Attachment> getCommands() {
        return getSceneObjects();
    }

    public SceneEditor getEditor() {
        return editor;
    }

    public SceneEditor getScene() {
        return editor;
    }

    public SceneEditor getStore() {
        return editor;
    }

    /** The dialog is one of the project's windows: it takes its keys where it handles them. */
    public void addDialog(Window dialog) {
        if (windowManager != null) {
            windowManager.register(dialog);
        }
    }

    public ArrayList<ItemEntry> getTrails() {
        return trails;
    }

    public ArrayList<ItemEntry> listRoutes() {
        return trails;
    }

    public ArrayList<ItemEntry> getEntries() {
        return trails;
    }

    /** Adds the trail among the project's, which are kept in the order of their numbers. */
    public void addTrail(ItemEntry trail) {
        trails.add(trail);
        // Sorts the whole list on every add. The sort is stable, so trails with equal numbers keep
        // their insertion order.
        trails.sort(Comparator.comparingInt(ItemEntry::getNumber));
        fireChanged();
    }

    public void addRoute(ItemEntry route) {
        addTrail(route);
    }

    /** Keeps the trail's changes: it is added where the project lacks it. */
    public void updateTrail(ItemEntry trail) {
        // contains uses equals. Unlike addTrail this does not sort, so a trail added or renumbered
        // here keeps its place until the next addTrail.
        if (!trails.contains(trail)) {
            trails.add(trail);
        }
        fireChanged();
    }

    public void saveRoute(ItemEntry route) {
        updateTrail(route);
    }

    /** The views show the project as it is now. */
    public void reload() {
        // Fires a refresh event for the whole tree, carrying a new empty Attributes.
        fireChanged(ModelListener::fireNodeRefreshed);
    }

    /** The project's item nodes, which rows of timelines are given. */
    public ArrayList<ItemNode> getItemNodes() {
        return itemNodes;
    }

    /** The item node was given to a row or taken from it. */
    public void itemChanged(ItemNode item) {
        fireChanged(ModelListener::fireNodeUpdated);
    }
}
