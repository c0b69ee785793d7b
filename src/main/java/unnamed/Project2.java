package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import geometry.Matrix3;
import geometry.Matrix4;
import geometry.Point32;
import geometry.Transform;

/**
 * The open project's controller: its bookings (the 4D planning), the routes its objects move along, the objects
 * of its scene, and the workspace it lives in.
 */
public class Project2 {

    private static final int[] flags = new int[0];

    private final List<Booking> bookings = new ArrayList<>();
    private final List<Route> routes = new ArrayList<>();
    private final List<Document2> objects = new ArrayList<>();
    private final Map<String, PropertyMap> keptProperties = new HashMap<>();
    private final MainFrame2 owner;
    private final ItemLoader loader = new ItemLoader(this);
    private final Point32 origin = new Point32();
    private final Matrix3 orientation = new Matrix3();
    private double scale = 1.0;
    private final ImportRegistry importRegistry = new ImportRegistry();

    public Project2(MainFrame2 owner) {
        this.owner = owner;
        orientation.setIdentity();
    }

    /** The main window the project is open in. */
    public MainFrame2 getOwner() {
        return owner;
    }

    public List<Booking> getBookings() {
        return bookings;
    }

    /** The main window's summary viewer; null without a main window. */
    public Viewer getSummary() {
        return owner == null ? null : owner.getSummary();
    }

    public Workspace getWorkspace() {
        return Workspace.getInstance();
    }

    /** Adds the data file at {@code path} to the project's workspace. */
    public void addFile(String path) {
        getWorkspace().addFile(path);
    }

    /** Ends the program at the user's request. */
    public void requestExit() {
        getWorkspace().requestExit();
    }

    public List<Route> getRoutes() {
        return routes;
    }

    /** A new route, numbered after the project's routes; it joins them when added. */
    public Route createRoute() {
        int number = routes.size() + 1;
        while (findRoute("" + number) != null) {
            number++;
        }
        return new Route("" + number);
    }

    /** Adds the route and tells the project's listeners. */
    public void addRoute(Route route) {
        if (!routes.contains(route)) {
            routes.add(route);
            EventData data = new EventData();
            data.put("route", route);
            ListenerRegistry.fire(ModelListener::routeAdded, data);
        }
    }

    public Route findRoute(String name) {
        for (Route route : routes) {
            if (route.getName() != null && route.getName().equals(name)) {
                return route;
            }
        }
        return null;
    }

    public Document2 findObject(String key) {
        for (Document2 object : objects) {
            if (object.getKey() != null && object.getKey().equals(key)) {
                return object;
            }
        }
        return null;
    }

    /** The properties the project keeps for the object known by {@code key}: as they were when first asked for. */
    public PropertyMap getProperties(String key) {
        Document2 object = findObject(key);
        if (object != null) {
            keptProperties.computeIfAbsent(key, k -> object.getPropertyMap());
        }
        return keptProperties.get(key);
    }

    public ItemLoader getLoader() {
        return loader;
    }

    public void addSequence(Booking sequence) {
        if (!bookings.contains(sequence)) {
            bookings.add(sequence);
        }
    }

    /** Keeps a sequence's edits: its points follow its position, and the project's listeners hear of it. */
    public void updateSequence(Booking sequence) {
        addSequence(sequence);
        EventData data = new EventData();
        data.put("sequence", sequence);
        ListenerRegistry.fire(ModelListener::projectModified, data);
    }

    /** Brings the points linked to {@code group} (and it) up to date with their placement. */
    public void updateGroup(Holder group) {
        group.updateTransform();
        for (Holder item : group.getGroupItems()) {
            item.updateTransform();
        }
    }

    /** Keeps the route's edits: brings it up to date and makes sure the project has it. */
    public void saveRoute(Route route) {
        route.update();
        addRoute(route);
    }

    /** The objects of the scene. */
    public List<Document2> getObjects() {
        return objects;
    }

    /** Where the project's model stands in the world. */
    public Point32 getOrigin() {
        return origin;
    }

    public Matrix3 getOrientation() {
        return orientation;
    }

    public double getScale() {
        return scale;
    }

    /** Removes the route and tells the project's listeners. */
    public void removeRoute(Route route) {
        if (routes.remove(route)) {
            EventData data = new EventData();
            data.put("route", route);
            ListenerRegistry.fire(ModelListener::routeRemoved, data);
        }
    }

    public void removeBooking(Booking booking) {
        bookings.remove(booking);
    }

    public List<Booking> findBookings(Predicate<Booking> test) {
        return bookings.stream().filter(test).collect(Collectors.toList());
    }

    /** Tells the project's listeners that the item's placement changed, and that its shown booking no longer holds. */
    public void updateItem(ImportOptions item) {
        EventData data = new EventData();
        data.put("item", item);
        ListenerRegistry.fire(ModelListener::itemMatrixModified, data);
        if (item instanceof CollectionItem) {
            getWorkspace().fireModelEvent(new ModelEvent(ModelEvent.Type.MATRIX_MODIFIED, (CollectionItem) item));
        }
        fireShownBookingChanged(item);
    }

