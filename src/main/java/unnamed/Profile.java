package unnamed;

import geometry.Point32;
import geometry.Transform;
import geometry.Vector3;
import java.nio.file.Path;
import java.util.Properties;

/**
 * A named place the program works in (a project, a registry entry) with its settings, or a measurement
 * profile: the coordinates of the model taken through a transform.
 */
public class Profile {


    private String name;
    private Path location;
    private Object projectId;
    private long lastUsed;
    private final Properties settings = new Properties();
    private final ProfileView view = new ProfileView();

    public Profile(String name, Path location) {
        this.name = name;
        this.location = location;
    }

    /** The view the profile is shown in. */
    public ProfileView getView() {
        return view;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The project's folder as text; empty where it has none. */
    public String getProjectDir() {
        return location == null ? "" : location.toString();
    }

    public Path getLocation() {
        return location;
    }

    public void setLocation(Path location) {
        this.location = location;
    }

    /** Whether its place still exists. */
    public boolean isValid() {
        return location != null && location.toFile().exists();
    }

    /** The code files of this profile are named with: its name, in upper case when asked. */
    public String getCode(boolean upperCase) {
        return upperCase ? name.toUpperCase() : name;
    }

    public Object getProjectId() {
        return projectId;
    }

    public void setProjectId(Object projectId) {
        this.projectId = projectId;
    }

    /** Marks the profile as used now. */
    public void touch() {
        lastUsed = System.currentTimeMillis();
    }

    public long getLastUsed() {
        return lastUsed;
    }

    /** The project the profile is recorded under: a project's profile is its own. */
    public Account getOwner() {
        return this instanceof Account ? (Account) this : null;
    }

    public Properties getSettings() {
        return settings;
    }

    /** Whether the profile takes every item, whatever its settings file allows: its "autoUpdate" setting. */
    public boolean isAutoUpdate() {
        return Boolean.parseBoolean(settings.getProperty("autoUpdate"));
    }

    /** The folders whose files the profile loads by itself. */
    public AutoloadSettings getAutoloadSettings() {
        return new AutoloadSettings(settings.getProperty("autoload", ""));
    }

    /** The entries the profile tracks. */
    public ProfileStore getStore() {
        return new ProfileStore(settings);
    }

    @Override
    public String toString() {
        return name;
    }


    private Transform transform;

    /** A profile whose coordinates are the model's, taken through {@code transform}. */
    public Profile(Transform transform) {
        this.transform = transform;
    }

    /** The transform from model to profile coordinates or, with {@code inverse}, back. */
    public Transform getTransform(boolean inverse) {
        Transform result = new Transform();
        result.set(transform);
        if (inverse) {
            result.invert();
        }
        return result;
    }

    /** The placement of {@code document} in the scene; identity without a document. */
    public static Transform transformOf(Document3 document, boolean copy) {
        return document == null ? MatrixOps.identity() : document.getTransform(copy);
    }

    /** The model point of the profile point (x, y, z), taken back through the profile's transform. */
    public Point32 toModel(double x, double y, double z, boolean convert) {
        return through(x, y, z, convert, true);
    }

    /** The profile point of the model point (x, y, z). */
    public Point32 toDisplay(double x, double y, double z, boolean convert) {
        return through(x, y, z, convert, false);
    }

    /** The profile vector of the model vector {@code v}: its direction turned by the profile's transform. */
    public Vector3 toGlobal(Vector3 v, boolean convert) {
        Vector3 result = new Vector3(v.x, v.y, v.z);
        if (convert && transform != null) {
            getTransform(false).transform(result);
        }
        return result;
    }

    private Point32 through(double x, double y, double z, boolean convert, boolean inverse) {
        Point32 point = new Point32(x, y, z);
        if (convert && transform != null) {
            getTransform(inverse).transform(point);
        }
        return point;
    }

    private SceneGroup pointCloud;
    private final java.util.Map<FileRole, DataSet> files = new java.util.EnumMap<>(FileRole.class);

    /** The point cloud loaded for the profile, or null. */
    public SceneGroup getPointCloud() {
        return pointCloud;
    }

    public void setPointCloud(SceneGroup pointCloud) {
        this.pointCloud = pointCloud;
    }

    /** The profile's files by their role. */
    public java.util.Map<FileRole, DataSet> getFiles() {
        return files;
    }

    private Album album;

    /** The profile's pages. */
    public synchronized Album getAlbum() {
        if (album == null) {
            album = new Album(getName());
            album.account = getOwner();
        }
        return album;
    }

    /** The profile whose coordinates are in use: the open project's, else the default one. */
    public static Profile current() {
        return AppContext3.getInstance().getProfile();
    }

    /** The range of the shapes' width, in centimetres. */
    public static int minWidth() {
        return 1;
    }

    public static int maxWidth() {
        return 100;
    }

    /** The units lengths are given in: metric, imperial or custom, with the custom unit's style and scale. */
    private boolean metric = true;
    private boolean imperial;
    private boolean custom;
    private int unitStyle;
    private float unitScale = 1;
    /** The shapes' dimensions and the grid's, in metres; the label style and flags (1: first, 2: second option). */
    private float width = 0.1f;
    private float length = 10;
    private float thickness = 1;
    private float height = 1.7f;
    private float depth = 0.05f;
    private float spacing = 10;
    private float scale = 1;
    private String style;
    private int flags;

    public boolean isMetric() {
        return metric;
    }

    public void setMetric(boolean metric) {
        this.metric = metric;
    }

    public boolean isImperial() {
        return imperial;
    }

    public void setImperial(boolean imperial) {
        this.imperial = imperial;
    }

    public void setCustom(boolean custom) {
        this.custom = custom;
    }

    public void setUnitStyle(int unitStyle) {
        this.unitStyle = unitStyle;
    }

    public void setUnitScale(float unitScale) {
        this.unitScale = unitScale;
    }

    public float getWidth() {
        return width;
    }

    public void setWidth(float width) {
        this.width = width;
    }

    public float getLength() {
        return length;
    }

    public void setLength(float length) {
        this.length = length;
    }

    public float getThickness() {
        return thickness;
    }

    public void setThickness(float thickness) {
        this.thickness = thickness;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public void setDepth(float depth) {
        this.depth = depth;
    }

    public float getSpacing() {
        return spacing;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
    }

    public float getScale() {
        return scale;
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    /** The transform of {@code profile} (none: the identity), shifted by {@code datum} where one is given. */
    public static Transform getTransform(GeoDatum datum, Profile profile, boolean inverse) {
        Transform result = profile == null || profile.transform == null ? MatrixOps.identity()
                : profile.getTransform(inverse);
        if (datum != null) {
            result = datum.apply(result, inverse);
        }
        return result;
    }

    /** The display point of the model point {@code p} in {@code profile} (null: the one in use), with {@code datum}. */
    public static Point32 toDisplay(Point32 p, Profile profile, GeoDatum datum) {
        Point32 result = new Point32(p);
        getTransform(datum, profile != null ? profile : AppContext2.getProfile(), false).transform(result);
        return result;
    }

    /** The model point of the display point {@code p}: {@link #toDisplay} taken back. */
    public static Point32 fromDisplay(Point32 p, GeoDatum datum, Profile profile) {
        Point32 result = new Point32(p);
        getTransform(datum, profile != null ? profile : AppContext2.getProfile(), true).transform(result);
        return result;
    }

    /** A model point in the coordinate format positions are shown in (the model's own where none is given). */
    public static Point32 toDisplayPoint(Point32 point, Document3 document, FormatDescriptor format) {
        return CoordinateSystem.toSystem(point.x, point.y, point.z, format);
    }

    /** A model direction in the coordinate format positions are shown in: turned, not moved. */
    public static Vector3 toDisplayVector(Vector3 vector, Document3 document, FormatDescriptor format) {
        Vector3 result = new Vector3(vector.x, vector.y, vector.z);
        if (format != null) {
            format.getTransform().transform(result);
        }
        return result;
    }

    /** The data of the document open in the session. */
    public DocumentData getDocument() {
        Document3 document = AppContext3.getInstance().getDocument();
        return document == null ? null : document.getDocumentData();
    }

    /** The group the profile is filed under: the folder its own folder is in. */
    public String getGroup() {
        Path parent = getLocation() == null ? null : getLocation().getParent();
        return parent == null || parent.getFileName() == null ? "" : parent.getFileName().toString();
    }
}
