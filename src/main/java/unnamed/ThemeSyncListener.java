/*
 * Receives bean property-change events on behalf of the ThemeHost given to its constructor, which
 * it keeps in a final field.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ThemeSyncListener implements PropertyChangeListener  {

    final ThemeHost owner;

    ThemeSyncListener(ThemeHost owner) {
        this.owner = owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {

    }
}
