package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Asks for the serial number of an offline licence; closing the prompt clears what was typed. */
public class SerialPrompt extends JDialog {

    final JTextField inputField = new JTextField(24);

    public SerialPrompt(Window owner) {
        super(owner, ModalityType.APPLICATION_MODAL);
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new ClearOnCloseListener(this));
        JButton ok = new JButton("OK");
        JButton cancel = new JButton("Cancel");
        ok.addActionListener(e -> closePrompt());
        inputField.addActionListener(e -> closePrompt());
        cancel.addActionListener(e -> {
            inputField.setText("");
            closePrompt();
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(inputField, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(owner);
    }

    /** Shows the prompt until it is closed; the serial typed, or null when it was cancelled or closed. */
    public String prompt() {
        setVisible(true);
        String serial = inputField.getText().trim();
        return serial.isEmpty() ? null : serial;
    }

    void closePrompt() {
        setVisible(false);
        dispose();
    }
}
