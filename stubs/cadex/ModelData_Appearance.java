package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): the look of a shape: its colour. */
public class ModelData_Appearance {

    private final ModelData_Color color;

    public ModelData_Appearance(ModelData_Color color) {
        this.color = color;
    }

    /** Puts the appearance's colour into the given one; false where it has none. */
    public boolean ToColor(ModelData_Color target) {
        if (color == null) {
            return false;
        }
        target.set(color.R(), color.G(), color.B());
        return true;
    }
}
