package unnamed;

/** A node of a project's tree: a named item. */
public class Node4 {

    private final String name;

    public Node4(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
