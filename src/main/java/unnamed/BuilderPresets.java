package unnamed;

/** The layouts of a property form's parts: one entry a row, a row of entries, a column of entries. */
public final class BuilderPresets {

    private BuilderPresets() {
    }

    public static ItemBuilder forDefault() {
        return new ItemBuilder("insets 0", "[][grow,fill]", "");
    }

    public static ItemBuilder forRows() {
        return new ItemBuilder("insets 0", "", "");
    }

    public static ItemBuilder forColumns() {
        return new ItemBuilder("insets 0, wrap 1", "[grow,fill]", "");
    }
}
