package unnamed;

import annotations.Contract;
import annotations.NonNull;
import annotations.Nullable;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Consumer;
import java.util.regex.Pattern;

import javax.swing.RowFilter;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableRowSorter;

import org.jdesktop.swingx.JXTable;

public class FileTablePanel {
    private final Workspace app;
    private final AppConfig settings;
    List<SharedFileEntry> entries = new CopyOnWriteArrayList<SharedFileEntry>();
    private final EntryTableModel tableModel = new EntryTableModel(this.entries);
    public JXTable table = new JXTable(this.tableModel);
    public EntryState currentState;
    public TableRowSorter<EntryTableModel> sorter = new TableRowSorter<EntryTableModel>(this.tableModel);
    public static final String title;
    private final Map<SharedFileEntry, List<WeakReference<EntryObserver>>> observers = new HashMap<SharedFileEntry, List<WeakReference<EntryObserver>>>();
    SharedFileHandler filter;
    static ResourceLoader helper;
    final RowFilter<EntryTableModel, Object> searchFilter = new SearchRowFilter(this);
    public static final ReportData report;
    private static int debugLevel;
    private static final String[] strings;

    @NonNull
    public AppConfig getSettings() {
        return this.settings;
    }

    public FileTablePanel(@NonNull final Workspace app, @NonNull final AppConfig settings) {
        this.app = Objects.requireNonNull(app);
        this.settings = Objects.requireNonNull(settings);
        this.table.addMouseListener(new TableMouseListener(this));
        this.table.setRowSorter(this.sorter);
        final TableColumnModel columnModel = this.table.getColumnModel();
        columnModel.getColumn(Column.selectionColumn.getIndex()).setCellRenderer(new SelectionRenderer());
        columnModel.getColumn(Column.stateColumn.getIndex()).setCellRenderer(new StateRenderer());
        columnModel.getColumn(Column.fileNameColumn.getIndex()).setCellRenderer(new FileNameRenderer());
        columnModel.getColumn(Column.dateColumn.getIndex()).setCellRenderer(new DateRenderer());
    }

    public void deleteEntry(final SharedFileEntry fileEntry) {
        try {
            Files.delete(Paths.get(fileEntry.getPathString(), new String[0]));
        }
        catch (IOException e) {
            if (Log.logger != null) {
                Log.logger.error(FileTablePanel.strings[29] + fileEntry.getPathString() + "\n" + e.toString());
            }
        }
    }

    public void applyPending(final SharedFileEntry fileEntry) {
        final EntryHandle currentHandle = AppContext2.getInstance().getSession().getView().getCurrentHandle();
        final EntryHandle handle = fileEntry.getHandle(true);
        if (handle == null) {
            return;
        }
        final DataSet dataSet = handle.getDataSet();
        if (dataSet == null || dataSet.getSource() == null || dataSet.getManager() == null) {
            return;
        }
        dataSet.setUpdating(true);
        final ProcessState processState = fileEntry.getProcessState();
        final DataSet loaded = DataSet.load(dataSet.getSource().resolve((processState == null) ? FileRole.Subscriptions : FileRole.ValidationProcess), fileEntry.getPath());
        fileEntry.setSelected(false);
        try {
            Files.delete(fileEntry.getPath());
        }
        catch (IOException ex) {
            if (Log.logger != null) {
                Log.logger.error(FileTablePanel.strings[38] + fileEntry.getPathString() + "\n" + ex.toString());
            }
        }
        loaded.setUpdating(true);
        if (!loaded.getContent().isEmpty()) {
            dataSet.getManager().register(loaded.getItem(), currentHandle, true);
        }
    }

    public void setEntries(@NonNull final List<SharedFileEntry> list) {
        final EntryManager manager = Workspace.getInstance().getEntryManager();
        this.filter = manager.getSharedFileHandler();
        this.entries.clear();
        for (final SharedFileEntry entry : list) {
            this.addEntry(entry);
        }
    }

