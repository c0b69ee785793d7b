package unnamed;

import java.util.HashMap;
import java.util.Map;

import javax.swing.JFileChooser;

/** The user's session: the project's import settings, the entry the view shows, the session's actions by number. */
public class Session {

    /** Something the user can do in the session. */
    public interface Action {
        void perform();
    }

    /** The number of the action that lets the user choose the import folder. */
    public static final int CHOOSE_IMPORT_FOLDER = 1;

    private final ProjectInfo project = new ProjectInfo();
    private final Map<Integer, Action> actions = new HashMap<>();
    private EntryHandle currentHandle;

    public Session() {
        actions.put(CHOOSE_IMPORT_FOLDER, () -> {
            JFileChooser chooser = new JFileChooser(project.getImportPath().toFile());
            chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
            if (chooser.showOpenDialog(Workspace.getInstance().getFrame()) == JFileChooser.APPROVE_OPTION) {
                project.setImportPath(chooser.getSelectedFile().toPath());
            }
        });
    }

    /** The session of the running program. */
    public static Session current() {
        return AppContext2.getInstance().getSession();
    }

    public ProjectInfo getProject() {
        return project;
    }

    public Session getActions() {
        return this;
    }

    public Action action(int number) {
        return actions.get(number);
    }

    /** The session as the view sees it. */
    public Session getView() {
        return this;
    }

    /** The entry of the project tree the view shows, where loaded data goes; null for the top. */
    public EntryHandle getCurrentHandle() {
        return currentHandle;
    }

    public void setCurrentHandle(EntryHandle currentHandle) {
        this.currentHandle = currentHandle;
    }

    /** Whether the program's licence was activated on this machine. */
    public boolean isActivated() {
        return FieldValidator.validate(FieldValidator.getLicenseLevel());
    }

    /** Shows the view's options where they are hidden, and hides them where they show. */
    public void toggleOptions() {
        Workspace workspace = Workspace.getInstance();
        workspace.setOptionVisible(!workspace.isOptionVisible());
    }

    /** The profile in use when the session began. */
    private final SystemInfo profile = AppContext.getInstance() == null ? null : AppContext.getInstance().getProfile();

    public SystemInfo getProfile() {
        return profile;
    }
}
