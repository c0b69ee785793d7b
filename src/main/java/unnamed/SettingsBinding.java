package unnamed;

/** Ties widgets to the settings they show: one step fills them from the settings, the other writes them back. */
public class SettingsBinding {

    private final Runnable load;
    private final Runnable commit;

    public SettingsBinding(Runnable load, Runnable commit) {
        this.load = load;
        this.commit = commit;
    }

    public void load() {
        load.run();
    }

    public void commit() {
        commit.run();
    }
}
