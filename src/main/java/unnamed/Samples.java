package unnamed;

import java.util.ArrayList;
import java.util.List;

/** The sample points of a plane that the principal axes' test lays out: a grid of five by five over the square from -1 to 1. */
class Samples {

    static final List<Globals.ClickPoint> instance = new ArrayList<>();

    static {
        for (int row = 0; row < 5; row++) {
            for (int column = 0; column < 5; column++) {
                instance.add(new Globals.ClickPoint(-1 + column / 2f, -1 + row / 2f));
            }
        }
    }
}
