package unnamed;

import java.awt.Component;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/** The program's console of running tasks and notices, and the list of its notification cards. */
public class ConsoleOutput {

    /** A notice: its text, a second line, the label of its action and the action. */
    public record Message(String text, String detail, String actionLabel, ActionListener action) {
    }

    /** A step of the validation process on a shared file, running in the console. */
    public record RequestObserver(ConsoleOutput console, RequestType type, SharedFileEntry entry) implements EntryObserver {
        @Override
        public void error(String message) {
            entry.setProcessState(ProcessState.ERROR);
            console.post(console.createMessage(entry.getName() + ": " + message, type.name(), "", null));
        }
    }

    private final List<Message> messages = new CopyOnWriteArrayList<>();
    private final List<NotificationEntry> entries = new ArrayList<>();
    private final JPanel view = new JPanel();

    public ConsoleOutput() {
        view.setLayout(new BoxLayout(view, BoxLayout.Y_AXIS));
    }

    /** A progress entry for a new task; a negative progress means not started. */
    public static NodeOptions create(String owner, String title, float progress) {
        return new NodeOptions(owner == null ? title : owner + ": " + title, progress);
    }

    /** A progress entry for a task in the console: its title, then its progress (0 to 1) where given. */
    public NodeOptions createOptions(Object... args) {
        float progress = args.length > 1 && args[1] instanceof Number ? ((Number) args[1]).floatValue() : 0;
        return create(null, String.valueOf(args[0]), progress);
    }

    public Message createMessage(String text, String detail, String actionLabel, ActionListener action) {
        return new Message(text, detail, actionLabel, action);
    }

    /** Shows a notice: told to the log, and listed as its card. */
    public void post(Message message) {
        messages.add(message);
        Log.logger.info(message.text());
        SwingUtilities.invokeLater(() -> post(createCard(message)));
    }

    /**
     * The card of a notice: a message with its action button where it has an action, else a notification with
     * its title and, below it, its second line.
     */
    public NotificationEntry createCard(Message message) {
        if (message.action() == null) {
            NotificationPanel card = new NotificationPanel(this);
            card.setTitle(message.text());
            card.setSubtitle(message.detail());
            return card;
        }
        MessagePanel card = new MessagePanel(this);
        card.setTitle(message.text());
        card.setMessage(message.detail());
        card.setActionText(message.actionLabel());
        card.addActionHandler(message.action());
        return card;
    }

    public List<Message> getMessages() {
        return messages;
    }

    /** The console's task for a step of the validation process on {@code entry}. */
    public EntryObserver createObserver(RequestType type, SharedFileEntry entry) {
        return new RequestObserver(this, type, entry);
    }

    public void begin(EntryObserver observer) {
        if (observer instanceof RequestObserver request) {
            post(createMessage(request.entry().getName(), request.type().name(), "", null));
        }
    }

    /** The step is done: the file takes the process state the step leads to. */
    public void end(EntryObserver observer) {
        if (observer instanceof RequestObserver request && request.entry().getProcessState() != ProcessState.ERROR) {
            request.entry().setProcessState(request.type().result);
        }
    }

    /** The file of the task changed: the notice is shown again, with {@code done} as finished. */
    public void update(EntryObserver observer, boolean done) {
        if (observer instanceof RequestObserver request) {
            post(createMessage(request.entry().getName(), String.valueOf(request.entry().getProcessState()),
                    done ? "" : request.type().name(), null));
        }
    }

    /** The panel that lists the cards. */
    public JPanel getView() {
        return view;
    }

    /** Adds {@code entry} to the end of the list. */
    public void post(NotificationEntry entry) {
        entry.setIndex(entries.size());
        entries.add(entry);
        view.add(entry.setMode(EntryDisplayMode.LIST));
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
