package unnamed;

/** A sub-folder of the library, and whether it is excluded from the import. */
public class FolderEntry {

    private final String name;
    private boolean selected;

    public FolderEntry(String name, boolean selected) {
        this.name = name;
        this.selected = selected;
    }

    public String getName() {
        return name;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
