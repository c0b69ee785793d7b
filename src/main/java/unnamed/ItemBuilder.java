package unnamed;

import net.miginfocom.swing.MigLayout;

/** The layout of a panel from its three constraint texts: layout, columns and rows. */
public class ItemBuilder {

    private String layoutConstraints;
    private String columnConstraints;
    private String rowConstraints;
    private boolean debug;
    private String constraints = "";

    public ItemBuilder(String layoutConstraints, String columnConstraints, String rowConstraints) {
        this.layoutConstraints = layoutConstraints;
        this.columnConstraints = columnConstraints;
        this.rowConstraints = rowConstraints;
    }

    /** A builder with no constraints yet, given them one by one. */
    public ItemBuilder() {
        this("", "", "");
    }

    public ItemBuilder layoutConstraints(String constraints) {
        layoutConstraints = constraints;
        return this;
    }

    public ItemBuilder columnConstraints(String constraints) {
        columnConstraints = constraints;
        return this;
    }

    public ItemBuilder rowConstraints(String constraints) {
        rowConstraints = constraints;
        return this;
    }

    /** {@link #layoutConstraints}. */
    public ItemBuilder withId(String constraints) {
        return layoutConstraints(constraints);
    }

    /** {@link #columnConstraints}. */
    public ItemBuilder withLabel(String constraints) {
        return columnConstraints(constraints);
    }

    public ItemBuilder withLayout(String constraints) {
        return layoutConstraints(constraints);
    }

    public ItemBuilder withColumns(String constraints) {
        return columnConstraints(constraints);
    }

    public ItemBuilder withRows(String constraints) {
        return rowConstraints(constraints);
    }

    /** The constraints the part is placed in its parent with. */
    public ItemBuilder withConstraints(String constraints) {
        this.constraints = constraints;
        return this;
    }

    public String getConstraints() {
        return constraints;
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
