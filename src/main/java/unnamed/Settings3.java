/*
 * Keeps download and review settings in Config.store and caches one FileValidator built from the
 * stored edit mode. getFileValidator makes the validator on its first call and reuses it after
 * that. set drops the cached validator when the "editMode" key is written, so the next call
 * rebuilds it with the new mode.
 */
package unnamed;

/**
 * The program's settings of downloads and of the review of results: where the downloads go and the project that
 * is downloaded now, the edit mode that the user keeps, and the validator that follows it.
 */
class Settings3 extends Settings {

    /** The setting of the folder that the downloads go to. */
    static final String DOWNLOAD_DIR = "downloadDir";

    private Document4 active;

    /** Keeps the setting of the key in the user's settings. */
    void set(String key, Object value) {
        // The value is stored as its string form, and getEditMode later reads it back by name.
        Config.store.put(key, String.valueOf(value));
        if ("editMode".equals(key)) {
            // Clearing the cache here keeps the validator in step with the edit mode; writing any
            // other key leaves the validator as it is.
            validator = null;
        }
    }

    /** The project that is downloaded now, or null where none is. */
    Document4 getActive() {
        return active;
    }

    private FileValidator validator;

    /** Whether results are saved as they are or go to validation: the user's setting, {@link EditMode#DEFAULT} unless set. */
    EditMode getEditMode() {
        // The key is read again on every call. A stored name that matches no EditMode constant
        // makes valueOf throw IllegalArgumentException.
        return EditMode.valueOf(Config.store.get("editMode", EditMode.DEFAULT.name()));
    }

    FileValidator createValidator() {
        return new FileValidator(getEditMode());
    }

    FileValidator getFileValidator() {
        // The validator is built lazily, and built again after set changes the edit mode.
        if (validator == null) {
            validator = createValidator();
        }
        return validator;
    }
}
