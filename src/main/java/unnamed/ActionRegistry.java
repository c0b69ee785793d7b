package unnamed;

import java.io.File;

/** Guards the program's actions: here, whether the data folder's lock file lets this instance work. */
public class ActionRegistry {

    public static final String LOCK_FILE_NAME = "lock";

    private static final ActionRegistry instance = new ActionRegistry();

    private boolean convertSelected;

    /** Whether imports convert the files' coordinates, as chosen last. */
    public boolean isConvertSelected() {
        return convertSelected;
    }

    public void setConvertSelected(boolean convertSelected) {
        this.convertSelected = convertSelected;
    }

    public static ActionRegistry getInstance() {
        return instance;
    }

    /** Whether {@code lockFile} lets this instance work: there is none, or no other running instance holds it. */
    public boolean check(File lockFile) {
        return !AppContext.isLocked(lockFile);
    }
}
