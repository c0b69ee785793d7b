/*
 * Models an editable sphere solid: a center and a radius placed with two clicks, resized by
 * dragging corner handles of its bounding cube, exposed as area and volume properties, and
 * optionally snapped through an edit-constraint session that is tied to settings and AWT
 * listeners. Geometry queries such as containment, picking, region classification, shell splitting
 * and surface sampling go through SphereSolid, using the world position and radius. isBuilt gates
 * nearly every query: until created is set and the radius is nonzero, they return empty, zero, -1
 * or excluded results. Handles are numbered 0 for the center, 1 for the radius and 2 to 9 for the
 * eight cube corners. updateGeometry must run after the radius or position changes, to refresh the
 * bounds and scaleFactor.
 */
package unnamed;

import solids.ShapeMode;
import solids.ShapeWrapper;

import geometry.Angles;
import geometry.Direction3;
import geometry.Matrix4;
import geometry.Point2;
import geometry.Point32;
import geometry.Transform;
import geometry.Vector3;
import geometry.Vector32;
import geometry.Vector33;

import annotations.NonNull;
import annotations.Nullable;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Toolkit;
import java.awt.event.AWTEventListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Consumer;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Shape3D;
import org.jogamp.java3d.TransformGroup;
import org.jogamp.vecmath.Tuple3f;

public class Sphere extends Shape {
    public static final int TYPE_ID = 3408;

    @Deprecated
    public static final String PREFIX_KEY, SUFFIX_KEY, DEFAULT_NAME, UNIT_NAME, STATE_NAME, TOOLTIP;

    private static final int MAX_CONSTRAINTS = 2;
    private static final int HANDLE_COUNT = 32;

    private static final int SURFACE_FLAGS = 2112;
    private static final int EDGE_FLAGS = 2048;

    private static final String MODE_NAME, CONSTRAINT_MODE, ITEM_KEY;

    /**
     * Edit-constraint session, created lazily by updateConstraints and set back to null by
     * releaseConstraints; while it is non-null, constraintListener is registered with Settings2
     * and awtListener with the AWT toolkit.
     */
    protected EditConstraints constraints;
    private ConstraintListener constraintListener;
    protected AWTEventListener awtListener;
    /**
     * Candidate lists used during a constraint session, keyed by themselves; passed to every
     * constraints.update call and emptied in releaseConstraints.
     */
    Map<CandidateList, CandidateList> candidateMap = new HashMap<>();
    /**
     * Interaction mode string, set by applyText; compared with CONSTRAINT_MODE to choose the
     * constraint overlay, tags and listener handling.
     */
    private String mode;
    /**
     * Placement progress: 0 before any click, 1 once the center is placed, 2 once the radius is
     * set; onHandle accepts only handle indices below this value.
     */
    private int stage = 0;

    /**
     * Filled once by the static initializer; every label, key and message in the class is read
     * from it by a fixed index, so the indices must keep matching the decoded order.
     */
    private static final String[] STRINGS;

