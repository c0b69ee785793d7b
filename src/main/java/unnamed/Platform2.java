package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Window;

import javax.swing.BorderFactory;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * A window showing a task's progress: a bar and a line saying what is being done. Its {@link #mode()} is obfuscator
 * residue: a number that is not 0 on the normal path.
 */
public class Platform2 extends JDialog {
    private static final long serialVersionUID = 1L;
    private static int mode = 1;

    private final JProgressBar bar = new JProgressBar(0, 1000);
    private final JLabel statusLabel;

    public Platform2(Window owner, Dialog.ModalityType modality, String title, boolean showPercent, boolean showStatus,
            String status) {
        super(owner, title, modality);
        statusLabel = new JLabel(status);
        bar.setStringPainted(showPercent);
        statusLabel.setVisible(showStatus);
        JPanel panel = new JPanel(new BorderLayout(5, 5));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(bar, BorderLayout.CENTER);
        panel.add(statusLabel, BorderLayout.SOUTH);
        setContentPane(panel);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        setSize(400, 110);
        setLocationRelativeTo(owner);
    }

    /** Sets the progress, from 0 to 1. */
    public void setProgress(float progress) {
        bar.setValue(Math.round(progress * bar.getMaximum()));
    }

    public JLabel getStatusLabel() {
        return statusLabel;
    }

    static int mode() {
        return mode;
    }
}