    public void reportSubscriptions() {
        this.reload(false);
        int count = 0;
        final List<SharedFileEntry> pending = new ArrayList<SharedFileEntry>();
        for (final SharedFileEntry entry : this.entries) {
            if (entry.isTracked(false)) {
                continue;
            }
            final SharedFileHandler handler = this.filter;
            if (entry.getProcessState() != null) {
                if (entry.getProcessState() == ProcessState.PENDING && handler != null && handler.accepts(entry) && handler.isEnabled()) {
                    pending.add(entry);
                }
                continue;
            }
            ++count;
        }
        final EntryManager manager = Workspace.getInstance().getEntryManager();
        if (count > 0) {
            final ConsoleOutput console = this.app.getConsole();
            console.post(console.createMessage(Messages.format(FileTablePanel.strings[9], count), Messages.format(FileTablePanel.strings[5], new Object[0]), Messages.format(FileTablePanel.strings[13], new Object[0]), event -> this.app.showDetails()));
        }
        if (!pending.isEmpty()) {
            final ConsoleOutput console = this.app.getConsole();
            console.post(console.createMessage(Messages.format(FileTablePanel.strings[6], pending.size()), Messages.format(FileTablePanel.strings[4], new Object[0]), Messages.format(FileTablePanel.strings[18], new Object[0]), event -> {
                for (final SharedFileEntry fileEntry : pending) {
                    if (fileEntry.getProcessState() == ProcessState.PENDING) {
                        manager.process(fileEntry, false);
                    }
                }
            }));
        }
    }

    public void reload(final boolean b) {
        for (final SharedFileEntry fileEntry : this.entries) {
            final EntryHandle handle = fileEntry.getHandle(false);
            if (handle != null && Downloader.findDownload(handle) == null) {
                final DataSet dataSet = handle.getDataSet();
                if (dataSet != null) {
                    dataSet.getAttributes().setAttribute(FileTablePanel.strings[33], (Object) fileEntry.getPath().toString());
                }
            }
        }
        if (b) {
            this.verifyAll();
        }
        this.scanSubscriptions();
        this.countStates(false);
    }

    public CompletableFuture<Boolean> verifyAll() {
        final List<CompletableFuture<Void>> list = new LinkedList<CompletableFuture<Void>>();
        final AtomicBoolean atomicBoolean = new AtomicBoolean(true);
        for (int n = this.getEntryCount() - 1; n >= 0; --n) {
            final SharedFileEntry entry = this.getEntry(n);
            if (this.sorter.convertRowIndexToView(n) > -1) {
                Log.logger.debug(FileTablePanel.strings[35]);
                list.add(this.updateState(entry, entry.getState()).thenAccept(b -> {
                    if (!b) {
                        atomicBoolean.set(false);
                    }
                }));
            }
        }
        this.resetModel();
        return CompletableFuture.allOf(list.toArray(new CompletableFuture[0])).thenApply(ignored -> atomicBoolean.get());
    }

    public void removeDeleted() {
        for (int i = this.getEntryCount() - 1; i >= 0; --i) {
            if (this.getEntry(i).getState() == EntryState.DELETED) {
                this.removeRow(i);
            }
        }
        final Path resolve = this.getReportPath();
        this.writeReport(resolve, FileTablePanel.report);
        this.writeLines(resolve, new String[] { "" });
    }

    /** The file the list of subscriptions is kept in, in the active profile's folder. */
    public Path getReportPath() {
        final Profile profile = AppContext3.getInstance().getActiveProfile();
        return this.getSettings().getProfileDir(profile, false).resolve(FileTablePanel.strings[45]);
    }

    private void writeLines(@NonNull final Path path, @NonNull final String[] array) {
    }

