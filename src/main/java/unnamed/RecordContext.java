/*
 * Holds the workflow given at construction and hands the same one back; it never changes.
 */
package unnamed;

/** Where a folder of a model is kept: the work of its project that it belongs to. */
class RecordContext {

    private final Workflow group;

    RecordContext(Workflow group) {
        this.group = group;
    }

    Workflow getGroup() {
        return group;
    }
}
