/*
 * Loads a point cloud file, reads up to a target number of samples into flat float and byte
 * arrays, and turns them into Java3D point geometry. A load call opens the file as a Config2
 * source and runs splitPoints, which fills two sets of arrays: an evenly decimated subset and the
 * remaining points. addToGroup must run after a load, because it wraps those arrays by reference
 * in two PointArrays under one TransformGroup. The getters rebuild Point32 lists from the same
 * arrays, and both shapes use one static appearance whose point size can be changed at runtime.
 */
package unnamed;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.Reader;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Iterator;

import geometry.Point32;
import geometry.Transform;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.GeometryArray;
import org.jogamp.java3d.PointArray;
import org.jogamp.java3d.PointAttributes;
import org.jogamp.java3d.ShaderAppearance;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.Transform3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.java3d.loaders.IncorrectFormatException;
import org.jogamp.java3d.loaders.ParsingErrorException;
import org.jogamp.java3d.loaders.Scene;

/**
 * Point cloud loading, splitting, importing.
 */
public class PointCloudLoader extends BaseSceneLoader implements SceneLoader {

    /**
     * The no-argument constructor passes this as maxPoints, so it becomes maxPointCount, the cap
     * on the decimated, pickable subset.
     */
    private static final int DEFAULT_CHUNK_POINTS = 2_000_000;
    /**
     * Passed as the second constructor argument, so it becomes chunkSize, the cap on how many
     * points one load keeps.
     */
    private static final int DEFAULT_MAX_POINTS = 40_000_000;

    /**
     * Changes the point size of every shape built by this class, since all of them use the static
     * appearance; it also works on live geometry because the static initializer grants
     * ALLOW_SIZE_WRITE.
     */
    public static void setPointSize2(double size) {
        final PointAttributes attribs = appearance.getPointAttributes();
        attribs.setPointSize((float) size);
    }

    private static final ShaderAppearance appearance;

    static {
        if (getMarker() != null)
            setMarker(new String[1]);
        appearance = new ShaderAppearance();
        final PointAttributes attribs = new PointAttributes();
        // Without this capability, setPointSize2 would be rejected once the appearance is part of
        // a live scene.
        attribs.setCapability(PointAttributes.ALLOW_SIZE_WRITE);
        attribs.setPointSize((float) 3.5);
        appearance.setPointAttributes(attribs);
    }

    /**
     * Opened by loadFile; supplies the sample layer to splitPoints and the info text read in
     * addToGroup.
     */
    private Config2 source;

    /**
     * Number of points in coords and colors; totalPoints minus this is the number of points held
     * in the extra arrays.
     */
    private int pointCount;

    /**
     * Interleaved x, y, z per point: coords holds the decimated subset and extraCoords the rest; a
     * non-null extraCoords marks the split as done.
     */
    private float[] coords, extraCoords;

    /**
     * Three bytes per point, in the same order as the matching coordinate array.
     */
    private byte[] colors, extraColors;

    private int maxPointCount, chunkSize;

    public PointCloudLoader() {
        this(DEFAULT_CHUNK_POINTS, DEFAULT_MAX_POINTS);
    }

    public PointCloudLoader(final int maxPoints, final int chunkSize) {
        this.maxPointCount = maxPoints;
        this.chunkSize = chunkSize;
    }

    @Override
    public Scene load(final String path) throws FileNotFoundException, IncorrectFormatException, ParsingErrorException {
        final File file = FileFactory.fileNamed(path);
        loadFile(file);
        // The points stay in this loader's fields and no Scene is built; the geometry comes from
        // addToGroup instead.
        return null;
    }

    @Override
    public Scene load(final URL loc) throws FileNotFoundException, IncorrectFormatException, ParsingErrorException {
        // Only URL.getFile(), the path plus any query, becomes the file name; the protocol and
        // host are not used.
        final File file = FileFactory.fileNamed(loc.getFile());
        loadFile(file);
        return null;
    }

    @Override
    public Scene load(final Reader reader) throws FileNotFoundException, IncorrectFormatException, ParsingErrorException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void loadFromFile(final File f) throws FileNotFoundException, IncorrectFormatException, ParsingErrorException {
        throw new UnsupportedOperationException();
    }

    @Override
    public byte[] readBytes(final File f) throws FileNotFoundException, IncorrectFormatException, ParsingErrorException {
        final File wf = FileFactory.wrapFile(f);
        loadFile(wf);
        return null;
    }

    @Override
    public LoaderResult getLoader() {
        throw new UnsupportedOperationException();
    }

