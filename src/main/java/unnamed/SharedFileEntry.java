package unnamed;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Date;

/**
 * A file of the shared and subscription file list: its path and where it came from, its state against the local
 * copy, its place in the validation process, and what the user chose for it. A report line holds, split by the
 * separator: path, role, state, date (milliseconds), process state, owner, selected, ignored, local copy.
 */
public class SharedFileEntry {

    private final Path path;
    private final EntryOrigin origin;
    private String name;
    private long size;
    private Date date;
    private EntryState state = EntryState.UNDEFINED;
    private EntryState mark;
    private ProcessState processState;
    private String owner = "";
    private String user = "";
    private String ownerHash = "";
    private String comment = "";
    private String parent = "";
    private Date created;
    private Object range;
    private SyncState syncState;
    private long version;
    private boolean selected;
    private boolean ignored;
    private boolean filteredOut;
    private SharedFileEntry update;
    private Path localCopy;
    private Profile profile;
    private EntryHandle handle;
    private final Properties options = new Properties();

    public SharedFileEntry(Path path, FileRole role) {
        this.path = path;
        this.origin = new EntryOrigin(role, path.getParent());
        this.name = path.getFileName().toString();
        this.size = path.toFile().length();
        this.date = new Date(path.toFile().lastModified());
    }

    /** The entry of a map document's file, listed with the role it was loaded in. */
    public SharedFileEntry(MapDocument document) {
        this(document.getPath(), document.getRole());
    }

    /** The entry of a file found in a folder of {@code role}. */
    public static SharedFileEntry create(Path path, FileRole role) {
        return new SharedFileEntry(path, role);
    }

    /** The entry of a document saved for {@code owner}. */
    public static SharedFileEntry create(Path path, FileRole role, Owner owner) {
        SharedFileEntry entry = new SharedFileEntry(path, role);
        entry.owner = owner == null ? "" : String.valueOf(owner);
        return entry;
    }

    /** The entry of a report line written by {@link #toReportLine}; null when the line is not one. */
    public static SharedFileEntry parse(String line, Profile profile) {
        String[] parts = line.split(SEPARATOR, -1);
        if (parts.length < 9 || parts[0].isEmpty()) {
            return null;
        }
        try {
            SharedFileEntry entry = new SharedFileEntry(Paths.get(parts[0]), FileRole.valueOf(parts[1]));
            entry.state = EntryState.valueOf(parts[2]);
            entry.date = new Date(Long.parseLong(parts[3]));
            entry.processState = parts[4].isEmpty() ? null : ProcessState.valueOf(parts[4]);
            entry.owner = parts[5];
            entry.selected = Boolean.parseBoolean(parts[6]);
            entry.ignored = Boolean.parseBoolean(parts[7]);
            entry.localCopy = parts[8].isEmpty() ? null : Paths.get(parts[8]);
            entry.profile = profile;
            return entry;
        } catch (RuntimeException e) {
            Log.logger.warn("Not a report line: " + line);
            return null;
        }
    }

    /** The separator {@link #parse} reads a report line by. */
    public static final String SEPARATOR = ";";

    public String toReportLine(String separator) {
        return String.join(separator, path.toString(), origin.getRole().name(), state.name(),
                String.valueOf(date.getTime()), processState == null ? "" : processState.name(), owner,
                String.valueOf(selected), String.valueOf(ignored), localCopy == null ? "" : localCopy.toString());
    }

    public Path getPath() {
        return path;
    }

    public String getPathString() {
        return path.toString();
    }

