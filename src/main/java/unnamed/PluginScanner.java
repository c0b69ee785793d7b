/*
 * Finds plugin jars, loads each one's entry class through its own class loader, and keeps the
 * resulting Plugin objects in a map keyed by plugin name. Scanning a path calls registerJar for
 * each matching file: registerJar loads and checks the plugin, copies selected jar entries into a
 * shared plugin directory, and then registers and initializes it with the workspace and this
 * scanner. Watched directories are scanned once and also registered with a WatchService, and a
 * timer task drains their events later. collect passes a caller's object and result list to every
 * registered plugin. The static block must fill the string table before it builds the shared
 * instance, because the constructor and its helpers look up messages and names by index in that
 * table.
 */
package unnamed;

import annotations.Nullable;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.FileSystems;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.jar.JarFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;

import static java.nio.file.StandardWatchEventKinds.ENTRY_CREATE;
import static java.nio.file.StandardWatchEventKinds.ENTRY_DELETE;
import static java.nio.file.StandardWatchEventKinds.ENTRY_MODIFY;

public class PluginScanner {
    /**
     * Keyed by Plugin.getName(). registerPlugin overwrites any entry with the same name, and
     * isRegistered counts only non-null values.
     */
    private final Map<String, Plugin> plugins;
    /**
     * Each slot matches the watch path at the same index. After a NoSuchFileException only the
     * keys registered before the failure remain, and after any other exception the array is empty.
     */
    private final WatchKey[] watchKeys;
    /**
     * Built with no workspace and empty path arrays, so creating it scans and watches nothing.
     */
    public static final PluginScanner instance;
    /**
     * Handed to every plugin's initialize call and may be null there.
     */
    @Nullable
    private Workspace workspace;
    /**
     * Looked up by fixed index throughout the class.
     */
    private static final String[] strings;

    static {
        // Entries are filled in order from index 0, first from one blob and then from the other.
        String[] decoded = new String[57];
        int count = 0;
        // the strings are stored as two XOR-masked blobs of length-prefixed chunks
        String[] blobs = {"", ""};
        // These are the lengths of each blob's first chunk. Every later chunk length is the
        // character that follows the previous chunk.
        char[] firstLengths = {'&', '%'};
        int[] keys = {49, 109};
        int[] mask = {116, 75, 41, 24, 51, 19, 49};
        for (int pass = 0; pass < 2; pass++) {
            String blob = blobs[pass];
            int length = firstLengths[pass];
            int pos = -1;
            while (true) {
                pos++;
                // pos starts at -1 and is incremented before the read, so the first chunk starts
                // at 0. For a chunk of length 3, pos ends at 3, the index of the next length
                // character, and the next pass reads from 4.
                char[] chars = blob.substring(pos, pos + length).toCharArray();
                int j = 0;
                do {
                    // Each character is XORed with the pass key and with a mask entry that repeats
                    // every 7 characters. Because XOR undoes itself, the same step both masks and
                    // unmasks.
                    chars[j] = (char) (chars[j] ^ (keys[pass] ^ mask[j % 7]));
                    j++;
                } while (j < chars.length);
                decoded[count++] = new String(chars).intern();
                pos += length;
                if (pos >= blob.length()) {
                    break;
                }
                length = blob.charAt(pos);
            }
        }
        strings = decoded;
        instance = new PluginScanner(null, new File[0], new File[0]);
    }

    /**
     * getExtension returns the text after the last dot, and the comparison is case-sensitive.
     * Debug mode accepts either of two extensions, and normal mode accepts one.
     */
    private FilenameFilter extensionFilter() {
        if (Flag.DebugMode.isEnabled()) {
            return (FilenameFilter) (dir, name) -> {
                if (strings[41].equals(FilenameUtils.getExtension(name)))
                    return true;
                if (strings[47].equals(FilenameUtils.getExtension(name)))
                    return true;
                return false;
            };
        } else {
            return (FilenameFilter) (dir, name) -> strings[42].equals(FilenameUtils.getExtension(name));
        }
    }

