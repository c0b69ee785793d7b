/*
 * Checks that ButtonFactory.createAction turns a lambda into an enabled action that runs once per
 * click. It also checks that a menu item from createMenuItem passes its action an ACTION_PERFORMED
 * event whose source is an ActionRunnable, not the menu item.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JButton;

import org.junit.jupiter.api.Test;

class ToolActionsTest {

    @Test
    void buttonOfALambdaActionIsEnabledAndRunsItOnEachClick() {
        // A one-element array lets the lambda change the count, as captured locals must be
        // effectively final.
        int[] runs = new int[1];
        JButton button = new JButton(ButtonFactory.createAction(() -> runs[0]++));
        button.doClick();
        button.doClick();
        assertTrue(button.isEnabled());
        assertEquals(2, runs[0]);
    }

    @Test
    void menuEntryFiresItsActionThroughTheRunnerItMadeForIt() {
        List<ActionEvent> events = new ArrayList<>();
        ButtonFactory item = new ButtonFactory(new Messages("Cone"), Messages.DEFAULT, "", 16, ItemState.ENABLED, true,
                JButton.class);
        Match entry = item.createMenuItem(new AbstractAction() {
            private static final long serialVersionUID = 1L;

            @Override
            public void actionPerformed(ActionEvent e) {
                events.add(e);
            }
        });
        // A single click must reach the wrapped action exactly once.
        entry.toMenuItem().doClick();
        assertEquals(1, events.size());
        assertTrue(events.get(0).getSource() instanceof ActionRunnable);
        assertEquals(ActionEvent.ACTION_PERFORMED, events.get(0).getID());
    }
}
