package unnamed;

/** The workspace's manager of shared and subscribed files: their validation rules and taking them in. */
public class EntryManager {

    private final Workspace workspace;
    private SharedFileHandler sharedFileHandler;

    public EntryManager(Workspace workspace) {
        this.workspace = workspace;
    }

    /** The rules of the shared folders, read from the settings on first use; a user's mode is its preference. */
    public SharedFileHandler getSharedFileHandler() {
        if (sharedFileHandler == null) {
            sharedFileHandler = new SharedFileHandler(this, AppConfig.getInstance(), user -> {
                String mode = AppConfig.getPreference("mode." + user);
                return mode == null ? AccessMode.USER.name() : mode;
            }, workspace);
        }
        return sharedFileHandler;
    }

    /** Takes a file waiting for validation into the data set it belongs to. */
    public void process(SharedFileEntry entry, boolean open) {
        if (open) {
            new DocumentDialog(workspace.getFrame(), AppConfig.getInstance(), entry, true).showAndGetResult();
        }
        workspace.getFileTable().applyPending(entry);
    }

    /** Adds loaded data under {@code parent} in the project tree. */
    public EntryHandle register(DataSet item, EntryHandle parent, boolean writeToFile) {
        return EntryHandle.create(item, null, workspace, item.getName(), null, null, parent, false, writeToFile);
    }

    /**
     * How documents may be saved to the shared folders: plainly only where none is set up, with validation
     * required where the preference {@code validation.mandatory} says so, else with validation as the user chooses.
     */
    public DialogMode getMode() {
        if (!getSharedFileHandler().isEnabled()) {
            return DialogMode.DEFAULT;
        }
        return Boolean.parseBoolean(AppConfig.getPreference("validation.mandatory")) ? DialogMode.MANDATORYVALIDATION
                : DialogMode.VALIDATION;
    }
}