    /**
     * Throws whenever it is invoked, including through reflection.
     */
    private PluginScanner() {
        throw new IllegalAccessError(strings[48]);
    }

    /**
     * Scan paths are registered first. Each watch path is then scanned, registered for create and
     * modify events on a shared WatchService, and gets its own processEvents run scheduled after
     * 500 ms.
     */
    public PluginScanner(@Nullable Workspace workspace, File[] scanPaths, File[] watchPaths) {
        this.plugins = new HashMap<>();
        this.workspace = workspace;
        for (File scanPath: scanPaths) {
            Log.labelText.debug(strings[51] + scanPath);
            scan(scanPath);
        }
        // Sized to the number of watch paths so that index i always belongs to watchPaths[i].
        WatchKey[] keys = new WatchKey[watchPaths.length];
        try {
            if (watchPaths.length > 0) {
                WatchService watchService = FileSystems.getDefault().newWatchService();
                for (int i = 0; i < watchPaths.length; i++) {
                    File watchPath = watchPaths[i];
                    Log.labelText.debug(strings[12] + watchPath);
                    scan(watchPath);
                    keys[i] = watchPath.toPath().register(watchService, ENTRY_CREATE, ENTRY_MODIFY);
                    Timer.schedule(this::processEvents, 500L);
                }
            }
        } catch (NoSuchFileException e) {
            Log.labelText.warn(strings[55]);
            // Keeps the keys for the paths that registered before the missing one.
            keys = Arrays.stream(keys).filter(Objects::nonNull).toArray(WatchKey[]::new);
        } catch (Exception e) {
            Log.labelText.error(Log.formatException(e));
            keys = new WatchKey[0];
        }
        watchKeys = keys;
        if (Debug.isEnabled()) {
            for (final String path : new String[0]) {
                // An entry holds a class path, a class name and an optional third part for the
                // libs directory. Without that third part, libsdir is null.
                final String[] entry = path.split(strings[5]);
                final String classPath = entry[0];
                final String classname = entry[1];
                final String libsdir = entry.length == 3 ? entry[2] : null;
                final Path target = Paths.get(strings[29] + classPath);
                this.loadFromPath(target, classname, libsdir);
            }
        }
    }

    /**
     * Only pending events are handled, and nothing here reschedules the task. Create events
     * register the new file. Modify events match neither branch.
     */
    private void processEvents() {
        if (watchKeys == null) {
            return;
        }
        for (WatchKey watchKey : watchKeys) {
            for (WatchEvent<?> watchEvent : watchKey.pollEvents()) {
                // The event context is relative to the watched directory, so it is resolved
                // against that directory to get a usable path.
                Path p = ((Path) watchKey.watchable()).resolve((Path) watchEvent.context());
                if (watchEvent.kind() == ENTRY_CREATE) {
                    this.registerJar(p.toAbsolutePath().toFile());
                } else if (watchEvent.kind() == ENTRY_DELETE) {
                    this.ignore(this.loadPluginName(p.toAbsolutePath().toFile()));
                }
            }
            // Without reset, the key is not signalled again for later events.
            watchKey.reset();
        }
    }