    // Decodes the string table: two XOR-masked segments, each a run of length-prefixed chunks.
    static {
        // The table has room for 57 entries, and indices 0 to 56 are used below; decoding more
        // chunks than that would overflow the array.
        String[] decoded = new String[57];
        int count = 0;
        String data = "";
        int length = data.length();
        // Only the first chunk length of each segment is preset; every later length is read from
        // the character that follows the previous chunk.
        char chunkLength = '\f';
        int position = -1;
        int key = 95;
        boolean secondPart = false;
        while (true) {
            position++;
            char[] chars = data.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int mask;
                switch (index % 7) {
                    case 0:
                        mask = 58;
                        break;
                    case 1:
                        mask = 106;
                        break;
                    case 2:
                        mask = 46;
                        break;
                    case 3:
                        mask = 17;
                        break;
                    case 4:
                        mask = 82;
                        break;
                    case 5:
                        mask = 94;
                        break;
                    default:
                        mask = 98;
                        break;
                }
                // Each character is XORed with the segment key combined with one of seven masks,
                // chosen by the character's position within its chunk modulo 7, so the mask cycle
                // restarts at every chunk.
                chars[index] = (char) (chars[index] ^ (key ^ mask));
                index++;
            } while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            // Advances past the chunk just decoded; if data remains, the character there is the
            // next chunk length and the loop skips it by pre-incrementing position.
            if ((position += chunkLength) < length) {
                chunkLength = data.charAt(position);
                continue;
            }
            if (secondPart) {
                break;
            }
            // After the first segment runs out, the loop restarts on the second segment with its
            // own key and starting length; the second exhaustion ends the loop.
            secondPart = true;
            data = "";
            length = data.length();
            chunkLength = '\u0010';
            position = -1;
            key = 82;
        }
        STRINGS = decoded;
        // The public and private name constants are aliases into the decoded table, so they can be
        // assigned only after decoding completes.
        SUFFIX_KEY = STRINGS[13];
        DEFAULT_NAME = STRINGS[40];
        STATE_NAME = STRINGS[52];
        UNIT_NAME = STRINGS[41];
        TOOLTIP = STRINGS[19];
        MODE_NAME = STRINGS[37];
        CONSTRAINT_MODE = STRINGS[2];
        PREFIX_KEY = STRINGS[6];
        ITEM_KEY = STRINGS[9];
    }

    @Override
    public int getTypeId() {
        return TYPE_ID;
    }

    @Override
    public Stream<ActionType> getPropertyKeys() {
        return Stream.concat(super.getPropertyKeys(), Stream.of(VolumeProperty.values()));
    }

    @Override
    public Map<ActionType, String> getPropertyLabels() {
        Map<ActionType, String> map = super.getPropertyLabels();
        // Labels are formatted with an empty argument array, so each message key is resolved
        // without any substitution.
        map.put(Property.AREA, Messages.format(STRINGS[38], new Object[0]));
        map.put(VolumeProperty.AREA, Messages.format(STRINGS[35], new Object[0]));
        map.put(VolumeProperty.VOLUME, Messages.format(STRINGS[55], new Object[0]));
        return map;
    }

    @Override
    public Map<ActionType, String> getPropertyValues() {
        Map<ActionType, String> map = super.getPropertyValues();
        addKeys(map, new ActionType[]{Property.AREA, VolumeProperty.VOLUME});
        addHint(VolumeProperty.VOLUME, map);
        return map;
    }

    /**
     * The new size is not used; the shape simply redraws and reports an appearance change.
     */
    private void onSizeChanged(double size) {
        refresh();
        notifyModified(ModificationType.APPEARANCE_MODIFIED, true);
    }

    /**
     * Mirrors a constraint-provided item shape: builds a frame at the shape's origin, reuses or
     * creates the backing collection item, resizes it to the shape's box, then rebuilds and
     * announces a structure change. Invalid or null shapes are ignored.
     */
    private void applyItemShape(ItemShape itemShape) {
        if (itemShape != null && itemShape.isValid()) {
            SolidBuilder transform = itemShape.getBuilder();
            double boxWidth = itemShape.getWidth(false);
            double boxHeight = itemShape.getHeight(false);
            double boxDepth = itemShape.getDepth(false);
            if (EditConstraints.ENABLED) {
                EventLog.shared.report(STRINGS[44] + boxWidth + STRINGS[28] + boxHeight + STRINGS[3] + boxDepth, "");
            }
            SolidBuilder m = new SolidBuilder();
            // The new frame keeps the U axis and uses the negated V axis as its second axis, which
            // flips the orientation taken from the shape's builder.
            m.setOrigin((Tuple3f) transform.getOrigin());
            Vector32 vX = transform.getAxisU();
            Vector32 vZ = transform.getAxisV();
            vZ.negate();
            m.setAxes(vX, vZ, false, false);
            CollectionItem item;
            // An item that already exists is reused, so repeated constraint updates resize one
            // item instead of creating a new one each time.
            if (getProperty(STRINGS[42]) instanceof CollectionItem) {
                item = (CollectionItem) getProperty(ITEM_KEY);
            } else {
                item = ItemShape.create(m, getDocument(), boxWidth, boxHeight, boxDepth, "", getTexture(), false, false,
                        getOffsetX(), getOffsetY(), getOffsetZ());
                item.rebuild();
                setProperty(ITEM_KEY, item, false);
            }

            // The bounds are centered on the frame origin; a width of 2, height of 4 and depth of
            // 6 gives corners (-1,-2,-3) and (1,2,3).
            if (item instanceof ItemShape shape) {
                shape.setBounds(m, -0.5 * boxWidth, -0.5 * boxHeight, -0.5 * boxDepth, 0.5 * boxWidth, 0.5 * boxHeight,
                        0.5 * boxDepth);
            } else {
                Log.logger.debug(STRINGS[14]);
            }

            item.updateGeometry();
            item.refresh();
            notifyModified(ModificationType.STRUCTURE_MODIFIED, true);
        }
    }

    @Override
    public int getStage() {
        return stage;
    }

    public Sphere() {}

    public Sphere(Workspace workspace, Document3 owner) {
        super(workspace, owner);
    }

    @Override
    public boolean isBuilt() {
        // Both conditions are required: created is set on the second placement click, and a zero
        // radius means no usable size.
        if (created && radius != 0.0F) {
            return true;
        }
        return false;
    }

    @Override
    public void updateGeometry() {
        // Re-applying the current placement lets the superclass refresh its derived transform
        // before the bounds are rebuilt.
        setPlacement(getPlacement());
        boundsMin = new FlatIndex();
        boundsMax = new FlatIndex();
        // A zero radius is raised to the environment minimum, so later scale and bounds
        // computations never work with a degenerate sphere.
        if (radius == 0.0F) {
            radius = (float) Environment.minSphereRadius;
        }

        // This provisional scale factor stays in effect when the sphere is not yet built, because
        // the method returns right after it.
        scaleFactor = 1.1F * getScale() * radius;
        if (!isBuilt()) {
            return;
        }
        // boundsMin holds the local cube of side 2r around the origin; boundsMax holds the same
        // cube moved to the world position.
        boundsMin.include(-radius, -radius, -radius);
        boundsMin.include(radius, radius, radius);
        Vector33 pos = getPosition();
        double x = pos.x;
        double y = pos.y;
        double z = pos.z;
        float rad0 = getRadius(false);
        boundsMax.include(x - rad0, y - rad0, z - rad0);
        boundsMax.include(x + rad0, y + rad0, z + rad0);
        // For a valid world box, the scale factor is recomputed from the local extents as the x
        // extent or the larger of y and z, whichever is smaller; for a sphere all three are equal.
        if (FlatIndex.isValid(boundsMax)) {
            scaleFactor = 1.1F * getScale() * (float) Math.min(boundsMin.getExtent().x, Math.max(boundsMin.getExtent().y, boundsMin.getExtent().z));
        }

        updateBounds();
    }

    @Override
    @Deprecated
    public boolean applyText(String text) {
        // Null or empty text is accepted as a no-op that reports success.
        if (text != null && !"".equals(text)) {
            PropertyMap map = ViewPicker.parseProperties(text);
            boolean result = true;
            if (map != null) {
                Iterator iterator = map.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry entry = (Map.Entry) iterator.next();
                    String key = (String) entry.getKey();
                    String value = (String) entry.getValue();
                    String lowerKey = key.toLowerCase();
                    // Keys are matched in lower case; the position value holds three
                    // space-separated numbers, passed as (-first, third, second), so "1 2 3" moves
                    // the sphere to (-1, 3, 2).
                    if (lowerKey.equals(STRINGS[48])) {
                        String[] pos = value.split(" ");
                        moveTo(-Float.parseFloat(pos[0].trim()), Float.parseFloat(pos[2].trim()),
                                Float.parseFloat(pos[1].trim()));
                    } else if (lowerKey.equals(STRINGS[11])) {
                        radius = Float.parseFloat(value);
                    } else if (lowerKey.equals(STRINGS[49])) {
                        mode = value;
                    } else {
                        // An unknown key marks the result as failed, but the remaining entries are
                        // still applied.
                        result = false;
                    }
                }
                // Geometry is refreshed once after all entries, so radius and position edits take
                // effect together.
                refresh();
                updateGeometry();
                return result;
            }
            return result;
        }
        return true;
    }

    @Override
    public Access getAccess(ActionType key, Object value) {
        VolumeProperty primitiveKey = key.asType(VolumeProperty.class);
        if (primitiveKey == null) {
            return super.getAccess(key, value);
        }
        // Volume can be edited unless the shape is read-only; area is always read-only because it
        // is derived from the radius.
        Access enabled = isReadOnly() ? Access.READ_ONLY : Access.ENABLED;
        switch (primitiveKey) {
            case AREA:
                return Access.READ_ONLY;
            case VOLUME:
                return enabled;
            default:
                Log.logger.error(STRINGS[17] + getClass().getSimpleName() + STRINGS[31] + String.valueOf(key) + "");
                return Access.READ_ONLY;
        }
    }

    @Override
    public Object getProperty(ActionType key) {
        VolumeProperty primitiveKey = key.asType(VolumeProperty.class);
        if (primitiveKey == null) {
            return super.getProperty(key);
        }
        // The values are reported in world units, with scale applied, rather than in local units.
        boolean local = false;
        switch (primitiveKey) {
            case AREA:
                return new Quantity<>(AreaUnit.METRE2, getArea(local));
            case VOLUME:
                return new Quantity<>(Unit.METRE3, getVolume(local));
            default:
                Log.logger.error(STRINGS[29] + getClass().getSimpleName() + STRINGS[30] + String.valueOf(key) + "");
                return null;
        }
    }

    @Override
    public boolean setProperty(ActionType key, Object value, boolean announce) {
        VolumeProperty primitiveKey = key.asType(VolumeProperty.class);
        if (primitiveKey == null) {
            return super.setProperty(key, value, announce);
        }
        // The value before the change is captured so the change event can carry it.
        Object oldValue = getProperty(key);
        switch (primitiveKey) {
            case AREA:
                return false;
            case VOLUME:
                if (value instanceof Quantity quantity) {
                    // Only quantities measuring volume are accepted; for example, 33.51 m³ divided
                    // by 4.18879 is about 8, whose cube root gives a radius of 2.
                    if (quantity.hasMeasure(Measure.VOLUME)) {
                        // radius = cbrt(volume / (4 * PI / 3))
                        setSize(Math.pow(quantity.to(Unit.METRE3).doubleValue() / 4.1887902047863905, 0.3333333333333333), announce);
                        firePropertyChange(key, oldValue, true, announce, announce);
                        return true;
                    }
                    return false;
                }
                return false;
            default:
                Log.logger.error(STRINGS[17] + getClass().getSimpleName() + STRINGS[43] + String.valueOf(key) + "");
                return false;
        }
    }

    @Override
    public void setSize(double newRadius, boolean announce) {
        // A negative radius is taken as its magnitude, and anything below half the environment
        // minimum is raised to that half; with a minimum of 0.2, a request of -0.05 becomes 0.05
        // and then 0.1.
        if (newRadius < 0.0) {
            newRadius = -newRadius;
        }

        if (newRadius < Environment.minSphereRadius / 2.0) {
            newRadius = Environment.minSphereRadius / 2.0;
        }

        // Area and volume are captured before the resize so the value-change notifications report
        // the old quantities.
        Quantity currentArea = new Quantity<>(AreaUnit.METRE2, getArea(false));
        Quantity currentVolume = new Quantity<>(Unit.METRE3, getVolume(false));
        super.setSize(newRadius, announce);
        notifyValueChanged(VolumeProperty.AREA, currentArea);
        notifyValueChanged(VolumeProperty.VOLUME, currentVolume);
    }

    /**
     * Returns 0 for an unbuilt sphere; in local mode the world area is divided by scale², so a
     * scale of 2 divides it by 4.
     */
    public double getArea(boolean local) {
        if (!isBuilt()) {
            return 0.0;
        }
        double area = getSurfaceArea();
        if (local) {
            area /= (double) (getScale() * getScale());
        }
        return area;
    }

    /**
     * Gives -1 for an unbuilt sphere, unlike getArea, which gives 0; callers that multiply or
     * divide by it should check isBuilt first.
     */
    public double getSurfaceArea() {
        if (!isBuilt()) {
            return -1.0;
        }
        double r = getRadius(false);
        // 4πr²; for r = 2 this is 4π·4, about 50.27.
        return 12.566370614359172 * r * r;
    }

    public double getVolume(boolean local) {
        if (!isBuilt()) {
            return 0.0;
        }
        // In local mode the world volume is divided by scale³, so a scale of 2 divides it by 8.
        return local ? getVolume() / (getScale() * getScale() * getScale()) : getVolume();
    }

    @Override
    public double getVolume() {
        if (!isBuilt()) {
            return -1.0;
        }
        double r = getRadius(false);
        // 4πr³/3; for r = 3 this is about 113.1.
        return 12.566370614359172 * r * r * r / 3.0;
    }

    /**
     * The old position is read before moving, so the handle-moved notification can carry where the
     * center was.
     */
    public boolean addPoint(Point32 point) {
        if (point == null) {
            return false;
        }
        Vector33 c = getPosition();
        setCenter(point);
        notifyHandleMoved(HandleKind.CENTER, c);
        return true;
    }

    @Override
    public void onStart(Settings2 settings, Layer layer, Point32 point, Direction3 direction, ClickInfo click, boolean useSnap) {
        // The click point is converted into the document's local frame before it is used as a
        // center.
        Point32 point2 = Account.toLocal(point, getDocument());
        Log.logger.debug(STRINGS[12]);
        // The first click fixes the center; the second sets the radius from the projected click
        // and marks the sphere created; later calls do nothing.
        if (stage == 0) {
            addPoint(point2);
            stage++;
            return;
        }

        if (stage == 1) {
            Angles projected = layer.project((Point2) point);
            dragToPoint(layer, (int) projected.x, (int) projected.y);
            stage++;
            created = true;
            refresh();
        }
    }

    @Override
    public void onHandle(Settings2 settings, Layer layer, Point32 raw, int index, ClickInfo click, boolean useSnap) {
        // Only handles that have already been placed can be moved: the center after stage 1, and
        // the radius after stage 2.
        if (index != -1 && index < getStage() && raw != null) {
            Point32 basePoint = Account.toLocal(raw, getDocument());
            boolean changed = false;
            if (index == 0) {
                addPoint(basePoint);
                changed = true;
            }

            if (index == 1) {
                Angles projected = layer.project((Point2) raw);
                dragToPoint(layer, (int) projected.x, (int) projected.y);
                changed = true;
            }

            if (changed) {
                refresh();
                if (CONSTRAINT_MODE.equals(mode) && isBuilt()) {
                    updateConstraints(false);
                }
            }
        }
    }

    /**
     * Starts a constraint session on first use by wiring size and shape callbacks into a listener
     * and registering it with Settings2 and the AWT toolkit, then pushes the current center,
     * radius and step count on every call. Nothing happens unless the document has a typed
     * data-set node and the sphere is built.
     */
    final void updateConstraints(boolean clear) {
        EventHandler handler = getDocument().getDataSetNode();
        if ((handler != null ? handler.getType() : null) != null && isBuilt()) {
            FormatDescriptor local = AppContext2.getInstance().getFormat();
            // Listeners are registered only when constraints is null, so repeated calls reuse one
            // session instead of stacking listeners.
            if (constraints == null) {
                constraints = new EditConstraints();
                Consumer sizeListener = (Consumer<Double>) size -> onSizeChanged(size);
                Consumer shapeListener = (Consumer<ItemShape>) itemShape -> applyItemShape(itemShape);
                constraintListener = new ConstraintListener(this, sizeListener, shapeListener);
                Settings2.getInstance().addListener(constraintListener);
                constraints.attach(constraintListener);
                // Turning on snap and grid is part of entering the session; releaseConstraints
                // does not restore these settings.
                Settings2.getInstance().setSnap(true);
                Settings2.getInstance().setGrid(true);
                if (Workspace.current() != null) {
                    Workspace.current().fireViewEvent(ViewEvent.EDIT_CONSTRAINTS_CHANGED, null);
                }

                awtListener = new ConstraintToolListener(this, local);
                Toolkit.getDefaultToolkit().addAWTEventListener(awtListener, 131120L);
            }

            System.out.println(STRINGS[46]);
            // The step count is derived from the world radius, and the clear flag is forwarded so
            // the constraints can reset their candidate state.
            constraints.update(new Point32(getPosition()), getRadius(false), EditConstraints.stepsFor(getRadius(false)),
                    Environment.tolerance, getDocument(), local, Settings2.getInstance().getPoint(), candidateMap, clear);
        }
    }

    @Override
    public void onChange(Object context, FrameLookup params) {
        // Any external change ends a running constraint session.
        releaseConstraints();
    }

    @Override
    public boolean onDeselect() {
        releaseConstraints();
        return super.onDeselect();
    }

    /**
     * Undoes updateConstraints, but only in constraint mode: it tells the view, empties the
     * candidates, and unregisters both listeners before setting the fields to null, so the next
     * updateConstraints builds a fresh session.
     */
    private void releaseConstraints() {
        if (CONSTRAINT_MODE.equals(mode)) {
            if (Workspace.current() != null) {
                Workspace.current().fireViewEvent(ViewEvent.RELEASE_EDIT_CONSTRAINTS, null);
            }

            CandidateList.clear(candidateMap);
            if (constraints != null) {
                Settings2.getInstance().removeListener(constraintListener);
                constraints.dispose();
                Toolkit.getDefaultToolkit().removeAWTEventListener(awtListener);
                constraintListener = null;
                constraints = null;
            }
        }
    }

    /**
     * Handle 0 is the center (the local origin, or the world position); handle 1 has no point;
     * handles 2 to 9 map to corners 0 to 7.
     */
    @Override
    public Vector33 getHandle(int index, boolean local) {
        if (!isBuilt()) {
            return null;
        }
        if (index == 0) {
            return local ? new Vector33() : getPosition();
        }
        if (index == 1) {
            return null;
        }
        return getCorner(index - 2, local);
    }

    /**
     * Corners 0 to 3 lie on the z = -r face and 4 to 7 on the z = +r face, each face ordered
     * (-,-), (+,-), (+,+), (-,+); an index outside 0 to 7 gives the zero vector.
     */
    private Vector33 getCorner(int index, boolean local) {
        Matrix4 rotation = getRotation();
        float rad = radius;
        Vector33 p = new Vector33();
        if (index == 0) {
            p.set(-rad, -rad, -rad);
        }

        if (index == 1) {
            p.set(rad, -rad, -rad);
        }

        if (index == 2) {
            p.set(rad, rad, -rad);
        }

        if (index == 3) {
            p.set(-rad, rad, -rad);
        }

        if (index == 4) {
            p.set(-rad, -rad, rad);
        }

        if (index == 5) {
            p.set(rad, -rad, rad);
        }

        if (index == 6) {
            p.set(rad, rad, rad);
        }

        if (index == 7) {
            p.set(-rad, rad, rad);
        }

        if (!local && rotation != null) {
            rotation.transform(p);
        }

        return p;
    }

    /**
     * Returns one face of four corners in the same order as getCorner, with index 0 selecting the
     * z = -r face and any other value the z = +r face; hitTest relies on this ordering.
     */
    private List<Vector33> getCorners(int index, boolean local) {
        Matrix4 rotation = getRotation();
        float rad = radius;
        float zFlip = index == 0 ? -1 : 1;
        new Vector33();
        List list = new ArrayList<>();
        Vector33 p0 = new Vector33(-rad, -rad, zFlip * rad);
        if (!local && rotation != null) {
            rotation.transform(p0);
        }

        list.add(p0);
        Vector33 p1 = new Vector33(rad, -rad, zFlip * rad);
        if (!local && rotation != null) {
            rotation.transform(p1);
        }

        list.add(p1);
        Vector33 p2 = new Vector33(rad, rad, zFlip * rad);
        if (!local && rotation != null) {
            rotation.transform(p2);
        }

        list.add(p2);
        Vector33 p3 = new Vector33(-rad, rad, zFlip * rad);
        if (!local && rotation != null) {
            rotation.transform(p3);
        }

        list.add(p3);
        return list;
    }

    @Override
    public float getLocalRadius() {
        return getRadius(true);
    }

    @Override
    public Object getTags() {
        List tags = new ArrayList<>();
        // Outside constraint mode, a single named tag is added; in constraint mode the list stays
        // empty.
        if (!CONSTRAINT_MODE.equals(mode)) {
            tags = SceneUtil.append(tags, SceneUtil.named(STRINGS[5]));
        }

        return tags;
    }

    /**
     * Builds a scene node only when a layer is given and a collection item is attached; otherwise
     * returns null.
     */
    @Override
    public BranchGroup createBranchGroup(Layer layer) {
        Object prop;
        if (layer != null && (prop = getProperty(ITEM_KEY)) instanceof CollectionItem) {
            CollectionItem item = (CollectionItem) prop;
            Matrix4 m1 = item.getMatrix();
            Matrix4 m2 = MatrixOps.invert(getMatrix());
            // The item's matrix is combined with the inverse of this shape's matrix, so the item
            // is drawn relative to the sphere's own transform.
            Matrix4 m3 = MatrixOps.multiply(new Matrix4[]{m2, m1});
            BranchGroup branch = new BranchGroup();
            TransformGroup mx = TransformBuilder.create(m3, false);
            // Both the transform group and the shape carry this sphere as user data, so picks on
            // the rendered item resolve back to it.
            mx.setUserData(this);
            branch.addChild(mx);
            Object data = item.getData();
            if (data != null) {
                Shape3D shape = new Shape3D();
                SceneUtil.setGeometry(shape, data);
                shape.setCapability(13);
                shape.setCapability(15);
                shape.setUserData(this);
                shape.setPickable(isPickable());
                shape.setAppearance(getAppearance(layer));
                mx.addChild(shape);
            }

            return branch;
        }
        return null;
    }

    @Override
    public void drawOverlay(Layer layer, Graphics2D g) {
        AppContext2 context = AppContext2.getInstance();
        boolean selected = isSelected(layer.getView(), false, true);
        Color sphereColor0 = Layer.colorFor(SelectionState.SELECTED_VERTEX, "", getColor(), null, layer);
        Color color1 = Color.DARK_GRAY;
        Color sphereColor = Layer.colorFor(SelectionState.UNSELECTED, "", getColor(), null, layer);
        Settings2 settings = Settings2.getInstance();
        Document3 part = getDocument();
        if (isVisible() && isBuilt()) {
            // In constraint mode the handles are hidden; a dashed line joins the center to the
            // cursor ray's point, and a green arc shows progress.
            if (CONSTRAINT_MODE.equals(mode)) {
                Point2D cursor = layer.getView().getCursor();
                if (getProperty(ITEM_KEY) instanceof CollectionItem && cursor != null) {
                    Point32 p2 = VectorMath.intersect((Point2) layer.getEye(null),
                            (Vector3) layer.directionAt((int) cursor.getX(), (int) cursor.getY(), null));
                    Point32 p1 = Account.toWorld(getPosition(), getDocument());
                    float[] dash = {5.0F};
                    Color color = Color.ORANGE;
                    BasicStroke stroke = new BasicStroke(2.0F, 0, 0, 5.0F, dash, 0.0F);
                    OverlayDrawing.drawLine(p1.x, p1.y, p1.z, p2.x, p2.y, p2.z, false, false, 0.0, false, true, color, color, null,
                            stroke, null, null, layer, g);
                    if (constraints != null && constraints.isActive() && constraintListener != null) {
                        // The arc sweep is progress × 2π, so a progress of 0.25 draws a quarter
                        // circle around the cursor.
                        OverlayDrawing.drawArc(cursor, 20.0, constraints.progressOf(constraintListener.getTarget()) * 6.283185307179586,
                                Color.GREEN, layer, g);
                    }
                }
            } else {
                Color vertexLabelColor = color1;
                Color vertexColor = Color.WHITE;
                if (selected) {
                    vertexColor = getColor();
                    vertexLabelColor = sphereColor0;
                }

                if (!settings.overlaysHidden) {
                    // Draws the two corner faces; handle index 2 + n + j matches the numbering in
                    // getHandle, so the active corner is drawn at size 12 instead of 6.
                    for (int i = 0; i < 2; ++i) {
                        int n = 4 * i;
                        for (int j = 0; j < 4; ++j) {
                            Point32 p2 = Account.toWorld(getCorner(n + j, false), part);
                            if (2 + j + n != getActiveIndex()) {
                                OverlayDrawing.drawVertex(p2, 6, layer, g, vertexColor, vertexLabelColor, true, true,
                                        RenderStyles.midAlphaComposite);
                            } else {
                                OverlayDrawing.drawVertex(p2, 12, layer, g, vertexColor, vertexLabelColor, true, true,
                                        RenderStyles.lowAlphaComposite);
                            }
                        }
                    }
                }

                Point32 p = Account.toWorld(getPosition(), part);
                OverlayDrawing.drawVertex(p, 3, layer, g, color1, sphereColor, true, true, RenderStyles.midAlphaComposite);
                // The label with center and diameter appears only while a corner handle (index 2
                // or more) is active.
                if (getActiveIndex() > 1) {
                    int digits = 3;
                    int minDigits = 0;
                    String position = OverlayDrawing.formatPoint(p, null, context.getFormat());
                    String label = STRINGS[4] + position + STRINGS[27];
                    String diameter = TextUtils.formatNumber((double) (2.0F * getRadius(false)), digits, minDigits);
                    OverlayDrawing.drawLabel(p, label + STRINGS[24] + diameter, true, true, null, null, 0, 0, 5, null, layer, g, true);
                }
            }
        }

        if (CollectionItem.SHOW_OVERLAY) {
            super.drawOverlay(layer, g);
        }

        drawLabels(layer, g);
    }

    @Override
    public void applyParams(List<String> params, FrameLookup context) {
        setPlacement(MatrixOps.identity());
        boolean emptyBase = false;
        Iterator iterator = params.iterator();
        while (iterator.hasNext()) {
            String[] kv = ((String) iterator.next()).split(STRINGS[56]);
            String key = kv[0];
            // An entry without a separator, or with more than one, is read with an empty value.
            String value = kv.length == 2 ? kv[1] : "";
            if (key.equals(STRINGS[22])) {
                radius = Float.parseFloat(value.trim());
            } else if (key.equals(STRINGS[23])) {
                emptyBase = "".equals(value.trim());
            } else if (key.equals(STRINGS[45])) {
                setCenter(AccountLookup.parse(value, emptyBase ? null : context.lookup(lookupKey)));
            }
        }
        updateGeometry();
        setModified(true);
    }

    @Override
    public List<String> getParams() {
        List params = new ArrayList<>();
        params.add(STRINGS[26]);
        float rad = getRadius(false);
        params.add(STRINGS[36] + rad);
        Vector33 pos = getPosition();
        String posText = AccountLookup.format(pos != null ? pos : new Vector33());
        params.add(STRINGS[53] + posText);
        return params;
    }

    @Override
    public void commitItem() {
        super.commitItem();
        Object property;
        if ((property = getProperty(ITEM_KEY)) instanceof CollectionItem) {
            CollectionItem item = (CollectionItem) property;
            removeProperty(STRINGS[32], false);
            removeProperty(ITEM_KEY, false);
            item.setCreated(new Date());
            item.setName(item.getLabel(), false);
            // The item flag is cleared so the item is no longer treated as this sphere's attached
            // item.
            item.setFlag(ITEM_KEY, false);
            Workspace workspace = getWorkspace();
            if (workspace != null) {
                item.setTitle(workspace.getTitle());
            }

            item.setTexture(getTexture(), false);
            if (getDocument() != null && getDocument() != null) {
                // The item is placed with the document transform and this shape's offsets, so it
                // keeps its position once it is separate from the sphere.
                item.place(getDocument().getTransform(true), null, getOffsetX(), getOffsetY(), getOffsetZ(), false);
            }

            item.setRefName(getId());
            item.setName(getCategory(), false);
            if (getDescription() != null) {
                item.setDescription(getDescription(), true, false);
            }

            // A per-shape data set takes precedence; without one, the document's default data set
            // receives the new item.
            DataSet dataSet = getDataSetOverride();
            if (dataSet == null) {
                dataSet = getDocument().getDefaultDataSet();
            }

            item.rebuild();
            item.refresh();
            dataSet.getModel().getChangeHandler().fire(ModificationType.ITEM_ADDED, dataSet.getModel(), false, item);
            AppContext2.getInstance().register(item);
            if (workspace != null) {
                workspace.fireViewEvent(ViewEvent.CREATE_ITEM, item);
            }

            if (workspace != null) {
                // Detaching comes last, after every read of this sphere's state.
                workspace.detach(this);
            }
        }
    }

    @Override
    public boolean canEdit() {
        // Editing is refused only when the mode matches this one specific mode and the sphere is
        // built.
        if (STRINGS[16].equals(mode) && isBuilt()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isEditable(Settings2 settings, Layer layer) {
        return !locked;
    }

    @Override
    public boolean onClick(String name, Settings2 settings, Layer layer, PointerEvent e, int mx, int my, Point32 snap, boolean useSnap, ClickInfo click) {
        boolean changed = false;
        // Only a double press counts as a change; in constraint mode it also refreshes the
        // constraints.
        if (pressCount == 2) {
            changed = true;
            if (CONSTRAINT_MODE.equals(mode) && isBuilt()) {
                updateConstraints(false);
            }
        }

        return changed;
    }

    @Override
    public boolean onPress(Settings2 settings, Layer layer, PointerEvent e, int mx, int my, Point32 snap, boolean useSnap, ClickInfo click) {
        // The snap point, not the raw pointer, drives placement; the pointer direction is passed
        // along and geometry is rebuilt whatever the stage.
        Direction3 direction = layer.directionAt(e.x, e.y, null);
        layer.directionAt(mx, my, null);
        onStart(settings, layer, snap, direction, click, false);
        boolean changed = true;
        updateGeometry();
        return changed;
    }

    @Override
    public boolean pickAt(Settings2 settings, Layer layer, PointerEvent e, int mx, int my, Point32 snap, boolean useSnap, ClickInfo click) {
        // Dragging the radius needs both placement clicks to be done first.
        if (getStage() <= 1) {
            return false;
        }
        dragToPoint(layer, e.x, e.y);
        boolean changed = true;
        updateGeometry();
        refresh();
        if (CONSTRAINT_MODE.equals(mode) && isBuilt()) {
            updateConstraints(false);
        }

        return changed;
    }

    @Override
    public boolean onRelease(Settings2 settings, Layer layer, PointerEvent e, int mx, int my, Point32 snap, boolean useSnap, ClickInfo click) {
        // No active handle, or the radius handle, ends without change; a center release with a
        // snap point moves the center.
        if (getActiveIndex() == -1) {
            return false;
        }
        if (getActiveIndex() == 1) {
            return false;
        }
        if (getActiveIndex() == 0 && snap != null) {
            setCenter(Account.toLocal(snap, getDocument()));
            boolean changed = true;
            updateGeometry();
            return changed;
        }
        // Corner handles map to corner indices active - 2; an active center without a snap point
        // falls back to corner 0.
        return dragHandle(settings, layer, e, mx, my, getActiveIndex() >= 2 ? getActiveIndex() - 2 : 0);
    }

    /**
     * Scales the radius relative to the drag start: the first call stores the start corner and
     * radius in the settings map, and later calls multiply that radius by the picker's drag
     * factor.
     */
    private boolean dragHandle(Settings2 settings, Layer layer, PointerEvent e, int mx, int my, int cornerIx) {
        PropertyMap settingMap = settings != null ? settings.getProperties() : null;
        if (settingMap == null) {
            return false;
        }
        Document3 part = getDocument();
        Point32 p0 = (Point32) settingMap.get(STRINGS[50]);
        float r0 = settingMap.getFloat(STRINGS[51], 0.0F);
        if (p0 == null) {
            p0 = new Point32(getCorner(cornerIx, false));
            settingMap.put(STRINGS[39], p0);
            r0 = getRadius(true);
            settingMap.put(STRINGS[0], Float.valueOf(r0));
        }

        double t = ViewPicker.dragFactor(e.x, e.y, mx, my, layer, p0, new Point32(getPosition()), part);
        boolean changed = false;
        // Only a positive factor resizes: with a start radius of 2 and t = 1.5 the radius becomes
        // 3, while t ≤ 0 leaves it unchanged.
        if (t > 0.0) {
            setSize(t * r0, false);
            changed = true;
            firePropertyChange(Property.RADIUS, Float.valueOf(r0), true, false, false);
        }
        return changed;
    }

    /**
     * Sets the radius from a screen pixel: builds the camera's pick ray and the view-plane
     * direction, asks VectorMath.closestPoint for the point that relates the center line to the
     * ray, and uses its distance from the center as the new radius.
     */
    private boolean dragToPoint(Layer layer, int mx, int my) {
        Document3 part = getDocument();
        Point32 rayP0 = new Point32();
        Point32 rayP0Out = new Point32();
        Direction3 rayDir = new Direction3();
        Direction3 rayDirOut = new Direction3();
        layer.getCamera(part).pickRay(mx, my, 0, 0, part, rayP0, rayP0Out, rayDir, rayDirOut);
        Direction3 baseDir = new Direction3();
        Direction3 baseDirOut = new Direction3();
        layer.getViewPlane(baseDir, new Point32(), baseDirOut, part);
        Point32 orig = new Point32(getPosition());
        Point32 pRoot = VectorMath.closestPoint(orig, baseDir, rayP0, rayDir);
        boolean changed = false;
        if (pRoot != null) {
            double r0 = getRadius(true);
            // A null closest point leaves the radius unchanged; otherwise setSize still applies
            // its minimum clamp.
            setSize(VectorMath.distance((Point2) orig, (Point2) pRoot), false);
            changed = true;
            firePropertyChange(Property.RADIUS, Double.valueOf(r0), true, false, false);
        }

        return changed;
    }

    @Override
    public boolean contains(double x, double y, double z) {
        if (!isBuilt()) {
            return false;
        }
        Vector33 pc = getPosition();
        return SphereSolid.contains(pc.x, pc.y, pc.z, getRadius(false), x, y, z);
    }

    @Override
    public double distanceTo(double x, double y, double z) {
        if (!isBuilt()) {
            return Double.MAX_VALUE;
        }
        // The point is taken into the rotation-free frame, its distance from the origin there is
        // reduced by the radius, and the result is scaled; a distance of 5 with radius 2 and scale
        // 1 gives 3.
        Matrix4 invRot = getInverseRotation();
        double d0 = VectorMath.distanceBetween(MatrixOps.transformX(x, y, z, 1.0, invRot), MatrixOps.transformY(x, y, z, 1.0, invRot),
                MatrixOps.transformZ(x, y, z, 1.0, invRot), 0.0, 0.0, 0.0);
        return getScale() * (d0 - radius);
    }

    @Override
    public Hit pickNearest(Point32 origin, Vector3 direction) {
        if (!isBuilt()) {
            return null;
        }
        Hit hit = SphereSolid.intersect(origin, direction, getCenter(), getRadius(false));
        if (hit == null) {
            return null;
        }
        // A hit carries the sphere color as RGB, or 0 when no color is set.
        hit.setRgb(getColor() != null ? getColor().getRGB() : 0);
        return hit;
    }

    @Override
    public boolean isIntersecting(FlatIndex bounds) {
        if (!isBuilt()) {
            return false;
        }
        Vector33 pc = getPosition();
        return SphereSolid.intersects(bounds, pc.x, pc.y, pc.z, getRadius(false));
    }

    @Override
    public Containment classifyRegion(FlatIndex bounds) {
        if (!isBuilt()) {
            return Containment.EXCLUDED;
        }
        Vector33 pc = getPosition();
        return SphereSolid.classify(pc.x, pc.y, pc.z, getRadius(false), bounds);
    }

    @Override
    public boolean isSpherical() {
        return true;
    }

    @Override
    public String getTypeName() {
        return STRINGS[18];
    }

    @Override
    public List<String> describe(Transform unit, String location, String labelSuffix) {
        List descr = new ArrayList<>();
        String diameter = Units.format(2.0F * getRadius(false), unit);
        String radiusText = Units.format(getRadius(false), unit);
        String name = "" + TextUtils.normalize(TextUtils.isEmpty(getLabel())
                ? (TextUtils.isEmpty(labelSuffix) ? "" : labelSuffix)
                : getLabel());
        descr.add(STRINGS[7] + location + " " + name);
        if (!TextUtils.isEmpty(getId())) {
            String refName = Units.quote(getId());
            descr.add(STRINGS[8] + refName + "");
        }

        descr.add(STRINGS[15]);
        String position = describePoint(getPosition(), unit, null);
        descr.add(STRINGS[20] + position);
        descr.add(STRINGS[25] + diameter);
        descr.add(STRINGS[54] + radiusText);
        descr.add(STRINGS[10]);
        String position2 = describePoint(getPosition(), unit, null);
        descr.add(STRINGS[34] + position2);
        descr.add(STRINGS[47]);
        descr.add(STRINGS[33] + diameter);
        descr.add(STRINGS[1] + radiusText);
        descr.add(STRINGS[21]);
        return descr;
    }

    @Override
    public int getHandleCount() {
        return 9;
    }

    @Override
    public int hitTest(int x, int y, Layer layer, Point32 center, double proxy) {
        if (!isBuilt()) {
            return -1;
        }
        double minDist = Double.POSITIVE_INFINITY;
        int index = -1;
        // Tests both corner faces and keeps the nearer hit; the bottom face maps to handles 2 to 5
        // and the top face to 6 to 9, and on a tie the bottom face wins because the comparison is
        // strict.
        Pair clipHit0 = HitTester.nearest(x, y, getCorners(0, false), null, layer, proxy);
        if (clipHit0 != null && (Double) clipHit0.getValue() < minDist) {
            minDist = (Double) clipHit0.getValue();
            index = 2 + (Integer) clipHit0.getKey();
        }

        Pair clipHit1 = HitTester.nearest(x, y, getCorners(1, false), null, layer, proxy);
        if (clipHit1 != null && (Double) clipHit1.getValue() < minDist) {
            minDist = (Double) clipHit1.getValue();
            index = 2 + (Integer) clipHit1.getKey() + 4;
        }

        return index;
    }

    @Override
    public Mesh8 buildMesh() {
        // The default mesh uses resolution 3; MeshFactory builds it at the local radius, and only
        // the rotation is applied as its transform.
        return buildMesh(3);
    }

    public Mesh8 buildMesh(int resolution) {
        Mesh8 mesh = MeshFactory.sphere(resolution, radius);
        mesh.setTransform(new Transform(getRotation()));
        return mesh;
    }

    @Override
    public Mesh8 buildMeshWith(boolean forModel, boolean useRotation, double resolution, int solidFlags, double cavityOffset, boolean mirror, boolean fillCavity) {
        // All options are ignored, so every caller gets the default mesh.
        return buildMesh();
    }

    @Override
    public boolean isClosed() {
        return true;
    }

    @Override
    public boolean isFlat() {
        return false;
    }

    @Override
    public boolean isPrimitive() {
        return true;
    }

    @Override
    public boolean isWatertight() {
        return true;
    }

    @Override
    public Ticker split(List<MeshFace> faces, List<SolidOperand> operands, boolean clipAll, int faceMode) {
        // The shell is cut by keeping faces within an outer sphere of radius r + halfThickDefault
        // and dropping those inside an inner sphere; for r = 1 and a half thickness of 0.05, these
        // are 1.05 and 0.95.
        Sphere otherSphere = new Sphere(null, getDocument());
        Vector33 pos = getPosition();
        double rSurface = getRadius(false);
        double rOuter = rSurface + Environment.halfThickDefault;
        otherSphere.setPosition(pos);
        otherSphere.setSize(rOuter, false);
        otherSphere.rebuildGeometry();
        List include = new ArrayList<>();
        include.add(new ShapeWrapper(otherSphere));
        List exclude = new ArrayList<>();
        if (operands != null) {
            exclude.addAll(operands);
        }

        Sphere otherSphere2 = new Sphere(null, getDocument());
        // The inner radius never drops below the minimum sphere radius, so thin spheres still get
        // a valid inner solid.
        double rInner = Math.max(Environment.minSphereRadius, rSurface - Environment.halfThickDefault);
        otherSphere2.setPosition(pos);
        otherSphere2.setSize(rInner, false);
        otherSphere2.rebuildGeometry();
        exclude.add(new ShapeWrapper(otherSphere2, ShapeMode.EXCLUDE));
        double[] boundsMinmax = SphereSolid.bounds(pos.x, pos.y, pos.z, rSurface);
        Ticker splitter = new SphereSolid();
        splitter.setBounds(boundsMinmax);
        // The caller's operands are added as exclusions before the inner sphere, and the face
        // resolution depends on the surface radius.
        splitter.compute(faces, include, exclude, clipAll, faceMode, SphereSolid.resolution(rSurface));
        return splitter;
    }

    public Sphere createInner(double clearance) {
        // The clearance is converted with this shape's scale and added to the radius; radius 1,
        // clearance 0.1 and scale 2 give 1.2.
        double offset = clearance * getScale();
        Sphere result = new Sphere(null, getDocument());
        result.setSize(radius + offset, true);
        result.setPlacement(getRotation());
        result.rebuildGeometry();
        return result;
    }

    @Override
    public boolean isHollow() {
        return false;
    }

    @Override
    public void sample(@NonNull PointSink target, @Nullable ProgressPanel pw, double density) {
        if (!isBuilt()) {
            return;
        }
        // The sample count is the surface area divided by spacing², so r = 1 with spacing 0.1
        // gives about 1256 points; a count of zero returns at once.
        double spacing = target.getSpacing();
        double tol = target.getTolerance();
        Random random = target.getRandom();
        int count = (int) (getSurfaceArea() / (spacing * spacing));
        if (count == 0) {
            return;
        }
        // Each point advances the progress by density/count, and the panel is updated only when
        // the whole percentage rises, which limits the number of UI updates.
        double dProgress = density / count;
        double dp = pw != null ? pw.getProgress() : 0.0F;
        int percent = (int) (100.0 * dp);
        double sphereRadius = getRadius(false);
        Point32 center = new Point32(getCenter());
        Point32 out = new Point32();

        for (int i = 0; i < count; ++i) {
            // The longitude is drawn from [0, 2π) and the latitude from [-π/2, π/2); the radius is
            // jittered by up to ±tol/2 to simulate scan noise.
            double v = random.nextDouble() * 2.0 * Math.PI;
            double u = (random.nextDouble() - 0.5) * Math.PI;
            double rPerturbed = sphereRadius + (random.nextDouble() - 0.5) * tol;
            MatrixOps.anglesToPoint(new Angles(v, u), out);
            Vector32 unit = new Vector32(out);
            unit.normalize();
            double px = center.x + rPerturbed * unit.x;
            double py = center.y + rPerturbed * unit.y;
            double pz = center.z + rPerturbed * unit.z;
            Hit p = new Particle();
            p.setPoint((float) px, (float) py, (float) pz, getColor() != null ? getColor().getRGB() : 0);
            p.setNormal(Colors.packNormal(unit.x, unit.y, unit.z, 10));
            target.add(p);
            if (pw != null) {
                dp += dProgress;
                if ((int) (100.0 * dp) > percent) {
                    percent = (int) (100.0 * dp);
                    ProgressPanel.setProgress(pw, dp);
                }
            }
        }
    }

    /**
     * The surface and fill queries return the same flag set, and the edge and line queries share
     * the other one.
     */
    @Override
    public int getSurfaceFlags() {
        return SURFACE_FLAGS;
    }

    @Override
    public int getEdgeFlags() {
        return EDGE_FLAGS;
    }

    @Override
    public int getFillFlags() {
        return SURFACE_FLAGS;
    }

    @Override
    public int getLineFlags() {
        return EDGE_FLAGS;
    }

}
