package unnamed;

import java.awt.Component;
import java.awt.Window;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The running program: the windows that show its data listen to it for changes, its open windows are
 * registered with it, and it holds the 3D view's canvas. {@link App} is the windowed program.
 */
public abstract class Workspace {

    private static Workspace instance;
    private final List<ChangeHandler> listeners = new CopyOnWriteArrayList<>();
    private final List<Window> windows = new CopyOnWriteArrayList<>();
    private Component canvas;
    private Project project;
    private final PropertyMap options = new PropertyMap();
    private final Model model = new Model();

    protected Workspace() {
        instance = this;
    }

    public static Workspace getInstance() {
        return instance;
    }

    public static Workspace current() {
        return instance;
    }

    /** The workspace as the register of the program's open windows. */
    public static Workspace windows() {
        return instance;
    }

    public void addListener(ChangeHandler listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(ChangeHandler listener) {
        listeners.remove(listener);
    }

    public void register(Window window) {
        if (!windows.contains(window)) {
            windows.add(window);
        }
    }

    public void unregister(Window window) {
        windows.remove(window);
    }

    /** Tells the data's listeners that it changed and repaints the open windows. */
    public void refresh() {
        DataEvent event = new DataEvent(this);
        for (ChangeHandler listener : listeners) {
            listener.onDataChanged(event);
        }
        for (Window window : windows) {
            window.repaint();
        }
    }

    /** Shows the data again under the search filters just set ({@code criteria}, or those the views hold). */
    public void applySearch(CriteriaGroup criteria) {
        refresh();
    }

    /** The 3D view's canvas, or null while there is none. */
    public Component getCanvas() {
        return canvas;
    }

    public void setCanvas(Component canvas) {
        this.canvas = canvas;
    }

    /** The open project; until one is opened, the project of the folder the program started in. */
    public Project getProject() {
        if (project == null) {
            project = new Project(Paths.get("").toAbsolutePath());
        }
        return project;
    }

    public void setProject(Project project) {
        this.project = project;
    }

    /** Loads the project's tree from {@code path}; returns the path as text. */
    public String importFrom(Path path) {
        getProject().load(path);
        return path.toString();
    }

    /** The display options of the workspace's views. */
    public PropertyMap getOptions() {
        return options;
    }

    public Model getModel() {
        return model;
    }
}