    /**
     * Returns true at once if the name is already registered. Otherwise it loads the class through
     * this class's own loader, then instantiates and registers it. It returns true only if the
     * registered name equals canonicalName and the plugin is enabled. A plugin whose name differs
     * (for example "B" for "a.B") stays registered but gives false. Each caught failure is logged
     * and gives false.
     */
    public boolean hasPlugin(String canonicalName) {
        if (this.isRegistered(canonicalName)) {
            return true;
        }
        ClassLoader scl = this.getClass().getClassLoader();
        Class<?> cLoaderLoadedClass = null;
        boolean loadedPlugin = true;
        try {
            cLoaderLoadedClass = scl.loadClass(NameRemapper.remapTypeDescriptor(canonicalName));
            if (cLoaderLoadedClass != null) {
                var plugin = this.instantiatePlugin(cLoaderLoadedClass, scl);
                // When instantiation yields null, registerPlugin returns null and the equals test
                // fails, so isEnabled is never called on null.
                if (!canonicalName.equals(this.registerPlugin(plugin, scl)) || !plugin.isEnabled()) {
                    loadedPlugin = false;
                }
            } else {
                loadedPlugin = false;
            }
        } catch (ClassNotFoundException e) {
            Log.labelText.debug(strings[24] + canonicalName);
            loadedPlugin = false;
        } catch (InstantiationException e) {
            Log.labelText.debug(strings[38] + canonicalName);
            loadedPlugin = false;
        } catch (IllegalAccessException e) {
            Log.labelText.debug(strings[36] + canonicalName);
            loadedPlugin = false;
        } catch (SecurityException e) {
            Log.labelText.debug(strings[18] + canonicalName);
            loadedPlugin = false;
        } catch (IllegalArgumentException e) {
            Log.labelText.debug(strings[54] + canonicalName);
            loadedPlugin = false;
        } catch (InvocationTargetException e) {
            Log.labelText.debug(strings[54] + canonicalName);
            loadedPlugin = false;
        }
        return loadedPlugin;
    }

    /**
     * Returns null, without logging, when the manifest lacks the entry attribute. Every caught
     * exception, including the NullPointerException from a jar with no manifest, is logged and
     * then falls through to the final error and null.
     */
    private Plugin loadJarPlugin(final File pluginCandidate) {
        final String entrypoint;

        try (final JarFile file = new JarFile(pluginCandidate);){
            entrypoint = file.getManifest().getMainAttributes().getValue(strings[10]);

            if (entrypoint != null) {
                final URL[] cl = new URL[]{new URL(strings[22] + pluginCandidate.getAbsolutePath() + strings[17])};
                // A new loader is created on every call, so loading the same jar twice gives two
                // distinct Class objects and instances.
                final URLClassLoader clsLoader = URLClassLoader.newInstance(cl, Thread.currentThread().getContextClassLoader());
                if (entrypoint != null) {
                    final Class<?> c = clsLoader.loadClass(NameRemapper.remapTypeDescriptor(entrypoint));
                    Log.labelText.debug(strings[21] + describeClass(c));
                    return instantiatePlugin(c, clsLoader);
                } else {
                    Log.labelText.error(String.format(strings[30]));
                }
            } else {
                return null;
            }
        } catch(ClassNotFoundException e) {
            Log.labelText.error(String.format(strings[34]));
        } catch(IOException e) {
            Log.labelText.error(String.format(strings[20]));
        } catch(InstantiationException e) {
            Log.labelText.error(String.format(strings[27]));
            Log.labelText.error(Log.formatException(e));
        } catch(IllegalAccessException e) {
            Log.labelText.error(String.format(strings[33]));
            Log.labelText.error(Log.formatException(e));
        } catch(Exception e) {
            Log.labelText.error(String.format(strings[8]));
            Log.labelText.error(Log.formatException(e));
        }
        Log.labelText.error(String.format(strings[40]));
        return null;
    }

