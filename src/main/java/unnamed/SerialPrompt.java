/*
 * Modal dialog whose prompt() blocks until OK or Cancel calls closePrompt, then returns the
 * trimmed field text. Cancel empties the field first, so a cancelled prompt returns an empty
 * string.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** Asks the user for the serial number of an offline licence. */
public class SerialPrompt extends JDialog {

    final JTextField inputField = new JTextField(24);

    public SerialPrompt(Window owner) {
        super(owner, Messages2.get("licence.serial"), ModalityType.APPLICATION_MODAL);
        // The frame's close button does nothing by itself; the ClearOnCloseListener added next
        // handles it.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new ClearOnCloseListener(this));
        JButton okButton = new JButton(Messages2.get("OK"));
        okButton.addActionListener(e -> closePrompt());
        JButton cancelButton = new JButton(Messages2.get("Cancel"));
        cancelButton.addActionListener(e -> {
            // Emptying the field here is what makes prompt() return an empty text after a cancel.
            inputField.setText("");
            closePrompt();
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(new JLabel(Messages2.get("licence.serial")), BorderLayout.NORTH);
        getContentPane().add(inputField, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        // Pressing Enter in the dialog clicks OK, keeping the typed text.
        getRootPane().setDefaultButton(okButton);
        pack();
        setLocationRelativeTo(owner);
    }

    /** Shows the prompt; the serial typed, or an empty text where the user cancelled. */
    public String prompt() {
        // With application modality, setVisible(true) returns only after closePrompt hides the
        // dialog, so the text read next is the final input.
        setVisible(true);
        return inputField.getText().trim();
    }

    void closePrompt() {
        setVisible(false);
        dispose();
    }
}
