package unnamed;

import geom.Matrix2;

import java.io.File;
import java.util.function.Consumer;

/** The import of one file: the file, where its items go, how they are placed, and what the import reports. */
public class BuildContext2 {

    private final AppContext context;
    private final File file;
    private final ImportReport report = new ImportReport();
    private FileRecord target;
    private Matrix2 transformation;
    private ProgressBar progressBar;
    private boolean excluded;
    private boolean included;
    private boolean replaceExisting;
    private boolean mergeGroups;
    private boolean mergeMaterials;
    private boolean mergeLayers;
    private boolean keepHistory;
    private boolean createFolders;
    private boolean resolveLinks;
    private boolean notify;
    private boolean readOnly;
    private boolean runInBackground;
    private boolean apply;
    private Boolean applyAll;
    private boolean caseChanged;
    private int groupCount;
    private int heightCount;
    private Consumer<Document3> loadListener;

    /** @param context the context that the import runs for */
    public BuildContext2(AppContext context, File file) {
        this.context = context;
        this.file = file;
    }

    public File getFile() {
        return file;
    }

    /** The format of the file, or null where no format of the program's imports is it. */
    public ImportFormat getFormat() {
        return ImporterGroup.GROUP.findFormat(new ExtensionFileMatcher(file));
    }

    public ImportReport getReport() {
        return report;
    }

    public FileRecord getTarget() {
        return target;
    }

    public void setTarget(FileRecord target) {
        this.target = target;
    }

    /** What is told of the file's folder once its items are read, on the event thread; or null. */
    public Consumer<Document3> getLoadListener() {
        return loadListener;
    }

    public void setLoadListener(Consumer<Document3> loadListener) {
        this.loadListener = loadListener;
    }

    public Matrix2 getTransformation() {
        return transformation;
    }

    public void setTransformation(Matrix2 transformation) {
        this.transformation = transformation;
    }

    public void setProgressBar(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    public void setReplaceExisting(boolean replaceExisting) {
        this.replaceExisting = replaceExisting;
    }

    public boolean isCaseChanged() {
        return caseChanged;
    }

    /** Whether the file's name on disk is written in another case than the name it was chosen by. */
    public void setCaseChanged(boolean caseChanged) {
        this.caseChanged = caseChanged;
    }

    /** How many folders the import made. */
    public int getGroupCount() {
        return groupCount;
    }

    /** How many items the import took in. */
    public int getHeightCount() {
        return heightCount;
    }

    /** Counts the folders and items that the import made. */
    public void count(int groups, int items) {
        groupCount += groups;
        heightCount += items;
    }

    public void setExcluded(boolean excluded) {
        this.excluded = excluded;
    }

    /** Whether the file's items are shown in the model. */
    public boolean isIncluded() {
        return included;
    }

    public void setIncluded(boolean included) {
        this.included = included;
    }

    /** Which parts of the file that have the same name are merged: its groups, materials and layers. */
    public void setMergeOptions(boolean groups, boolean materials, boolean layers) {
        mergeGroups = groups;
        mergeMaterials = materials;
        mergeLayers = layers;
    }

    public void setKeepHistory(boolean keepHistory) {
        this.keepHistory = keepHistory;
    }

    public void setCreateFolders(boolean createFolders) {
        this.createFolders = createFolders;
    }

    public void setResolveLinks(boolean resolveLinks) {
        this.resolveLinks = resolveLinks;
    }

    public void setNotify(boolean notify) {
        this.notify = notify;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void setRunInBackground(boolean runInBackground) {
        this.runInBackground = runInBackground;
    }

    public void setApply(boolean apply) {
        this.apply = apply;
    }

    public void setApplyAll(Boolean applyAll) {
        this.applyAll = applyAll;
    }

    private boolean cached;
    private boolean local;
    private boolean keepEdges;
    private boolean skipDegenerate;
    private boolean withColors;

    /** The bar that shows the import's progress, or null where there is none. */
    public ProgressBar getProgressMonitor() {
        return progressBar;
    }

    /** The record that the file's items go into: another name of {@link #getTarget()}. */
    public FileRecord getRecord() {
        return target;
    }

    /** The file that is imported. */
    public File getSource() {
        return file;
    }

    /** Where the file's items are placed: another name of {@link #getTransformation()}. */
    public Matrix2 getTransform() {
        return transformation;
    }

    public WindowManager getWindowManager() {
        return WindowManager.current();
    }

    /** Whether the file was converted before and its converted data is read again. */
    public boolean isCached() {
        return cached;
    }

    /** Whether the file lies on this machine. */
    public boolean isLocal() {
        return local;
    }

    /** Whether the edges of a CAD model's faces are kept as lines. */
    public boolean isKeepEdges() {
        return keepEdges;
    }

    /** Whether the faces of a CAD body that make one tube are taken as that tube: so they are in the pipes of RVM files. */
    public boolean isMergeFaces() {
        return getFormat() == DataFormat.RVM;
    }

    /** Whether faces of no area are left out. */
    public boolean isSkipDegenerate() {
        return skipDegenerate;
    }

    /** Whether the items are drawn in the colours of the CAD model. */
    public boolean isWithColors() {
        return withColors;
    }
}