    /**
     * Builds a loader from the class path's resolved output location plus jar URLs gathered from
     * each libs entry, then instantiates and registers the named class. Failures are printed to
     * standard error and give null.
     */
    private Plugin loadFromPath(Path classPath, String mainPluginClass, String libsDir) {
        try {
            List<URL> urls = new ArrayList<>();
            urls.add(classPath.resolve(strings[4]).toUri().toURL());
            if (libsDir != null) {
                for (String relativeLibPath : libsDir.split("")) {
                    var libPath = classPath.resolve(relativeLibPath).toFile();
                    urls.addAll(collectUrls(libPath, classPath.resolve(strings[53]).toFile()));
                }
            }
            URL[] cl = new URL[urls.size()];
            for (int i = 0; i < urls.size(); i++) {
                cl[i] = urls.get(i);
            }
            var classLoader = URLClassLoader.newInstance(cl, Thread.currentThread().getContextClassLoader());
            var plugin = this.instantiatePlugin(classLoader.loadClass(NameRemapper.remapTypeDescriptor(mainPluginClass)), classLoader);
            registerPlugin(plugin, classLoader);
            return plugin;
        } catch (MalformedURLException e) {
            e.printStackTrace(System.err);
            return null;
        } catch (ClassNotFoundException e) {
            e.printStackTrace(System.err);
            return null;
        } catch (InstantiationException e) {
            e.printStackTrace(System.err);
            return null;
        } catch (IllegalAccessException e) {
            e.printStackTrace(System.err);
        } catch (IOException e) {
            e.printStackTrace(System.err);
        } catch (SecurityException e) {
            e.printStackTrace(System.err);
        } catch (IllegalArgumentException e) {
            e.printStackTrace(System.err);
        } catch (InvocationTargetException e) {
            e.printStackTrace(System.err);
        }

        return null;
    }

    /**
     * If libsDir is not a directory, the result is empty. Files with one suffix are copied into
     * the plugin directory unless a file with that name already exists there, so existing copies
     * are never overwritten. Files with the other suffix are returned as URLs that point into
     * libsDir itself.
     */
    public Collection<? extends URL> collectUrls(File libsDir, File classPath) throws IOException {
        var collection = new ArrayList<URL>();
        if (libsDir.isDirectory()) {
            String[] libs = libsDir.list((dir, name) -> name.toLowerCase().endsWith(strings[50]));
            var libPluginShared = getPluginDir();

            // mkdirs also creates any missing parent directories.
            if (!libPluginShared.toFile().exists())
                libPluginShared.toFile().mkdirs();
            var installedLibsDir = libsDir.toPath();
            for (String lib : libs) {
                var targetFileDevInstall = installedLibsDir.resolve(lib).toFile();
                var targetFilePrePkg = libPluginShared.resolve(lib).toFile();
                if (!targetFilePrePkg.exists())
                    FileUtils.copyFile(targetFileDevInstall, targetFilePrePkg);
            }
            String[] binaries = libsDir.list((dir, name) -> name.toLowerCase().endsWith(strings[28]));
            classPath.toPath();
            for (String binary : binaries) {
                collection.add(installedLibsDir.resolve(binary).toUri().toURL());
            }
        }
        return collection;
    }

