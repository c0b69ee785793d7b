package unnamed;

/** An item the library offers for placing: its file {@code name} in {@code folder} of the item folder. */
public class ItemSource {

    private final String folder;
    private final String name;

    public ItemSource(String folder, String name) {
        this.folder = folder;
        this.name = name;
    }

    /** The folder, relative to the item folder, that holds the item's file. */
    public String getFolder() {
        return folder;
    }

    public String getName() {
        return name;
    }
}
