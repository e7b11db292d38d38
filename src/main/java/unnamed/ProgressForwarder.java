/*
 * Observes a CAD reader's progress status, logs each value with the file name, and passes it on,
 * scaled by 0.2, to the importer's listener when one is set.
 */
package unnamed;

import cadex.Base_ProgressStatus;

/** Hands the progress of reading a CAD file on to the importer: the first fifth of its work. */
public class ProgressForwarder extends Base_ProgressStatus.Observer {

    private final CadModelImporter importer;
    private final String file;

    public ProgressForwarder(CadModelImporter importer, String file) {
        this.importer = importer;
        this.file = file;
    }

    @Override
    public void ChangedValue(Base_ProgressStatus status) {
        Log.logger.debug(file + " " + status.Value());
        // With no listener, the value is only logged.
        if (importer.progressListener != null) {
            // Scaling by 0.2 puts the reader's values in the first fifth of the importer's range;
            // for example, 50 is passed on as 10.
            importer.progressListener.accept(0.2f * status.Value());
        }
    }
}
