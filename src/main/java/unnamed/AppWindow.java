package unnamed;

import javax.swing.JFrame;

/** The program's main window, which its dialogs open over. */
public class AppWindow extends JFrame {
    private static final long serialVersionUID = 1L;

    public AppWindow(String title) {
        super(title);
    }
}
