package unnamed;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.awt.Window;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.core.config.Configurator;

/**
 * The running program as the start sequence sees it: it opens the document, starts with a progress display,
 * asks and tells the user things, and runs its exit handlers when it stops. {@link App} is the windowed program,
 * {@link ConsolePrompter} and {@link CommandLineApp} the ones without windows.
 */
public class Workspace {

    private static Workspace instance;

    /** Set when the program runs in debug mode. */
    public static boolean debugMode;

    private static final StartOptions startOptions = new StartOptions();

    private static final List<Consumer<Workspace>> exitHandlers = new CopyOnWriteArrayList<>();

    private final Lifecycle lifecycle = new Lifecycle();
    private boolean verbose;
    private boolean saved = true;
    private boolean creator;
    private boolean alternateIcons;
    private ProgressListener progress;

    private final List<ChangeHandler> listeners = new CopyOnWriteArrayList<>();
    private final List<Window> windows = new CopyOnWriteArrayList<>();
    private final PropertyMap options = new PropertyMap();
    private final Model model = new Model();
    private Component canvas;

    private final String appName;

    private final String appVersion;

    public Workspace() {
        instance = this;
        Package pkg = Workspace.class.getPackage();
        String title = pkg.getImplementationTitle();
        String version = pkg.getImplementationVersion();
        // Outside a packaged jar the manifest is absent: the build's own name and version (pom.xml) stand in.
        appName = title != null ? title : "unnamed";
        appVersion = version != null ? version : "1.0";
    }

    /** The running program; a plain workspace until the start makes one. */
    public static Workspace getInstance() {
        if (instance == null) {
            instance = new Workspace();
        }
        return instance;
    }

