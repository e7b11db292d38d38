package unnamed;

/** A named value of an item, as a connection maps it. */
public class Field {

    String name = "";

    public String getName() {
        return name;
    }
}