    private void loadFile(final File file) {
        // The source is replaced on every call, but splitPoints reads it only the first time.
        source = Config2.openFile(file, true);
        splitPoints();
    }

    private void splitPoints() {
        assert source != null;
        // The split runs once per loader: once the arrays exist, later loads return here and keep
        // the points already read.
        if (extraCoords != null)
            return;
        final SpriteDefinition sprites = source.getDefaultLayer();
        final long totalPointCount = sprites.getPointCount();
        // Example with the default settings (chunkSize 40,000,000, maxPointCount 2,000,000) and a
        // 30,000,000-point file: the target is 30,000,000.
        final long targetPointCount = Math.min(chunkSize, totalPointCount);
        // Stride through the samples, so a file larger than chunkSize is read evenly: 30,000,000 /
        // 40,000,000 rounds up to 1, so every sample is read, while 100,000,000 points would give
        // a stride of 3.
        final int skipFactor = (int) Math.ceil((float) totalPointCount / chunkSize);
        int skip = 1;
        // Finds the smallest skip that brings the decimated subset down to maxPointCount:
        // 30,000,000 / 15 = 2,000,000, so skip ends at 15.
        while ((float) targetPointCount / skip > maxPointCount) {
            skip++;
        }
        // Every skip-th point read goes to the decimated arrays, here 2,000,000, which leaves
        // 28,000,000 extra points.
        final int decimatedCount = (int) ((float) targetPointCount / skip);
        final int extraCount = (int) (targetPointCount - decimatedCount);
        int i = 0;
        int extraI = 0;
        int decimI = 0;
        extraCoords = new float[3 * extraCount];
        extraColors = new byte[3 * extraCount];
        coords = new float[3 * decimatedCount];
        colors = new byte[3 * decimatedCount];
        // The buffers wrap the field arrays, so the absolute puts below write straight into the
        // fields.
        final FloatBuffer extraCoordsBuf = FloatBuffer.wrap(extraCoords);
        final ByteBuffer extraColorBuf = ByteBuffer.wrap(extraColors);
        final FloatBuffer coordsBuf = FloatBuffer.wrap(coords);
        final ByteBuffer colorBuf = ByteBuffer.wrap(colors);
        final int batchSize = 1_000;
        FloatBuffer targetCoordBuf;
        ByteBuffer targetColorBuf;
        boolean decimatedPoint;
        try {
            // sample index, carried over from one batch into the next
            int j = 0;
            batches: for (final Iterator<Sample> iter = sprites.samples(batchSize); iter.hasNext();) {
                final Sample batch = iter.next();
                // j steps through samples by skipFactor while i counts the points kept; once i
                // reaches the target, both loops end.
                for (; j < batch.length; j += skipFactor, i++) {
                    if (i >= targetPointCount)
                        break batches;
                    final float x = batch.get(j, sprites.activeFrameA).floatValue();
                    final float y = batch.get(j, sprites.activeFrameB).floatValue();
                    final float z = batch.get(j, sprites.activeFrameC).floatValue();
                    // With skip 15, points 0, 15, 30 and so on go to the decimated arrays and all
                    // others to the extra arrays; each set is filled in order through its own
                    // index.
                    decimatedPoint = i % skip == 0;
                    targetCoordBuf = decimatedPoint ? coordsBuf : extraCoordsBuf;
                    targetColorBuf = decimatedPoint ? colorBuf : extraColorBuf;
                    final int idx = decimatedPoint ? decimI++ : extraI++;
                    targetCoordBuf.put(3 * idx + 0, x);
                    targetCoordBuf.put(3 * idx + 1, y);
                    targetCoordBuf.put(3 * idx + 2, z);
                    // Colour bytes come from the stepX, stepY and stepZ columns, narrowed by
                    // byteValue.
                    targetColorBuf.put(3 * idx + 0, batch.get(j, sprites.stepX).byteValue());
                    targetColorBuf.put(3 * idx + 1, batch.get(j, sprites.stepY).byteValue());
                    targetColorBuf.put(3 * idx + 2, batch.get(j, sprites.stepZ).byteValue());
                }
                // Carries the overshoot into the next batch so the stride continues across the
                // boundary: with stride 3 and batches of 1,000, j leaves at 1,002 and the next
                // batch starts at sample 2.
                j %= batch.length;
            }
        } catch (final Throwable t) {
            // A failure while reading is only logged; the counts below are still set, and any slot
            // not yet written stays zero.
            final String message = Log.describe(t);
            Log.logger.error(message);
        }
        totalPoints = (int) targetPointCount;
        pointCount = decimatedCount;
        // The layer is no longer needed, because every later method reads only the arrays.
        sprites.close();
    }

