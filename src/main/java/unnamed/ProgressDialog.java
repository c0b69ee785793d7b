package unnamed;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

/** A task's progress shown in a view: a titled bar and a line saying what is being done. */
public class ProgressDialog extends JPanel {
    private static final long serialVersionUID = 1L;

    private final JProgressBar bar = new JProgressBar(0, 1000);
    private final JLabel message = new JLabel();

    public ProgressDialog(ViewContainer container) {
        super(new BorderLayout(5, 5));
        add(bar, BorderLayout.CENTER);
        add(message, BorderLayout.SOUTH);
        setVisible(false);
    }

    public void setTitle(String title) {
        setBorder(BorderFactory.createTitledBorder(title));
    }

    /** Sets the progress, from 0 to 1. */
    public void setProgress(Float progress) {
        SwingUtilities.invokeLater(() -> bar.setValue(Math.round(progress * bar.getMaximum())));
    }

    public void setMessage(String text) {
        SwingUtilities.invokeLater(() -> message.setText(text));
    }

    public void open() {
        setVisible(true);
    }
}
