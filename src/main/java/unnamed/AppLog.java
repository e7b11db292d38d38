package unnamed;

/** The program's log under another name. */
class AppLog extends Log {
}
