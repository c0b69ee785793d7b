/*
 * Property-change listener holding a ScanSettingsDialog; its handler has an empty body, so events
 * reaching it change nothing.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

class ThemeChangeListener implements PropertyChangeListener {
    final ScanSettingsDialog owner;

    ThemeChangeListener(ScanSettingsDialog owner) {
        this.owner = owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
    }
}
