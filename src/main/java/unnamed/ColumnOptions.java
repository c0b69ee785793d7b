/*
 * Groups six item states, one for each column entry of a property form, fixed at construction and
 * read straight from the package-visible fields.
 */
package unnamed;

/** The states of a property form's column entries: colour, drawn flags, localize, name. */
public class ColumnOptions {
    final ItemState colorState;
    final ItemState drawnState;
    final ItemState drawnInMapState;
    final ItemState drawnIn3dState;
    final ItemState localizeState;
    final ItemState nameState;

    /**
     * Each argument is stored unchanged in the field of matching name; none is checked for null.
     */
    public ColumnOptions(ItemState colorState, ItemState drawnState, ItemState drawnInMapState,
            ItemState drawnIn3dState, ItemState localizeState, ItemState nameState) {
        this.colorState = colorState;
        this.drawnState = drawnState;
        this.drawnInMapState = drawnInMapState;
        this.drawnIn3dState = drawnIn3dState;
        this.localizeState = localizeState;
        this.nameState = nameState;
    }
}
