/*
 * Supplies bodies for every abstract Action method except actionPerformed, so a lambda can
 * implement it: getValue returns null, putValue, setEnabled and listener calls do nothing, and
 * isEnabled always returns true.
 */
package unnamed;

import java.beans.PropertyChangeListener;

import javax.swing.Action;

@FunctionalInterface
interface ActionDefaults extends Action
{
    default Object getValue(final String paramAsString) {
        return null;
    }
    default void putValue(final String paramAsString, final Object o) {
    }
    default void setEnabled(final boolean b) {
    }
    default boolean isEnabled() {
        return true;
    }
    default void addPropertyChangeListener(final PropertyChangeListener propertyChangeListener) {
    }
    default void removePropertyChangeListener(final PropertyChangeListener propertyChangeListener) {
    }
}
