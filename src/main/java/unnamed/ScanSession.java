/*
 * Holds the options of one scan import and runs its work in the background. The settings are set
 * first: output folder, name, notes, context, transform and the layer option. Then start or
 * importImage hands the work to run. run keeps a count of unfinished tasks, and once a task ends
 * it sets the shared status and the node. importImage writes the image, and the notes if any, into
 * the folder chosen by getDirectory. It places a SceneNode by combining the base item's transform
 * with the session's, and adds a layer to the active document when the option is on. Failures are
 * logged and end in FAILED.
 */
package unnamed;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.atomic.AtomicInteger;

import javax.imageio.ImageIO;

import geom.Matrix2;

import imaging.ClContext;
import imaging.loader.ImageFiles;

/**
 * An import of a scan into a project: it writes the scan's image to the project's folder, places it
 * in space, and adds it to the scene as a layer.
 */
public class ScanSession {

    /**
     * Shared by all sessions, so each session gets a distinct id starting at 1, even when sessions
     * are created on several threads.
     */
    private static final AtomicInteger nextId = new AtomicInteger(1);

    private final Integer id = nextId.getAndIncrement();
    private final Document4 container;
    private final boolean dataset;
    private final String proposedName;
    private final List<ScanItem> items = new ArrayList<>();
    private final AtomicInteger activeTasks = new AtomicInteger();
    private FileTypes type;
    private Matrix2 transform;
    private ClContext context = ClContext._2K;
    private String name;
    private String notes = "";
    private String outputPath = "";
    private boolean optionEnabled = true;
    private SceneNode node;
    /**
     * SKIPPED until a run finishes; each run then overwrites it.
     */
    private ScanStatus status = ScanStatus.SKIPPED;

    private ScanSession(Document4 container, Matrix2 transform, FileTypes type, String proposedName, boolean dataset) {
        this.container = container;
        this.transform = transform;
        this.type = type;
        // A null proposed name becomes empty, and the working name starts as a copy of it.
        this.proposedName = proposedName == null ? "" : proposedName;
        this.name = this.proposedName;
        this.dataset = dataset;
        // A snapshot of the scan items on the layers at construction; later changes to the layers
        // are not reflected.
        for (Layer layer : TransformLookup.getLayers()) {
            if (layer.getScanItem() != null) {
                items.add(layer.getScanItem());
            }
        }
    }

    /**
     * An import into the project, whose items are those of the scene now.
     * @param container the project, or null to write to the program's folder
     * @param dataset whether a folder of images is processed, rather than one image imported
     */
    public static ScanSession create(Document4 container, Matrix2 transform, FileTypes type, String proposedName,
            boolean dataset) {
        return new ScanSession(container, transform, type, proposedName, dataset);
    }

    /** Whether the image is a whole panorama: twice as wide as it is high. */
    public static boolean isSupportedImage(BufferedImage image) {
        // For example 4096×2048 passes, 4096×4096 fails, and null gives false.
        return image != null && image.getWidth() == 2 * image.getHeight();
    }

    public Integer getId() {
        return id;
    }

    public boolean isDataset() {
        return dataset;
    }

    public FileTypes getType() {
        return type;
    }

    public void setType(FileTypes type) {
        this.type = type;
    }

