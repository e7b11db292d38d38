/*
 * Gives each file table column its index by declaration order, so reordering the constants moves
 * the columns.
 */
package unnamed;

/** The columns of the scan windows' file table, in their order. */
enum Column {
    ID,
    FILETYPE,
    FILENAME,
    FILEEXT,
    FILEPATH,
    POSITION,
    OUTPUTNAME,
    STATUS,
    STATE,
    COMMENT;

    int index() {
        return ordinal();
    }
}
