package unnamed;

/** The log under the name that some windows use. */
class Logs extends Log {
}
