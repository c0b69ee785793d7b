package unnamed;

/** How a shape is drawn: as it is, selected, under the mouse, or as the selected vertex. */
public enum SelectionState {
    UNSELECTED, SELECTED, HOVERED, SELECTED_VERTEX
}