    /**
     * The plugin's loader is set as the thread's context loader while the constructor runs, and
     * the previous loader is restored on both success and failure. A class that is not a Plugin
     * subtype is reported but still instantiated, and the method then returns null.
     */
    private Plugin instantiatePlugin(Class<?> pluginMainClass, ClassLoader loader) throws InstantiationException, IllegalAccessException, SecurityException, IllegalArgumentException, InvocationTargetException {
        Plugin p = null;
        final var threadLocalClassLoader = Thread.currentThread().getContextClassLoader();
        try {
            // In debug mode, the annotated paths' libraries are copied into the plugin directory
            // before the class is instantiated.
            if (Debug.isEnabled() && pluginMainClass.isAnnotationPresent(ScanPaths.class)) {
                var dstBase = PluginScanner.this.getPluginDir().toFile();
                for (String path : pluginMainClass.getAnnotation(ScanPaths.class).paths()) {
                    var srcBase = Paths.get(strings[44] + path).toFile();
                    try {
                        collectUrls(srcBase, dstBase);
                    } catch (IOException e) {
                        Log.labelText.debug(String.format(strings[31], srcBase, dstBase));
                    }
                }
            }
            if (!(Plugin.class).isAssignableFrom(pluginMainClass)) {
                Log.labelText.error(String.format(strings[56], describeClass(pluginMainClass)));
            }

            Thread.currentThread().setContextClassLoader(loader);
            var pluginObject = pluginMainClass.newInstance();

            if ((Plugin.class).isInstance(pluginObject))
                p = (Plugin.class).cast(pluginObject);
            else
                Log.labelText.warn(String.format(strings[25], describeClass(pluginMainClass)));
        } catch (Throwable e) {
            // The context loader is restored first so that logging and the caller run under the
            // original loader.
            Thread.currentThread().setContextClassLoader(threadLocalClassLoader);

            if (p == null) {
                Log.labelText.debug(strings[1]);
                for (Method m : pluginMainClass.getDeclaredMethods()) {
                    Log.labelText.debug(strings[45] + describeMethod(m));
                }
                Log.labelText.debug(strings[6]);
                for (Class<?> c : pluginMainClass.getInterfaces()) {
                    Log.labelText.debug(strings[11] + describeClass(c));
                }

                // Walks up the superclass chain, logging each class until it reaches Object.
                while (pluginMainClass != null && !pluginMainClass.equals(Object.class)) {
                    pluginMainClass = pluginMainClass.getSuperclass();
                    Log.labelText.debug(strings[23] + describeClass(pluginMainClass));
                }
            } else {
                Log.labelText.debug(strings[37]);
            }
            // Java's precise rethrow lets this Throwable pass the declared throws clause, since
            // the try block can only raise those checked types or unchecked ones.
            throw e;
        }
        Thread.currentThread().setContextClassLoader(threadLocalClassLoader);
        if (p == null) {
            Log.labelText.debug(strings[13]);
            for (Method m : pluginMainClass.getDeclaredMethods()) {
                Log.labelText.debug(strings[11] + describeMethod(m));
            }
            Log.labelText.debug(strings[39]);
            for (Class<?> c : pluginMainClass.getInterfaces()) {
                Log.labelText.debug(strings[11] + describeClass(c));
            }

            while (pluginMainClass != null && !pluginMainClass.equals(Object.class)) {
                pluginMainClass = pluginMainClass.getSuperclass();
                Log.labelText.debug(strings[52] + describeClass(pluginMainClass));
            }
        } else {
            Log.labelText.debug(strings[15]);
        }
        return p;
    }

    private static String describeMethod(Method m) {
        return MessageFormat.format(strings[43], m.toGenericString());
    }

    /**
     * Supplies the simple name, canonical name and Class object as format arguments 0, 1 and 2.
     */
    private static String describeClass(Class<?> pluginClass) {
        return MessageFormat.format(strings[14], pluginClass.getSimpleName(), pluginClass.getCanonicalName(), pluginClass);
    }

    /**
     * Loads the jar again through a fresh class loader just to read its name. The instance is not
     * registered.
     */
    private String loadPluginName(File jarInfo) {
        Plugin plugin = this.loadJarPlugin(jarInfo);
        return plugin != null ? plugin.getName() : null;
    }

    /**
     * Debug mode uses a fixed path. Otherwise the directory sits under the application's data
     * directory.
     */
    private Path getPluginDir() {

        if (Debug.isEnabled()) {
            return (new File(strings[46])).toPath();
        }
        return Paths.get(AppConfig.getInstance().getDataDirectory()).resolve(strings[32]);
    }

    public void ignore(String pluginName) {
    }

    /**
     * The plugin goes into the map before initialize runs, so lookups by name during
     * initialization already find it.
     */
    private String registerPlugin(Plugin p, ClassLoader loader) {
        if (p == null) {
            return null;
        }
        this.plugins.put(p.getName(), p);
        p.setClassLoader(loader);
        p.initialize(workspace, this);
        Log.labelText.debug(strings[16] + p.getClass().getSimpleName());
        return p.getName();
    }
    /**
     * Returns the plugin name on success or when the name is already registered, and null if the
     * plugin is invalid or extraction fails. For a duplicate, the newly loaded instance is
     * discarded, and no extraction or replacement happens.
     */
    public String registerJar(File pluginJar) {
        Log.labelText.debug(strings[9] + pluginJar);

        Plugin plugin = loadJarPlugin(pluginJar);

        if (!isValid(plugin)) {
            Log.labelText.error(String.format(strings[2], pluginJar.toString()));
            return null;
        }
        if (isRegistered(plugin.getName())) {
            Log.labelText.error(String.format(strings[3], plugin.getName()));
            return plugin.getName();
        }
        if (!this.extractEntries(pluginJar)) {
            Log.labelText.error(String.format(strings[35], plugin.getName()));
            return null;
        }
        // The plugin class's loader is the URLClassLoader that loadJarPlugin created.
        return this.registerPlugin(plugin, plugin.getClass().getClassLoader());
    }

