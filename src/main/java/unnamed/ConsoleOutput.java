package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JPanel;

/** The program's console of running tasks, and the list of its notification cards. */
public class ConsoleOutput {
    private final List<NotificationEntry> entries = new ArrayList<>();
    private final JPanel view = new JPanel();

    public ConsoleOutput() {
        view.setLayout(new BoxLayout(view, BoxLayout.Y_AXIS));
    }

    /** A progress entry for a new task; a negative progress means not started. */
    public static NodeOptions create(String owner, String title, float progress) {
        return new NodeOptions(owner == null ? title : owner + ": " + title, progress);
    }

    /** The panel that lists the cards. */
    public JPanel getView() {
        return view;
    }

    /** Adds {@code entry} to the end of the list. */
    public void post(NotificationEntry entry) {
        entry.setIndex(entries.size());
        entries.add(entry);
        view.add(entry.setMode(DisplayMode.LIST));
        refresh();
    }

    /** Takes {@code entry} out of the list. */
    public void remove(NotificationEntry entry) {
        int index = entries.indexOf(entry);
        if (index < 0) {
            return;
        }
        entries.remove(index);
        view.remove(index);
        entry.setIndex(-1);
        for (int i = index; i < entries.size(); i++) {
            entries.get(i).setIndex(i);
        }
        refresh();
    }

    public List<NotificationEntry> getEntries() {
        return entries;
    }

    /** The listener of a card's own button: it closes the card. */
    public ActionListener listenerFor(NotificationEntry entry) {
        return event -> entry.notifyRemoved();
    }

    /** Lays a card out again after its size changed. */
    public void revalidateEntry(NotificationEntry entry) {
        if (entry instanceof Component card) {
            card.revalidate();
            card.repaint();
        }
        refresh();
    }

    public void refresh() {
        view.revalidate();
        view.repaint();
    }
}
