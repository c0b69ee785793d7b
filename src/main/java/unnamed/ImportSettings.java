package unnamed;

/** The choices made for one import. */
public class ImportSettings {
    private boolean hideEntities;

    /** Whether the parts that were not simplified to meshes are hidden after the import. */
    public boolean isHideEntities() {
        return hideEntities;
    }

    public void setHideEntities(boolean hideEntities) {
        this.hideEntities = hideEntities;
    }
}
