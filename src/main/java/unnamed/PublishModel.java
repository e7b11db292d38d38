/*
 * Holds a model's files and the fields that describe it, tracks whether those fields changed, and
 * keeps the paths of its compiled and published output. The setters of title, description, date
 * and type raise the dirty flag when the value differs, and markCommitted lowers it. Mode and
 * stage never touch the flag.
 */
package unnamed;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

/** A model to be published: its files, what is told about it, and how far it is published. */
public class PublishModel {

    private final List<Path> files;
    private String title;
    private String description = "";
    private Date date = new Date();
    private ProjectType type = ProjectType.NONE;
    private DemoType mode = DemoType.DISABLED;
    private Stage stage = Stage.DESIGN;
    private boolean dirty;
    private Path compiledPath;
    private Path publishedPath;

    public PublishModel(String title, List<Path> files) {
        this.title = title;
        // The list is copied, so later changes to the caller's list do not reach the model;
        // getFiles hands out this copy itself, so changes made through it do.
        this.files = new ArrayList<>(files);
    }

    /** The files that the model is made of. */
    public List<Path> getFiles() {
        return files;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        // The flag only goes up here: setting a title back to its earlier value leaves it set
        // until markCommitted. Objects.equals lets either value be null.
        dirty |= !Objects.equals(this.title, title);
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        dirty |= !Objects.equals(this.description, description);
        this.description = description;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        dirty |= !Objects.equals(this.date, date);
        this.date = date;
    }

    public ProjectType getType() {
        return type;
    }

    public void setType(ProjectType type) {
        // Enum constants are single instances, so comparing identity is enough here.
        dirty |= this.type != type;
        this.type = type;
    }

    public DemoType getMode() {
        return mode;
    }

    public void setMode(DemoType mode) {
        // Mode and stage changes do not count as changes to what is told about the model, so
        // isDirty stays as it was.
        this.mode = mode;
    }

    public Stage getStage() {
        return stage;
    }

    public void setStage(Stage stage) {
        this.stage = stage;
    }

    /** Whether what is told about the model changed since it was last committed. */
    public boolean isDirty() {
        return dirty;
    }

    /** What is told about the model now is what it is published with. */
    public void markCommitted() {
        dirty = false;
    }

    public void setCompiledPath(Path compiledPath) {
        this.compiledPath = compiledPath;
    }

    /** The compiled output is no longer the model's: it is to be compiled again. */
    public void discardCompiled() {
        compiledPath = null;
    }

    public void setPublishedPath(Path publishedPath) {
        this.publishedPath = publishedPath;
    }

    /** The model was compiled anew: the copy published before is not its own any more. */
    public void clearPublishing() {
        publishedPath = null;
    }
}