    private void writeReport(@NonNull final Path file, @NonNull final ReportData reportData) {
        final boolean complete = reportData.complete;
        final boolean active = reportData.active;
        final Path path = reportData.path;
        try (final PrintWriter printWriter = new PrintWriter(new FileWriter(file.toFile()))) {
            final String separator = FileTablePanel.strings[42];
            printWriter.println(FileTablePanel.strings[31]);
            printWriter.println(FileTablePanel.strings[1] + separator + this.getSettings().getVersion());
            printWriter.println(FileTablePanel.strings[8] + separator + Calendar.getInstance().getTimeInMillis());
            printWriter.println(FileTablePanel.strings[37] + separator + String.valueOf(path));
            printWriter.println(FileTablePanel.strings[36] + separator + active);
            printWriter.println(FileTablePanel.strings[11] + separator + complete);
            printWriter.println(FileTablePanel.strings[23]);
            printWriter.println(FileTablePanel.strings[3]);
            final int entryCount = this.getEntryCount();
            for (int k = 0; k < entryCount; ++k) {
                final SharedFileEntry entry = this.getEntry(k);
                if (entry.getState() == EntryState.DELETED) {
                    continue;
                }
                if (entry.getOrigin().getRole() != FileRole.Subscriptions) {
                    continue;
                }
                printWriter.println(entry.toReportLine(separator));
            }
            printWriter.println(FileTablePanel.strings[26]);
            printWriter.println(FileTablePanel.strings[0]);
            for (final String line : reportData.cases) {
                printWriter.println(line);
            }
            printWriter.println(FileTablePanel.strings[15]);
        }
        catch (IOException ex) {
            Log.logger.error(FileTablePanel.strings[7] + Log.describe(ex));
        }
    }

    public void hideColumn(final int n) {
        if (this.tableModel == null) {
            return;
        }
        this.table.getColumnModel().getColumn(n).setPreferredWidth(0);
        this.table.getColumnModel().getColumn(n).setMinWidth(0);
        this.table.getColumnModel().getColumn(n).setMaxWidth(0);
    }

    public void resetModel() {
        if (this.tableModel == null) {
            return;
        }
        this.tableModel.refresh();
    }

    public void addEntry(final SharedFileEntry fileEntry) {
        Log.logger.info(FileTablePanel.strings[16], fileEntry.getName(), fileEntry.getDate(false), fileEntry.getPath());
        final int size = this.entries.size();
        boolean b = false;
        int n = size;
        final SharedFileEntry findEntryByPath = this.findEntryByPath(fileEntry.getPath());
        if (findEntryByPath != null) {
            fileEntry.setState(EntryState.OUTDATED);
            n = this.entries.indexOf(findEntryByPath);
            this.entries.remove(findEntryByPath);
            b = true;
        }
        if (fileEntry.isValid()) {
            this.entries.add(fileEntry);
            if (b) {
                this.tableModel.fireTableRowsUpdated(n, n);
            }
            else {
                this.tableModel.fireTableRowsInserted(size, size);
            }
        }
    }

    @Nullable
    public SharedFileEntry findEntryByPath(@Nullable final Path path) {
        if (path == null) {
            return null;
        }
        for (final SharedFileEntry fileEntry : this.entries) {
            if (fileEntry.getPath().equals(path)) {
                return fileEntry;
            }
        }
        return null;
    }

    @Deprecated
    public SharedFileEntry findEntryByName(final String s) {
        return this.findEntryByPath(Paths.get(s, new String[0]).toAbsolutePath());
    }

    public SharedFileEntry getEntry(final int index) {
        return this.entries.get(index);
    }

    public int getEntryCount() {
        return this.entries.size();
    }

    public void clearEntries() {
        final int size = this.entries.size();
        this.entries.clear();
        if (size > 0) {
            this.tableModel.fireTableRowsDeleted(0, size - 1);
        }
    }

