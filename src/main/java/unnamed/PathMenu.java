/*
 * Builds a Swing menu whose items each run one action against the current session's project. Most
 * actions go through withDataset, which does nothing unless the project's picked face holds a
 * PathEdge with a data set, so openDataset is the step that lets the others act. Actions that
 * start from a point wait in atPoint for a click in the views. Long jobs run as background tasks,
 * and run turns their progress into phase notes on the task queue. The tube fits run on threads of
 * their own.
 */
package unnamed;

import geom.Vector3;
import geom.Vector32;
import java.awt.Color;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The menu of the paths and surfaces of the project that the session works on: it opens a data set as the face that
 * they are fitted to, traces paths along it from a point that the user clicks, builds its surfaces, fits tubes to it
 * and connects their ends, and groups the tubes that line up.
 */
public class PathMenu extends JMenu {

    private static final long serialVersionUID = 1L;

    /** How far apart the slices of a surface build are, and how thick each is, in metres. */
    private static final double SLICE_STEP = 0.1;
    private static final double SLICE_THICKNESS = 0.1;
    /** The gap that a slice's fit bridges, in metres. */
    private static final double SLICE_GAP = 0.003;

    /**
     * Items appear in the order of the addItem calls, and every label is looked up through
     * Messages.get.
     */
    public PathMenu() {
        super(Messages.get("Paths"));
        addItem(Messages.get("Open data set"), this::openDataset);
        // Trace and Build differ only in which SurfaceTracer entry they call; both need a data set
        // and then a clicked start point.
        addItem(Messages.get("Trace path"), () -> withDataset((dataset, project) -> atPoint(
                start -> SurfaceTracer.launchFit(start, project.getFolders(), progress()))));
        addItem(Messages.get("Build path"), () -> withDataset((dataset, project) -> atPoint(
                start -> SurfaceTracer.launchFitAlt(start, project.getFolders(), progress()))));
        addItem(Messages.get("Build surfaces"), this::buildSurfaces);
        // Runs a ShapeExportTask over the project's file record with no sampler in the
        // BatchSource, and reports it under the PROPAG phase.
        addItem(Messages.get("Connect ends"), () -> withDataset((dataset, project) -> run(new ShapeExportTask(progress(),
                dataset, project, new BatchSource(project.getFolders().getFileRecord(), null)), ScanPhase.PROPAG)));
        addItem(Messages.get("Fit tube"), this::fitTube);
        // The same method serves both items; the flag chooses between a full refit from a click
        // and a move of the ends alone.
        addItem(Messages.get("Refit tube"), () -> refitTube(false));
        addItem(Messages.get("Fit tube ends"), () -> refitTube(true));
        addItem(Messages.get("Group tubes"), this::groupTubes);
    }

