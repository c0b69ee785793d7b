package unnamed;

/** What the diagnostic report lists of the registry the projects are entered in. */
public interface ReportContext {

    FileEntry findEntry(String name, Account account);

    /** The name of the folder that holds {@code account}'s registry files. */
    String folderFor(Account account);

    boolean isActive();

    String getLabel();

    String getDescription();
}
