package unnamed;

import java.util.ArrayList;
import java.util.List;

/** A shape's outline as an edit found it, with the index selected then, to go back to. */
public class UndoState<T> extends ArrayList<T> {

    private static final long serialVersionUID = 1L;

    private final int index;

    public UndoState(List<T> items, int index) {
        super(items);
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
