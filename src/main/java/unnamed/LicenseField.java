/*
 * Five field names as constants; name() returns each one as spelled.
 */
package unnamed;

/** The fields of its own that a licence holds. */
enum LicenseField {
    PROJECTID,
    LICCODE,
    LICDNS,
    LICHWID,
    KEYSTRING
}
