package unnamed;

/** The open session: the document and the project the program works on. */
public class AppContext3 {

    private static final AppContext3 instance = new AppContext3();

    private Document3 document;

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

    public Profile getCurrentProfile() {
        return getCurrent();
    }
}
