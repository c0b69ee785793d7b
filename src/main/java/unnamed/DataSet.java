package unnamed;

import java.awt.Color;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;

import javafx.util.Pair;

import geometry.Transform;

/**
 * A set of items in a document's data tree, holding items and further data sets; shown in its colour, with its
 * pairs (an item of the set with the item it is matched to), one of which is the selected one.
 */
public class DataSet extends ImportOptions {

    private final List<DataSet> children = new ArrayList<>();

    private final List<CollectionItem> entries = new ArrayList<>();

    private final List<Pair<ItemEntry, ItemEntry>> pairs = new ArrayList<>();

    private Pair<ItemEntry, ItemEntry> selectedPair;

    private long id;
    private double value;
    private final PropertyMap values = new PropertyMap();
    protected String label;
    protected String description;
    protected int count;
    protected long size;
    protected Color color = Color.WHITE;
    protected DataSetSource source;
    protected Date createdDate = new Date();
    protected Date modifiedDate;
    protected boolean active = true;
    private boolean visible = true;
    private BaseSceneLoader loader;
    private Document3 document;
    private DataSetAttributes attributes;
    private EntryHandle handle;
    private MapDocument mapDocument;

    public DataSet(String name) {
        super(name);
    }

    public DataSet(String name, Color color) {
        this(name);
        this.color = color;
    }

    /** A data set of a document under its id, holding {@code value}. */
    public DataSet(long id, double value) {
        this(String.valueOf(id));
        this.id = id;
        this.value = value;
    }

    /** A data set holding {@code properties} as its column values; its id is the first one, its key column's. */
    public static DataSet fromProperties(PropertyMap properties) {
        Object key = properties.isEmpty() ? null : properties.values().iterator().next();
        DataSet dataSet = new DataSet(key instanceof Number ? ((Number) key).longValue() : 0, 0);
        dataSet.values.putAll(properties);
        return dataSet;
    }

    public long getId() {
        return id;
    }

    public double getValue() {
        return value;
    }

    /** The set's values under their column names. */
    public PropertyMap getValues() {
        return values;
    }

    /** The data set that holds this one. */
    public DataSet getParent() {
        return getDataSet();
    }

    public String getLabel() {
        return label;
    }

    public String getDescription() {
        return description;
    }

    public int getCount() {
        return count;
    }

    public long getSize() {
        return size;
    }

    public Color getColor() {
        return color;
    }

