package unnamed;

import geometry.Locatable;
import geometry.Point2;
import geometry.Vector32;

import annotations.Exported;
import annotations.NonNull;
import annotations.Nullable;

import java.awt.Color;
import java.awt.Graphics2D;
import java.io.DataInputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.stream.Stream;

import javafx.util.Pair;

import org.jogamp.java3d.Appearance;
import org.jogamp.java3d.BranchGroup;
import org.jogamp.java3d.Geometry;
import org.jogamp.java3d.Shape3D;
import org.jogamp.vecmath.TexCoord2f;
import org.jogamp.vecmath.Tuple3d;
import org.jogamp.vecmath.Tuple3f;

/**
 * A prism: a polygon outline extruded along its plane normal by a uniform
 * height.
 */
public class PrismShape extends Shape {

    /** Type id of prism shapes. */
    public static final int TYPE_ID = 3419;

    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    /*==========================================================================
     * State fields
     *=========================================================================*/

    /** Extrusion height in local units. */
    private float height = 0.0F;

    /** Bottom outline vertices (local coordinates). */
    private List<geometry.Vector33> bottomVertices;
    /** Top outline vertices: the bottom ones offset along the plane normal. */
    private List<geometry.Vector33> topVertices;

    /** Bottom outline transformed by the frame. */
    private List<geometry.Point32> bottomPoints;
    /** Top outline transformed by the frame. */
    private List<geometry.Point32> topPoints;

    /** Side quads, one per edge. */
    private List<List<geometry.Vector33>> edgeQuads;

    /** Side quads transformed by the frame, aligned with {@link #edgeQuads}. */
    private List<List<geometry.Point32>> edgeNormals;

    /** Frames of the side quads, aligned with {@link #edgeQuads}. */
    private List<SolidBuilder> edgeFrames;

    /** Decoded string table. */
    private static final String[] strings;

    @Override
    public boolean hasArea() {
        return false;
    }

    @Override
    public boolean hasLength() {
        return false;
    }

    @Override
    public boolean hasPerimeter() {
        return false;
    }

    @Override
    public boolean hasComponents() {
        return false;
    }

    @Override
    public boolean isSolid() {
        return true;
    }

    public float getHeight(boolean local) {
        return height * (local ? 1.0F : getScale());
    }

    @Override
    public void updateGeometry() {
        invalidate();
        rebuildGeometry();
        refresh(true);
    }

    /*==========================================================================
     * Constructors
     *=========================================================================*/

    public PrismShape() {
        initDefaults();
    }

    public PrismShape(Workspace space, Document3 document) {
        super(space, document);
        initDefaults();
    }

    /**
     * Sets up the shape attribute defaults.
     */
    private void initDefaults() {
        closedLoop = true;
        valid = true;
        selectable = true;
        drawable = true;
        cacheable = false;
    }

    /*==========================================================================
     * Polygon geometry
     *=========================================================================*/

    /**
     * Applies an outline to this prism and sets the height from
     * {@code extrusionValue}.
     *
     * @param footprintVertices the base outline vertices
     * @param placements        the inner point groups
     * @param referenceForUp    an optional "up" reference vector
     * @param extrusionValue    the height (the sign selects the side)
     * @param warn              whether a collinear outline marks the shape as collapsed
     */
    public void applyPlacement(List<geometry.Vector33> footprintVertices,
                               List<Placement> placements,
                               Vector32 referenceForUp, double extrusionValue,
                               boolean warn) {
        if (CollectionUtils.isEmpty(footprintVertices)) return;

        PointList pointList = new PointList(footprintVertices, false);
        List<Integer> indices = pointList.getPoints();
        SolidBuilder builder = pointList.getBuilder();

        if (CollectionUtils.isEmpty(indices) || builder == null) return;

        List<geometry.Vector33> orderedList = new ArrayList<>();
        for (int idx : indices) {
            orderedList.add(footprintVertices.get(idx));
        }

        Vector32 normal = builder.getNormal();
        Vector32 refNormal = referenceForUp != null ? new Vector32(referenceForUp) : new Vector32(normal);
        if (extrusionValue < 0.0) { refNormal.negate(); }

        List<Placement> flippedPlacements = placements;

        if (VectorMath.dot((geometry.Tuple3) normal, (geometry.Tuple3) refNormal) < 0.0) {
            orderedList = ListUtils.shift(orderedList, 0);

            if (!CollectionUtils.isEmpty(flippedPlacements)) {
                List<Placement> newPlacements = new ArrayList<>();
                for (Placement pg : flippedPlacements) {
                    List<geometry.Vector33> sip = ListUtils.shift(pg.getPoints(), 0);
                    newPlacements.add(new Placement(sip));
                }
                flippedPlacements = newPlacements;
            }
        }

        super.setVertices(orderedList, flippedPlacements, false);

        if (Collinear.check(orderedList, Environment.epsilon) && warn) {
            collapsed = true;
        }

        height = (float) Math.max(Math.abs(extrusionValue), Environment.epsilon) / getScale();
    }

    /*==========================================================================
     * Text data parsing
     *=========================================================================*/

    /**
     * Parses a text string with the two base dimensions and the height.
     *
     * @param str the text data string
     * @return {@code false} if an unknown key was found
     */
    @Deprecated
    @Override
    public boolean applyText(String str) {
        if (str == null || "".equals(str)) return true;

        PropertyMap dataMap = ViewPicker.parseProperties(str);
        boolean result = true;
        if (dataMap == null) return result;

        Set<?> entries = dataMap.entrySet();
        float b = Float.NEGATIVE_INFINITY;
        float d = Float.NEGATIVE_INFINITY;
        float h = Float.NEGATIVE_INFINITY;

        for (Object item : entries) {
            Map.Entry<?, ?> entry = (Map.Entry<?, ?>) item;
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            String keyLower = key.toLowerCase();

            if (keyLower.equals(strings[23])) {
                b = Float.parseFloat(value);
            } else if (keyLower.equals(strings[125])) {
                d = Float.parseFloat(value);
            } else if (keyLower.equals(strings[129])) {
                h = Float.parseFloat(value);
            } else {
                result = false;
            }
        }

        if (b != Float.NEGATIVE_INFINITY && d != Float.NEGATIVE_INFINITY && h != Float.NEGATIVE_INFINITY) {
            super.setDimensions(
                Math.max(Math.abs(b), Environment.epsilon) / getScale(),
                Math.max(Math.abs(d), Environment.epsilon) / getScale()
            );
            this.height = (float) Math.max(Math.abs(h), Environment.epsilon) / getScale();
        }

        return result;
    }

    /*==========================================================================
     * Edge geometry helpers
     *=========================================================================*/

    /**
     * Returns the four-vertex side quad (top, bottom, next bottom, next top)
     * for the given edge index, with reverse indexing applied.
     *
     * @param edgeIndex the edge index
     * @param local     {@code true} for local coordinates
     * @return the four quad vertices, or {@code null} on invalid input
     */
    private List<geometry.Vector33> getEdgeQuad(int edgeIndex, boolean local) {
        List<geometry.Vector33> bottom = this.bottomVertices;
        List<geometry.Vector33> top = this.topVertices;

        if (bottom == null || edgeIndex >= bottom.size()) return null;
        if (top == null || edgeIndex >= top.size()) return null;

        int n = bottom.size();
        List<Integer> reverse = reverseIndices(n);
        int f = edgeIndex;
        List<geometry.Vector33> result = new ArrayList<>();
        result.add(top.get(reverse.get(f)));
        result.add(bottom.get(reverse.get(f)));
        result.add(bottom.get(reverse.get((f + 1) % n)));
        result.add(top.get(reverse.get((f + 1) % n)));

        if (!local) {
            geometry.Matrix4 s = getPlacement();
            for (int k = 0; k < result.size(); k++) {
                // Copy so the stored outline vertices are not moved
                geometry.Vector33 vertex = new geometry.Vector33(result.get(k));
                s.transform(vertex);
                result.set(k, vertex);
            }
        }
        return result;
    }

    /**
     * Returns the edge length for the side quad at the given edge index.
     *
     * @param edgeIndex  the edge index
     * @param worldScale {@code true} to keep local units, else scaled
     * @return the length
     */
    private double getEdgeWeight(int edgeIndex, boolean worldScale) {
        if (solid == null) return 0.0;
        List<Integer> reverse = reverseIndices(bottomVertices.size());
        return solid.getEdgeLength(reverse.get((edgeIndex + 1) % reverse.size())) * (worldScale ? 1.0F : getScale());
    }

    /**
     * Returns the frame of the side quad at the given edge index, or
     * {@code null} if not built.
     */
    private SolidBuilder getEdgeFrame(int edgeIndex) {
        if (edgeFrames == null) return null;
        return edgeFrames.get(edgeIndex);
    }

