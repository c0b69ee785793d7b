package unnamed;

import geometry.Point32;
import geometry.Transform;

import java.io.IOException;
import java.nio.file.Path;

import geometry.Transform;

/** The document the program opens: the project it belongs to and its placement in the project. */
public class Document3 {

    private Account account;
    private DataStore dataStore;
    private DocumentData documentData;
    private final Layer layer = new Layer(this);
    private final DocumentNotifier notifier = new DocumentNotifier(this);

    public Document3(Account account) {
        this.account = account;
    }

    /**
     * The document at {@code path} (a project folder or a file in it) of {@code account}, which may be null, opened
     * for reading only when {@code readOnly} is set (the document keeps no state that this changes).
     */
    public Document3(Account account, Path path, boolean readOnly) {
        this.account = account;
        this.path = path;
    }

    /** The document's root folder: its project's, else its file's folder. */
    public Path getRootPath() {
        if (path == null) {
            return account.getLocation();
        }
        return path.toFile().isDirectory() ? path : path.toAbsolutePath().getParent();
    }

    protected Document3() {
    }

    private MediaCollection media;

    /** The document's media: the files of its media folder, and those added to it while the program runs. */
    public MediaCollection getMedia() {
        if (media == null) {
            media = new MediaCollection("Media", getRootPath().resolve(Workspace.MEDIA_FOLDER), true);
        }
        return media;
    }

    public Account getAccount() {
        return account;
    }

    protected void setAccount(Account account) {
        this.account = account;
    }

    /** The document's name: its project's. */
    public String getName() {
        return account == null ? null : account.getName();
    }

    /** The document's data: its data tree under its project's key and name. */
    public DocumentData getDocumentData() {
        if (documentData == null) {
            documentData = new DocumentData(account == null ? 0 : account.getKey(), getName());
        }
        return documentData;
    }

    /** The project's media store, open while the document is. */
    public DataStore getDataStore() {
        return dataStore;
    }

    public void setDataStore(DataStore dataStore) {
        this.dataStore = dataStore;
    }

    /** Opens the project in {@code path} as a document of {@code kind}; null when it can't be read. */
    public static Document3 load(Path path, Class<? extends Account> kind, String type) {
        try {
            Account account = kind.cast(Account.open(path, false));
            Log.logger.info("{} {}", type, account.getDirectory());
            return new Document3(account);
        } catch (IOException e) {
            Log.logger.error(Log.stackTrace(e));
            return null;
        }
    }

    private final Transform transform = MatrixOps.identity();

    /** The document's placement in the world, or a copy of it. */
    public Transform getTransform(boolean copy) {
        if (!copy) {
            return transform;
        }
        Transform t = new Transform();
        t.set(transform);
        return t;
    }

    /** The point (x, y, z) in the document's coordinates; given in world coordinates, through its placement. */
    public Point32 toPosition(double x, double y, double z, boolean world) {
        Point32 point = new Point32(x, y, z);
        if (world) {
            Transform inverse = getTransform(true);
            inverse.invert();
            inverse.transform(point);
        }
        return point;
    }

    /** Makes the document ready for imports: its media store opened where its project has one and none is open. */
    public void prepare() {
        if (dataStore == null && account != null) {
            Workspace.getInstance().openStore(this);
        }
    }

    /** Shows the document's new state in the main window. */
    public void refresh() {
        MainFrame2.dispatch(this);
    }

    private Album album;

    /** The document's album of images, named after it. */
    public Album getAlbum() {
        if (album == null) {
            album = new Album(getName());
            album.account = getAccount();
        }
        return album;
    }

    private Path path;
    private ObjectImporter importer;
    /**
     * Turns a world point, in place, into its pixel in the document's layer (depth in front of the camera as z);
     * with {@code wholePixels} x and y are rounded.
     */
    public void toView(Point32 point, boolean wholePixels) {
        Point32 pixel = layer.project(point);
        if (wholePixels) {
            pixel.x = Math.round(pixel.x);
            pixel.y = Math.round(pixel.y);
        }
        point.set(pixel);
    }

