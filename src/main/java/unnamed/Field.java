/*
 * A mutable point record that FieldTableModel shows as one table row. A new point is active, has
 * an empty name and comment, and is user-defined, so it is editable. copyFrom takes everything
 * except id and type, so the copy from getValue is always user-defined with id 0 until a list
 * numbers it.
 */
package unnamed;

/** A named point of an item's list, with a comment and whether it is in use; the user changes only his own. */
public class Field {

    boolean active = true;
    int id;
    String name = "";
    double x;
    double y;
    double z;
    String comment = "";
    ItemType type = ItemType.USER_DEFINED;

    public boolean isEditable() {
        return type == ItemType.USER_DEFINED;
    }

    public ItemType getType() {
        return type;
    }

    /** Takes the other's name, place, comment and use. */
    public void copyFrom(Field other) {
        active = other.active;
        name = other.name;
        x = other.x;
        y = other.y;
        z = other.z;
        comment = other.comment;
    }

    /** A copy of the point, to be added to a list. */
    public Field getValue() {
        Field copy = new Field();
        copy.copyFrom(this);
        return copy;
    }

    public String getName() {
        return name;
    }
}
