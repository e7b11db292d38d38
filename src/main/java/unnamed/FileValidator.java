/*
 * Holds an edit mode and decides whether results are validated and which entries may be. A
 * validation is recorded by setting the review state and then notifying the import's listeners.
 */
package unnamed;

/** Decides which result files go to validation, and keeps their review. */
class FileValidator {

    private final EditMode mode;

    FileValidator(EditMode mode) {
        this.mode = mode;
    }

    /** Whether results go to validation: so they do unless the edit mode saves them as they are. */
    boolean isValidationMode() {
        // Every mode other than DEFAULT counts.
        return mode != EditMode.DEFAULT;
    }

    /** Whether the file may be validated: so it may where a format takes it and it is not ignored. */
    boolean isAllowed(FileEntry entry) {
        return entry.isSupported() && !entry.isIgnored();
    }

    /** The notes of the file changed: the views of it show them. */
    void updateNotes(FileEntry entry) {
        ImportController.getInstance().notifyListeners(entry);
    }

    void markValidated(FileEntry entry) {
        // The state is set before the listeners are told, so they see VALIDATED.
        entry.setReviewState(ReviewState.VALIDATED);
        updateNotes(entry);
    }
}
