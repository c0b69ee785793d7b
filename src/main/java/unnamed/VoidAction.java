package unnamed;

import java.awt.event.ActionEvent;

/** Action that runs a single method without arguments. */
@FunctionalInterface
interface VoidAction extends ActionAdapter {

	/** must be supplied */
	void perform();

	@Override
	default void actionPerformed( ActionEvent e ) {
		perform();
	}
}
