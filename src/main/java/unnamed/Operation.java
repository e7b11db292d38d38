package unnamed;

/** A parameter of an item of a model that a command changes. */
public interface Operation {

    Messages label();

    String name();
}
