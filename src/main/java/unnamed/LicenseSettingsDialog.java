/*
 * Asks, in a modal dialog, for the licence file to import and the edition it is for. Choosing
 * either edition option or browsing to a file reruns updateControls, which enables OK only for a
 * chosen edition and an existing file. The caller reads getResultCode, then getSettings, once the
 * modal call returns.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.File;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/** The licence settings: the licence file to import and the edition it is for. */
public class LicenseSettingsDialog extends JDialog {

    /** What the dialog gives back: the edition chosen and the licence file, or null for none. */
    public record Settings(LicenseLevel level, File licenseFile) {
    }

    final JRadioButton standardOption = new JRadioButton(Messages2.get("licence.standard"));
    final JRadioButton extendedOption = new JRadioButton(Messages2.get("licence.extended"));
    private final JTextField fileField = new JTextField(30);
    private final JButton okButton = new JButton(Messages2.get("OK"));
    /**
     * Only the OK button's action sets this to OK_OPTION.
     */
    private int resultCode = JOptionPane.CANCEL_OPTION;

    public LicenseSettingsDialog(Dialog owner, LicenseLevel level) {
        super(owner, Messages2.get("licence.settings"), ModalityType.APPLICATION_MODAL);
        // With DO_NOTHING_ON_CLOSE, the title bar's close button only notifies window listeners,
        // such as the one added next.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        addWindowListener(new SettingsWindowListener(this, level));
        // The group keeps the two options exclusive, so at most one edition is selected.
        ButtonGroup group = new ButtonGroup();
        group.add(standardOption);
        group.add(extendedOption);
        standardOption.addActionListener(e -> updateControls());
        extendedOption.addActionListener(e -> updateControls());
        JButton browseButton = new JButton(Messages2.get("..."));
        browseButton.addActionListener(e -> chooseFile());
        JPanel filePanel = new JPanel(new BorderLayout());
        filePanel.add(fileField, BorderLayout.CENTER);
        filePanel.add(browseButton, BorderLayout.EAST);
        JPanel options = new JPanel(new GridLayout(0, 1));
        options.add(standardOption);
        options.add(extendedOption);
        options.add(filePanel);
        JButton cancelButton = new JButton(Messages2.get("Cancel"));
        cancelButton.addActionListener(e -> closeDialog());
        okButton.addActionListener(e -> {
            // Set before closing, so the caller sees OK_OPTION when its modal call returns.
            resultCode = JOptionPane.OK_OPTION;
            closeDialog();
        });
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);
        getContentPane().add(options, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    private void chooseFile() {
        JFileChooser chooser = new JFileChooser();
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            fileField.setText(chooser.getSelectedFile().getPath());
            updateControls();
        }
    }

    /** OK is enabled once an edition is chosen and the licence file named exists. */
    void updateControls() {
        File file = new File(fileField.getText().trim());
        // With Standard selected and a path naming a folder or a missing file, isFile is false and
        // OK stays disabled.
        okButton.setEnabled((standardOption.isSelected() || extendedOption.isSelected()) && file.isFile());
    }

    void closeDialog() {
        // Hiding ends the caller's modal wait, and dispose then frees the window's resources.
        setVisible(false);
        dispose();
    }

    public int getResultCode() {
        return resultCode;
    }

    public Settings getSettings() {
        String path = fileField.getText().trim();
        // With neither option selected this still gives EDFSTANDARD, and a blank path gives a null
        // file rather than an empty File.
        return new Settings(extendedOption.isSelected() ? LicenseLevel.EDFAVANCEE : LicenseLevel.EDFSTANDARD,
                path.isEmpty() ? null : new File(path));
    }
}
