/*
 * A DropTarget that accepts only lists of files, offers copy as its only action, and hands the
 * files to a receiver as an array. It can frame a JComponent while files are dragged over it,
 * saving the old border on enter and restoring it on exit or drop. All constructors end in the
 * four-argument one, and a null component lets the target be attached later.
 */
package unnamed;

import java.awt.Component;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.io.File;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.border.Border;

/** Takes the files dropped on a component and hands them on. */
public class FileDropTarget extends DropTarget {

    private final boolean highlight;
    private final Border dragBorder;
    private final Consumer<File[]> receiver;
    private Border normalBorder;

    /** A drop target that does not frame the component. */
    public FileDropTarget(Component component, Consumer<File[]> receiver) {
        this(component, false, receiver);
    }

    /** The drop target of the image import's file field: the first image dropped is loaded. */
    public FileDropTarget(ImageImportDialog dialog) {
        // Only the first file is loaded. An empty drop throws here, and drop then logs the error
        // and completes unsuccessfully.
        this(null, true, files -> dialog.loadImage(files[0].toPath()));
    }

    /**
     * @param component the component that takes the drop, or <code>null</code> for one set later
     * @param highlight whether the component is framed while files are dragged over it
     * @param receiver what gets the dropped files
     */
    public FileDropTarget(Component component, boolean highlight, Consumer<File[]> receiver) {
        this(component, null, highlight, receiver);
    }

    /** @param dragBorder the frame shown while files are dragged over the component, or null for a line */
    public FileDropTarget(Component component, Border dragBorder, boolean highlight, Consumer<File[]> receiver) {
        // Copy is the only action offered, and with no listener the overrides below handle every
        // event.
        super(component, DnDConstants.ACTION_COPY, null);
        this.dragBorder = dragBorder;
        this.highlight = highlight;
        this.receiver = receiver;
    }

    @Override
    public synchronized void dragEnter(DropTargetDragEvent event) {
        // Calling super first keeps DropTarget's own handling. A drag without a file list is
        // rejected and leaves the border untouched.
        super.dragEnter(event);
        if (!event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            event.rejectDrag();
            return;
        }
        if (highlight && getComponent() instanceof JComponent component) {
            // The current border is saved at each accepted enter, so it can be put back
            // afterwards.
            normalBorder = component.getBorder();
            // The default frame is a two-pixel line in the component's foreground colour.
            component.setBorder(dragBorder != null ? dragBorder : BorderFactory.createLineBorder(component.getForeground(), 2));
        }
    }

    @Override
    public synchronized void dragExit(DropTargetEvent event) {
        super.dragExit(event);
        // Restoring here too clears the frame when a drag leaves without dropping.
        restoreBorder();
    }

    @Override
    public synchronized void drop(DropTargetDropEvent event) {
        // Restored first so the frame goes away even when the drop is rejected or fails.
        restoreBorder();
        if (!event.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            event.rejectDrop();
            return;
        }
        // A drop must be accepted before its data can be read.
        event.acceptDrop(DnDConstants.ACTION_COPY);
        try {
            // The file-list flavour yields a List of File, and toArray copies it into the array
            // type the receiver expects.
            List<?> files = (List<?>) event.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
            receiver.accept(files.toArray(new File[0]));
            event.dropComplete(true);
        } catch (Exception e) {
            Log.logger.error(Log.describe(e));
            event.dropComplete(false);
        }
    }

    /**
     * Puts back the border saved at the last accepted drag enter.
     */
    private void restoreBorder() {
        if (highlight && getComponent() instanceof JComponent component) {
            component.setBorder(normalBorder);
        }
    }
}
