package unnamed;

/** A condition that shapes are placed under; the fits hand it on as they are given it. */
public class Constraint {
}
