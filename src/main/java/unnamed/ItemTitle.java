package unnamed;

/** The name under which a registered item (an exit handler, a task) is listed and logged. */
public class ItemTitle {

    private final String title;

    public ItemTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return title;
    }
}
