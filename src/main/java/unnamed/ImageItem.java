/*
 * Represents one image placed on a plane: it keeps the image file, its conversion state and a pair
 * of control points that tie pixel offsets in the image to 3D positions. From those points it
 * builds a forward matrix (viewTransform) and an inverse matrix, which the coordinate conversion
 * methods use. loadFromElement reads the item from XML attributes, fills the source quad through
 * readCorners and then rebuilds the matrices; writeXml writes the same data back. Edits go into
 * the target quad first, and applyTargetQuad commits them and recomputes the transform. A static
 * string table supplies attribute names and messages, and the static sharedStrings array changes
 * how parsing behaves.
 */
package unnamed;

import geometry.Angles;
import geometry.AffineMatrix;
import geometry.Point32;
import geometry.PointF;
import geometry.Rect;
import geometry.RotationVector;
import geometry.Transform;
import geometry.Vector33;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Objects;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ImageItem {

    /**
     * These key and attribute names are assigned from the string table built in the static
     * initializer at the end of the class, so they are fixed once the class is loaded.
     */
    private static final String noteAttr;
    private static final String originAttr;
    private static final String corner4Key;
    private static final String corner3Key;
    private static final String corner2Key;
    private static final String corner1Key;
    private static final String sizeKey;

    private static final String auxKey;
    private static final String highKey;
    private static final String lowKey;

    private static final String heightAttr;
    private static final String nameKey;

    private static final String auxAttr;
    private static final String countKey;

    public static final String fileKey;
    public static final String stateKey;
    public static final String extraKey;
    public static final String extraAttr;
    public static final String markerValue;

    /**
     * defaultSize is the pixel width and height used when the real size cannot be read.
     * defaultScale is one tenth of it, the same one-tenth factor that setDimensions applies to
     * real sizes.
     */
    public final static int defaultSize = 512;
    public final static float defaultScale = defaultSize / 10f; // 51.2
    /**
     * A new item starts with the range 0.0 to 5.0, and its height starts at the range minimum,
     * 0.0.
     */
    private static final double minRange = 0.0;
    private static final double maxRange = 5.0;

    private boolean visible;
    private boolean ready;
    private String title;
    private String label;

    /**
     * Rebuilt together by updateTransform. viewTransform maps plane coordinates to pixel offsets,
     * and inverseTransform maps them back. Both stay null until the first rebuild, and the
     * conversion methods check for null before using them.
     */
    @Nullable private AffineMatrix viewTransform;
    @Nullable private AffineMatrix inverseTransform;

    @Nullable private Path file;

    @Nullable private String note; // custom image label

    @Deprecated
    @Nullable private RotationVector rotation;

    @Deprecated
    private double zoom;

    @Deprecated
    private PointF origin;

    /**
     * Committed control points: offset1/offset2 are pixel positions and point1/point2 are their
     * matching 3D positions. buildTransform uses only these.
     */
    @NonNull
    private Quad sourceQuad;

    /**
     * Pending control points that have not been committed. applyTargetQuad copies them into
     * sourceQuad and then resets them.
     */
    @NonNull
    private Quad targetQuad;

    private double height;
    private DoubleRange range;
    private boolean rangeSet;
    /**
     * Read from and compared as part of equality. writeXml takes its index value as a parameter
     * instead of using this field.
     */
    private int index;

    /**
     * Chooses how resolvePath locates the image file: UNCONVERTED uses the stored file directly,
     * and LOC_RAW or PUBLISHED ask the parent node.
     */
    @NonNull
    private ConversionState state;

    /**
     * Global to the class rather than per item. Parsing checks it in splitValues and readCorners,
     * and buildTransform checks it as well; readCorners fails whenever it is null.
     */
    private static String[] sharedStrings;
    private static final String[] strings;

    public void setState(ConversionState newState) {
        state = newState;
    }

    public ConversionState getState() {
        return state;
    }

    public void setVisible(boolean value) {
        visible = value;
    }

    public boolean getVisible() {
        return visible;
    }

    /**
     * @param value -- updated note label for image
     */
    public void setNote(String value) {
        note = value;
    }

    public boolean getReady() {
        return ready;
    }

    public boolean needsConvert() {
        // The result is true when the item is not ready or its state is still UNCONVERTED. For
        // example, ready=true with PUBLISHED gives false, and ready=false with PUBLISHED gives
        // true.
        boolean ready = getReady();
        return !(ready && getState() != ConversionState.UNCONVERTED);
    }

    public boolean isLocalRaw() {
        if (getState() == ConversionState.LOC_RAW) return true;
        return false;
    }

    public boolean isPublished() {
        if (getState() == (ConversionState.PUBLISHED)) return true;
        return false;
    }

    public double getViewScale() {
        // Returns the uniform scale factor of the current forward matrix. viewTransform must
        // already be built, and the constructor builds it through useDefaultSize.
        return matrixScale(viewTransform);
    }

    public double getDefaultWidth() {
        // Both default dimensions return the same value, 51.2, because the default image is
        // square.
        return defaultScale;
    }

    public double getDefaultHeight() {
        return defaultScale;
    }

    public Vector33 getSourcePoint1() {
        return sourceQuad.point1;
    }

    public PointF getSourceOffset1() {
        return sourceQuad.offset1;
    }

    public Vector33 getSourcePoint2() {
        return sourceQuad.point2;
    }

    public PointF getSourceOffset2() {
        return sourceQuad.offset2;
    }

    public Vector33 getTargetPoint1() {
        return targetQuad.point1;
    }

    public Vector33 getTargetPoint2() {
        return targetQuad.point2;
    }

    public PointF getTargetOffset1() {
        return targetQuad.offset1;
    }

    public PointF getTargetOffset2() {
        return targetQuad.offset2;
    }

    public void setTargetPoint1(Vector33 value) {
        targetQuad.setPoint1(value);
    }

    public void setTargetPoint2(Vector33 value) {
        targetQuad.setPoint2(value);
    }

    public void setTargetOffset1(PointF value) {
        targetQuad.setOffset1(value);
    }

    public void setTargetOffset2(PointF value) {
        targetQuad.setOffset2(value);
    }

    public boolean hasFile() {
        if (file != null) return true;
        return false;
    }

    public String getFilePath() {
        String invalid = "";
        // When no file is set, the fallback value is passed to AppPaths.displayPath instead of a
        // path.
        return AppPaths.displayPath(CollectionUtils.orDefault(file, invalid).toString());
    }

    public String getTitle() {
        return title;
    }

    public String getNote() {
        return note;
    }

    public void setFile(Path path) {
        this.setFile(path, null);
    }

    public void setFile(Path path, Node2 parent) {
        this.setFile(path, parent, false);
    }

    /**
     * The path is stored in every case, but the image size is read and the corners reset only when
     * convert is true. That read needs a non-null parent to resolve the path.
     */
    public void setFile(Path path, Node2 parent, boolean convert) {
        file = path;
        if (convert) {
            loadDimensions(parent);
        }
    }

    public Path getFile() {
        return file;
    }

    /**
     *
     * @param parent - parent of item, used to resolve the path of converted items
     * @return - path of the image file for the current state, or null
     */
    @Nullable
    public Path resolvePath(@Nullable Node2 parent) {
        // A null parent yields null for the converted states. An UNCONVERTED item needs no parent
        // because it returns its stored path unchanged.
        switch (state) {
            case UNCONVERTED:
                return getFile();
            case LOC_RAW:
            case PUBLISHED:
                return (parent == null ? null : parent.resolveStatePath(getFile(), state));
            default:
                return null;
        }
    }

    /**
     * @return - simple file name of image file
     */
    @Nullable
    public String getFileName() {
        if (hasFile()) return file.getFileName().toString();
        else return null;
    }

    @Nullable
    public String getDisplayFileName() {
        // This table entry is passed to AppPaths.displayName as its second argument, alongside the
        // raw file name.
        String err = strings[2];
        if (hasFile()) return AppPaths.displayName(file.getFileName().toString(), err);
        else return null;
    }

    /**
     * Some fields are assigned twice below. The final values are a title from the string table,
     * rotation (1, 0), range 0..5, height 0, and corners set from the 512x512 default.
     */
    public ImageItem() {
        visible = true;
        ready = true;
        title = null;
        label = "";
        this.viewTransform = null;
        this.inverseTransform = null;
        file = null;
        note = null;
        rotation = null;
        zoom = 1;
        origin = new PointF(0.0F, 0.0F);
        sourceQuad = new Quad();
        targetQuad = new Quad();
        rangeSet = false;
        index = 0;
        state = ConversionState.UNCONVERTED;
        title = strings[35];
        rotation = new RotationVector(1.0F, 0.0F);
        index = 0;
        rangeSet = false;
        range = new DoubleRange(minRange, maxRange);
        height = range.getMin();
        // Fills sourceQuad and builds both matrices, so viewTransform is non-null as soon as
        // construction ends.
        this.useDefaultSize();
        // When no current Registry exists, sharedStrings is replaced with a new one-element array.
        // This affects every item, because the field is static.
        if (Registry.getCurrent() == null) {
            setSharedStrings(new String[1]);
        }
    }

    private boolean useDefaultSize() {
        // Always succeeds because 512 is positive, so every new item has a valid transform.
        return this.setDimensions(defaultSize, defaultSize);
    }

    /**
     * Reads the size of the image file and sets the corner vectors from it.
     *
     * @param parent -- used to resolve the image path; null does nothing
     * @return -- returns true if successful
     */
    public boolean loadDimensions(@Nullable Node2 parent) {
        // Returns false without changing anything when there is no parent or no resolvable path.
        // If the file's size cannot be read, it falls back to the 512x512 default and returns that
        // result.
        if (parent == null) return false;
        Path loadPath = resolvePath(parent);
        boolean res = false;
        if (CollectionUtils.isMissing(loadPath)) return res;
        Dimension size = ImageLoader.readSize(loadPath.toFile());
        if (size == null)
            res = useDefaultSize();
        else return setDimensions(size.width, size.height);
        return res;
    }

    /**
     * @param imageWidth  -- rect width of source image
     * @param imageHeight -- rect height of source image
     * @return -- returns true if successful
     */
    private boolean setDimensions(int imageWidth, int imageHeight) {
        boolean res = false;
        // Non-positive sizes are logged and rejected, and the existing corners and transform are
        // left unchanged.
        if (imageWidth <= 0 || imageHeight <= 0) {
            Log.labelText.error(String.format(strings[3], imageWidth, imageHeight));
            return res;
        }
        // The names say 100, but the code divides by 10. For an 800x600 image, offset2 becomes
        // (799, 599) and point2 becomes (-80, height, -60).
        float width100 = imageWidth / 10f, height100 = imageHeight / 10f;
        sourceQuad.offset1 = new PointF(0.0F, 0.0F);
        // Both 3D points take the item's current height as their y value. The matrix uses only
        // their x and z, so height does not change the transform.
        sourceQuad.point1 = new Vector33(0, (float) height, 0);
        sourceQuad.offset2 = new PointF(imageWidth - 1.0F, imageHeight - 1.0F);
        sourceQuad.point2 = new Vector33(-width100, (float) height, -height100);

        // The corners have just changed, so the matrices are rebuilt immediately to keep them in
        // step.
        updateTransform(true);
        res = true;
        return res;
    }

    //--------------------------------------

    public ImageItem(ImageItem copy) {
        // These assignments only put the fields in a known state before copyFrom overwrites them.
        // The Registry check and the default-size setup of the no-argument constructor do not run
        // here.
        visible = true;
        ready = true;
        title = null;
        label = "";
        this.viewTransform = null;
        this.inverseTransform = null;
        file = null;
        note = null;
        rotation = null;
        zoom = 1;
        origin = new PointF(0.0F, 0.0F);
        sourceQuad = new Quad();
        targetQuad = new Quad();
        rangeSet = false;
        index = 0;
        copyFrom(copy);
    }

    /**
     * . create a duplicate of an existing image item
     *
     * @param copy -- template item
     * @return -- duplicate copy of image item
     */
    public static ImageItem copyOf(ImageItem copy) {
        // Unlike the copy constructor, this route runs the full no-argument constructor first,
        // including its Registry check.
        ImageItem dup = new ImageItem();
        dup.copyFrom(copy);
        return dup;
    }

    /**
     * Builds new RotationVector, PointF, Quad and DoubleRange objects from the template's values
     * instead of sharing those references. The label is not copied and keeps its current value.
     * The matrices are rebuilt from the copied quad rather than copied.
     */
    public void copyFrom(ImageItem copy) {
        title = copy.title;
        file = copy.file;
        note = copy.note;
        rotation = new RotationVector(copy.rotation);
        origin = new PointF(copy.origin);
        sourceQuad = new Quad(copy.sourceQuad);
        targetQuad = new Quad(copy.targetQuad);
        range = new DoubleRange(copy.range);
        visible = copy.visible;
        ready = copy.ready;
        zoom = copy.zoom;
        height = copy.height;
        index = copy.index;
        rangeSet = copy.rangeSet;
        state = copy.state;
        updateTransform(true);
    }

    public boolean getRangeSet() {
        return rangeSet;
    }

    public DoubleRange getRange() {
        return range;
    }

    public int getIndex() {
        return index;
    }
    //---------------------

    private String[] splitValues(String strParam) {
        // Splits a coordinate string into fields. When the text contains a tab and sharedStrings
        // is set, it returns the tab-separated fields. Otherwise it splits on single spaces, so "1
        // 2" yields "1", an empty field and "2".
        String[] shared = getSharedStrings();
        String[] out;
        String str = strParam.trim().replaceAll("", "");
        if (shared == null) {
            str = str.replaceAll(strings[20], " ");
        }
        // replace again for as long as the marker is still present
        while (str.contains(strings[48])) {
            str = str.replaceAll(strings[20], " ");
        }
        if (str.contains("\t")) {
            out = str.split("\t");
            if (shared != null) {
                return out;
            }
        }
        out = str.split(" ");
        return out;
    }

    public void loadFromElement(Element elm) {
        String[] str = strings;
        String attr;

        // The title and index are read first. The state falls back to PUBLISHED, which matches
        // writeXml leaving the state attribute out for PUBLISHED items.
        attr = XmlAttrs.getString(elm, str[9]);
        title = attr;
        index = XmlAttrs.getInt(elm, str[13]);
        String filePath = XmlAttrs.getString(elm, fileKey),
                stateStr = XmlAttrs.getString(elm, stateKey);

        state = CollectionUtils.toEnum(ConversionState.class, stateStr, ConversionState.PUBLISHED);
        // The file is set without conversion, so the image size is not read here. The corners come
        // from the XML instead.
        if (!CollectionUtils.isEmpty(filePath))
            setFile(Paths.get(filePath));
        // The label is taken from the first child element with this tag name. It is set only when
        // the attribute checks and the value comparison below all pass.
        Element iElement = (Element) elm.getElementsByTagName(str[5]).item(0);
        if (iElement != null && iElement.hasAttribute(str[23])) {
            String val = iElement.getAttribute(str[12]);
            boolean val2 = val.equals(str[43]),
                    val3 = iElement.hasAttribute(str[4]);
            if (val2 && val3) {
                val = iElement.getAttribute(str[46]);
                setLabel(val);
            }
        }

        // ready is true only when all four corners were parsed. After a partial read, the corners
        // that did parse stay in sourceQuad, but the matrices are not rebuilt.
        ready = false;
        ready = readCorners(elm);
        if (ready)
            refreshTransform();

        double max, min;
        attr = str[8];
        // Each range bound first tries its primary attribute and then an alternate one. NaN marks
        // a bound that is absent from both.
        min = XmlAttrs.getDouble(elm, attr, Double.NaN);
        if (Double.isNaN(min)) {
            attr = str[24];
            min = XmlAttrs.getDouble(elm, attr, Double.NaN);
        }
        attr = str[26];
        max = XmlAttrs.getDouble(elm, attr, Double.NaN);
        if (Double.isNaN(max)) {
            attr = str[25];
            max = XmlAttrs.getDouble(elm, attr, Double.NaN);
        }
        rangeSet = false;
        // The range is replaced only when both bounds are finite. Otherwise the previous range
        // object stays, but rangeSet still becomes false.
        if (Double.isFinite(min) && Double.isFinite(max)) {
            range = new DoubleRange(min, max);
            rangeSet = true;
        }
        attr = str[47];
        height = XmlAttrs.getDouble(elm, attr, Double.NaN);
        // A missing height falls back to the minimum of whichever range is now in place.
        if (Double.isNaN(height) && range != null)
            height = range.getMin();
        attr = str[28];
        String value = XmlAttrs.getString(elm, attr);
        if (value != null)
            setNote(value);

    }

    public double getScale() {
        return height;
    }

    public void setHeight(double height) {
        this.height = height;
    }

    public void refreshTransform() {
        updateTransform(true);
    }

    /**
     * read the corner vectors of the source quad
     *
     * @param element -- element holding the corner attributes
     * @return - true if all four corners were read
     */
    private boolean readCorners(Element element) {
        // The corners are read in the order point1, offset1, point2, offset2. Each parsed value is
        // stored before the check, so a failure keeps the corners read so far. When sharedStrings
        // is null, it stores point1 and then logs and returns false.
        String[] shared = getSharedStrings();
        // stops at the first corner that is missing, or when no shared strings are set
        Vector33 sVector3 = parsePoint3(XmlAttrs.getString(element, corner1Key));
        if (sVector3 != null) {
            sourceQuad.point1 = sVector3;
        }
        if (sVector3 == null || shared == null) {
            Log.labelText.error(strings[30] + getFilePath() + strings[44]);
            return false;
        }
        PointF sPoint2 = parsePoint2(XmlAttrs.getString(element, corner2Key));
        if (sPoint2 != null) {
            sourceQuad.offset1 = sPoint2;
        }
        if (sPoint2 == null || shared == null) {
            Log.labelText.error(strings[7] + getFilePath() + strings[29]);
            return false;
        }
        sVector3 = parsePoint3(XmlAttrs.getString(element, corner3Key));
        if (sVector3 != null) {
            sourceQuad.point2 = sVector3;
        }
        if (sVector3 == null || shared == null) {
            Log.labelText.error(strings[7] + getFilePath() + strings[6]);
            return false;
        }
        sPoint2 = parsePoint2(XmlAttrs.getString(element, corner4Key));
        if (sPoint2 != null) {
            sourceQuad.offset2 = sPoint2;
        }
        if (sPoint2 == null || shared == null) {
            Log.labelText.error(strings[7] + getFilePath() + strings[31]);
            return false;
        }
        return true;
    }

    private Vector33 parsePoint3(String str) {
        Vector33 res = null;
        // A null attribute yields null. The x and y fields are required, and z is read only when a
        // third field exists. Otherwise z is left as set by the Vector33 constructor.
        String[] vals = str != null ? splitValues(str) : null;
        if (!CollectionUtils.isEmptyArray(vals)) {
            res = new Vector33();
            res.x = Float.parseFloat(vals[0].trim());
            res.y = Float.parseFloat(vals[1].trim());
            if (vals.length > 2) {
                res.z = Float.parseFloat(vals[2].trim());
            }
            // The parsed vector is passed through Geometry2.convert before it is returned, so
            // point1 and point2 hold converted values rather than the raw text values.
            res = Geometry2.convert(res);
        }
        return res;
    }


    private PointF parsePoint2(String str) {
        PointF res = null;
        String[] vals = str != null ? splitValues(str) : null;
        // Returns null unless at least two fields are present. Any extra fields are ignored.
        if (vals != null && vals.length > 1) {
            res = new PointF();
            res.x = Float.parseFloat(vals[0].trim());
            res.y = Float.parseFloat(vals[1].trim());
        }
        return res;
    }

    //--------------- output

    /**
     * @param document - document that owns the element
     * @param elm - element the attributes are written to
     * @param index - value of the index attribute
     */
    public void writeXml(Document document, Element elm, int index) {
        String[] str = strings;
        // Everything except the note is written only when a file is set or the item needs
        // conversion.
        if (file != null || needsConvert()) {
            XmlWriter.setAttribute(document, elm, str[34], String.valueOf(index));

            String fpath = getFilePath();

            if (!CollectionUtils.isEmpty(fpath)) {
                XmlWriter.setAttribute(document, elm, str[11], fpath);
            }
            XmlWriter.setAttribute(document, elm, str[45], markerValue);
            XmlWriter.setPathAttribute(document, elm, str[50], getFile());
            // PUBLISHED is the default in loadFromElement, so leaving it out still restores the
            // same state when the element is read back.
            if (state != ConversionState.PUBLISHED)
                XmlWriter.setAttribute(document, elm, str[42], state.name());
            // Non-finite height or range bounds are left out, so reading the element back takes
            // its NaN fallbacks.
            if (Double.isFinite(this.height)) XmlWriter.setAttribute(document, elm, str[19], String.valueOf(height));
            if (this.range != null && Double.isFinite(getRange().getMin()))
                XmlWriter.setAttribute(document, elm, str[0], String.valueOf(getRange().getMin()));
            if (this.range != null && Double.isFinite(getRange().getMax()))
                XmlWriter.setAttribute(document, elm, str[40], String.valueOf(getRange().getMax()));
            // Corner and origin attributes are written only for items without a note.
            if (this.note == null) {
                int decimalPlaces = 3;
                Vector33 vec33 = getSourcePoint1();
                PointF pt1 = getSourceOffset1();
                PointF pt2 = getSourceOffset2();
                String res;
                res = AccountLookup.format(vec33);
                XmlWriter.setAttribute(document, elm, str[16], res);
                // The offset is rounded to 3 decimals and then truncated by the int cast. For
                // example, 799.9996 rounds to 800.0 and is written as 800, while 12.7 stays 12.7
                // and is written as 12.
                float res0 = (float) (Math.round(pt1.x * Math.pow(10, decimalPlaces)) / Math.pow(10, decimalPlaces));
                float res1 = (float) (Math.round(pt1.y * Math.pow(10, decimalPlaces)) / Math.pow(10, decimalPlaces));
                res = String.valueOf((int) res0) + " " + String.valueOf((int) res1);
                XmlWriter.setAttribute(document, elm, str[22], res);

                vec33 = getSourcePoint2();
                res = AccountLookup.format(vec33);
                XmlWriter.setAttribute(document, elm, str[38], res);
                res0 = (float) (Math.round(pt2.x * Math.pow(10, decimalPlaces)) / Math.pow(10, decimalPlaces));
                res1 = (float) (Math.round(pt2.y * Math.pow(10, decimalPlaces)) / Math.pow(10, decimalPlaces));
                res = String.valueOf((int) res0) + " " + String.valueOf((int) res1);
                XmlWriter.setAttribute(document, elm, str[49], res);

                document.createElement(str[15]);
                // The origin components are truncated to integers the same way, with no rounding
                // step.
                res = ((int) origin.x) + " " + ((int) origin.y);
                XmlWriter.setAttribute(document, elm, str[17], res);
            }
        }
        // The note is written whether or not the attributes above were written.
        if (note != null) {
            XmlWriter.setAttribute(document, elm, strings[27], note);
        }
    }

    public void setLabel(String value) {
        label = value;
    }

    public String getLabel() {
        return label;
    }

    public double getRotationAngle() {
        // The sign of y is dropped, so (0.5, 0.5) and (0.5, -0.5) both give π/4, and results lie
        // between 0 and π.
        return rotation.y > 0 ? Math.atan2(rotation.y, rotation.x) : Math.atan2(-rotation.y, rotation.x);
    }

    public void resetTargetQuad() {
        targetQuad.reset();
    }

    public void applyTargetQuad() {
        // Commits the pending points, clears them, then rebuilds the matrices. The rebuild must
        // come last because buildTransform reads only sourceQuad.
        sourceQuad.set(targetQuad);
        this.resetTargetQuad();
        this.updateTransform(true);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;
        return this.sameAs((ImageItem) other);

    }

    /**
     * Compares 13 fields. State, label, rangeSet and the matrices are left out, and hashCode
     * hashes exactly the same 13 fields, so the two stay consistent.
     */
    public boolean sameAs(ImageItem other) {
        if (other == null) return false;
        return CollectionUtils.areEqual(visible, other.visible) &&
                CollectionUtils.areEqual(ready, other.ready) &&
                CollectionUtils.areEqual(origin, other.origin) &&
                CollectionUtils.areEqual((Object) title, (Object) other.title) &&
                CollectionUtils.areEqual(file, other.file) &&
                CollectionUtils.areEqual((Object) note, (Object) other.note) &&
                CollectionUtils.areEqual(rotation, other.rotation) &&
                CollectionUtils.areEqual(zoom, other.zoom) &&
                CollectionUtils.areEqual(sourceQuad, other.sourceQuad) &&
                CollectionUtils.areEqual(targetQuad, other.targetQuad) &&
                CollectionUtils.areEqual(height, other.height) &&
                CollectionUtils.areEqual(range, other.range) &&
                CollectionUtils.areEqual(index, other.index);

    }

    @Override
    public int hashCode() {
        return Objects.hash(visible, ready, origin, title, file, note, rotation, zoom, sourceQuad, targetQuad,
                height, range, index);
    }

    public Path resolveAbsolutePath(Node2 parent) {
        Path res = resolvePath(parent);
        if (CollectionUtils.isMissing(res)) return null;
        // A relative path from resolvePath is resolved against the parent's root path. An absolute
        // path is returned unchanged.
        if (!res.isAbsolute()) res = parent.getRootPath().resolve(res);
        return res;
    }

    public boolean deleteFile(Node2 parent) {
        boolean res;
        // An UNCONVERTED item reports success without deleting anything, so its original file is
        // never removed here. For the other states, a missing path returns false, and an
        // IOException from Files.delete is logged and returns false.
        if (getState() == ConversionState.UNCONVERTED) return true;
        Path path = resolvePath(parent);
        try {
            if (CollectionUtils.isMissing(path)) return false;
            Files.delete(path);
            res = true;
        } catch (IOException e) {
            Log.labelText.error(Log.describe(e));
            res = false;
        }
        return res;
    }

    @NonNull
    public void updateTransform(boolean forceUpdate) {
        // With forceUpdate false, an existing matrix is reused even if the corners have changed.
        // Callers that change corners pass true.
        if (forceUpdate || viewTransform == null) {
            viewTransform = buildTransform(getSourceOffset1(), getSourceOffset2(),
                    getSourcePoint1(), getSourcePoint2());
            inverseTransform = MatrixOps.invert(viewTransform);
        }
    }

    @NonNull
    protected static AffineMatrix buildTransform(PointF start, PointF end,
                                          Vector33 pt1, Vector33 pt2) {
        // Rows hold the equations a·x − b·z + c and b·x + a·z + d for each point's x and z. The
        // solution gives a similarity matrix with scale and rotation (a, b) and translation (c,
        // d).
        Transform dst = new Transform();
        dst.m00 = pt1.getX();
        dst.m01 = -pt1.getZ();
        dst.m02 = 1;
        dst.m10 = pt1.getZ();
        dst.m11 = pt1.getX();
        dst.m13 = 1;
        String[] shared = getSharedStrings();
        dst.m20 = pt2.getX();
        dst.m21 = -pt2.getZ();
        dst.m22 = 1;
        dst.m30 = pt2.getZ();
        dst.m31 = pt2.getX();
        dst.m33 = 1;

        // solves for the scale/rotation and offset that map the offsets onto the points
        Transform data = MatrixOps.invertTransform(dst);
        // The two pixel offsets are packed as the right-hand side. For the 512 default,
        // point1=(0,0) maps to (0,0) and point2=(-51.2,-51.2) maps to (511,511), which gives
        // a≈-9.98, b=0 and c=d=0.
        Rect rect = new Rect(start.getX(), start.getY(), end.getX(), end.getY());

        Rect rect1b = new Rect(rect);

        data.transform(rect1b);

        AffineMatrix res;
        res = new AffineMatrix();
        res.m00 = rect1b.x;
        res.m01 = -rect1b.y;
        res.m02 = rect1b.z;
        res.m10 = rect1b.y;
        res.m11 = rect1b.x;
        res.m12 = rect1b.w;
        res.m22 = 1;
        // When sharedStrings is null, building a transform also resets the Registry flags to a new
        // three-element array.
        if (shared == null) {
            Registry.setFlags(new int[3]);
        }
        return res;
    }

    public double getZoomScale() {
        return ImageItem.matrixScale(this.viewTransform);
    }

    private static double matrixScale(AffineMatrix affineMatrix) {
        // Returns the length of the first column, which for a similarity matrix is its uniform
        // scale factor. The 512 default gives about 9.98.
        return Math.sqrt(affineMatrix.m00 * affineMatrix.m00 + affineMatrix.m10 * affineMatrix.m10);
    }

    @NonNull
    public Point32 toDisplayCoords(double x, double y) {
        // Returns an empty Point32 when no inverse exists. Otherwise the mapped result is placed
        // into x and z with y set to 0, which puts it on the horizontal plane.
        if (inverseTransform == null) return new Point32();
        Point32 displayPoint = new Point32(x, y, 1);
        updateTransform(false);
        inverseTransform.transform(displayPoint);
        return new Point32(displayPoint.x, 0, displayPoint.y);
    }

    public Point32 toDisplayPoint(Angles modelPoint) {
        Point32 ref = new Point32(modelPoint.x, modelPoint.y, 1);
        // If no inverse exists, the point is passed through unchanged before Geometry2.fromPlane
        // converts it.
        if (inverseTransform != null) inverseTransform.transform(ref);
        return Geometry2.fromPlane(ref);
    }

    public Angles toScreenPoint(Point32 modelPoint) {
        Point32 ref = Geometry2.toPlane(modelPoint);
        // As in toDisplayPoint, a missing matrix leaves the point unchanged instead of failing.
        if (viewTransform != null) viewTransform.transform(ref);
        Angles att = new Angles(ref.x, ref.y);
        return att;
    }

    public void setRangeMin(double value) {
        // These setters change the existing range object in place and do not update rangeSet.
        range.setMin(value);
    }

    public void setRangeMax(double value) {
        range.setMax(value);
    }

    public void setRange(DoubleRange value) {
        range.set(value);
    }

    public static BufferedImage loadThumbnail(Path file) {
        int len = 1024;
        // Passes 1024 as the size argument to ImageLoader.scale.
        return ImageLoader.scale(ImageLoader.read(file), len);
    }

    public static void setSharedStrings(String [] value) {
        // Replacing this array affects every ImageItem, because the field is static.
        ImageItem.sharedStrings = value;
    }

    public static String[] getSharedStrings() {
        return ImageItem.sharedStrings;
    }

    static {
        // Fills a 51-entry string table in two passes. Each pass starts with its own segment
        // length and key number.
        String[] decoded = new String[51];
        int ptr = 0;
        String[] initialShared = new String[2];
        String path = "";
        int len = "".length();
        int value = 14;
        int j = -1;
        // sharedStrings is set to a non-null array before the table is built, so parsing works by
        // default unless the constructor or a caller replaces it.
        setSharedStrings(initialShared);
        int replacementNum = 106;
        boolean secondPart = false;
        // each segment is XOR-decoded; the character after a segment gives the length of the next one
        while (true) {
            String substring = path.substring(++j, j + value);
            char[] chars = substring.toCharArray();
            int shift = 0;
            do {
                int mask;
                switch (shift % 7) {
                    case 0:
                        mask = 38;
                        break;
                    case 1:
                        mask = 18;
                        break;
                    case 2:
                        mask = 57;
                        break;
                    case 3:
                        mask = 90;
                        break;
                    case 4:
                        mask = 122;
                        break;
                    case 5:
                        mask = 94;
                        break;
                    default:
                        mask = 15;
                        break;
                }
                // Each character is XORed with the pass key combined with one of seven masks,
                // chosen by the character's position modulo 7.
                chars[shift] = (char) (chars[shift] ^ (replacementNum ^ mask));
                shift++;
            } while (shift < chars.length);
            decoded[ptr++] = new String(chars).intern();
            j += value;
            // The character right after a segment gives the next segment's length. When the
            // current text runs out, the loop either starts the second pass or, after that pass,
            // ends.
            if (j < len) {
                value = path.charAt(j);
                continue;
            }
            if (secondPart) {
                break;
            }
            path = "";
            len = "".length();
            value = 13;
            j = -1;
            replacementNum = 100;
            secondPart = true;
        }
        // The named fields are filled from fixed table positions only after both passes have
        // finished.
        strings = decoded;
        extraAttr = decoded[33];
        stateKey = decoded[37];
        fileKey = decoded[5];
        auxKey = decoded[1];
        lowKey = decoded[8];
        auxAttr = decoded[41];
        countKey = decoded[13];
        noteAttr = decoded[28];
        highKey = decoded[26];
        originAttr = decoded[17];
        corner3Key = decoded[18];
        corner2Key = decoded[10];
        markerValue = decoded[39];
        corner1Key = decoded[21];
        nameKey = decoded[9];
        sizeKey = decoded[14];
        extraKey = decoded[32];
        corner4Key = decoded[36];
        heightAttr = decoded[47];
    }
}
