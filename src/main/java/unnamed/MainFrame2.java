package unnamed;

import javax.swing.JFrame;

/** The program's main window: the open project's controller and the summary viewer. */
public class MainFrame2 extends JFrame {

    private static MainFrame2 instance;

    private final Project2 controller = new Project2(this);
    private final Viewer summary = new Viewer();

    public MainFrame2() {
        instance = this;
    }

    /** The main window, or null before it is made. */
    public static MainFrame2 getInstance() {
        return instance;
    }

    public Project2 getController() {
        return controller;
    }

    public Viewer getSummary() {
        return summary;
    }

    /** Redraws the main window with {@code object}'s new state. */
    public static void dispatch(Object object) {
        if (instance != null) {
            instance.repaint();
        }
    }
}
