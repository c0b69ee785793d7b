/*
 * Dialog that shows a file as an image when Swing can decode it, and otherwise as read-only text.
 * The static show method builds the window, fills it through reload and makes it visible. Calling
 * reload again replaces the content with the file's current state.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Window;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/** A window showing a file the program wrote: an image (animated where it is) or else its text. */
public class ChildWindow extends JDialog {
    private static final long serialVersionUID = 1L;

    private final Path file;

    public ChildWindow(Window owner, Path file, boolean modal, String title) {
        // A null or empty title falls back to the file name, and a modal window blocks the whole
        // application.
        super(owner, title == null || title.isEmpty() ? file.getFileName().toString() : title,
                modal ? ModalityType.APPLICATION_MODAL : ModalityType.MODELESS);
        this.file = file;
        getContentPane().setLayout(new BorderLayout());
        addComponentListener(new VisibilityAdapter(this));
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    }

    /** Shows {@code file} in a window over {@code parent}. */
    public static ChildWindow show(Path file, boolean modal, String title, Component parent) {
        // The owner is the window that contains parent, or no owner when parent is null.
        ChildWindow window = new ChildWindow(parent == null ? null : SwingUtilities.getWindowAncestor(parent), file,
                modal, title);
        window.reload();
        window.setVisible(true);
        return window;
    }

    /** Reads the file again. */
    public void reload() {
        getContentPane().removeAll();
        ImageIcon image = new ImageIcon(file.toString());
        // A width of zero or less means the file did not decode as an image.
        if (image.getIconWidth() > 0) {
            // Releases the image's cached pixel data, which is rebuilt from the file when it is
            // drawn again.
            image.getImage().flush();
            getContentPane().add(new JScrollPane(new JLabel(image)));
        } else {
            JTextArea text = new JTextArea();
            try {
                text.setText(Files.readString(file));
            } catch (IOException e) {
                // If reading fails, the exception text is shown in place of the contents.
                text.setText(e.toString());
            }
            text.setEditable(false);
            getContentPane().add(new JScrollPane(text));
        }
        // Resizes the window to fit the newly added content.
        pack();
    }
}
