package unnamed;

/** How a shape or part of it is shown: plain, selected, under the pointer, or a selected vertex. */
public enum SelectionState {
    UNSELECTED, SELECTED, HOVERED, SELECTED_VERTEX
}
