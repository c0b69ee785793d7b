package unnamed;

/** The click a shape tool is handed: the pointer event that made it. */
public class ClickInfo {

    private final PointerEvent event;

    public ClickInfo(PointerEvent event) {
        this.event = event;
    }

    public PointerEvent getEvent() {
        return event;
    }
}
