package unnamed;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

class ScheduleWindowsTest {

    /** The check box listener every schedule window builds takes the panel alone (it threw on the row form). */
    @Test
    void toggleListenerTakesThePanelWithoutARow() {
        assertDoesNotThrow(() -> new ToggleListener(null, new JPanel()));
    }
}
