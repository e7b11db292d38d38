/*
 * Holds a shape's origin, project context, properties and insert options, and reports changes to
 * the project through the context's notifier. The setters change state first and then, when asked,
 * send STRUCTURE_MODIFIED; markChanged and updateView go the same way through notify. A shape
 * without a context is never reported, since notify then does nothing. Subclasses supply the
 * geometry through distance, center and extent.
 */
package unnamed;

import geom.Vector32;

/** A shape of a model that the program makes from measured points, in the project that it belongs to. */
public abstract class DataModel extends Constrainable {

    private final BatchSource source;
    private final ExternalResource context;
    private final PropertyMap properties = new PropertyMap();
    /**
     * All three options stay false until setOptions is called.
     */
    private InsertOptions options = new InsertOptions(false, false, false);
    private boolean modified;

    /** @param source the batch that the shape was made from, or null for one that the program made itself */
    protected DataModel(BatchSource source, ExternalResource context) {
        super(null);
        this.source = source;
        this.context = context;
    }

    public BatchSource getSource() {
        return source;
    }

    public ExternalResource getContext() {
        return context;
    }

    /** @param notify whether the project is told of the change */
    public void setName(String name, boolean notify) {
        setTitle(name);
        if (notify) {
            // A rename and a property change send quiet false, unlike updateView, which lets the
            // caller choose.
            notify(ChangeType.STRUCTURE_MODIFIED, false);
        }
    }

    /** @param notify whether the project is told of the change */
    public void setProperty(String key, Object value, boolean notify) {
        // The put goes ahead even when the value equals the one held, and a notify still follows.
        properties.put(key, value);
        if (notify) {
            notify(ChangeType.STRUCTURE_MODIFIED, false);
        }
    }

    /** Sets the options that the shape was put into its folder with. */
    void setOptions(InsertOptions options) {
        this.options = options;
    }

    public boolean isXAsk() {
        return options.isXAsk();
    }

    public boolean isYAsk() {
        return options.isYAsk();
    }

    public boolean isEditFile() {
        return options.isEditFile();
    }

    /** Marks the shape as changed since it was made. */
    public void markModified() {
        modified = true;
    }

    /** Marks the shape's geometry as made anew: the next end of a change shows it. */
    public void rebuild() {
        // update() and rebuild() share this one call, so both end in the inherited two-argument
        // update.
        update(Angles.identity(), Command.MOVED);
    }

    /** Ends the making or change of the shape: the program's windows show it as it is now. */
    public void finish() {
        commit();
    }

    /**
     * Tells the project of the change of the shape.
     * @param quiet whether the program's windows are left as they are
     */
    public void notify(ChangeType type, boolean quiet) {
        if (context != null) {
            // The owner may be missing, in which case the notifier gets a null file record; the
            // shape itself is passed as the source.
            context.getNotifier().notify(type, getOwner() == null ? null : getOwner().getFileRecord(), quiet, this);
        }
    }

    /** @param quiet whether the program's windows are left as they are */
    public void updateView(boolean quiet) {
        notify(ChangeType.STRUCTURE_MODIFIED, quiet);
    }

    /** How far the point lies outside the shape's surface; less than zero inside it. */
    public abstract double distance(Vector32 point);

    public abstract Vector32 center();

    /** How far the shape reaches from its middle. */
    public abstract double extent();

    public String getName() {
        return getTitle();
    }

    /** Marks the shape's geometry as made anew. */
    public void update() {
        rebuild();
    }

    /** Puts the shape into the folder, as {@link #attach(Document3, String, boolean, boolean, boolean, boolean)} does. */
    public void addToLayer(Document3 folder, String name, boolean visible, boolean notify, boolean select, boolean show) {
        attach(folder, name, visible, notify, select, show);
    }

    @Override
    public void markChanged(ChangeType type, boolean quiet) {
        // The project is told before the inherited handling runs.
        notify(type, quiet);
        super.markChanged(type, quiet);
    }
}
