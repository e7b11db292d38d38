/*
 * Lists the import table's columns. A column's index is its position in the enum, so reordering
 * the constants reorders the table and changes which value ImportTableModel shows in each column.
 */
package unnamed;

/** The columns of the import's table of files, in their order. */
enum ImportColumn {
    selectionColumn,
    stateColumn,
    fileNameColumn,
    nameColumn,
    originColumn,
    dateColumn,
    idColumn,
    chargeColumn,
    projectNameColumn,
    projectIdColumn,
    initialStateColumn,
    originUserColumn,
    originDateColumn,
    importedIdColumn,
    filteredColumn,
    refreshColumn,
    ignoredColumn;

    int getIndex() {
        return ordinal();
    }
}
