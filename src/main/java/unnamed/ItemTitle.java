package unnamed;

/** The title of an entry of a task's log. */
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
