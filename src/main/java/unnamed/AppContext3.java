package unnamed;

/** A part of a running context that does its work again when asked. */
public interface AppContext3 {

    void execute();
}
