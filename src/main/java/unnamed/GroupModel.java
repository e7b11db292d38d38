package unnamed;

/** A group of items of a model. */
public class GroupModel extends Document3 {

    public GroupModel(String title, Document4 document) {
        super(title, document);
    }
}
