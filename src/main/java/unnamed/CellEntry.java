package unnamed;

import geometry.Matrix4;

/** One alignment matrix of an imported item: shown or not, and whether it was computed or applied yet. */
public class CellEntry {

    private Matrix4 matrix;
    private boolean selected = true;
    private boolean computed;
    private boolean applied;

    public Matrix4 getMatrix() {
        return matrix;
    }

    public void setMatrix(Matrix4 matrix) {
        this.matrix = matrix;
    }

    public boolean hasMatrix() {
        return matrix != null;
    }

    /** Whether the matrix was computed from the item or applied to it. */
    public boolean isValid() {
        return computed || applied;
    }

    public void markComputed() {
        computed = true;
    }

    public void markApplied() {
        applied = true;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
