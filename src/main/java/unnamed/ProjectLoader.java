/*
 * Reads a project archive back into a tree of DataSets and runs an Importer on the root. load
 * opens the archive named by the settings, lists its file entries and passes each to processEntry.
 * Header entries become EntryHandles stored in a map keyed by their directory. Chapter entries
 * become items attached to the handle of their directory. That map is the state shared by these
 * steps, so a chapter is attached only if its directory's header came earlier in the listing.
 */
package unnamed;

import java.io.IOException;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

public class ProjectLoader {

    /**
     * Supplies the archive file, scene, workspace, callbacks and the handle used as parent for the
     * archive root.
     */
    private final ImportedFile settings;
    /**
     * Filled once by the static block and indexed for log messages, the header file name and
     * chapter name prefixes.
     */
    private static final String[] labels;

    static {
        // Decodes the packed, XOR-masked string table.
        String[] decoded = new String[10];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u001f';
        int offset = -1;
        outer:
        while (true) {
            // Key for the first pass; after the first packed run ends, the key switches to 95 and
            // mode to 0 for a second run.
            int key = 127;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int mode = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                boolean check = charCount > 1;
                while (true) {
                    if (check) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            switch (mode) {
                                case 0:
                                    decoded[count++] = value;
                                    // Moves past the decoded chunk; the char found there gives the
                                    // next chunk's length, and the increment at the top of the
                                    // outer loop skips it.
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        break;
                                    }
                                    labels = decoded;
                                    break outer;
                                default:
                                    decoded[count++] = value;
                                    if ((offset += chunkLength) < packedLength) {
                                        chunkLength = packed.charAt(offset);
                                        continue outer;
                                    }
                                    packed = "";
                                    packedLength = "".length();
                                    chunkLength = ' ';
                                    offset = -1;
                                    break;
                            }
                            key = 95;
                            offset++;
                            chunk = packed.substring(offset, offset + chunkLength);
                            mode = 0;
                            break;
                        }
                        check = false;
                        continue;
                    }
                    int mask;
                    // The mask cycles with period 7 and is combined with the key, e.g. index 8
                    // gives mask 63, so the char is XORed with 127^63 = 64 on the first pass and
                    // 95^63 = 96 on the second.
                    switch (index % 7) {
                        case 0:
                            mask = 84;
                            break;
                        case 1:
                            mask = 63;
                            break;
                        case 2:
                            mask = 40;
                            break;
                        case 3:
                            mask = 124;
                            break;
                        case 4:
                            mask = 26;
                            break;
                        case 5:
                            mask = 41;
                            break;
                        default:
                            mask = 112;
                            break;
                    }
                    chars[index] = (char) (chars[index] ^ (key ^ mask));
                    index++;
                    check = true;
                }
            }
        }
    }

    public ProjectLoader(ImportedFile settings) {
        this.settings = settings;
    }

    public DataSet load() {
        try {
            // Maps each directory holding a header entry to its handle; it is filled as entries
            // are processed in listing order.
            Map<Path, EntryHandle> map = new HashMap<>();
            Path path = settings.getFile().toPath();
            ArchiveFs archive = new ArchiveFs(path, FsOption.AUTO_MOUNT);
            archive.list(ListMode.FILES).forEach(entry -> processEntry(archive, entry, map));
            // The root's handle exists only if a header sat directly in the archive root and was
            // read without error.
            EntryHandle handle = map.get(archive.resolve(new String[0]));
            if (handle != null) {
                DataSet data = handle.getDataSet();
                // Only runs after the listing is complete, so the DataSet it receives already
                // holds every attached item.
                new Importer(data, settings.getFile(), FileType.MSZ2, false, false, true, settings.getScene(), false,
                        settings.getEntryHandle(), null, settings.getLoadCallback(), settings.getErrorCallback(), null,
                        false, null, null, null).run();
                return data;
            }
            Log.info(labels[2], path);
            return null;
        } catch (IOException e) {
            // Any IO failure while opening or listing returns null, the same result as a missing
            // root header.
            Log.error(e, labels[0]);
            return null;
        }
    }

    private EntryHandle findParent(Map<Path, EntryHandle> map, Path path) {
        // Called with a header's directory, so this looks up that directory's parent, e.g. a
        // header under /a/b is linked to the handle for /a.
        Path parent = path.getParent();
        if (parent == null) {
            // A directory with no parent is the archive root, which is linked to the handle from
            // the settings.
            return settings.getEntryHandle();
        }
        return map.get(parent);
    }

    private void processEntry(ArchiveFs archive, Path path, Map<Path, EntryHandle> map) {
        AppState[] entries = Slots.getEntries();
        String name = path.getFileName().toString();
        // The hash test is a cheap first filter and equals confirms the match.
        if (name.hashCode() == 1415570193 && name.equals(labels[6])) {
            readHeader(archive, path, map);
        }
        // Separate from the header test, so one name could go through both branches.
        if (name.startsWith(labels[1])) {
            CollectionItem item = readChapter(archive, path, name);
            if (item != null) {
                attach(path, map, item);
                onItemLoaded(item);
            }
            // Slots sets this array in its static initializer, so chapter-named entries normally
            // return here and skip the log below.
            if (entries != null) {
                return;
            }
        }
        // Reached by every name without the chapter prefix, including the header.
        Log.info(labels[4], path);
    }

    /**
     * Empty hook called after each item is attached.
     */
    private void onItemLoaded(CollectionItem item) {
    }

    private void attach(Path path, Map<Path, EntryHandle> map, CollectionItem item) {
        AppState[] entries = Slots.getEntries();
        Path parent = path.getParent();
        // Null when the directory has no header or its header failed to read.
        EntryHandle handle = map.get(parent);
        // An attacher takes over placement; the item is not added to the DataSet directly unless
        // the Slots entries are null.
        if (handle != null && handle.getAttacher() != null) {
            handle.getAttacher().add(item, handle);
            if (entries != null) {
                return;
            }
        }
        if (handle == null) {
            Log.info(labels[4], path);
            return;
        }
        handle.getDataSet().add(item);
    }

    private CollectionItem readChapter(ArchiveFs archive, Path path, String name) {
        try {
            // The chapter number comes from the text after the prefix, with -1 passed as the
            // fallback.
            int number = IntParser.parse(name.substring(labels[3].length()), -1);
            try (DataReader reader = new DataReader(archive.openRead(path))) {
                FileVersionCheck check = new FileVersionCheck(number, reader, path);
                return SceneObjectReader.read(check.base(), null, labels[5], Slots.placeholder, path);
            }
        } catch (Exception e) {
            // Failures are logged and give null, so one bad chapter does not stop the rest of the
            // listing.
            Log.error(e, labels[9], path);
            return null;
        }
    }

    private void readHeader(ArchiveFs archive, Path path, Map<Path, EntryHandle> map) {
        Path parent = path.getParent();
        try (DataReader stream = new DataReader(archive.openRead(path))) {
            PropertyMap properties = DataSet.readChapter(stream, labels[7], Slots.placeholder);
            EntryHandle parentHandle = findParent(map, parent);
            // A later header in the same directory would replace this handle.
            map.put(parent, EntryHandle.create(null, properties, settings.getWorkspace(), null, null, null, parentHandle,
                    false, false));
        } catch (Exception e) {
            // The directory gets no handle, so its chapters are later logged as unattached.
            Log.error(e, labels[8], path);
        }
    }
}
