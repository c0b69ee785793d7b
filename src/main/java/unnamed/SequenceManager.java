package unnamed;

import options.SelectionMode;

/** The program's events that the toolbars fire; each changes a display mode and has the views drawn anew. */
public final class SequenceManager {

    /** The events. */
    public static final SequenceManager events = new SequenceManager();

    /** Shows only the clashes, or every row again: the clash lists are shown anew. */
    public final Event CLASHES = new Event(() -> {
        SelectionMode.CLASHES.setActive(!SelectionMode.CLASHES.isActive());
        Kernel.instance().itemChanged(null);
    });

    private SequenceManager() {
    }

    /** An event: what it changes. */
    public static final class Event {
        private final Runnable change;

        Event(Runnable change) {
            this.change = change;
        }

        public void fire() {
            change.run();
            Workspace.getInstance().repaintViews();
        }
    }
}
