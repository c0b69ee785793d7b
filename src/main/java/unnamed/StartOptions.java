package unnamed;

/** How the program opens its document at start. */
public class StartOptions {

    private boolean defaultDocument;

    /** Whether the program starts on its default document instead of asking for a project. */
    public boolean useDefaultDocument() {
        return defaultDocument;
    }

    public void setDefaultDocument(boolean defaultDocument) {
        this.defaultDocument = defaultDocument;
    }
}
