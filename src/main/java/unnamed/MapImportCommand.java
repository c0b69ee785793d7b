/*
 * Receives string-keyed request maps, picks an action by name and applies it to the current
 * document, album and data store: importing external data, resolving and selecting entries by
 * path, colouring or hiding data sets, moving the active view to a point, or opening documents.
 * handle logs each request and either starts the shared CommandServer on a background thread or
 * passes the request to dispatchCommand, which hands unrecognised names to the parent App.handle.
 * Batch imports run through waitForDownloads, which copies each stream to a local file, imports it
 * asynchronously through downloadAsync and runDownload (or loadArchive for one format), and blocks
 * until every item has reported success or failure. Imported data sets are kept per source in
 * pageCache so that later commands can reach them by name or key. Subclasses supply the attached
 * component, the stream sources, path splitting, the base file role and the published parameters.
 */
package unnamed;

import annotations.NeverNull;

import geometry.Point32;

import java.awt.Color;
import java.awt.Component;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.UnaryOperator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javafx.util.Pair;

import javax.swing.SwingUtilities;

import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

public abstract class MapImportCommand
extends App {
    /**
     * Set once in the static initializer from a stringTable entry.
     */
    static final String PRIMARY_TOKEN;
    static final String SECONDARY_TOKEN;
    /**
     * Shared server used by every handler; getEngine throws until setEngine has stored one.
     */
    protected static CommandServer engine;
    public static final int DEFAULT_PORT = 14779;
    /**
     * Port the server is started on; the static block initialises it to DEFAULT_PORT, and
     * startLoading's port parameter or setPort replace it.
     */
    protected static int port;
    /**
     * Created empty in the static block; each element pairs a parameter map with a consumer of
     * that type of map.
     */
    protected static final List<Pair<Map<String, String>, Consumer<Map<String, String>>>> pendingActions;
    /**
     * Import entries keyed by source. downloadAsync adds one per new source, and runDownload or
     * onDownloadError remove it on failure, so a failed source is created afresh on its next
     * import.
     */
    protected Map<String, ImportEntry> pageCache = new HashMap<String, ImportEntry>();
    protected ImageLoader2[] hqSlots = new ImageLoader2[2];
    protected String currentName;
    protected Document2[] taskSlots = new Document2[2];
    protected ImportEntry currentEntry;
    protected boolean active;
    /**
     * Every log message, parameter key and action name in this class is read from this table by
     * index; the static block fills it once.
     */
    private static final String[] stringTable;

    /**
     * Must run before any request that reaches getEngine, such as startLoading, refreshView,
     * setPort or loadSettings.
     */
    public static void setEngine(CommandServer server) {
        MapImportCommand.engine = server;
    }

    /**
     * Throws IllegalStateException instead of returning null, so callers can use the result
     * directly.
     */
    public static CommandServer getEngine() {
        if (engine == null) {
            throw new IllegalStateException(stringTable[105]);
        }
        return engine;
    }

    /**
     * Instance-level access to the shared server; loadSettings and runCommand go through it, and
     * as a public non-final method a subclass can override it.
     */
    public CommandServer currentEngine() {
        return MapImportCommand.getEngine();
    }

    /**
     * Entry point for one request. A missing action becomes an empty string, so dispatchCommand's
     * null branch is not reached from here, and the count comes from parseCount, which yields 0
     * when missing or non-numeric. The first if chain only chooses the log level; the second sends
     * one action to startLoading and all others, including an empty one, to dispatchCommand.
     */
    @Override
    public boolean handle(Map<String, String> params, PropertyMap properties) {
        String action = params.getOrDefault(stringTable[21], "");
        int count = MapImportCommand.parseCount(params);
        Log.debug(stringTable[32], action, count);
        if (stringTable[3].equalsIgnoreCase(action)) {
            Log.info(params.toString());
        } else if (stringTable[13].equalsIgnoreCase(action)) {
            Log.info(params.toString());
        } else if (stringTable[53].equalsIgnoreCase(action)) {
            Log.debug(params.toString());
        } else {
            Log.debug(stringTable[36], params);
        }
        if (stringTable[96].equalsIgnoreCase(action)) {
            return this.startLoading(params, action, count);
        }
        return this.dispatchCommand(action, count, params, properties);
    }

    /**
     * Registers a workspace callback that re-dispatches the same action, optionally replaces the
     * port from the parameters, then starts the server if it is not running. Returns true in every
     * case, since each exception is only logged.
     */
    private boolean startLoading(Map<String, String> params, String action, int count) {
        try {
            Consumer<Workspace> consumer = workspace -> this.dispatchCommand(action, count, params, null);
            // The consumer ignores the workspace it receives and re-runs dispatchCommand with the
            // captured action and count and with null properties.
            this.notifyWorkspaces(consumer, new ItemTitle(stringTable[62]));
            if (params.containsKey(stringTable[2])) {
                String portValue = params.get(stringTable[102]);
                try {
                    // A non-numeric value is logged and leaves the previous port in place, so the
                    // server starts on whichever port was last set.
                    port = Integer.parseInt(portValue);
                }
                catch (NumberFormatException numberFormatException) {
                    Log.error(stringTable[70], portValue);
                }
            }
            if (!getEngine().isRunning()) {
                // the server is started off the calling thread
                Runnable runnable = () -> {
                    try {
                        // Reads the static port when the thread runs, not when it was created.
                        getEngine().start(port);
                    }
                    catch (Exception exception) {
                        Log.error(stringTable[79]);
                        Log.error(Log.stackTrace(exception));
                    }
                };
                new Thread(runnable).start();
            }
        }
        catch (Exception exception) {
            Log.error(exception.getMessage());
            Log.error(Log.stackTrace(exception));
        }
        return true;
    }

    /**
     * Number of indexed items in a request, used by waitForDownloads as both loop bound and
     * completion target. A missing or blank value gives 0; a non-numeric one is logged as a
     * warning and also gives 0, e.g. "3" yields 3 while "3a" yields 0.
     */
    protected static int parseCount(Map<String, String> params) {
        int count = 0;
        try {
            String value = params.get(stringTable[87]);
            if (!CollectionUtils.isBlank(value)) {
                count = Integer.parseInt(value);
            }
        }
        catch (NumberFormatException numberFormatException) {
            Log.warn(stringTable[116]);
        }
        return count;
    }

    @Override
    public void onAttach(BackgroundTask cmd) {
        super.onAttach(cmd);
        Component component = this.getParentComponent();
        if (component == null) return;
        this.getMainWindow().attach(component);
    }

    /**
     * Swing component that onAttach adds to the main window, or null for none.
     */
    protected abstract Component getParentComponent();

    /**
     * Maps the lower-cased action name onto a helper by comparing against table entries; several
     * names can lead to the same helper. A null action and names that match nothing go to the
     * parent App.handle. A current document is required, because its data store and album are read
     * before any branch is chosen.
     */
    protected boolean dispatchCommand(String action, int count, Map<String, String> params, PropertyMap properties) {
        Document3 document = AppContext2.currentDocument();
        DataStore dataStore = document.getDataStore();
        Album album = document.getAlbum();
        if (action == null) {
            Log.debug(stringTable[130]);
            return super.handle(params, properties);
        }
        String command = action.toLowerCase();
        Log.debug(stringTable[61], command);
        if (command.equals(stringTable[55]) || command.equals(stringTable[99]) || command.equals(stringTable[51]) || command.equals(stringTable[131])) {
            return this.compilePattern(params);
        }
        if (command.equals(stringTable[49]) || command.equals(stringTable[120]) || command.equals(stringTable[73]) || command.equals(stringTable[31])) {
            // The flag is true when the command name contains a given table substring, so the same
            // helper shows or hides depending on which of the four names was sent.
            return this.applyVisibility(params, document, command.contains(stringTable[24]));
        }
        if (command.equals(stringTable[88]) || command.equals(stringTable[63])) {
            return this.matchesName(params, album);
        }
        if (command.equals(stringTable[58]) || command.equals(stringTable[15]) || command.equals(stringTable[71])) {
            // The action is passed in its original case; resolveSource lower-cases it itself to
            // decide between selecting and loading.
            return this.resolveSource(params, dataStore, action);
        }
        if (command.equals(stringTable[92]) || command.equals(stringTable[29])) {
            // Writes into the caller's property map, which is null when this call comes from
            // startLoading's workspace callback.
            this.populateParams(properties);
            return true;
        }
        if (command.equals(stringTable[37])) {
            return this.addPointFromParams(params, album);
        }
        if (command.equals(stringTable[115]) || command.equals(stringTable[30])) {
            return this.applyStyle(params, document);
        }
        if (command.equals(stringTable[89])) {
            return this.openByName(params, album);
        }
        if (command.equals(stringTable[67])) {
            return this.loadProjectFile(params, properties);
        }
        if (command.equals(stringTable[85])) {
            return this.refreshView();
        }
        if (command.equals(stringTable[68]) || command.equals(stringTable[9])) {
            // These two names return false with no action and do not reach the parent handler.
            return false;
        }
        if (command.equals(stringTable[18]) || command.equals(stringTable[60])) {
            // count tells waitForDownloads how many indexed items to read from params.
            return this.waitForDownloads(params, properties, count);
        }
        if (command.equals(stringTable[109])) {
            return this.openDocument(params, album);
        }
        Log.debug(stringTable[46], command);
        return super.handle(params, properties);
    }

    /**
     * A query: true only when the album exists, has a name, and that name equals the parameter
     * exactly (case-sensitive). A missing parameter gives false, as a non-null name never equals
     * null.
     */
    private boolean matchesName(Map<String, String> params, Album album) {
        String name = params.get(stringTable[126]);
        if (album == null) return false;
        if (album.getName() == null) return false;
        return album.getName().equals(name);
    }

    /**
     * Schedules the main window reset on the Swing event thread but stops the server at once on
     * the calling thread, so the stop can finish before the reset runs. Returns false only when
     * scheduling or stopping throws.
     */
    private boolean refreshView() {
        try {
            SwingUtilities.invokeLater(this.getMainWindow()::reset);
            getEngine().stop();
            return true;
        }
        catch (Exception exception) {
            Log.error(stringTable[22], exception.getMessage());
            return false;
        }
    }

    /**
     * Finds a data set by name and optional sub-path through findItem and applies a colour built
     * from three integer parts of the colour parameter. An absent or empty colour leaves color
     * null, which is still passed on; a data set that cannot be found is not an error and still
     * gives true. Too few parts, non-numbers and components outside 0..255 throw inside this try
     * and give false.
     */
    private boolean applyStyle(Map<String, String> params, Document3 document) {
        try {
            String name = params.get(stringTable[132]);
            String colorValue = params.get(stringTable[16]);
            // An empty path makes findItem return the named data set itself without descending.
            String path = "";
            if (params.containsKey(stringTable[94])) {
                path = params.get(stringTable[94]);
            }
            Color color = null;
            if (colorValue != null && !colorValue.equals("")) {
                String[] parts = colorValue.split("");
                color = new Color(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), Integer.parseInt(parts[2]));
            }
            DataSet item = this.findItem(name, path, document);
            if (item != null) {
                this.applyColor(item, color);
            }
            return true;
        }
        catch (Exception exception) {
            Log.error(Log.stackTrace(exception));
            return false;
        }
    }

    /**
     * Replaces the static pattern held in LoaderResult, which matchFirst later uses to relabel
     * imported items. A null or empty pattern keeps the previous one and still counts as success;
     * an invalid regex is logged and gives false without changing it.
     */
    private boolean compilePattern(Map<String, String> params) {
        String pattern = params.get(stringTable[111]);
        try {
            if (pattern == null) return true;
            if ("".equals(pattern)) return true;
            LoaderResult.namePattern = Pattern.compile(pattern);
            return true;
        }
        catch (Exception exception) {
            Log.error(stringTable[41], pattern);
            return false;
        }
    }

    /**
     * Unlike applyStyle, a data set that cannot be found gives false. For a found set, each
     * element's hidden flag is set to the opposite of visible and the element is marked for shape
     * recalculation, then the set itself is marked modified once.
     */
    private boolean applyVisibility(Map<String, String> params, Document3 document, boolean visible) {
        try {
            String name = params.get(stringTable[34]);
            String path = "";
            if (params.containsKey(stringTable[50])) {
                path = params.get(stringTable[94]);
            }
            DataSet item = this.findItem(name, path, document);
            if (item == null) return false;
            this.applyFlags(item, visible);
            return true;
        }
        catch (Exception exception) {
            Log.error(Log.stackTrace(exception));
            return false;
        }
    }

    /**
     * Handles count items indexed 0..count-1, building each parameter key by prefixing the index,
     * e.g. item 2 reads keys starting with "2". A source found in the buildEntries map is copied
     * to a file under the account location and imported asynchronously; otherwise the item counts
     * as failed at once. The method then polls every 250 ms until successes plus failures reach
     * count, and writes per-item status into properties when they are given.
     */
    private boolean waitForDownloads(Map<String, String> params, PropertyMap properties, int count) {
        Account account = AppServices.get().getAccount();
        AtomicInteger succeeded = new AtomicInteger(0);
        AtomicInteger failed = new AtomicInteger(0);
        try {
            Map<String, Sources.StreamSource> entries = this.buildEntries(params);
            for (int index = 0; index < count; index++) {
                String prefix = String.valueOf(index);
                String source = params.get(prefix + stringTable[136]);
                String title = params.get(prefix + stringTable[127]);
                String fileName = source;
                // A source with no extension gets getDefaultDirectory() appended to form fileName,
                // which is both the lookup key into entries and the basis of the local file name;
                // source itself goes unchanged to downloadAsync.
                if ("".equals(FilenameUtils.getExtension(source))) {
                    fileName = fileName + this.getDefaultDirectory();
                }
                String format = params.get(prefix + stringTable[10]);
                String mode = params.get(prefix + stringTable[86]);
                String extra = params.get(prefix + stringTable[25]);
                Sources.StreamSource entry = entries.get(fileName);
                // A missing entry, or one whose open returns null, takes the failure branch below.
                InputStream stream = entry != null ? entry.open() : null;
                if (stream != null) {
                    String localName = PathNormalizer.Names.toFileName(fileName, false);
                    File file = account.getLocation().resolve(localName).toFile();
                    // Replaces any existing file of that name; try-with-resources closes the
                    // output before the asynchronous import reads it.
                    try (FileOutputStream fileOutputStream = new FileOutputStream(file, false)) {
                        IOUtils.copy(stream, fileOutputStream);
                        fileOutputStream.flush();
                    }
                    // Runs when the import chain completes exceptionally: counts the item as
                    // failed, stores a failure value under a different status key from the other
                    // two branches, and deletes the local file.
                    Function<Throwable, Boolean> function = throwable -> {
                        Log.error(stringTable[81], title);
                        Log.error(Log.stackTrace(throwable));
                        failed.incrementAndGet();
                        if (properties != null) {
                            properties.put((Object) (prefix + stringTable[76]), (Object) stringTable[38]);
                        }
                        AppPaths.delete(file);
                        return Boolean.FALSE;
                    };
                    // If downloadAsync throws before returning a future, the outer catch ends the
                    // method with false without waiting for items already started.
                    this.downloadAsync(file, source, title, format, mode, extra).thenApply(this.createCompletionHandler(properties, succeeded, failed, prefix, file, title)).exceptionally(function);
                } else {
                    Log.error(stringTable[12], title, source);
                    failed.incrementAndGet();
                    if (properties != null) {
                        properties.put((Object) (prefix + stringTable[65]), (Object) stringTable[133]);
                    }
                }
            }
            // wait until every download has either succeeded or failed
            while (failed.get() + succeeded.get() < count) {
                // The counters are atomic because the completion handlers update them from import
                // threads; with count 0 this loop is skipped and the method returns at once.
                Thread.sleep(250L);
            }
            Log.debug(stringTable[23], succeeded.get(), count);
            return true;
        }
        catch (Exception exception) {
            Log.error(Log.stackTrace(exception));
            return false;
        }
    }

    /**
     * Builds the step that runs after an import future completes normally: TRUE counts a success
     * and stores a success status, while FALSE or null counts a failure. Either way the local copy
     * is deleted, and the result passes through unchanged to the exceptionally stage that follows.
     */
    private UnaryOperator<Boolean> createCompletionHandler(PropertyMap properties, AtomicInteger succeeded, AtomicInteger failed, String prefix, File file, String title) {
        return result -> {
            Log.debug(stringTable[20], result, succeeded.get(), failed.get());
            if (Boolean.TRUE.equals(result)) {
                succeeded.incrementAndGet();
                if (properties != null) {
                    properties.put((Object) (prefix + stringTable[65]), (Object) stringTable[48]);
                }
                Log.debug(stringTable[106], title);
            } else {
                failed.incrementAndGet();
                if (properties != null) {
                    properties.put((Object) (prefix + stringTable[65]), (Object) stringTable[133]);
                }
                Log.error(stringTable[91], title);
            }
            AppPaths.delete(file);
            return result;
        };
    }

    /**
     * Resolves a path under a root and then selects the found item or opens a loader for it.
     * select stays null for one action name, which later leads to the loader branch; for the other
     * two names it is true for one and false for the other. Returns whether findEntry produced a
     * result, even when nothing was then selected.
     */
    private boolean resolveSource(Map<String, String> params, DataStore dataStore, String action) {
        Boolean select = null;
        if (!action.toLowerCase().equals(stringTable[113])) {
            select = action.toLowerCase().equals(stringTable[52]);
        }
        // Two parameter keys are tried for the path; without either the request fails before any
        // lookup.
        String path = params.get(stringTable[110]);
        String key = params.get(stringTable[56]);
        if (path == null) {
            path = params.get(stringTable[94]);
        }
        if (path == null) return false;
        EntryHandle root = dataStore.getRoot();
        // A cached entry under key, or under key plus a suffix, only redirects the search once it
        // holds a handle, which downloadAsync sets.
        ImportEntry entry = this.pageCache.get(key);
        if (entry == null) {
            entry = this.pageCache.get(key.concat(stringTable[108]));
        }
        if (entry != null && entry.entry != null) {
            root = entry.entry;
        }
        ResolvedEntry resolved = this.findEntry(path, root);
        DataSet group = CollectionUtils.mapOrElse(resolved, r -> r.item, null);
        CollectionItem item = CollectionUtils.mapOrElse(resolved, r -> r.element, null);
        CollectionItem selected = AppContext2.selectedItem();
        // The currently selected item replaces the resolved one when its attribute equals the
        // path, unless select is true.
        if (selected != null && path.equals(selected.getAttribute(stringTable[78])) && (select == null || !select)) {
            item = selected;
        }
        // With a group but no element, the group's first item is used; the one-slot array lets the
        // lambda record it, and later callbacks return early once it is set.
        if (item == null && group != null) {
            CollectionItem[] first = new CollectionItem[1];
            first[0] = null;
            group.forEachItem(candidate -> {
                if (first[0] != null) return;
                first[0] = candidate;
            });
            if (first[0] != null) {
                item = first[0];
            }
        }
        if (item != null) {
            // Any non-null select, true or false, selects the item in the controller; null creates
            // a loader and localizes it.
            if (select != null) {
                AppContext2.controller().select(item);
            } else {
                ImageLoader2 loader = this.createLoader(item, null, true, false);
                if (loader != null) {
                    this.localize(loader, false, false);
                }
            }
        } else if (group != null) {
            // Reached when only a group was found and it has no items, so the group itself is
            // selected.
            AppContext2.controller().selectGroup(group);
        }
        return resolved != null;
    }

    /**
     * Normalises a path to a project file and passes it to the parent handler under another key,
     * changing params in place. If the first key is absent or empty the second is tried; a path
     * with a given ending is redirected into a fixed subfolder beside it; anything that does not
     * then end with Album.PROJECT_FILE gives false.
     */
    private boolean loadProjectFile(Map<String, String> params, PropertyMap properties) {
        try {
            String path = params.get(stringTable[112]);
            if (path == null || path.equals("")) {
                path = params.get(stringTable[64]);
            }
            if (path == null) {
                return false;
            }
            if (path.toLowerCase().endsWith(stringTable[83])) {
                // Replaces the file name by a fixed subfolder and Album.PROJECT_FILE within the
                // same parent directory; getParent returns null for a bare file name, and the
                // resulting exception is caught below.
                path = Paths.get(path).getParent().resolve(stringTable[101]).resolve(Album.PROJECT_FILE).toString();
            }
            if (!path.endsWith(Album.PROJECT_FILE)) {
                return false;
            }
            params.put(stringTable[123], path);
            params.remove(stringTable[93]);
            return super.handle(params, properties);
        }
        catch (Throwable throwable) {
            // Throwable is caught, so any failure is logged and gives false.
            Log.error(throwable.getMessage());
        }
        return false;
    }

    /**
     * Moves the active panel's view to a point built from three coordinates, read from one of two
     * key sets depending on whether a marker key is present. A mode parameter selects absolute
     * (used as given), direct (also set on the loader), or by default a transform through the
     * account. Returns true only when an active panel with a loader exists; missing or non-numeric
     * coordinates throw in parseDouble and give false.
     */
    private boolean addPointFromParams(Map<String, String> params, Album album) {
        String x;
        String y;
        String z;
        if (params.containsKey(stringTable[74])) {
            x = params.get(stringTable[6]);
            y = params.get(stringTable[11]);
            z = params.get(stringTable[57]);
        } else {
            x = params.get(stringTable[33]);
            y = params.get(stringTable[4]);
            z = params.get(stringTable[90]);
        }
        boolean absolute = false;
        boolean direct = false;
        if (params.containsKey(stringTable[122])) {
            // Both flags compare the same parameter value, so at most one of them is true.
            absolute = params.get(stringTable[8]).toLowerCase().equals(stringTable[17]);
            direct = params.get(stringTable[8]).toLowerCase().equals(stringTable[125]);
        }
        try {
            Account account = album.getAccount();
            Point32 point = new Point32(Double.parseDouble(x), Double.parseDouble(y), Double.parseDouble(z));
            ActionPanel panel = ActionPanel.getActive();
            ImageLoader2 loader = panel != null ? panel.getLoader() : null;
            if (loader != null) {
                if (direct) {
                    loader.setPosition(point);
                } else if (!absolute) {
                    point = account.transform(point, true);
                }
                // The move uses the controller's current target and the final point in all three
                // modes.
                panel.getController().moveTo(panel.getController().getTarget(null), null, point, account, true, true);
                return true;
            }
            Log.error(stringTable[118]);
        }
        catch (Throwable throwable) {
            Log.error(stringTable[14], params.toString());
            Log.error(Log.stackTrace(throwable));
        }
        return false;
    }

    /**
     * Activates the named document in the album, then applies it to the active scene and returns
     * the scene's result, or false when there is no scene. Exceptions, such as from a null album,
     * are logged and give false.
     */
    private boolean openDocument(Map<String, String> params, Album album) {
        try {
            Image2 document = album.findDocument(params.get(stringTable[5]));
            AppContext2.controller().activate(document);
            if (this.getActiveScene() != null) return this.getActiveScene().applyNode(document, null, null, true);
            return false;
        }
        catch (Exception exception) {
            Log.error(exception.getMessage());
        }
        return false;
    }

    /**
     * Shows the album's loader for the given name with no point; gives true unless that throws.
     */
    private boolean openByName(Map<String, String> params, Album album) {
        try {
            this.showResult(album.findLoader(params.get(stringTable[26])), null);
            return true;
        }
        catch (Exception exception) {
            Log.error(exception.getMessage());
        }
        return false;
    }

    /**
     * Value waitForDownloads appends to sources that have no extension; subclasses may override
     * it.
     */
    protected String getDefaultDirectory() {
        return ConfigStrings.activeColumn.getExtension();
    }

    /**
     * Maps each expected file name to a source it can be opened from; waitForDownloads looks items
     * up here by source, with any default suffix added.
     */
    protected abstract Map<String, Sources.StreamSource> buildEntries(Map<String, String> params) throws IOException, MalformedURLException;

    /**
     * A null root or path gives null, which resolveSource reports as failure; otherwise the
     * subclass splits the path and resolveChain, which returns a non-null result, walks it.
     */
    protected ResolvedEntry findEntry(String path, EntryHandle root) {
        if (root == null) return null;
        if (path == null) {
            return null;
        }
        return this.resolveChain(this.splitPath(path), root);
    }

    /**
     * Finds a data set by name: a pageCache hit returns its cached item, otherwise the children of
     * the base provider's data set are scanned for the first whose property equals name, so name
     * must be non-null there. A non-empty path then narrows the result through findEntry, keeping
     * the top-level set when the path resolves to no data set.
     */
    DataSet findItem(String name, String path, Document3 document) {
        DataSet item = null;
        if (!this.pageCache.containsKey(name)) {
            EntryHandle root = document.getDocumentData().getDataSet(this.getBaseProvider()).getHandle();
            if (root != null && !root.getChildren().isEmpty()) {
                Iterator iterator = root.getChildren().iterator();
                while (iterator.hasNext()) {
                    EntryHandle child = (EntryHandle) iterator.next();
                    if (name.equals(child.getProperty(stringTable[43]))) {
                        item = child.getDataSet();
                        break;
                    }
                }
            }
        } else {
            item = this.pageCache.get(name).item;
        }
        if (path == null) return item;
        if (path.equals("")) return item;
        ResolvedEntry resolved = this.findEntry(path, item.getHandle());
        if (resolved.item == null) return item;
        item = resolved.item;
        return item;
    }

    /**
     * Splits a path into parts for resolveChain, where the last part names the target and the
     * earlier parts name parent entries.
     */
    protected abstract String[] splitPath(String path);

    /**
     * Walks parts from root: each part but the last is looked up as a child, and an empty or
     * unmatched part leaves the walk at the current level. If the last part is a child with a data
     * set, that set and its first item are returned; otherwise the current level's data set is
     * searched for the first item named like the last part. Fewer than two parts give an empty
     * result. For ["", "a", "b"], "" is skipped, root moves to a if present, and b is tried first
     * as a child, then as an item name.
     */
    protected ResolvedEntry resolveChain(String[] parts, EntryHandle root) {
        ResolvedEntry result = new ResolvedEntry();
        if (parts.length < 2) {
            return result;
        }
        String last = parts[parts.length - 1];
        String[] parents = Arrays.copyOfRange(parts, 0, parts.length - 1, String[].class);
        for (int index = 0; index < parents.length; index++) {
            String part = parents[index];
            if (!part.equals("")) {
                EntryHandle child = root.find(part, (Boolean) null);
                if (child != null) {
                    root = child;
                }
            }
        }
        EntryHandle match = root.find(last, (Boolean) null);
        DataSet group = match != null ? match.getDataSet() : null;
        if (group != null) {
            result.element = group.firstItem();
            result.item = group;
            return result;
        }
        result.item = root.getDataSet();
        if (result.item == null) return result;
        CollectionItem[] found = new CollectionItem[1];
        found[0] = null;
        result.item.forEachItem(candidate -> {
            if (found[0] != null) return;
            if (candidate.getName().equals(last)) {
                found[0] = candidate;
            }
        });
        result.element = found[0];
        return result;
    }

    /**
     * Parses command-line style arguments into a loader name and an optional point, then passes
     * them to showResult. Three flags take the next argument as the name; a point flag reads the
     * next three as coordinates and transforms them through the account; an argument ending with
     * one of two suffixes also becomes the name. The last name seen wins, and an empty name gives
     * a null loader.
     */
    public void processArgs(String[] args) {
        Album album = AppContext2.currentAlbum();
        Account account = album.getAccount();
        Log.info(stringTable[19], this, Arrays.toString(args));
        String name = "";
        Point32 point = null;
        for (int index = 0; index < args.length; index++) {
            String arg = args[index];
            String lower = arg.toLowerCase();
            if (lower.equals(stringTable[77]) || lower.equals(stringTable[80]) || lower.equals(stringTable[0])) {
                name = "";
                index++;
                if (index >= args.length) {
                    continue;
                }
                name = args[index];
                continue;
            }
            if (lower.equals(stringTable[97])) {
                // The point is created even when fewer than three values follow, and then keeps
                // the default constructor's value.
                point = new Point32();
                // The check ensures three following arguments exist; e.g. with 5 arguments and the
                // flag at index 1, the values at 2, 3 and 4 are read.
                if (args.length > index + 3) {
                    index++;
                    String xValue = args[index].replace("", "");
                    index++;
                    String yValue = args[index].replace("", "");
                    index++;
                    String zValue = args[index].replace("", "");
                    try {
                        point.set(Double.parseDouble(xValue), Double.parseDouble(yValue), Double.parseDouble(zValue));
                        point = account.transform(point, true);
                    }
                    catch (NumberFormatException numberFormatException) {
                        Log.error(numberFormatException.getMessage());
                        Log.debug(stringTable[1]);
                        // On a parse error the point is set to zero rather than dropped, so
                        // showResult still receives a point.
                        point.set(0.0f, 0.0f, 0.0f);
                    }
                }
            }
            if (arg.endsWith(stringTable[119]) || arg.endsWith(stringTable[129])) {
                name = args[index];
            }
        }
        ImageLoader2 loader = null;
        if (!name.equals("")) {
            loader = album.findLoader(name);
        }
        this.showResult(loader, point);
    }

    /**
     * Builds a property map holding the loader and, when a point is given, the point, applies the
     * loader's host scene and point to the active scene view, and hands the map to the workspaces
     * through notifyWorkspaces under a fixed title.
     */
    protected void showResult(ImageLoader2 loader, Point32 point) {
        PropertyMap properties = new PropertyMap();
        properties.put(stringTable[114], loader);
        properties.put(stringTable[134], Boolean.valueOf(true));
        if (point != null) {
            properties.put(stringTable[35], point);
            properties.put((Object) stringTable[7], (Object) null);
        }
        SceneViewPanel sceneView = this.getActiveScene();
        if (sceneView != null) {
            sceneView.applyNode(CollectionUtils.mapOrElse(loader.getHost(), GroupHost::getScene, null), loader.getPoint(), null, true);
        }
        this.notifyWorkspaces(workspace -> {
            workspace.applyProperties(properties);
        }, new ItemTitle(stringTable[28]));
    }

    /**
     * Gets or creates the pageCache entry for source, then starts the import. One format goes to
     * loadFromZip; otherwise the entry's existing data set is reused after notifyLoaded, or a new
     * one is created and named after the last segment of title, and its handle becomes the import
     * target. The import runs in runDownload on a new single-thread executor, and failures there
     * become FALSE through onDownloadError.
     */
    protected CompletableFuture<Boolean> downloadAsync(File file, String source, String title, String format, String mode, String extra) throws Exception {
        Document3 document = AppContext2.currentDocument();
        DocumentData documentData = document.getDocumentData();
        DataStore dataStore = document.getDataStore();
        Album album = document.getAlbum();
        ImportEntry entry = this.pageCache.get(source);
        if (entry == null) {
            entry = new ImportEntry(title, source);
            this.pageCache.put(source, entry);
        }
        ImportEntry current = entry;
        if (stringTable[47].equals(format)) {
            return this.loadFromZip(file, document, album, current);
        }
        DataSet item = null;
        // Marked LOADING here; runDownload or onDownloadError later sets OK or ERROR.
        current.state = LoadState.LOADING;
        if (current.item != null) {
            item = current.item;
            this.notifyLoaded(item);
        }
        if (item == null) {
            // title must be non-null here; the last piece after splitting becomes the new data
            // set's name.
            String[] parts = title.split(stringTable[75]);
            item = this.createItem(source, documentData, dataStore, parts[parts.length - 1], current);
        }
        DataSet target = item;
        EntryHandle root = target.getHandle();
        ProgressTask task = new ProgressTask(false, stringTable[44]);
        DataImporter importer = new DataImporter(this, task);
        importer.importing = true;
        // Storing the set and its handle on the cache entry lets resolveSource and findItem reach
        // this data by source later.
        current.item = target;
        current.entry = root;
        // The ProgressTask is also passed to onDownloadError as its TaskStatus, so a failure there
        // is reported on the same task.
        return CompletableFuture.supplyAsync(() -> this.runDownload(file, format, mode, current, root, importer, target, this, source), Executors.newSingleThreadExecutor()).exceptionally(throwable -> this.onDownloadError(source, target, current, task, throwable));
    }

    /**
     * Creates the data set under the base provider's data set id, or 0 when that set is missing,
     * submits the entry's registration and stores source as a property on the new set.
     */
    private DataSet createItem(String source, DocumentData documentData, DataStore dataStore, String name, ImportEntry entry) {
        DataSet base = documentData.getDataSet(this.getBaseProvider());
        long baseId = base != null ? base.getId() : 0L;
        DataSet item = dataStore.create(name, 0, baseId, null).getDataSet();
        this.registerEntry(source, entry);
        item.setProperty(stringTable[135], (Object) source, true);
        return item;
    }

    /**
     * Registration runs as a task submitted to the app services rather than on the calling thread.
     */
    private void registerEntry(String source, ImportEntry entry) {
        AppServices.get().submit(new EntryRegistration(this, source, entry));
    }

    /**
     * No executor is given, so loadArchive runs on the common ForkJoin pool; any exception is
     * logged and turned into FALSE.
     */
    private CompletableFuture<Boolean> loadFromZip(File file, Document3 document, Album album, ImportEntry entry) {
        AlbumImport albumImport = new AlbumImport(document, null);
        return CompletableFuture.supplyAsync(() -> this.loadArchive(file, album, albumImport, document, entry)).exceptionally(throwable -> {
            Log.error(throwable.getMessage());
            throwable.printStackTrace();
            return Boolean.FALSE;
        });
    }

    /**
     * Fixed display for one import format: points, faces and filled areas on, labels and edges
     * off, written back after the changes.
     */
    private void configureDisplay(ImportedFile importedFile) {
        RenderSettings settings = importedFile.getRenderSettings();
        settings.setShowLabels(false);
        settings.setShowPoints(true);
        settings.setShowEdges(false);
        settings.setShowFaces(true);
        settings.setFillAreas(true);
        importedFile.setRenderSettings(settings);
    }

    /**
     * Relabels item from pattern matches. A label match takes priority; a source match is used
     * only when it differs from previous[0], the source match of the item handled just before.
     * With neither match, or a repeated source match, the item is left unchanged.
     */
    private void applyNameUpdate(@NeverNull String[] previous, @NeverNull CollectionItem item, String labelMatch, String sourceMatch) {
        LabelEdit edit = null;
        if (labelMatch != null) {
            edit = new LabelEdit();
            edit.add(item, new ItemTitle(String.format(stringTable[103], labelMatch, labelMatch)));
        } else if (sourceMatch != null) {
            if (!sourceMatch.equals(previous[0])) {
                edit = new LabelEdit();
                edit.add(item, new ItemTitle(String.format(stringTable[40], sourceMatch, sourceMatch)));
            }
        }
        if (edit == null) return;
        item.applyEdit(edit);
    }

    /**
     * Returns the whole match of the last value that fully matches LoaderResult.namePattern, or
     * null when none does; later matches overwrite earlier ones, e.g. with both "a" and "b"
     * matching, the result is "b".
     */
    private String matchFirst(String ... values) {
        Pattern pattern = LoaderResult.namePattern;
        String result = null;
        for (int index = 0; index < values.length; index++) {
            Matcher matcher = pattern.matcher(values[index]);
            if (matcher.matches()) {
                result = matcher.group();
            }
        }
        return result;
    }

    /**
     * File role whose data set serves as parent for created items and as the root that findItem
     * scans.
     */
    protected abstract FileRole getBaseProvider();

    /**
     * Posts an update carrying two boolean flags and the set's root handle with the default import
     * options; downloadAsync calls it when reusing a cached data set.
     */
    protected void notifyLoaded(DataSet item) {
        PropertyMap properties = new PropertyMap();
        EntryHandle root = item.getHandle();
        properties.put(stringTable[39], Boolean.valueOf(true));
        properties.put(stringTable[42], Boolean.valueOf(false));
        properties.put(stringTable[117], root);
        this.postUpdate(properties, ImportOptions2.DEFAULT);
    }

    private void applyColor(DataSet item, Color color) {
        // A null colour from applyStyle is passed through unchanged.
        DataStore.applyColor(item, color, true);
    }

    private void applyFlags(DataSet item, boolean visible) {
        item.forEachItem(element -> {
            element.setHidden(!visible, false, false);
            element.markModified(ModificationType.RECALCULATE_SHAPE, false);
        });
        item.markModified(ModificationType.GROUP_MODIFIED_LIGHT, false, ModifiedField.datelastmodified);
    }

    /**
     * Stores the port and starts the server on it only if it is not running; a running server
     * keeps its port, while the stored value applies to the next start.
     */
    public static void setPort(int newPort) {
        MapImportCommand.port = newPort;
        if (MapImportCommand.getEngine().isRunning()) return;
        try {
            MapImportCommand.getEngine().start(newPort);
        }
        catch (Exception exception) {
            Log.error(Log.stackTrace(exception));
        }
    }

    public static MapImportCommand getInstance() {
        // Casts the workspace singleton; a workspace of another type throws ClassCastException.
        return (MapImportCommand) Workspace.getInstance();
    }

    /**
     * Sends the request through the instance's engine when an instance exists, otherwise through
     * the static engine; both are the same unless currentEngine is overridden.
     */
    public static void loadSettings(Map<String, String> params, Consumer<Map<String, String>> consumer) {
        if (MapImportCommand.getInstance() != null) {
            MapImportCommand.getInstance().currentEngine().request(params, consumer);
            return;
        }
        MapImportCommand.getEngine().request(params, consumer);
    }

    public void runCommand() {
        // Publishes the parameters that populateParams currently writes.
        this.currentEngine().publish(this.buildParams());
    }

    /**
     * Final, so subclasses change what is published only by overriding populateParams.
     */
    protected final Map<String, String> buildParams() {
        PropertyMap properties = new PropertyMap();
        this.populateParams(properties);
        return properties.toMap();
    }

    /**
     * Writes this command's state into properties; used for publishing and by dispatchCommand's
     * query branch.
     */
    protected abstract void populateParams(PropertyMap properties);

    public abstract void setViewState(boolean shown, boolean refresh);

    /**
     * Configures an ImportedFile for the local copy, imports it into root through importer, and
     * reports the result both in the entry state and in the tracker's task status. On success
     * every imported item is relabelled while holding the lock, which downloadAsync passes as this
     * command, so runs for different sources do not relabel at the same time. A null import or any
     * Throwable removes the entry from pageCache and marks it ERROR; the return value is TRUE
     * exactly when the state ends as OK.
     */
    private Boolean runDownload(File file, String format, String mode, ImportEntry entry, EntryHandle root, DataImporter importer, DataSet target, Object lock, String source) {
        ImportedFile importedFile = new ImportedFile(this, file);
        boolean append = false;
        boolean reproject = stringTable[128].equals(format);
        boolean keepStyle = stringTable[121].equals(mode);
        ProgressPanel progressPanel = new ProgressPanel();
        progressPanel.setIndeterminate(true);
        importedFile.setProgress(progressPanel);
        ProgressTracker tracker = new ProgressTracker(importedFile);
        // Message for a null import result; replaced when an exception is thrown.
        String failureMessage = stringTable[66];
        try {
            try {
                importedFile.setTarget(root);
                importedFile.setColor((Color) null);
                importedFile.setReplace(false);
                importedFile.setCreateGroups(true);
                importedFile.configure(reproject, append, keepStyle);
                importedFile.setMerge(false);
                importedFile.setSkipHidden(false);
                importedFile.setImportStyles(true);
                importedFile.setStrict(false);
                importedFile.setKeepNames(true);
                importedFile.setInteractive(false);
                if (stringTable[59].equals(format)) {
                    this.configureDisplay(importedFile);
                }
                long start = System.nanoTime();
                DataSet imported = importer.importFile(importedFile);
                if (imported != null) {
                    if (target != null) {
                        // Elapsed time in milliseconds: nanoseconds divided by 1E6 as a double,
                        // e.g. 2,500,000 ns logs as 2.5.
                        Log.info(String.format(stringTable[72], Float.valueOf((float) ((System.nanoTime() - start) / 1E06))));
                    }
                    String[] previous = new String[1];
                    previous[0] = null;
                    synchronized (lock) {
                        imported.forEachItem(item -> this.applyNameLabel(previous, item));
                    }
                    entry.state = LoadState.OK;
                } else {
                    // remove(key, value) drops the mapping only while it still points at this
                    // entry, so a newer entry for the same source survives.
                    this.pageCache.remove(source, entry);
                    Log.error(stringTable[82]);
                    entry.state = LoadState.ERROR;
                }
            }
            catch (Throwable throwable) {
                Log.error(stringTable[95]);
                Log.error(Log.stackTrace(throwable));
                this.pageCache.remove(source, entry);
                entry.state = LoadState.ERROR;
                failureMessage = stringTable[54];
            }
        }
        finally {
            // Runs on every path, so the task is always marked complete or failed.
            TaskStatus status = tracker.getStatus();
            if (entry.state == LoadState.OK) {
                status.complete();
            } else {
                status.fail(failureMessage);
            }
        }
        return entry.state == LoadState.OK;
    }

    /**
     * Runs when the supplier completes exceptionally: removes the entry if it is still mapped,
     * marks it ERROR, fails the progress task, and returns false so the completion handler counts
     * a failure.
     */
    private Boolean onDownloadError(String source, DataSet target, ImportEntry entry, TaskStatus status, Throwable throwable) {
        Log.error(stringTable[27]);
        Log.error(throwable.getMessage());
        this.pageCache.remove(source, entry);
        entry.state = LoadState.ERROR;
        status.fail(stringTable[98]);
        return false;
    }

    /**
     * Resets the display mode property and every panel to DEFAULT, then looks for the first file
     * entry with a given ending that resolves inside the archive's folder. That entry is
     * extracted, the copy deleted, the album loaded from albumImport, and each panel switched to
     * nearest-site local areas with its area layer refreshed. An archive with no such entry still
     * reports OK.
     */
    private Boolean loadArchive(File file, Album album, AlbumImport albumImport, Document3 document, ImportEntry entry) {
        try {
            ZipInputStream zipInputStream = new ZipInputStream(new FileInputStream(file));
            this.getProperties().put(stringTable[100], Integer.valueOf(DisplayMode.DEFAULT.getIndex()));
            ActionPanel[] panels = ActionPanel.all();
            for (int index = 0; index < panels.length; index++) {
                panels[index].displayMode = DisplayMode.DEFAULT;
            }
            ZipEntry zipEntry;
            while ((zipEntry = zipInputStream.getNextEntry()) != null) {
                if (zipEntry.isDirectory() || !zipEntry.getName().endsWith(stringTable[69])) {
                    continue;
                }
                File extracted = file.toPath().getParent().resolve(zipEntry.getName()).normalize().toFile();
                // entries must not be written outside the archive's folder
                if (!extracted.toPath().startsWith(file.toPath().getParent().normalize())) {
                    continue;
                }
                extracted.createNewFile();
                Log.debug(stringTable[124], extracted.getAbsolutePath());
                FileOutputStream fileOutputStream = new FileOutputStream(extracted);
                IOUtils.copy(zipInputStream, fileOutputStream);
                fileOutputStream.flush();
                fileOutputStream.close();
                zipInputStream.closeEntry();
                extracted.delete();
                album.load(albumImport);
                this.getProperties().put(stringTable[107], Integer.valueOf(DisplayMode.DISPLAY_NEAREST_SITE_LOCAL_AREAS.getIndex()));
                ActionPanel[] updatedPanels = ActionPanel.all();
                for (int index = 0; index < updatedPanels.length; index++) {
                    ActionPanel panel = updatedPanels[index];
                    panel.displayMode = DisplayMode.DISPLAY_NEAREST_SITE_LOCAL_AREAS;
                    AreaLayer areaUnit = panel.getController().getAreaUnit();
                    if (areaUnit != null) {
                        // Posted to the event thread because this runs on a pool thread.
                        SwingUtilities.invokeLater(() -> areaUnit.refresh(document));
                    }
                }
                break;
            }
            entry.state = LoadState.OK;
            return Boolean.TRUE;
        }
        catch (Exception exception) {
            Log.error(stringTable[104]);
            Log.error(Log.stackTrace(exception));
            return Boolean.FALSE;
        }
    }

    /**
     * Matches the pattern against the item's label and each piece of its source path, applies the
     * label update, then stores the source match, even a null one, for the next item in the same
     * import.
     */
    private void applyNameLabel(String[] previous, CollectionItem item) {
        String labelMatch = this.matchFirst(new String[]{item.getLabel()});
        String sourceMatch = this.matchFirst(item.getSource().getPath().split(""));
        this.applyNameUpdate(previous, item, labelMatch, sourceMatch);
        previous[0] = sourceMatch;
    }

    // Decodes the string table: length-prefixed chunks, each XOR-ed with a part key and a rolling mask.
    static {
        // 137 slots, one past the highest index used above (136).
        String[] table = new String[137];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        // Later chunk lengths are read from the character after each chunk; only the first chunk
        // of each part has a fixed length.
        int chunkLength = 5;
        int position = -1;
        int key = 105;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            for (int index = 0; index < chars.length; index++) {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 20;
                        break;
                    case 1:
                        mask = 13;
                        break;
                    case 2:
                        mask = 88;
                        break;
                    case 3:
                        mask = 112;
                        break;
                    case 4:
                        mask = 28;
                        break;
                    case 5:
                        mask = 108;
                        break;
                    default:
                        mask = 44;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ mask));
            }
            table[count++] = new String(chars).intern();
            // When one part's data runs out, the first part switches to the second part's data,
            // key and first length; after the second part the loop ends.
            if ((position += chunkLength) < dataLength) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            data = "";
            dataLength = "".length();
            chunkLength = 6;
            position = -1;
            key = 116;
            secondPart = true;
        }
        // The fields that read the table are assigned only after it is complete.
        stringTable = table;
        SECONDARY_TOKEN = stringTable[84];
        PRIMARY_TOKEN = stringTable[45];
        // Starts with the same value as DEFAULT_PORT.
        port = 14779;
        pendingActions = new ArrayList<Pair<Map<String, String>, Consumer<Map<String, String>>>>();
    }
}