    private boolean isRegistered(String pluginName) {
        return this.plugins.getOrDefault(pluginName, null) != null;
    }

    /**
     * Copies entries with the chosen suffix into the plugin directory, keeping only their file
     * names. When two entries share a file name, the first one copied wins. A failed single copy
     * is only logged; false comes only from an IOException while opening or reading the jar. mkdir
     * creates just the last directory level.
     */
    private boolean extractEntries(File pluginJar) {
        try(final JarFile jarFile = new JarFile(pluginJar);) {
            var entries = jarFile.entries();
            var sharedDir = getPluginDir();
            var sharedDirFileObj = sharedDir.toFile();

            if(!(sharedDirFileObj.exists())) {
                sharedDirFileObj.mkdir();
            }
            while(entries.hasMoreElements()) {
                var jarEntry = entries.nextElement();
                String entryName = jarEntry.getName();
                if(entryName.endsWith(strings[7])) {
                    var targetOut = sharedDir.resolve(FilenameUtils.getName(entryName)).toFile();
                    if(!(targetOut.exists())) {
                        try(final InputStream r = jarFile.getInputStream(jarEntry)) {
                            targetOut.createNewFile();
                            final OutputStream w = new BufferedOutputStream(new FileOutputStream(targetOut), 4096);
                            IOUtils.copy(r, w);
                            w.close();
                        } catch(Exception e) {
                            Log.labelText.debug(Log.formatException(e));
                        }
                    }
                }
            }
            System.out.println(strings[49] + System.getProperty(strings[26]));
        } catch(IOException e) {
            Log.labelText.debug(Log.formatException(e));
            return false;
        }
        return true;
    }

    private boolean isValid(Plugin plugin) {
        return plugin != null && plugin.isCompatible();
    }


    /**
     * A missing path is ignored. A directory is listed without recursing, using the extension
     * filter, while a single file is registered whatever its extension.
     */
    public void scan(File pluginTargetPath) {
        if (!pluginTargetPath.exists()) return;

        if (pluginTargetPath.isDirectory()) {
            File[] files = pluginTargetPath.listFiles(this.extensionFilter());

            for (File file : files) {
                this.registerJar(file);
            }
        } else {
            this.registerJar(pluginTargetPath);
        }
    }

    /**
     * Empty path arrays mean nothing is scanned or watched.
     */
    static PluginScanner create(Workspace workspace) {
        return new PluginScanner(workspace, new File[0], new File[0]);
    }

    public static void main(String[] args) {
        System.out.println(strings[19]);
        final PluginScanner pluginScanner = PluginScanner.create(null);
        pluginScanner.registerJar(new File(strings[0]));
    }

    public List<Match> collectFor(Object admin) {
        List<Match> matches = new ArrayList<>();
        collect(admin, matches);
        return matches;
    }

    /**
     * Plugins are visited in HashMap order, which has no defined sequence.
     */
    public void collect(Object admin, List<Match> matchList) {
        for (Map.Entry<String, Plugin> entry : this.plugins.entrySet()) {
            entry.getValue().collect(admin, matchList);
        }
    }

    /**
     * Only the copy step matters here, because the returned URLs are discarded.
     */
    public void scanPath(String explosionPlugin) throws IOException {
        this.collectUrls(new File(explosionPlugin), new File(""));
    }
}
