/*
 * Holds the program-wide modelling state in one instance built at class load. Several static
 * accessors all return that same instance. The current item, active frame and resolver are static,
 * shared by the whole process. The instance keeps the coordinate system, tolerance and active
 * tool. The coordinate system falls back to the program's default and is never null. Tools follow
 * an activate/deactivate cycle: the handler given at activation receives the result only when the
 * tool ends complete and not cancelled.
 */
package unnamed;

import geom.Vector32;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;

/**
 * The program's modelling environment: the coordinate system that points are shown in, the
 * tolerance they are kept to, the item of the model that the user works on and the tool he works with.
 */
public class Environment {

    private static final Environment instance = new Environment();
    private static Attachment currentAttachment;
    private static Frame2 activeFrame;
    private static final Resolver resolver = new Resolver();
    private final CoordSystem defaultCoordSystem = new CoordSystem(null, null);
    private final Tolerance tolerance = new Tolerance(null, null, ToleranceType.USER_DEFINED, null, null);
    /**
     * Starts at the default and is reset to it when null is set, so callers never get null.
     */
    private CoordSystem coordSystem = defaultCoordSystem;
    private Tool activeTool;
    private Function<Object, Result> toolHandler;

    private final List<DataModel> shapes = new ArrayList<>();

    public static Environment getInstance() {
        return instance;
    }

    public static Environment current() {
        return getInstance();
    }

    /** The coordinate systems to choose from: the program's own, where asked, and the one in use where it is another. */
    public static CoordSystem[] getCoordSystems(boolean withDefault) {
        // The comparison is by identity. For example, withDefault true with another system chosen
        // gives [default, chosen], while withDefault false with the default in use gives an empty
        // array.
        List<CoordSystem> systems = new ArrayList<>();
        if (withDefault) {
            systems.add(instance.defaultCoordSystem);
        }
        if (instance.coordSystem != instance.defaultCoordSystem) {
            systems.add(instance.coordSystem);
        }
        return systems.toArray(new CoordSystem[0]);
    }

    public static CoordSystem[] getPresets(boolean withDefault) {
        return getCoordSystems(withDefault);
    }

    /** The project that is open, or null where none is. */
    public static ExternalResource getDocument() {
        // Null results whenever the open document is absent or is not an ExternalResource.
        return AppContext2.getInstance().getDocument() instanceof ExternalResource resource ? resource : null;
    }

    /** The item of the model that the user works on, or null where there is none. */
    public static Attachment getCurrentAttachment() {
        return currentAttachment;
    }

    /** Makes the item the one that the user works on: the views change it in its frame, where it has one. */
    public static void setCurrentAttachment(Attachment attachment) {
        currentAttachment = attachment;
        // The frame is null when the item is not a Node3 or has no frame; the active window
        // manager, if there is one, then has its active document cleared.
        Frame2 frame = attachment instanceof Node3 node ? node.getFrame() : null;
        WindowManager.getActive().ifPresent(manager -> manager.setActiveDocument(frame == null ? null : new Document2(frame)));
    }

    /** The model that the current item belongs to: the top of its tree, or null where there is no item. */
    public static Attachment getCurrentDocument() {
        Attachment top = currentAttachment;
        // Walks owner links up to the top; for item → folder → model this returns the model, and
        // an item with no owner is returned itself.
        while (top != null && top.getOwner() != null) {
            top = top.getOwner();
        }
        return top;
    }

    /** The program's own coordinate system, which points are given in where no other is chosen. */
    public CoordSystem getDefaultCoordSystem() {
        return defaultCoordSystem;
    }

    public CoordSystem getCoordSystem() {
        return coordSystem;
    }

    public void setCoordSystem(CoordSystem coordSystem) {
        this.coordSystem = coordSystem == null ? defaultCoordSystem : coordSystem;
    }

    public Tolerance getTolerance() {
        return tolerance;
    }

    /** The frame that the active view changes items in, or null where none does. */
    public static Frame2 getActiveFrame() {
        return activeFrame;
    }

    public static void setActiveFrame(Frame2 frame) {
        activeFrame = frame;
    }

    /** What finds the project files and the map layer of the documents. */
    public static Resolver getResolver() {
        return resolver;
    }

    /** The project that new items go to: the one open, or null where none is. */
    public Document4 getDefaultContainer() {
        return getDocument();
    }

    /**
     * Makes the tool the one that the user works with; the handler takes its result when it ends complete.
     * @param anchor the point that the tool starts from, or null to start with no point
     */
    public void activate(Tool tool, Vector32 anchor, Function<Object, Result> handler) {
        // A tool already active is replaced without calling its handler.
        activeTool = tool;
        toolHandler = handler;
        if (anchor != null) {
            // A given anchor is fed to the tool as a first mouse click, so the tool starts with
            // that point already placed.
            tool.process(new ClickEvent(anchor, InputButton.MOUSE_CLICK));
        }
    }

    /**
     * Ends the tool that the user works with.
     * @param cancel whether its result is dropped; else a complete tool hands it to its handler
     */
    public void deactivate(boolean cancel) {
        Tool tool = activeTool;
        Function<Object, Result> handler = toolHandler;
        // The fields are cleared before the handler runs, so a handler that activates a new tool
        // keeps it active; the handler's return value is ignored.
        activeTool = null;
        toolHandler = null;
        if (!cancel && tool != null && handler != null && tool.isComplete()) {
            handler.apply(tool.getResult());
        }
    }

    /** The tool that the user works with, or null where there is none. */
    public Tool getActiveTool() {
        return activeTool;
    }

    /** Adds the shape to those that the environment holds beside the project's model. */
    public void addShape(DataModel shape) {
        shapes.add(shape);
    }

    /** The item of the model that the user works on, or null where there is none. */
    public static Attachment get() {
        return getCurrentAttachment();
    }

    public static ExternalResource getResource() {
        return getDocument();
    }

    /** The environment, which is there from the start. */
    public static Environment check() {
        return instance;
    }

    public static Environment getCurrent() {
        return getInstance();
    }

    /** The database of the project that is open. */
    public Query getWorkspace() {
        // Needs a project open: with none, getDefaultContainer returns null and this throws
        // NullPointerException.
        return getDefaultContainer().getDatabase();
    }

    /** The model of the project that is open, as the scan window works on it; null where none is open. */
    public static ModelContext getModelContext() {
        // Null also results when the open project is not a ModelContext.
        return getDocument() instanceof ModelContext model ? model : null;
    }

    /** Where the views of the program's models are registered: the running context. */
    public static AppContext getRegistry() {
        return AppContext.get();
    }

    /** How wide the line is that marks a chosen edge, in pixels. */
    private double highlightWidth = 3;

    public double getHighlightWidth() {
        return highlightWidth;
    }
}
