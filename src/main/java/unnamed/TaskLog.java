package unnamed;

/** The log of a background task: its steps and errors, sent to the program's log. */
public class TaskLog {

    public void error(String message) {
        Log.logger.error(message);
    }

    public void start(String step, ItemTitle title) {
        add(new ItemTitle(step + title));
    }

    public void add(ItemTitle title) {
        Log.logger.info(title.toString());
    }
}