    public String getProposedName() {
        return proposedName;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The folder that the scan is written to: the one chosen, else the project's, else the program's. */
    public Path getDirectory() {
        if (!outputPath.isEmpty()) {
            return Paths.get(outputPath);
        }
        // A blank output path falls back to the container's directory, and then to the program's
        // base folder when there is no container or it has no directory.
        return container != null && container.getDirectory() != null ? container.getDirectory() : AppPaths.BASE_DIRECTORY;
    }

    /**
     * Whether the name can be given to the scan.
     * @param check whether a file of the name in the scan's folder makes it one that can't
     */
    public boolean acceptName(boolean check, String newName) {
        // Checks for the name plus the scene node format's extension in the current output folder;
        // with check false every name is accepted.
        return !check || !Files.exists(getDirectory().resolve(newName + SceneNode.FORMAT.getExtension()));
    }

    /** The items of the scene that the scan can be placed from. */
    public List<ScanItem> getItems() {
        return items;
    }

    public List<Path> getFilePaths() {
        return Lists.map(items, item -> item.getPath(false), false);
    }

    public ClContext getContext() {
        return context;
    }

    public void setContext(ClContext context) {
        this.context = context;
    }

    public void setTransform(Matrix2 transform) {
        this.transform = transform;
    }

    /** The notes written beside the scan's image. */
    public ScanSession setNotes(String notes) {
        this.notes = notes == null ? "" : notes;
        return this;
    }

    /** @param outputPath the folder to write the scan to, or an empty text for the project's */
    public ScanSession setOutputPath(String outputPath) {
        // Trimmed, so a path of only spaces counts as empty and the project's folder is used.
        this.outputPath = outputPath == null ? "" : outputPath.trim();
        return this;
    }

    /** @param enabled whether the scan is added to the scene as a layer */
    public void setOptionEnabled(boolean enabled) {
        optionEnabled = enabled;
    }

    /** The node of the scan, or null before it is made. */
    public SceneNode getNode() {
        return node;
    }

    public ScanStatus getStatus() {
        return status;
    }

    /** The count of the session's runs that have not ended. */
    public int getActiveTaskCount() {
        return activeTasks.get();
    }

    /** Processes the dataset at the size chosen: its node is placed and processed. */
    public CompletableFuture<Void> start() {
        // Makes a node with the session's transform and no image data, marked as processed.
        return run(() -> {
            node = new SceneNode(transform, null);
            node.setProcessed(true);
        });
    }

    /**
     * Imports the image: it is written to the scan's folder under the scan's name, placed from the base item,
     * and added to the scene where the option is on.
     * @param source the file that the image was read from, or null
     * @param baseItem the item that the scan is placed from, or null to place it in the scene
     * @param process whether the scan counts as processed
     */
    public CompletableFuture<Void> importImage(BufferedImage image, File source, ScanItem baseItem, boolean process,
            ScanProgress progress) {
        return run(() -> {
            Path folder = getDirectory();
            // Creates missing parent folders; a folder that already exists is not an error.
            Files.createDirectories(folder);
            // The file name is the session's current name plus the scene node format's extension,
            // so the name should be set before this runs.
            Path file = folder.resolve(name + SceneNode.FORMAT.getExtension());
            ImageIO.write(image, "png", file.toFile());
            if (!notes.isEmpty()) {
                // The notes file sits beside the image under the same name with .txt; empty notes
                // write no file.
                Files.writeString(folder.resolve(name + ".txt"), notes);
            }
            // With a base item, its transform is combined with the session's; without one, the
            // session's transform is used alone.
            Matrix2 placement = baseItem == null ? transform : Angles.multiply(new Matrix2[] { baseItem.getTransform(), transform });
            node = new SceneNode(placement, new ImageFiles(image));
            node.setProcessed(process);
            if (optionEnabled) {
                Layer layer = new Layer(LayoutMode.AUTOMATIC);
                // The layer refers to the written file with the same placement as the node.
                layer.setScanItem(new ScanItem(container, file, placement));
                AppContext.get().getActiveDocument().addLayer(layer, true);
            }
        });
    }

    /** Runs the work in the background; the status tells how it ended. */
    private CompletableFuture<Void> run(IoWork work) {
        // Incremented before the task is submitted, so the count also includes work still waiting
        // to run.
        activeTasks.incrementAndGet();
        // runAsync with no executor uses the common fork-join pool.
        return CompletableFuture.runAsync(() -> {
            try {
                work.run();
                status = ScanStatus.SUCCESS;
            } catch (IOException | RuntimeException e) {
                Log.logger.error(Log.describe(e));
                status = ScanStatus.FAILED;
            } finally {
                // Runs on every exit path, so the active count always drops once the task ends.
                activeTasks.decrementAndGet();
            }
        });
    }

    /** Work that may fail on a file. */
    private interface IoWork {
        void run() throws IOException;
    }
}
