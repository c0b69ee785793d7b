package unnamed;

/** The open session: the document and the project the program works on. */
public class AppContext3 {

    private static final AppContext3 instance = new AppContext3();

    private Document3 document;

    private final java.util.List<SourceListener> sourceListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The coordinates used while no project is open. */
    private final Profile defaultProfile = new Profile(null, null);

    private static final PropertyMap snapSettings = new PropertyMap();

    /** The profile's settings file as the start loaded it, or null before. */
    private Settings3 options;

    public Settings3 getOptions() {
        return options;
    }

    public void setOptions(Settings3 options) {
        this.options = options;
    }

    /** The snapping options in force (such as {@link SnapResult#ENABLED}). */
    public static PropertyMap getSnapSettings() {
        return snapSettings;
    }

    public static AppContext3 getInstance() {
        return instance;
    }

    /** The session, as the register of the current project. */
    public static AppContext3 getRegistry() {
        return instance;
    }

    /**
     * Makes {@code document} the session's document, its project entry made in {@code registry} where there is
     * none; gives the document's project.
     */
    public static Object resolve(Document3 document, AppContext context, ProfileRegistry registry) {
        instance.document = document;
        Account account = document.getAccount();
        if (account != null) {
            registry.getOrCreateEntry(context, account);
        }
        return account;
    }

    private final PropertyMap columnConfig = new PropertyMap();

    /** The widths of the tree tables' columns, by title. */
    public PropertyMap getColumnConfig() {
        return columnConfig;
    }

    /** The view that shows the program's passing panels: the main window. */
    public ViewContainer getView() {
        return MainFrame2.getInstance();
    }

    public Document3 getDocument() {
        return document;
    }

    /** The project of the open document, or null. */
    public Profile getCurrent() {
        return document == null ? null : document.getAccount();
    }

    /** The profiles open in the session: the open project's. */
    public java.util.List<Profile> getProfiles() {
        Profile current = getCurrent();
        return current == null ? java.util.List.of() : java.util.List.of(current);
    }

    public Profile getActiveProfile() {
        return getCurrent();
    }

    /** The profile whose coordinates are in use: the open project's, or the default one while none is open. */
    public Profile getProfile() {
        Profile current = getCurrent();
        return current != null ? current : defaultProfile;
    }

    public void addSourceListener(SourceListener listener) {
        sourceListeners.add(listener);
    }

    /** Tells the source listeners of a change of the imported data. */
    public void fireSourceEvent(Source event) {
        sourceListeners.forEach(listener -> listener.onSourceEvent(event));
    }

    /** The profile that {@code item} is recorded under: the open project's. */
    public static Profile findProfile(Object item) {
        return instance.getCurrent();
    }

    /** True when the entry may take data of the document: it belongs to it, or no document is given. */
    public static boolean isCompatible(EntryHandle entry, Document3 document) {
        return document == null || entry.getDocument() == null || entry.getDocument() == document;
    }

    /** The session's service of {@code type}: its project's account or its document; null where it has none. */
    public <T> T getService(Class<T> type) {
        Object[] services = { document == null ? null : document.getAccount(), document };
        for (Object service : services) {
            if (type.isInstance(service)) {
                return type.cast(service);
            }
        }
        return null;
    }

    /** The open session. */
    public static AppContext3 getSession() {
        return instance;
    }

    /** The session's profiles: the open project's, or, with {@code orDefault}, the default one while none is open. */
    public java.util.List<Profile> getProfiles(boolean orDefault) {
        Profile profile = orDefault ? getProfile() : getCurrent();
        return profile == null ? java.util.List.of() : java.util.List.of(profile);
    }

    /** The profiles that hold scan stations: those with a point cloud. */
    public java.util.List<Profile> getStationProfiles(boolean orDefault) {
        return getProfiles(orDefault).stream().filter(p -> p.getPointCloud() != null).toList();
    }

    /** Whether the stations of other projects may be shown. */
    public static boolean isForeignStationsEnabled() {
        return ExportFormat.ForeignStations.isEnabled();
    }

    /** The project of the open document, or null. */
    public Profile getCurrentProfile() {
        return getCurrent();
    }

    /** Whether {@code node} is one of {@code profile}'s pages. */
    public static boolean contains(Profile profile, Image2 node) {
        return profile != null && profile.getAlbum().contains(node);
    }

    /** Whether the session has more than one profile open. */
    public static boolean hasMultipleProfiles() {
        return instance.getProfiles(false).size() > 1;
    }

    /** The session's profile that holds {@code node}, or null. */
    public static Profile profileOf(Object node) {
        return instance.getProfiles(true).stream().filter(p -> node instanceof Image2 && contains(p, (Image2) node))
                .findFirst().orElse(null);
    }

    /** Writes which page {@code node} is, by its path of names from the root, into {@code parent}. */
    public void writeNode(org.w3c.dom.Element parent, Image2 node) {
        Profile profile = profileOf(node);
        java.util.List<String> names = new java.util.ArrayList<>();
        if (profile != null) {
            pathTo(profile.getAlbum().getRoot(), node, names);
        }
        DomLoader.appendChild(parent, "node", String.join("/", names));
    }

    /** The page {@link #writeNode} wrote into {@code element}, in the session's profiles; null where there is none. */
    public Image2 findNode(org.w3c.dom.Element element) {
        String path = DomLoader.getText(element, "node");
        if (path == null || path.isEmpty()) {
            return null;
        }
        for (Profile profile : getProfiles(true)) {
            Image2 node = profile.getAlbum().getRoot();
            String[] names = path.split("/");
            for (int i = 1; node != null && i < names.length; i++) {
                String name = names[i];
                node = node.getChildren().stream().filter(c -> c.getName().equals(name)).findFirst().orElse(null);
            }
            if (node != null && node.getName().equals(names[names.length - 1])) {
                return node;
            }
        }
        return null;
    }

    private static boolean pathTo(Image2 from, Image2 node, java.util.List<String> names) {
        names.add(from.getName());
        if (from == node || from.getChildren().stream().anyMatch(child -> pathTo(child, node, names))) {
            return true;
        }
        names.remove(names.size() - 1);
        return false;
    }
}
