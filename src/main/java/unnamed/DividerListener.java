package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/** Hands the moves of a split pane's divider to the dialog that holds it. */
class DividerListener implements PropertyChangeListener {

    private final PropertyChangeListener owner;

    DividerListener(PropertyChangeListener owner) {
        this.owner = owner;
    }

    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        owner.propertyChange(evt);
    }
}