    public DataSetSource getSource() {
        return source;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public Date getModifiedDate() {
        return modifiedDate;
    }

    public boolean isActive() {
        return active;
    }

    /** Adds a data set or an item to this set. */
    public void add(ImportOptions node) {
        if (node instanceof DataSet) {
            children.add((DataSet) node);
        } else {
            entries.add((CollectionItem) node);
        }
        node.setDataSet(this);
    }

    /** Hands each data set directly under this one to {@code action}. */
    public void forEachChild(Consumer<? super DataSet> action) {
        children.forEach(action);
    }

    /** Hands each item of this set and of all the sets below it to {@code action}. */
    public void forEachItem(Consumer<? super CollectionItem> action) {
        entries.forEach(action);
        children.forEach(child -> child.forEachItem(action));
    }

    /** The items a node stands for: the item itself, or all items of a data set and the sets below it. */
    public static List<CollectionItem> collectItems(ImportOptions node) {
        List<CollectionItem> items = new ArrayList<>();
        if (node instanceof CollectionItem) {
            items.add((CollectionItem) node);
        } else if (node instanceof DataSet) {
            ((DataSet) node).forEachItem(items::add);
        }
        return items;
    }

    /**
     * The prefix for names of items in {@code node}: with {@code nested}, the names of the data sets from this
     * one down to node's, otherwise this set's name alone; each followed by '_'.
     */
    public String namePrefix(ImportOptions node, boolean nested) {
        StringBuilder prefix = new StringBuilder(getName()).append('_');
        if (nested) {
            String below = (node instanceof DataSet ? (DataSet) node : node.getDataSet()).getPath().relativeTo(getPath());
            for (String name : below.isEmpty() ? new String[0] : below.split("/")) {
                prefix.append(name).append('_');
            }
        }
        return prefix.toString();
    }

    /** Where this set stands in the data tree. */
    public DataPath getPath() {
        LinkedList<String> names = new LinkedList<>();
        for (DataSet set = this; set != null; set = set.getDataSet()) {
            names.addFirst(set.getName());
        }
        return new DataPath(names);
    }

    /** Adds this set's line, then those of its items and of the sets below it, one level deeper. */
    @Override
    public void appendReport(List<String> lines, int depth, ImportOptions root, List<Color> colors, Transform transform) {
        super.appendReport(lines, depth, root, colors, transform);
        entries.forEach(item -> item.appendReport(lines, depth + 1, root, colors, transform));
        children.forEach(child -> child.appendReport(lines, depth + 1, root, colors, transform));
    }

    /** Adds this set's line, then those of its items and of the sets below it, one level deeper. */
    @Override
    public void appendDetail(List<String> lines, int depth, ImportOptions root, Transform transform, String separator,
            boolean units) {
        super.appendDetail(lines, depth, root, transform, separator, units);
        entries.forEach(item -> item.appendDetail(lines, depth + 1, root, transform, separator, units));
        children.forEach(child -> child.appendDetail(lines, depth + 1, root, transform, separator, units));
    }

    /** The label, or the name where there is none. */
    public String getDisplayText() {
        return label != null ? label : getName();
    }

    public Color getBorderColor() {
        return color;
    }

    public List<Pair<ItemEntry, ItemEntry>> getPairs() {
        return pairs;
    }

    public Pair<ItemEntry, ItemEntry> getSelectedPair() {
        return selectedPair;
    }

    public void setSelectedPair(Pair<ItemEntry, ItemEntry> pair) {
        selectedPair = pair;
    }

    /** The data sets directly under this one. */
    public List<DataSet> getChildren() {
        return children;
    }

    /** The scene objects among the set's items. */
    public List<SceneObject> getObjects() {
        return entries.stream().filter(SceneObject.class::isInstance).map(SceneObject.class::cast).toList();
    }

    public void setColor(Color color) {
        this.color = color;
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    /** True when the set holds only meshes (its geometry was simplified to triangles). */
    public boolean isSimplified() {
        return getObjects().stream().allMatch(o -> o.getType() == SceneObject.MESH);
    }

    /** This set and all below it, depth first. */
    public void visit(Consumer<DataSet> visitor) {
        visitor.accept(this);
        for (DataSet child : children) {
            child.visit(visitor);
        }
    }

    /** The set's entry in its document's tree, under the entry of the set that holds it. */
    public EntryHandle getHandle() {
        if (handle == null) {
            handle = new EntryHandle(this, getParent() != null ? getParent().getHandle() : null, document, false, false);
        }
        return handle;
    }

    public BaseSceneLoader getLoader() {
        return loader;
    }

    public void setLoader(BaseSceneLoader loader) {
        this.loader = loader;
    }

    public Document3 getDocument() {
        return document;
    }

    public void setDocument(Document3 document) {
        this.document = document;
    }

    /** The map document whose layer this set is, or null. */
    public MapDocument getMapDocument() {
        return mapDocument;
    }

    public void setMapDocument(MapDocument mapDocument) {
        this.mapDocument = mapDocument;
    }

    public DataSetAttributes getAttributes() {
        return attributes;
    }

    public void setAttributes(DataSetAttributes attributes) {
        this.attributes = attributes;
    }

    /** Reads the properties of one chapter of an archive. */
    public static PropertyMap readChapter(Buffer in, String heading, String geometry) throws IOException {
        return PropertyMap.read(in);
    }

    /**
     * Reads a data set written by {@link #write}: its name, properties, objects and child sets. The objects are
     * transformed, counted by type and added to the set, or handed to the document's importer when printing on
     * demand; at most {@code maxCount} objects are read, invalid ones are counted as failed.
     */
    public static DataSet read(Buffer in, String heading, String geometry, DataSet target, String rootName, Object data,
            Color color, EntryHandle entry, boolean printOnDemand, boolean writeToFile, boolean useArbitraryFile,
            Path archiveSource, Transform transform, RenderMode renderMode, File dataSourceFile,
            Map<String, List<ZipEntryPath>> zipIndex, LoaderOptions observer, String[] columns, long[] timings,
            PropertyMap typeCounts, AtomicInteger processed, AtomicInteger failed, SliderCounter counter)
            throws IOException {
        String name = in.readUTF();
        DataSet dataSet = target != null ? target : new DataSet(rootName != null ? rootName : name);
        dataSet.getValues().putAll(PropertyMap.read(in));
        if (color != null) {
            dataSet.setColor(color);
        }
        Document3 document = entry != null ? entry.getDocument() : null;
        dataSet.setDocument(document);
        for (int i = 0, n = in.readInt(); i < n; i++) {
            long start = System.nanoTime();
            SceneObject object = SceneObjectReader.read(in, document, heading, geometry, archiveSource);
            counter.increment();
            if (!object.isValid()) {
                observer.report(new Message("Invalid object {0}", object.getName()));
                failed.incrementAndGet();
                continue;
            }
            if (transform != null) {
                object.applyTransform(transform);
            }
            processed.incrementAndGet();
            if (printOnDemand && document != null && document.getImporter() != null) {
                document.getImporter().importObject(object, entry, renderMode, writeToFile, (int) object.getIndex(),
                        dataSourceFile, zipIndex);
            } else {
                dataSet.add(object);
            }
            object.finish();
            typeCounts.put(object.getType(), typeCounts.getInt(object.getType(), 0) + 1);
            if (timings != null) {
                timings[0] += System.nanoTime() - start;
            }
        }
        for (int i = 0, n = in.readInt(); i < n; i++) {
            dataSet.add(read(in, heading, geometry, null, null, data, color, entry, printOnDemand, writeToFile,
                    useArbitraryFile, archiveSource, transform, renderMode, dataSourceFile, zipIndex, observer, columns,
                    timings, typeCounts, processed, failed, counter));
        }
        return dataSet;
    }

    /** The keys the set's name and its values are kept under, apart, in a project archive's header. */
    public static final String NAME_KEY = "name", VALUES_KEY = "values";

    /** Writes the set's name and values as a project archive's header, the form {@link #readChapter} reads. */
    public void write(Encoder encoder) throws IOException {
        PropertyMap header = new PropertyMap();
        header.put(NAME_KEY, getName());
        header.put(VALUES_KEY, values);
        header.write(encoder.getOutput());
    }

    /** Writes the set in the form {@link #read} reads; objects and child sets only when asked. */
    public void write(DataOutputStream out, boolean withObjects, boolean withChildren) throws IOException {
        out.writeUTF(getName() == null ? "" : getName());
        values.write(out);
        List<SceneObject> objects = getObjects();
        out.writeInt(withObjects ? objects.size() : 0);
        if (withObjects) {
            for (SceneObject object : objects) {
                object.write(out);
            }
        }
        out.writeInt(withChildren ? children.size() : 0);
        if (withChildren) {
            for (DataSet child : children) {
                child.write(out, withObjects, true);
            }
        }
    }

    private final Map<PropertyType, List<java.util.function.BiConsumer<DataSet, Object>>> listeners =
            new java.util.EnumMap<>(PropertyType.class);
    private boolean updating;
    private boolean locked;
    private String shareKey = "";
    private final java.util.Set<ChangeListener2> marks = java.util.EnumSet.noneOf(ChangeListener2.class);
    private final Map<Key, Object> components = new java.util.HashMap<>();

    /** Reads a data set file written by {@link #write}, known by {@code source}; null when it can't be read. */
    public static DataSet load(DataSetSource source, Path file) {
        try (Buffer in = new Buffer(new java.io.BufferedInputStream(java.nio.file.Files.newInputStream(file)))) {
            DataSet dataSet = read(in, null, null, null, null, null, null, null, false, false, false, file, null, null,
                    file.toFile(), null, new LoaderOptions(), null, null, new PropertyMap(), new AtomicInteger(),
                    new AtomicInteger(), new SliderCounter());
            dataSet.source = source;
            return dataSet;
        } catch (IOException e) {
            Log.logger.error(file + ": " + Log.stackTrace(e));
            return null;
        }
    }

    /** The manager that takes loaded data into the project's entries. */
    public EntryManager getManager() {
        Workspace workspace = Workspace.getInstance();
        return workspace == null ? null : workspace.getEntryManager();
    }

    /** The items the set holds, its sub-sets' among them. */
    public List<CollectionItem> getContent() {
        return collectItems(this);
    }

    /** The set as one item of the project tree. */
    public DataSet getItem() {
        return this;
    }

    public boolean isUpdating() {
        return updating;
    }

    /** While a set is being updated from its file, its changes are not taken as the user's. */
    public void setUpdating(boolean updating) {
        this.updating = updating;
    }

    /** The path of the set's file in a shared folder; empty when it is not shared. */
    public String getShareKey() {
        return shareKey;
    }

    public void setShareKey(String shareKey) {
        this.shareKey = shareKey;
    }

    private final ProcessInfo process = new ProcessInfo();

    /** Where the set stands in the validation process. */
    public ProcessInfo getProcess() {
        return process;
    }

    /** The validation statuses shown on the set, by name, split by commas; empty for none. */
    public String getStatus() {
        return marks.stream().map(Enum::name).collect(java.util.stream.Collectors.joining(","));
    }

    /** The prefix of the names of what is made from the set, as a shared document's file name. */
    public String getPrefix() {
        return namePrefix(this, false);
    }

    /** The value under {@code key}, which the set's values hold by the key's name (as its file keeps them). */
    public Object get(Key key) {
        return values.get(String.valueOf(key));
    }

    /** The value under {@code key} as text; empty where there is none. */
    public String getString(Key key) {
        Object value = get(key);
        return value == null ? "" : value.toString();
    }

    /** Who the set belongs to: its owner value, else the user of this program. */
    public Owner getOwner() {
        Object owner = get(DocumentKeys.OWNER_KEY);
        return new Owner(owner != null ? owner.toString() : AppConfig.getInstance().getUserName());
    }

    /** Who worked on the set last: its user value, else the user of this program. */
    public String getUser() {
        Object user = get(DocumentKeys.USER_KEY);
        return user != null ? user.toString() : AppConfig.getInstance().getUserName();
    }

    /** Sets when the set was changed; with {@code upwards} its parents take the date too. */
    public void setDate(Date date, boolean upwards) {
        modifiedDate = date;
        if (upwards && getParent() != null) {
            getParent().setDate(date, true);
        }
    }

    /** Sets or clears a validation status shown on the set. */
    public void mark(ChangeListener2 status, boolean on) {
        if (on) {
            marks.add(status);
        } else {
            marks.remove(status);
        }
    }

    public boolean isMarked(ChangeListener2 status) {
        return marks.contains(status);
    }

    /** Whether the set is locked: it takes no edits, as while it waits in the validation process. */
    public boolean isReadOnly() {
        return locked;
    }

    public void lock(boolean locked) {
        this.locked = locked;
    }

    /** Marks the set modified, and with {@code Scope.globally} its parents too. */
    public void modify(ModificationType type, boolean silent, Scope scope) {
        modifiedDate = new Date();
        if (attributes != null) {
            attributes.modified = true;
        }
        if (scope == Scope.globally && getParent() != null) {
            getParent().modify(type, silent, scope);
        }
    }

    /** Sets the value or control held under {@code key}; null removes it. */
    public void setValue(Key key, Object value) {
        if (value == null) {
            components.remove(key);
        } else {
            components.put(key, value);
        }
    }

    /**
     * The control of the set for {@code kind}, made on first use: the Share button, which opens the document dialog
     * that saves the set to a shared folder, until the validation process sets another action.
     */
    public ButtonFactory getComponent(EventKind kind) {
        return (ButtonFactory) components.computeIfAbsent(kind, k -> new ButtonFactory(new Messages(k.toString()),
                Messages.EMPTY, null, null, 16, ItemState.ENABLED, false, javax.swing.JButton.class, null, null,
                ButtonFactory.createAction(() -> new DocumentDialog(Workspace.getInstance().getFrame(),
                        new ProjectConfig(AppContext3.getInstance().getCurrent()), this).showAndGetResult())));
    }

    /** An entry made for the set becomes its entry, unless it has one. */
    void setHandle(EntryHandle entryHandle) {
        if (handle == null) {
            handle = entryHandle;
        }
    }

    /** When the set was made, in milliseconds. */
    public long getTimestamp() {
        return createdDate.getTime();
    }

    /** The set's own items. */
    public List<CollectionItem> getEntries() {
        return entries;
    }

    /** Follows a drawn flag of the set: {@code listener} is given the set and the new value. */
    public void addListener(PropertyType type, java.util.function.BiConsumer<DataSet, Object> listener) {
        listeners.computeIfAbsent(type, t -> new ArrayList<>()).add(listener);
    }

    @Override
    protected void flagChanged(PropertyType type, boolean value, boolean all) {
        if (all) {
            for (CollectionItem item : entries) {
                switch (type) {
                    case DRAWN:
                        item.setDrawn(value, false);
                        break;
                    case DRAWN_IN_3D:
                        item.setDrawn3d(value, false);
                        break;
                    default:
                        item.setDrawnInMap(value, false);
                        break;
                }
            }
        }
        listeners.getOrDefault(type, List.of()).forEach(listener -> listener.accept(this, value));
    }

    /** The views show the set anew. */
    public void refresh() {
        Workspace workspace = Workspace.getInstance();
        if (workspace != null) {
            workspace.repaintViews();
        }
    }

    /** Whether the data set's files are loaded. */
    public boolean isLoaded() {
        return getLoader() != null;
    }

    public boolean isDrawnIn3d() {
        return isDrawn3d();
    }

    /** Sets the set's property {@code key} to {@code value}; null removes it. */
    public void setProperty(PropertyKey key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
    }

    /** Sets the drawn flag {@code property}; with {@code all} the set's items follow. */
    public void setProperty(PropertyType property, boolean value, boolean all) {
        switch (property) {
            case DRAWN:
                setDrawn(value, all);
                break;
            case DRAWN_IN_3D:
                setDrawn3d(value, all);
                break;
            default:
                setDrawnInMap(value, all);
                break;
        }
        refresh();
    }

    /** Whether the data set is drawn in {@code device}: a 3D viewer, or else the map. */
    public boolean isShownIn(DeviceInfo device) {
        return device instanceof ViewerOptions ? isDrawnIn3d() : isDrawnInMap();
    }

    /** The document the set's changes are told in. */
    public Document3 getModel() {
        return getDocument();
    }

    /** The first item of the set, or null. */
    public CollectionItem firstItem() {
        return entries.isEmpty() ? null : entries.get(0);
    }

    /** Keeps {@code value} under {@code key} among the set's values; with {@code modify} the set is marked modified. */
    public void setProperty(String key, Object value, boolean modify) {
        values.put(key, value);
        if (modify) {
            markModified(ModificationType.GROUP_MODIFIED_LIGHT, false, ModifiedField.datelastmodified);
        }
    }

    /** Marks the set modified; where {@code field} is the last-modified date, the sets holding it take it too. */
    public void markModified(ModificationType type, boolean silent, ModifiedField field) {
        modify(type, silent, Scope.locally);
        if (field == ModifiedField.datelastmodified) {
            setDate(modifiedDate, true);
        }
    }

    /** The data set at the top of the tree this one stands in. */
    public DataSet getRootGroup() {
        DataSet root = this;
        while (root.getParent() != null) {
            root = root.getParent();
        }
        return root;
    }
}
