package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * The program's modelling environment: the coordinate system that points are shown in, the
 * tolerance they are kept to, and the item of the model that the user works on.
 */
public class Environment {

    private static final Environment instance = new Environment();
    private static Attachment currentAttachment;
    private final CoordSystem defaultCoordSystem = new CoordSystem(null, null);
    private final Tolerance tolerance = new Tolerance(null, null, ToleranceType.USER_DEFINED, null, null);
    private CoordSystem coordSystem = defaultCoordSystem;
    private final List<DataModel> shapes = new ArrayList<>();

    public static Environment getInstance() {
        return instance;
    }

    public static Environment current() {
        return getInstance();
    }

    /** The coordinate systems to choose from: the program's own, where asked, and the one in use where it is another. */
    public static CoordSystem[] getCoordSystems(boolean withDefault) {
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
        return AppContext2.getInstance().getDocument() instanceof ExternalResource resource ? resource : null;
    }

    /** The item of the model that the user works on, or null where there is none. */
    public static Attachment getCurrentAttachment() {
        return currentAttachment;
    }

    public static void setCurrentAttachment(Attachment attachment) {
        currentAttachment = attachment;
    }

    /** The model that the current item belongs to: the top of its tree, or null where there is no item. */
    public static Attachment getCurrentDocument() {
        Attachment top = currentAttachment;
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

    /** Adds the shape to those that the environment holds beside the project's model. */
    public void addShape(DataModel shape) {
        shapes.add(shape);
    }
}
