package unnamed;

import java.util.EnumMap;
import java.util.Map;

/** The database of a project's model: its top folder and the folders that its work puts items in. */
public class Query {

    private final Document3 root;
    private final Map<Workflow, Document3> folders = new EnumMap<>(Workflow.class);

    public Query(Document4 document) {
        root = new Document3(document.getName(), document);
    }

    public Document3 getRootFolder() {
        return root;
    }

    /** The folder of the work, which is made in the top folder the first time it is asked for. */
    public Document3 getFolder(Workflow workflow) {
        return folders.computeIfAbsent(workflow, key -> {
            Document3 folder = new Document3(key.name(), root.getDocument());
            root.add(folder);
            return folder;
        });
    }
}
