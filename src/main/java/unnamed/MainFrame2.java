package unnamed;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

/** The program's main window; the program's tools and dialogs open from it. */
public class MainFrame2 extends JFrame {

    private static final long serialVersionUID = 1L;

    private static MainFrame2 instance;

    public MainFrame2(AppContext context) {
        super(context.getTitle());
        instance = this;
        setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosing(WindowEvent e) {
                Workspace.getInstance().stop();
                context.exit();
                System.exit(0);
            }
        });
        setSize(1280, 800);
        setLocationRelativeTo(null);
    }

    /** The main window, or null while there is none. */
    public static MainFrame2 getInstance() {
        return instance;
    }

    /** The window's root component, which a new look and feel is applied to. */
    public Component getComponent() {
        return this;
    }
}
