package unnamed;

import java.awt.event.ActionListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** The program's console of running tasks and notices. */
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

    /** Shows a notice. */
    public void post(Message message) {
        messages.add(message);
        Log.logger.info(message.text());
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
}
