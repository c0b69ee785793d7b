package unnamed;

import java.util.function.Function;

import geometry.Point32;

/**
 * The program's current session: the open document, and the session as the main toolbar shows it: the three view
 * states (primary, target and secondary), set together and put in force by {@link #applyStates()}, the toolbar's six
 * options, the state of the element the view shows, and the coordinate format positions are shown in.
 */
public final class AppContext2 {
    private static final AppContext2 instance = new AppContext2();

    private final int[] pending = new int[3];
    private final int[] applied = new int[3];
    private final boolean[] options = new boolean[6];
    private AppState currentState;
    private final Session session = new Session();
    private boolean busy;
    private final java.util.List<MediaSelectionListener> listeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    private AppContext2() {
    }

    /** The open document. */
    public static Document3 getDocument() {
        return currentDocument();
    }

    /** The format positions are shown in: the default coordinate system, where it is a format. */
    public FormatDescriptor getFormat() {
        return CoordinateSystem.getDefault() instanceof FormatDescriptor format ? format : null;
    }

    /** The element the view's manipulator works on: the selected item. */
    public static ImportOptions getCurrentImport() {
        return Workspace.getInstance().getSelectedItem();
    }

    /** The data set of the selected item, or null. */
    public static DataSet getCurrentElement() {
        ImportOptions item = getCurrentImport();
        return item == null ? null : item.getDataSet();
    }

    public static AppContext2 current() {
        return instance;
    }

    /** Starts {@code tool} in the 3D view from {@code anchor}; {@code handler} takes its result once it is done. */
    public void start(PickTool tool, Point32 anchor, Function<Object, HandleResult> handler) {
        PickTool.run(tool, handler);
        setBusy(true);
    }

    /** The tool running in the 3D view, or null. */
    public PickTool getPending() {
        return PickTool.getRunning();
    }

    /** Whether an editor is picking in the 3D view. */
    public boolean isBusy() {
        return busy;
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    public static AppContext2 getInstance() {
        return instance;
    }

    public void setPrimaryState(int state) {
        pending[0] = state;
    }

    public void setTargetState(int state) {
        pending[1] = state;
    }

    public void setSecondaryState(int state) {
        pending[2] = state;
    }

    /** Puts the states set since the last call in force, all three at once. */
    public void applyStates() {
        System.arraycopy(pending, 0, applied, 0, applied.length);
        ModelEvent event = new ModelEvent(ModelEvent.Type.STRUCTURE_MODIFIED, null);
        listeners.forEach(listener -> listener.onModelEvent(event));
    }

    /** Has {@code listener} told when new view states are put in force. */
    public void addListener(MediaSelectionListener listener) {
        listeners.add(listener);
    }

    public int getPrimaryState() {
        return applied[0];
    }

    public int getTargetState() {
        return applied[1];
    }

    public int getSecondaryState() {
        return applied[2];
    }

    /** Switches the toolbar's option {@code index} (0 to 5). */
    public void setOption(int index, boolean on) {
        options[index] = on;
    }

    public boolean isFourthOptionActive() {
        return options[3];
    }

    /** The state of the element the view shows, or null while it shows none. */
    public AppState getCurrentState() {
        return currentState;
    }

    public void setCurrentState(AppState state) {
        currentState = state;
    }

    public Session getSession() {
        return session;
    }

    /** Makes the item a shape's tool committed the one selected. */
    public void register(CollectionItem item) {
        Config.getInstance().setSelectedIndex(0, item);
    }

    /** The open document: the session's. */
    public static Document3 currentDocument() {
        return AppContext3.getInstance().getDocument();
    }

    /** The open document's album. */
    public static Album currentAlbum() {
        return currentDocument().getAlbum();
    }

    /** The selected item, or null. */
    public static CollectionItem selectedItem() {
        return Workspace.getInstance().getSelectedItem();
    }

    /** The main window's controller, which selects in the views; null while there is no main window. */
    public static Project2 controller() {
        MainFrame2 window = MainFrame2.getInstance();
        return window == null ? null : window.getController();
    }

    /** The album of the profile in use. */
    public static Album getAlbum() {
        return Profile.current().getAlbum();
    }

    /** The stored data new items go to: the open document's folder, else the session's database folder. */
    public Model getModel() {
        Document3 document = getDocument();
        return new Model(document != null ? document.getRootPath() : AppConfig.getInstance().getSecondaryPath());
    }

    /** The profile in use. */
    public static Profile getProfile() {
        return AppContext3.getInstance().getProfile();
    }

    /** The width in pixels of the highlight drawn on a selected corner. */
    public double getHighlight() {
        return 3.0;
    }
}
