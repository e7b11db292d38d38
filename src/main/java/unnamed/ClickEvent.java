package unnamed;

import geom.Vector32;

/** A click in a view: the point clicked and the button that clicked it. */
public class ClickEvent implements Command3 {

    private final Vector32 point;
    private final InputButton button;

    public ClickEvent(Vector32 point, InputButton button) {
        this.point = point;
        this.button = button;
    }

    @Override
    public Vector32 getPoint() {
        return point;
    }

    @Override
    public InputButton getButton() {
        return button;
    }
}