    public void applyFilters(final String s, final String s2, final boolean b, final boolean b2) {
        final List<RowFilter<? super EntryTableModel, ? super Integer>> list = new ArrayList<RowFilter<? super EntryTableModel, ? super Integer>>(3);
        RowFilter<EntryTableModel, Integer> regexFilter = null;
        RowFilter<EntryTableModel, Integer> regexFilter2 = null;
        if (!s.isEmpty()) {
            String s3;
            if (b) {
                s3 = FileTablePanel.strings[21] + s + FileTablePanel.strings[32] + s + FileTablePanel.strings[2];
            }
            else {
                s3 = s;
            }
            regexFilter = RowFilter.regexFilter(Pattern.compile(s3, 2).toString(), new int[] { Column.originColumn.getIndex() });
        }
        if (!s2.isEmpty()) {
            String s4;
            if (b) {
                s4 = s2;
            }
            else {
                s4 = FileTablePanel.strings[47] + s2 + FileTablePanel.strings[25];
            }
            regexFilter2 = RowFilter.regexFilter(s4, new int[] { Column.nameColumn.getIndex() });
        }
        if (regexFilter != null) {
            list.add(regexFilter);
        }
        if (regexFilter2 != null) {
            list.add(regexFilter2);
        }
        list.add(this.searchFilter);
        final RowFilter<EntryTableModel, Integer> andFilter = RowFilter.andFilter(list);
        this.sorter.setRowFilter(andFilter);
        if (!b2) {
            return;
        }
        final List<String> cases = FileTablePanel.report.cases;
        final List<RowFilter<? super EntryTableModel, ? super Integer>> list2 = new ArrayList<RowFilter<? super EntryTableModel, ? super Integer>>(cases.size());
        if (!cases.isEmpty()) {
            for (final String s5 : cases) {
                RowFilter<? super EntryTableModel, ? super Integer> caseFilter;
                if (FileTablePanel.strings[19].equals(s5)) {
                    caseFilter = new CaseRowFilter(this);
                }
                else {
                    caseFilter = RowFilter.regexFilter(s5, new int[] { Column.caseColumn.getIndex() });
                }
                if (caseFilter != null) {
                    list2.add(caseFilter);
                }
            }
        }
        final RowFilter<EntryTableModel, Integer> or = RowFilter.orFilter(list2);
        final List<RowFilter<? super EntryTableModel, ? super Integer>> list3 = new ArrayList<RowFilter<? super EntryTableModel, ? super Integer>>(cases.size());
        if (andFilter != null) {
            list3.add(andFilter);
        }
        if (or != null) {
            list3.add(or);
        }
        this.sorter.setRowFilter(RowFilter.andFilter(list3));
    }

    public void refreshFlags() {
        for (int j = 0; j < this.entries.size(); ++j) {
            this.entries.get(j).setFilteredOut(this.sorter.convertRowIndexToView(j) == -1);
        }
    }

    public void removeRow(final int index) {
        if (index < this.entries.size()) {
            this.entries.remove(index);
            this.tableModel.fireTableRowsDeleted(index, index);
        }
    }

    public void removeEntry(final SharedFileEntry fileEntry) {
        if (this.entries.contains(fileEntry)) {
            this.removeRow(this.entries.indexOf(fileEntry));
        }
    }

    @Contract
    public int[] countStates(final boolean b) {
        final int[] array = new int[EntryState.values().length];
        for (final SharedFileEntry fileEntry : this.entries) {
            if (fileEntry.isHidden()) {
                continue;
            }
            final EntryState state = fileEntry.getState();
            ++array[state.getCode()];
            if (!b) {
                continue;
            }
            switch (state) {
                case NEW:
                case OUTDATED: {
                    fileEntry.setSelected(true);
                    break;
                }
                case UNDEFINED:
                case UP_TO_DATE:
                case DELETED:
                case ERROR: {
                    fileEntry.setSelected(false);
                    break;
                }
            }
        }
        return array;
    }

