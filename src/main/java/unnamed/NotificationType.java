/*
 * An enum with one constant, usable wherever an ItemKind is expected.
 */
package unnamed;

/** The kinds of notification that an item panel shows. */
enum NotificationType implements ItemKind {
    SUBSCRIPTIONNOTIFICATION
}
