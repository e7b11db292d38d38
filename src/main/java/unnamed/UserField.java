/*
 * Names the three holder details that a licence can carry.
 */
package unnamed;

/** What a licence tells of its holder. */
public enum UserField {
    USER_NAME,
    USER_MAIL,
    USER_COMPANY
}