    @NonNull
    public static List<SharedFileEntry> loadReport(@NonNull final File file, @Nullable final Profile profile) {
        final List<SharedFileEntry> list = new ArrayList<SharedFileEntry>();
        if (!file.exists()) {
            return list;
        }
        final String marker = FileTablePanel.strings[14];
        try (final BufferedReader bufferedReader = new BufferedReader(new FileReader(file))) {
            String line = "";
            while (line != null) {
                String key = line.split(FileTablePanel.strings[42])[0];
                switch (key.hashCode()) {
                    case -2052662521: {
                        if (key.equals(FileTablePanel.strings[34])) {
                            final List<String> cases = new ArrayList<String>();
                            while ((line = bufferedReader.readLine()) != null && !line.equals(FileTablePanel.strings[24])) {
                                cases.add(line);
                            }
                            FileTablePanel.report.cases = cases;
                            continue;
                        }
                        break;
                    }
                    case 808641238: {
                        if (key.equals(FileTablePanel.strings[10])) {
                            while ((line = bufferedReader.readLine()) != null && !line.equals(FileTablePanel.strings[22])) {
                                final SharedFileEntry entry = SharedFileEntry.parse(line, profile);
                                if (entry != null) {
                                    list.add(entry);
                                }
                            }
                            line = bufferedReader.readLine();
                            continue;
                        }
                        break;
                    }
                    case 2127025805: {
                        if (key.equals(FileTablePanel.strings[28])) {
                            // Skip ahead; the line following the closing key is handled by the outer loop.
                            while ((line = bufferedReader.readLine()) != null && !key.equals(FileTablePanel.strings[20])) {
                                key = line.split(FileTablePanel.strings[42])[0];
                            }
                            continue;
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
                line = bufferedReader.readLine();
            }
        }
        catch (Exception ex) {
            Log.logger.error(FileTablePanel.strings[44] + Log.describe(ex));
        }
        return list;
    }

    public List<WeakReference<EntryObserver>> getObservers(final SharedFileEntry fileEntry) {
        return this.observers.get(fileEntry);
    }

    public void addObserver(final SharedFileEntry fileEntry, final EntryObserver entryObserver) {
        List<WeakReference<EntryObserver>> observers;
        if ((observers = this.observers.get(fileEntry)) == null) {
            observers = new ArrayList<WeakReference<EntryObserver>>();
            this.observers.put(fileEntry, observers);
        }
        observers.add(new WeakReference<EntryObserver>(entryObserver));
    }

    public void notifyObservers(final SharedFileEntry fileEntry) {
        if (this.getObservers(fileEntry) == null) {
            return;
        }
        for (final WeakReference<EntryObserver> reference : this.getObservers(fileEntry)) {
            final EntryObserver entryObserver = reference.get();
            if (entryObserver != null) {
                Workspace.getInstance().getConsole().update(entryObserver, true);
            }
        }
    }

    public void debugDump() {
        System.out.println(FileTablePanel.strings[46]);
        for (final SharedFileEntry entry : this.entries) {
            Log.logger.debug(String.valueOf(entry.getPath()) + FileTablePanel.strings[43] + String.valueOf(entry.getProcessState()) + FileTablePanel.strings[30] + String.valueOf(entry.getState()) + FileTablePanel.strings[30] + entry.getSize());
        }
    }

    @Nullable
    SharedFileEntry loadEntry(@NonNull final Path path, @Nullable final FileRole fileRole) {
        final SharedFileEntry findEntryByPath = this.findEntryByPath(path);
        if (!path.toFile().exists()) {
            if (findEntryByPath != null) {
                findEntryByPath.changeState(EntryState.DELETED);
            }
            return findEntryByPath;
        }
        FileRole fileRole2 = fileRole;
        if (fileRole == null) {
            fileRole2 = this.detectOrigin(path);
        }
        final SharedFileEntry created = SharedFileEntry.create(path, fileRole2);
        if (findEntryByPath == null) {
            created.setState(EntryState.NEW);
            created.setProfile(AppContext3.getInstance().getActiveProfile());
            return created;
        }
        if (findEntryByPath.isTracked(false)) {
            this.compareVersions(created, findEntryByPath);
        }
        else {
            findEntryByPath.setUpdate(created);
            findEntryByPath.setState(EntryState.NEW);
        }
        return findEntryByPath;
    }

    @NonNull
    private FileRole detectOrigin(@Nullable final Path path) {
        if (path == null) {
            return FileRole.NULL;
        }
        if (this.isInSubscriptionDir(path)) {
            return FileRole.Subscriptions;
        }
        if (this.isInAutoloadDir(path)) {
            return FileRole.AutoloadFiles;
        }
        return FileRole.NULL;
    }

    private boolean isInSubscriptionDir(final Path path) {
        if (path.startsWith(AppConfig.getInstance().getSubscriptionDir())) {
            Log.logger.info(FileTablePanel.strings[27], path);
            return true;
        }
        return false;
    }

    private boolean isInAutoloadDir(final Path path) {
        final AppContext3 context = AppContext3.getInstance();
        if (context == null) {
            return false;
        }
        for (final Profile profile : context.getProfiles()) {
            for (final Path directory : profile.getAutoloadSettings().getDirectories()) {
                if (path.startsWith(directory)) {
                    Log.logger.info(FileTablePanel.strings[17], path);
                    return true;
                }
            }
        }
        return false;
    }

    public void compareVersions(final SharedFileEntry fileEntry, final SharedFileEntry fileEntry2) {
        final Date date = fileEntry.getDate(false);
        final Date date2 = fileEntry2.getDate(false);
        final boolean sameProcessState = fileEntry2.getProcessState() == fileEntry.getProcessState();
        final int compareTo = date.compareTo(date2);
        if (compareTo == 0 && fileEntry.getProcessState() != null && sameProcessState) {
            fileEntry2.setState(EntryState.UP_TO_DATE);
            return;
        }
        if (compareTo > 0 || fileEntry.getProcessState() != null && !sameProcessState) {
            fileEntry2.setUpdate(fileEntry);
            fileEntry2.setState(EntryState.OUTDATED);
            return;
        }
        fileEntry2.setState(EntryState.UP_TO_DATE);
    }

    void scanSubscriptions() {
        final Descriptor descriptor = AppConfig.DESCRIPTOR;
        final Path directory = AppConfig.getInstance().getSubscriptionDir();
        if (directory == null || !directory.toFile().exists()) {
            return;
        }
        final PathCollector pathCollector = new PathCollector(FileTablePanel.strings[39] + descriptor.getName());
        try {
            Files.walkFileTree(directory, pathCollector);
        }
        catch (IOException ex) {
            Log.logger.error(Log.describe(ex));
        }
        for (final String found : pathCollector.paths) {
            final SharedFileEntry loaded = this.loadEntry(Paths.get(found, new String[0]), FileRole.Subscriptions);
            if (loaded != null && this.findEntryByPath(loaded.getPath()) == null) {
                this.addEntry(loaded);
            }
        }
    }

    @Nullable
    public SharedFileEntry findEntryBySubscription(@Nullable final DataSet dataSet) {
        if (dataSet == null) {
            return null;
        }
        for (final SharedFileEntry fileEntry : this.entries) {
            if (fileEntry.getDataSet(true) == dataSet) {
                return fileEntry;
            }
        }
        return null;
    }

    @NonNull
    public List<SharedFileEntry> filterEntries(@Nullable final Profile profile, final boolean b, final boolean b2) {
        final List<SharedFileEntry> list = new ArrayList<SharedFileEntry>();
        for (final SharedFileEntry e : this.entries) {
            if (e.isFlagged() || e.getProfile() != profile || b2 && !e.isAvailable() || b && e.isTracked(true)) {
                continue;
            }
            list.add(e);
        }
        return list;
    }

    public boolean applyAction(final SharedFileEntry fileEntry, final UserAction userAction) {
        if (!canApply(fileEntry, userAction)) {
            return false;
        }
        switch (userAction) {
            case SUBSCRIBE:
            case UPDATE: {
                break;
            }
            case IGNORE: {
                fileEntry.setIgnored(true);
                fileEntry.setSelected(false);
                Downloader.resetFile(fileEntry, fileEntry.getPath(), true);
                return true;
            }
            default: {
                return false;
            }
        }
        fileEntry.setSelected(true);
        fileEntry.setIgnored(false);
        if (!fileEntry.hasLocalCopy()) {
            fileEntry.setState(EntryState.NEW);
        }
        this.updateState(fileEntry, EntryState.NEW);
        return true;
    }

    public static boolean canApply(final SharedFileEntry fileEntry, final UserAction userAction) {
        final EntryOrigin origin = fileEntry.getOrigin();
        if (origin == null) {
            return false;
        }
        if (origin.getRole() == FileRole.AutoloadFiles && userAction == UserAction.IGNORE && fileEntry.getState() != EntryState.DELETED) {
            return false;
        }
        return true;
    }

    public CompletableFuture<Boolean> updateState(final SharedFileEntry fileEntry, final EntryState entryState) {
        boolean reset = false;
        boolean download = false;
        boolean remove = false;
        switch (entryState) {
            case NEW:
            case OUTDATED: {
                reset = true;
                download = true;
                break;
            }
            case DELETED: {
                reset = true;
                remove = true;
                break;
            }
            default: {
                Log.logger.debug(FileTablePanel.strings[12] + String.valueOf(entryState));
                break;
            }
        }
        if (fileEntry.isFlagged()) {
            reset = true;
        }
        if (reset) {
            Downloader.resetFile(fileEntry, fileEntry.getPath(), true);
        }
        if (remove) {
            this.removeEntry(fileEntry);
            return CompletableFuture.completedFuture(true);
        }
        if (download) {
            fileEntry.prepareDownload();
            final Date date = fileEntry.getDate(false);
            if (date != null && !CollectionUtils.sameDate(date, new Date(0L))) {
                return Downloader.download(Downloader.createRequest(fileEntry), fileEntry, this.app);
            }
            Log.logger.warn(FileTablePanel.strings[40], fileEntry.getPath());
            return CompletableFuture.completedFuture(false);
        }
        return CompletableFuture.completedFuture(false);
    }

    public void notifyChanged(@Nullable final DataSet dataSet, @NonNull final ChangeListener2 listener) {
        final SharedFileEntry bySubscription = this.findEntryBySubscription(dataSet);
        if (bySubscription == null) {
            return;
        }
        bySubscription.markState(EntryState.OUTDATED);
        if (dataSet.getShareKey() != "") {
            dataSet.mark(listener, true);
        }
        dataSet.setValue((Key)EventKind.SHARE, (Object) null);
    }

    public void applyToEntries(@NonNull final Consumer<SharedFileEntry> consumer) {
        for (final SharedFileEntry entry : this.entries) {
            consumer.accept(entry);
        }
    }

    public static void setDebugLevel(final int debugLevel) {
        FileTablePanel.debugLevel = debugLevel;
    }

    public static int getDebugLevel() {
        return FileTablePanel.debugLevel;
    }

    public static int getRowHeightFlag() {
        int n = 0;
        if (getDebugLevel() == 0) {
            n = 10;
        }
        return n;
    }

    static {
        // Decodes the string table in fixed-size chunks, two blocks with different keys.
        final String[] decoded = new String[48];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '\r';
        setDebugLevel(50);
        int offset = -1;
        int key = 62;
        boolean lastBlock = false;
        while (true) {
            ++offset;
            final char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0: {
                        mask = 90;
                        break;
                    }
                    case 1: {
                        mask = 3;
                        break;
                    }
                    case 2: {
                        mask = 38;
                        break;
                    }
                    case 3: {
                        mask = 49;
                        break;
                    }
                    case 4: {
                        mask = 30;
                        break;
                    }
                    case 5: {
                        mask = 82;
                        break;
                    }
                    default: {
                        mask = 124;
                        break;
                    }
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                ++index;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < dataLength) {
                chunkLength = data.charAt(offset);
                continue;
            }
            if (lastBlock) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = '\u0002';
            offset = -1;
            key = 111;
            lastBlock = true;
        }
        strings = decoded;
        title = FileTablePanel.strings[41];
        helper = new ResourceLoader();
        report = new ReportData();
    }
}