    @Override
    public SceneGroup addToGroup(final SceneGroup group, final Workspace workspace, final Tracker tracker) {
        final BranchGroup branchGroup = group.branch;
        // Clears what an earlier call placed in the branch, so calling this again replaces the
        // point shapes instead of adding more.
        branchGroup.removeAllChildren();

        final Document3 document = AppContext2.getDocument();
        final TransformGroup tg = new TransformGroup();
        final String work = label;
        Log.logger.error(work);
        // The document's profile transform places both point shapes.
        Transform baseTransform = Profile.transformOf(document, true);
        tg.setTransform(new Transform3D(baseTransform));

        // With BY_REFERENCE the geometry reads the float and byte arrays directly instead of
        // copying them; COLOR_3 matches the three colour bytes stored per point.
        final int vertexFormat = GeometryArray.COORDINATES | GeometryArray.COLOR_3 | GeometryArray.BY_REFERENCE;

        // The preview shape is built only when the split left extra points.
        if (totalPoints > pointCount) {
            // points left out by the decimation, not pickable
            final PointArray preview = new PointArray(totalPoints - pointCount, vertexFormat, 0, null, 0, null);
            preview.setCoordRefFloat(extraCoords);
            preview.setColorRefByte(extraColors);
            final Shape3D previewShape = new Shape3D(preview, appearance);
            previewShape.setPickable(false);
            tg.addChild(previewShape);
        }

        // decimated points, pickable
        final PointArray points = new PointArray(pointCount, vertexFormat, 0, null, 0, null);
        points.setCoordRefFloat(coords);
        points.setColorRefByte(colors);
        final Shape3D shape = new Shape3D(points, appearance);
        shape.setPickable(true);
        tg.addChild(shape);
        branchGroup.addChild(tg);
        // The info text describes the source opened by the most recent load.
        group.info = source.getInfo().describe();
        if (getMarker() != null)
            AppState.setFlags(new int[5]);

        return group;
    }

    /**
     * Returns the decimated points, transformed
     */
    public ArrayList<Point32> getTransformedPoints(final Transform transform) {
        final ArrayList<Point32> points = new ArrayList<>(pointCount);
        final Transform affine = new Transform();
        affine.setIdentity();
        // Comparing against a fresh identity transform lets an identity argument skip the
        // per-point transform call.
        final boolean applyCurXform = !transform.equals(affine);
        for (int i = 0; i < pointCount; ++i) {
            // Rebuilds each point from three consecutive floats of the decimated array.
            final Point32 point = Coords.of(coords[3 * i + 0], coords[3 * i + 1], coords[3 * i + 2]);
            if (applyCurXform)
                transform.transform(point);
            points.add(point);
        }
        return points;
    }

    /**
     * Returns all points (decimated points followed by the remaining points)
     */
    public ArrayList<Point32> getAllPoints(final Transform transform) {
        final ArrayList<Point32> points = getTransformedPoints(transform);
        // Reserves room once, so the extra points can be appended after the decimated ones.
        points.ensureCapacity(totalPoints);
        final Transform affine = new Transform();
        affine.setIdentity();
        final boolean applyCurXform = !transform.equals(affine);
        for (int i = 0; i < totalPoints - pointCount; ++i) {
            // The extra points are read in the same three-floats-per-point layout and get the same
            // transform test.
            final Point32 point = Coords.of(extraCoords[3 * i + 0], extraCoords[3 * i + 1], extraCoords[3 * i + 2]);
            if (applyCurXform)
                transform.transform(point);
            points.add(point);
        }
        if (AppState.getFlags() == null)
            setMarker(new String[3]);
        return points;
    }

    public static void setMarker(String[] marker) {
        PointCloudLoader.marker = marker;
    }

    public static String[] getMarker() {
        return marker;
    }

    private static String[] marker;

    private static final String label;

    static {

        char[] m = "".toCharArray();
        int idx = 0;
        // strings of at most one character are decoded before the length check
        boolean checkLength = m.length > 1;
        while (!checkLength || idx < m.length) {
            final int key;
            switch (idx % 7) {
            case 0:
                key = 98;
                break;
            case 1:
                key = 31;
                break;
            case 2:
                key = 6;
                break;
            case 3:
                key = 59;
                break;
            case 4:
                key = 61;
                break;
            case 5:
                key = 40;
                break;
            default:
                key = 81;
                break;
            }
            m[idx] = (char) (m[idx] ^ (114 ^ key));
            idx++;
            checkLength = true;
        }

        // label is the text that addToGroup writes to the log.
        label = new String(m).intern();
    }

}
