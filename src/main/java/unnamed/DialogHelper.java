package unnamed;

/** What the program's dialogs do about the licence. */
class DialogHelper {

    /** The activation dialog closes without a licence type: it is disposed, which ends the program unless the licence is valid. */
    static void handleUndefinedLicense(ActivationDialog dialog) {
        dialog.dispose();
    }
}
