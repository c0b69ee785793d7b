package unnamed;

/**
 * The host of the view's tool palette: which of the four selection modes is on (one at a time), whether the
 * second one may be chosen, whether the view only shows, whether it is ready, and whether it is locked.
 */
public class AppHost {

    private final LockState lockState = new LockState();
    private int selectedMode = 1;
    private boolean secondaryDisabled;
    private boolean viewOnly;
    private boolean ready = true;

    /** Turns selection mode {@code mode} (1 to 4) on, and the others off. */
    public void selectMode(int mode) {
        selectedMode = mode;
    }

    public boolean isPrimarySelected() {
        return selectedMode == 1;
    }

    public boolean isSecondarySelected() {
        return selectedMode == 2;
    }

    /** Turns the second mode on, or back to the first. */
    public void setSecondarySelected(boolean selected) {
        selectedMode = selected ? 2 : 1;
    }

    public boolean isThirdSelected() {
        return selectedMode == 3;
    }

    public boolean isFourthSelected() {
        return selectedMode == 4;
    }

    public boolean isSecondaryDisabled() {
        return secondaryDisabled;
    }

    public void setSecondaryDisabled(boolean disabled) {
        secondaryDisabled = disabled;
    }

    public boolean isViewOnly() {
        return viewOnly;
    }

    public void setViewOnly(boolean viewOnly) {
        this.viewOnly = viewOnly;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public LockState getLockState() {
        return lockState;
    }

    public boolean isLocked() {
        return lockState.isLocked();
    }
}
