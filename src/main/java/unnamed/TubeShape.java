package unnamed;

/** A tube of a model. */
public class TubeShape extends Constrainable {

    public TubeShape(String title) {
        super(title);
    }
}
