package cadex;

/** Stand-in for the CAD data SDK cadex, which no registry serves (it reads no CAD file): a colour. */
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

    void set(float r, float g, float b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }
}
