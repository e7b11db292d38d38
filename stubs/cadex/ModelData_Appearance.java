package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): the look of a shape: its colour. */
public abstract class ModelData_Appearance {

    /** Puts the appearance's colour into the given one; false where it has none. */
    public abstract boolean ToColor(ModelData_Color target);
}
