package unnamed;

/** The model of the project that is open, as the scan window works on it: its database. */
public class ModelContext {

    public Query getQuery() {
        return Environment.getInstance().getWorkspace();
    }

    /** Readies the model for a scan: the folder of the elements that it tags is there. */
    public void prepare() {
        getQuery().getFolder(Workflow.TagElements);
    }

    /** Has the program's windows show the model as it is now. */
    public void refresh() {
        WindowManager.getActive().ifPresent(WindowManager::refresh);
    }
}
