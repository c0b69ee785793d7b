package unnamed;

/** The title of a step of a task, as shown to the user. */
public class ItemTitle {
    private final String text;

    public ItemTitle(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
