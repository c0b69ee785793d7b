package unnamed;

import java.awt.event.WindowEvent;
import java.awt.event.WindowFocusListener;

/** Makes a window the project's workspace key handler while it has the focus. */
class FocusRefresher implements WindowFocusListener {

    private final KeyHandler window;
    private final Project2 project;

    FocusRefresher(KeyHandler window, Project2 project) {
        this.window = window;
        this.project = project;
    }

    @Override
    public void windowGainedFocus(WindowEvent e) {
        project.getWorkspace().addKeyHandler(window);
    }

    @Override
    public void windowLostFocus(WindowEvent e) {
        project.getWorkspace().removeKeyHandler(window);
    }
}
