/*
 * Lists the two ways a licence key can be obtained.
 */
package unnamed;

/** How a licence key is given: typed in, or asked from a licence server. */
enum ConnectionMode {
    ENTER_KEY,
    QUERY_SERVER
}
