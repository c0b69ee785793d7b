package unnamed;

/** How one slider of a ViewControlFrame shows: whether at all, its label, range and tick spacing. */
public class RowValues {
    public boolean enabled = true;
    public boolean visible = true;
    public String label;
    public double min;
    public double max;
    public double tickSpacing;

    public RowValues(String label, double min, double max, double tickSpacing) {
        this.label = label;
        this.min = min;
        this.max = max;
        this.tickSpacing = tickSpacing;
    }
}
