package unnamed;

/** The open session: the document and the project the program works on. */
public class AppContext3 {

    private static final AppContext3 instance = new AppContext3();

    private Document3 document;

    private final java.util.List<SourceListener> sourceListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

    /** The coordinates used while no project is open. */
    private final Profile defaultProfile = new Profile(null, null);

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
}
