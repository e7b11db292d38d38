/*
 * Maps each points table column to its index by declaration order, so the constants' order sets
 * the columns.
 */
package unnamed;

/** The columns of the table of an item's points, in their order. */
enum Columns {
    activeColumn,
    idColumn,
    nameColumn,
    XColumn,
    YColumn,
    ZColumn,
    commentColumn,
    editModeColumn;

    int getIndex() {
        return ordinal();
    }
}
