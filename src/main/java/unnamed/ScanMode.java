/*
 * The two input modes of a scan run.
 */
package unnamed;

/** What the scan window reads: scans of E57 files, or the positions of scans. */
enum ScanMode {
    E57,
    LOCATORS
}
