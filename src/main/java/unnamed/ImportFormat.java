package unnamed;

import java.io.File;

/** A format that files are imported from, and the choices that the import of its files offers. */
public interface ImportFormat {

    /** Whether the files can be taken without turning them into the program's axes. */
    boolean allowsTransform();

    /** Whether the file's points can be given in a coordinate system of the user's. */
    boolean allowsCoordSystem(File file);

    /** Whether the unit of the files' lengths can be chosen. */
    boolean allowsUnits();

    /** Whether the import's choices can be applied to all the files. */
    boolean allowsApply();
}
