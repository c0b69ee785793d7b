package unnamed;

/** A pointer event on a background task's entry, with its data (the task among them). */
public class TaskEvent {

    private final PropertyMap data;

    public TaskEvent(PropertyMap data) {
        this.data = data;
    }

    public PropertyMap getData() {
        return data;
    }
}