    private void fireShownBookingChanged(Document2 item) {
        Viewer summary = getSummary();
        Booking shown = summary == null ? null : summary.getBooking();
        if (shown != null && shown.getHolders().stream().anyMatch(holder -> ((Holder) holder).getDocument() == item)) {
            getWorkspace().fireNodeChanged(shown);
        }
    }

    /** Obfuscation residue: the project's guard flags, never null, so the guarded loops take their normal path. */
    public static int[] getFlags() {
        return flags;
    }

    /** Whether the tool palette shows only its reduced set of modes, as on a touch screen. */
    public boolean isSimpleMode() {
        return ExportFormat.TOUCH_SCREEN.isEnabled();
    }

    /** Whether the profile shows the advanced tools, as its settings file, loaded at the start, says. */
    public boolean isAdvancedMode() {
        Settings3 options = AppContext3.getInstance().getOptions();
        return (options != null ? options : new Settings3(AppContext3.getInstance().getProfile())).isShowAdvanced();
    }

    public boolean isBusy() {
        return Application.getInstance().isBusy();
    }

    /** Tells the views of {@code event} about {@code subject}. */
    public void fireEvent(ViewEvent event, Object subject) {
        getWorkspace().fireViewEvent(event, subject);
    }

    /** The item selected in the project, or null. */
    public CollectionItem getCurrentItem() {
        Object item = Config.getInstance().getSelectedItem();
        return item instanceof CollectionItem ? (CollectionItem) item : null;
    }

    /** Puts the view into tool mode {@code code} with its {@code extra} argument; false where it is refused. */
    public boolean setMode(int code, String extra) {
        return Application.getInstance().setMode(code, extra);
    }

    /** The selected items: the one selected, or none. */
    public List<Object> getSelectedItems() {
        Object item = Config.getInstance().getSelectedItem();
        return item == null ? List.of() : List.of(item);
    }

    /** Selects the first of {@code items}, or nothing where there is none. */
    public void selectItems(List<Object> items) {
        Config.getInstance().setSelectedIndex(items.isEmpty() ? -1 : 0, items.isEmpty() ? null : items.get(0));
    }

    /** Selects {@code item}. */
    public void select(CollectionItem item) {
        selectItems(List.of(item));
    }

    /** Selects the group {@code group} as a whole. */
    public void selectGroup(DataSet group) {
        selectItems(List.of(group));
    }

    /** Makes the album page {@code page} the selected object. */
    public void activate(Image2 page) {
        selectItems(page == null ? List.of() : List.of(page));
    }

    /** Whether the view's options show. */
    public boolean isOptionsActive() {
        return getWorkspace().isOptionVisible();
    }

    /** How much the 3D view draws, as its graphics mode is set. */
    public QualityLevel getQualityLevel() {
        return QualityLevel.of(Settings.getGraphicsMode());
    }

    /** The look's theme, whose icons the buttons show. */
    public String getIconTheme() {
        return Environment5.getTheme();
    }

    /** What the program imported into the project, by source id. */
    public ImportRegistry getImportRegistry() {
        return importRegistry;
    }

    /** The import that {@code id} names, or null. */
    public ImportedFile findSource(String id) {
        return importRegistry.find(id);
    }

    /**
     * Takes the data set {@code source} read into the project: recorded by its source, the layer of its map document
     * where it is a map file, and an object of the scene.
     */
    public void addImport(ImportedFile source, DataSet loaded) {
        importRegistry.register(source, loaded);
        MapDocument map = source.getDocument();
        if (map == null && source.getFormat() instanceof FileType type
                && MapDocument.mapFormat(source.getFile().getName()) != null) {
            map = new MapDocument(source.getFile().toPath(), FileRole.fromType(type));
            map.setMapEntity(source.getEntryHandle() == null ? null : source.getEntryHandle().getDataSet());
        }
        if (map != null) {
            map.attachLayer(loaded);
            loaded.setMapDocument(map);
        }
        replaceNode(loaded);
    }

    /** Puts {@code node} in place of the object known by its key (it joins the objects where none is) and shows it. */
    public void replaceNode(Document2 node) {
        Document2 old = findObject(node.getKey());
        if (old == null) {
            objects.add(node);
        } else {
            objects.set(objects.indexOf(old), node);
        }
        MainFrame2.dispatch(node);
    }

    /** Takes {@code node} out of the scene's objects, and the records of its items out of the project's. */
    public void removeNode(Document2 node) {
        fireShownBookingChanged(node);
        objects.remove(node);
        MainFrame2.dispatch(node);
        if (node instanceof CollectionItem) {
            getWorkspace().fireModelEvent(new ModelEvent(ModelEvent.Type.ITEM_DELETED, (CollectionItem) node));
        } else if (node instanceof ImportOptions) {
            AppContext3.getInstance().fireSourceEvent(new Source(Source.Type.GROUPS_REMOVED, Source.Phase.END, null,
                    null, List.of((ImportOptions) node), null));
        }
        getWorkspace().deleteRecords(node);
    }

    /** Places {@code document} at {@code matrix}, its size taken {@code scale} times. */
    public static void applyMatrix(Matrix4 matrix, float scale, Document3 document) {
        Transform placement = document.getTransform(false);
        placement.set(matrix);
        placement.setScale(scale);
    }
}
