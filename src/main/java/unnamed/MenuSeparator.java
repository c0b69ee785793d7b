package unnamed;

/** A line between groups of a context menu's entries. */
public class MenuSeparator extends Match {

    public MenuSeparator() {
        super("", null, null);
    }
}
