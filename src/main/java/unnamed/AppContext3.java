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

    public Document3 getDocument() {
        return document;
    }

    /** The project of the open document, or null. */
    public Profile getCurrent() {
        return document == null ? null : document.getAccount();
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
}
