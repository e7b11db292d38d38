package unnamed;

/** The settings of the review of results: the edit mode that the user keeps, and the validator that follows it. */
class Settings3 extends Settings {

    private FileValidator validator;

    /** Whether results are saved as they are or go to validation: the user's setting, {@link EditMode#DEFAULT} unless set. */
    EditMode getEditMode() {
        return EditMode.valueOf(Config.store.get("editMode", EditMode.DEFAULT.name()));
    }

    FileValidator createValidator() {
        return new FileValidator(getEditMode());
    }

    FileValidator getFileValidator() {
        if (validator == null) {
            validator = createValidator();
        }
        return validator;
    }
}