    /** The document's file. */
    public Path getPath() {
        return path;
    }

    public void setPath(Path path) {
        this.path = path;
    }

    /** The importer of the document's on-demand objects, or null. */
    public ObjectImporter getImporter() {
        return importer;
    }

    public void setImporter(ObjectImporter importer) {
        this.importer = importer;
    }

    /** The layer the document's data is drawn in. */
    public Layer getLayer() {
        return layer;
    }

    /** Carries out the commands of the document's map documents: export and removal. */
    public DocumentNotifier getNotifier() {
        return notifier;
    }

    /**
     * The document's shape factory: a new, empty shape of type id {@code typeId} in this document, as a tool starts
     * it or a saved shape is read back into; null where the id is no shape's.
     */
    public Shape createShape(int typeId) {
        Shape shape = newShape(typeId);
        if (shape != null) {
            register(shape);
        }
        return shape;
    }

    private Shape newShape(int typeId) {
        Workspace workspace = Workspace.getInstance();
        switch (typeId) {
            case Sphere.TYPE_ID:
                return new Sphere(workspace, this);
            case PrismShape.TYPE_ID:
                return new PrismShape(workspace, this);
            case QuadPanel.TYPE_CODE:
                return new QuadPanel(workspace, this);
            case CylinderObject.TYPE_ID:
                return new CylinderObject(workspace, this);
            case SurfaceShape.TYPE_ID:
                return new SurfaceShape(workspace, this);
            case PrismSection.TYPE_ID:
                return new PrismSection(workspace, this);
            default:
                return null;
        }
    }

    private final ShapeGroup shapes = new ShapeGroup();

    /** The document's measurement shapes: the group it keeps among the program's ({@link AppSettings#entries}). */
    public ShapeGroup getShapes() {
        return shapes;
    }

    /** Registers {@code shape} in the document's group, and the group among the program's shape groups. */
    public void register(Shape shape) {
        if (!shapes.getShapes().contains(shape)) {
            shapes.getShapes().add(shape);
        }
        if (!AppSettings.entries.contains(shapes)) {
            AppSettings.entries.add(shapes);
        }
    }

    /**
     * Keeps a made shape in the document's data, which the project saves: a scene object of the shape's type id,
     * the next of the data's root set, holding the shape.
     */
    public void addShape(Shape shape) {
        DataSet root = getDocumentData().getRootDataSet();
        if (root.getObjects().stream().noneMatch(object -> object.getShape() == shape)) {
            SceneObject object = new SceneObject(shape.getTypeId(), 0L, root.getObjects().size(), shape.getName(),
                    new PropertyMap(), new float[0], new int[0]);
            object.setShape(shape);
            root.add(object);
        }
    }

    private DataSet defaultDataSet;

    /** The data set new items go to where none is chosen: one named after the document, made when first asked. */
    public DataSet getDefaultDataSet() {
        if (defaultDataSet == null) {
            defaultDataSet = new DataSet(getName());
            defaultDataSet.setDocument(this);
        }
        return defaultDataSet;
    }

    /** The node of the document's data that solids' constraints are found in: its default data set. */
    public EventHandler getDataSetNode() {
        return new EventHandler(getDefaultDataSet());
    }

    /** Tells the document's views of changes to its data: its layer. */
    public Layer getChangeHandler() {
        return layer;
    }

    /** The scene the document is shown in, known by the document's name. */
    public Scene getScene() {
        return new Scene(getName());
    }

    /** Adds {@code item} to the document under the data-tree entry {@code parent} (its data set). */
    public void addItem(CollectionItem item, EntryHandle parent, ItemPolicy policy, boolean undoable, int position,
            Object after) {
        item.document = this;
        if (parent != null && parent.getDataSet() != null) {
            parent.getDataSet().add(item);
        }
    }
}
