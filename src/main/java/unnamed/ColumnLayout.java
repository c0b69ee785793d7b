package unnamed;

import java.awt.GridLayout;

/** Lays components out one below the other in a single column, {@code gap} pixels apart. */
public class ColumnLayout extends GridLayout {

    private static final long serialVersionUID = 1L;

    public ColumnLayout(int gap) {
        super(0, 1, gap, gap);
    }
}
