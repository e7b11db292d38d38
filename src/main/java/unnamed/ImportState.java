package unnamed;

/** The state of an import that the import dialog keeps from one of its runs to the next. */
class ImportState {
}
