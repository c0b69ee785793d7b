package unnamed;

import net.miginfocom.swing.MigLayout;

/** The layout of a panel from its three constraint texts: layout, columns and rows. */
public class ItemBuilder {

    private final String layoutConstraints;
    private final String columnConstraints;
    private final String rowConstraints;
    private boolean debug;

    public ItemBuilder(String layoutConstraints, String columnConstraints, String rowConstraints) {
        this.layoutConstraints = layoutConstraints;
        this.columnConstraints = columnConstraints;
        this.rowConstraints = rowConstraints;
    }

    /** Whether the layout paints its cells' bounds, as a demo shows them. */
    public void setOption(boolean debug) {
        this.debug = debug;
    }

    public MigLayout build() {
        String layout = debug ? (layoutConstraints.isEmpty() ? "debug" : layoutConstraints + ", debug") : layoutConstraints;
        return new MigLayout(layout, columnConstraints, rowConstraints);
    }
}