    /**
     * The ActionEvent is dropped, so each action reads everything it needs from the session at the
     * moment it runs.
     */
    private void addItem(String text, Runnable action) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(event -> action.run());
        add(item);
    }

    /** The project that the session works on, or null where none is open. */
    private static ModelContext project() {
        // A missing session gives null just as a missing project does, and every caller checks for
        // null before it goes on.
        return Session.current() == null ? null : Session.current().getAccount();
    }

    /**
     * Every call sits inside an action that withDataset started after it found a project.
     */
    private static ProgressBar progress() {
        return Session.current().progress();
    }

    /** The data set of the face picked in the project, or null where none is. */
    private static Dataset datasetOf(ModelContext project) {
        CellFace face = project.getFace();
        // A face whose content is not a PathEdge gives null, just as no face does, so the data set
        // actions stay idle.
        return face != null && face.getContent() instanceof PathEdge edge ? edge.getDataset() : null;
    }

    /** Reads the data set of a folder that the user chooses, and picks it in the project as the face to work on. */
    private void openDataset() {
        ModelContext project = project();
        // Without a project the chooser is still built at its default folder, but the check below
        // returns before it is shown.
        JFileChooser chooser = new JFileChooser(project == null ? null : project.getDirectory().toFile());
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // The project is tested first, so the dialog never opens when there is nothing to attach a
        // data set to.
        if (project == null || chooser.showOpenDialog(this) != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File folder = chooser.getSelectedFile();
        Dataset dataset = new Loader<>(Dataset.class, folder.toPath()).read();
        // A null read leaves the picked face as it was.
        if (dataset != null) {
            project.setFace(new CellFace(new PathEdge(dataset)));
        }
    }

    /** Runs the action on the data set picked in the project, where there is one. */
    private static void withDataset(BiConsumer<Dataset, ModelContext> action) {
        ModelContext project = project();
        Dataset dataset = project == null ? null : datasetOf(project);
        if (dataset != null) {
            action.accept(dataset, project);
        }
    }

    /** Starts the job, and tells the windows how far it has come as a note of its phase. */
    private static void run(BackgroundTask task, ScanPhase phase) {
        // The listener hears every property change, but only progress changes, and any change once
        // the task is done, make a note.
        task.addPropertyChangeListener(event -> {
            if ("progress".equals(event.getPropertyName()) || task.isDone()) {
                ProgressNote note = new ProgressNote();
                note.setPhase(phase);
                // A finished task is always reported as DONE_SUCCESS, and a running one as
                // ONGOING.
                note.setState(task.isDone() ? JobState.DONE_SUCCESS : JobState.ONGOING);
                note.setValue(task.getProgress());
                TaskQueue.submit(new ContextHolder(note));
            }
        });
        // The listener is added before execute, so the task's first progress events are not
        // missed.
        task.execute();
    }

    /** Has the user click the point in the views that the action starts from. */
    private static void atPoint(Consumer<Vector32> action) {
        Environment.getInstance().activate(new PlaceTool(), null, place -> {
            // The place arrives as an Object and is cast to Vector3, then copied into a Vector32
            // for the action; the callback always reports success.
            action.accept(new Vector32((Vector3) place));
            return Result.SUCCESS;
        });
    }

    /**
     * Builds the surfaces of the data set in three sets of slices, one along each of the principal axes of its nodes,
     * over the box that they fill.
     */
    private void buildSurfaces() {
        withDataset((dataset, project) -> {
            // All nodes of all graphs are gathered first; the visit callback returns true so the
            // walk goes on through every graph.
            List<Node2> nodes = new ArrayList<>();
            dataset.graphs().visit(graph -> {
                graph.forEach(nodes::add);
                return true;
            });
            // An empty data set starts no job, since there are no nodes to fit axes or a box to.
            if (nodes.isEmpty()) {
                return;
            }
            // The box is measured in the fitted frame, so its extents run along the principal axes
            // and not the world's.
            Frame2 axes = PrincipalAxes.fitBounds(nodes);
            PickTool box = new PickTool(axes);
            nodes.forEach(node -> box.add(node.getPosition()));
            double[] extents = { box.extentX(), box.extentY(), box.extentZ() };
            Vector3[] directions = { axes.getXAxis(), axes.getYAxis(), axes.getZAxis() };
            Vector32 low = box.corner();
            geom.Point3 center = box.center();
            double[] middle = { center.x, center.y, center.z };
            Vector3[] normals = new Vector3[3];
            Vector3[] firsts = new Vector3[3];
            Vector3[] seconds = new Vector3[3];
            Vector3[] halfExtents = new Vector3[3];
            Vector32[] origins = new Vector32[3];
            int[] counts = new int[3];
            // Each axis gets slices stacked along it, while the other two axes span each slice:
            // for axis 0, u is 1 and v is 2, so its slices lie across the second and third axes.
            for (int axis = 0; axis < 3; axis++) {
                int u = (axis + 1) % 3;
                int v = (axis + 2) % 3;
                normals[axis] = directions[axis];
                firsts[axis] = directions[u];
                seconds[axis] = directions[v];
                // Holds the whole extents along u and v, with SLICE_THICKNESS as the third entry.
                halfExtents[axis] = new Vector3(extents[u], extents[v], SLICE_THICKNESS);
                double[] start = middle.clone();
                // The first slice sits at the box's low end along the stacking axis and at mid-box
                // along the other two; it is built in frame coordinates and then taken to the
                // world.
                start[axis] = axis == 0 ? low.x : axis == 1 ? low.y : low.z;
                origins[axis] = axes.toWorld(start[0], start[1], start[2]);
                // The count is floored: an extent of 1.25 m with a 0.1 m step gives 12 slices, and
                // an extent under 0.1 m gives none.
                counts[axis] = (int) (extents[axis] / SLICE_STEP);
            }
            // The counts go in both as three separate ints and as the array, with a fresh empty
            // PickTool; the last argument, 5 * SLICE_STEP, is 0.5 m.
            run(new SurfaceBuildTask(progress(), dataset, Tolerances.DEFAULT_MIN_RADIUS, Tolerances.DEFAULT_MAX_RADIUS,
                    Tolerances.DEFAULT_AUTO_FIT, new PickTool(), counts[0], counts[1], counts[2], project,
                    new String[] { "X", "Y", "Z" }, new BatchSource(project.getFolders().getFileRecord(), null),
                    new Color[] { Color.RED, Color.GREEN, Color.BLUE }, normals, counts, origins, SLICE_STEP, firsts,
                    seconds, halfExtents, project.getDirectory().toString(), SLICE_GAP, SLICE_THICKNESS,
                    Tolerances.MERGE_TOLERANCE, 5 * SLICE_STEP), ScanPhase.DETECT);
        });
    }

    /** Fits a tube to the data set about the point that the user clicks, apart from the event thread. */
    private void fitTube() {
        withDataset((dataset, project) -> atPoint(start -> {
            ShapeRequest request = new ShapeRequest();
            // The request samples the whole data set through a PathSampler that keeps its graphs
            // loaded between samples.
            request.obstacles = List.of(new PathSampler(dataset, project, true, project.getName()));
            request.anchor = start;
            request.context = project;
            request.autoFit = Tolerances.DEFAULT_AUTO_FIT;
            request.order = PrincipalAxes.modeOffset();
            request.record = project.getFolders().getFileRecord();
            // The fit runs on a new thread, so the event thread stays free while it works.
            new Thread(() -> CylinderFitter.applyParams(request, 1, new HashMap<>(), 0)).start();
        }));
    }

    /**
     * Fits the tube that the user works on to the data set again, apart from the event thread.
     * @param ends whether only its ends are moved to where the data set ends; else it is fitted anew from the point
     * that the user clicks
     */
    private void refitTube(boolean ends) {
        // Nothing happens unless the current attachment is a TubeShape, and this is checked before
        // the data set is looked up.
        if (!(Environment.getCurrentAttachment() instanceof TubeShape tube)) {
            return;
        }
        withDataset((dataset, project) -> {
            // One sampler and one file record serve both modes.
            PathSampler sampler = new PathSampler(dataset, project, true, project.getName());
            FileRecord record = project.getFolders().getFileRecord();
            if (ends) {
                // Moving the ends needs no click: the fit starts at once from the tube as it
                // stands.
                new Thread(() -> CylinderFitter.solveFromShape(tube,
                        new ShapeSource(new BatchSource(record, sampler), List.of()),
                        new Clearance(Tolerances.DEFAULT_AUTO_FIT, Tolerances.DEFAULT_MIN_RADIUS,
                                Tolerances.DEFAULT_MAX_RADIUS), true, new HashMap<>(), 0, progress())).start();
                return;
            }
            // A full refit first waits for the click, and only then starts its thread.
            atPoint(start -> new Thread(() -> CylinderFitter.buildShape(List.of(sampler), tube, start, project, false,
                    PrincipalAxes.modeOffset(), Tolerances.DEFAULT_AUTO_FIT, Tolerances.DEFAULT_MIN_RADIUS,
                    Tolerances.DEFAULT_MAX_RADIUS, false, project, record, 0)).start());
        });
    }

    /** Groups the tubes of the project that line up, and reports how many groups they make. */
    private void groupTubes() {
        // Unlike the other actions, grouping needs only a project, not a picked data set.
        ModelContext project = project();
        if (project == null) {
            return;
        }
        List<TubeShape> tubes = new ArrayList<>();
        for (Constrainable item : Document3.itemsOf(project.getFolders())) {
            // Only TubeShape items among the project's folders are grouped; all other items are
            // skipped.
            if (item instanceof TubeShape tube) {
                tubes.add(tube);
            }
        }
        // With no tubes a failure is reported rather than a count of zero groups.
        if (tubes.isEmpty()) {
            ResultReport.reportFailure();
        } else {
            ResultReport.reportSuccess(new StrokeGrouper(tubes).buildGroups().size());
        }
    }
}
