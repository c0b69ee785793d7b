/*
 * Fills the entry panel with a combo box of the keys of the schedule's ImportOptions objects, and
 * a "+" button that hands the selected object to the consumer.
 */
package unnamed;

import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;

/** A ScheduleFrame whose entry panel picks one of the project's imported objects and hands it to a consumer. */
public class ItemFrame extends ScheduleFrame {

    private final java.util.function.Consumer<ImportOptions> consumer;

    public ItemFrame(ScheduleFrame owner, String title, MainFrame2 session, Holder holder,
            java.util.function.Consumer<ImportOptions> consumer) {
        super(title, session, holder);
        this.consumer = consumer;
    }

    @Override
    protected void buildEntryInput() {
        JComboBox<String> objects = new JComboBox<>();
        // The list is filled from the objects present when this method runs.
        for (Document2 object : schedule.getObjects()) {
            if (object instanceof ImportOptions) {
                objects.addItem(object.getKey());
            }
        }
        entryPanel.add(objects);
        JButton hand = new JButton("+");
        hand.addActionListener((ActionEvent e) -> {
            // The object is looked up again by its key on each click, and the type check below
            // skips any result that is not ImportOptions.
            Document2 picked = schedule.findObject((String) objects.getSelectedItem());
            if (picked instanceof ImportOptions) {
                consumer.accept((ImportOptions) picked);
            }
        });
        entryPanel.add(hand);
    }
}
