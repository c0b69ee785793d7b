/*
 * Two Swing dialog tests, skipped on headless machines. The serial prompt, closed by a window
 * event after a serial is typed, is expected to return an empty string. The licence settings
 * dialog opens with the standard option selected for EDFSTANDARD. After the extended option is
 * clicked and the window closed, it reports CANCEL_OPTION, while its settings hold EDFAVANCEE and
 * no file.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import java.awt.GraphicsEnvironment;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class LicenceDialogsTest {

    @Test
    void closingTheOfflineSerialPromptCancelsIt() {
        assumeFalse(GraphicsEnvironment.isHeadless());
        SerialPrompt prompt = new SerialPrompt(null);
        // prompt() is expected to return only once the window has closed, so the typing and the
        // close are done from windowOpened.
        prompt.addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                prompt.inputField.setText("1234-5678");
                prompt.dispatchEvent(new WindowEvent(prompt, WindowEvent.WINDOW_CLOSING));
            }
        });
        assertEquals("", prompt.prompt());
    }

    @Test
    void licenceSettingsGiveTheEditionAndTheFileChosen() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        LicenseSettingsDialog[] dialog = new LicenseSettingsDialog[1];
        // The dialog is built on the event thread, and a one-element array carries it out of the
        // lambda.
        SwingUtilities.invokeAndWait(() -> dialog[0] = new LicenseSettingsDialog(null, LicenseLevel.EDFSTANDARD));
        boolean[] preselected = new boolean[1];
        dialog[0].addWindowListener(new WindowAdapter() {
            @Override
            public void windowOpened(WindowEvent e) {
                preselected[0] = dialog[0].standardOption.isSelected();
                dialog[0].extendedOption.doClick();
                dialog[0].dispatchEvent(new WindowEvent(dialog[0], WindowEvent.WINDOW_CLOSING));
            }
        });
        // setVisible blocks until the listener closes the dialog; the assertions then read what it
        // kept.
        dialog[0].setVisible(true);
        assertTrue(preselected[0], "the licence's level is preselected");
        assertEquals(JOptionPane.CANCEL_OPTION, dialog[0].getResultCode());
        // Closing cancels, yet the level clicked before the close stays in the settings.
        assertEquals(LicenseLevel.EDFAVANCEE, dialog[0].getSettings().level());
        assertNull(dialog[0].getSettings().licenseFile());
    }
}
