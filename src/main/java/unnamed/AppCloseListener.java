package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class AppCloseListener extends WindowAdapter {

    final AppWindow owner;

    AppCloseListener(AppWindow owner) {
        this.owner = owner;
    }

    @Override
    public void windowClosing(WindowEvent e) {

		owner.controller.requestExit();
	}

}
