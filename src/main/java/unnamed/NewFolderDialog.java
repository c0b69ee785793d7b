package unnamed;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.util.function.Consumer;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Asks for the name of a new folder. OK hands the dialog to its check, which shows a message and keeps the dialog
 * open where the name won't do, or closes it.
 */
public class NewFolderDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    private final JTextField input = new JTextField(24);
    private final JLabel message = new JLabel(" ");
    private boolean accepted;

    public NewFolderDialog(String title, String prompt, Consumer<NewFolderDialog> check) {
        setTitle(title);
        setModal(true);
        setDefaultCloseOperation(DISPOSE_ON_CLOSE);
        JPanel content = new JPanel(new BorderLayout(5, 5));
        content.setBorder(BorderFactory.createEmptyBorder(8, 8, 8, 8));
        content.add(new JLabel(prompt), BorderLayout.NORTH);
        content.add(input, BorderLayout.CENTER);
        content.add(message, BorderLayout.SOUTH);
        JButton ok = new JButton(Messages.get("OK"));
        ok.addActionListener(e -> {
            accepted = true;
            check.accept(this);
            if (isDisplayable()) {
                accepted = false;
            }
        });
        JButton cancel = new JButton(Messages.get("Cancel"));
        cancel.addActionListener(e -> dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(content, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        pack();
    }

    /** Shows the dialog over {@code owner} until it is closed; the name given, or null when cancelled. */
    public String show(Component owner) {
        setLocationRelativeTo(owner);
        setVisible(true);
        return accepted ? getInputText() : null;
    }

    public String getInputText() {
        return input.getText().trim();
    }

    /** Shows why the name won't do. */
    public void setMessage(String text) {
        message.setText(text);
        SwingUtilities.invokeLater(this::pack);
    }
}
