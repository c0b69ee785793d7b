/*
 * Lets an Action be written as a single lambda for actionPerformed: every other Action method gets
 * a default that stores nothing, reports disabled and ignores listeners.
 */
package unnamed;

import java.beans.PropertyChangeListener;

import javax.swing.Action;

@FunctionalInterface
interface ActionAdapter extends Action {

	@Override
	default Object getValue( String key ) {
		return null;
	}

	@Override
	default void putValue( String key, Object value ) {
	}

	@Override
	default void setEnabled( boolean b ) {
	}

	@Override
	default boolean isEnabled() {
		return false;
	}

	@Override
	default void addPropertyChangeListener( PropertyChangeListener listener ) {
	}

	@Override
	default void removePropertyChangeListener( PropertyChangeListener listener ) {
	}
}