    public String getFilePath() {
        return path.toString();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getSize() {
        return size;
    }

    /** The file's date, or with {@code update} the date of the newer version waiting, where there is one. */
    public Date getDate(boolean update) {
        return update && this.update != null ? this.update.date : date;
    }

    public EntryOrigin getOrigin() {
        return origin;
    }

    public EntryState getState() {
        return state;
    }

    public void setState(EntryState state) {
        this.state = state;
    }

    /** Sets the state; with {@code clearMark} a mark left on the entry goes too. */
    public void setState(EntryState state, boolean clearMark) {
        this.state = state;
        if (clearMark) {
            mark = null;
        }
    }

    /** The file changed on disk: its state changes and its mark goes. */
    public void changeState(EntryState state) {
        setState(state, true);
    }

    /** Marks the entry for a state it is to take at its next check, such as outdated after a change. */
    public void markState(EntryState state) {
        mark = state;
    }

    public ProcessState getProcessState() {
        return processState;
    }

    public void setProcessState(ProcessState processState) {
        this.processState = processState;
    }

    public String getOwner() {
        return owner;
    }

    public Properties getOptions() {
        return options;
    }

    public Profile getProfile() {
        return profile;
    }

    public void setProfile(Profile profile) {
        this.profile = profile;
    }

    /** The entry of the project tree that holds the file's data; with {@code load} it is read when there is none. */
    public EntryHandle getHandle(boolean load) {
        if (handle == null && load && Files.isRegularFile(localCopy != null ? localCopy : path)) {
            DataSet dataSet = DataSet.load(new DataSetSource(path.toString()), localCopy != null ? localCopy : path);
            if (dataSet != null) {
                handle = new EntryHandle(dataSet, null, null, false, false);
            }
        }
        return handle;
    }

    public void setHandle(EntryHandle handle) {
        this.handle = handle;
    }

    public DataSet getDataSet(boolean load) {
        EntryHandle entry = getHandle(load);
        return entry == null ? null : entry.getDataSet();
    }

    /** The data set to share: the one of the file, read when needed. */
    public DataSet getRequest(boolean load) {
        return getDataSet(load);
    }

    /** Whether the file was taken into the project (it has a local copy), or with {@code orIgnored} was ignored. */
    public boolean isTracked(boolean orIgnored) {
        return localCopy != null || orIgnored && ignored;
    }

    public boolean isValid() {
        return name != null && !name.isEmpty();
    }

    /** Whether the table's filters hide it. */
    public boolean isHidden() {
        return filteredOut;
    }

    public void setFilteredOut(boolean filteredOut) {
        this.filteredOut = filteredOut;
    }

    /** Whether a mark waits on the entry. */
    public boolean isFlagged() {
        return mark != null;
    }

    /** Whether the file is still there. */
    public boolean isAvailable() {
        return Files.exists(path);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isIgnored() {
        return ignored;
    }

    public void setIgnored(boolean ignored) {
        this.ignored = ignored;
    }

    /** A newer version of the file, waiting to be taken. */
    public void setUpdate(SharedFileEntry update) {
        this.update = update;
    }

    public boolean hasLocalCopy() {
        return localCopy != null && Files.exists(localCopy);
    }

    public Path getLocalCopy() {
        return localCopy;
    }

    /** The file was copied to {@code target}, which becomes its local copy; the entry is up to date. */
    public void setLocalCopy(Path target) {
        localCopy = target;
        handle = null;
        setState(EntryState.UP_TO_DATE, true);
    }

    /** Takes over the waiting newer version's date, size and process state before it is downloaded. */
    public void prepareDownload() {
        if (update != null) {
            date = update.date;
            size = update.size;
            processState = update.processState;
            update = null;
        }
    }

    /** Forgets the local copy and the mark, as after a failed save. */
    public void reset() {
        localCopy = null;
        handle = null;
        mark = null;
    }

    public String getHash() {
        return ownerHash;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getUser() {
        return user;
    }

    public void setOwnerName(String owner) {
        this.owner = owner;
    }

    public void setOwnerHash(String ownerHash) {
        this.ownerHash = ownerHash;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public Date getCreated() {
        return created;
    }

    public void setRange(Object range) {
        this.range = range;
    }

    public Object getRange() {
        return range;
    }

    public void setParent(String parent) {
        this.parent = parent;
    }

    public String getParent() {
        return parent;
    }

    public void setSyncState(SyncState syncState) {
        this.syncState = syncState;
        if (syncState == SyncState.UP_TO_DATE) {
            version++;
        }
    }

    public SyncState getSyncState() {
        return syncState;
    }

    /** How often the document was saved. */
    public long getVersion() {
        return version;
    }

    @Override
    public String toString() {
        return name;
    }
}