    public String getAppName() {
        return appName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public static StartOptions getStartOptions() {
        return startOptions;
    }

    public static void setLogLevel(Level level) {
        Configurator.setRootLevel(level);
    }

    /** The running program's kind, stage and modes, for the log. */
    public static String describe() {
        Workspace ws = instance;
        return ws == null ? "none" : ws.getClass().getSimpleName() + " " + ws.lifecycle.getState()
                + (ws.verbose ? " verbose" : "") + (debugMode ? " debug" : "");
    }

    /** Adds work to do when the program stops; {@code title} names it in the log. */
    public static void addExitHandler(Consumer<Workspace> handler, ItemTitle title) {
        exitHandlers.add(ws -> {
            Log.logger.debug("exit handler {}", title);
            handler.accept(ws);
        });
    }

    /** Readies the program to start; the exit handlers also run when the process ends without {@link #stop()}. */
    public void initialize() {
        lifecycle.setState(LifecycleState.STARTING);
        Runtime.getRuntime().addShutdownHook(new Thread(this::runExitHandlers));
    }

    private void runExitHandlers() {
        for (Consumer<Workspace> handler : exitHandlers) {
            exitHandlers.remove(handler);
            handler.accept(this);
        }
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
        setLogLevel(verbose ? Level.DEBUG : Level.INFO);
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    public boolean isSaved() {
        return saved;
    }

    public void setSaved(boolean saved) {
        this.saved = saved;
    }

    /** Whether the open project was made with the creator tools, which the licence must allow. */
    public boolean usesCreator() {
        return creator;
    }

    public void setCreator(boolean creator) {
        this.creator = creator;
    }

    public boolean usesAlternateIcons() {
        return alternateIcons;
    }

    public void setAlternateIcons(boolean alternateIcons) {
        this.alternateIcons = alternateIcons;
    }

    public void showDialog(Messages subject, Messages text, Severity severity, Icon icon) {
        promptWithIcon(subject, text, severity, icon);
    }

    public void showMessage(Messages subject, Messages text, Severity severity, Icon icon) {
        promptWithIcon(subject, text, severity, icon);
    }

    public void showTextMessage(Text subject, Text text, Severity severity, Icon icon) {
        promptWithIcon(subject, text, severity, icon);
    }

    public boolean ask(Messages question, Messages text, Severity severity) {
        return confirmChoice(question, text, severity);
    }

    /**
     * Opens the project the command line names, else the one the user chooses; null when none is opened.
     */
    public Document3 openDocument(Map<String, String> args, AppContext context, ProfileRegistry registry) {
        Account account;
        String path = args.get(Launcher.projectPathKey);
        if (path != null) {
            try {
                account = Account.open(Paths.get(path), false);
            } catch (java.io.IOException e) {
                Log.logger.error(Log.stackTrace(e));
                account = null;
            }
        } else {
            account = selectPath(context, registry, null);
        }
        return account == null ? null : new Document3(account);
    }

    /** Starts the program on {@code document}, showing the progress of the start. */
    public ExitCode start(AppContext context, Document3 document, Map<String, String> args) {
        progress = createHandler(context, context.getTitle(), document.getAccount());
        progress.setStatus(document.getAccount().getName());
        progress.setProgress(0);
        start2(p -> {
            context.loadPlugins();
            p.setProgress(0.5);
        });
        progress.setProgress(1);
        progress.dismiss();
        return ExitCode.SUCCESS;
    }

    /** Runs the start-up work; the program counts as initialised once it is done. */
    public void start2(BackgroundTask task) {
        task.run(progress != null ? progress : new NullHandler(this));
        lifecycle.setState(LifecycleState.INITIALIZED);
    }

    /** Whether the program has started and not stopped yet. */
    public boolean isEnabled() {
        return lifecycle.hasReached(LifecycleState.INITIALIZED) && lifecycle.getState() != LifecycleState.STOPPED;
    }

    public void stop() {
        lifecycle.setState(LifecycleState.STOPPED);
        runExitHandlers();
    }

    /** Tells the user {@code text} in a message box titled {@code subject}. */
    public void promptWithIcon(Messages subject, Messages text, Severity severity, Icon icon) {
        JOptionPane.showMessageDialog(MainFrame2.getInstance(), text == null ? "" : text.toString(),
                subject == null ? "" : subject.toString(), severity.getMessageType(), icon);
    }

    /** Asks the user a yes/no question; true for yes. */
    public boolean confirmChoice(Messages message, Messages extended, Severity severity) {
        return JOptionPane.showConfirmDialog(MainFrame2.getInstance(), extended == null ? "" : extended.toString(),
                message.toString(), JOptionPane.YES_NO_OPTION, severity.getMessageType()) == JOptionPane.YES_OPTION;
    }

    /** Whether the program can ask the user things in windows. */
    public boolean isInteractive() {
        return true;
    }

    /** Whether this kind of program can run here. */
    public boolean isAvailable() {
        return !GraphicsEnvironment.isHeadless();
    }

    /** Start-up progress for a workspace without windows of its own: to the log. */
    protected ProgressListener createHandler(AppContext context, String title, Account account) {
        return new NullHandler(this);
    }

    /** Asks for the project folder, starting at the latest project of the registry. */
    protected Account selectPath(AppContext context, ProfileRegistry registry, Account defaultAccount) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        List<FileEntry> entries = registry.sortedEntries();
        if (!entries.isEmpty() && entries.get(0).getSource() != null) {
            chooser.setSelectedFile(entries.get(0).getSource().toFile());
        } else if (defaultAccount != null) {
            chooser.setSelectedFile(defaultAccount.getLocation().toFile());
        }
        if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION) {
            return null;
        }
        Path path = chooser.getSelectedFile().toPath();
        try {
            return Account.open(path, true);
        } catch (IOException e) {
            promptWithIcon(Messages.title, new Text(e.toString()), Severity.ERROR, null);
            return null;
        }
    }

    public static Workspace current() {
        return getInstance();
    }

    /** The workspace as the register of the program's open windows. */
    public static Workspace windows() {
        return getInstance();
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

    /** The project open in the program. */
    public Project getProject() {
        return AppContext.getInstance().getProject();
    }

    /** Shows the tree of the folder {@code path} as the project's tree; returns the path as text. */
    public String importFrom(Path path) {
        ProjectTree.of(getProject()).load(path);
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
