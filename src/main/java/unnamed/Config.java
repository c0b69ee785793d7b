package unnamed;

/** The running operation's state: the index and item selected in it. */
public final class Config {

    private static final Config instance = new Config();

    private int selectedIndex = -1;
    private Object selectedItem;

    private Config() {
    }

    public static Config getInstance() {
        return instance;
    }

    /** Selects {@code item} at {@code index}; -1 and null clear the selection. */
    public void setSelectedIndex(int index, Object item) {
        selectedIndex = index;
        selectedItem = item;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }
}
