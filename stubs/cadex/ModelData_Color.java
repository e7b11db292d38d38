package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a colour, black until an appearance puts its own in; the stand-in has none. */
public class ModelData_Color {

    private float r;
    private float g;
    private float b;

    public float R() {
        return r;
    }

    public float G() {
        return g;
    }

    public float B() {
        return b;
    }
}
