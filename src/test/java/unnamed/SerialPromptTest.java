package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.junit.jupiter.api.Test;

class SerialPromptTest {

    /** Answers the prompt after it shows: types {@code serial}, then closes the window or presses Enter. */
    private static String answer(String serial, boolean close) throws Exception {
        String[] result = new String[1];
        SerialPrompt[] prompt = new SerialPrompt[1];
        SwingUtilities.invokeAndWait(() -> {
            prompt[0] = new SerialPrompt(null);
            Timer timer = new Timer(200, e -> {
                prompt[0].inputField.setText(serial);
                if (close) {
                    prompt[0].dispatchEvent(new WindowEvent(prompt[0], WindowEvent.WINDOW_CLOSING));
                } else {
                    prompt[0].inputField.postActionEvent();
                }
            });
            timer.setRepeats(false);
            timer.start();
            result[0] = prompt[0].prompt();
        });
        assertFalse(prompt[0].isVisible());
        return result[0];
    }

    @Test
    void closingThePromptDropsTheSerialWhileEnterGivesIt() throws Exception {
        assertNull(answer("4F2A-77C1", true));
        assertEquals("4F2A-77C1", answer(" 4F2A-77C1 ", false));
    }
}