    /**
     * Builds a reverse index list: {@code [n-1, n-2, ..., 0]}.
     */
    private static List<Integer> reverseIndices(int n) {
        List<Integer> result = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            result.add(n - 1 - i);
        }
        return result;
    }

    /*==========================================================================
     * Properties
     *=========================================================================*/

    @Override
    public Access getAccess(ActionType property, Object target) {
        PrismProperty legacy = property.asType(PrismProperty.class);
        if (legacy != null) {
            switch (legacy) {
                case AREA:
                case AREAUV:
                case VOLUME:
                    return Access.READ_ONLY;
                default:
                    return isFrozen() ? Access.READ_ONLY : Access.ENABLED;
            }
        }
        return super.getAccess(property, target);
    }

    @Override
    public Stream<ActionType> getPropertyKeys() {
        return Stream.concat(
            super.getPropertyKeys(),
            Stream.of(PrismProperty.values())
        );
    }

    @Override
    public Object getProperty(ActionType property) {
        PrismProperty legacy = property.asType(PrismProperty.class);
        if (legacy == null) return super.getProperty(property);

        switch (legacy) {
            case HEIGHT:
                return new Quantity<>(LengthUnit.METRE, height);
            case AREA:
                return new Quantity<>(AreaUnit.METRE2, getArea());
            case AREAUV:
                return new Quantity<>(AreaUnit.METRE2, getBaseArea());
            case VOLUME:
                return new Quantity<>(Unit.METRE3, getVolume());
            case TOP_VERTEX_TABLE: {
                final geometry.Matrix4 transform = getPlacement();
                List<geometry.Vector33> vertices = new ArrayList<>();
                for (geometry.Vector33 v : topVertices) {
                    geometry.Vector33 vertex1 = (v != null) ? new geometry.Vector33(v) : null;
                    if (vertex1 != null && transform != null) {
                        transform.transform(vertex1);
                    }
                    vertices.add(vertex1);
                }
                UndoState<geometry.Vector33> state = new UndoState<>(vertices, getRelativeIndex());
                return new ListEdit(ListAction.FULL_LIST, state);
            }
            default:
                Log.LOGGER.error(strings[64] + getClass().getSimpleName() + strings[77] + property + "");
                return null;
        }
    }

    @Override
    public boolean setProperty(ActionType property, Object value, boolean isDeep) {
        PrismProperty legacy = property.asType(PrismProperty.class);
        if (legacy == null) return super.setProperty(property, value, isDeep);

        Object oldValue = getProperty(property);

        switch (legacy) {
            case HEIGHT:
                if (value instanceof Quantity<?> quantity && quantity.hasMeasure(Measure.LENGTH)) {
                    setHeight(quantity.to(LengthUnit.METRE).doubleValue(), isDeep);
                } else {
                    return false;
                }
                break;
            case AREA:
            case AREAUV:
            case VOLUME:
                // read-only
                return false;
            case TOP_VERTEX_TABLE:
                if (!applyValue(value)) return false;
                break;
            default:
                Log.LOGGER.error(strings[91] + getClass().getSimpleName() + strings[141] + property + "");
                return false;
        }

        firePropertyChange(property, oldValue, true, isDeep, isDeep);
        return true;
    }

    /**
     * Applies a full top-vertex list or a list edit.
     *
     * @param value the value
     * @return {@code true} if the value was of a handled type
     */
    @SuppressWarnings("unchecked")
    private boolean applyValue(Object value) {
        if (value instanceof UndoState) {
            List<geometry.Vector33> vertices = new ArrayList<>();
            UndoState<geometry.Vector33> state = (UndoState<geometry.Vector33>) value;
            for (geometry.Vector33 v : state) {
                geometry.Vector33 vertex1 = (plane != null)
                    ? VectorMath.offset(v, plane.getNormal(), -height) : new geometry.Vector33(v);
                vertices.add(vertex1);
            }
            applyPlacement(vertices, null, null, height, true);
        } else if (value instanceof ListEdit) {
            ListEdit edits = (ListEdit) value;
            switch (edits.getAction()) {
                case SELECT_INDEX:
                    selectIndex(toLocalIndex(edits.getIndex()) + bottomVertices.size(), true);
                    break;
                default:
                    Log.LOGGER.error(strings[127] + edits.getAction());
                    break;
            }
        } else {
            return false;
        }

        if (hasComponents()) {
            notifyValueChanged(ShapeProperty.COMPONENTS, null);
        }
        if (hasArea()) {
            notifyValueChanged(ShapeProperty.AREA, null);
        }
        return true;
    }

    @Override
    public boolean insertVertex(@NonNull PointerEvent context, @Nullable geometry.Point32 insertAfter) {
        if (bottomVertices == null || bottomVertices.size() < 2) return false;
        if (topVertices == null || topVertices.size() < 2) return false;
        if (plane == null) return false;

        Layer space = (context.source != null) ? context.source.getLayer() : null;
        if (space == null) return false;

        Document3 document = getDocument();
        geometry.Matrix4 s = getPlacement();
        geometry.Matrix4 sInverse = getInverseTransform();
        geometry.Transform scaled = document.getTransform(false);
        geometry.Angles p = new geometry.Angles(context.x, context.y);
        PickRay ray = new PickRay(space, null, p, document);

        List<geometry.Vector33> bottomWorldVertices = new ArrayList<>();
        for (geometry.Vector33 v : bottomVertices) {
            geometry.Vector33 worldV = new geometry.Vector33(v);
            if (s != null) { s.transform(worldV); }
            bottomWorldVertices.add(worldV);
        }

        List<geometry.Vector33> topWorldVertices = new ArrayList<>();
        for (geometry.Vector33 v : topVertices) {
            geometry.Vector33 worldV = new geometry.Vector33(v);
            if (s != null) { s.transform(worldV); }
            topWorldVertices.add(worldV);
        }

        geometry.Vector33 firstBottom = bottomWorldVertices.get(0);

        geometry.Point32 startPlane = VectorMath.intersectPlane(
            topWorldVertices.get(0), plane.getNormal(), ray.origin, ray.direction);
        geometry.Point32 startStd = VectorMath.intersectPlane(
            firstBottom, plane.getNormal(), ray.origin, ray.direction);

        geometry.Point32 insertPoint = null;

        Hit bottomHit = new PointList(bottomWorldVertices, false)
            .intersect(ray.origin, ray.direction, false, Double.POSITIVE_INFINITY);
        Hit topHit = new PointList(topWorldVertices, false)
            .intersect(ray.origin, ray.direction, false, Double.POSITIVE_INFINITY);
        EdgeCandidate topCandidate = Intersector.findCandidate(startPlane, topWorldVertices, true);
        EdgeCandidate bottomCandidate = Intersector.findCandidate(startStd, bottomWorldVertices, true);

        if (topCandidate == null || bottomCandidate == null) return false;

        int insertIndex = -1;
        if (topHit != null && bottomHit != null) {
            double bottomDistance = VectorMath.distance((Point2) ray.origin, (Point2) bottomHit.getLocation());
            double topDistance = VectorMath.distance((Point2) ray.origin, (Point2) topHit.getLocation());
            insertPoint = bottomDistance < topDistance
                ? startStd
                : VectorMath.offset(new geometry.Point32(startPlane), plane.getNormal(), -height);
            insertIndex = bottomDistance < topDistance ? bottomCandidate.getIndex() : topCandidate.getIndex();
        } else {
            double best = Double.POSITIVE_INFINITY;
            double dt = PickMath.distanceAlong(p, bottomCandidate.getPoint(), scaled, space);
            if (dt < best) {
                best = dt;
                insertIndex = bottomCandidate.getIndex();
                insertPoint = new geometry.Point32(startStd);
            }
            dt = PickMath.distanceAlong(p, topCandidate.getPoint(), scaled, space);
            if (dt < best) {
                insertIndex = topCandidate.getIndex();
                insertPoint = VectorMath.offset(new geometry.Point32(startPlane), plane.getNormal(), -height);
            }
        }

        if (insertPoint == null || insertIndex == -1) return false;

        int nextIndex = (insertIndex + 1) % bottomWorldVertices.size();
        Scene scene = (space.getDocument() != null) ? space.getDocument().getScene() : null;
        String layerId = (scene != null) ? scene.getId() : null;

        editor.insertRow(nextIndex);
        editor.setRow(nextIndex, sInverse, insertPoint, false, layerId);
        rebuildGeometry();
        invalidate();
        notifyModified(ModificationType.VERTEX_INSERTED, false);
        return true;
    }

    /**
     * Rebuilds the cached geometry: top outline, bounds, pivot matrices,
     * side quads and their frames.
     */
    @Override
    public void rebuildGeometry() {
        super.clearCache(false);
        if (height <= 0.0F) {
            height = (float) Math.max(Math.abs(height), Environment.epsilon / getScale());
        }

        bottomVertices = editor.getPoints(strings[49], (geometry.Matrix4) null);
        if (bottomVertices == null || bottomVertices.size() < 3) return;

        geometry.Matrix4 s = getPlacement();
        topVertices = new ArrayList<>();
        geometry.Vector33 worldPoint = new geometry.Vector33();

        for (geometry.Vector33 v : bottomVertices) {
            boundsMax.include(v);
            worldPoint.set(v);
            if (s != null) { s.transform(worldPoint); }
            worldBounds.include(worldPoint);

            // Top vertex: offset along the plane normal
            geometry.Vector33 topV = (plane != null)
                ? VectorMath.offset(v, plane.getNormal(), height)
                : new geometry.Vector33(v);
            topVertices.add(topV);

            boundsMax.include(topV);
            worldPoint.set(topV);
            if (s != null) { s.transform(worldPoint); }
            worldBounds.include(worldPoint);
        }

        geometry.Matrix4[] matrices = getPivotArray(s, boundsMax);
        if (matrices != null) {
            baseTransform = matrices[0];
            transform = matrices[1];
            inverseTransform = matrices[2];
        }

        geometry.Transform r = getFrame();
        bottomPoints = toPoints(bottomVertices, r);
        topPoints = toPoints(topVertices, r);

        int n = bottomVertices.size();
        edgeQuads = new ArrayList<>(n);
        edgeNormals = new ArrayList<>(n);
        edgeFrames = new ArrayList<>(n);

        for (int i = 0; i < n; i++) {
            List<geometry.Vector33> f = getEdgeQuad(i, true);
            edgeQuads.add(f);

            List<geometry.Point32> quadPoints = new ArrayList<>();
            for (geometry.Vector33 v : f) {
                geometry.Point32 w = new geometry.Point32(v);
                if (r != null) { r.transform(w); }
                quadPoints.add(w);
            }
            edgeNormals.add(quadPoints);

            Vector32 localNormal = VectorMath.direction(f.get(2), f.get(1));
            if (localNormal == null) {
                edgeFrames.add(null);
                continue;
            }
            Vector32 gridNormal = plane.getNormal();
            SolidBuilder frame = new SolidBuilder();
            frame.setOrigin((Tuple3f) VectorMath.midpoint(f.get(0), f.get(2)));
            frame.setAxes(localNormal, gridNormal, false, false);
            edgeFrames.add(frame);
        }

        finishBuild();
    }

    /*==========================================================================
     * 3D rendering
     *=========================================================================*/

    /**
     * Creates the branch group with the edges and the faces of this prism.
     *
     * @param space the rendering context
     */
    @Override
    public BranchGroup createBranchGroup(Layer space) {
        if (space == null) return null;
        prepare(false);

        Settings2 config = Settings2.getInstance();
        TransformMode modeType = config.transformMode;

        boolean showEdges = isDisplayEdges();
        boolean showFaces = isDisplayFaces();
        boolean showTwoSided = !showEdges ? false : isOutlined();

        HoverInfo hover = null;
        if (showEdges && (config == null || config.isActive() || modeType == TransformMode.DEFAULT)) {
            hover = getHoverInfo();
        }

        BranchGroup bg = new BranchGroup();
        List<geometry.Vector33> bottomVertices = this.bottomVertices;
        List<geometry.Vector33> topVertices = this.topVertices;

        int n = bottomVertices.size();
        String texture = getTextureFor(space.getName());
        for (int i = 0; i < n; i++) {
            // Vertical edge
            String hl = hover != null && hover.type == ElementType.EDGE
                && hover.index != -1 && i == hover.index
                ? strings[35] : "";
            Shape3D e1 = MeshStyle.createEdge(bottomVertices.get(i), topVertices.get(i),
                getColor(), hl, isPickable(), 0.0F, true,
                space, showEdges, showFaces, showTwoSided, texture);
            if (e1 != null) { bg.addChild(e1); }

            // Bottom edge
            hl = hover != null && hover.type == ElementType.EDGE
                && hover.index != -1 && i + n == hover.index
                ? strings[46] : "";
            Shape3D e2 = MeshStyle.createEdge(bottomVertices.get(i), bottomVertices.get((i + 1) % n),
                getColor(), hl, isPickable(), 0.0F, true,
                space, showEdges, showFaces, showTwoSided, texture);
            if (e2 != null) { bg.addChild(e2); }

            // Top edge
            hl = hover != null && hover.type == ElementType.EDGE
                && hover.index != -1 && i + 2 * n == hover.index
                ? strings[46] : "";
            Shape3D e3 = MeshStyle.createEdge(topVertices.get(i), topVertices.get((i + 1) % n),
                getColor(), hl, isPickable(), 0.0F, true,
                space, showEdges, showFaces, showTwoSided, texture);
            if (e3 != null) { bg.addChild(e3); }
        }

        String hl = strings[98];

        List<Integer> showTriangles = new ArrayList<>();
        List<Integer> hideTriangles = new ArrayList<>();

        int faceIndex = hover != null && hover.type == ElementType.FACE ? hover.index : -1;

        if (faceIndex != -1 && (faceIndex == 0 || faceIndex == n + 1)) {
            // Split off the hovered bottom or top face
            for (int f = 0; f < 2 + n; f++) {
                if (f != faceIndex) {
                    showTriangles.add(f);
                } else {
                    hideTriangles.add(f);
                }
            }
        } else {
            showTriangles = null;
            hideTriangles = null;
        }

        Appearance appearanceD = new ShapeAppearanceBuilder(hl, true, space)
            .setEdges(showEdges).setFaces(showFaces).setTwoSided(showTwoSided)
            .setTexture(texture).setAlpha(getAlpha()).setColor(getColor()).build();

        Shape3D shapeD = new Shape3D();
        ShapeFactory.setGeometry(shapeD, buildGeometries(showTriangles));
        shapeD.setCapability(12);
        shapeD.setCapability(15);
        shapeD.setUserData(this);
        shapeD.setPickable(isPickable());
        shapeD.setAppearance(appearanceD);
        bg.addChild(shapeD);

        // Hovered face
        if (!CollectionUtils.isEmpty(hideTriangles)) {
            Appearance appearanceD2 = new ShapeAppearanceBuilder(strings[66], true, space)
                .setEdges(showEdges).setFaces(showFaces).setTwoSided(showTwoSided)
                .setTexture(getTextureFor(space != null ? space.getName() : null))
                .setAlpha(getAlpha()).setColor(getColor()).build();

            Shape3D shapeD2 = new Shape3D();
            ShapeFactory.setGeometry(shapeD2, buildGeometries(hideTriangles));
            shapeD2.setCapability(12);
            shapeD2.setCapability(15);
            shapeD2.setUserData(this);
            shapeD2.setPickable(isPickable());
            shapeD2.setAppearance(appearanceD2);
            bg.addChild(shapeD2);
        }

        // Pivot offset compensation
        geometry.Matrix4 po = getPivotMatrix();
        geometry.Matrix4 inverse = new geometry.Matrix4(po);
        inverse.invert();
        Settings2.attach(bg, space, showEdges, showFaces, texture, getColor(), inverse, getDocument());
        return bg;
    }

    @Override
    public Object createRenderObject() {
        return buildGeometries(null);
    }

    private List<Geometry> buildGeometries(List<Integer> faces) {
        return ShapeFactory.buildPrism(
            getFaceVertices(0, true),
            getPlacements(true),
            getHeight(true),
            faces
        );
    }

    /*==========================================================================
     * Text I/O
     *=========================================================================*/

    /**
     * Returns the base shape lines plus the height line.
     */
    @Override
    public List<String> getInfoLines() {
        List<String> items = super.getInfoLines();
        float b = height;
        items.add(strings[31] + b);
        return items;
    }

    @Override
    public void loadLines(List<String> lines, Album album) {
        super.loadLines(lines, album);
        for (String line : lines) {
            String[] fields = line.split(strings[41]);
            String key = fields[0];
            String val = (fields.length == 2) ? fields[1] : "";

            if (key.equals(strings[25])) {
                height = Float.parseFloat(val.trim());
            }
        }
        reset();
        rebuildGeometry();
    }

    /*==========================================================================
     * Identity
     *=========================================================================*/

    @Override
    public String getTypeName() {
        return strings[63];
    }

    @Override
    public String getDisplayName() {
        return getTypeName();
    }

    @Override
    @Exported
    public String getKeyName() {
        return keyNameOf(getTypeId());
    }

    /*==========================================================================
     * Distance / intersection
     *=========================================================================*/

    @Override
    public double distanceTo(double i, double j, double k) {
        if (height == 0.0F) { return super.distanceTo(i, j, k); }
        if (plane == null) return Double.POSITIVE_INFINITY;
        if (solid == null) return Double.POSITIVE_INFINITY;

        geometry.Matrix4 transform = getInverseTransform();
        double x2 = MatrixOps.transformX(i, j, k, 1.0, transform);
        double y2 = MatrixOps.transformY(i, j, k, 1.0, transform);
        double z2 = MatrixOps.transformZ(i, j, k, 1.0, transform);
        double height = Math.abs(this.height);

        double h = plane.signedDistance(new geometry.Point32(x2, y2, z2));
        double s = solid.distanceTo(x2, y2, z2);
        double t = 0.0;

        if (h < 0.0 || h > height) {
            geometry.Vector33 position = (h > height ? topVertices : bottomVertices).get(0);
            Vector32 localNormal = plane.getNormal();
            t = VectorMath.distanceToPlane(x2, y2, z2,
                position.x, position.y, position.z,
                localNormal.x, localNormal.y, localNormal.z);
        }

        return Math.sqrt(s * s + t * t) * getScale();
    }

    @Override
    public Hit pickNearest(geometry.Point32 ray, geometry.Vector3 dir) {
        List<Pair<Integer, Hit>> hits = collectHits(ray, dir, true);
        if (CollectionUtils.isEmpty(hits)) return null;

        Hit nearest = null;
        double ax = Double.POSITIVE_INFINITY;
        for (Pair<Integer, Hit> pair : hits) {
            Hit m = pair.getValue();
            if (m == null) continue;
            double pro = VectorMath.distance((Point2) m.getPosition(), (Point2) ray);
            if (pro < ax) {
                ax = pro;
                nearest = m;
            }
        }

        if (nearest == null) return null;

        nearest.setRgb((getColor() != null) ? getColor().getRGB() : 0);
        return nearest;
    }

    /**
     * Collects the hits of a ray with the bottom face, every side face and
     * the top face.
     *
     * @param ray   the ray origin
     * @param dir   the ray direction vector
     * @param limit passed to the side and top intersection tests
     * @return list of (face index, hit) pairs, or {@code null}
     */
    private List<Pair<Integer, Hit>> collectHits(geometry.Point32 ray,
                                                 geometry.Vector3 dir, boolean limit) {
        if (!isSelectable()) return null;
        if (!valid || bottomVertices == null || topVertices == null) return null;

        int n = bottomVertices.size();
        geometry.Matrix4 transform = getInverseTransform();
        double ox = MatrixOps.transformX(ray.x, ray.y, ray.z, 1.0, transform);
        double oy = MatrixOps.transformY(ray.x, ray.y, ray.z, 1.0, transform);
        double oz = MatrixOps.transformZ(ray.x, ray.y, ray.z, 1.0, transform);
        double dix = MatrixOps.transformX(dir.x, dir.y, dir.z, 0.0, transform);
        double diy = MatrixOps.transformY(dir.x, dir.y, dir.z, 0.0, transform);
        double diz = MatrixOps.transformZ(dir.x, dir.y, dir.z, 0.0, transform);

        geometry.Point32 localOrigin = new geometry.Point32(ox, oy, oz);
        geometry.Vector3 localDir = new geometry.Vector3(dix, diy, diz);

        List<Pair<Integer, Hit>> results = new ArrayList<>();

        // Bottom face
        Hit hInterior = solid.intersect(localOrigin, localDir, false, Double.POSITIVE_INFINITY);
        if (hInterior != null) {
            Vector32 hitNormal = hInterior.getNormal();
            if (hitNormal != null && VectorMath.dot(dir, hitNormal) > 0.0) {
                hitNormal.negate();
                hInterior.setRgb(Colors.packNormal(hitNormal.x, hitNormal.y, hitNormal.z, 10));
                hInterior.setOffset(getPlacement());
                results.add(new Pair<>(0, hInterior));
            }
        }

        // Side faces
        for (int i = 0; i < n; i++) {
            double weight = getEdgeWeight(i, true);
            SolidBuilder frame = getEdgeFrame(i);
            if (frame != null) {
                Hit h = frame.intersect(localOrigin, localDir, limit, weight, height);
                if (h != null) {
                    h.setOffset(getPlacement());
                    results.add(new Pair<>(1 + i, h));
                }
            }
        }

        // Top face
        geometry.Point32 topOrigin = VectorMath.offset(localOrigin, plane.getNormal(), -height);
        Hit ha = solid.intersect(topOrigin, localDir, limit, Double.POSITIVE_INFINITY);
        if (ha != null) {
            ha.setPosition(VectorMath.offset(ha.getPosition(), plane.getNormal(), height));
            ha.setOffset(getPlacement());
            results.add(new Pair<>(n + 1, ha));
        }

        return results;
    }

    @Override
    public boolean contains(FlatIndex point) {
        if (height == 0.0F) return super.contains(point);
        if (plane == null) return false;
        if (solid == null) return false;
        if (worldBounds != null && FlatIndex.isValid(worldBounds)) {
            return worldBounds.contains(point);
        }
        return false;
    }

    @Override
    public boolean contains(double worldX, double worldY, double worldZ) {
        if (height == 0.0F) return super.contains(worldX, worldY, worldZ);
        if (plane == null) return false;
        if (solid == null) return false;

        double depth = Math.abs(height);
        geometry.Matrix4 transform = getInverseTransform();
        double x2 = MatrixOps.transformX(worldX, worldY, worldZ, 1.0, transform);
        double y2 = MatrixOps.transformY(worldX, worldY, worldZ, 1.0, transform);
        double z2 = MatrixOps.transformZ(worldX, worldY, worldZ, 1.0, transform);

        double h = plane.signedDistance(new geometry.Point32(x2, y2, z2));
        if (h < 0.0 || h > depth) return false;

        return solid.contains(x2, y2, z2);
    }

    /*==========================================================================
     * Measurement
     *=========================================================================*/

    /**
     * Sets the prism height and reports the changed measurements.
     *
     * @param newValue  the new height in metres
     * @param adjusting passed on to the property update
     */
    public void setHeight(double newValue, boolean adjusting) {
        if (getVertexCount() < 3) return;

        Quantity oldHeight = new Quantity<>(LengthUnit.METRE, height);
        Quantity oldArea = new Quantity<>(AreaUnit.METRE2, getArea());
        Quantity oldBaseArea = new Quantity<>(AreaUnit.METRE2, getBaseArea());
        Quantity oldVolume = new Quantity<>(Unit.METRE3, getVolume());

        height = (float) Math.max(Math.abs(newValue), Environment.epsilon) / getScale();
        notifyValueChanged(PrismProperty.AREA, oldArea);
        notifyValueChanged(PrismProperty.AREAUV, oldBaseArea);
        notifyValueChanged(PrismProperty.VOLUME, oldVolume);
        firePropertyChange(PrismProperty.HEIGHT, oldHeight, true, adjusting, adjusting);
    }

    public double getVolume() {
        return computeVolume();
    }

    @Override
    public double computeVolume() {
        return getScale() * Math.abs(height) * getBaseArea();
    }

    /**
     * Returns the total surface area (bottom, top and all side quads).
     */
    @Override
    public double getArea() {
        return computeArea();
    }

    @Override
    public double computeArea() {
        if (height == 0.0F || bottomVertices == null) return super.computeArea();

        double totalArea = 2.0 * getBaseArea();
        double faceHeight = getScale() * Math.abs(height);

        int n = bottomVertices.size();
        for (int i = 0; i < n; i++) {
            double sideLength = getScale() * VectorMath.distance(
                (Point2) bottomVertices.get(i),
                (Point2) bottomVertices.get((i + 1) % n));
            totalArea += faceHeight * sideLength;
        }
        return totalArea;
    }

    /**
     * Returns the base outline area.
     */
    public double getBaseArea() {
        return super.computeArea();
    }

    /*==========================================================================
     * Bounding volume overlap
     *=========================================================================*/

    @Override
    public boolean overlaps(BoundingVolume boundary) {
        if (height == 0.0F) return super.overlaps(boundary);
        if (boundary.intersectsPolygon(bottomPoints, true)) return true;
        if (boundary.intersectsPolygon(topPoints, true)) return true;
        for (int i = 0; i < bottomPoints.size(); i++) {
            if (boundary.intersectsSegment(bottomPoints.get(i), topPoints.get(i))) return true;
        }
        return false;
    }

    /*==========================================================================
     * Property labels
     *=========================================================================*/

    @Override
    public Map<ActionType, String> getPropertyLabels() {
        Map<ActionType, String> labels = super.getPropertyLabels();
        labels.put(ShapeProperty.NUM_POINTS, Messages.get(strings[142]));
        labels.put(PrismProperty.HEIGHT, Messages.get(strings[86]));
        labels.put(PrismProperty.AREAUV, Messages.get(strings[133]));
        labels.put(PrismProperty.VOLUME, Messages.get(strings[13]));
        return labels;
    }

    @Override
    public Map<ActionType, String> getPropertyValues() {
        Map<ActionType, String> values = super.getPropertyValues();
        ConfigStrings.putFormatted(ShapeProperty.NUM_POINTS, Integer.valueOf(getVertexCount()), values);
        ConfigStrings.putFormatted(PrismProperty.HEIGHT, Float.valueOf(getHeight(false)), values);
        ConfigStrings.putFormatted(PrismProperty.AREAUV, Double.valueOf(getBaseArea()), values);
        ConfigStrings.putFormatted(PrismProperty.VOLUME, Double.valueOf(getVolume()), values);
        return values;
    }

    /*==========================================================================
     * Render buffer sizing
     *=========================================================================*/

    @Override
    public int getSegmentCount() { return 2 * getVertexCount(); }
    @Override
    public int getTriangleIndexCount() { return 2 * (getVertexCount() - 2) + 2 * getVertexCount(); }
    @Override
    public int getPointCount() { return 2 * getVertexCount(); }
    @Override
    public int getTriangleIndexCountB() { return 2 * (getVertexCount() - 2) + 2 * getVertexCount(); }

    @Override
    public int getTypeId() { return TYPE_ID; }

    /*==========================================================================
     * Index helpers
     *=========================================================================*/

    @Override
    public int toLocalIndex(int faceIndex) {
        return faceIndex;
    }

    @Override
    public int toGlobalIndex(int localIndex) {
        return localIndex;
    }

    @Override
    public int getSelectedIndex() {
        return getActiveIndex();
    }

    /**
     * @return the selected vertex index within the top outline, or -1 if a
     *         bottom vertex is selected
     */
    public int getRelativeIndex() {
        int size = bottomVertices.size();
        int selectedVertex = getActiveIndex();
        return (selectedVertex < size) ? -1 : selectedVertex - size;
    }

    @Override
    public int hitTest(int mouseX, int mouseY,
                                Layer space,
                                geometry.Point32 center, double radius) {
        geometry.Transform r = getFrame();
        List<geometry.Point32> bottomPoints = toPoints(bottomVertices, r);
        List<geometry.Point32> topPoints = toPoints(topVertices, r);

        if (bottomPoints == null || topPoints == null) return -1;
        int n = bottomPoints.size();
        if (n == 0) return -1;

        double bestDist = Double.POSITIVE_INFINITY;
        int bestIndex = -1;

        // Bottom points
        Pair<Integer, Double> nearest = PickMath.nearest(
            mouseX, mouseY, bottomPoints, null,
            space, radius);
        if (nearest != null && nearest.getValue() < bestDist) {
            bestDist = nearest.getValue();
            bestIndex = nearest.getKey();
        }

        // Top points (offset by bottom size)
        nearest = PickMath.nearest(mouseX, mouseY, topPoints, null,
            space, radius);
        if (nearest != null && nearest.getValue() < bestDist) {
            bestIndex = n + nearest.getKey();
        }

        return bestIndex;
    }

    @Override
    public geometry.Vector33 getHandle(int index, boolean relative) {
        if (bottomVertices == null || topVertices == null) return null;
        int n = bottomVertices.size();
        if (n == 0) return null;

        geometry.Vector33 position = new geometry.Vector33();
        if (index < n) {
            position.set(bottomVertices.get(index));
        } else {
            position.set(topVertices.get(index - n));
        }

        if (!relative) {
            getWorldTransform().transform(position);
        }
        return position;
    }

    @Override
    public int hitTestEdge(int mouseX, int mouseY,
                               Layer space,
                               geometry.Point32 center, double radius) {
        return -1;
    }

    @Override
    public int findClosestVertex(int mouseX, int mouseY,
                                 Layer space,
                                 geometry.Point32 center, double radius) {
        PickRay ray = new PickRay(space, null,
            new geometry.Angles(mouseX, mouseY),
            getDocument());
        geometry.Point32 origin = ray.origin;

        List<Pair<Integer, Hit>> hits = collectHits(origin, ray.direction, true);
        if (CollectionUtils.isEmpty(hits)) return -1;

        double best = Double.POSITIVE_INFINITY;
        int index = -1;
        for (Pair<Integer, Hit> hx : hits) {
            int m = hx.getKey();
            if (m != 0 && m != getVertexCount() + 1) continue;
            Hit hit = hx.getValue();
            if (hit == null) continue;
            double pro = VectorMath.distanceBetween((Locatable) origin, (Locatable) hit.getLocation());
            if (pro < best) {
                best = pro;
                index = m;
            }
        }
        return index;
    }

    /*==========================================================================
     * Mouse drag handling (vertex + face)
     *=========================================================================*/

    @Override
    public boolean pickAt(Settings2 cfg, Layer space,
                                    PointerEvent context, int originX, int originY,
                                    geometry.Point32 dragStart, boolean firstDrag,
                                    ClickInfo scene) {
        UndoState<geometry.Vector33> state = captureState(false);
        HoverInfo hover = getHoverInfo();

        if (hover == null || hover.type != ElementType.VERTEX
            || hover.scope != HoverScope.SCENE || hover.index == -1) return false;

        int vertexIndex = hover.index;
        TransformMode modeType = cfg.transformMode;
        Renderer.getInstance().begin(modeType, null, this, cfg.snapshot());
        ParamSet params = Renderer.getInstance().getParams();

        PickRay r = new PickRay(space,
            new geometry.Angles(originX, originY),
            new geometry.Angles(context.x, context.y),
            getDocument());

        boolean result = dragVertex(vertexIndex, params, r.origin, r.direction, r.dragDirection);

        if (result) {
            saveUndoState(state);
        }
        return result;
    }

    @Override
    protected void saveUndoState(UndoState<geometry.Vector33> state) {
        super.saveUndoState(state);
        notifyValueChanged((ActionType) PrismProperty.AREA, (Object) null);
        notifyValueChanged((ActionType) PrismProperty.AREAUV, (Object) null);
        notifyValueChanged((ActionType) PrismProperty.VOLUME, (Object) null);
    }

    @Override
    public boolean handleFaceDrag(Settings2 cfg, Layer space,
                                  PointerEvent context, int originX, int originY,
                                  geometry.Point32 dragStart, boolean firstDrag,
                                  Scene scene) {
        UndoState<geometry.Vector33> state = captureState(false);
        HoverInfo hover = getHoverInfo();

        if (hover == null || hover.type != ElementType.FACE
            || hover.scope != HoverScope.SCENE || hover.index == -1) return false;

        int shapeIndex = hover.index;
        if (shapeIndex == -1) return false;
        if (shapeIndex != 0 && shapeIndex != getVertexCount() + 1) return false;

        TransformMode modeType = cfg.transformMode;
        Renderer.getInstance().begin(modeType, null, this, cfg.snapshot());
        PropertyMap dataMap = Renderer.getInstance().getPropertyMap();

        PickRay r = new PickRay(space,
            new geometry.Angles(originX, originY),
            new geometry.Angles(context.x, context.y),
            getDocument());

        boolean result = faceDrag(shapeIndex, dataMap, r.origin, r.direction, r.dragDirection);

        if (result) {
            saveUndoState(state);
        }
        return result;
    }

    /**
     * Moves the outline vertex or edge at the given index.
     */
    private boolean dragVertex(int index, ParamSet params, geometry.Point32 localPoint,
                               geometry.Vector3 direction, geometry.Vector3 dragDirection) {
        if (index != -1 && params != null && bottomVertices != null) {
            return insertVertexOnEdge(index % bottomVertices.size(), params,
                localPoint, direction, dragDirection);
        }
        return false;
    }

    @Override
    public void removeVertex(Settings2 config, int vertexIndex, boolean isDrag) {
        if (collapsed || locked || bottomVertices == null) return;
        int n = bottomVertices.size();
        if (n <= 3) return;

        UndoState<geometry.Vector33> state = captureState(false);
        int idx = vertexIndex % n;

        List<geometry.Vector33> newList = new ArrayList<>();
        newList.addAll(bottomVertices);
        newList.remove(idx);

        applyPlacement(newList, getPlacements(true), null, height, true);
        firePropertyChange(ShapeProperty.VERTEX_TABLE, state, true, false, false);
    }

    @Override
    public void tryRemoveVertex(Settings2 config, int index, boolean mayRemove) {
        if (collapsed || locked || bottomVertices == null) return;
        int n = bottomVertices.size();
        if (n <= 3) return;
        if (index < n) {
            removeVertex(config, index, mayRemove);
        }
    }

    /**
     * Moves an outline vertex (index below the vertex count) or an outline
     * edge (higher index) to follow the drag ray.
     *
     * @return {@code true} if the outline was changed
     */
    @SuppressWarnings("unchecked")
    private boolean insertVertexOnEdge(int midEdge, ParamSet stop,
                                       geometry.Point32 context, geometry.Vector3 gridNormal,
                                       geometry.Vector3 shapeSize) {
        if (midEdge == -1 || stop == null || shapeSize == null || gridNormal == null
            || context == null) return false;

        List<geometry.Vector33> vertices = (List<geometry.Vector33>) stop.get(strings[0]);
        if (vertices == null) return false;
        int l = vertices.size();
        if (!valid || vertices.size() < 3) return false;

        geometry.Vector3 n1 = (geometry.Vector3) stop.get(strings[138]);
        if (n1 == null) return false;
        Vector32 normal = new Vector32(n1);
        geometry.Matrix4 s = (geometry.Matrix4) stop.get(strings[65]);
        if (s == null) return false;
        geometry.Matrix4 so = (geometry.Matrix4) stop.get(strings[3]);
        if (so == null) return false;

        // Bring everything to the local space
        geometry.Vector33 startPoint = new geometry.Vector33(context);
        so.transform(startPoint);
        Vector32 gridNormalLocal = new Vector32(gridNormal);
        so.transform(gridNormalLocal);
        Vector32 directionLocal = new Vector32(shapeSize);
        so.transform(directionLocal);

        if (midEdge < l) {
            // Move a single vertex
            geometry.Vector33 topVertex = vertices.get(midEdge);
            Vector32 planeN = new Vector32(normal);
            double dot = Math.abs(VectorMath.dot((geometry.Tuple3) directionLocal, (geometry.Tuple3) planeN));
            geometry.Point32 pInt;
            if (dot > 0.99) {
                pInt = VectorMath.intersectPlane(topVertex, planeN, startPoint, directionLocal);
            } else {
                pInt = VectorMath.intersectRay(startPoint, directionLocal, topVertex, planeN, false);
            }
            geometry.Point32 newTopVertex = VectorMath.intersectPlane(pInt, planeN, startPoint, gridNormalLocal);

            if (pInt != null && newTopVertex != null) {
                PropertyMap moves = ShapeEditor.computeMove(vertices, midEdge,
                    new geometry.Point32(newTopVertex), collapsed, valid, planeN, null);
                if (moves == null) return false;

                List<geometry.Vector33> sim = new ArrayList<>();
                sim.addAll(vertices);

                for (Object item : moves.entries()) {
                    Map.Entry<?, ?> e = (Map.Entry<?, ?>) item;
                    int vi = (Integer) e.getKey();
                    geometry.Vector33 vp = (geometry.Vector33) e.getValue();
                    if (vp != null && vi != -1) {
                        sim.set(vi, vp);
                    }
                }

                // Reject moves that flip the outline
                geometry.Vector3 originalNormal = ListUtils.normalOf(vertices);
                geometry.Vector3 newNormal = ListUtils.normalOf(sim);
                if (originalNormal != null && newNormal != null
                    && VectorMath.dot((geometry.Tuple3) originalNormal, (geometry.Tuple3) newNormal) > 0.0) {
                    geometry.Vector33 newSt = new geometry.Vector33(newTopVertex);
                    s.transform(newSt);
                    editor.moveVertex(midEdge, new geometry.Point32(newSt),
                        getWorldTransform(), getInverseWorldTransform(),
                        locked, collapsed, valid, plane);
                    return true;
                }
                return false;
            }
            return false;
        }

        // Move an edge: both of its vertices along the side normal
        int upIndex = midEdge % l;
        int downIndex = (upIndex + 1) % l;
        geometry.Vector33 topUp = vertices.get(upIndex);
        geometry.Vector33 topDown = vertices.get(downIndex);

        Vector32 localNormal = VectorMath.cross(normal, VectorMath.direction(topUp, topDown));

        geometry.Point32 hitPoint = VectorMath.intersectPlane(topUp, localNormal, startPoint, directionLocal);
        geometry.Point32 dragPoint = VectorMath.intersectRay(startPoint, gridNormalLocal,
            hitPoint, localNormal, false);
        double off = VectorMath.dot(
            VectorMath.subtract((Point2) hitPoint, (Point2) dragPoint), localNormal);

        editor.setCell(upIndex, strings[88], (geometry.Vector33) null, (geometry.Matrix4) null, (String) null);
        geometry.Vector33 topUp1 = VectorMath.offset(topUp, localNormal, off);
        editor.setCell(upIndex, strings[131], topUp1, null, null);
        editor.setCell(downIndex, strings[88], (geometry.Vector33) null, (geometry.Matrix4) null, (String) null);
        geometry.Vector33 topDown1 = VectorMath.offset(topDown, localNormal, off);
        editor.setCell(downIndex, strings[131], topDown1, null, null);
        invalidate();
        return true;
    }

    /**
     * Moves the bottom face, the top face or a side face to follow the drag
     * ray.
     *
     * @param shapeIndex the face index (0 = bottom, size + 1 = top)
     * @return {@code true} if the shape was changed
     */
    @SuppressWarnings("unchecked")
    private boolean faceDrag(int shapeIndex, PropertyMap dataMap,
                             geometry.Point32 fd, geometry.Vector3 direction, geometry.Vector3 results) {
        if (shapeIndex == -1 || dataMap == null) return false;
        List<geometry.Vector33> points = (List<geometry.Vector33>) dataMap.get(strings[0]);
        if (points == null || !valid || points.size() < 3) return false;

        geometry.Vector3 n1 = (geometry.Vector3) dataMap.get(strings[138]);
        if (n1 == null) return false;
        Vector32 normal = new Vector32(n1);
        double oldHeight = dataMap.getDouble(strings[134], 0.0);
        if ((geometry.Matrix4) dataMap.get(strings[68]) == null) return false;
        geometry.Matrix4 so = (geometry.Matrix4) dataMap.get(strings[34]);
        if (so == null) return false;

        // Convert to local space
        geometry.Vector33 startPoint = new geometry.Vector33(fd);
        so.transform(startPoint);
        Vector32 directionLocal = new Vector32(direction);
        so.transform(directionLocal);
        Vector32 gridNormalLocal = new Vector32(results);
        so.transform(gridNormalLocal);

        List<geometry.Vector33> vertices = points;
        int vertexCount = vertices.size();

        // Plane of the dragged face
        Vector32 faceNormal;
        geometry.Vector33 facePoint;
        if (shapeIndex == 0) {
            faceNormal = normal;
            facePoint = points.get(0);
        } else if (shapeIndex == vertexCount + 1) {
            faceNormal = normal;
            facePoint = VectorMath.offset(points.get(0), normal, oldHeight);
        } else {
            List<geometry.Vector33> faceVertices = getFaceVertices(shapeIndex, true);
            geometry.Vector3 normalVector = ListUtils.normalOf(faceVertices);
            if (normalVector == null) return false;
            faceNormal = new Vector32(normalVector);
            faceNormal.normalize();
            facePoint = faceVertices.get(0);
        }

        geometry.Point32 hitPoint = VectorMath.intersectPlane(facePoint, faceNormal, startPoint, gridNormalLocal);
        geometry.Point32 dragPoint = VectorMath.intersectRay(startPoint, directionLocal, hitPoint, faceNormal, false);
        if (hitPoint == null || dragPoint == null) return false;

        double off = VectorMath.dot(
            VectorMath.subtract((Point2) hitPoint, (Point2) dragPoint), faceNormal);

        if (shapeIndex == 0) {
            // Bottom face: move the outline and keep the top in place
            double newHeight = oldHeight - off;
            if (newHeight < Environment.epsilon) {
                newHeight = Environment.epsilon;
                off = oldHeight - newHeight;
            }

            List<geometry.Vector33> moved = new ArrayList<>();
            for (int i = 0; i < vertexCount; i++) {
                moved.add(VectorMath.offset(vertices.get(i), normal, off));
            }

            applyPlacement(moved, getPlacements(true), null, newHeight, true);
            return true;
        }
        if (shapeIndex == vertexCount + 1) {
            // Top face: change the height
            double newHeight = oldHeight + off;
            if (newHeight < Environment.epsilon) newHeight = Environment.epsilon;
            applyPlacement(vertices, getPlacements(true), null, newHeight, true);
            return true;
        }

        // Side face: move both vertices of the edge along the face normal
        int upIndex = shapeIndex - 1;
        int n = vertexCount;
        List<Integer> rel = reverseIndices(n);
        int sv = rel.get(upIndex);
        int ev = rel.get((upIndex + 1) % n);

        geometry.Vector33 movedStart = VectorMath.offset(vertices.get(sv), faceNormal, off);
        geometry.Vector33 movedEnd = VectorMath.offset(vertices.get(ev), faceNormal, off);

        List<geometry.Vector33> sim = new ArrayList<>();
        sim.addAll(vertices);
        sim.set(sv, movedStart);
        sim.set(ev, movedEnd);

        geometry.Vector3 originalNormal = ListUtils.normalOf(vertices);
        geometry.Vector3 newNormal = ListUtils.normalOf(sim);
        if (originalNormal == null || newNormal == null
            || VectorMath.dot((geometry.Tuple3) originalNormal, (geometry.Tuple3) newNormal) <= 0.0) {
            return false;
        }

        editor.setCell(sv, strings[136], (geometry.Vector33) null, (geometry.Matrix4) null, (String) null);
        editor.setCell(sv, strings[131], movedStart, null, null);
        editor.setCell(ev, strings[88], (geometry.Vector33) null, (geometry.Matrix4) null, (String) null);
        editor.setCell(ev, strings[131], movedEnd, null, null);
        invalidate();
        return true;
    }

    /*==========================================================================
     * Data map
     *=========================================================================*/

    @Override
    public PropertyMap getDataMap() {
        PropertyMap dataMap = super.getDataMap();

        List<geometry.Vector33> bottom = bottomVertices;
        List<geometry.Vector33> top = topVertices;

        if (CollectionUtils.isEmpty(bottom) || CollectionUtils.isEmpty(top)) return dataMap;

        geometry.Vector3 planeNormal = new geometry.Vector3(plane.getNormal());
        int n = bottom.size();

        List<geometry.Vector33> bottomV = new ArrayList<>();
        List<geometry.Vector33> topV = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            bottomV.add(new geometry.Vector33((Tuple3f) bottom.get(i)));
            topV.add(new geometry.Vector33((Tuple3f) top.get(i)));
        }

        dataMap.put(strings[83], bottomV);
        dataMap.put(strings[43], topV);
        dataMap.put(strings[29], planeNormal);
        dataMap.put(strings[71], Float.valueOf(Math.abs(height)));

        return buildDataMap(dataMap);
    }

    @Override
    public geometry.Vector33[] getFaceEndpoints(int shapeIndex, boolean relative) {
        if (shapeIndex == -1) return null;
        if (bottomVertices == null || topVertices == null) return null;
        int n = bottomVertices.size();
        if (n == 0) return null;

        geometry.Vector33[] result = { new geometry.Vector33(), new geometry.Vector33() };

        if (shapeIndex < n) {
            // Vertical edge
            result[0].set(bottomVertices.get(shapeIndex));
            result[1].set(topVertices.get(shapeIndex));
        } else if (shapeIndex < 2 * n) {
            // Bottom edge
            result[0].set(bottomVertices.get(shapeIndex - n));
            result[1].set(bottomVertices.get((shapeIndex - n + 1) % n));
        } else {
            // Top edge
            result[0].set(topVertices.get(shapeIndex - 2 * n));
            result[1].set(topVertices.get((shapeIndex - 2 * n + 1) % n));
        }

        if (!relative) {
            geometry.Matrix4 s = getWorldTransform();
            s.transform(result[0]);
            s.transform(result[1]);
        }
        return result;
    }

    @Override
    public List<geometry.Vector33> getFaceVertices(int j, boolean relative) {
        if (!valid) return null;
        if (bottomVertices == null || bottomVertices.size() < 3) return null;
        if (topVertices == null || topVertices.size() < 3) return null;

        int vc = bottomVertices.size();
        if (j < 0 || j > vc + 1) return null;

        geometry.Matrix4 transform = getPlacement();

        // Bottom or top face
        if (j == 0 || j == vc + 1) {
            List<geometry.Vector33> verts = (j == 0) ? bottomVertices : topVertices;
            List<geometry.Vector33> result = new ArrayList<>();
            for (geometry.Vector33 v : verts) {
                geometry.Vector33 vertex = new geometry.Vector33(v);
                if (!relative) { transform.transform(vertex); }
                result.add(vertex);
            }
            return result;
        }

        // Side face
        return getEdgeQuad(j - 1, relative);
    }

    @Override
    public void drawOverlay(Layer space, Graphics2D g2d) {
        if (CollectionUtils.isEmpty(bottomVertices) || CollectionUtils.isEmpty(topVertices)) {
            super.drawOverlay(space, g2d);
            return;
        }

        AppContext2 appContext = AppContext2.getInstance();
        boolean selected = isActiveIn(space.getName(), false, true);
        Color selectedColor = Layer.colorFor(SelectionState.SELECTED_VERTEX, "",
            getColor(), null, space);
        Color outlineColor = Color.DARK_GRAY;
        Color fillColor = Color.WHITE;
        if (selected) {
            fillColor = getColor();
            outlineColor = selectedColor;
        }

        int selectedVertex = getActiveIndex();
        int n = bottomVertices.size();

        Settings2 config = Settings2.getInstance();
        if (isSelected() && getVertexCount() > 1) {
            if (!config.overlaysHidden) {
                for (int i = 0; i < n; i++) {
                    geometry.Point32 bp = bottomPoints.get(i);
                    if (i != selectedVertex) {
                        OverlayDrawing.drawVertex(bp, 6, space, g2d, fillColor, outlineColor,
                            true, true, RenderStyles.midAlphaComposite);
                    } else {
                        OverlayDrawing.drawVertex(bp, 12, space, g2d, fillColor, outlineColor,
                            true, true, RenderStyles.lowAlphaComposite);
                    }
                }
                for (int i = 0; i < n; i++) {
                    geometry.Point32 tp = topPoints.get(i);
                    if (i + n != selectedVertex) {
                        OverlayDrawing.drawVertex(tp, 6, space, g2d, fillColor, outlineColor,
                            true, true, RenderStyles.midAlphaComposite);
                    } else {
                        OverlayDrawing.drawVertex(tp, 12, space, g2d, fillColor, outlineColor,
                            true, true, RenderStyles.lowAlphaComposite);
                    }
                }
            }

            if (collapsed) {
                if (n == 4) {
                    // Edges at the bottom corner nearest to the cursor
                    geometry.Point32 cen = space.getCenter(null);
                    int index = -1;
                    double best = Double.POSITIVE_INFINITY;
                    for (int i = 0; i < n; i++) {
                        double pro = VectorMath.distanceBetween(cen, (Locatable) bottomPoints.get(i));
                        if (pro < best) {
                            best = pro;
                            index = i;
                        }
                    }
                    geometry.Point32 corner = bottomPoints.get(index);
                    OverlayDrawing.drawSegment(corner, bottomPoints.get((index + 1) % n),
                        0.01, Color.white, space, g2d);
                    OverlayDrawing.drawSegment(corner, bottomPoints.get((index + 3) % n),
                        0.01, Color.white, space, g2d);

                    // Vertical edge at the top corner nearest to the cursor
                    int endpoint = -1;
                    double bestTop = Double.POSITIVE_INFINITY;
                    for (int i = 0; i < n; i++) {
                        double pro = VectorMath.distanceBetween(cen, (Locatable) topPoints.get(i));
                        if (pro < bestTop) {
                            bestTop = pro;
                            endpoint = i;
                        }
                    }
                    if (endpoint != -1) {
                        OverlayDrawing.drawSegment(bottomPoints.get(endpoint), topPoints.get(endpoint),
                            0.01, Color.cyan, space, g2d);
                    }
                }
            } else {
                for (int i = 0; i < n - 1; i++) {
                    OverlayDrawing.drawSegment(bottomPoints.get(i), bottomPoints.get((i + 1) % n),
                        0.01, Color.white, space, g2d);
                }
                if (closedLoop) {
                    OverlayDrawing.drawSegment(bottomPoints.get(n - 1), bottomPoints.get(0),
                        0.01, Color.white, space, g2d);
                }
            }

            // Selected vertex highlight
            if (getActiveIndex() != -1) {
                OverlayDrawing.drawSegment(getVertexPosition(getActiveIndex()), null, appContext.getHighlight(),
                    colorFor(SelectionState.SELECTED), space, g2d);
            }
        }

        super.drawHandles(space, g2d);
    }

    /*==========================================================================
     * Transform queries
     *=========================================================================*/

    @Override
    public int getSelectionMode() {
        if (!valid) return -1;
        if (!collapsed) return 11;
        return 2;
    }

    /**
     * Returns the world transform, or for a collapsed prism a frame on the
     * plane at the selection position.
     *
     * @return the transform, or {@code null}
     */
    @Override
    public geometry.Matrix4 getTransform() {
        if (!valid) return null;
        if (!collapsed) {
            return getWorldTransform();
        }
        SolidBuilder lb = new SolidBuilder();
        geometry.Point32 wc = getSelection().getPosition();
        if (wc == null) return null;
        lb.copyFrom(plane);
        lb.setPosition((Tuple3d) wc);
        return lb.toTransform();
    }

    /*==========================================================================
     * Info text
     *=========================================================================*/

    /**
     * Returns the size line (in millimetres) for a collapsed prism, else the
     * parent's info text.
     *
     * @return the info lines, or {@code null}
     */
    @Override
    public List<String> getInfoText() {
        if (!valid) return null;
        List<String> tokens = new ArrayList<>();

        if (collapsed) {
            double bvalue = getWidth(false) * 1000.0F;
            double dvalue = getDepth(false) * 1000.0F;
            double hvalue = getHeight(false) * 1000.0F;

            String b = String.format(Locale.US, strings[45], Double.valueOf(bvalue));
            String d = String.format(Locale.US, strings[59], Double.valueOf(dvalue));
            String h = String.format(Locale.US, strings[59], Double.valueOf(hvalue));
            tokens.add(strings[85] + b + strings[21] + d + strings[57] + h);
        } else {
            ParentShape n = getParent(false);
            if (n != null) { tokens = n.getInfoText(); }
        }
        return tokens;
    }

    /*==========================================================================
     * Serialization
     *=========================================================================*/

    @Override
    public void writeState(@NonNull Encoder writer) {
        super.writeState(writer);
        try {
            final boolean faceMode = true;
            writer.getOutput().writeBoolean(faceMode);
            writer.getOutput().writeFloat(height);
        } catch (Exception e) {
            Log.LOGGER.error(Log.stackTraceOf(e));
        }
    }

    @Override
    public boolean readState(DataInputStream reader, String documentPath, String gameVersion) {
        super.readState(reader, documentPath, gameVersion);
        try {
            height = 0.0F;
            boolean faceMode = reader.readBoolean();
            if (faceMode) { height = reader.readFloat(); }
            reset();
            rebuildGeometry();
            return true;
        } catch (Exception e) {
            Log.LOGGER.debug(Log.stackTraceOf(e));
            return false;
        }
    }

    /*==========================================================================
     * Mesh building
     *=========================================================================*/

    /**
     * Builds a mesh with the side quads, the top face and the bottom face.
     *
     * @return the mesh, or {@code null}
     */
    @Override
    public Mesh buildMeshWith(boolean savePoints, boolean saveNormals,
                          double adjustDivisor, int adjustStyle, double showCylinders,
                          boolean on, boolean layout) {
        List<geometry.Vector33> bottom = bottomVertices;
        List<geometry.Vector33> top = topVertices;

        if (bottom == null || bottom.size() < 3) return null;
        if (top == null || top.size() < 3) return null;
        if (plane == null) return null;

        String texturePath = getTextureSource() != null ? getTextureSource().getPath() : "";
        List<TextureStyle> textures = TextureRegistry.getTextures();
        int vc = bottom.size();

        Mesh h = new Mesh(null);
        h.vertices = new geometry.Point32[2 * vc];
        int texIndex = 0;
        if (savePoints) {
            h.texCoords = new TexCoord2f[2 * vc + vc * 4];
        }

        geometry.Matrix4 transform = getPlacement();
        h.setTransform(new geometry.Transform(transform));

        // Vertex array: bottom then top
        for (int i = 0; i < vc; i++) {
            h.vertices[i] = new geometry.Point32((Tuple3f) bottom.get(i));
            h.vertices[vc + i] = new geometry.Point32((Tuple3f) top.get(i));
        }

        // Side quads (the lists are not used further)
        for (int i = 0; i < vc; i++) {
            List<geometry.Vector33> f = new ArrayList<>();
            f.add(bottom.get(i));
            f.add(bottom.get((i + 1) % vc));
            f.add(top.get((i + 1) % vc));
            f.add(top.get(i));
        }

        h.polygons = new ArrayList<>();
        Polygon polygon = new Polygon("");
        h.polygons.add(polygon);

        // Side faces
        for (int i = vc - 1; i >= 0; i--) {
            Loop sideLoop = new Loop();
            polygon.addLoop(sideLoop);
            sideLoop.addIndex(i);
            sideLoop.addIndex((i + 1) % vc);
            sideLoop.addIndex(vc + (i + 1) % vc);
            sideLoop.addIndex(vc + i);
        }

        // Top face
        Loop topLoop = new Loop();
        polygon.addLoop(topLoop);
        for (int i = 0; i < vc; i++) {
            topLoop.addIndex(vc + i);
        }

        // Bottom face, reversed
        Loop bottomLoop = new Loop();
        polygon.addLoop(bottomLoop);
        for (int i = 0; i < vc; i++) {
            bottomLoop.addIndex(vc - 1 - i);
        }

        if (saveNormals) {
            for (Loop loop : polygon.loops) {
                String faceName = strings[149] + String.valueOf(Log.timestamp());
                texIndex = h.addFace(loop, getDocument(), texturePath, faceName, texIndex,
                    textures, saveNormals, adjustDivisor, showCylinders, adjustStyle,
                    false, null);
            }
        }

        h.finish();
        return h;
    }

    @Override
    public boolean canScale() { return true; }

    @Override
    public boolean canRotate() { return true; }

    @Override
    public boolean canTranslate() { return true; }

    /*==========================================================================
     * ByteBuffer serialization
     *=========================================================================*/

    /**
     * @return the byte count written by {@link #writeToBuffer}, or 0 if empty
     */
    @Override
    public int getSerializedSize() {
        List<geometry.Vector33> bottom = bottomVertices;
        if (CollectionUtils.isEmpty(bottom)) return 0;
        int vc = bottom.size();
        return 1 + 2 * (17 + 7 * vc) + vc * 45;
    }

    /**
     * Writes the height, both outlines and all side quads.
     *
     * @return {@code false} if the outline is not valid
     */
    @Override
    public boolean writeToBuffer(ByteBuffer buffer) {
        List<geometry.Vector33> bottom = bottomVertices;
        int vc = bottom.size();

        if (!new PointList(bottom, false).isValid()) return false;

        buffer.putFloat(Math.abs(height));
        PointList.writeList(buffer, bottom);
        PointList.writeList(buffer, topVertices);

        for (int i = 0; i < vc; i++) {
            PointList.writeList(buffer, getEdgeQuad(i, true));
        }
        return true;
    }

    /*==========================================================================
     * Static help text
     *=========================================================================*/

    public static String getHelpText() {
        List<String> lines = new ArrayList<>();
        lines.addAll(getHelpLines());
        lines.add(strings[93]);
        lines.add("");
        lines.add(strings[26]);
        lines.add(strings[135]);
        lines.add(strings[95]);
        lines.add(strings[140]);
        lines.add(strings[50]);
        lines.add(strings[81]);
        lines.add(strings[137]);
        lines.add(strings[104]);
        lines.add("");
        lines.add("");
        lines.add("");
        return String.join("\n", lines);
    }

    public static List<String> getHelpLines() {
        List<String> lines = new ArrayList<>();
        lines.add(strings[108]);
        lines.add("");
        lines.add(strings[90]);
        lines.add(strings[72]);
        lines.add(strings[62]);
        lines.add(strings[36]);
        lines.add(strings[22]);
        lines.add(strings[12]);
        lines.add(strings[116]);
        lines.add(strings[56]);
        lines.add(strings[9]);
        lines.add(strings[97]);
        lines.add(strings[70]);
        lines.add(strings[112]);
        lines.add(strings[123]);
        lines.add(strings[117]);
        lines.add(strings[60]);
        lines.add(strings[148]);
        lines.add(strings[74]);
        lines.add(strings[124]);
        lines.add(strings[96]);
        lines.add(strings[139]);
        lines.add(strings[118]);
        lines.add(strings[144]);
        lines.add(strings[115]);
        lines.add(strings[67]);
        lines.add(strings[1]);
        lines.add(strings[54]);
        lines.add(strings[139]);
        lines.add(strings[51]);
        lines.add(strings[145]);
        lines.add(strings[99]);
        lines.add(strings[87]);
        lines.add(strings[53]);
        lines.add(strings[130]);
        lines.add(strings[109]);
        lines.add(strings[146]);
        lines.add(strings[128]);
        lines.add(strings[17]);
        lines.add(strings[100]);
        lines.add(strings[110]);
        lines.add(strings[7]);
        lines.add(strings[44]);
        lines.add(strings[103]);
        lines.add(strings[61]);
        lines.add(strings[107]);
        lines.add(strings[20]);
        lines.add(strings[147]);
        lines.add(strings[15]);
        lines.add(strings[40]);
        lines.add(strings[42]);
        lines.add(strings[8]);
        lines.add(strings[6]);
        lines.add(strings[106]);
        lines.add(strings[102]);
        lines.add(strings[16]);
        lines.add(strings[33]);
        lines.add(strings[47]);
        lines.add(strings[48]);
        lines.add(strings[143]);
        lines.add(strings[14]);
        lines.add(strings[30]);
        lines.add(strings[111]);
        lines.add(strings[24]);
        lines.add(strings[114]);
        lines.add(strings[76]);
        lines.add(strings[94]);
        lines.add(strings[55]);
        lines.add(strings[114]);
        lines.add(strings[4]);
        lines.add("");
        return lines;
    }

    public static List<String> getCreditLines() {
        List<String> lines = new ArrayList<>();
        lines.add(strings[82]);
        lines.add("");
        lines.add(strings[18]);
        lines.add(strings[113]);
        lines.add(strings[10]);
        lines.add(strings[92]);
        lines.add(strings[105]);
        lines.add(strings[101]);
        lines.add(strings[84]);
        lines.add(strings[119]);
        lines.add(strings[78]);
        lines.add(strings[73]);
        lines.add(strings[75]);
        lines.add(strings[39]);
        lines.add(strings[37]);
        lines.add(strings[32]);
        lines.add(strings[122]);
        lines.add(strings[120]);
        lines.add(strings[38]);
        lines.add(strings[94]);
        lines.add(strings[126]);
        lines.add(strings[79]);
        lines.add(strings[80]);
        lines.add(strings[24]);
        lines.add(strings[114]);
        lines.add(strings[5]);
        lines.add(strings[11]);
        lines.add(strings[28]);
        lines.add(strings[94]);
        lines.add(strings[132]);
        lines.add(strings[69]);
        lines.add(strings[79]);
        lines.add(strings[27]);
        lines.add(strings[19]);
        lines.add(strings[52]);
        lines.add(strings[121]);
        lines.add(strings[24]);
        lines.add(strings[89]);
        lines.add(strings[2]);
        lines.add(strings[114]);
        lines.add(strings[58]);
        lines.add("");
        return lines;
    }

    /*==========================================================================
     * Local transform
     *=========================================================================*/

    @Override
    public geometry.Matrix4 getLocalTransform() { return transform; }

    /** Applies a new local transform and refreshes the pivot. */
    @Override
    public void setLocalTransform(geometry.Matrix4 s) {
        transform.set(s);
        inverseTransform.set(transform);
        inverseTransform.invert();
        geometry.Matrix4 finalTransform = new geometry.Matrix4(transform);
        finalTransform.mul(baseTransform);
        setPivot(finalTransform);
    }

    @Override
    public boolean isLocked() { return false; }

    /*==========================================================================
     * String table
     *=========================================================================*/

    static {
        String[] table = new String[150];
        int count = 0;
        String blob = "";
        int blobLength = "".length();
        char chunkLength = '\u000f';
        int position = -1;
        int key = 35;
        boolean lastBlob = false;
        while (true) {
            position++;
            char[] chars = blob.substring(position, position + chunkLength).toCharArray();
            int index = 0;
            do {
                int salt;
                switch (index % 7) {
                    case 0:
                        salt = 31;
                        break;
                    case 1:
                        salt = 2;
                        break;
                    case 2:
                        salt = 2;
                        break;
                    case 3:
                        salt = 100;
                        break;
                    case 4:
                        salt = 25;
                        break;
                    case 5:
                        salt = 65;
                        break;
                    default:
                        salt = 69;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (key ^ salt));
                index++;
            } while (index < chars.length);
            table[count++] = new String(chars).intern();
            if ((position += chunkLength) < blobLength) {
                chunkLength = blob.charAt(position);
                continue;
            }
            if (lastBlob) {
                strings = table;
                break;
            }
            // Continue with the second block
            blob = "";
            blobLength = "".length();
            chunkLength = '\u001d';
            position = -1;
            key = 22;
            lastBlob = true;
        }
    }
}
