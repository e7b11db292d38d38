/*
 * Edits the current attachment where it is a Constrainable, and otherwise a fresh one named
 * Constrainable.defaultName(0), in an ObjectListDialog with a null second argument, then disposes
 * the dialog once setVisible returns.
 */
package unnamed;

/** Starts the object list on its own: it edits the points of the current item, or of a new one. */
class LaunchTask implements Runnable {

    @Override
    public void run() {
        Constrainable model = Environment.getCurrentAttachment() instanceof Constrainable item ? item
                : new Constrainable(Constrainable.defaultName(0));
        ObjectListDialog dialog = new ObjectListDialog(model, null);
        dialog.setVisible(true);
        dialog.dispose();
    }
}
